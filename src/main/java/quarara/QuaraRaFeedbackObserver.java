/*
 * Content observer that collects a description string from browse results and hands it to a
 * subclass on the main thread. Each container or entry callback logs the item's name and
 * overwrites description with that item's description metadata, so only the last item's value
 * survives. complete logs the current value and posts onConfigReady to the main thread. The
 * progress and indexed-error callbacks only log, and the remaining callbacks do nothing.
 */
package quarara;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Image;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Stream;
import com.velrelor.aios.aci.Track;

import java.util.Locale;

import app.util.AppLog;
import app.util.UiThread;

public abstract class QuaraRaFeedbackObserver implements ContentObserver {
    /**
     * Starts empty, so if complete arrives with no container or entry delivered, the subclass
     * receives an empty string.
     */
    private String description = "";

    @Override
    public void onTrack(final Track track) {
    }

    @Override
    public void onPlaylist(final Playlist playlist) {
    }

    @Override
    public void onStation(Station station) {
    }

    @Override
    public void complete() {
        // Logs the value held when complete is called.
        AppLog.logInfo("Feedback", String.format(Locale.US, "ConfigSupplier.complete() config=%s", description));
        UiThread.postOnMain(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the posted task runs, not when complete was called, so a
                // callback that arrives in between changes what is delivered.
                onConfigReady(QuaraRaFeedbackObserver.this.description);
            }
        });
    }

    @Override
    public void onAlbum(Album album) {
    }

    @Override
    public void onGenre(Genre genre) {
    }

    @Override
    public void onMediaContainer(MediaContainer container) {
        AppLog.logInfo("Feedback", String.format(Locale.US, "ConfigSupplier.addContainer(%s)", new Object[]{container.getMetadata(Media.MetadataKey.MD_NAME)}));
        // Overwrites rather than appends: container A followed by entry B leaves B's description.
        description = container.getMetadata(Media.MetadataKey.MD_DESC);
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    @Override
    public void onMediaEntry(MediaEntry entry) {
        AppLog.logInfo("Feedback", String.format(Locale.US, "ConfigSupplier.addEntry(%s)", new Object[]{entry.getMetadata(Media.MetadataKey.MD_NAME)}));
        description = entry.getMetadata(Media.MetadataKey.MD_DESC);
    }

    @Override
    public void onStream(Stream stream) {
    }

    @Override
    public void onShow(Show show) {
    }

    @Override
    public void onArtist(Artist artist) {
    }

    @Override
    public void onTotal(long total) {
    }

    @Override
    public void onImage(Image image) {
    }

    @Override
    public void onProgress(long done, long total) {
        // Only logs the counts; they do not affect the delivered description.
        AppLog.logInfo("Feedback", String.format(Locale.US, "ConfigSupplier.numResults(%d, %d)", new Object[]{Long.valueOf(done), Long.valueOf(total)}));
    }

    @Override
    public void onMetadataUpdated(Metadata metadata) {
    }

    @Override
    public void onMetadataIndexed(int index, Metadata failedEntry) {
        // Logs only the index; the failed entry is not read and description stays unchanged.
        AppLog.logInfo("Feedback", String.format(Locale.US, "ConfigSupplier.error(%d)", new Object[]{Integer.valueOf(index)}));
    }

    /**
     * Called on the main thread with the last description seen.
     */
    public abstract void onConfigReady(String description);
}
