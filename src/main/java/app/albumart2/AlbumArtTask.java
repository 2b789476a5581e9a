/*
 * Builds a cache key for a media item's artwork and hands a loaded image location back on the main
 * thread. The constructor picks the usage from the screen and the art size from the usage. It then
 * derives the media key with buildKey and prefixes the screen name to form the cache key. buildKey
 * collects identifying strings chosen per source, joins them with underscores and hashes the
 * result with md5. A caller starts the timeout clock with markStarted, and deliverImage later runs
 * a ReadyRunnable that re-checks isValidFor before calling onImageReady or onNoImage.
 */
package app.albumart2;

import app.source.MediaSource;

import android.os.Looper;
import android.os.SystemClock;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.TextFormat;
import app.util.AppLog;
import app.util.UiThread;
import app.util.DisplayInfo;

/**
 * Base task for loading album artwork of a media item, delivering the result on the UI thread.
 */
public abstract class AlbumArtTask {
    /**
     * Typically corresponds to a UI screen. The screen name is part of the cache key.
     */
    public enum ArtScreen {
        /**
         * The order of the constants matters: the constructor gives BROWSE usage to every constant
         * from BROWSE onward and PLAY usage to all earlier ones, so inserting a constant can move
         * it across that split.
         */
        ROOM,
        NOW_FLIP,
        NOW,
        NOW_BG,
        WIDGET,
        BROWSE,
        BROWSE_HEADER
    }

    /**
     * The constructor only ever chooses BROWSE or PLAY from this set.
     */
    public enum ArtUsage {
        BANNER,
        BROWSE,
        PLAY
    }

    /**
     * Holds the elapsed-realtime stamp set by markStarted; it stays zero until then, and isExpired
     * treats zero as not expired.
     */
    private long startTime;
    /**
     * Timeout in milliseconds, counted from markStarted.
     */
    private long timeoutMs = 30_000;
    private Media media;
    private ArtScreen screen;
    private ArtUsage artUsage;
    private int artSize;

    private String mediaKey;
    private String cacheKey;
    private boolean started;
    private boolean loaded;

    /**
     * Creates a new album art task. The screen decides the artwork usage and size.
     */
    public AlbumArtTask(Media media, ArtScreen screen) {
        this.media = media;
        this.screen = screen;
        // For example, BROWSE_HEADER (ordinal 6) is at least BROWSE (ordinal 5) and gets BROWSE
        // usage, while WIDGET (ordinal 4) gets PLAY usage.
        if (screen.ordinal() >= ArtScreen.BROWSE.ordinal()) {
            this.artUsage = ArtUsage.BROWSE;
        }
        else {
            artUsage = ArtUsage.PLAY;
        }
        artSize = DisplayInfo.getSectionHeight(artUsage);
        // getSourceMedia is called from this constructor, so a subclass override runs before that
        // subclass's own fields are assigned.
        mediaKey = keyFor(getSourceMedia());
        // With screen NOW and media key "abc" this gives "NOW_abc"; setCacheKey can replace it
        // later.
        cacheKey = String.format(Locale.US, "%s_%s", screen.name(), mediaKey);
    }

    /**
     * Returns true only when it appended a value, which lets callers fall back to another source
     * of the same information.
     */
    private static boolean addMetadata(Media m, List<String> names, Media.MetadataKey key) {
        String s = m.getMetadata(key);
        if (!TextFormat.isEmpty(s)) {
            names.add(s);
            return true;
        }
        return false;
    }

    private static boolean addIfNotEmpty(List<String> names, String value) {
        if (!TextFormat.isEmpty(value)) {
            names.add(value);
            return true;
        }
        return false;
    }

    public static String keyFor(Media m) {
        return buildKey(m);
    }

    /**
     * Creates/compiles a cache key for the specified media. The key is meant to represent
     * the media, so same keys should be used where the artwork is similar.
     */
    public static String buildKey(Media m) {
        // A null media item returns this empty string without any hashing.
        String imageKey = "";

        if (m!=null) {
            List<String> names = new ArrayList<>();

            MediaSource source = MediaSource.getSource(m);
            // For these sources the title ID and name go first in the key.
            if (source == MediaSource.TUNEIN || source == MediaSource.SOUNDCLOUD || source == MediaSource.AMAZON) {
                addTitleInfo(m, names);
            }

            if (source == MediaSource.JUKE && (m.isPlaylist() || Playlist.class.isInstance(m))) {
                // Playlists use the image URI rather than the ID for the key.
                addMetadata(m, names, Media.MetadataKey.MD_IMAGE_URI);
            }

            if (MediaSource.isAlexaMedia(m)) {
                if (source == MediaSource.IHEART && !m.isStation()) {
                    addMetadata(m, names, Media.MetadataKey.MD_IMAGE_URI);
                }
                else if (source == MediaSource.PANDORA||source == MediaSource.TELDAVIA||
                        source == MediaSource.SPOTIFY||source == MediaSource.AWA) {
                    addMetadata(m, names, Media.MetadataKey.MD_IMAGE_URI);
                }
            }

            if (source == MediaSource.AIRPLAY||source == MediaSource.XIMALAYA) {
                addMetadata(m, names, Media.MetadataKey.MD_IMAGE_URI);
            }

            // Album data is appended before artist data; the order of entries is part of the
            // hashed string, so reordering these calls changes every key.
            addAlbumInfo(m, names);
            addArtistInfo(m, names);

            // Fallback when album & artist haven't resolved ID / name.
            if (names.isEmpty()) {
                addTitleInfo(m, names);
            }

            addOriginInfo(m, names);

            // Starting from the empty string, the names ["A", "B"] produce "_A_B", which is then
            // hashed.
            for (String name : names) {
                imageKey = String.format(Locale.US, "%s_%s", imageKey, name);
            }
            imageKey = TextFormat.md5(imageKey);
        }

        return imageKey;
    }

    private static void addAlbumInfo(Media m, List<String> names) {
        if (m.isAlbum()) {
            addTitleInfo(m, names);
        }
        else {
            addMetadata(m, names, Media.MetadataKey.MD_ALBUM_ID);
            if (!addMetadata(m, names, Media.MetadataKey.MD_ALBUM_NAME)) {
                String s = m.getAlbumName();
                if (!TextFormat.isEmpty(s))
                    names.add(s);
            }
        }
    }

    private static void addArtistInfo(Media m, List<String> names) {
        if (m.isArtist()) {
            addTitleInfo(m, names);
        }
        else {
            addMetadata(m, names, Media.MetadataKey.MD_ARTIST_ID);

            if (!addMetadata(m, names, Media.MetadataKey.MD_ARTIST_NAME)) {
                String s = m.getArtistName();
                if (!TextFormat.isEmpty(s))
                    names.add(s);
            }
        }
    }

    /**
     * When MD_ID is missing, the current time in milliseconds is used instead, so the key for such
     * media differs between calls.
     */
    private static void addTitleInfo(Media m, List<String> names) {
        if (!addMetadata(m, names, Media.MetadataKey.MD_ID)) {
            addIfNotEmpty(names, String.valueOf(System.currentTimeMillis()) );
        }

        if (!addMetadata(m, names, Media.MetadataKey.MD_NAME)) {
            names.add(m.getTitle());
        }
    }

    /**
     * Prefers getOrigin and falls back to the MD_SERVICE_ORIGIN metadata; at most one origin is
     * added.
     */
    private static void addOriginInfo(Media m, List<String> names) {
        // Add origin last.
        String o = m.getOrigin();
        if (!TextFormat.isEmpty(o)) {
            names.add(o);
        }
        else {
            o = m.getMetadata(Media.MetadataKey.MD_SERVICE_ORIGIN);
            if (!TextFormat.isEmpty(o))
                names.add(o);
        }
    }

    public ArtUsage getArtUsage() {
        return artUsage;
    }

    public Media getMedia() {
        return media;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getMediaKey() {
        return mediaKey;
    }
    protected Media getSourceMedia() { return media; }

    /**
     * Obtains the artwork size.
     */
    public int getArtSize() {
        return artSize;
    }

    public boolean isLoaded() { return loaded; }

    public boolean isExpired() {
        // Example: started at 1,000 ms and checked at 32,000 ms gives 31,000, which exceeds
        // 30,000, so the task is expired. A task that was never started cannot expire.
        return isStarted() && (startTime>0)&&((SystemClock.elapsedRealtime() - startTime)>timeoutMs);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Is this task valid for the specified media?
     * @param m The media to check.
     */
    public abstract boolean isValidFor(Media m);

    protected abstract void onImageReady(String loc);

    protected abstract void onNoImage();

    public String toString() {
        // A null media item is shown as "unknown media"; the title goes through escapePercent
        // before it enters the string.
        return String.format(Locale.US, "%s {'%s', aSize=%s, key=%s}",
                    getSubtype(),
                    media!=null?TextFormat.escapePercent(media.getTitle()):"unknown media",
                    artUsage.name(), mediaKey);
    }

    public void deliverImage(String loc) {
        final Runnable r = new ReadyRunnable(loc);
        // Compares against the main looper's thread so the callback runs immediately on the UI
        // thread and is posted to it otherwise.
        final boolean onUIThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        AppLog.logInfo("AlbumArt", String.format("GetImageTask.ready(UI=%s) %s\n\tLoc: %s",
                onUIThread?"Yes":"No", toString(), loc));

        if (onUIThread)
            r.run();
        else
            UiThread.postOnMain(r);

        // Set as soon as the callback has been run or posted, so when it was posted isLoaded can
        // be true before the callback has actually run.
        loaded = true;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void markStarted() {
        this.started = true;
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Obtains the subtype of the task, shown by {@link #toString()}.
     */
    public String getSubtype() {
        return "default";
    }

    /**
     * Carries the image location to the main thread.
     */
    private class ReadyRunnable implements Runnable {
        private String loc;

        public ReadyRunnable(String loc) {
            this.loc = loc;
        }

        @Override
        public void run() {

            // Validity is checked when the runnable runs, not when it was created; if the task no
            // longer matches its media, neither callback is called. An empty or null location
            // leads to onNoImage.
            if (isValidFor(media)) {
                if (!TextFormat.isEmpty(loc))
                    onImageReady(loc);
                else
                    onNoImage();
            }
        }
    }
}
