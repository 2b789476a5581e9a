/*
 * Wraps one MediaPlayer and turns its playback callbacks into main-thread notifications for two
 * kinds of listener: a static list of PlayerObserver2 listeners shared by all controllers, and one
 * EntryCallback per controller. Between callbacks it keeps a local model: the last accepted entry
 * with a hashed key that tells a new entry from a repeat, a position built from an offset plus a
 * monotonic timestamp, cached volume and maximum volume per zone index, and queue and station
 * flags. Commands go through getPlayer, which returns null after release, so each checks for a
 * player first. A host registered at construction routes configuration events back here.
 */
package app.devices;

import android.os.SystemClock;
import android.util.SparseArray;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.PlaybackObserver;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrelor.aios.aci.Zone;
import com.velrofen.heos.control.ui.now.RepeatButton;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.mediaserver.LocalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.amazon.AmazonSource;
import app.musicsource.NapsterMusicSource;
import app.musicsource.RhapsodyActions;
import app.musicsource.RhapsodyMusicSource;
import app.pages.BasePage;
import app.rdio.RdioSource;
import app.source.AwaSource;
import app.source.IHeartSource;
import app.source.JukeSource;
import app.source.MediaSource;
import app.source.PandoraSource;
import app.source.TeldaViaSource;
import app.source.SoundCloudSource;
import app.source.SpotifySource;
import app.source.TidalRequests;
import app.source.TuneInMusicSource;
import app.source.XimalayaMusicSource;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ActiveState;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import analytics.AnalyticsEvent;
import app.analytics.Analytics;
import analytics.AnalyticsScreen;
import analytics.SelectionEvent;
import analytics.UiActionReport;
import deezer.source.DeezerSource;

/**
 * Each PlaybackObserver handler that reaches observers or the entry callback posts that work
 * through UiThread.postOnMain. setActive and setEntryCallback instead call their listeners
 * directly on the caller's thread.
 */
public class PlayerController implements PlaybackObserver {

    /**
     * Single listener per controller, held under lock. onEntryChanged fires only when a track
     * callback brings a new entry key, or when the callback is installed. onStateChanged fires
     * from the stop, queue-update, start and cleared handlers.
     */
    public interface EntryCallback {
        void onEntryChanged(final MediaEntry entry);
        void onStateChanged();
    }

    /**
     * Listeners registered through addObserver. Every dispatch skips an observer whose isActive
     * returns false at the moment of dispatch.
     */
    public interface PlayerObserver2 extends ActiveState {
        void onActivated();
        void onNewEntry(final MediaEntry playing, long progressTime);
        void onProgress(final MediaEntry playing, long progressTime, long totalTime);
        void onGroupUpdated(final AiosDevice device, final int observer, final boolean changeType, final boolean updated);
        void onVolumeChanged(final int playerId, int volume, boolean mute, boolean updated, final int index);
        void onRepeatModeChanged(final PlayQueue.Mode mode);
        void onStatusChanged(final int status);
        void onShuffleChanged(boolean enabled);
        void onPlayerStateChanged(final MediaPlayer.PlayerState state);
        void onPlayQueueUpdated();
    }

    /**
     * Selects the player call that playMedia makes: PLAY_NOW_AND_REPLACE uses Play, PLAY_NOW uses
     * PlayNow, PLAY_NEXT uses PlayNext and PLAY_LATER uses PlayLater.
     */
    public enum PlayAction {
        PLAY_NOW,
        PLAY_NOW_AND_REPLACE,
        PLAY_NEXT,
        PLAY_LATER
    }

    /**
     * App-side repeat mode, translated to PlayQueue.Mode for queue sources and to
     * MediaPlayer.PlaybackMode for CD sources. The converters in this class never produce INVALID,
     * and when INVALID is passed to them it maps to NORMAL.
     */
    public enum RepeatMode {
        NORMAL,
        REPEAT_QUEUE,
        REPEAT_TRACK,
        INVALID
    }
    /**
     * The default label shares the NORMAL branch, so any queue mode other than the two repeat
     * modes yields NORMAL.
     */
    public static RepeatMode toRepeatMode(PlayQueue.Mode mode) {
        switch (mode) {
            default:
            case NORMAL:
                return RepeatMode.NORMAL;
            case REPEAT_QUEUE:
                return RepeatMode.REPEAT_QUEUE;
            case REPEAT_TRACK:
                return RepeatMode.REPEAT_TRACK;
        }
    }

    /**
     * Static, so every controller notifies the same listeners. Each dispatch copies the list under
     * its monitor and iterates the copy, which lets listeners add or remove themselves during a
     * callback without disturbing the loop.
     */
    private static final List<PlayerObserver2> observers = new ArrayList<>();
    /**
     * Guards only entryCallback. Readers copy the reference under the lock and then call it
     * outside the lock.
     */
    private final Object lock = new Object();
    /**
     * Captured once from the player and never cleared, so getPlayerId, getDeviceId and getId keep
     * working after release for logging and lookups.
     */
    private int deviceId;
    private String deviceUuid;
    /**
     * elapsedRealtime reading taken when the offset was last set or playing was reported.
     * getElapsedPosition adds the milliseconds passed since then while the player is playing.
     */
    private long positionTimestamp;
    /**
     * True for the controller the app treats as current. It gates observer dispatch in most
     * handlers and is cleared by release.
     */
    private boolean active;

    /**
     * Cleared only by release. While it is false, getPlayer returns null and most playback
     * callbacks return early.
     */
    private boolean enabled;
    /**
     * Set by the queue-update handler when there is neither a current stream nor a queued entry.
     * While it is true, onTrackStarted and onQueueCleared report nothing. A current stream seen by
     * onTrackChanged clears it, and so does a stream from the two sources listed in
     * onQueueCleared.
     */
    private boolean queueEmpty;
    /**
     * Last value from onQueueIndexChanged, kept so that a repeat of the same value is not
     * dispatched again.
     */
    private int status;
    private MediaPlayer player;
    /**
     * Position in milliseconds at the moment recorded in positionTimestamp.
     */
    private long positionOffset;
    /**
     * Written by both track callbacks, zeroed by resetPlaybackState and returned by
     * getProgressTime.
     */
    private long progressTime;
    /**
     * Last entry accepted from a track callback. It is null after resetPlaybackState.
     */
    private MediaEntry currentEntry;
    private EntryCallback entryCallback;
    /**
     * Key of the entry that was playing when a skip with a positive option succeeded. It is paired
     * with varietyCount and dropped once a different entry key is stored.
     */
    private String varietyKey;
    private int varietyCount;
    /**
     * Set once a track arrives while the current stream is a station, and cleared when the stream
     * stops being a station. While it is set, station entries in track callbacks are filtered out.
     */
    private boolean stationTrackMode;

    private String deviceName;
    /**
     * Cached volume per zone index. Index 0 is filled in the constructor; initVolumes fills either
     * 1..n for zones or 1 and 2 for speakers A and B. Commands update it before sending, and
     * volume callbacks update it on arrival.
     */
    private SparseArray<Integer> volumeSettings = new SparseArray<>();
    /**
     * Maximum volume per zone index, filled alongside volumeSettings. An index without an entry
     * reads as 0 through getStoredMaxVolume.
     */
    private SparseArray<Integer> maxVolumes = new SparseArray<>();
    private ConfigDevice.DeviceModel deviceModel = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
    /**
     * Persisted per device id in AppPreferences. The constructor reads it and setDefaultVolume
     * writes it back.
     */
    private int defaultVolume;

    /**
     * Returns 0 for an index never recorded, which makes volumeUp and setVolumeLevel clamp that
     * index's cached volume to 0.
     */
    private int getStoredMaxVolume(int volDevice) {
        Integer matchedVal = maxVolumes.get(volDevice);
        return matchedVal == null ? 0 : matchedVal.intValue();
    }

    /**
     * Logs from the current player and from other players go under separate tags.
     */
    private String logTag() {
        return isActive() ? "CurrentPlayer" : "Data";
    }

    /**
     * Host registered with HostProvider for this player. It follows the controller's enabled flag
     * and acts only on events whose device id matches this player's id.
     */
    private CapabilityProvider deviceHost = new CapabilityProvider() {
        @Override
        public boolean isUserSelectable() {
            return true;
        }

        @Override
        public boolean isEnabled() {
            // Combining with the controller's flag means the host also reports disabled once
            // release clears enabled.
            return super.isEnabled() && enabled;
        }

        @Override
        public String getName() {
            return String.format("%s.deviceHost", PlayerController.this.toString());
        }

        @Override
        public int getPriority() {
            return getPlayerId();
        }

        @Override
        public int getEventMask() {
            // The mask combines the two event bits that handleEvent acts on.
            return EventType.AIOS_IN.getValue() | EventType.CONFIG_IN.getValue();
        }

        @Override
        public void handleEvent(int aboutDeviceId, EventType eventType) {
            // Events about other players are ignored. CONFIG_IN re-reads zone or speaker volumes
            // now that configuration data exists, and AIOS_IN announces this player to all hosts
            // as added.
            if (aboutDeviceId == getPlayerId()) {
                switch (eventType) {
                    case CONFIG_IN:
                        initVolumes();
                        break;
                    case AIOS_IN:
                        HostProvider.updateHosts(getPlayerId(), EventType.PLAYER_ADD_COMPLETE, HostProvider.HostFilter.ALL);
                        break;
                }
            }
        }
    };

    /**
     * The id, UUID and name are copied before the host is registered, so the host's getPriority
     * and handleEvent already see this player. Index 0 gets its volume and maximum here. Zone or
     * speaker indices follow in initialize only when the device registry already knows the device;
     * otherwise the host's CONFIG_IN handling fills them later.
     */
    public PlayerController(MediaPlayer player) {
        this.player = player;
        enabled = true;
        deviceId = player.getId();
        deviceUuid = player.getUUID();
        deviceName = player.getDeviceName();
        defaultVolume = AppPreferences.getRoIndex(deviceId);
        HostProvider.registerHost(deviceHost, true);
        player.setPlaybackObserver(this);
        // getVolume and queryMaxVolume go through getPlayer, which works here because enabled was
        // set to true above. With enabled false they would return 0 and 100.
        setStoredVolume(0, getVolume(0));
        setMaxVolume(0, queryMaxVolume(0));
        initialize();
    }

    /**
     * Zones take precedence: with N zones, indices 1..N are filled, and only a device without
     * zones uses the speaker A/B option for indices 1 and 2. With neither, only index 0 from the
     * constructor exists. Example: a device whose zone wrapper reports 2 zones gets a maximum and
     * a volume for indices 1 and 2, and the speaker capability is never checked.
     */
    private void initVolumes() {
        SoundbarDevice deviceController = DeviceRegistry.getDevice(getPlayerId());
        AvrZoneWrapper avrZoneWrapper = deviceController != null ? deviceController.getAvrZone() : null;
        AudioConfigWrapper audioConfigWrapper = deviceController != null ? deviceController.getAudioConfig() : null;

        // A missing device or a missing zone wrapper counts as zero zones.
        int zones = 0;
        if (avrZoneWrapper != null) {
            zones = avrZoneWrapper.getNumZones();
        }

        if (zones > 0) {
            int zone = 1;
            while (zone <= zones) {
                setMaxVolume(zone, queryMaxVolume(zone));
                // For each index the maximum is stored before the volume, the same order used for
                // the speakers below.
                setStoredVolume(zone, getVolume(zone));
                zone++;
            }
        } else {
            // Speaker A uses index 1 and speaker B index 2, alongside index 0 from the
            // constructor.
            if (audioConfigWrapper != null && audioConfigWrapper.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SPEAKER_OPTION)) {
                int volIdxA = 1;
                int volIdxB = 2;
                audioConfigWrapper.getSpeakerOption();
                setMaxVolume(volIdxA, queryMaxVolume(volIdxA));
                setStoredVolume(volIdxA, getVolume(volIdxA));
                AppLog.logInfo("Volume", "Initial Speaker A: " + getVolume(volIdxA));
                setMaxVolume(volIdxB, queryMaxVolume(volIdxB));
                setStoredVolume(volIdxB, getVolume(volIdxB));
                AppLog.logInfo("Volume", "Initial Speaker B: " + getVolume(volIdxB));
            }
        }
    }

    /**
     * Keeps stationTrackMode in step with the current stream.
     */
    private void updateStationFlag(final Media entry) {
        Media currentStream = getCurrentStream();
        if (currentStream != null && currentStream.isStation()) {
            // The |= makes the flag sticky: once a music track or Track instance is seen under a
            // station stream, it stays set for later entries of that stream. Only a non-station
            // stream or no stream at all resets it.
            stationTrackMode |= entry != null && (entry.isMusicTrack() || Track.class.isInstance(entry));
        } else {
            stationTrackMode = false;
        }
    }

    /**
     * Null and duplicates are ignored, so an observer is notified once per event however often it
     * registers.
     */
    public static void addObserver(PlayerObserver2 observer) {
        if (observer != null) {
            synchronized (observers) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            }
        }
    }

    /**
     * Replacing the entry also drops the cached variety key unless the new key matches it.
     */
    private void setCurrentEntry(final MediaEntry entry, final String key) {
        currentEntry = entry;
        validatePlayKey(key);
    }

    /**
     * append is SparseArray's fast path for keys larger than every present key, and put replaces
     * an existing key. Either way the index ends up mapped to the new maximum.
     */
    private void setMaxVolume(int volIdxSpeaker, int freshMaxVolume) {
        Integer matchedVal = maxVolumes.get(volIdxSpeaker);
        if (matchedVal == null) {
            maxVolumes.append(volIdxSpeaker, freshMaxVolume);
        } else {
            maxVolumes.put(volIdxSpeaker, freshMaxVolume);
        }
    }

    /**
     * Joins the non-empty id, name, artist and album, a stream/none marker and, for two source
     * kinds, the image URI, each prefixed by an underscore, then hashes the result. Example: id 42
     * and name Song, with no artist or album and not a stream, gives _42_Song_none before hashing.
     * A null entry returns the empty string without hashing.
     */
    public static String buildMediaKey(final Media entry) {
        String key = "";
        if (entry == null) {
            return key;
        }
        List<String> values = new ArrayList<String>();
        addMetadata(entry, values, Media.MetadataKey.MD_ID);
        addMetadata(entry, values, Media.MetadataKey.MD_NAME);
        addMetadata(entry, values, Media.MetadataKey.MD_ARTIST_NAME);
        addMetadata(entry, values, Media.MetadataKey.MD_ALBUM_NAME);
        // The marker makes a stream and a non-stream with the same metadata produce different
        // keys.
        addIfPresent(values, entry.isStream() ? "stream" : "none");

        // for Alexa and AirPlay media the art URI is part of the key as well
        if (MediaSource.isAlexaMedia(entry) || MediaSource.AIRPLAY == MediaSource.getSource(entry)) {
            addMetadata(entry, values, Media.MetadataKey.MD_IMAGE_URI);
        }

        for (String value : values) {
            key = String.format(Locale.US, "%s_%s", key, value);
        }

        return TextFormat.md5(key);
    }

    /**
     * Null is ignored, and removing an observer that was never added has no effect.
     */
    public static void removeObserver(PlayerObserver2 observer) {
        if (observer != null) {
            synchronized (observers) {
                observers.remove(observer);
            }
        }
    }

    /**
     * The return value says whether the field was present; buildMediaKey does not use it.
     */
    private static boolean addMetadata(final Media entry, List<String> values,
                                       final Media.MetadataKey key) {
        String value = entry.getMetadata(key);
        if (!TextFormat.isEmpty(value)) {
            values.add(value);
            return true;
        }
        return false;
    }

    private static boolean addIfPresent(List<String> values, final String value) {
        if (!TextFormat.isEmpty(value)) {
            values.add(value);
            return true;
        }
        return false;
    }

    /**
     * Called after a successful skip. An option of zero or less leaves the previous cache
     * untouched. The key records which entry was playing at that moment, so getVariety trusts
     * varietyCount only while that entry is still stored.
     */
    private void recordVariety(int varietyCount) {
        if (varietyCount > 0) {
            // This provides a quick method to identify when the cached variety can be used.
            varietyKey = buildMediaKey(getEntry());
            this.varietyCount = varietyCount;
        }
    }

    /**
     * Decides whether "previous" may restart the track by re-setting the queue index. For the
     * three listed sources, a restart needs either no current stream or a stream that is neither a
     * station nor a stream. Every other source defers to isDirectPlayable.
     */
    private boolean shouldRestartTrack() {
        MediaEntry current = getCurrentEntry();
        MediaSource source = MediaSource.getSource(current);

        if (source == MediaSource.RDIO
                || source == MediaSource.AMAZON
                || source == MediaSource.JUKE) {
            Media playing = getCurrentStream();
            return playing == null || !playing.isStation() && !playing.isStream();
        }

        return isDirectPlayable(current, source);
    }

    /**
     * Uses the same append/put split as setMaxVolume.
     */
    private void setStoredVolume(int volDevice, int freshVolume) {
        Integer matchedVal = volumeSettings.get(volDevice);
        if (matchedVal == null) {
            volumeSettings.append(volDevice, freshVolume);
        } else {
            volumeSettings.put(volDevice, freshVolume);
        }
    }

    /**
     * Runs on the caller's thread; each caller in this class invokes it from a Runnable already
     * posted to the main thread.
     */
    private static void notifyObserversState(final MediaPlayer.PlayerState state) {
        final List<PlayerObserver2> remaining;
        synchronized (observers) {
            remaining = new ArrayList<PlayerObserver2>(observers);
        }

        for (PlayerObserver2 observer : remaining) {
            if (observer.isActive()) {
                observer.onPlayerStateChanged(state);
            }
        }
    }

    /**
     * True only after a track has been seen under the current station stream. Later station-level
     * entries are then rejected by the track callbacks, so the stored track entry is not replaced.
     * Media accepted by isAlexaMedia is never filtered.
     */
    private boolean isFilteredStation(final Media entry) {
        return stationTrackMode && entry.isStation()
                && !MediaSource.isAlexaMedia(entry);
    }

    /**
     * Static entry point for group and zone changes. It always posts to the main thread and checks
     * only each observer's isActive, not any controller's active flag.
     */
    public static void notifyDeviceUpdate(final AiosDevice device, final int mask,
                                          final boolean nonGroup, final boolean group) {
        UiThread.postOnMain(new Runnable() {
            @Override
            public void run() {
                final List<PlayerObserver2> remaining;
                synchronized (observers) {
                    remaining = new ArrayList<PlayerObserver2>(observers);
                }

                for (PlayerObserver2 observer : remaining) {
                    if (observer.isActive()) {
                        observer.onGroupUpdated(device, mask, nonGroup, group);
                    }
                }
            }
        });
    }

    /**
     * Looks at the app's current player, not at this controller. It returns true when there is no
     * current player or no active entry, or when either the station check or the track check on
     * that entry passes. onPlaybackStarted then reports PAUSED instead of STOPPED.
     */
    private static boolean isCurrentNonPlayable() {
        PlayerController currentPlayer = PlayerManager.getCurrentPlayer();
        if (currentPlayer != null) {
            MediaEntry activeEntry = currentPlayer.getActiveEntry();
            return activeEntry == null || MediaSource.isAlexaStation(activeEntry) ||
                    MediaSource.isAlexaTrack(activeEntry);
        }
        return true;
    }

    /**
     * Clears the cached variety key whenever the given key does not match it. The null key passed
     * through resetPlaybackState goes through the same comparison.
     */
    private void validatePlayKey(String key) {
        if (!TextFormat.equalsIgnoreCaseNonEmpty(key, varietyKey)) {
            varietyKey = null;
        }
    }

    @Override
    public void onErrorOccurred(int error) {

    }

    /**
     * Elapsed-time reports leave the local position model alone; they only ask HostProvider to
     * refresh this player's hosts with EQ_CHANGED.
     */
    @Override
    public void onElapsedChanged(long timeMs) {
        // for host provider
        HostProvider.updateHosts(getPlayerId(), EventType.EQ_CHANGED, HostProvider.HostFilter.ALL);
    }

    /**
     * The player itself must offer UPnP control. A device record or group wrapper that is missing
     * does not block playback, but one that is present must also report UPnP control.
     */
    public boolean isAvailableForPlayback() {
        SoundbarDevice dev = DeviceRegistry.getDevice(getPlayerId());
        AiosDeviceWrapper aiosWrapper = AiosDeviceManager.getDevice(getPlayerId());

        return supportsUPnP()
                && (dev == null || dev.hasUPnPControl())
                && (aiosWrapper == null || aiosWrapper.isUpnpControlled());
    }

    /**
     * Like elapsed time, remaining-time reports only trigger an EQ_CHANGED host refresh.
     */
    @Override
    public void onRemainingChanged(long timeRemainingMs) {
        // for host provider
        HostProvider.updateHosts(getPlayerId(), EventType.EQ_CHANGED, HostProvider.HostFilter.ALL);
    }

    /**
     * True only on the last index with shuffle off and queue repeat off; with no queue it returns
     * true. Example: index 4 of 5 entries gives next 5 == 5, so the last entry. With repeat queue
     * on, the same position returns false, while repeat track still counts as no repeat.
     */
    public boolean isEndOfQueue() {
        PlayQueue playQueue = getPlayQueue();
        if (playQueue != null) {
            // Indices are zero-based, hence the +1 before comparing with the count.
            int next = (int) playQueue.getCurrentIndex() + 1;
            int numEntries = (int) playQueue.getNumEntries();

            boolean isLastEntry = next == numEntries;
            boolean noRandom = !playQueue.isRandom();
            boolean noRepeat = playQueue.getMode() != PlayQueue.Mode.REPEAT_QUEUE;

            return isLastEntry && noRandom && noRepeat;
        }

        return true;
    }

    @Override
    public void onTotalTimeChanged(long totalTimeMs) {
        HostProvider.updateHosts(getPlayerId(), EventType.BALANCE_CHANGED, HostProvider.HostFilter.ALL);
    }

    /*

    Player Operations

     */

    public boolean isMuted(int zoneIndex) {
        // A released player counts as unmuted.
        MediaPlayer player = getPlayer();
        return player != null && player.isMute(zoneIndex);
    }

    /**
     * Reports PAUSED to observers, dismisses the pause progress request and refreshes the widget,
     * but only if the controller is active when the Runnable runs. The entry callback gets
     * onStateChanged either way.
     */
    @Override
    public void onPlaybackStopped() {
        if (enabled) {
            AppLog.logInfo(logTag(), String.format(Locale.US, "%s.paused()", toString()));
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_PAUSE);
                        notifyObserversState(MediaPlayer.PlayerState.PAUSED);
                        LocalService.refreshWidget();
                    }
                    // The reference is copied under lock, so a concurrent setEntryCallback cannot
                    // swap it between the null check and the call.
                    final EntryCallback callback;
                    synchronized (lock) {
                        callback = entryCallback;
                    }
                    if (callback != null) {
                        callback.onStateChanged();
                    }
                }
            });
        }
    }

    public boolean supportsPowerControl() {
        MediaPlayer mediaPlayer = getPlayer();
        return mediaPlayer != null ? mediaPlayer.isPowerControlSupported() : false;
    }

    /**
     * Power state of the player's device; a player with no configured device counts as on.
     */
    public boolean isPoweredOn() {
        SoundbarDevice device = DeviceRegistry.getDevice(getPlayerId());
        return device == null || device.getPowerState();
    }

    /**
     * Handles a queue update. It recomputes whether anything is queued, treats an empty queue like
     * a stop, notifies observers of the queue change while active, and finally reports a state
     * change to the entry callback. When the current stream passes isAlexaMedia, the whole update
     * is skipped, including the callback.
     */
    @Override
    public void onPlaybackPaused() {
        if (enabled) {
            AppLog.logInfo(logTag(), String.format(Locale.US, "%s.playQueueUpdated()", toString()));
            MediaPlayer player = getPlayer();
            if (player != null) {
                MediaEntry currentStream = player.getCurrentStream();
                if (currentStream != null && MediaSource.isAlexaMedia(currentStream)) {
                    return;
                }
            }
            // The local entry and position are discarded only when the player is usable for UPnP
            // playback; otherwise they are kept.
            if (isAvailableForPlayback()) {
                resetPlaybackState();
            }

            MediaPlayer mediaPlayer = getPlayer();

            boolean currentStreamExists = false;
            boolean positionsExists = false;

            if (mediaPlayer != null) {
                currentStreamExists = mediaPlayer.getCurrentStream() != null;
                PlayQueue playQueue = mediaPlayer.getPlayQueue();
                if (playQueue != null && playQueue.getNumEntries() > 0) {
                    positionsExists = true;
                }
            }

            // Empty means neither a current stream nor a queue with entries. Example: no stream
            // and a queue of 0 entries logs EMPTY, while a stream with an empty queue logs STREAM.
            boolean queueEmpty = !currentStreamExists && !positionsExists;
            AppLog.logInfo(
                    logTag(),
                    String.format(
                            Locale.US,
                            "%s.playQueueUpdated2()=%s",
                            toString(),
                            queueEmpty ? "EMPTY" : (currentStreamExists ? "STREAM" : "ENTRIES")
                    )
            );

            // Stored before the stop path runs, because later onTrackStarted and onQueueCleared
            // calls read it to suppress reports.
            this.queueEmpty = queueEmpty;
            if (this.queueEmpty) {
                // an empty queue is handled like a stop
                onPlaybackStarted();
            }

            // Here active is checked on the callback thread, whereas the stop handlers check it
            // inside their posted Runnable.
            if (isActive()) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_QUEUE_UPDATED);
                        final List<PlayerObserver2> remaining;
                        synchronized (observers) {
                            remaining = new ArrayList<PlayerObserver2>(observers);
                        }

                        for (PlayerObserver2 observer : remaining) {
                            if (observer.isActive()) {
                                observer.onPlayQueueUpdated();
                            }
                        }
                        LocalService.refreshWidget();
                    }
                });
            }

            // Posted separately from the observer update, so the entry callback hears about the
            // change even when this controller is not active.
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    final EntryCallback callback;
                    synchronized (lock) {
                        callback = entryCallback;
                    }
                    if (callback != null) {
                        callback.onStateChanged();
                    }
                }
            });
        }
    }

    public boolean supportsTimeSeek() {
        MediaPlayer mediaPlayer = getPlayer();
        return mediaPlayer != null ? mediaPlayer.isTimeSeekSupported() : false;
    }

    public boolean supportsVolume() {
        MediaPlayer player = getPlayer();
        return player != null ? player.isVolumeSupported() : false;
    }

    /**
     * setRepeatMode uses this for CD sources. INVALID falls to NORMAL through the default label.
     */
    public MediaPlayer.PlaybackMode toPlaybackMode(RepeatMode mode) {
        switch (mode) {
            case NORMAL:
            default:
                return MediaPlayer.PlaybackMode.NORMAL;
            case REPEAT_QUEUE:
                return MediaPlayer.PlaybackMode.REPEAT_QUEUE;
            case REPEAT_TRACK:
                return MediaPlayer.PlaybackMode.REPEAT_TRACK;
        }
    }

    /**
     * Inverse mapping for CD sources; any playback mode other than the two repeat modes reads as
     * NORMAL.
     */
    public RepeatMode fromPlaybackMode(MediaPlayer.PlaybackMode mode) {
        switch (mode) {
            case NORMAL:
            default:
                return RepeatMode.NORMAL;
            case REPEAT_QUEUE:
                return RepeatMode.REPEAT_QUEUE;
            case REPEAT_TRACK:
                return RepeatMode.REPEAT_TRACK;
        }
    }

    /**
     * Dispatches a stop. When the app's current player has nothing playable, or its entry passes
     * the excluded-entry check, observers get PAUSED. Otherwise they get STOPPED and the local
     * position goes back to 0. The queue-update handler also calls this when the queue turns out
     * to be empty.
     */
    @Override
    public void onPlaybackStarted() {
        if (enabled) {
            AppLog.logInfo(logTag(), String.format(Locale.US, "%s.stopped()", toString()));
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        if (isCurrentNonPlayable()) {
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_PAUSE);
                            notifyObserversState(MediaPlayer.PlayerState.PAUSED);
                        } else {
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_STOP);
                            notifyObserversState(MediaPlayer.PlayerState.STOPPED);
                            resetPosition(0);
                        }
                        LocalService.refreshWidget();
                    }
                    final EntryCallback callback;
                    synchronized (lock) {
                        callback = entryCallback;
                    }
                    if (callback != null) {
                        callback.onStateChanged();
                    }
                }
            });
        }
    }

    public boolean supportsContinuousVolume() {
        final MediaPlayer player = getPlayer();
        return player != null ? player.isContinuousVolumeSupported() : false;
    }

    /**
     * active and enabled are checked when the callback arrives, not when the Runnable runs.
     */
    @Override
    public void onModeChanged(final PlayQueue.Mode mode) {
        if (!active || !enabled) {
            return;
        }
        UiThread.postOnMain(new Runnable() {
            @Override
            public void run() {
                final List<PlayerObserver2> remaining;
                synchronized (observers) {
                    remaining = new ArrayList<PlayerObserver2>(observers);
                }

                for (PlayerObserver2 observer : remaining) {
                    if (observer.isActive()) {
                        observer.onRepeatModeChanged(mode);
                    }
                }
            }
        });
    }

    /**
     * Volume report for one zone index. The cache is updated on the callback thread, and observers
     * are notified whether or not this controller is active, with deviceId identifying the player.
     */
    @Override
    public void onQueueStateChanged(final int value, boolean mute, final int index, boolean changed) {
        if (!enabled) {
            return;
        }
        AppLog.logInfo("Volume", String.format(Locale.US, "%s.volumeChanged %d, index %d", getDeviceName(), value, index));
        setStoredVolume(index, value);
        UiThread.postOnMain(new Runnable() {
            @Override
            public void run() {
                final List<PlayerObserver2> remaining;
                synchronized (observers) {
                    remaining = new ArrayList<PlayerObserver2>(observers);
                }
                for (PlayerObserver2 observer : remaining) {
                    if (observer.isActive()) {
                        observer.onVolumeChanged(deviceId, value, mute, changed, index);
                    }
                }
            }
        });
    }

    /**
     * setRepeatMode uses this for non-CD sources; INVALID maps to NORMAL.
     */
    public PlayQueue.Mode toQueueMode(RepeatMode mode) {
        switch (mode) {
            case NORMAL:
            default:
                return PlayQueue.Mode.NORMAL;
            case REPEAT_QUEUE:
                return PlayQueue.Mode.REPEAT_QUEUE;
            case REPEAT_TRACK:
                return PlayQueue.Mode.REPEAT_TRACK;
        }
    }

    /**
     * Reports PLAYING. A current stream from the two listed sources clears queueEmpty first, so
     * such streams are reported as playing even after the queue was found empty. The timestamp is
     * restarted so getElapsedPosition counts from now on top of the existing offset.
     */
    @Override
    public void onQueueCleared() {
        MediaPlayer player = getPlayer();

        if (player != null) {
            MediaEntry currentStream = player.getCurrentStream();
            if (currentStream != null &&
                    (SpotifySource.isSpotifyMedia(currentStream) || MediaSource.getSource(currentStream) == MediaSource.AIRPLAY)) {
                queueEmpty = false;
            }
        }

        if (enabled && !queueEmpty) {
            AppLog.logInfo(logTag(), String.format(Locale.US, "%s.playing()", toString()));
            updatePositionTimestamp();
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_PLAY);
                        notifyObserversState(MediaPlayer.PlayerState.PLAYING);
                        LocalService.refreshWidget();
                    }
                    final EntryCallback callback;
                    synchronized (lock) {
                        callback = entryCallback;
                    }
                    if (callback != null) {
                        callback.onStateChanged();
                    }
                }
            });
        }
    }

    /**
     * Progress report. Nothing is stored when the entry is null, is a filtered station, or the
     * queue is marked empty. Otherwise the position restarts, the entry and key are stored, active
     * observers get onProgress, and the entry callback hears only about entries with a new key.
     */
    @Override
    public void onTrackStarted(final MediaEntry playing, final long progressTime,
                               final long totalTime) {
        if (enabled) {
            updateStationFlag(playing);

            // Filter stations for this progress notification?
            boolean filtering = playing == null || isFilteredStation(playing);
            // Key of the incoming entry, compared below with the key of the stored entry to decide
            // whether a new track has started.
            String trackKey = buildMediaKey(playing);

            AppLog.logInfo(logTag(), String.format(Locale.US, "%s.progress({%s:%s}, %d, %d)%s",
                    toString(), playing != null ? playing.getTitle() : "null", trackKey, progressTime, totalTime,
                    filtering ? ".filtered" : ""));

            if (!filtering && !queueEmpty) {
                final boolean newEntry =
                        !TextFormat.equalsIgnoreCaseNonEmpty(buildMediaKey(getEntry()), trackKey);
                // Example: the same key with progressTime 30000 sets the offset to 30000 ms with a
                // fresh timestamp. A different key sets the offset to 0 and ignores the reported
                // progress.
                resetPosition(newEntry ? 0 : progressTime);
                // getProgressTime returns the value stored here, which for this callback is
                // totalTime.
                this.progressTime = totalTime;
                // Stored only after newEntry is computed, because that comparison needs the
                // previous entry.
                setCurrentEntry(playing, trackKey);
                if (isActive()) {
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_PROGRESS);
                            final List<PlayerObserver2> remaining;
                            synchronized (observers) {
                                remaining = new ArrayList<PlayerObserver2>(observers);
                            }

                            for (PlayerObserver2 observer : remaining) {
                                if (observer.isActive()) {
                                    observer.onProgress(playing, progressTime, totalTime);
                                }
                            }
                            LocalService.refreshWidget();
                        }
                    });
                }
                // newEntry is final, so the posted Runnable uses the value from this call.
                if (newEntry) {
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            final EntryCallback callback;
                            synchronized (lock) {
                                callback = entryCallback;
                            }
                            if (callback != null) {
                                callback.onEntryChanged(playing);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * New-entry report. Unlike onTrackStarted it is not suppressed by queueEmpty; instead a
     * current stream clears that flag. It is skipped for null or filtered entries and for an
     * unchanged entry that passes isAlexaMedia. The position resets to 0 only for a new key, so
     * the same entry keeps its running position.
     */
    @Override
    public void onTrackChanged(final MediaEntry playing, final long progressTime) {
        if (enabled) {
            updateStationFlag(playing);

            boolean filtering = playing == null || isFilteredStation(playing);
            String trackKey = buildMediaKey(playing);

            AppLog.logInfo(logTag(), String.format(Locale.US, "%s.newEntry({%s:%s}, %d)%s",
                    toString(), playing != null ? playing.getTitle() : "null", trackKey, progressTime,
                    filtering ? ".filtered" : ""));

            // Computed before the filter test because the repeated-entry check below needs it.
            final boolean newEntry =
                    !TextFormat.equalsIgnoreCaseNonEmpty(buildMediaKey(getEntry()), trackKey);
            // an unchanged Alexa entry is not reported again
            boolean sameAlexaEntry = MediaSource.isAlexaMedia(playing) && !newEntry;

            if (getCurrentStream() != null) {
                queueEmpty = false;
            }

            if (!filtering && !sameAlexaEntry) {
                if (newEntry) {
                    resetPosition(0);
                }
                this.progressTime = progressTime;
                setCurrentEntry(playing, trackKey);
                if (isActive()) {
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // playing is non-null here because null entries were filtered above.
                            // Station and stream entries leave the next-track progress request
                            // open.
                            if (!playing.isStation() && !playing.isStream()) {
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_NEXT);
                            }
                            final List<PlayerObserver2> remaining;
                            synchronized (observers) {
                                remaining = new ArrayList<PlayerObserver2>(observers);
                            }

                            for (PlayerObserver2 observer : remaining) {
                                if (observer.isActive()) {
                                    observer.onNewEntry(playing, progressTime);
                                }
                            }
                            LocalService.refreshWidget();
                        }
                    });
                }
                if (newEntry) {
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            final EntryCallback callback;
                            synchronized (lock) {
                                callback = entryCallback;
                            }
                            if (callback != null) {
                                callback.onEntryChanged(playing);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * With shuffle on, cycling skips REPEAT_TRACK: NORMAL goes to REPEAT_QUEUE and every other
     * mode goes back to NORMAL. With shuffle off, RepeatButton decides the next step.
     */
    public RepeatMode getNextRepeatMode(RepeatMode repeatMode) {
        return isRandom() ?
                (repeatMode == RepeatMode.NORMAL ? RepeatMode.REPEAT_QUEUE : RepeatMode.NORMAL) :
                RepeatButton.nextMode(repeatMode);
    }

    /**
     * Clears the position, the progress value and the stored entry, which also clears the cached
     * variety key. Group and zone status events and queue updates call this.
     */
    public void resetPlaybackState() {
        resetPosition(0);
        progressTime = 0;
        setCurrentEntry(null, null);
    }

    /**
     * Returns the mode one step after the current one, using a source-specific step: AMAZON uses
     * its own rule when the app's current player cannot queue that source, CD sources use
     * getNextRepeatMode, and all others use RepeatButton. Queue support is checked on the app's
     * current player, not on this controller. Without an active entry the result is NORMAL.
     */
    public RepeatMode getRepeatMode() {
        RepeatMode mode = getPlaybackRepeatMode();
        MediaEntry activeEntry = getActiveEntry();

        if (activeEntry != null) {
            MediaSource source = MediaSource.getSource(activeEntry);

            PlayerController pCtrl = PlayerManager.getCurrentPlayer();

            if (source == MediaSource.AMAZON && pCtrl != null && !pCtrl.getPlayer().supportPlayAmazonToQueue()) {
                mode = AmazonSource.nextRepeatMode(mode);
            } else if (source == MediaSource.CD_MUSIC) {
                mode = getNextRepeatMode(mode);
            } else {
                mode = RepeatButton.nextMode(mode);
            }
        } else {
            mode = RepeatMode.NORMAL;
        }
        return mode;
    }

    public int getDefaultVolume() {
        return defaultVolume;
    }

    /**
     * Updates the field and persists the value under this device id, and the constructor reads it
     * back for the same id.
     */
    public void setDefaultVolume(int roIndex) {
        defaultVolume = roIndex;
        AppPreferences.setRoIndex(deviceId, roIndex);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Requires UPnP playback availability and excludes media accepted by isAlexaMedia as well as
     * the five listed sources. shouldRestartTrack relies on this for all sources other than its
     * own three.
     */
    public boolean isDirectPlayable(final Media entry, final MediaSource source) {
        return isAvailableForPlayback() && !MediaSource.isAlexaMedia(entry)
                && source != MediaSource.SPOTIFY
                && source != MediaSource.AIRPLAY
                && source != MediaSource.BLUETOOTH
                && source != MediaSource.CD_MUSIC
                && source != MediaSource.HIFI_TUNER;
    }

    /**
     * Sets the offset and restarts the timestamp together, so getElapsedPosition counts onward
     * from the given position.
     */
    public void resetPosition(long position) {
        positionOffset = position;
        updatePositionTimestamp();
    }

    /**
     * Returns null once release has cleared enabled.
     */
    public MediaPlayer getPlayer() {
        return enabled ? player : null;
    }

    public PlayQueue getPlayQueue() {
        MediaPlayer player = getPlayer();
        return player != null ? player.getPlayQueue() : null;
    }

    /**
     * Ignored after release. Activation notifies active observers synchronously on the caller's
     * thread, and deactivation notifies no one.
     */
    public void setActive(boolean active) {
        if (!enabled) {
            return;
        }
        this.active = active;
        if (active) {
            final List<PlayerObserver2> remaining;
            synchronized (observers) {
                remaining = new ArrayList<PlayerObserver2>(observers);
            }

            for (PlayerObserver2 observer : remaining) {
                if (observer.isActive()) {
                    observer.onActivated();
                }
            }
        }
    }

    /**
     * UNKNOWN when the player is released.
     */
    public MediaPlayer.PlayerState getPlayerState() {
        MediaPlayer.PlayerState state = MediaPlayer.PlayerState.UNKNOWN;
        MediaPlayer player = getPlayer();
        if (player != null) {
            state = player.getCurrentState();
        }
        return state;
    }

    public void setDeviceModel(ConfigDevice.DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * CD sources keep shuffle on the player, and all other sources keep it on the queue. Without a
     * current entry, or without the player or queue it needs, it returns false.
     */
    public boolean isRandom() {
        MediaEntry current = getCurrentEntry();
        if (current != null) {
            if (MediaSource.isCdMusicMedia(current)) {
                MediaPlayer player = getPlayer();
                if (player != null) {
                    return player.getRandom();
                }
            } else {
                PlayQueue playQueue = getPlayQueue();
                if (playQueue != null) {
                    return playQueue.isRandom();
                }
            }
        }
        return false;
    }

    /**
     * Follows the same CD/queue split as isRandom. Without a current entry the request is dropped.
     */
    public void setRandom(boolean random) {
        MediaEntry current = getCurrentEntry();
        if (current != null) {
            if (MediaSource.isCdMusicMedia(current)) {
                MediaPlayer player = getPlayer();
                if (player != null) {
                    player.setRandom(random);
                }
            } else {
                PlayQueue playQueue = getPlayQueue();
                if (playQueue != null) {
                    playQueue.setRandom(random);
                }
            }
        }
    }

    /**
     * Reads the live mode with the same CD/queue split. It returns NORMAL when there is no entry
     * or no player or queue.
     */
    public RepeatMode getPlaybackRepeatMode() {
        MediaEntry current = getCurrentEntry();
        RepeatMode repeatMode = RepeatMode.NORMAL;
        if (current != null) {
            if (MediaSource.isCdMusicMedia(current)) {
                MediaPlayer player = getPlayer();
                if (player != null) {
                    MediaPlayer.PlaybackMode playbackMode = player.getPlaybackMode();
                    repeatMode = fromPlaybackMode(playbackMode);
                }
            } else {
                PlayQueue playQueue = getPlayQueue();
                if (playQueue != null) {
                    PlayQueue.Mode mode = playQueue.getMode();
                    repeatMode = toRepeatMode(mode);
                }
            }
        }
        return repeatMode;
    }

    /**
     * Collects the controllers whose devices this player's device leads as zone leader. A
     * candidate is skipped when it is in exempt, has no group wrapper, has group status GS_MEMBER,
     * or is this player. The list is empty when this player has no group wrapper.
     */
    public List<PlayerController> getSlaves(final Set<PlayerController> exempt) {
        final List<PlayerController> slaves = new ArrayList<>();
        final int leaderId = getPlayerId();

        final AiosDeviceWrapper aiosWrapper = AiosDeviceManager.getDevice(getPlayerId());

        if (aiosWrapper != null) {
            PlayerManager.forEachPlayer(new BasePage<PlayerController>() {
                @Override
                public void handle(PlayerController candidate) {
                    if (exempt == null || !exempt.contains(candidate)) {
                        AiosDeviceWrapper candidateAios = AiosDeviceManager.getDevice(candidate.getPlayerId());
                        // Group members are rejected up front. Of the remaining candidates, only
                        // those that this device leads as zone leader are kept.
                        if (candidateAios != null && candidateAios.getGroupStatus(false) != AiosDevice.GroupStatus.GS_MEMBER) {
                            boolean memberIsLeader = aiosWrapper.isZoneLeaderOf(candidateAios);
                            AppLog.logInfo(PlayerController.this.logTag(), String.format(Locale.US,
                                    "%s.getSlaves[isZoneLeaderOf(%s)=%s]",
                                    PlayerController.this.toString(),
                                    candidate.toString(), memberIsLeader ? "TRUE" : "FALSE"));
                            // The leaderId comparison keeps this player out of its own list.
                            if (leaderId != candidate.getPlayerId() && memberIsLeader) {
                                slaves.add(candidate);
                            }
                        }
                    }
                }
            });
        }

        return slaves;
    }

    /**
     * Returns the player's status code, or INVALID_NULL_ARG when released.
     */
    public int setPlaybackRate(int rate) {
        MediaPlayer mediaPlayer = getPlayer();
        return mediaPlayer != null ? mediaPlayer.setPlaybackRate(rate) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Builds a multi-line diagnostic text of group, zone, queue and entry state for logs. The
     * stream, entry and queue-entry lines are left out when empty rather than printed blank.
     */
    public String describe() {
        final com.velrelor.aios.aci.MediaPlayer.PlayerState state = getPlayerState();
        final MediaEntry currentEntry = getEntry();
        PlayQueue playQueue = getPlayQueue();
        int positions = 0;
        int index = 0;
        MediaEntry queueEntry = null;
        if (playQueue != null) {
            // Count and index come from the queue as longs and are narrowed to int. The index is
            // printed zero-based, as the queue returns it.
            positions = (int) playQueue.getNumEntries();
            index = (int) playQueue.getCurrentIndex();
            queueEntry = playQueue.getCurrent();
        }

        final MediaPlayer player = getPlayer();
        MediaEntry currentStream = player != null ? player.getCurrentStream() : null;

        AiosDevice.GroupStatus groupStatus = AiosDevice.GroupStatus.GS_NONE;
        AiosDevice.GroupStatus groupStatusCached = AiosDevice.GroupStatus.GS_NONE;

        AiosDevice.ZoneStatus zoneStatus = AiosDevice.ZoneStatus.ZS_NO_ZONE;
        AiosDevice.ZoneStatus zoneStatusCached = AiosDevice.ZoneStatus.ZS_NO_ZONE;

        AiosDevice.GroupType groupType = AiosDevice.GroupType.GT_NONE;

        int zoneMembers = 0;
        AiosDevice.GroupChannel groupChannel = AiosDevice.GroupChannel.GC_UNKNOWN;

        int groupMembers = 0;

        AiosDeviceWrapper groupInfo = getGroupInfo();

        if (groupInfo != null) {
            zoneStatusCached = groupInfo.getZoneStatus(false);
            zoneStatus = groupInfo.getZoneStatus(true);

            groupStatus = groupInfo.getGroupStatus(false);
            groupStatusCached = groupInfo.getGroupStatus(true);

            groupType = groupInfo.getGroupType();
            groupChannel = groupInfo.getGroupChannel();

            Zone zone = AiosDeviceManager.getZone(getPlayerId());
            zoneMembers = zone != null ? zone.getNumMembers() : 0;
            groupMembers = groupInfo.getGroupMemberIds().size();
        }

        final SoundbarDevice dev = DeviceRegistry.getDevice(getPlayerId());

        String streamInfo = "";
        if (currentStream != null) {
            streamInfo = String.format(Locale.US, "%s/%s, %s", currentStream.getOriginCategory(),
                    currentStream.getOrigin(), currentStream.getTitle());
        }

        String currentEntryInfo = "";
        if (currentEntry != null) {
            currentEntryInfo = String.format(Locale.US, "%s/%s, %s",
                    currentEntry.getOriginCategory(), currentEntry.getOrigin(),
                    currentEntry.getTitle());
        }

        String queueEntryInfo = "";
        if (queueEntry != null) {
            queueEntryInfo = String.format(Locale.US, "%s/%s, %s",
                    queueEntry.getOriginCategory(), queueEntry.getOrigin(),
                    queueEntry.getTitle());
        }

        return String.format(
                Locale.US,
                "%s:\n%s\n%s\n"
                        + "ZoneStatus=%s, members=%d, cached=%s\n"
                        + "GroupStatus=%s, members=%d, cached=%s\n"
                        + "Channel=%s\n"
                        + "GroupType=%s%s%s\n"
                        + "Queue: %d of %d%s\n"
                        + "State=%s",
                this.toString(),
                groupInfo,
                dev,
                zoneStatus.name(), zoneMembers, zoneStatusCached,
                groupStatusCached, groupMembers, groupStatus,
                groupChannel,
                groupType,
                TextFormat.isEmpty(streamInfo) ? "" : String.format(Locale.US, "\nStream=%s",
                        streamInfo),
                TextFormat.isEmpty(currentEntryInfo) ? "" : String.format(Locale.US,
                        "\nEntry=%s",
                        currentEntryInfo),
                index, positions,
                TextFormat.isEmpty(queueEntryInfo) ? "" : String.format(Locale.US,
                        "\nQueueEntry=%s",
                        queueEntryInfo),
                state.name()
        );
    }

    public MediaEntry getEntry() {
        return currentEntry;
    }

    /**
     * Falls back to the live stream and then to the queue's current entry when no track callback
     * has stored an entry.
     */
    public MediaEntry getCurrentEntry() {
        MediaEntry entry = getEntry();
        return entry == null ? getActiveEntry() : entry;
    }

    /**
     * Reads the field directly instead of using getPlayer, so enabled is not consulted; after
     * release the field is null and the result is false.
     */
    public boolean supportsCloudControl() {
        return player != null ? player.hasCloudControl() : false;
    }

    /**
     * Returns INVALID_NULL_ARG when released.
     */
    public int playFromServer(MediaServer.ServerInputs playLastInputs, MediaServer server) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        final MediaPlayer player = getPlayer();
        if (player != null) {
            result = player.PlayNow(playLastInputs, server);
        }
        return result;
    }

    /**
     * True when any current entry exists (stored, stream or queue head), and otherwise when the
     * queue holds at least one entry.
     */
    public boolean hasEntries() {
        boolean hasEntries = getCurrentEntry() != null;
        if (!hasEntries && getPlayer() != null) {
            PlayQueue playQueue = getPlayer().getPlayQueue();
            hasEntries = playQueue != null && playQueue.getNumEntries() > 0L;
        }
        return hasEntries;
    }

    /**
     * elapsedRealtime is monotonic and unaffected by wall-clock changes, which keeps the position
     * arithmetic stable.
     */
    public void updatePositionTimestamp() {
        positionTimestamp = SystemClock.elapsedRealtime();
    }

    /**
     * Returns 0 when released.
     */
    public int getVolume(int zoneIndex) {
        final MediaPlayer player = getPlayer();
        return player != null ? player.getVolume(zoneIndex) : 0;
    }

    /**
     * Falls back to 100 when released; the long returned by the player is narrowed to int.
     */
    public int queryMaxVolume(int zoneIndex) {
        final MediaPlayer player = getPlayer();
        return player != null ? (int) player.getMaxVolume(zoneIndex) : 100;
    }

    /**
     * Like supportsCloudControl, this reads the field and not getPlayer.
     */
    public boolean supportsUPnP() {
        return player != null && player.hasUPnPControl();
    }

    /**
     * Clamps the value to 0..stored maximum and updates the cache before sending, so
     * getStoredVolume reflects the request at once. Example: 120 with a stored maximum of 80 sends
     * 80, and -5 sends 0.
     */
    public void setVolumeLevel(int value, int zoneIndex) {
        final MediaPlayer player = getPlayer();
        if (player != null) {
            if (value < 0) {
                value = 0;
            }
            int mxVol = getStoredMaxVolume(zoneIndex);
            if (value > mxVol) {
                value = mxVol;
            }
            setStoredVolume(zoneIndex, value);
            AppLog.logInfo("Volume", String.format(Locale.US, "SET MEMBER [%s] value:%d index:%d", getDeviceName(), value, zoneIndex));

            player.setVolume(value, zoneIndex);
        }
    }

    /**
     * Returns 0 for an index never recorded.
     */
    public int getStoredVolume(int volDevice) {
        Integer matchedVal = volumeSettings.get(volDevice);
        return matchedVal == null ? 0 : matchedVal.intValue();
    }

    /**
     * With no player, next counts as supported. When the player refuses next and showAlert is set,
     * a skip-limit notice naming the service is shown, but only during station or stream playback
     * from one of the six listed sources. PANDORA is reported as supported whatever the player
     * answered.
     */
    public boolean checkNextSupported(boolean showAlert) {
        MediaPlayer mplayer = getPlayer();
        boolean supported = mplayer == null || mplayer.isNextSupported();

        MediaEntry media = getCurrentEntry();
        MediaSource source = MediaSource.getSource(media);

        if (!supported && showAlert) {
            Media entry = getCurrentStream();
            if (entry != null && (entry.isStation() || entry.isStream()) &&
                    media != null) {
                if (source == MediaSource.RHAPSODY) {
                    ErrorController.showError(new Notice(
                            ResourceHelper.getString(R.string.error_controller_service_skip_limit_title),
                            String.format(ResourceHelper
                                            .getString(R.string.error_controller_service_skip_limit_message),
                                    ResourceHelper.getString(R.string.rhapsody))
                    ));
                } else if (source == MediaSource.NAPSTER) {
                    ErrorController
                            .showError(new Notice(
                                    ResourceHelper
                                            .getString(R.string.error_controller_service_skip_limit_title),
                                    String.format(
                                            ResourceHelper
                                                    .getString(R.string.error_controller_service_skip_limit_message),
                                            ResourceHelper.getString(R.string.napster))
                            ));
                } else if (source == MediaSource.DEEZER) {
                    ErrorController
                            .showError(new Notice(
                                    ResourceHelper
                                            .getString(R.string.error_controller_service_skip_limit_title),
                                    String.format(
                                            ResourceHelper
                                                    .getString(R.string.error_controller_service_skip_limit_message),
                                            ResourceHelper.getString(R.string.deezer))
                            ));
                } else if (source == MediaSource.IHEART) {
                    ErrorController
                            .showError(new Notice(
                                    ResourceHelper
                                            .getString(R.string.error_controller_service_skip_limit_title),
                                    String.format(
                                            ResourceHelper
                                                    .getString(R.string.error_controller_service_skip_limit_iheart_message),
                                            ResourceHelper.getString(R.string.iheart))
                            ));
                } else if (source == MediaSource.RDIO) {
                    ErrorController
                            .showError(new Notice(
                                    ResourceHelper
                                            .getString(R.string.error_controller_service_skip_limit_title),
                                    String.format(
                                            ResourceHelper
                                                    .getString(R.string.error_controller_service_skip_limit_message),
                                            ResourceHelper.getString(R.string.title_rdio))
                            ));
                } else if (source == MediaSource.ELDANIX) {
                    ErrorController
                            .showError(new Notice(
                                    ResourceHelper
                                            .getString(R.string.error_controller_service_skip_limit_title),
                                    String.format(
                                            ResourceHelper
                                                    .getString(R.string.error_controller_service_skip_limit_message),
                                            ResourceHelper
                                                    .getString(R.string.title_mood_mix))
                            ));
                }
            }
        }
        return source == MediaSource.PANDORA || supported;
    }

    /**
     * The field updates on the callback thread even while inactive. Observers are notified only
     * when the value changes and the controller is active and enabled at run time.
     */
    @Override
    public void onQueueIndexChanged(final int status) {
        if (status != this.status) {
            this.status = status;
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    if (active && enabled) {
                        final List<PlayerObserver2> remaining;
                        synchronized (observers) {
                            remaining = new ArrayList<PlayerObserver2>(observers);
                        }

                        for (PlayerObserver2 observer : remaining) {
                            if (observer.isActive()) {
                                observer.onStatusChanged(status);
                            }
                        }
                    }
                }
            });
        }
    }

    public long getProgressTime() {
        return progressTime;
    }

    /**
     * Returns the player's result, or false when released.
     */
    public boolean toggleMute(int zoneIndex) {
        boolean state = false;
        final MediaPlayer player = getPlayer();
        if (player != null) {
            state = player.toggleMute(zoneIndex);
            AppLog.logInfo("Volume",
                    String.format(Locale.US, "%s.toggleMute(idx=%s)=%s",
                            getDeviceName(), Integer.valueOf(zoneIndex), Boolean.valueOf(state)));
        }
        return state;
    }

    /**
     * The log line is written even when there is no player.
     */
    public boolean togglePower() {
        final MediaPlayer player = getPlayer();
        boolean state = player != null ? player.togglePower() : false;
        AppLog.logInfo("Power", String.format(Locale.US, "%s.togglePower()", getDeviceName()));
        return state;
    }

    /**
     * Returns false without a player; the attempt is logged either way.
     */
    public boolean play() {
        final MediaPlayer player = getPlayer();
        boolean success = player != null ? player.play() : false;
        AppLog.logInfo(logTag(),
                String.format("%s.play()=%s", toString(), success ? "true" : "false"));
        return success;
    }

    public boolean pause() {
        final MediaPlayer player = getPlayer();
        boolean state = player != null ? player.pause() : false;
        AppLog.logInfo(logTag(),
                String.format("%s.pause()=%s", toString(), state ? "true" : "false"));
        return state;
    }

    public boolean stop() {
        final MediaPlayer player = getPlayer();
        boolean state = player != null ? player.stop() : false;
        AppLog.logInfo(logTag(),
                String.format("%s.stop()=%s", toString(), state ? "true" : "false"));
        return state;
    }

    /**
     * Clamps the cache at 0 but sends the unclamped amount. Example: a stored 3 with amount 5
     * caches 0 and sends volumeDown(5).
     */
    public void volumeDown(int amount, int zoneIndex) {
        final MediaPlayer player = getPlayer();
        if (player != null) {
            int vol = getStoredVolume(zoneIndex) - amount;
            if (vol < 0) {
                vol = 0;
            }
            setStoredVolume(zoneIndex, vol);
            AppLog.logInfo("Volume",
                    String.format(Locale.US, "SET:DOWN member %d (diff: %d) [%s]", vol, amount, getDeviceName()));
            player.volumeDown(amount, zoneIndex);
        }
    }

    /**
     * getPlayerId, getDeviceId and getId all return the same id.
     */
    public int getPlayerId() {
        return deviceId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getId() {
        return deviceId;
    }

    /**
     * DraleRix is never playable. The HiFi tuner is playable only when it is zoned and low
     * latency is off. Every other source with an entry is playable.
     */
    public boolean isEntryPlayable() {
        boolean playable = false;

        MediaEntry entry = getCurrentEntry();

        if (entry != null) {
            MediaSource source = MediaSource.getSource(entry);
            if (source != MediaSource.DRALERIX) {
                if (source == MediaSource.HIFI_TUNER) {
                    SoundbarDevice deviceController = DeviceRegistry.getDevice(getPlayerId());
                    AiosDeviceWrapper groupInfo = getGroupInfo();

                    LowLatencyWrapper rdsWrapper;
                    // Starts as true, so a tuner on a non-zoned device, or on a zoned device
                    // without a low-latency wrapper, stays unplayable.
                    boolean rdsWrapperNull = true;

                    if (groupInfo != null && groupInfo.isZoned()) {
                        rdsWrapper = deviceController != null ? deviceController.getLowLatency() : null;
                        rdsWrapperNull = rdsWrapper == null || rdsWrapper.isLowLatencyEnabled();
                    }
                    playable = !rdsWrapperNull;
                } else {
                    playable = true;
                }
            }
        }
        return playable;
    }

    /**
     * Prefers the count cached by recordVariety while its key still matches the stored entry's
     * key. Otherwise it reads MD_VARIETY from the stored entry, or returns 0 when there is no
     * entry. Example: a skip with option 3 caches 3, and once a new entry is stored the key no
     * longer matches, so the metadata value is used.
     */
    public int getVariety() {
        // Copied to a local so the emptiness test and the comparison use one value.
        String varietyKey = this.varietyKey;
        if (varietyCount <= 0 || TextFormat.isEmpty(varietyKey) ||
                !TextFormat.equalsIgnoreCaseNonEmpty(varietyKey, buildMediaKey(getEntry()))) {
            Media entry = getEntry();
            return entry != null ? entry.getIntMetadata(Media.MetadataKey.MD_VARIETY) : 0;
        }
        return varietyCount;
    }

    /**
     * While an entry is stored and the player reports PLAYING, adds the milliseconds since the
     * timestamp to the offset; otherwise only the offset is returned. Example: offset 30000 with
     * the timestamp taken 12000 ms ago while playing gives 42000.
     */
    public long getElapsedPosition() {
        long elapsedMs = 0;
        if (getEntry() != null && getPlayerState() == MediaPlayer.PlayerState.PLAYING) {
            elapsedMs = SystemClock.elapsedRealtime() - positionTimestamp;
        }
        elapsedMs += positionOffset;
        return elapsedMs;
    }

    /**
     * When the queue has no current entry object, falls back to looking up its current index.
     */
    public MediaEntry getQueueEntry() {
        MediaPlayer player = getPlayer();
        if (player != null) {
            PlayQueue queue = player.getPlayQueue();
            if (queue != null) {
                MediaEntry current = queue.getCurrent();
                if (current == null) {
                    int idx = (int) queue.getCurrentIndex();
                    current = queue.getEntryByIndex(idx);
                }
                return current;
            }
        }
        return null;
    }

    /**
     * A live stream wins over the queue entry.
     */
    public MediaEntry getActiveEntry() {
        MediaEntry activeEntry = getCurrentStream();
        if (activeEntry == null) {
            activeEntry = getQueueEntry();
        }
        return activeEntry;
    }

    public MediaEntry getCurrentStream() {
        MediaPlayer player = getPlayer();
        return player != null ? player.getCurrentStream() : null;
    }

    /**
     * Resolves a zone follower to its leader's controller. Anything else, including a leader with
     * no controller, yields this controller.
     */
    public PlayerController getLeader() {
        PlayerController leader = null;
        AiosDeviceWrapper aiosWrapper = AiosDeviceManager.getDevice(getPlayerId());
        if (aiosWrapper != null && aiosWrapper.isZoneFollower()) {
            leader = PlayerManager.getPlayer(aiosWrapper.getLeaderOrSelf().getId());
        }
        if (leader == null) {
            leader = this;
        }
        AppLog.logInfo(logTag(), String.format(Locale.US, "%s.getLeader()=%s", toString(), leader.toString()));
        return leader;
    }

    /**
     * MediaList is checked before Media, and any other item type returns ACTION_UNSUPPORTED
     * without calling the player or sending analytics. Each action reports to both analytics
     * channels, then a UI_ACTION report carries the action's label.
     */
    public int playMedia(PlayAction playAction, Object mediaItem) {
        int result = Status.Result.OK.getValue();

        final MediaPlayer player = getPlayer();

        if (player != null) {
            MediaList mediaList = null;
            Media media = null;

            if (mediaItem instanceof MediaList) {
                mediaList = (MediaList) mediaItem;
            } else if (Media.class.isInstance(mediaItem)) {
                media = (Media) mediaItem;
            } else {
                return Status.Result.ACTION_UNSUPPORTED.getValue();
            }

            String activityTag = "";

            switch (playAction) {
                case PLAY_NOW_AND_REPLACE:
                    result = mediaList != null ? player.Play(mediaList) : player.Play(media);
                    activityTag = "Play Now & Replace Queue";
                    AnalyticsReporter.sendPlayOptionPlayNowReplaceQueue();
                    Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.MEDIA_ACTION_SHEET, new SelectionEvent(SelectionEvent.SelectionOption.PlayNowAndReplaceQueue));
                    break;
                case PLAY_NEXT:
                    result = mediaList != null ? player.PlayNext(mediaList) : player.PlayNext(media);
                    activityTag = "Play Next";
                    AnalyticsReporter.sendPlayOptionPlayNext();
                    Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.MEDIA_ACTION_SHEET, new SelectionEvent(SelectionEvent.SelectionOption.PlayNext));
                    break;
                case PLAY_NOW:
                    result = mediaList != null ? player.PlayNow(mediaList) : player.PlayNow(media);
                    activityTag = "Play Now";
                    AnalyticsReporter.sendPlayOptionPlay();
                    Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.MEDIA_ACTION_SHEET, new SelectionEvent(SelectionEvent.SelectionOption.PlayNow));
                    break;
                case PLAY_LATER:
                    result = mediaList != null ? player.PlayLater(mediaList) : player.PlayLater(media);
                    activityTag = "Add to End of Queue";
                    AnalyticsReporter.sendPlayOptionAddToQueue();
                    Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.MEDIA_ACTION_SHEET, new SelectionEvent(SelectionEvent.SelectionOption.AddToEndOfQueue));
                    break;
            }
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport().setScreen(AnalyticsScreen.screenUIMusic).setCategory("Media Action Sheet").setAction(activityTag));
        }
        return result;
    }

    public boolean skipNext(int reason) {
        return skipWithOption(reason, 0);
    }

    /**
     * Bit 1 of reason marks a user request that may show a notice, and bit 2 forces the skip past
     * checkNextSupported. Example: reason 3 skips without checking, and reason 1 checks and may
     * show a notice. Entries accepted by isAlexaUrl bypass the check entirely and never record
     * variety.
     */
    public boolean skipWithOption(int reason, int specialSkipOption) {
        boolean success;
        MediaEntry nowPlaying = getCurrentEntry();
        if (MediaSource.isAlexaUrl(nowPlaying)) {
            final MediaPlayer mplayer = getPlayer();
            success = mplayer != null ? mplayer.next(specialSkipOption) : false;
        } else {
            boolean user = (reason & 1) > 0;
            boolean forced = (reason & 2) > 0;
            if (forced ? true : checkNextSupported(user)) {
                final MediaPlayer player = getPlayer();
                success = player != null ? player.next(specialSkipOption) : false;
                if (success) {
                    recordVariety(specialSkipOption);
                }
            } else {
                success = false;
            }
            AppLog.logInfo(
                    logTag(),
                    String.format(Locale.US, "next(specialSkipOption=%d)=%s", specialSkipOption,
                            success ? "true" : "false"));
        }

        return success;
    }

    public MediaEntry getAlbumArtEntry() {
        // Start with the current track
        MediaEntry entry = getEntry();
        // Get the current stream
        final MediaEntry currentStream = getCurrentStream();
        // Try the currently playing item as fallback
        if (entry == null) {
            entry = currentStream;
        }
        // Try the queue item as fallback
        if (entry == null) {
            entry = getQueueEntry();
        }

        // Check for a stream-specific album art
        if (entry != null
                && TextFormat.isEmpty(entry.getMetadata(Media.MetadataKey.MD_IMAGE_URI))
                && MediaSource.getSource(entry) == MediaSource.IHEART
                && currentStream != null
                && TextFormat.equalsIgnoreCaseNonEmpty(
                currentStream.getMetadata(Media.MetadataKey.MD_TYPE), "live")) {
            // Reached only when the chosen entry has no image, comes from IHEART, and the stream's
            // type equals live ignoring case; the stream's art then stands in.
            entry = currentStream;
            AppLog.logInfo("AlbumArt", "AlbumArt For Current Entry Missing - Switching to Station Album Art");
        }

        return entry;
    }

    /**
     * False whenever a stream is playing. Otherwise it is true only at index 0, where index + 1 ==
     * 1.
     */
    public boolean isFirstInQueue() {
        if (getCurrentStream() == null) {
            PlayQueue playQueue = getPlayQueue();
            return playQueue != null && (int) playQueue.getCurrentIndex() + 1 == 1;
        }
        return false;
    }

    /**
     * Reads the field rather than getPlayer and caches the first non-empty name. After release it
     * returns whatever was cached.
     */
    public String getDeviceName() {
        MediaPlayer player = this.player;
        if (TextFormat.isEmpty(deviceName) && player != null) {
            deviceName = player.getDeviceName();
        }
        return deviceName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Reads the field directly, so it returns an empty string only once release has nulled the
     * player.
     */
    public String getNameForOption(MediaPlayer.NameOption option) {
        MediaPlayer mediaPlayer = player;
        return mediaPlayer != null ? mediaPlayer.getName(option) : "";
    }

    public String getDeviceModelNumber() {
        MediaPlayer mediaPlayer = getPlayer();
        return mediaPlayer != null ? mediaPlayer.getDeviceModelNumber() : "";
    }

    /**
     * Returns ITEM_NOT_AVAILABLE when released.
     */
    public int clearCurrentStream(PlaylistModifierObserver playlistMutateObserver) {
        final MediaPlayer player = getPlayer();
        return player != null ? player.clearCurrentStream(playlistMutateObserver)
                : Status.Result.ITEM_NOT_AVAILABLE.getValue();
    }

    /**
     * Past 5000 ms of elapsed position, and when shouldRestartTrack allows it, re-sets the current
     * queue index to restart the same track and zeroes the local position. Otherwise it asks the
     * player for the previous item. Example: at 4000 ms prev() is called; at 6000 ms on a
     * restartable queue source the index is set to itself.
     */
    public void playPrevious() {
        final MediaPlayer player = getPlayer();
        if (player != null) {
            boolean pastStart = getElapsedPosition() > 5000;

            if (pastStart && shouldRestartTrack()) {
                PlayQueue queue = player.getPlayQueue();

                if (queue != null) {
                    int pos = (int) queue.getCurrentIndex();
                    // A failed status is shown to the user and the local position is left as it
                    // was.
                    int status = queue.setCurrentIndex(pos);
                    AppLog.logInfo(logTag(), String.format(Locale.US, "%s.prev(restart)=%d",
                            toString(), status));
                    if (!ErrorController.isSuccess(status)) {
                        ErrorController.showError(ErrorController.createError(status));
                    } else {
                        resetPosition(0);
                    }
                }
            } else {
                boolean success = player.prev();
                AppLog.logInfo(logTag(),
                        String.format(Locale.US, "%s.prev()=%s", toString(), success));
            }
        }
    }

    /**
     * For queue-backed sources, the service check is combined with !isEndOfQueue whenever no
     * stream is playing; with a stream, the service check alone decides. Some sources are fixed
     * true or false, and three ask the player. Unlisted sources allow next unless the entry is a
     * stream or the queue is at its end. The local enabled shadows the field inside this method.
     */
    public boolean canGoNext() {
        Media current = getCurrentEntry();
        MediaEntry media = getCurrentStream();

        boolean enabled = false;

        if (current != null) {
            MediaSource source = MediaSource.getSource(current);

            if (source == MediaSource.PANDORA) {
                enabled = PandoraSource.canPlayNext(current);
            } else if (source == MediaSource.SPOTIFY) {
                enabled = SpotifySource.canGoNext(current);
            } else {
                if (source == MediaSource.RHAPSODY) {
                    enabled = RhapsodyMusicSource.isNonNull(current);
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.TUNEIN) {
                    if (MediaSource.isAlexaMedia(current)) {
                        enabled = TuneInMusicSource.isCompatibleStationAlt(current, media);
                    } else {
                        enabled = TuneInMusicSource.isCompatibleStationAlt(current, media) &&
                                !isEndOfQueue();
                    }
                } else if (source == MediaSource.NAPSTER) {
                    enabled = NapsterMusicSource.isNonNull(current);
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.DEEZER) {
                    enabled = DeezerSource.isPlayable(current);
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.IHEART) {
                    enabled = IHeartSource.isStationOrEmpty(current, media);
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.TELDAVIA) {
                    enabled = TeldaViaSource.supportsHistory();
                } else if (source == MediaSource.SOUNDCLOUD) {
                    enabled = SoundCloudSource.supportsRadio();
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.TIDAL || source == MediaSource.WIMP) {
                    enabled = TidalRequests.isNextEnabled(current);
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.RDIO) {
                    enabled = RdioSource.isNotAd(current);
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.AMAZON) {
                    enabled = AmazonSource.canPlayNext(current, media);
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.ELDANIX) {
                    enabled = true;
                } else if (source == MediaSource.JUKE) {
                    enabled = JukeSource.isPresent(current);
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.AWA) {
                    enabled = AwaSource.hasMedia(current);
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.XIMALAYA) {
                    enabled = XimalayaMusicSource.isValidMedia(current);
                    if (media == null) {
                        enabled = enabled && !isEndOfQueue();
                    }
                } else if (source == MediaSource.UTAPASS
                        || source == MediaSource.DHITS
                        || source == MediaSource.ALEXA) {
                    enabled = getPlayer().isNextSupported();
                } else if (source == MediaSource.QQMUSIC) {
                    enabled = false;
                } else if (source == MediaSource.BLUETOOTH) {
                    enabled = true;
                } else if (source == MediaSource.DRALERIX) {
                    enabled = false;
                } else if (source == MediaSource.CD_MUSIC) {
                    enabled = true;
                } else if (source == MediaSource.AIRPLAY ||
                        (MediaSource.isHifiTuner(source) && getPlayerState() == MediaPlayer.PlayerState.PLAYING)) {
                    // Reached for AIRPLAY, or for a HiFi tuner only while PLAYING. A tuner that is
                    // not playing falls through to the default rule.
                    enabled = true;
                } else {
                    enabled = !(current.isStream() || isEndOfQueue());
                }
            }
        }
        return enabled;
    }

    /**
     * Unlike canGoNext, no source here consults isEndOfQueue, and the default allows previous for
     * any non-stream entry. Several service checks receive the current stream rather than the
     * entry.
     */
    public boolean canGoPrevious() {
        Media current = getCurrentEntry();
        MediaEntry media = getCurrentStream();

        boolean enabled = false;

        if (current != null) {
            MediaSource source = MediaSource.getSource(current);

            if (source == MediaSource.PANDORA) {
                enabled = PandoraSource.canPlayPrevious(current);
            } else if (source == MediaSource.SPOTIFY) {
                enabled = SpotifySource.canGoPrevious(current);
            } else if (source == MediaSource.RHAPSODY ||
                    source == MediaSource.NAPSTER) {
                enabled = RhapsodyActions.isNonStreamPlayable(current);
            } else if (source == MediaSource.TUNEIN) {
                enabled = TuneInMusicSource.isCompatibleStationPair(current, media);
            } else if (source == MediaSource.DEEZER) {
                enabled = DeezerSource.isQueueable(current);
            } else if (source == MediaSource.IHEART) {
                enabled = IHeartSource.isNonHeosOrNull(current, media);
            } else if (source == MediaSource.TELDAVIA) {
                enabled = TeldaViaSource.supportsRadio();
            } else if (source == MediaSource.SOUNDCLOUD) {
                enabled = SoundCloudSource.supportsPlaylists();
            } else if (source == MediaSource.TIDAL || source == MediaSource.WIMP) {
                enabled = TidalRequests.isPrevEnabled(current);
            } else if (source == MediaSource.RDIO) {
                enabled = RdioSource.isPrevSupported(current, media);
            } else if (source == MediaSource.AMAZON) {
                enabled = AmazonSource.canPlayPrevious(current, media);
            } else if (source == MediaSource.ELDANIX) {
                enabled = false;
            } else if (source == MediaSource.JUKE) {
                enabled = JukeSource.isAvailable(media);
            } else if (source == MediaSource.XIMALAYA) {
                enabled = XimalayaMusicSource.isValidEntity(media);
            } else if (source == MediaSource.AWA) {
                enabled = AwaSource.canAddMedia(media);
            } else if (source == MediaSource.UTAPASS
                    || source == MediaSource.DHITS
                    || source == MediaSource.ALEXA) {
                enabled = getPlayer().isPrevSupported();
            } else if (source == MediaSource.QQMUSIC) {
                enabled = false;
            } else if (source == MediaSource.BLUETOOTH) {
                enabled = true;
            } else if (source == MediaSource.DRALERIX) {
                enabled = false;
            } else if (source == MediaSource.CD_MUSIC) {
                enabled = true;
            } else if (source == MediaSource.AIRPLAY
                    || MediaSource.isHifiTuner(source)
                    && getPlayerState() == MediaPlayer.PlayerState.PLAYING) {
                // && binds tighter than ||, so this reads as AIRPLAY, or a tuner while PLAYING,
                // the same test as in canGoNext.
                enabled = true;
            } else {
                enabled = !current.isStream();
            }
        }
        return enabled;
    }

    /**
     * With shuffle on it calls next(1). With queue repeat on and a restartable source, it jumps to
     * the last index and starts playback; otherwise it asks the player for the previous item.
     */
    public void playLastTrackInQueue() {
        final MediaPlayer player = getPlayer();
        if (player != null) {
            PlayQueue playQueue = player.getPlayQueue();
            if (playQueue != null) {
                if (playQueue.isRandom()) {
                    player.next(1);
                } else {
                    int qEntries = (int) playQueue.getNumEntries();
                    PlayQueue.Mode mode = playQueue.getMode();
                    boolean repeat = mode == PlayQueue.Mode.REPEAT_QUEUE;
                    if (repeat && shouldRestartTrack()) {
                        // Example: with 5 entries the index is set to 4. On failure the error is
                        // shown and the local position stays as it was.
                        int err = playQueue.setCurrentIndex(qEntries - 1);
                        AppLog.logInfo(logTag(), String.format(Locale.US, "%s.playLastTrackInQueue()=restart(%d)",
                                toString(), err));
                        if (!ErrorController.isSuccess(err)) {
                            ErrorController.showError(ErrorController.createError(err));
                        } else {
                            resetPosition(0);
                        }
                        player.play();
                    } else {
                        boolean success = player.prev();
                        AppLog.logInfo(logTag(), String.format(Locale.US, "%s.playLastTrackInQueue()=%s", toString(), success ? "true" : "false"));
                    }
                }
            }
        }
    }

    /**
     * False after release even when the id matches.
     */
    public boolean matchesDeviceId(int deviceId) {
        return enabled && player != null && getPlayerId() == deviceId;
    }

    /**
     * Returns false when released.
     */
    public boolean seekTo(long position) {
        MediaPlayer mplayer = getPlayer();
        return mplayer != null && mplayer.seek(position);
    }

    /**
     * Looked up fresh on each call; null when the group manager has no device for this id.
     */
    public AiosDeviceWrapper getGroupInfo() {
        return AiosDeviceManager.getDevice(getPlayerId());
    }

    public boolean isGroupPlayback() {
        AiosDeviceWrapper aios = getGroupInfo();
        return aios != null && aios.isInSpeakerGroup();
    }

    public boolean isZonePlayback() {
        AiosDeviceWrapper aios = getGroupInfo();
        return aios != null && aios.isZoned();
    }

    /**
     * The queue entry after the current one; with the queue repeating, the last entry is followed
     * by the first.
     */
    public MediaEntry getNextEntry() {
        MediaPlayer player = getPlayer();
        PlayQueue queue = player != null ? player.getPlayQueue() : null;
        if (queue == null) {
            return null;
        }
        long next = queue.getCurrentIndex() + 1;
        // Example: index 4 of 5 entries gives next 5. With repeat queue it wraps to 0; otherwise
        // the result is null.
        if (next >= queue.getNumEntries()) {
            if (queue.getMode() != PlayQueue.Mode.REPEAT_QUEUE) {
                return null;
            }
            next = 0;
        }
        return queue.getEntryByIndex((int) next);
    }

    /**
     * Applies the mode with the CD/queue split and reports it to analytics, with INVALID counted
     * as off. Without a current entry nothing is applied or reported.
     */
    public void setRepeatMode(RepeatMode repeatMode) {
        MediaEntry current = getCurrentEntry();
        if (current != null) {
            if (MediaSource.isCdMusicMedia(current)) {
                MediaPlayer mediaPlayer = getPlayer();
                if (mediaPlayer != null) {
                    mediaPlayer.setPlaybackMode(toPlaybackMode(repeatMode));
                }
            } else {
                PlayQueue playQueue = getPlayQueue();
                if (playQueue != null) {
                    playQueue.setMode(toQueueMode(repeatMode));
                }
            }
            switch (repeatMode) {
                case NORMAL:
                    AnalyticsReporter.sendRepeatOff();
                    break;
                case REPEAT_TRACK:
                    AnalyticsReporter.sendRepeat1();
                    break;
                case REPEAT_QUEUE:
                    AnalyticsReporter.sendRepeatAll();
                    break;
                default:
                    AnalyticsReporter.sendRepeatOff();
                    break;
            }
        }
    }

    /**
     * Clamps the cache to the stored maximum but sends the raw amount. Example: a stored 40 with
     * amount 10 and a stored maximum of 45 caches 45 and sends volumeUp(10). An index with no
     * recorded maximum clamps the cache to 0.
     */
    public void volumeUp(int amount, int zoneIndex) {
        final MediaPlayer player = getPlayer();
        if (player != null) {
            int vol = getStoredVolume(zoneIndex) + amount;
            int mxVol = getStoredMaxVolume(zoneIndex);
            if (vol > mxVol) {
                vol = mxVol;
            }
            setStoredVolume(zoneIndex, vol);
            AppLog.logInfo("Volume", String.format(Locale.US, "SET:UP member %d (diff: %d) [%s]", vol, amount, getDeviceName()));
            player.volumeUp(amount, zoneIndex);
        }
    }

    public String getUuid() {
        return deviceUuid;
    }

    public String getDeviceModelName() {
        String name = "";
        final MediaPlayer player = getPlayer();
        if (player != null) {
            name = player.getDeviceModelName();
        }
        return name;
    }

    /**
     * Teardown order: unregister the host, detach from the player while getPlayer still returns
     * it, then clear enabled so getPlayer and the callbacks stop. If this was the active
     * controller, the app's current player is cleared. The volume caches are emptied and dropped,
     * and the player reference is nulled last.
     */
    public void release() {
        AppLog.logInfo(logTag(),
                String.format(Locale.US, "%s.release()", toString()));
        HostProvider.unregisterHost(deviceHost);
        // Must run before enabled is cleared, because getPlayer returns null afterwards and the
        // observer would stay attached.
        MediaPlayer myPlayer = getPlayer();
        if (myPlayer != null) {
            myPlayer.setPlaybackObserver(null);
        }
        enabled = false;
        if (active) {
            PlayerManager.clearCurrentPlayer();
        }
        active = false;

        volumeSettings.clear();
        volumeSettings = null;

        maxVolumes.clear();
        maxVolumes = null;

        player = null;
    }

    /**
     * The parameter enabled shadows the field, so the field is reached through
     * PlayerController.this. Both flags are read when the Runnable runs.
     */
    @Override
    public void onRandomChanged(final boolean enabled) {
        UiThread.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (active && PlayerController.this.enabled) {
                    final List<PlayerObserver2> remaining;
                    synchronized (observers) {
                        remaining = new ArrayList<PlayerObserver2>(observers);
                    }

                    for (PlayerObserver2 observer : remaining) {
                        if (observer.isActive()) {
                            observer.onShuffleChanged(enabled);
                        }
                    }
                }
            }
        });
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Calls the new callback at once with the current entry (stored, stream or queue head) on the
     * caller's thread, outside the lock. Passing null only uninstalls the callback.
     */
    public void setEntryCallback(EntryCallback callback) {
        synchronized (lock) {
            entryCallback = callback;
        }
        if (callback != null) {
            callback.onEntryChanged(getCurrentEntry());
        }
    }


    /**
     * Used as the prefix of most log lines and inside the host's name.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "Player: %s, id=%d",
                getDeviceName(), getPlayerId());
    }

    public ConfigDevice.DeviceModel getDeviceModel() {
        return deviceModel;
    }

    /**
     * Both event types discard the local entry and position; other types are ignored.
     */
    public void onGroupOrZoneStatus(EventType evt) {
        if (evt == EventType.GROUP_STATUS) {
            resetPlaybackState();
        } else if (evt == EventType.ZONE_STATUS) {
            resetPlaybackState();
        }
    }

    /**
     * Calls initVolumes only when the device registry already holds this device. Otherwise the
     * host's CONFIG_IN handling calls it instead.
     */
    public void initialize() {
        SoundbarDevice devConfig = DeviceRegistry.getDevice(this.deviceId);
        if (devConfig != null) {
            initVolumes();
        }
    }
}
