/*
 * Registers a content provider under the media store's authority so ArtistRepository reads three
 * fixed songs from it, then checks they become two artists, that Ann's album Blue lists its tracks
 * by track number rather than by row order, and that a lookup by artist id gives the same artist.
 * The provider only narrows rows for a title LIKE filter; every other query gets all three rows.
 */
package app.repository;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.AlbumItem;
import app.model.Artist;

/**
 * The phone's songs as the media store lists them become artists and albums.
 */
@RunWith(RobolectricTestRunner.class)
public class ThisPhoneLibraryTest {

    /** The test's own media store: three songs of two artists. */
    public static class Songs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM,
                    MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TRACK});
            // a search of titles (LIKE %query%) gets the titles holding the query
            String like = selection != null && selection.contains(MediaStore.Audio.Media.TITLE + " LIKE ?") ? args[args.length - 1].replace("%", "") : "";
            // "Second" comes first with track 2, so keeping row order would put Second before
            // First. Ann (artist 7) has two songs on album 70, Bo (artist 8) one on album 80.
            for (Object[] row : new Object[][]{{1, "Second", "Ann", 7, "Blue", 70, 2}, {2, "First", "Ann", 7, "Blue", 70, 1}, {3, "Solo", "Bo", 8, "Red", 80, 1}}) {
                // With no title filter like is empty and every title contains it, so all rows come
                // back; a search for "ol" keeps only Solo.
                if (((String) row[1]).contains(like)) c.addRow(row);
            }
            return c;
        }

        /**
         * The test only reads, so the write methods change nothing and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void songsGroupIntoArtistsAndAlbumsInTrackOrder() {
        // Queries the app makes under MediaStore.AUTHORITY now reach Songs.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        List<Artist> artists = ArtistRepository.getAllArtists(RuntimeEnvironment.getApplication());

        assertEquals(2, artists.size());
        Artist ann = artists.get(0);
        assertEquals("Ann", ann.getName());
        AlbumItem blue = ann.albums.get(0);
        assertEquals("First", blue.tracks.get(0).title);
        assertEquals("Second", blue.tracks.get(1).title);
        // Artist id 7 is the ARTIST_ID of Ann's rows, so the lookup must give the artist listed
        // first.
        assertEquals(ann, ArtistRepository.getArtist(RuntimeEnvironment.getApplication(), 7));
    }
}
