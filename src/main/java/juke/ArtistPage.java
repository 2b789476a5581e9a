/*
 * A Juke artist page with three fixed rows: tracks, albums and similar artists. Tapping a row
 * builds a MediaRequest that asks the Juke source for that content about the artist. It wraps the
 * request in a MediaBrowsePage titled with the row's label, starts it and pushes the page. A
 * favourites marking on this page is passed to the source as libraryOnly and copied onto the new
 * page.
 */
package juke;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.juke.ArtistView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.juke.MediaBrowsePage;
import app.juke.MediaRequest;
import app.source.JukeSource;
import app.source.ServiceProvider;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

/**
 * A Juke artist: rows open the artist's tracks, albums and similar artists. On a favourites page
 * only the tracks and albums in the user's library are listed.
 */
public class ArtistPage extends ItemListPage {
    private final Artist artist;

    public ArtistPage(Artist artist) {
        this.artist = artist;
        addItem(createBrowseItem(R.string.tracks, R.drawable.juke_icon_tracks, Media.MediaType.MEDIA_TRACK));
        addItem(createBrowseItem(R.string.albums, R.drawable.juke_icon_albums, Media.MediaType.MEDIA_ALBUM));
        addItem(createBrowseItem(R.string.similar_artists, 0, Media.MediaType.MEDIA_ARTIST));
    }

    /**
     * The row's type picks the source call, and its title resource also becomes the title of the
     * page it opens.
     */
    private ListItem createBrowseItem(final int titleRes, int iconRes, final Media.MediaType type) {
        return new IconItem(ResourceHelper.getString(titleRes), iconRes).setArrowVisible(true).setAction(new Runnable() {
            @Override
            public void run() {
                // Read at tap time, not when the row is built, so the page's marking at that
                // moment decides the filter.
                final boolean libraryOnly = isExpanded(R.id.browse_condition_favourite_page);
                MediaRequest request = new MediaRequest() {
                    @Override
                    protected int sendRequest(int offset, int count) {
                        JukeSource source = ServiceProvider.getJukeService();
                        // With no Juke source the request returns the INVALID_NULL_ARG result
                        // value and nothing is sent.
                        if (source == null)
                            return Status.Result.INVALID_NULL_ARG.getValue();
                        if (type == Media.MediaType.MEDIA_TRACK)
                            return source.getArtistTracks(offset, count, getMetadata(), this, artist, libraryOnly);
                        if (type == Media.MediaType.MEDIA_ALBUM)
                            return source.getArtistAlbums(offset, count, getMetadata(), this, artist, libraryOnly);
                        // Any type other than track or album lands here; this call takes no
                        // libraryOnly flag, so similar artists are never filtered to the library.
                        return source.getSimilarArtists(offset, count, getMetadata(), this, artist);
                    }
                };
                MediaBrowsePage page = new MediaBrowsePage(request) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(titleRes);
                    }
                };
                // The new page is marked as a favourites page too, so its marking matches the
                // filtered content it shows.
                if (libraryOnly)
                    page.markExpanded(R.id.browse_condition_favourite_page);
                // The new page takes this page's position, and its request is started before the
                // page is pushed.
                page.setPosition(getPosition());
                request.start();
                ViewHandlerProvider.pushView(page);
            }
        });
    }

    @Override
    public Media getMedia() {
        return artist;
    }

    @Override
    public String getTitle() {
        return artist.getTitle();
    }

    @Override
    public ArtistView getView() {
        ArtistView view = (ArtistView) createInflater().inflate(R.layout.juke_view_artist, null);
        view.initViews(R.layout.juke_view_artist);
        return view;
    }
}
