/*
 * Keeps one shared set of now-playing values (texts, art, entries, player state, volume, timing,
 * and which buttons show or are enabled) as a data-binding observable. Every set method stores its
 * value and then calls notifyChange, which tells each registered callback that every property
 * changed, so one update makes all bindings re-read. Most getters return a stored field, some
 * under names the transport bar reads. isVolumeFixed and isInfoAvailable instead work out their
 * answer from the current player or the queue item. Tap handlers do nothing when PlayerManager has
 * no current player. Otherwise volume, mute, skip and previous go to that player, the other
 * transport actions go to NowPlayManager's NowView, and favoritesClick goes to UserManager.
 */
package app.nowplay;

import android.net.Uri;

import androidx.databinding.BaseObservable;

import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.control.ui.now.NowView;

import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.source.MediaSource;
import app.source.ServiceWrapper;
import app.user.UserManager;

/**
 * What the now-playing bar and pages show, filled by the now-playing views and read by their
 * bindings (any change rebinds them all). Taps on the transport buttons go to the current player
 * or to NowPlayManager's NowView.
 * The transport bar's binding (PlayerControlsBinding) reads its buttons' states through getters
 * named otherwise: each of those answers what the binding feeds from it, as its comment says.
 */
public class NowPlayViewModel extends BaseObservable
{
    /**
     * The buttons transportItemTapped acts on; each constant has its own case in that switch.
     */
    public enum TransportItem
    {
        PLAY, FORWARD, BACK, REPEAT, SHUFFLE, FAVORITE, SCAN, THUMBUP, THUMBDOWN
    }

    /**
     * These names are the same as FavoriteState's, because getThumbState converts between the two
     * enums by constant name.
     */
    public enum ThumbState
    {
        DISABLED, NORMAL, HIGHLIGHT
    }

    /**
     * DISABLED is also the starting value, and while it holds, favoritesClick does nothing.
     */
    public enum FavoriteState
    {
        DISABLED, NORMAL, HIGHLIGHT
    }

    /**
     * Created on first use by getInstance; VolumeViewModel reads every shared value through it.
     */
    private static NowPlayViewModel instance;

    /**
     * Written only by onVolumeTrackingStarted and onVolumeTrackingStopped, neither of which calls
     * notifyChange, so observers learn of a change only when another setter notifies.
     */
    private boolean seekActive;

    /**
     * Synchronized, so two threads that ask at the same moment on first use still get a single
     * instance.
     */
    public static synchronized NowPlayViewModel getInstance()
    {
        if (instance == null)
        {
            instance = new NowPlayViewModel();
        }
        return instance;
    }

    /**
     * Each text field stays null until a view sets it, so anything that binds to these getters has
     * to accept null.
     */
    private String title = null;
    private String artist = null;
    private String album = null;
    private String description = null;
    private String playingText = null;
    private String secondaryText = null;
    private String coverUrl = null;
    private String sourceName = null;
    private String stationName = null;
    private String queueName = null;
    private String deviceName = null;
    private String mediaId = null;
    private String lastError = null;
    private Uri artUri = null;
    private MediaEntry currentEntry = null;
    private MediaEntry nextEntry = null;
    private MediaSource queueItem = null;
    private ServiceWrapper stationItem = null;
    /**
     * Starts as UNKNOWN rather than null, so a binding that reads the player state before any
     * update still gets a constant.
     */
    private MediaPlayer.PlayerState playerState = MediaPlayer.PlayerState.UNKNOWN;
    private PlayerController.RepeatMode repeatState = PlayerController.RepeatMode.NORMAL;
    private BaseThumbButton.ThumbState thumbUpButton = BaseThumbButton.ThumbState.NONE;
    private BaseThumbButton.ThumbState thumbDownButton = BaseThumbButton.ThumbState.NONE;
    private FavoriteState favoriteState = FavoriteState.DISABLED;
    /**
     * volume and volumeLevel are separate fields: onVolumeChanged updates only volume, and only
     * setVolumeLevel writes volumeLevel.
     */
    private int volume = 0;
    private int volumeLevel = 0;
    private int trackVolume = 0;
    private int elapsed = 0;
    private int duration = 0;
    private int seekPosition = 0;
    private int trackIndex = 0;
    private int trackCount = 0;
    private int queueIndex = 0;
    private int stationCount = 0;
    private int bannerHeight = 0;
    private boolean muted = false;
    private boolean mutedFlag = false;
    private boolean shuffleOn = false;
    private boolean buffering = false;
    private boolean playEnabled = false;
    private boolean canPrev = false;
    private boolean nextEnabled = false;
    private boolean forwardEnabled = false;
    private boolean seekEnabled = false;
    private boolean favoriteVisible = false;
    private boolean repeatVisible = false;
    private boolean shuffleVisible = false;
    private boolean scanVisible = false;
    private boolean thumbUpVisible = false;
    private boolean thumbDownVisible = false;
    private boolean liveStream = false;
    private boolean tvInput = false;
    private boolean infoEnabled = false;
    /**
     * This is the only flag that starts true, so isInfoBarHidden answers false until
     * setShowTrackInfo(false) is called.
     */
    private boolean showTrackInfo = true;
    private boolean groupPlayback = false;
    private boolean zonePlayback = false;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String value)
    {
        title = value;
        notifyChange();
    }

    public String getArtist()
    {
        return artist;
    }

    /**
     * Returns the same artist field as getArtist, for bindings that read a subtitle.
     */
    public String getSubtitle()
    {
        return artist;
    }

    public void setArtist(String value)
    {
        artist = value;
        notifyChange();
    }

    public void setAlbum(String value)
    {
        album = value;
        notifyChange();
    }

    public void setDescription(String value)
    {
        description = value;
        notifyChange();
    }

    public String getPlayingText()
    {
        return playingText;
    }

    public void setPlayingText(String value)
    {
        playingText = value;
        notifyChange();
    }

    public void setSecondaryText(String value)
    {
        secondaryText = value;
        notifyChange();
    }

    public String getCoverUrl()
    {
        return coverUrl;
    }

    public void setCoverUrl(String value)
    {
        coverUrl = value;
        notifyChange();
    }

    public void setSourceName(String value)
    {
        sourceName = value;
        notifyChange();
    }

    public String getStationName()
    {
        return stationName;
    }

    public void setStationName(String value)
    {
        stationName = value;
        notifyChange();
    }

    public void setQueueName(String value)
    {
        queueName = value;
        notifyChange();
    }

    /**
     * Returns the value given to setDeviceName; VolumeViewModel shows it as its header subtitle.
     */
    public String getName()
    {
        return deviceName;
    }

    public void setDeviceName(String value)
    {
        deviceName = value;
        notifyChange();
    }

    public String getMediaId()
    {
        return mediaId;
    }

    public void setMediaId(String value)
    {
        mediaId = value;
        notifyChange();
    }

    public void setLastError(String value)
    {
        lastError = value;
        notifyChange();
    }

    public Uri getArtUri()
    {
        return artUri;
    }

    /**
     * Returns the same field as getArtUri, for bindings that read an image Uri.
     */
    public Uri getImageUri()
    {
        return artUri;
    }

    public void setArtUri(Uri value)
    {
        artUri = value;
        notifyChange();
    }

    public MediaEntry getCurrentEntry()
    {
        return currentEntry;
    }

    public void setCurrentEntry(MediaEntry value)
    {
        currentEntry = value;
        notifyChange();
    }

    public MediaEntry getNextEntry()
    {
        return nextEntry;
    }

    public void setNextEntry(MediaEntry value)
    {
        nextEntry = value;
        notifyChange();
    }

    public MediaSource getQueueItem()
    {
        return queueItem;
    }

    public void setQueueItem(MediaSource value)
    {
        queueItem = value;
        notifyChange();
    }

    public ServiceWrapper getStationItem()
    {
        return stationItem;
    }

    public void setStationItem(ServiceWrapper value)
    {
        stationItem = value;
        notifyChange();
    }

    public MediaPlayer.PlayerState getPlayerState()
    {
        return playerState;
    }

    public void setPlayerState(MediaPlayer.PlayerState value)
    {
        playerState = value;
        notifyChange();
    }

    public PlayerController.RepeatMode getRepeatState()
    {
        return repeatState;
    }

    public void setRepeatState(PlayerController.RepeatMode value)
    {
        repeatState = value;
        notifyChange();
    }

    /** The thumbs-down button's state (the transport binding's seventh button). */
    public BaseThumbButton.ThumbState getThumbUpButton()
    {
        return thumbDownButton;
    }

    public void setThumbUpButton(BaseThumbButton.ThumbState value)
    {
        thumbUpButton = value;
        notifyChange();
    }

    /** The thumbs-up button's state (the transport binding's eighth button). */
    public BaseThumbButton.ThumbState getThumbDownButton()
    {
        return thumbUpButton;
    }

    public void setThumbDownButton(BaseThumbButton.ThumbState value)
    {
        thumbDownButton = value;
        notifyChange();
    }

    public void setFavoriteState(FavoriteState value)
    {
        favoriteState = value;
        notifyChange();
    }

    public int getVolume()
    {
        return volume;
    }

    public void setVolume(int value)
    {
        volume = value;
        notifyChange();
    }

    public int getVolumeLevel()
    {
        return volumeLevel;
    }

    public void setVolumeLevel(int value)
    {
        volumeLevel = value;
        notifyChange();
    }

    public void setTrackVolume(int value)
    {
        trackVolume = value;
        notifyChange();
    }

    public int getElapsedTime()
    {
        return elapsed;
    }

    public int getProgress()
    {
        return trackCount;
    }

    public void setElapsed(int value)
    {
        elapsed = value;
        notifyChange();
    }

    public int getProgressMax()
    {
        return duration;
    }

    public void setDuration(int value)
    {
        duration = value;
        notifyChange();
    }

    public void setSeekPosition(int value)
    {
        seekPosition = value;
        notifyChange();
    }

    public int getTrackIndex()
    {
        return trackIndex;
    }

    public int getImageResource()
    {
        return trackIndex;
    }

    public void setTrackIndex(int value)
    {
        trackIndex = value;
        notifyChange();
    }

    public void setTrackCount(int value)
    {
        trackCount = value;
        notifyChange();
    }

    public int getQueueIndex()
    {
        return queueIndex;
    }

    public void setQueueIndex(int value)
    {
        queueIndex = value;
        notifyChange();
    }

    public void setStationCount(int value)
    {
        stationCount = value;
        notifyChange();
    }

    public void setBannerHeight(int value)
    {
        bannerHeight = value;
        notifyChange();
    }

    public boolean isMuted()
    {
        return muted;
    }

    public void setMuted(boolean value)
    {
        muted = value;
        notifyChange();
    }

    public void setMutedFlag(boolean value)
    {
        mutedFlag = value;
        notifyChange();
    }

    /** The flag TuneInPage sets from its presets-only mode; the player's mute is isMuted. */
    public boolean isMutedFlag()
    {
        return mutedFlag;
    }

    /** Whether play/pause is enabled. */
    public boolean isShuffleOn()
    {
        return playEnabled;
    }

    public void setShuffleOn(boolean value)
    {
        shuffleOn = value;
        notifyChange();
    }

    /** Whether the thumbs-up button shows. */
    public boolean isBuffering()
    {
        return thumbUpVisible;
    }

    public void setBuffering(boolean value)
    {
        buffering = value;
        notifyChange();
    }

    /** Whether the scan button shows (previous and next then do not). */
    public boolean isPlayEnabled()
    {
        return scanVisible;
    }

    public void setPlayEnabled(boolean value)
    {
        playEnabled = value;
        notifyChange();
    }

    public void setCanPrev(boolean value)
    {
        canPrev = value;
        notifyChange();
    }

    /**
     * Writes the same canPrev field as setCanPrev, so whichever of the two runs last decides the
     * value.
     */
    public void setPreviousEnabled(boolean value)
    {
        canPrev = value;
        notifyChange();
    }

    public void setNextEnabled(boolean value)
    {
        nextEnabled = value;
        notifyChange();
    }

    public boolean isForwardEnabled()
    {
        return forwardEnabled;
    }

    public void setForwardEnabled(boolean value)
    {
        forwardEnabled = value;
        notifyChange();
    }

    public boolean isLeftContainerVisible()
    {
        return seekEnabled;
    }

    public void setSeekEnabled(boolean value)
    {
        seekEnabled = value;
        notifyChange();
    }

    public boolean isHeaderVisible()
    {
        return favoriteVisible;
    }

    public void setFavoriteVisible(boolean value)
    {
        favoriteVisible = value;
        notifyChange();
    }

    /** Whether shuffle is on. */
    public boolean isRepeatEnabled()
    {
        return shuffleOn;
    }

    public void setRepeatVisible(boolean value)
    {
        repeatVisible = value;
        notifyChange();
    }

    public void setShuffleVisible(boolean value)
    {
        shuffleVisible = value;
        notifyChange();
    }

    /** Whether the shuffle button shows. */
    public boolean isScanning()
    {
        return shuffleVisible;
    }

    /** Whether the scan button is enabled. */
    public boolean isAutoPlay()
    {
        return buffering;
    }

    public void setScanVisible(boolean value)
    {
        scanVisible = value;
        notifyChange();
    }

    public void setThumbUpVisible(boolean value)
    {
        thumbUpVisible = value;
        notifyChange();
    }

    public void setThumbDownVisible(boolean value)
    {
        thumbDownVisible = value;
        notifyChange();
    }

    public void setLiveStream(boolean value)
    {
        liveStream = value;
        notifyChange();
    }

    public void setTvInput(boolean value)
    {
        tvInput = value;
        notifyChange();
    }

    /** Whether More info opens: enabled for what plays, and a service's page tells about it. */
    public boolean isInfoAvailable()
    {
        // Nothing stores this answer; it is worked out on each read, so it changes after either
        // setInfoEnabled or setQueueItem, and both of those notify.
        return infoEnabled && MediaSource.getService(queueItem) != null;
    }

    public void setInfoEnabled(boolean value)
    {
        infoEnabled = value;
        notifyChange();
    }

    public void setShowTrackInfo(boolean value)
    {
        showTrackInfo = value;
        notifyChange();
    }

    public void setGroupPlayback(boolean value)
    {
        groupPlayback = value;
        notifyChange();
    }

    public void setZonePlayback(boolean value)
    {
        zonePlayback = value;
        notifyChange();
    }

    /**
     * The favourite button's state.
     */
    public ThumbState getThumbState()
    {
        // Converts by constant name; for example, FavoriteState.HIGHLIGHT becomes
        // ThumbState.HIGHLIGHT. A FavoriteState constant with no ThumbState of the same name would
        // make valueOf throw IllegalArgumentException.
        return ThumbState.valueOf(favoriteState.name());
    }

    /** Whether previous is enabled. */
    public boolean isThumbsUpOn()
    {
        return canPrev;
    }

    /** Whether the repeat button shows. */
    public boolean isThumbsDownOn()
    {
        return repeatVisible;
    }

    /** Whether next is enabled (fed as the old UI's forward button). */
    public boolean isThumbsEnabled()
    {
        return seekEnabled;
    }

    /** Whether the thumbs-down button shows. */
    public boolean isStopped()
    {
        return thumbDownVisible;
    }

    public boolean isInfoBarHidden()
    {
        // The inverse of showTrackInfo. Because that field starts true, the bar is shown until a
        // view turns track info off.
        return !showTrackInfo;
    }

    public boolean isVolumeFixed()
    {
        // With no current player this answers false, so the volume slider counts as adjustable; it
        // is fixed only when a player exists and reports no volume support.
        PlayerController player = PlayerManager.getCurrentPlayer();
        return player != null && !player.supportsVolume();
    }

    /**
     * True while the user drags the volume slider.
     */
    public boolean isSeekActive()
    {
        return seekActive;
    }

    public void onVolumeTrackingStarted()
    {
        seekActive = true;
    }

    public void onVolumeTrackingStopped()
    {
        seekActive = false;
    }

    public void onVolumeChanged(int progress, boolean fromUser)
    {
        // Progress changes that do not come from the user, such as the binding moving the slider
        // to a new volume, are ignored, so they are not sent back to the player.
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (fromUser && player != null)
        {
            player.setVolumeLevel(progress, 0);
            // The level is recorded here only after it has been sent to the player, and setVolume
            // notifies the bindings.
            setVolume(progress);
        }
    }

    public void onMuteClicked()
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        // The local muted flag flips only when toggleMute returns true. If it returns false, or
        // there is no player, the flag keeps its old value.
        if (player != null && player.toggleMute(0))
        {
            setMuted(!muted);
        }
    }

    /**
     * Adds the playing entry to the HEOS favourites.
     */
    public void favoritesClick()
    {
        // Nothing happens while the favourite button is DISABLED or nothing is playing. This
        // method never changes favoriteState itself; the highlight changes only when
        // setFavoriteState is called.
        if (favoriteState != FavoriteState.DISABLED && currentEntry != null)
        {
            UserManager.addToFavorites(currentEntry);
        }
    }

    /**
     * A transport button was tapped: the current player skips; play/pause, repeat, shuffle,
     * favourite, thumbs and scan go to the NowView that keeps them (NowPlayManager's), as its
     * buttons do in the old UI.
     */
    public void transportItemTapped(TransportItem item)
    {
        PlayerController player = PlayerManager.getCurrentPlayer();
        // With no current player, every tap is dropped, including the ones that would go to the
        // NowView.
        if (player == null)
        {
            return;
        }
        NowView now = NowPlayManager.getInstance().getNowView();
        switch (item)
        {
            case PLAY:
                now.togglePlayPause();
                break;
            case FORWARD:
                player.skipNext(0);
                break;
            case BACK:
                player.playPrevious();
                break;
            case REPEAT:
                now.cycleRepeat();
                break;
            case SHUFFLE:
                now.toggleShuffle();
                break;
            case FAVORITE:
                // The flag is true only when the queue item is the TIDAL or AWA constant, compared
                // by reference. A null queue item gives false.
                now.toggleFavorite(queueItem == MediaSource.TIDAL || queueItem == MediaSource.AWA);
                break;
            case THUMBUP:
                // Both thumbs pass true only when the queue item is the ELDANIX constant.
                now.onThumbUp(queueItem == MediaSource.ELDANIX);
                break;
            case THUMBDOWN:
                now.onThumbDown(queueItem == MediaSource.ELDANIX);
                break;
            case SCAN:
                now.scan();
                break;
            // The default case is never reached with the current enum, because every TransportItem
            // constant has a case above.
            default:
                break;
        }
    }

    /**
     * Same behaviour as transportItemTapped, under a second name for bindings.
     */
    public void transportItemTapped2(TransportItem item)
    {
        transportItemTapped(item);
    }
}
