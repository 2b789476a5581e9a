package app.help;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Image;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Stream;
import com.velrelor.aios.aci.Track;

import app.util.UiThread;

/**
 * Receives a settings document of the feedback service (FeedbackService.retrieveSettings): the
 * JSON text arrives as the value of a metadata item and is handed to onResult on the main thread.
 * A failed request hands over "", so the listener falls back to its defaults.
 */
public abstract class FeedbackSettingsListener implements ContentObserver
{
    public abstract void onResult(String json);

    private void post(final String json)
    {
        UiThread.postOnMain(new Runnable()
        {
            @Override
            public void run()
            {
                onResult(json);
            }
        });
    }

    @Override
    public void onMetadata(Metadata metadata)
    {
        String json = metadata != null ? metadata.getMetadata(Metadata.MetadataKey.MD_VALUE) : null;
        post(json != null ? json : "");
    }

    /**
     * The request failed with this code.
     */
    @Override
    public void onMetadataIndexed(int error, Metadata metadata)
    {
        post("");
    }

    @Override
    public void onMetadataUpdated(Metadata metadata)
    {
    }

    @Override
    public void onGenre(Genre genre)
    {
    }

    @Override
    public void onArtist(Artist artist)
    {
    }

    @Override
    public void onAlbum(Album album)
    {
    }

    @Override
    public void onMediaEntry(MediaEntry entry)
    {
    }

    @Override
    public void onMediaContainer(MediaContainer container)
    {
    }

    @Override
    public void onPlaylist(Playlist playlist)
    {
    }

    @Override
    public void onStation(Station station)
    {
    }

    @Override
    public void onTrack(Track track)
    {
    }

    @Override
    public void onImage(Image image)
    {
    }

    @Override
    public void onProgress(long status, long total)
    {
    }

    @Override
    public void onTotal(long total)
    {
    }

    @Override
    public void onStream(Stream stream)
    {
    }

    @Override
    public void onShow(Show show)
    {
    }

    @Override
    public void complete()
    {
    }
}
