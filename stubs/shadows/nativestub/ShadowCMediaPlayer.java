/*
 * Stand-in for the media player objects of the native library aioscontrol (see Players): volume, mute, transport,
 * play mode, shuffle and what is queued, kept per player and reported to the player's PlaybackObserver. While a
 * player plays one of its inputs, that input's stream is its current stream; while it plays a station, the station is.
 * While it plays its tuner, next and previous scan to the next station of the band, and in manual search mode a
 * playback rate of 12 or -12 (a search) steps the station (ShadowCTunerConfigCapability). A track with a duration
 * (media.properties, the app's media factory, a catalog's playback seconds) can be seeked: while it plays (on the
 * clock of the app's main looper) the player reports where in it it is, when it starts, after a seek and each second.
 */
package nativestub;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.PlaybackObserver;
import com.velrelor.aios.aci.TunerConfigCapability;
import com.velrelor.bridge.CMediaPlayer;
import com.velrelor.bridge.CPlaybackObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(value = CMediaPlayer.class, isInAndroidSdk = false)
public class ShadowCMediaPlayer {

    /** Status.Result codes. */
    static final int OK = 0, INVALID_NULL_ARG = -3, NOT_FOUND = -22;
    static final int MAX_VOLUME = 100;

    private static Players.Player player(long ino) {
        return Players.of(ino, Players.PLAYER);
    }

    /** Sets the play state and tells the player's observer. */
    static boolean setState(Players.Player p, int state) {
        if (p == null) return false;
        if (p.state == Players.PLAYING && state != Players.PLAYING) p.settings.put("position", position(p)); // where it stopped
        if (p.state != Players.PLAYING && state == Players.PLAYING) since.put(p, SystemClock.uptimeMillis());
        p.state = state;
        if (state == Players.PLAYING) ticks().postDelayed(TICK, 1000);
        PlaybackObserver o = p.playbackObserver;
        if (o != null) {
            if (state == Players.PLAYING) CPlaybackObserverHandler.playing(o);
            else if (state == Players.PAUSED) CPlaybackObserverHandler.paused(o);
            else CPlaybackObserverHandler.stopped(o);
        }
        return true;
    }

    /** Makes queue entry index the current one and plays it (from where it was, when it was paused). */
    static boolean playIndex(Players.Player p, int index) {
        if (p == null || index < 0 || index >= p.queue.size()) return false;
        boolean resume = index == p.current && p.state == Players.PAUSED && p.input == null;
        p.current = index;
        p.input = null;
        AccountCloud.played(p.queue.get(index));
        if (p.playbackObserver != null) {
            CPlaybackObserverHandler.newEntry(p.playbackObserver, p.queue.get(index), index);
        }
        if (!resume) {
            moveTo(p, 0);
            reportProgress(p);
        }
        return setState(p, Players.PLAYING);
    }

    /** When each player's position was last taken while it plays (main looper clock). */
    private static final Map<Players.Player, Long> since = new HashMap<>();
    private static Handler ticks;

    /** Each second, every player that plays a track with a duration reports where it is. */
    private static final Runnable TICK = () -> {
        boolean playing = false;
        for (Players.Player p : Players.players) {
            if (p.state == Players.PLAYING && duration(p) > 0) {
                reportProgress(p);
                playing = true;
            }
        }
        if (playing) ticks().postDelayed(ShadowCMediaPlayer.TICK, 1000);
    };

    private static Handler ticks() {
        if (ticks == null || ticks.getLooper() != Looper.getMainLooper()) ticks = new Handler(Looper.getMainLooper());
        ticks.removeCallbacks(TICK);
        return ticks;
    }

    /** Where the player is in the current entry, in seconds: where it was put, and the time it has played since. */
    private static int position(Players.Player p) {
        long played = p.state == Players.PLAYING && since.containsKey(p) ? (SystemClock.uptimeMillis() - since.get(p)) / 1000 : 0;
        return (int) Math.min(duration(p), p.setting("position") + played);
    }

    /** Puts the player at the given second of the current entry. */
    private static void moveTo(Players.Player p, int seconds) {
        p.settings.put("position", seconds);
        since.put(p, SystemClock.uptimeMillis());
    }

    /** The current entry's duration in seconds, or 0 (none, or the player plays an input). */
    private static int duration(Players.Player p) {
        if (p == null || p.input != null || p.current < 0 || p.current >= p.queue.size()) return 0;
        return ShadowCMediaFactory.ShadowEntry.duration(p.queue.get(p.current));
    }

    /** Tells the player's observer where in the current entry it is and how long that is (milliseconds). */
    private static void reportProgress(Players.Player p) {
        if (p.playbackObserver == null || duration(p) == 0) return;
        CPlaybackObserverHandler.progress(p.playbackObserver, p.queue.get(p.current), position(p) * 1000, duration(p) * 1000);
    }

    @Implementation
    protected boolean isTimeSeekSupported(long ino) {
        return duration(player(ino)) > 0;
    }

    /** Plays the current entry from the given second on. */
    @Implementation
    protected boolean seek(long ino, long seconds) {
        Players.Player p = player(ino);
        if (seconds < 0 || seconds > duration(p)) return false;
        moveTo(p, (int) seconds);
        reportProgress(p);
        return true;
    }

    static void queueChanged(Players.Player p) {
        if (p.playbackObserver != null) CPlaybackObserverHandler.playQueueUpdated(p.playbackObserver);
    }

    /** Puts entries into the queue: at the end, after the current entry, or in place of the whole queue. */
    private static int enqueue(long ino, List<Long> entries, boolean next, boolean replace, boolean play) {
        Players.Player p = player(ino);
        if (p == null || entries.isEmpty() || entries.contains(0L)) return INVALID_NULL_ARG;
        if (replace) {
            p.queue.clear();
            p.current = -1;
        }
        int at = next ? p.current + 1 : p.queue.size();
        p.queue.addAll(at, entries);
        queueChanged(p);
        if (play) playIndex(p, at);
        return OK;
    }

    @Implementation
    protected int getId(long ino) {
        Players.Player p = player(ino);
        return p == null ? 0 : p.id;
    }

    @Implementation
    protected byte[] getName(long ino, int type) {
        Players.Player p = player(ino);
        // MediaPlayer.NameOption NAME_ZONE 0: a zoned player goes by its zone's name
        if (type == 0 && p != null && p.zoneLeader >= 0) return Players.bytes(ShadowCZone.zoneName(Players.players.get(p.zoneLeader)));
        return getDeviceName(ino);
    }

    @Implementation
    protected byte[] getDeviceName(long ino) {
        Players.Player p = player(ino);
        return p == null ? null : Players.bytes(p.name);
    }

    @Implementation
    protected byte[] getDeviceModelName(long ino) {
        Players.Player p = player(ino);
        return p == null ? null : Players.bytes(p.modelName);
    }

    @Implementation
    protected long getAiosDevice(long ino) {
        Players.Player p = player(ino);
        return p == null ? 0 : p.handle(Players.DEVICE);
    }

    @Implementation
    protected long getConfigDevice(long ino) {
        Players.Player p = player(ino);
        return p == null ? 0 : p.handle(Players.CONFIG);
    }

    @Implementation
    protected long getPlayQueue(long ino) {
        Players.Player p = player(ino);
        return p == null ? 0 : p.handle(Players.QUEUE);
    }

    /** What streams: the input played, else the current entry when it is a station (a radio stream), or the station a track of it came from. */
    @Implementation
    protected long getCurrentStream(long ino) {
        Players.Player p = player(ino);
        if (p != null && p.input == null && p.current >= 0 && p.current < p.queue.size()
                && ShadowCMediaFactory.field(p.queue.get(p.current), "station") != null) return Long.parseLong(ShadowCMediaFactory.field(p.queue.get(p.current), "station"));
        if (p != null && p.input == null && p.current >= 0 && p.current < p.queue.size()
                && String.valueOf(ShadowCMediaFactory.field(p.queue.get(p.current), "class")).contains("audioBroadcast")) return p.queue.get(p.current);
        return p == null || p.input == null ? 0 : ShadowCMediaFactory.input(Players.players.get(p.settings.getOrDefault("inputOwner", p.index)), p.input);
    }

    @Implementation
    protected boolean isAiosDevice(long ino) {
        return player(ino) != null;
    }

    @Implementation
    protected boolean hasUPnPControl(long ino) {
        return player(ino) != null;
    }

    /** Whether the player takes cloud control (the companion app, for one), as its settings say. */
    @Implementation
    protected boolean hasCloudControl(long ino) {
        Players.Player p = player(ino);
        return p != null && p.setting("cloudControl") != 0;
    }

    @Implementation
    protected boolean isVolumeSupported(long ino) {
        return player(ino) != null;
    }

    @Implementation
    protected boolean isContinuousVolumeSupported(long ino) {
        return player(ino) != null;
    }

    /** A player has power control when the settings file gives it a power setting. */
    @Implementation
    protected boolean isPowerControlSupported(long ino) {
        Players.Player p = player(ino);
        return p != null && p.settings.containsKey("power");
    }

    @Implementation
    protected boolean togglePower(long ino) {
        Players.Player p = player(ino);
        if (!isPowerControlSupported(ino)) return false;
        p.settings.put("power", p.setting("power") == 0 ? 1 : 0);
        return true;
    }

    @Implementation
    protected long getMaxVolume(long ino, int index) {
        return player(ino) == null ? 0 : MAX_VOLUME;
    }

    @Implementation
    protected int getVolume(long ino, int index) {
        Players.Player p = player(ino);
        return p == null ? 0 : p.volume;
    }

    @Implementation
    protected boolean setVolume(long ino, long volume, int index) {
        Players.Player p = player(ino);
        if (p == null || volume < 0 || volume > MAX_VOLUME) return false;
        p.volume = (int) volume;
        p.reportVolume();
        return true;
    }

    @Implementation
    protected boolean volumeUp(long ino, long amount, int index) {
        return setVolume(ino, Math.min(MAX_VOLUME, getVolume(ino, index) + amount), index);
    }

    @Implementation
    protected boolean volumeDown(long ino, long amount, int index) {
        return setVolume(ino, Math.max(0, getVolume(ino, index) - amount), index);
    }

    @Implementation
    protected boolean isMute(long ino, int index) {
        Players.Player p = player(ino);
        return p != null && p.mute;
    }

    @Implementation
    protected boolean toggleMute(long ino, int index) {
        Players.Player p = player(ino);
        if (p == null) return false;
        p.mute = !p.mute;
        p.reportVolume();
        return true;
    }

    @Implementation
    protected int getCurrentState(long ino) {
        Players.Player p = player(ino);
        return p == null ? 0 : p.state;
    }

    @Implementation
    protected boolean play(long ino) {
        Players.Player p = player(ino);
        if (p == null) return false;
        if (p.input != null) return setState(p, Players.PLAYING);
        return playIndex(p, Math.max(p.current, 0));
    }

    @Implementation
    protected boolean resume(long ino) {
        return play(ino);
    }

    @Implementation
    protected boolean pause(long ino) {
        Players.Player p = player(ino);
        return p != null && p.state == Players.PLAYING && setState(p, Players.PAUSED);
    }

    @Implementation
    protected boolean stop(long ino) {
        return setState(player(ino), Players.STOPPED);
    }

    /** Whether the player plays its tuner's stream (a stream of its tuner server, ShadowCMediaServer). */
    private static boolean onTuner(Players.Player p) {
        return p != null && p.input == null && p.current >= 0 && p.current < p.queue.size()
                && ShadowCMediaFactory.field(p.queue.get(p.current), "tuner") != null;
    }

    @Implementation
    protected int setPlaybackRate(long ino, int rate) {
        Players.Player p = player(ino);
        if (p == null) return INVALID_NULL_ARG;
        p.settings.put("playbackRate", rate);
        if (Math.abs(rate) == 12 && onTuner(p) && p.setting("tunerSearchMode") == TunerConfigCapability.SearchMode.SM_MANUAL.getValue()) {
            ShadowCTunerConfigCapability.tune(p, Integer.signum(rate), false);
        }
        if (p.playbackObserver != null) CPlaybackObserverHandler.playbackRateChanged(p.playbackObserver, rate);
        return OK;
    }

    @Implementation
    protected int getPlaybackRate(long ino) {
        Players.Player p = player(ino);
        return p == null || !p.settings.containsKey("playbackRate") ? 1 : p.setting("playbackRate");
    }

    @Implementation
    protected boolean next(long ino, int repeat) {
        Players.Player p = player(ino);
        if (onTuner(p)) return ShadowCTunerConfigCapability.tune(p, 1, true);
        if (p == null || p.queue.isEmpty()) return false;
        int next = p.current + 1;
        return playIndex(p, next < p.queue.size() ? next : (p.mode != 0 ? 0 : -1));
    }

    @Implementation
    protected boolean prev(long ino) {
        Players.Player p = player(ino);
        if (onTuner(p)) return ShadowCTunerConfigCapability.tune(p, -1, true);
        return p != null && playIndex(p, p.current - 1);
    }

    @Implementation
    protected boolean isNextSupported(long ino) {
        Players.Player p = player(ino);
        return onTuner(p) || p != null && p.current + 1 < p.queue.size();
    }

    @Implementation
    protected boolean isPrevSupported(long ino) {
        Players.Player p = player(ino);
        return onTuner(p) || p != null && p.current > 0;
    }

    @Implementation
    protected int getPlaybackMode(long ino) {
        Players.Player p = player(ino);
        return p == null ? 0 : p.mode;
    }

    @Implementation
    protected void setPlaybackMode(long ino, int mode) {
        Players.Player p = player(ino);
        if (p == null) return;
        p.mode = mode;
        if (p.playbackObserver != null) CPlaybackObserverHandler.playQueueModeChanged(p.playbackObserver, mode);
    }

    @Implementation
    protected boolean getRandom(long ino) {
        Players.Player p = player(ino);
        return p != null && p.random;
    }

    @Implementation
    protected void setRandom(long ino, boolean random) {
        Players.Player p = player(ino);
        if (p != null) random(p, random);
    }

    /** The player shuffles or not, and tells its observer (its own setRandom and its queue's). */
    static void random(Players.Player p, boolean random) {
        p.random = random;
        if (p.playbackObserver != null) CPlaybackObserverHandler.randomChanged(p.playbackObserver, random);
    }

    @Implementation
    protected void setPlaybackObserver(long ino, PlaybackObserver observer) {
        Players.Player p = player(ino);
        if (p != null) p.playbackObserver = observer;
    }

    @Implementation
    protected int Play(long ino, long m) {
        return enqueue(ino, java.util.Collections.singletonList(m), false, true, true);
    }

    /** Playing one of the player's input streams (as its input server gives them) plays that input. */
    @Implementation
    protected int PlayNow(long ino, long m) {
        String input = ShadowCMediaFactory.field(m, "input");
        if (input != null) return PlayNowInput(ino, MediaServer.ServerInputs.valueOf(input).getValue(), m);
        if (!Catalog.radio(m).isEmpty()) return enqueue(ino, Catalog.radio(m), true, false, true); // a cloud radio station plays its tracks
        return enqueue(ino, java.util.Collections.singletonList(m), true, false, true);
    }

    @Implementation
    protected int PlayNext(long ino, long m) {
        return enqueue(ino, java.util.Collections.singletonList(m), true, false, false);
    }

    @Implementation
    protected int PlayLater(long ino, long m) {
        return enqueue(ino, java.util.Collections.singletonList(m), false, false, false);
    }

    @Implementation
    protected int PlayMedialist(long ino, long mlist) {
        return enqueue(ino, Players.list(mlist), false, true, true);
    }

    @Implementation
    protected int PlayNowMedialist(long ino, long mlist) {
        return enqueue(ino, Players.list(mlist), true, false, true);
    }

    @Implementation
    protected int PlayNextMedialist(long ino, long mlist) {
        return enqueue(ino, Players.list(mlist), true, false, false);
    }

    @Implementation
    protected int PlayLaterMedialist(long ino, long mlist) {
        return enqueue(ino, Players.list(mlist), false, false, false);
    }

    /** Plays one of the player's own inputs, if the settings file gives it that input. */
    @Implementation
    protected int PlayNowInput(long ino, int input, long m) {
        Players.Player p = player(ino);
        if (p == null) return INVALID_NULL_ARG;
        // a stream of another device's input server plays that device's input
        String owner = ShadowCMediaFactory.field(m, "owner");
        Players.Player source = owner == null ? p : Players.players.get(Integer.parseInt(owner));
        for (MediaServer.ServerInputs in : MediaServer.ServerInputs.values()) {
            if (in.getValue() == input && source.inputs.contains(in.name())) {
                p.input = in.name();
                p.settings.put("inputOwner", source.index);
                if (p.playbackObserver != null) CPlaybackObserverHandler.newEntry(p.playbackObserver, ShadowCMediaFactory.input(source, p.input), 0);
                setState(p, Players.PLAYING);
                return OK;
            }
        }
        return NOT_FOUND;
    }
}
