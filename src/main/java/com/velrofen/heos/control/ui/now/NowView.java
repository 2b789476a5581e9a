/*
 * Runs the now-playing bottom bar: for each media source it picks the transport buttons, inflates
 * them into a weighted pool, and keeps their icons, enablement and glow in step with player,
 * tuner, service and zone callbacks. Each update goes either to the local views or, when isLocalUi
 * is false, to the NowPlayViewModel singleton. refreshNowPlaying compares the source, service
 * presence and media id with cached values to decide whether buildButtons rebuilds, then refreshes
 * ratings, the info button and the play/queue flip side. initViews must run before bind, because
 * bind's registerListeners uses the volume layer and zone listener created there. Rating taps
 * share one pending flag, and 15-second skips are batched on a background thread.
 */
package com.velrofen.heos.control.ui.now;

import app.albumart2.AlbumArtProvider;
import app.albumart2.AlbumArtTask;
import app.albumart2.ArtUtils;
import analytics.AnalyticsEvent;
import analytics.ControlEventReport;
import analytics.EventParam;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;
import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.cinema.CinemaMoreScreen;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.AvrZoneWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.TunerConfigWrapper;
import app.devices.CapabilityProvider;
import app.devices.EventType;
import app.devices.HostProvider;
import app.media.pages.MoreUPnPPage;
import app.moreinfo.MoreInfoPage;
import nowplaying2.NowPage;
import nowplaying2.RatingCache;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.source.IHeartSource;
import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.analytics.Analytics;
import app.tuner.MoreTunerScreen;
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ButtonId;
import app.util.ContextRegistry;
import app.util.DisplayInfo;
import app.util.InterruptManager;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;
import app.nowplay.NowPlayViewModel;
import app.volume.NowPlayingVolumeControl;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.TunerConfigCapability;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.BaseThumbButton;
import com.velrofen.heos.control.ui.ViewContainer;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootDialogBuilder;
import com.velrofen.heos.phone.R;

import java.util.Locale;
import app.devices.SoundbarDevice;

/**
 * The operations in the NowView bottom bar.
 */
public class NowView extends BaseDataView implements PlayerController.PlayerObserver2,
        InterruptManager.InterruptListener, ServiceProvider.ServiceChangeListener,
        ServiceProvider.ServiceSessionListener, TunerConfigWrapper.TunerListener {

    /**
     * When false, the state goes to the NowPlayViewModel instead of the local views.
     */
    public boolean isLocalUi = true;

    /**
     * Background thread that applies batched 15-second skips. It is non-null only while a round
     * runs, and it is read and written only under this object's monitor, so at most one
     * accumulator runs at a time.
     */
    private Thread seekThread;
    /**
     * Net count of 15-second steps requested by taps, positive for forward and negative for back.
     * Taps add to it under the monitor and the accumulator reads it without the monitor, hence
     * volatile.
     */
    private volatile int seekPending;
    /**
     * Snapshot of seekPending that the accumulator takes before each 500 ms sleep. If the two
     * still match after waking, no tap arrived during the sleep and the steps are applied.
     */
    private volatile int seekApplied;
    protected ConstraintLayout topLayout;
    /**
     * Container in which the play view, cinema play view, queue and tuner queue are swapped
     * through ViewHandlerProvider. getSource().getChild() records which one is showing.
     */
    protected ViewContainer animatorContainer;
    /**
     * Volume layer created in initViews. It gets the first chance in isBound and receives volume
     * callbacks in local mode. onCancel releases and nulls it, and onRecycled destroys it.
     */
    protected NowPlayingVolumeControl layerController;
    protected ImageButton emptyButton;   // place holder when nothing visible
    protected FavoriteButton favoriteButton;       // the favorite
    protected ImageView originLogo;             // optional logo
    protected TextView queueCaption;
    protected ImageButton infoButton;           // when there is alot more to reveal
    protected PlayButton stopButton;              // only for CD
    protected PlayButton playPauseButton;         // play or pause or stop button
    protected RewindButton rewindButton;        // skip to previous
    protected ForwardButton forwardButton;      // skip to next
    protected ShuffleButton shuffleButton;
    protected RepeatButton repeatButton;
    protected ImageButton tunerBandButton;
    protected ImageButton tunerModeButton;
    protected TextView scanButton;
    protected ThumbUpButton thumbUpButton;
    protected ThumbDownButton thumbDownButton;
    protected ImageButton podcastRewindButton;
    protected ImageButton podcastForwardButton;
    /**
     * Row that buildButtons empties and refills. Each child gets weight 1 and width 0, so however
     * many buttons a source needs, they share the width equally.
     */
    protected LinearLayout buttonPool;
    /**
     * Toggles between the play and queue sides. On the play side it shows the queue icon; on the
     * queue side it shows art of the next entry. Its id is replaced in initViews.
     */
    protected ImageButton flipButton;
    /**
     * Brought to the front when the volume layer collapses.
     */
    protected View mainLayer;
    protected View volumesScroll;
    /**
     * buildButtons resets its layout weight depending on whether the button pool is shown.
     */
    protected View bottomBar;

    /**
     * Last computeTvInput result, stored as 1 for true and -1 for false, and 0 before the first
     * call. It is used only to log the result when it changes.
     */
    private int tvInputState;
    /**
     * Time of the last accepted play/pause tap, checked against pressThrottleMs. It starts at 0,
     * so the first tap always passes.
     */
    private long lastPlayPauseTime;

    /**
     * Times of the last accepted previous and next taps. previousTrack and skipNext compare
     * against them and update them only when a tap is accepted.
     */
    private long lastRewindTime;
    private long lastForwardTime;
    /**
     * In previousTrack for the SPOTIFY source, a local progress of at least this many milliseconds
     * restarts the track instead of going back.
     */
    private final long rewindRestartMs = 3000L;
    /**
     * Minimum gap between accepted previous taps for the SPOTIFY source.
     */
    private final long rewindThrottleMs = 100L;
    /**
     * Minimum gap between accepted previous taps for every other source, and between all accepted
     * next taps.
     */
    private final long skipThrottleMs = 2000L;
    /**
     * Minimum gap between accepted play/pause taps.
     */
    private final long pressThrottleMs = 1000L;
    /**
     * Zone event listener built in initZoneListener and registered in registerListeners.
     * clearZoneListener drops it during onCancel.
     */
    private CapabilityProvider zoneListener;
    /**
     * Media key of the entry last shown on the flip side. refreshNowPlaying redraws the flip side
     * only when the new key differs or the refresh is forced.
     */
    private String lastTitle = "";

    /**
     * Pixel size of flip-side album art, read from resources in bind. It is static, so all
     * instances share it.
     */
    private static int albumArtSize;
    /**
     * Station loaded by loadStation for the current iHeart stream. A non-null value makes the scan
     * button active, and it is the station that scan plays.
     */
    private Station station;
    /**
     * MD_ID of the stream seen at the last refresh. It is compared to detect an AMAZON media
     * change, and refreshStationIfNeeded uses it to decide whether to reload the station.
     */
    private String lastMediaId;
    /**
     * True from the moment a thumb or favorite request is sent until its success or failure
     * callback runs. While it is set, further thumb and favorite taps are ignored.
     */
    protected boolean thumbActionPending = false;
    /**
     * Whether the source at the last refresh had a service. Together with lastSource, it decides
     * whether the button pool must be rebuilt.
     */
    private boolean lastHasService;
    /**
     * Shared by the forward and rewind long presses. While a scan rate is active, a second long
     * press of either kind is ignored, and only an ACTION_UP clears the flag.
     */
    private boolean isFastForwarding = false;
    private MediaSource lastSource = null;  // for detecting source change

    /**
     * Listeners are kept in fields so that each rebuild attaches the same instances and
     * clearButtons can detach them.
     */
    private View.OnClickListener shuffleClickListener = v -> toggleShuffle();
    private View.OnClickListener repeatClickListener = v -> cycleRepeat();
    private View.OnClickListener playPauseClickListener = v -> togglePlayPause();
    private View.OnClickListener forwardClickListener = v -> skipNext();
    /**
     * Returns false so the touch is not consumed and the button still gets its click and
     * long-click handling; only the release ends a scan.
     */
    private View.OnTouchListener forwardTouchListener = (v, event) -> {
        endFastForward(event);
        return false;
    };
    private View.OnClickListener rewindClickListener = v -> previousTrack();
    private View.OnTouchListener rewindTouchListener = (v, event) -> {
        endRewind(event);
        return false;
    };
    private View.OnClickListener tunerBandClickListener = v -> cycleTunerBand();
    private View.OnClickListener tunerModeClickListener = v -> cycleTunerMode();
    private View.OnClickListener scanClickListener = v -> scan();
    private View.OnClickListener podcastRewindClickListener = v -> skipBack15();
    private View.OnClickListener podcastForwardClickListener = v -> skipForward15();
    private View.OnClickListener stopClickListener = v -> stopPlayback();
    protected View.OnClickListener infoClickListener = v -> openMoreInfo();

    /**
     * @param ctx -
     * @param attrs -
     */
    public NowView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    /**
     * Instantiates a new now view.
     *
     * @param ctx the ctx
     */
    public NowView(Context ctx) {
        super(ctx);
    }


    /**
     * Shows the logo of the source, or a caption when the source has no logo.
     *
     * @param source - the source; the current entry's source when null
     */
    private void updateOriginLogo(MediaSource source) {
        // A null source is resolved from the active player's current entry. With no player or no
        // entry it stays null, and the lookup below receives null.
        if (source == null) {
            PlayerController nowController = PlayerManager.getActivePlayer();

            if (nowController != null) {
                MediaEntry entry = nowController.getCurrentEntry();

                if (entry != null) {
                    source = MediaSource.getSource(entry);
                }
            }
        }

        // R.drawable.empty marks a source with no logo. In that case the caption path shows a
        // title from getSourceTitle instead.
        int source_logo = getSourceLogoRes(source);

        if (source_logo != R.drawable.empty) {
            showLogo(source_logo);
        } else {
            showCaption(getSourceTitle(source));
        }
    }

    /**
     * Load album art.
     *
     * @param entry the entry
     */
    private void loadAlbumArt(final MediaEntry entry) {
        MediaSource source = MediaSource.getSource(entry);
        // Input sources with a fixed icon get that icon on the flip button and no art request.
        int resId = ArtUtils.getInputIcon(source);

        if (resId != 0) {
            flipButton.setImageResource(resId);
            return;
        }
        showFallbackArt(entry); // first try fall back art

        // The fallback is drawn first so the flip button is not blank while the asynchronous
        // request is pending. With no entry, only the fallback is shown.
        if (entry != null) {
            final int size = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.size_navbar_album_art);
            // The task's callbacks route results through showAlbumArtUri and showFallbackArt. Both
            // check that the view is active and which side is showing before touching the flip
            // button.
            AlbumArtTask imageTask = new AlbumArtTask(entry, AlbumArtTask.ArtScreen.NOW_FLIP) {
                @Override
                public void onImageReady(String url) {
                    AppLog.logInfo("AlbumArt", String.format(Locale.US, "NowView: Flip: got Image %s", url));
                    Uri uri = Uri.parse(url);
                    showAlbumArtUri(uri);
                }

                @Override
                public boolean isValidFor(Media item) {
                    // Validity depends only on whether this view is active; the item is not
                    // compared.
                    return isActive();
                }

                @Override
                public void onNoImage() {
                    AppLog.logInfo("AlbumArt", "NowView: Flip: no Image");
                    // When no art is available, the fallback drawn earlier is drawn again for the
                    // same entry.
                    showFallbackArt(entry);
                }

                @Override
                public String getSubtype() {
                    return "GetImageTask[NOW:FLIP]";
                }
            };
            AppLog.logInfo("AlbumArt", String.format(Locale.US, "NowView: Flip: schedule %d px for %s", size, entry.getTitle()));
            AlbumArtProvider.requestAlbumArt(imageTask);
        }
    }


    /**
     * Returns false whenever this view handles the step itself: an open volume layer is closed, or
     * the queue side is flipped back to the play view. The base result applies only on the play
     * side with no open layer.
     */
    @Override
    public boolean isBound() {
        // an open volume layer takes the back press first
        if (layerController.handleBackPress()) {
            return false;
        }

        // If the queue side is showing, flip back to the play view
        if (isQueueVisible()) {
            loadPlayView();

            return false;
        } else {
            return super.isBound();
        }
    }

    /**
     * Checks if is queue visible.
     *
     * @return true, if is queue visible
     */
    private boolean isQueueVisible() {
        // Both parts require isLocalUi, since isTunerQueueVisible checks it too. In view-model
        // mode the queue is therefore never considered visible, and the play-side paths are always
        // taken.
        return (isLocalUi && (getSource().getChild() instanceof QueueView.QueueViewFactory)) || isTunerQueueVisible();
    }

    /**
     * @param server -
     */
    private boolean isServerLocal(MediaServer server) {
        // A null server, or one that MediaSearch cannot find by id, counts as not local.
        boolean isServerLocal = false;

        if (server != null) {
            MediaSearchResult result = MediaSearch.findServerById(server.getId());
            if (result != null) {
                isServerLocal = result.isLocal();
            }
        }

        return isServerLocal;
    }

    /**
     * @return -
     */
    private boolean isPlayingOnThisPhone() {
        // Checked only when the player has no current stream. Three candidates are tried in order:
        // the current entry, the queue's current item, and the queue item at the current index.
        // The first one whose server is local ends the search.
        PlayerController activePlayer = PlayerManager.getActivePlayer();
        boolean islocal = false;

        if (activePlayer != null) {
            MediaEntry entry = null;
            PlayQueue queue = null;

            if (activePlayer.getCurrentStream() == null) { // not playing a stream locally
                entry = activePlayer.getCurrentEntry();
                if (entry != null) {
                    MediaServer currentMediaServer = entry.getMediaServer();
                    islocal |= isServerLocal(currentMediaServer);
                }

                if (!islocal) {
                    queue = activePlayer.getPlayQueue();
                    if (queue != null) {
                        Media current = queue.getCurrent();
                        if (current != null) {
                            MediaServer currentMediaServer = current.getMediaServer();
                            islocal |= isServerLocal(currentMediaServer);
                        }

                        if (!islocal) {
                            // The queue index is a long and is narrowed to int for the lookup.
                            Media byIndex = queue.getEntryByIndex((int) queue.getCurrentIndex());
                            if (byIndex != null) {
                                MediaServer currentMediaServer = byIndex.getMediaServer();
                                islocal |= isServerLocal(currentMediaServer);
                            }
                        }
                    }
                }
            }
        }

        return islocal;
    }

    /**
     * Update play button.
     *
     * @param state the state
     * @param isService - true when playback can be paused rather than stopped
     */
    protected void updatePlayButton(MediaPlayer.PlayerState state, boolean isService) {
        AppLog.logInfo("Now", String.format("setPlayButtonResource %s", state.name()));

        // i.e. set the pause or play icons
        switch (state) {
            // While playing, a source that cannot be paused shows stop and one that can shows
            // pause. The view id changes along with the icon, so the id always names the action on
            // display.
            case PLAYING:
                if (isLocalUi) {
                    if (playPauseButton != null) {
                        if (!isService) {
                            playPauseButton.showStop();
                            playPauseButton.setId(R.id.now_playing_transport_stop);
                        } else {
                            playPauseButton.showPause();
                            playPauseButton.setId(R.id.now_playing_transport_pause);
                        }
                    }
                }
                break;
            // Every other state, including UNKNOWN, shows play.
            default:
                if (isLocalUi) {
                    if (playPauseButton != null) {
                        playPauseButton.showPlay();
                        playPauseButton.setId(R.id.now_playing_transport_play);
                    }
                }
                break;
        }

        // In view-model mode only the raw state is forwarded; isService is not used there.
        if (!isLocalUi) {
            NowPlayViewModel.getInstance().setPlayerState(state);
        }
    }

    /**
     * Either argument may be null. The controller falls back to the active player. The state falls
     * back to that player's state, or to UNKNOWN (shown as play) when there is no player.
     */
    private void refreshPlayState(final MediaPlayer.PlayerState state, PlayerController nowController) {
        if (nowController == null) {
            nowController = PlayerManager.getActivePlayer();
        }

        MediaPlayer.PlayerState playerState;

        if (state == null) {
            if (nowController != null) {
                playerState = nowController.getPlayerState();
            } else {
                playerState = MediaPlayer.PlayerState.UNKNOWN;
            }
        } else {
            playerState = state;
        }

        // Pause versus stop is decided by ServiceProvider.isMediaPlayable for the same controller.
        updatePlayButton(playerState, ServiceProvider.isMediaPlayable(nowController));
    }

    /**
     * True only when the current player's device passes one of the soundbar model checks and
     * computeTvInput reports a TV input. buildButtons then hides the button pool.
     */
    private boolean isCinemaSource() {
        SoundbarDevice controller = DeviceRegistry.getDevice(AppPreferences.getCurrentPlayerId());
        boolean isCinemaSource = controller != null
                && (
                        controller.isHeosHomeCinema() ||
                                controller.isDenonBar550() ||
                                controller.isHeoseBar() ||
                                controller.isDt3dMini() ||
                                controller.isDt3dWide() ||
                                controller.isDenonBar550()
                )
                && computeTvInput();

        return isCinemaSource;
    }

    /**
     * True for a device that reports an AVR model. getSourceTitle then skips all source-specific
     * titles.
     */
    private boolean isRemoteSource() {
        SoundbarDevice controller = DeviceRegistry.getDevice(AppPreferences.getCurrentPlayerId());
        boolean isRemoteSource = controller != null && controller.isAvrModel();

        return isRemoteSource;
    }

    /**
     * True only when a player exists and supports neither previous nor next. With no controller or
     * no player it returns false. updateThumbs uses it as the ad signal for Alexa stations on
     * PANDORA.
     */
    private boolean isNoSkipPlayer() {
        boolean canSkipFwdAndSkipBack = true;
        PlayerController activePlayerController = PlayerManager.getActivePlayer();

        if (activePlayerController != null) {
            MediaPlayer mp = activePlayerController.getPlayer();
            if (mp != null) {
                canSkipFwdAndSkipBack = mp.isPrevSupported() || mp.isNextSupported();
            }
        }

        return !canSkipFwdAndSkipBack;
    }


    /**
     * An isFy20PlusAvr or isFy22PlusAvr device with a quick-select value counts as a zone source,
     * and buildButtons hides the button pool for it.
     */
    private boolean isAvrZoneSource() {
        SoundbarDevice controller = DeviceRegistry.getDevice(AppPreferences.getCurrentPlayerId());
        boolean isZone = controller != null && (controller.isFy20PlusAvr()
                || controller.isFy22PlusAvr()) && controller.getQuickSelect() != null;

        return isZone;
    }

    /**
     * The refresh is not forced, so the flip side redraws only if the next entry's key changed.
     */
    @Override
	public void onPlayQueueUpdated() {
		refreshNowPlaying(false);
	}


    /**
     * The three flags select checks. checkQueueEntryType disables thumbs unless the entry is a
     * music track with a title. checkFeedback requires MD_ALLOW_FEEDBACK. noAds disables thumbs
     * during an ad. Thumbs are enabled only if every active check passes and demo mode is off; the
     * cached rating then picks the highlight. entry must be non-null whenever a check reads it.
     */
    private void updateThumbs(MediaEntry entry, boolean checkFeedback, boolean noAds, boolean checkQueueEntryType) {
        boolean noThumbs;
        boolean isDemoMode = DeviceController.isDemoMode();
        boolean allowed = true;
        boolean hasAd = false;

        if (checkQueueEntryType) {
            noThumbs = !entry.isMusicTrack() || TextFormat.isEmpty(entry.getTitle());
        }else {
            noThumbs = false;
        }

        if (checkFeedback) {
            allowed = entry.getBoolMetadata(Media.MetadataKey.MD_ALLOW_FEEDBACK);
        }

        if (noAds) {
            // For an Alexa station on PANDORA, no MD_AD flag is read. Instead, a player that can
            // skip in neither direction is treated as playing an ad.
            if (MediaSource.getSource(entry) == MediaSource.PANDORA && MediaSource.isAlexaStation(entry)) {
                hasAd = isNoSkipPlayer();
            }else {
                hasAd = entry.getBoolMetadata(Media.MetadataKey.MD_AD);
            }
        }

        int rating = RatingCache.getRating(entry);

        if (isLocalUi) {
            if (this.thumbUpButton != null && this.thumbDownButton != null) {
                // Example: PANDORA content outside Alexa passes all three flags. A non-music
                // entry, an entry without MD_ALLOW_FEEDBACK, or one flagged MD_AD therefore leaves
                // both buttons DISABLED.
                if (allowed && !hasAd && !noThumbs && !isDemoMode) {
                    applyThumbState(rating);
                } else {
                    this.thumbUpButton.setState(BaseThumbButton.ThumbState.DISABLED);
                    this.thumbDownButton.setState(BaseThumbButton.ThumbState.DISABLED);
                }
            }
        }else {
            if (allowed && !hasAd && !noThumbs && !isDemoMode) {
                applyThumbState(rating);
            } else {
                NowPlayViewModel.getInstance().setThumbUpButton(BaseThumbButton.ThumbState.DISABLED);
                NowPlayViewModel.getInstance().setThumbDownButton(BaseThumbButton.ThumbState.DISABLED);
            }
        }
    }

    /**
     * Maps the sign of the rating. Above 0 highlights thumb up, below 0 highlights thumb down, and
     * 0 leaves both NORMAL. For example, -1 from a thumb-down tap shows up as NORMAL and down as
     * HIGHLIGHT. Local mode also requires an active view and both buttons.
     */
    private void applyThumbState(final int rating) {
        if (isLocalUi) {
            if (isActive() && this.thumbUpButton != null && this.thumbDownButton != null) {
                if (rating > 0) {
                    this.thumbUpButton.setState(BaseThumbButton.ThumbState.HIGHLIGHT);
                    this.thumbDownButton.setState(BaseThumbButton.ThumbState.NORMAL);
                } else if (rating < 0) {
                    this.thumbUpButton.setState(BaseThumbButton.ThumbState.NORMAL);
                    this.thumbDownButton.setState(BaseThumbButton.ThumbState.HIGHLIGHT);
                } else {
                    this.thumbUpButton.setState(BaseThumbButton.ThumbState.NORMAL);
                    this.thumbDownButton.setState(BaseThumbButton.ThumbState.NORMAL);
                }
            }
        }else {
            if (rating > 0) {
                NowPlayViewModel.getInstance().setThumbUpButton(BaseThumbButton.ThumbState.HIGHLIGHT);
                NowPlayViewModel.getInstance().setThumbDownButton(BaseThumbButton.ThumbState.NORMAL);
            } else if (rating < 0) {
                NowPlayViewModel.getInstance().setThumbUpButton(BaseThumbButton.ThumbState.NORMAL);
                NowPlayViewModel.getInstance().setThumbDownButton(BaseThumbButton.ThumbState.HIGHLIGHT);
            } else {
                NowPlayViewModel.getInstance().setThumbUpButton(BaseThumbButton.ThumbState.NORMAL);
                NowPlayViewModel.getInstance().setThumbDownButton(BaseThumbButton.ThumbState.NORMAL);
            }
        }
    }

    /**
     * Success callback of a thumb-up request: the optimistic rating already shown is kept, and
     * only the pending flag is cleared.
     */
    private void clearThumbUpPending() {
        this.thumbActionPending = false;
    }

    private void clearThumbDownPending() {
        this.thumbActionPending = false;
    }

    /**
     * Failure callback: clears the pending flag, empties the whole rating cache rather than one
     * entry, and redraws using the rating captured before the tap.
     */
    private void rollbackThumbUp(int rating) {
        this.thumbActionPending = false;
        RatingCache.clearCache();
        applyThumbState(rating);
    }

    private void rollbackThumbDown(int rating) {
        this.thumbActionPending = false;
        RatingCache.clearCache();
        applyThumbState(rating);
    }

    /**
     * Update scan button.
     */
    private void updateScanButton() {
        // Scan is drawn at full alpha only after a station has been loaded.
        setScanAlpha(station != null);
    }

    /**
     * @param dw -
     */
    private void equalizeButtonWeight(View dw) {
        // Relies on the view already being in buttonPool. Inflating with a null root leaves no
        // layout params, and addView supplies LinearLayout params, so every add method calls
        // addView first. Width 0 with weight 1 splits the row equally; for example, five buttons
        // each take a fifth.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dw.getLayoutParams();
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.weight = 1.0f;                 // a string of these will equal each other in weight
        params.width = 0;               // do not ask for width; stick with weight
        dw.setLayoutParams(params);
    }

    /**
     * Inflated without a parent, then attached to the pool. The initial shuffle state is copied
     * from the active player so the icon is right before any callback arrives. In view-model mode
     * only visibility and state flags are set.
     */
    private ShuffleButton addShuffleButton() {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_shuffle, null);
            shuffleButton = (ShuffleButton) view.findViewById(R.id.shuffle);
            shuffleButton.setOnClickListener(shuffleClickListener);
            buttonPool.addView(view);
            equalizeButtonWeight(view);
            PlayerController controller = PlayerManager.getActivePlayer();
            if (controller != null) {
                shuffleButton.setShuffled(controller.isRandom());
            }
        } else {
            NowPlayViewModel.getInstance().setShuffleVisible(true);
            PlayerController controller = PlayerManager.getActivePlayer();
            if (controller != null) {
                NowPlayViewModel.getInstance().setShuffleOn(controller.isRandom());
            }
        }
        return shuffleButton;
    }

    /**
     * Reuses the play button layout with the stop icon forced on. buildButtons adds it only for CD
     * music.
     */
    private PlayButton addStopButton() {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_play, null);
            stopButton = (PlayButton) view.findViewById(R.id.play);
            stopButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            stopButton.showStop();
            stopButton.setEnabled(true);
            stopButton.setOnClickListener(stopClickListener);
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        } else {
            NowPlayViewModel.getInstance().setPlayEnabled(true);
        }
        return stopButton;
    }

    /**
     * Starts DISABLED until updateThumbs or applyThumbState sets a real state. For the ELDANIX
     * source the listener passes blocking true, which changes both the analytics label and the
     * rating transitions in onThumbDown.
     */
    private ThumbDownButton addThumbDownButton(MediaSource source) {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.generic_thumb_down_button, null);
            thumbDownButton = (ThumbDownButton) view.findViewById(R.id.thumb_down_button);
            thumbDownButton.setState(BaseThumbButton.ThumbState.DISABLED);
            thumbDownButton.setMode(source);
            if (source == MediaSource.ELDANIX) {
                thumbDownButton.setOnClickListener(new ThumbDownClickListener(true));
            } else {
                thumbDownButton.setOnClickListener(new ThumbDownClickListener(false));
            }
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        } else {
            NowPlayViewModel.getInstance().setThumbDownVisible(true);
            NowPlayViewModel.getInstance().setThumbDownButton(BaseThumbButton.ThumbState.DISABLED);
        }
        return thumbDownButton;
    }

    /**
     * Set up the same way as the thumb-down button. For ELDANIX, blocking true changes the rating
     * transitions in onThumbUp.
     */
    private ThumbUpButton addThumbUpButton(MediaSource source) {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.generic_thumb_up_button, null);
            thumbUpButton = (ThumbUpButton) view.findViewById(R.id.thumb_up_button);
            thumbUpButton.setState(BaseThumbButton.ThumbState.DISABLED);
            thumbUpButton.setMode(source);
            if (source == MediaSource.ELDANIX) {
                thumbUpButton.setOnClickListener(new ThumbUpClickListener(true));
            } else {
                thumbUpButton.setOnClickListener(new ThumbUpClickListener(false));
            }
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        } else {
            NowPlayViewModel.getInstance().setThumbUpVisible(true);
            NowPlayViewModel.getInstance().setThumbUpButton(BaseThumbButton.ThumbState.DISABLED);
        }
        return thumbUpButton;
    }

    /**
     * The icon shows manual or auto search. On the DAB band, the mode button is dimmed to alpha 25
     * out of 255. Without a tuner the layout's default icon stays. View-model mode adds nothing.
     */
    private void addTunerModeButton() {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_tuner, null);
            tunerModeButton = (ImageButton) view.findViewById(R.id.tuner_button);
            TunerConfigWrapper tuner = getTunerConfig();
            if (tuner != null) {
                if (tuner.getSearchMode() == TunerConfigCapability.SearchMode.SM_MANUAL) {
                    tunerModeButton.setImageResource(R.drawable.tuner_icon_manual);
                } else {
                    tunerModeButton.setImageResource(R.drawable.tuner_icon_auto);
                }
                TunerConfigCapability.TunerBand band = tuner.getTunerBand();
                ArtUtils.setViewAlpha(tunerModeButton, band != TunerConfigCapability.TunerBand.BAND_DAB ? 255 : 25);
            }
            tunerModeButton.setOnClickListener(tunerModeClickListener);
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        }
    }

    /**
     * AM and FM get their own icons, and any other band gets the DAB icon. Without a tuner the
     * layout's icon stays.
     */
    private void addTunerBandButton() {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_tuner, null);
            tunerBandButton = (ImageButton) view.findViewById(R.id.tuner_button);
            TunerConfigWrapper tuner = getTunerConfig();
            if (tuner != null) {
                TunerConfigCapability.TunerBand band = tuner.getTunerBand();
                if (band == TunerConfigCapability.TunerBand.BAND_AM) {
                    tunerBandButton.setImageResource(R.drawable.tuner_icon_am);
                } else if (band == TunerConfigCapability.TunerBand.BAND_FM) {
                    tunerBandButton.setImageResource(R.drawable.tuner_icon_fm);
                } else {
                    tunerBandButton.setImageResource(R.drawable.tuner_icon_dab);
                }
            }
            tunerBandButton.setOnClickListener(tunerBandClickListener);
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        }
    }

    /**
     * A placeholder with no listener. buildButtons uses it to keep the shuffle slot for AMAZON
     * players that cannot queue AMAZON media.
     */
    private ImageButton addEmptyButton() {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_empty, null);
            emptyButton = (ImageButton) view.findViewById(R.id.empty_button);
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        }
        return emptyButton;
    }

    /**
     * The listener captures isStarStyle when it is created; toggleFavorite uses that value only to
     * choose the analytics label.
     */
    private FavoriteButton addFavoriteButton(MediaSource source) {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.generic_favorite_button, null);
            favoriteButton = (FavoriteButton) view.findViewById(R.id.fav_button);
            favoriteButton.setSource(source);
            favoriteButton.setState(BaseThumbButton.ThumbState.NORMAL);
            favoriteButton.setOnClickListener(new FavoriteClickListener(favoriteButton.isStarStyle()));
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        } else {
            NowPlayViewModel.getInstance().setFavoriteVisible(true);
            NowPlayViewModel.getInstance().setFavoriteState(NowPlayViewModel.FavoriteState.NORMAL);
        }
        return favoriteButton;
    }

    /**
     * manualTuner is true only for HIFI_TUNER in manual search mode. In that case, as for
     * CD_MUSIC, a long press starts a scan at rate 12 and the touch listener ends it on release.
     * Other sources get only the click action.
     */
    private ForwardButton addForwardButton(MediaSource source) {
        TunerConfigWrapper tuner = getTunerConfig();
        boolean manualTuner = tuner != null && source == MediaSource.HIFI_TUNER
                && tuner.getSearchMode() == TunerConfigCapability.SearchMode.SM_MANUAL;
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_forward, null);
            forwardButton = (ForwardButton) view.findViewById(R.id.fast_forward);
            forwardButton.setOnClickListener(forwardClickListener);
            if (source == MediaSource.CD_MUSIC || manualTuner) {
                forwardButton.setOnLongClickListener(new ForwardLongClickListener(manualTuner ? "Tuner search up" : "CD forward"));
                forwardButton.setOnTouchListener(forwardTouchListener);
            }
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        } else {
            NowPlayViewModel.getInstance().setSeekEnabled(true);
        }
        return forwardButton;
    }

    /**
     * refreshPlayState runs after the button exists, so its icon matches the current player state
     * at once.
     */
    private PlayButton addPlayPauseButton() {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_play, null);
            playPauseButton = (PlayButton) view.findViewById(R.id.play);
            playPauseButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            playPauseButton.setOnClickListener(playPauseClickListener);
            buttonPool.addView(view);
            equalizeButtonWeight(view);
            refreshPlayState(null, null);
        } else {
            NowPlayViewModel.getInstance().setPlayEnabled(true);
        }
        return playPauseButton;
    }

    /**
     * Reuses the rewind layout and its R.id.rewind view with a podcast-forward image. Each click
     * queues one 15-second forward step.
     */
    private void addPodcastForwardButton() {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_rewind, null);
            podcastForwardButton = (ImageButton) view.findViewById(R.id.rewind);
            podcastForwardButton.setImageResource(R.drawable.now_playing_controls_podcast_forward);
            podcastForwardButton.setOnClickListener(podcastForwardClickListener);
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        }
    }

    /**
     * Same layout as the podcast forward button, with a rewind image. Each click queues one
     * 15-second step back.
     */
    private void addPodcastRewindButton() {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_rewind, null);
            podcastRewindButton = (ImageButton) view.findViewById(R.id.rewind);
            podcastRewindButton.setImageResource(R.drawable.now_playing_controls_podcast_rewind);
            podcastRewindButton.setOnClickListener(podcastRewindClickListener);
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        }
    }

    /**
     * The initial repeat mode is copied from the active player.
     */
    private RepeatButton addRepeatButton() {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_repeat, null);
            repeatButton = (RepeatButton) view.findViewById(R.id.repeat);
            repeatButton.setOnClickListener(repeatClickListener);
            buttonPool.addView(view);
            equalizeButtonWeight(view);
            PlayerController controller = PlayerManager.getActivePlayer();
            if (controller != null) {
                repeatButton.setRepeatMode(controller.getPlaybackRepeatMode());
            }
        } else {
            NowPlayViewModel.getInstance().setRepeatVisible(true);
            PlayerController controller = PlayerManager.getActivePlayer();
            if (controller != null) {
                NowPlayViewModel.getInstance().setRepeatState(controller.getPlaybackRepeatMode());
            }
        }
        return repeatButton;
    }

    /**
     * Long-press backward scanning is set only for CD_MUSIC or a HIFI_TUNER in manual mode,
     * mirroring addForwardButton.
     */
    private RewindButton addRewindButton(MediaSource source) {
        if (isLocalUi) {
            View view = ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_rewind, null);
            rewindButton = (RewindButton) view.findViewById(R.id.rewind);
            rewindButton.setOnClickListener(rewindClickListener);
            TunerConfigWrapper tuner = getTunerConfig();
            boolean manualTuner = tuner != null && source == MediaSource.HIFI_TUNER
                    && tuner.getSearchMode() == TunerConfigCapability.SearchMode.SM_MANUAL;
            if (source == MediaSource.CD_MUSIC || manualTuner) {
                rewindButton.setOnLongClickListener(new RewindLongClickListener(manualTuner ? "Tuner search down" : "CD rewind"));
                rewindButton.setOnTouchListener(rewindTouchListener);
            }
            buttonPool.addView(view);
            equalizeButtonWeight(view);
        } else {
            NowPlayViewModel.getInstance().setCanPrev(true);
        }
        return rewindButton;
    }

    /**
     * For Alexa media the button is added without a click listener and stays dimmed. In view-model
     * mode, the availability is passed through setBuffering.
     */
    private TextView addScanButton() {
        boolean alexaMedia = MediaSource.isAlexaMedia(getCurrentEntry());
        if (isLocalUi) {
            TextView view = scanButton = (TextView) ViewHandlerProvider.getInflater().inflate(R.layout.now_view_button_scan, null);
            if (!alexaMedia) {
                view.setOnClickListener(scanClickListener);
            }
            buttonPool.addView(scanButton);
            equalizeButtonWeight(scanButton);
            setScanAlpha(station != null && !alexaMedia);
        } else {
            NowPlayViewModel.getInstance().setScanVisible(true);
            NowPlayViewModel.getInstance().setBuffering(station != null && !alexaMedia);
        }
        return scanButton;
    }

    /**
     * Removes the listeners from the bottom bar buttons and empties the button pool.
     */
    private void clearButtons() {
        // In local mode each button loses its listeners and its field is nulled, so null checks
        // elsewhere skip it until buildButtons adds it again; the pool views are removed last. In
        // view-model mode the same buttons are only hidden or disabled in the model.
        if (isLocalUi) {
            if (shuffleButton != null) {
                shuffleButton.setOnClickListener(null);
                shuffleButton = null;
            }
        } else {
            NowPlayViewModel.getInstance().setShuffleVisible(false);
        }
        if (isLocalUi) {
            if (repeatButton != null) {
                repeatButton.setOnClickListener(null);
                repeatButton = null;
            }
        } else {
            NowPlayViewModel.getInstance().setRepeatVisible(false);
        }
        if (isLocalUi) {
            if (rewindButton != null) {
                rewindButton.setOnClickListener(null);
                // Long-click and touch listeners are cleared too, since CD and manual-tuner builds
                // attach them.
                rewindButton.setOnLongClickListener(null);
                rewindButton.setOnTouchListener(null);
                rewindButton = null;
            }
        } else {
            NowPlayViewModel.getInstance().setCanPrev(false);
        }
        if (isLocalUi) {
            if (forwardButton != null) {
                forwardButton.setOnClickListener(null);
                forwardButton.setOnLongClickListener(null);
                forwardButton.setOnTouchListener(null);
                forwardButton = null;
            }
        } else {
            NowPlayViewModel.getInstance().setSeekEnabled(false);
        }
        if (isLocalUi) {
            if (playPauseButton != null) {
                playPauseButton.setOnClickListener(null);
                playPauseButton = null;
            }
        } else {
            NowPlayViewModel.getInstance().setPlayEnabled(false);
        }
        if (isLocalUi) {
            if (scanButton != null) {
                scanButton.setOnClickListener(null);
                scanButton = null;
            }
            if (tunerBandButton != null) {
                tunerBandButton.setOnClickListener(null);
                tunerBandButton = null;
            }
            if (tunerModeButton != null) {
                tunerModeButton.setOnClickListener(null);
                tunerModeButton = null;
            }
            if (podcastRewindButton != null) {
                podcastRewindButton.setOnClickListener(null);
                podcastRewindButton = null;
            }
            if (podcastForwardButton != null) {
                podcastForwardButton.setOnClickListener(null);
                podcastForwardButton = null;
            }
            if (thumbUpButton != null) {
                thumbUpButton.setOnClickListener(null);
                thumbUpButton = null;
            }
            if (thumbDownButton != null) {
                thumbDownButton.setOnClickListener(null);
                thumbDownButton = null;
            }
            if (favoriteButton != null) {
                favoriteButton.setOnClickListener(null);
                favoriteButton = null;
            }
            if (emptyButton != null) {
                emptyButton = null;
            }
        } else {
            NowPlayViewModel.getInstance().setScanVisible(false);
            NowPlayViewModel.getInstance().setThumbUpVisible(false);
            NowPlayViewModel.getInstance().setThumbDownVisible(false);
            NowPlayViewModel.getInstance().setFavoriteVisible(false);
            // Also resets the model's TV-input flag, which buildButtons sets again for
            // digital-link sources.
            NowPlayViewModel.getInstance().setTvInput(false);
        }
        if (isLocalUi) {
            buttonPool.removeAllViews();
        }
    }

    /**
     * @param base -
     */
    @Override
    public void bind(BrowseItem base) {
        // Order matters: the base bind first, then the art size, then the play or queue side, then
        // screen analytics chosen by TV input, and finally registerListeners, which runs
        // onActivated for a full refresh. initViews must already have run, since the flip button,
        // container and zone listener are used here.
        super.bind(base);

        albumArtSize = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.size_navbar_album_art);

        setBackgroundColor(0);
        refreshPlayView();

        if (isTvInput()) {
            AnalyticsReporter.sendScreenName(ScreenName.screenTV);
            ViewHandlerProvider.setTitle(AnalyticsScreen.screenTV.getValue());
        } else {
            AnalyticsReporter.sendScreenName(ScreenName.screenNowPlaying);
            ViewHandlerProvider.setTitle(AnalyticsScreen.screenNowPlaying.getValue());
        }

        registerListeners();
    }

    /**
     * Android events for callbacks.
     *
     * @param event the event that occured
     */
    @Override
    public void onInterrupt(InterruptManager.InterruptEvent event) {
        // Only UI_RESUME is handled: the side is chosen again, then a full onActivated refresh
        // follows.
        if (event == InterruptManager.InterruptEvent.UI_RESUME) {
            refreshPlayView();
            onActivated();
        }
    }

    /**
     * The queue side is kept only if it was showing, a player is connected and the source is not a
     * CD; otherwise the play side loads. In view-model mode nothing is swapped.
     */
    private void refreshPlayView() {
        if (isLocalUi) {
            if (isQueueVisible() && PlayerManager.isConnected() && !isCdSource()) {
                loadQueueView();
            } else {
                loadPlayView();
            }
        }
    }

    /**
     * @param playerId -
     * @param level -
     * @param muted -
     * @param isMaster -
     * @param zone -
     */
    @Override
    public void onVolumeChanged(int playerId, int level, boolean muted, boolean isMaster, int zone) {
        // Local mode passes every change to the volume layer. View-model mode takes only
        // non-master levels for the current player's zone 0.
        if (isLocalUi) {
            layerController.onVolumeChanged(playerId, level, muted, isMaster, zone);
        } else {
            if (!isMaster && AppPreferences.getCurrentPlayerId() == playerId && zone == 0) {
                NowPlayViewModel.getInstance().setVolume(level);
                NowPlayViewModel.getInstance().setMuted(muted);
            }
        }
    }

    public void registerListeners() {
        // onActivated runs before the observers are added, so the first callbacks arrive after a
        // full refresh. The current status is then replayed so CD scan icons match.
        onActivated();

        PlayerController.addObserver(this);

        HostProvider.registerHost(zoneListener);
        InterruptManager.addListener(this);
        TunerConfigWrapper.addObserver(this);
        ServiceProvider.addChangeListener(this);
        ServiceProvider.addSessionListener(this);
        PlayerController nc = PlayerManager.getActivePlayer();
        if (nc != null) {
            onStatusChanged(nc.getStatus());
        }
    }

    /**
     * Undoes each registration made in registerListeners; the onActivated refresh has nothing to
     * undo.
     */
    public void unregisterListeners() {
        InterruptManager.removeListener(this);
        HostProvider.unregisterHost(zoneListener);
        PlayerController.removeObserver(this);
        TunerConfigWrapper.removeObserver(this);
        ServiceProvider.removeChangeListener(this);
        ServiceProvider.removeSessionListener(this);
    }

    public void clearZoneListener() {
        zoneListener = null;
    }

    public void loadPlayView() {
        // An existing child of the right factory type is reused. A new factory is made only when
        // the other kind, a queue, or nothing is showing.
        BaseItem page = getSource().getChild();
        AppLog.logInfo("Now", String.format(Locale.US, "loadPlay(old=%s)", page != null ? page.getClass().getName() : "null"));

        if (isTvInput()) {
            if (!(page instanceof CinemaPlayView.ViewFactory)) {
                AppLog.logInfo("Now", "create CinemaPlayPage");
                page = new CinemaPlayView.ViewFactory();
            }
        }else if (!(page instanceof PlayView.NowPlayViewFactory)) {
            AppLog.logInfo("Now", "create PlayPage");
            page = new PlayView.NowPlayViewFactory();
        }

        // The view is changed only when the page is not already current, so repeated calls do not
        // swap in the same page again.
        if (!ViewHandlerProvider.isCurrentView(page, animatorContainer)) {
            AppLog.logInfo("Now", String.format("changeViews(%s)", page.getClass().getName()));
            getSource().setChild(page);

            ViewHandlerProvider.changeView(page, animatorContainer);
        }

        // Then the play side's chrome is set: logo or caption for the current source, padded flip
        // style, info button state, and the queue icon on the flip button.
        updateOriginLogo(null);
        setFlipStyle(false);

        MediaEntry entry = getCurrentEntry();

        MediaSource source = MediaSource.getSource(entry);
        updateInfoButton(entry, getCurrentStream(), source);

        flipButton.setImageResource(R.drawable.navbar_icon_play_queue);
    }

    /**
     * Unlike loadPlayView, a new queue page is created and set on every call. A HIFI_TUNER source
     * gets the tuner queue with a caption of the model name plus the tuner string; other sources
     * get the plain queue caption.
     */
    public void loadQueueView() {
        ItemListPage page;

        if (MediaSource.getSource(getCurrentEntry()) == MediaSource.HIFI_TUNER) {
            page = new TunerQueueView.TunerQueueViewFactory();
            showCaption(String.format("%s %s", getDeviceModelName(), ResourceHelper.getString(R.string.tuner)));
        } else {
            page = new QueueView.QueueViewFactory();
            showCaption(ResourceHelper.getString(R.string.queue));
        }

        getSource().setChild(page);
        ViewHandlerProvider.changeView(page, animatorContainer);
        // The info button is hidden on the queue side, and updateInfoButton keeps it hidden while
        // isQueueVisible is true.
        infoButton.setVisibility(View.INVISIBLE);

        PlayerController controller = PlayerManager.getActivePlayer();
        // The flip button then shows art of the next entry, or the fallback when there is none.
        loadAlbumArt(controller != null ? controller.getNextEntry() : null);
    }

    /**
     * Analytics is sent only when opening the queue, not when flipping back.
     */
    private void onFlipClicked() {
        if (!isQueueVisible()) {
            AnalyticsReporter.sendButtonTap(ButtonId.buttonPlayQueue);
            loadQueueView();
        } else {
            loadPlayView();
        }
    }


    /**
     * Show flip caption.
     *
     * @param caption the caption
     */
    private void showCaption(final String caption) {
        // Local mode hides the logo and shows the caption text.
        if (isLocalUi) {
            originLogo.setVisibility(View.GONE);
            queueCaption.setVisibility(View.VISIBLE);
            queueCaption.setText(caption);
        }else {
            NowPlayViewModel.getInstance().setLiveStream(false);
            NowPlayViewModel.getInstance().setLastError(caption);
        }
    }

    /**
     * Show flip logo.
     *
     * @param resource the logo id
     */
    private void showLogo(final int resource) {
        // Local mode shows the logo image and hides the caption.
        if (isLocalUi) {
            originLogo.setVisibility(View.VISIBLE);
            queueCaption.setVisibility(View.GONE);
            originLogo.setImageResource(resource);
        } else {
            NowPlayViewModel.getInstance().setLiveStream(true);
            NowPlayViewModel.getInstance().setTrackVolume(resource);
        }
    }

    /**
     * Show flip album.
     *
     * @param uri the album art uri
     */
    private void showAlbumArtUri(final Uri uri) {
        // Called from the art task's callback, so it first checks that the view is still active
        // and which side is up. On the queue side the image fills the button; on the play side the
        // queue icon is restored.
        if (!isActive()) {
            return;
        }

        if (isQueueVisible()) {
            setFlipStyle(true);
            ArtUtils.loadBitmap(flipButton, uri, albumArtSize);
        } else {
            setFlipStyle(false);
            flipButton.setImageResource(R.drawable.navbar_icon_play_queue);
        }
    }

    /**
     * Show fallback art.
     *
     * @param entry the entry
     */
    private void showFallbackArt(final Media entry) {
        // Same side check as showAlbumArtUri, using the entry's own URI from MediaSource.getUri.
        if (!isActive()) {
            return;
        }

        if (isQueueVisible()) {
            setFlipStyle(true);
            ArtUtils.loadBitmap(flipButton, MediaSource.getUri(entry), albumArtSize);
        } else {
            setFlipStyle(false);
            flipButton.setImageResource(R.drawable.navbar_icon_play_queue);
        }
    }

    /**
     * Sets the flip style.
     *
     * @param fit the new flip style
     */
    private void setFlipStyle(final boolean fit) {
        // Fit mode removes padding so the art fills the button. Icon mode centres the image with
        // pad_now_view_flip_button padding on all sides. View-model mode has no flip button.
        if (isLocalUi) {
            if (fit) {
                flipButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                flipButton.setBackgroundColor(Color.TRANSPARENT);
                flipButton.setPadding(0, 0, 0, 0);
            } else {
                flipButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                flipButton.setBackgroundColor(Color.TRANSPARENT);
                int p = (int) ResourceHelper.getResources().getDimension(R.dimen.pad_now_view_flip_button);
                flipButton.setPadding(p, p, p, p);
            }
        }
    }

    /**
     * Checks if is cd source.
     *
     * @return true, if is cd source
     */
    private boolean isCdSource() {
        // CD_MUSIC, CD_DATA and CD_EMPTY all count. Without an entry the result is false.
        MediaEntry entry = getCurrentEntry();
        boolean iscdsource = false;

        if (entry != null) {
            MediaSource source = MediaSource.getSource(entry);

            if (source == MediaSource.CD_MUSIC || source == MediaSource.CD_DATA || source == MediaSource.CD_EMPTY) {
                iscdsource = true;
            }
        }

        return iscdsource;
    }

    /**
     * True when the active player's device is an isFy20PlusAvr or isFy22PlusAvr device and the
     * current entry's source is aux-like. Together with isLocalInputUrl, it decides whether the
     * screen is titled with the device name.
     */
    private boolean isAvrAuxInput() {
        PlayerController controller = PlayerManager.getActivePlayer();
        boolean auxInput = false;

        if (controller != null) {
            MediaEntry entry = getCurrentEntry();
            SoundbarDevice device = DeviceRegistry.getDevice(controller.getPlayerId());
            if (device != null && (device.isFy20PlusAvr() || device.isFy22PlusAvr())
                    && MediaSource.isAuxLikeInput(MediaSource.getSource(entry))) {
                auxInput = true;
            }
        }

        return auxInput;
    }

    /**
     * @return true when the media url points at the current device or at the loopback address
     */
    private boolean isLocalInputUrl() {
        // A match on either the device IP or the loopback address in the entry's MD_URL counts. An
        // unknown device or no entry gives false.
        int playerId = AppPreferences.getCurrentPlayerId();
        SoundbarDevice device = DeviceRegistry.getDevice(playerId);

        if (device != null) {
            String address = device.getDeviceIp();
            Media media = PlayerManager.getPlayer(playerId).getCurrentEntry();
            if (media != null) {
                String url = media.getMetadata(Media.MetadataKey.MD_URL);
                if (url.contains(address) || url.contains("127.0.0.1")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Steps: no device or no TV config gives false. Otherwise the source decides, through
     * isTvInput in general but through isDigitalLink for the listed soundbar models. Finally,
     * MD_URL must contain the device IP or the loopback address. Example: a digital-link entry on
     * one of those bars whose URL has neither address ends as false.
     */
    private boolean computeTvInput() {
        int playerId = AppPreferences.getCurrentPlayerId();
        SoundbarDevice device = DeviceRegistry.getDevice(playerId);
        boolean tvInput = false;

        if (device != null && device.getTvConfig() != null) {
            String address = device.getDeviceIp();
            PlayerController controller = PlayerManager.getPlayer(playerId);
            if (controller != null) {
                Media media = controller.getCurrentEntry();
                if (media != null) {
                    MediaSource source = MediaSource.getSource(media);
                    if (device.getTvConfig() != null) {
                        tvInput = MediaSource.isTvInput(source);
                    } else {
                        tvInput = false;
                    }
                    if (device.isDt3dMini() || device.isDt3dWide() || device.isHeosHomeCinema()
                            || device.isHeoseBar() || device.isDenonBar550()) {
                        tvInput = MediaSource.isDigitalLink(source);
                    }
                    String url = media.getMetadata(Media.MetadataKey.MD_URL);
                    if (tvInput && !url.contains(address) && !url.contains("127.0.0.1")) {
                        tvInput = false;
                    }
                    // only log when the result changes
                    int state = tvInputState;
                    // Logs on the first call and whenever the result flips. With a stored 1 and a
                    // new true, nothing is logged; with a stored 1 and a new false, the line is
                    // written.
                    if (state == 0 || state != (tvInput ? 1 : -1)) {
                        AppLog.logInfo("Now", String.format(Locale.US, "%s.isTVInput(%s)=%s", controller.toString(),
                                source.name(), Boolean.valueOf(tvInput)));
                    }
                }
            }
        }

        // Stored on every path, including the early false ones, which never log.
        tvInputState = tvInput ? 1 : -1;
        return tvInput;
    }

    /**
     * Recomputed on every call; nothing is cached except the logging state.
     */
    private boolean isTvInput() {
        return computeTvInput();
    }

    /**
     * Returns an empty string when no player or MediaPlayer is available.
     */
    private String getDeviceModelName() {
        PlayerController controller = PlayerManager.getActivePlayer();
        if (controller != null) {
            MediaPlayer player = controller.getPlayer();
            if (player != null) {
                return player.getDeviceModelName();
            }
        }
        return "";
    }

    /**
     * Returns an empty string without an active player or MediaPlayer.
     */
    private String getDeviceName() {
        PlayerController controller = PlayerManager.getActivePlayer();
        if (controller != null) {
            MediaPlayer player = controller.getPlayer();
            if (player != null) {
                return player.getDeviceName();
            }
        }
        return "";
    }

    /**
     * Listed sources map to fixed drawables; other sources use their service's navbar logo. A
     * source without a service yields R.drawable.empty, which updateOriginLogo reads as no logo.
     */
    private int getSourceLogoRes(MediaSource source) {
        int resId;
        if (source == MediaSource.DRALERIX) {
            resId = R.drawable.navbar_logo_dralerix;
        } else if (source == MediaSource.AIRPLAY) {
            resId = R.drawable.now_playing_logo_airplay;
        } else if (source == MediaSource.SPOTIFY) {
            resId = R.drawable.navbar_logo_spotify;
        } else if (source == MediaSource.AUDIBLE) {
            resId = R.drawable.navbar_logo_audible;
        } else if (source == MediaSource.KINDLE) {
            resId = R.drawable.navbar_logo_amazon_kindle;
        } else if (source == MediaSource.GIMMERADIO) {
            resId = R.drawable.navbar_logo_gimme_radio;
        } else if (source == MediaSource.GAANA) {
            resId = R.drawable.navbar_logo_gaana;
        } else if (source == MediaSource.SAAVN) {
            resId = R.drawable.navbar_logo_saavn;
        } else if (source == MediaSource.UTAPASS) {
            resId = R.drawable.navbar_logo_uta_pass;
        } else if (source == MediaSource.DHITS) {
            resId = R.drawable.navbar_logo_dhits;
        } else {
            ServiceWrapper service = MediaSource.getService(source);
            resId = service != null ? service.getNavbarLogo() : R.drawable.empty;
        }
        return resId;
    }

    /**
     * Uses the same three-step search as isPlayingOnThisPhone, stopping at the first non-empty
     * server name. While a stream is playing, or with no player, it returns an empty string.
     */
    private String getMediaServerName() {
        PlayerController controller = PlayerManager.getActivePlayer();
        String name = "";
        if (controller != null && controller.getCurrentStream() == null) {
            Media media = controller.getCurrentEntry();
            if (media != null) {
                MediaServer mediaServer = media.getMediaServer();
                if (mediaServer != null) {
                    name = mediaServer.getName();
                }
            }
            if (TextFormat.isEmpty(name)) {
                PlayQueue queue = controller.getPlayQueue();
                if (queue != null) {
                    Media current = queue.getCurrent();
                    if (current != null) {
                        MediaServer mediaServer = current.getMediaServer();
                        if (mediaServer != null) {
                            name = mediaServer.getName();
                        }
                    }
                    if (TextFormat.isEmpty(name)) {
                        Media byIndex = queue.getEntryByIndex((int) queue.getCurrentIndex());
                        if (byIndex != null) {
                            MediaServer mediaServer = byIndex.getMediaServer();
                            if (mediaServer != null) {
                                name = mediaServer.getName();
                            }
                        }
                    }
                }
            }
        }
        return name;
    }

    /**
     * Starts from the now_playing string and refines it. AVR models are checked first and never
     * reach the source branches; they get the device name only for an aux input played from a
     * local URL.
     */
    private String getSourceTitle(MediaSource source) {
        String title = getResources().getString(R.string.now_playing);
        if (isRemoteSource()) {
            if (isAvrAuxInput() && isLocalInputUrl()) {
                title = getDeviceName();
            }
        } else if (MediaSource.isStationSource(source)) {
            // Station sources use the stream's title. Bluetooth and AIRPLAY use the entry's
            // MD_SOURCE_NAME.
            Media media = getCurrentStream();
            if (media != null) {
                title = media.getTitle();
            }
        } else if (source == MediaSource.BLUETOOTH) {
            Media media = getCurrentEntry();
            if (media != null) {
                title = media.getMetadata(Media.MetadataKey.MD_SOURCE_NAME);
            }
        } else if (source == MediaSource.AIRPLAY) {
            Media media = getCurrentEntry();
            if (media != null) {
                title = media.getMetadata(Media.MetadataKey.MD_SOURCE_NAME);
            }
        } else if (source != MediaSource.CD_MUSIC && source != MediaSource.CD_DATA) {
            // HIFI_TUNER gives the model name plus the tuner string when there is an entry. ALEXA
            // gets its own title. Any other non-CD source except UPNP and USB keeps the default.
            if (source == MediaSource.HIFI_TUNER) {
                if (getCurrentEntry() != null) {
                    title = String.format("%s %s", getDeviceModelName(), ResourceHelper.getString(R.string.tuner));
                }
            } else if (source != MediaSource.UPNP && source != MediaSource.USB) {
                if (source == MediaSource.ALEXA) {
                    title = ResourceHelper.getString(R.string.alexa_title);
                }
            } else {
                // UPNP and USB show the this_phone string when the media server is local to this
                // device, and the server's name otherwise.
                title = isPlayingOnThisPhone() ? ResourceHelper.getString(R.string.this_phone) : getMediaServerName();
            }
        } else if (getCurrentEntry() != null) {
            // Reached only for CD_MUSIC and CD_DATA. CD_EMPTY falls into the branch above and
            // keeps the default title.
            title = String.format("%s %s", getDeviceModelName(), "CD");
        }
        return title;
    }

    /**
     * is the more info view active
     */
    @Override
    public boolean isActive() {
        // View-model mode counts as always active, so art tasks, zone events and observer matching
        // proceed without local views.
        return !isLocalUi || super.isActive();
    }

    /**
     * Refreshes the bottom bar buttons, the alternate now playing information
     * (logo or caption) and the play button icons.
     *
     * @param forced - refresh the flip side even if the queue entry did not change
     */
    protected void refreshNowPlaying(final boolean forced) {
        // Called forced from onActivated, onNewEntry and the service callbacks, and unforced from
        // progress and play-queue updates.
        String key;
        MediaEntry entry = getCurrentEntry();
        MediaSource source = MediaSource.getSource(entry);
        MediaEntry playingEntry = getCurrentStream();

        String mediaId;
        // Without a stream the id is empty, and that empty value is what lastMediaId holds after
        // the caching step below.
        if (playingEntry != null) {
            mediaId = playingEntry.getMetadata(Media.MetadataKey.MD_ID);
        } else {
            mediaId = "";
        }

        ServiceWrapper service = MediaSource.getService(source);
        boolean hasService = service != null;

        // A rebuild is needed when the source, or the presence of a service, differs from the last
        // refresh. The checks below add source-specific reasons.
        boolean update = source == lastSource && hasService == lastHasService ? false : true;

        // iHeart: rebuild when the station state no longer matches the scan and rewind buttons
        if (!update && source == MediaSource.IHEART) {
            if (playingEntry != null) {
                // Example: a stream that is not a station while scanButton is null triggers a
                // rebuild, and so does a station while scanButton exists.
                boolean isStation = playingEntry.isStation();
                update = !isStation && scanButton == null || isStation && scanButton != null;
            }
            // The rewind condition is OR-ed in: a stream with a rewind button, or no stream and no
            // rewind button, also triggers a rebuild.
            update |= (playingEntry != null && rewindButton != null) || playingEntry == null && rewindButton == null;
        }

        if (!update && source == MediaSource.RDIO) {
            // RDIO rebuilds when there is no stream and no repeat button, or a stream with a
            // repeat button.
            update = (playingEntry == null && repeatButton == null) || (playingEntry != null && repeatButton != null);
        }

        // Amazon: make sure the metadata id changes
        if (!update && source == MediaSource.AMAZON) {
            // AMAZON rebuilds whenever the stream's MD_ID differs from the one seen last time.
            update = !TextFormat.equalsIgnoreCaseNonEmpty(lastMediaId, mediaId);
        }

        if (!update && source == MediaSource.SPOTIFY) {
            // SPOTIFY rebuilds on every refresh, including each progress tick.
            update = true;
        }

        // Alexa URLs also rebuild on every call, whatever update says.
        if (update || MediaSource.isAlexaUrl(entry)) {
            buildButtons(entry, playingEntry, source);
        }

        updateControlsForSource(entry, playingEntry, source); // start thumbs

        // updateControlsForSource has already refreshed the info button; it is refreshed again
        // here only when no user is logged in.
        if (!UserManager.isLoggedIn()) {
            updateInfoButton(entry, playingEntry, source);
        }

        // now cache various parts of what we just did
        lastSource = source;
        lastHasService = hasService;
        lastMediaId = mediaId;

        // now the flip side of the coin
        MediaEntry queueEntry = getQueueEntry();

        // The flip side tracks the next entry, not the current one, keyed by buildMediaKey.
        key = PlayerController.buildMediaKey(queueEntry);
        if (forced || (!TextFormat.equalsIgnoreCaseNonEmpty(key, lastTitle))) {
            lastTitle = key;

            if (isLocalUi) {
                // The two checks are complementary: the queue side gets album art, and the play
                // side gets the source logo or caption.
                if (isQueueVisible()) {
                    loadAlbumArt(queueEntry);
                }

                // If flip not active, update to logo
                if (!isQueueVisible()) {
                    updateOriginLogo(source);
                }
            } else {
                // View-model mode has no flip button, so only the origin and the player state are
                // forwarded.
                updateOriginLogo(source);

                PlayerController nowController = PlayerManager.getActivePlayer();
                MediaPlayer.PlayerState playerState = nowController != null ? nowController.getPlayerState() : MediaPlayer.PlayerState.UNKNOWN;

                NowPlayViewModel.getInstance().setPlayerState(playerState);
            }
        }
    }

    /**
     * Starts from a clean pool, then sets one flag per button from the source. By default play,
     * rewind and forward are on, and shuffle and repeat are on only when nothing is streaming.
     */
    protected void buildButtons(MediaEntry entry, MediaEntry playingEntry, MediaSource source) {
        clearButtons();

        boolean showShuffleRepeat = playingEntry == null;
        boolean showThumbs = false;
        boolean showFavorite = false;
        boolean showScan = false;
        boolean showRewind = true;
        boolean showForward = true;
        boolean showPodcastSkip = false;
        boolean showPlayPause = true;
        boolean showStop = false;
        boolean showTuner = false;

        if (MediaSource.isStreamingService(source)) {
            // A streaming service decides each flag through its can* methods, called with the
            // current and streaming entries. Without a service the defaults stay.
            ServiceWrapper service = MediaSource.getService(source);
            if (service != null) {
                showShuffleRepeat = service.canInsertAt(entry, playingEntry);
                showThumbs = service.canDelete(entry, playingEntry);
                showFavorite = service.canDrop(entry, playingEntry);
                showScan = service.canPlay(entry, playingEntry);
                showRewind = service.canEdit(entry, playingEntry);
                showForward = service.canMove(entry, playingEntry);
                showPodcastSkip = service.canRemove(entry, playingEntry);
            }
        } else if (MediaSource.isCdMusic(source)) {
            // CD music adds shuffle, repeat and a stop button next to play.
            showShuffleRepeat = true;
            showStop = true;
        } else if (source == MediaSource.CD_DATA || source == MediaSource.CD_EMPTY) {
            // A data or empty CD gets no play, rewind or forward button.
            showPlayPause = false;
            showRewind = false;
            showForward = false;
        } else if (MediaSource.isStationSource(source) || source == MediaSource.AUDIBLE
                || source == MediaSource.KINDLE || source == MediaSource.GIMMERADIO) {
            // Stations and the AUDIBLE, KINDLE and GIMMERADIO sources lose rewind and forward,
            // keeping play and any shuffle and repeat.
            showRewind = false;
            showForward = false;
        } else if (MediaSource.isHifiTuner(source)) {
            // A HIFI_TUNER gets band and mode buttons at either end.
            showTuner = true;
        }

        if (isLocalUi) {
            // The info listener is set again on every rebuild.
            infoButton.setOnClickListener(infoClickListener);
            if (buttonPool != null) {
                float density = DisplayInfo.getDensity();
                // The pool is hidden for a TV-input soundbar or an AVR zone source; the bottom bar
                // then shrinks to weight 0.5 and the top layout is hidden. Otherwise the bottom
                // bar weight is 0.75 on screens with density below 3.0, and 1.0 from 3.0 up.
                buttonPool.setVisibility(!isCinemaSource() && !isAvrZoneSource() ? View.VISIBLE : View.GONE);
                if (buttonPool.getVisibility() == View.GONE) {
                    if (bottomBar != null) {
                        bottomBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5F));
                    }
                    if (topLayout != null) {
                        topLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (bottomBar != null) {
                        bottomBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, density < 3.0F ? 0.75F : 1.0F));
                    }
                    if (topLayout != null) {
                        topLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // The add order fixes the left-to-right order: podcast back, tuner band, repeat, thumb
        // down, rewind, stop, play, scan or forward, favorite, thumb up, shuffle or placeholder,
        // tuner mode, podcast forward. Paired buttons therefore sit symmetrically around play.
        if (showPodcastSkip) {
            addPodcastRewindButton();
        }
        if (showTuner) {
            addTunerBandButton();
        }
        if (showShuffleRepeat) {
            addRepeatButton();
        }
        if (showThumbs) {
            addThumbDownButton(source);
        }
        if (showRewind) {
            addRewindButton(source);
        }
        if (showStop) {
            addStopButton();
        }
        if (showPlayPause) {
            addPlayPauseButton();
        }
        // Scan takes the forward slot, so a source that shows scan never gets a forward button.
        if (showScan) {
            addScanButton();
        } else if (showForward) {
            addForwardButton(source);
        }
        if (showFavorite) {
            addFavoriteButton(source);
        }
        if (showThumbs) {
            addThumbUpButton(source);
        }

        PlayerController controller = PlayerManager.getActivePlayer();
        // AMAZON on a player that cannot play AMAZON media to the queue gets an empty slot where
        // shuffle would go, so the row keeps its shape.
        if (source == MediaSource.AMAZON && controller != null && !controller.getPlayer().supportPlayAmazonToQueue() && showShuffleRepeat) {
            addEmptyButton();
        } else if (showShuffleRepeat) {
            addShuffleButton();
        }
        if (showTuner) {
            addTunerModeButton();
        }
        if (showPodcastSkip) {
            addPodcastForwardButton();
        }

        // View-model mode also gets next/previous availability from the controller. Forward is
        // enabled only if the source shows it and next is possible.
        if (!isLocalUi) {
            boolean canNext = controller != null && controller.canGoNext();
            boolean canPrevious = controller != null && controller.canGoPrevious();
            NowPlayViewModel.getInstance().setNextEnabled(canNext);
            NowPlayViewModel.getInstance().setPreviousEnabled(canPrevious);
            NowPlayViewModel.getInstance().setForwardEnabled(showForward && canNext);
            NowPlayViewModel.getInstance().setTvInput(source != null && MediaSource.isDigitalLink(source));
        }
    }

    /**
     * @return The media entry for the flip side.
     */
    protected MediaEntry getQueueEntry() {
        // Null without an active player; otherwise the player's next entry, which may itself be
        // null.
        PlayerController controllerNow = PlayerManager.getActivePlayer();
        MediaEntry media = null;

        if (controllerNow != null) {
            media = controllerNow.getNextEntry();
        }

        return media;
    }

    /**
     * @param mode -
     */
    @Override
    public void onSearchModeChanged(TunerConfigCapability.SearchMode mode) {
        // Only the icon changes here; the long-press listeners for manual search are rebound in
        // cycleTunerMode.
        int resId = mode == TunerConfigCapability.SearchMode.SM_MANUAL ? R.drawable.tuner_icon_manual : R.drawable.tuner_icon_auto;

        if (isLocalUi) {
            if (tunerModeButton != null) {
                tunerModeButton.setImageResource(resId);
            }
        }
    }

    /**
     * @param band -
     */
    @Override
    public void onTunerBandChanged(TunerConfigCapability.TunerBand band) {
        // An unknown band keeps the FM icon. Switching to DAB dims the mode button to alpha 25,
        // and any other band restores 255.
        int resId = R.drawable.tuner_icon_fm;

        if (band == TunerConfigCapability.TunerBand.BAND_AM) {
            resId = R.drawable.tuner_icon_am;
        } else if (band == TunerConfigCapability.TunerBand.BAND_FM) {
            resId = R.drawable.tuner_icon_fm;
        } else if (band == TunerConfigCapability.TunerBand.BAND_DAB) {
            resId = R.drawable.tuner_icon_dab;
        }

        if (isLocalUi) {
            if (tunerBandButton != null) {
                tunerBandButton.setImageResource(resId);
                int useA = band == TunerConfigCapability.TunerBand.BAND_DAB ? 25 : 255;
                ArtUtils.setViewAlpha(tunerModeButton, useA);
            }
        }
    }

    /**
     * @param bShuffle -
     */
    @Override
    public void onShuffleChanged(boolean bShuffle) {
        if (isLocalUi) {
            if (shuffleButton != null) {
                shuffleButton.setShuffled(bShuffle);
            }
        } else {
            NowPlayViewModel.getInstance().setShuffleOn(bShuffle);
        }
    }

    /**
     * @param entry -
     * @param position -
     */
    @Override
    public void onNewEntry(final MediaEntry entry, long position) {
        // A forced refresh always redraws the flip side. The play side is then reloaded when the
        // queue is hidden, or when the tuner queue is showing but the new entry is not from the
        // tuner.
        refreshNowPlaying(true);

        if (isLocalUi && (!isQueueVisible() || isTunerQueueVisible() && MediaSource.getSource(entry) != MediaSource.HIFI_TUNER)) {
            loadPlayView();
        }

        // A new AMAZON entry empties the rating cache, so thumbs are read afresh.
        if (MediaSource.getSource(entry) == MediaSource.AMAZON) {
            RatingCache.clearCache();
        }
    }

    private boolean isTunerQueueVisible() {
        // Like isQueueVisible, this is always false in view-model mode.
        return isLocalUi && getSource().getChild() instanceof TunerQueueView.TunerQueueViewFactory;
    }

    /**
     * Teardown order: remove the shown page, hide the toolbar, unregister all listeners, destroy
     * the volume layer, and only then call the base class.
     */
    @Override
    public void onRecycled() {
        ViewHandlerProvider.removeCurrentView(animatorContainer);
        ViewHandlerProvider.setToolbarVisible(false);
        unregisterListeners();
        layerController.destroy();
        super.onRecycled();
    }

    @Override
    public void onCancel() {
        // Drops the view references and detaches the flip and info listeners; clearButtons then
        // clears the pool while buttonPool is still set. After this, any code touching flipButton,
        // infoButton, originLogo or layerController needs initViews to run again.
        mainLayer = null;
        volumesScroll = null;
        flipButton.setOnClickListener(null);
        flipButton = null;
        infoButton.setOnClickListener(null);
        infoButton = null;
        animatorContainer = null;
        // Setting resource 0 clears the logo drawable before the reference is dropped.
        originLogo.setImageResource(0);
        originLogo = null;
        queueCaption = null;
        clearButtons();

        layerController.release();
        layerController = null;
        clearZoneListener();

        super.onCancel();
    }

    /**
     * Runs unforced on every progress tick, so the cached comparisons in refreshNowPlaying keep
     * rebuilds rare for most sources.
     */
    @Override
    public void onProgress(MediaEntry item, long position, long maxTime) {
        refreshNowPlaying(false);
    }

    /**
     * Refreshes per-source ratings first, then the info button, the flip button's visibility,
     * enablement from the player, glows and dimming. Each updateThumbs call passes the feedback,
     * ad and track-type flags in that order.
     */
    protected void updateControlsForSource(MediaEntry entry, MediaEntry playingEntry, MediaSource source) {
        if (source != null) {
            switch (source) {
                case PANDORA:
                    // PANDORA: an Alexa station skips the feedback and track-type checks but still
                    // checks for ads. Other content uses all three checks.
                    if (MediaSource.isAlexaStation(playingEntry)) {
                        updateThumbs(entry, false, true, false);
                    }else {
                        updateThumbs(entry, true, true, true);
                    }
                    break;
                case IHEART:
                    // IHEART: a live stream refreshes the scan station instead of thumbs. Alexa
                    // stations use no checks. Otherwise feedback and track type are checked, but
                    // not ads.
                    if (playingEntry != null &&
                        TextFormat.equalsIgnoreCaseNonEmpty(playingEntry.getMetadata(Media.MetadataKey.MD_TYPE), "live")) {
                        refreshStationIfNeeded(playingEntry);
                    }else if (MediaSource.isAlexaStation(playingEntry)) {
                        updateThumbs(entry, false, false, false);
                    }else           {
                        updateThumbs(entry, true, false, true);
                    }
                    break;
                case SOUNDCLOUD:
                case TIDAL:
                case WIMP:
                case AWA:
                        // AWA with an Alexa URL leaves the favorite state untouched; the other
                        // sources in this group always refresh it.
                        if (source == MediaSource.AWA && MediaSource.isAlexaUrl(entry)) {
                            break;
                        }

                        updateFavoriteState(entry);
                        break;
                case RDIO:
                    // RDIO updates thumbs only while streaming, checking ads and track type.
                    if (playingEntry != null) {
                        updateThumbs(entry, false, true, true);
                    }
                    break;
                case AMAZON:
                    // AMAZON: Alexa stations use no checks, and a non-playlist stream checks track
                    // type only. A playlist stream, or no stream, leaves thumbs as they are.
                    if (MediaSource.isAlexaStation(playingEntry)) {
                        updateThumbs(entry, false, false, false);
                    }else if (playingEntry != null &&
                        !TextFormat.equalsIgnoreCaseNonEmpty(playingEntry.getMetadata(Media.MetadataKey.MD_TYPE), "playlist")) {
                        updateThumbs(entry, false, false, true);
                    }
                    break;
                case ELDANIX:
                    // ELDANIX updates thumbs only while streaming, with feedback and track-type
                    // checks.
                    if (playingEntry != null) {
                        updateThumbs(entry, true, false, true);
                    }
                    break;
                default:
                    break;
            }
        }

        updateInfoButton(entry, playingEntry, source);

        if (isLocalUi) {
            boolean isCdSource = source == MediaSource.CD_MUSIC || source == MediaSource.CD_DATA || source == MediaSource.CD_EMPTY;
            // The flip button is hidden on CD sources, and refreshPlayView never keeps the queue
            // side for a CD.
            flipButton.setVisibility(isCdSource ?
                  View.INVISIBLE
                  : View.VISIBLE);
        }

        PlayerController controller = PlayerManager.getActivePlayer();
        // Play needs a playable entry, rewind needs a previous item, and forward needs a next one.
        // With no player, all three are disabled.
        boolean canPlay = (controller != null && controller.isEntryPlayable());
        boolean canSkipBack = (controller != null && controller.canGoPrevious());
        boolean canSkipFwd = controller != null && controller.canGoNext();

        if (isLocalUi) {
            if (playPauseButton != null) {
                playPauseButton.setEnabled(canPlay);
            }

            if (rewindButton != null) {
                rewindButton.setEnabled(canSkipBack);
            }

            if (forwardButton != null) {
                forwardButton.setEnabled(canSkipFwd);
            }

        }else {
            NowPlayViewModel.getInstance().setPlayEnabled(canPlay);
            NowPlayViewModel.getInstance().setCanPrev(canSkipBack);
            NowPlayViewModel.getInstance().setSeekEnabled(canSkipFwd);
        }

        // Glows are drawn after enablement is set, since they read the enabled state. Dimming for
        // leaders without cloud control comes last.
        this.refreshGlows();
        applyButtonEnabling(controller);

    }

    /**
     * Transport buttons glow only while enabled, and rating buttons only while not DISABLED.
     * Shuffle, repeat, scan and the podcast buttons always glow.
     */
    private void refreshGlows() {
        if (isLocalUi) {
            if (playPauseButton != null) {
                playPauseButton.setBackgroundResource(playPauseButton.getEnabled() ? R.drawable.media_button_glow : R.drawable.empty);
            }
            if (rewindButton != null) {
                rewindButton.setBackgroundResource(rewindButton.getEnabled() ? R.drawable.media_button_glow : R.drawable.empty);
            }
            if (scanButton != null) {
                scanButton.setBackgroundResource(R.drawable.media_button_glow);
            }
            if (stopButton != null) {
                stopButton.setBackgroundResource(stopButton.getEnabled() ? R.drawable.media_button_glow : R.drawable.empty);
            }
            if (forwardButton != null) {
                forwardButton.setBackgroundResource(forwardButton.getEnabled() ? R.drawable.media_button_glow : R.drawable.empty);
            }
            if (shuffleButton != null) {
                shuffleButton.setBackgroundResource(R.drawable.media_button_glow);
            }
            if (repeatButton != null) {
                repeatButton.setBackgroundResource(R.drawable.media_button_glow);
            }
            if (podcastForwardButton != null) {
                podcastForwardButton.setBackgroundResource(R.drawable.media_button_glow);
            }
            if (podcastRewindButton != null) {
                podcastRewindButton.setBackgroundResource(R.drawable.media_button_glow);
            }
            if (thumbUpButton != null) {
                thumbUpButton.setBackgroundResource(thumbUpButton.getState() != BaseThumbButton.ThumbState.DISABLED
                        ? R.drawable.media_button_glow : R.drawable.empty);
            }
            if (thumbDownButton != null) {
                thumbDownButton.setBackgroundResource(thumbDownButton.getState() != BaseThumbButton.ThumbState.DISABLED
                        ? R.drawable.media_button_glow : R.drawable.empty);
            }
            if (favoriteButton != null) {
                favoriteButton.setBackgroundResource(favoriteButton.getState() != BaseThumbButton.ThumbState.DISABLED
                        ? R.drawable.media_button_glow : R.drawable.empty);
            }
        }
    }

    private void applyButtonEnabling(PlayerController controller) {
        // dim the extra controls when the group leader has no cloud control
        if (controller != null) {
            // Depends on the group leader, not the active player. A leader without cloud control
            // dims shuffle, repeat, info, scan, tuner, podcast and rating buttons to alpha 76 out
            // of 255. Play, stop, rewind and forward keep their alpha.
            boolean groupOrZone = controller.getLeader().supportsCloudControl();

            if (isLocalUi) {
                if (this.shuffleButton != null && !groupOrZone) {
                    ArtUtils.setImageAlphaCompat(shuffleButton, 76);
                }
                if (this.repeatButton != null && !groupOrZone) {
                    ArtUtils.setImageAlphaCompat(repeatButton, 76);
                }
                if (this.infoButton != null && !groupOrZone) {
                    ArtUtils.setImageAlphaCompat(infoButton, 76);
                }
                if (this.scanButton != null && !groupOrZone) {
                    ArtUtils.setViewAlpha(scanButton, 76);
                }
                if (this.tunerBandButton != null && !groupOrZone) {
                    ArtUtils.setImageAlphaCompat(tunerBandButton, 76);
                }
                if (this.tunerModeButton != null && !groupOrZone) {
                    ArtUtils.setImageAlphaCompat(tunerModeButton, 76);
                }
                if (this.podcastRewindButton != null && !groupOrZone) {
                    ArtUtils.setImageAlphaCompat(podcastRewindButton, 76);
                }
                if (this.podcastForwardButton != null && !groupOrZone) {
                    ArtUtils.setImageAlphaCompat(podcastForwardButton, 76);
                }
                if (this.thumbUpButton != null && !groupOrZone) {
                    ArtUtils.setImageAlphaCompat(thumbUpButton, 76);
                }
                if (this.thumbDownButton != null && !groupOrZone) {
                    ArtUtils.setImageAlphaCompat(thumbDownButton, 76);
                }
                if (this.favoriteButton != null && !groupOrZone) {
                    ArtUtils.setImageAlphaCompat(favoriteButton, 76);
                }

            }
        }
    }

    /**
     * A music track with a title, outside demo mode, shows the cached rating: 1 highlights, 0 is
     * normal, and any other value leaves the current state. Otherwise the button is DISABLED.
     * entry must be non-null.
     */
    private void updateFavoriteState(MediaEntry entry) {
        boolean isDemoMode = DeviceController.isDemoMode();
        boolean noFavorite;
        if (entry.isMusicTrack() && !TextFormat.isEmpty(entry.getTitle())) {
            noFavorite = false;
        } else {
            noFavorite = true;
        }
        int rating = RatingCache.getRating(entry);

        if (isLocalUi) {
            if (favoriteButton != null) {
                if (!noFavorite && !isDemoMode) {
                    if (rating == 1) {
                        favoriteButton.setState(BaseThumbButton.ThumbState.HIGHLIGHT);
                    } else if (rating == 0) {
                        favoriteButton.setState(BaseThumbButton.ThumbState.NORMAL);
                    }
                } else {
                    favoriteButton.setState(BaseThumbButton.ThumbState.DISABLED);
                }
            }
        } else if (!noFavorite && !isDemoMode) {
            if (rating == 1) {
                NowPlayViewModel.getInstance().setFavoriteState(NowPlayViewModel.FavoriteState.HIGHLIGHT);
            } else if (rating == 0) {
                NowPlayViewModel.getInstance().setFavoriteState(NowPlayViewModel.FavoriteState.NORMAL);
            }
        } else {
            NowPlayViewModel.getInstance().setFavoriteState(NowPlayViewModel.FavoriteState.DISABLED);
        }
    }

    /**
     * supported starts as "not in demo mode" and is narrowed by the service's canAdd. It is forced
     * false for Bluetooth, DRALERIX, AIRPLAY, CD, station and aux-like sources.
     */
    private void updateInfoButton(MediaEntry entry, MediaEntry playingEntry, MediaSource source) {
        boolean isDemoMode = DeviceController.isDemoMode();
        boolean enabled = true;
        boolean supported = !isDemoMode;

        if (MediaSource.isStreamingService(source)) {
            ServiceWrapper service = MediaSource.getService(source);
            if (service != null) {
                supported &= service.canAdd(entry, playingEntry);
            }
        } else if (source == MediaSource.BLUETOOTH || source == MediaSource.DRALERIX || source == MediaSource.AIRPLAY
                || source == MediaSource.CD_MUSIC || source == MediaSource.CD_DATA || source == MediaSource.CD_EMPTY
                || MediaSource.isStationSource(source) || MediaSource.isAuxLikeInput(source)) {
            supported = false;
        }

        // a TV input always keeps the info button
        if (!isTvInput()) {
            // On a TV input the button stays enabled, even when unsupported or in demo mode.
            enabled = supported;
        }

        if (isLocalUi) {
            infoButton.setImageResource(R.drawable.navbar_icon_info);
            // Shown only on the play side, only for non-Alexa media, and only when enabled.
            infoButton.setVisibility(isQueueVisible() || MediaSource.isAlexaMedia(entry) || !enabled ? View.INVISIBLE : View.VISIBLE);
            infoButton.setEnabled(enabled);
        } else {
            NowPlayViewModel.getInstance().setInfoEnabled(enabled);
        }
    }


    /**
     * Analytics runs first, so rejected taps are still counted. Then come the cloud-control, Alexa
     * and pending checks; local mode also requires no demo mode, an enabled button, a connection
     * and an entry. The new rating is cached and drawn before the service answers, and the failure
     * callback restores the old one.
     */
    public void onThumbUp(final boolean blocking) {
        final MediaEntry entry = getCurrentEntry();
        final int rating = RatingCache.getRating(entry);
        boolean cleared = rating == 0;
        boolean block = rating == -1;

        // In blocking mode the tap is labelled Block when the rating is 0 or -1, and Unblock when
        // it is 1.
        String label = blocking ? cleared || block ? "Block" : "Unblock" : "Thumbs Up";
        Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction(label));
        AnalyticsReporter.sendButtonTap(ButtonId.buttonThumbsUp);

        final MediaEntry playingEntry = getPlayingEntry();

        if (rejectCloudUnsupported(PlayerManager.getActivePlayer())) {
            return;
        }

        if (rejectAlexaMedia(entry)) {
            return;
        }

        if (thumbActionPending) {
            return;
        }


        if (isLocalUi) {
            if (DeviceController.isDemoMode()) {
                return;
            }

            if (thumbUpButton.getState() == BaseThumbButton.ThumbState.DISABLED) {
                return;
            }

            if (!PlayerManager.isConnected()) {
                return;
            }

            if (entry == null) {
                return;
            }
        }

        int newRating;
        // Without blocking, only a rating of 0 or -1 moves to 1, and an existing 1 is left alone.
        // With blocking, 0 or -1 becomes 1 and 1 becomes 0. Example: blocking on rating 1 sets 0.
        if (!blocking) {
            if (!cleared && !block) {
                return;
            }
            newRating = 1;
        } else if (!cleared && !block) {
            newRating = 0;
        } else {
            newRating = 1;
        }
        // The pending flag is set before the request, so a second tap is dropped until a callback
        // clears it.
        thumbActionPending = true;
        MediaSource source = MediaSource.getSource(entry);
        RatingCache.cacheRating(entry, newRating, source);
        applyThumbState(newRating);

        if (MediaSource.isStreamingService(source)) {
            ServiceWrapper service = MediaSource.getService(source);

            if (service != null) {
                service.onEntryMoveRequested(entry, playingEntry, () -> {clearThumbUpPending();}, () -> {rollbackThumbUp(rating);});
            }
        }
    }

    /**
     * Mirrors onThumbUp, with -1 as the target rating and onEntryMoved as the request.
     */
    public void onThumbDown(final boolean blocking) {
        final MediaEntry entry = getCurrentEntry();
        final int rating = RatingCache.getRating(entry);
        final boolean cleared = rating == 0;
        final boolean enabled = rating == 1;

        // In blocking mode the tap is labelled Like when the rating is 0 or 1, and Unlike when it
        // is -1.
        String label = blocking ? cleared || enabled ? "Like" : "Unlike" : "Thumbs Down";
        Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction(label));
        AnalyticsReporter.sendButtonTap(ButtonId.buttonThumbsDown);

        final MediaEntry playingEntry = getPlayingEntry();

        if (rejectCloudUnsupported(PlayerManager.getActivePlayer())) {
            return;
        }

        if (rejectAlexaMedia(entry)) {
            return;
        }

        if (thumbActionPending) {
            return;
        }

        if (isLocalUi) {
            if (DeviceController.isDemoMode()) {
                return;
            }

            if (thumbDownButton.getState() == BaseThumbButton.ThumbState.DISABLED) {
                return;
            }

            if (!PlayerManager.isConnected()) {
                return;
            }

            if (entry == null) {
                return;
            }
        }

        // Without blocking, 0 or 1 becomes -1 and an existing -1 is left alone. With blocking, 0
        // or 1 becomes -1 and -1 becomes 0.
        int newRating = -1;
        if (!blocking) {
            if (!cleared && !enabled) {
                return;
            }
        } else if (!cleared && !enabled) {
            newRating = 0;
        }
        thumbActionPending = true;
        MediaSource source = MediaSource.getSource(entry);
        RatingCache.cacheRating(entry, newRating, source);
        applyThumbState(newRating);
        if (MediaSource.isStreamingService(source)) {
            ServiceWrapper service = MediaSource.getService(source);
            if (service != null) {
                service.onEntryMoved(entry, playingEntry, () -> {clearThumbDownPending();}, () -> {rollbackThumbDown(rating);});
            }
        }
    }

    /**
     * Returns the same value as getCurrentStream: the active player's current stream, or null.
     */
    protected MediaEntry getPlayingEntry() {
        PlayerController playerControl = PlayerManager.getActivePlayer();
        return playerControl != null ? playerControl.getCurrentStream() : null;
    }

    protected MediaEntry getCurrentStream() {
        PlayerController playerControl = PlayerManager.getActivePlayer();
        return playerControl != null ? playerControl.getCurrentStream() : null;
    }

    /**
     * Null without an active player.
     */
    protected MediaEntry getCurrentEntry() {
        PlayerController playerControl = PlayerManager.getActivePlayer();

        return playerControl != null ?  playerControl.getCurrentEntry() : null;
    }

    @Override
    public NowPage getSource() {
        // Narrows the base source to NowPage; the bound item must be a NowPage or this cast fails.
        return (NowPage) super.getSource();
    }

    public TunerConfigWrapper getTunerConfig() {
        // Tuner of the current player's device, or null when the device is unknown.
        SoundbarDevice controller = DeviceRegistry.getDevice(AppPreferences.getCurrentPlayerId());
        if (controller != null) {
            return controller.getTuner();
        }
        return null;
    }

    /**
     * @param on -
     * @param amount -
     */
    public void setZoneMute(boolean on, int amount) {
        // Forwarded to the volume layer in local mode only.
        if (isLocalUi) {
            layerController.adjustVolume(on, amount);
        }
    }

    @Override
    public void onServiceLogin(ServiceWrapper service, boolean on, int amount) {
        // Refreshes only when the logged-in service is the source of the current entry. A service
        // with no key never matches.
        MediaSource source = MediaSource.getSource(getCurrentEntry());
        MediaSource serviceSource = service.getServiceKey();
        if (serviceSource != null && source == serviceSource) {
            refreshNowPlaying(true);
        }
    }

    @Override
    public void onGroupUpdated(AiosDevice device, int level, boolean muted, boolean isMaster) {
        // View-model mode takes only non-master updates for the device that leads the active
        // player's group.
        if (isLocalUi) {
            layerController.onZoneVolumeChanged(device, level, muted, isMaster);
        } else if (!isMaster && PlayerManager.getActivePlayer().getLeader().getPlayerId() == device.getId(true)) {
            NowPlayViewModel.getInstance().setVolume(level);
            NowPlayViewModel.getInstance().setMuted(muted);
        }
    }


    @Override
    public void onServiceChanged(ServiceWrapper service, boolean added) {
        // Any service addition or removal forces a refresh, since service presence is part of the
        // rebuild decision in refreshNowPlaying.
        refreshNowPlaying(true);
    }

    @Override
    public void onServiceLogout(ServiceWrapper service) {
    }

    public void onServiceStateChanged(int state) {
    }

    @Override
    public boolean matchesId(int playerId) {
        // The player id is ignored: this observer matches any player while the view is active.
        return isActive();
    }

    @Override
    public void onPresetChanged(int newPresetCount) {
    }

    @Override
    public void onStatusChanged(final int playbackRate) {
        // Only CD_MUSIC reacts. Rate 12 marks forward scanning, -12 backward scanning, and 1 ends
        // both; these are the rates set by the long-press handlers. Other rates leave the icons
        // unchanged.
        if (MediaSource.getSource(getCurrentEntry()) == MediaSource.CD_MUSIC) {
            if (playbackRate == 12) {
                if (isLocalUi) {
                    if (forwardButton != null && rewindButton != null) {
                        forwardButton.setScanMode(true);
                        rewindButton.setScanMode(false);
                    }
                }
            } else if (playbackRate == -12) {
                if (isLocalUi) {
                    if (forwardButton != null && rewindButton != null) {
                        forwardButton.setScanMode(false);
                        rewindButton.setScanMode(true);
                    }
                }
            } else if (playbackRate == 1) {
                if (isLocalUi) {
                    if (forwardButton != null && rewindButton != null) {
                        forwardButton.setScanMode(false);
                        rewindButton.setScanMode(false);
                    }
                }
            }
        }
    }

    @Override
    public void onRepeatModeChanged(PlayQueue.Mode mode) {
        // The queue mode is translated with PlayerController.toRepeatMode before display.
        if (isLocalUi) {
            if (this.repeatButton != null) {
                this.repeatButton.setRepeatMode(PlayerController.toRepeatMode(mode));
            }
        }else {
            NowPlayViewModel.getInstance().setRepeatState(PlayerController.toRepeatMode(mode));
        }
    }

    @Override
    public void onPlayerStateChanged(MediaPlayer.PlayerState state) {
        // Passes the reported state; the controller is resolved inside refreshPlayState.
        refreshPlayState(state, null);
    }

    @Override
    public void onActivated() {
        // Runs a forced refresh first, then updates the play icon. Repeat and shuffle are reset to
        // defaults, then overwritten with the player's values when there is a player; without one
        // the defaults remain.
        refreshNowPlaying(true);
        refreshPlayState(null, null);
        if (isLocalUi) {
            layerController.refreshVolumeUi(true);
            if (repeatButton != null) {
                repeatButton.setRepeatMode(PlayerController.RepeatMode.NORMAL);
            }
            if (shuffleButton != null) {
                shuffleButton.setImageResource(R.drawable.icon_shuffle);
            }
        } else {
            NowPlayViewModel.getInstance().setRepeatState(PlayerController.RepeatMode.NORMAL);
            // In view-model mode, volume is reset to 0 and unmuted before the zone 0 values are
            // read below.
            NowPlayViewModel.getInstance().setVolume(0);
            NowPlayViewModel.getInstance().setMuted(false);
        }
        PlayerController controller = PlayerManager.getActivePlayer();
        if (controller != null) {
            if (isLocalUi) {
                if (repeatButton != null) {
                    repeatButton.setRepeatMode(controller.getPlaybackRepeatMode());
                }
                if (shuffleButton != null) {
                    shuffleButton.setShuffled(controller.isRandom());
                }
            } else {
                NowPlayViewModel.getInstance().setRepeatState(controller.getPlaybackRepeatMode());
                NowPlayViewModel.getInstance().setShuffleOn(controller.isRandom());
                // View-model mode also gets the device name, zone 0 volume and mute, and the group
                // and zone playback flags.
                NowPlayViewModel.getInstance().setDeviceName(getDeviceName());
                NowPlayViewModel.getInstance().setVolume(controller.getVolume(0));
                NowPlayViewModel.getInstance().setMuted(controller.isMuted(0));
                NowPlayViewModel.getInstance().setGroupPlayback(controller.isGroupPlayback());
                NowPlayViewModel.getInstance().setZonePlayback(controller.isZonePlayback());
            }
        }
    }

    /**
     * busy true draws scan at alpha 255 and false at 25. In view-model mode the value goes to
     * setBuffering.
     */
    private void setScanAlpha(boolean busy) {
        if (isLocalUi) {
            if (scanButton != null) {
                ArtUtils.setViewAlpha(scanButton, busy ? 255 : 25);
            }
        }else {
            NowPlayViewModel.getInstance().setBuffering(busy);
        }
    }

    /**
     * Alexa media is refused first, and nothing happens until a station is loaded. The scan button
     * is dimmed before the cloud check, so it stays dimmed even when that check refuses.
     */
    public void scan() {
        Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction("Scan"));

        PlayerController playcontroller = PlayerManager.getActivePlayer();

        if (playcontroller != null) {
            if (rejectAlexaMedia(playcontroller.getCurrentEntry())) {
                return;
            }
        }

        if (station != null) {
            setScanAlpha(false);

            if (rejectCloudUnsupported(playcontroller)) {
                return;
            }

            if (playcontroller != null) {
                AnalyticsReporter.sendTransportScan();
                logTransportAction(ControlEventReport.ControlAction.ControlScan);

                // Plays the loaded station immediately. A failure code is shown through
                // ErrorController with -70000 as its argument.
                int cerr = playcontroller.playMedia(PlayerController.PlayAction.PLAY_NOW, station);

                if (!ErrorController.isSuccess(cerr)) {
                    ErrorController.showError(ErrorController.createErrorWithArg(cerr, -70000));
                }
            }
        }
    }

    /**
     * Sends a TRANSPORT_TAP report only when there is a current entry and an active player. The
     * event parameter name depends on the player's supportsCloudControl, and the stored user id is
     * attached first when one exists.
     */
    private void logTransportAction(ControlEventReport.ControlAction action) {
        Media media = getCurrentEntry();
        if (media != null) {
            String origin = media.getOrigin();
            PlayerController playcontroller = PlayerManager.getActivePlayer();
            if (playcontroller != null) {
                String name = (playcontroller.supportsCloudControl() ? EventParam.UPNP : EventParam.CLOUD).getName();
                ControlEventReport report = new ControlEventReport(action.getLabel(),
                        ControlEventReport.ControlLocation.LocationNowPlaying.getLabel(), origin, name);
                if (!TextFormat.isEmpty(AppPreferences.getUserId())) {
                    Analytics.setUserId(ContextRegistry.getApplicationContext(), AppPreferences.getUserId());
                }
                Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.TRANSPORT_TAP, report);
            }
        }
    }

    /**
     * Checks the group leader, not the player itself. When the leader lacks cloud control, a
     * troubleshoot dialog naming the leader is shown and true tells the caller to stop. A null
     * controller passes.
     */
    private boolean rejectCloudUnsupported(PlayerController playcontroller) {
        if (playcontroller != null) {
            PlayerController leader = playcontroller.getLeader();
            if (!leader.supportsCloudControl()) {
                ErrorController.showError(new TroubleshootDialogBuilder()
                        .setTitle(ResourceHelper.getString(R.string.cloud_control_feature_not_supported_title))
                        .setMessage(String.format(Locale.getDefault(),
                                getResources().getString(R.string.cloud_control_feature_not_supported_message_generic),
                                leader.getDeviceName()))
                        .setSource(EventParam.CODD_RESTRICT_GENERIC.getName())
                        .setToken(playcontroller.getLeader().getDeviceId())
                        .build());
                return true;
            }
        }
        return false;
    }

    /**
     * The label describes the new state, computed from the value read before flipping. Refusals
     * come in order: cloud control, Alexa media, then a running CD. Only after all three pass is
     * the opposite value set.
     */
    public void toggleShuffle() {
        PlayerController playcontroller = PlayerManager.getActivePlayer();
        if (playcontroller != null) {
            boolean shuffled = playcontroller.isRandom();

            String label = shuffled ? "Shuffle off" : "Shuffle on";
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                    new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction(label));

            if (rejectCloudUnsupported(playcontroller)) {
                return;
            }

            if (rejectAlexaMedia(playcontroller.getCurrentEntry())) {
                return;
            }

            if (rejectRandomForCd(playcontroller.getCurrentEntry(), playcontroller.getPlayerState())) {
                return;
            }

            playcontroller.setRandom(!shuffled);

            if (!shuffled) {
                AnalyticsReporter.sendShuffleOn();
            } else {
                AnalyticsReporter.sendShuffleOff();
            }
        }
    }

    private boolean rejectRandomForCd(Media currentEntry, MediaPlayer.PlayerState stateNow) {
        // CD music that is not STOPPED refuses random mode with a toast. A stopped CD, or no
        // entry, is allowed.
        boolean isCompact = currentEntry != null && MediaSource.isCdMusicMedia(currentEntry) && stateNow != MediaPlayer.PlayerState.STOPPED;

        if (isCompact) {
            Toast.makeText(ContextRegistry.getApplicationContext(), R.string.cd_playback_random_mode, Toast.LENGTH_SHORT).show();
        }

        return isCompact;
    }

    /**
     * The label comes from the mode read from the player. Cloud and Alexa refusals come before any
     * change, and in local mode nothing is set while the repeat button is absent.
     */
    public void cycleRepeat() {
        PlayerController playcontroller = PlayerManager.getActivePlayer();
        if (playcontroller != null) {
            PlayerController.RepeatMode mode = playcontroller.getRepeatMode();
            String label;
            switch (mode) {
                case REPEAT_TRACK:
                    label = "Repeat one";
                    break;
                case REPEAT_QUEUE:
                    label = "Repeat all";
                    break;
                default:
                    label = "Repeat off";
                    break;
            }
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                    new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction(label));

            if (rejectCloudUnsupported(playcontroller)) {
                return;
            }

            if (rejectAlexaMedia(playcontroller.getCurrentEntry())) {
                return;
            }

            if (isLocalUi) {
                if (repeatButton != null) {
                    playcontroller.setRepeatMode(mode);
                    repeatButton.setRepeatMode(mode);
                }
            } else {
                playcontroller.setRepeatMode(mode);
                NowPlayViewModel.getInstance().setRepeatState(mode);
            }
        }
    }

    /**
     * Analytics are sent before the stop, whether or not it succeeds. With no MediaPlayer nothing
     * is stopped.
     */
    public void stopPlayback() {
        PlayerController playcontroller = PlayerManager.getActivePlayer();
        if (playcontroller != null) {
            AnalyticsReporter.sendTransportStop();
            logTransportAction(ControlEventReport.ControlAction.ControlStop);

            MediaPlayer player = playcontroller.getPlayer();
            if (player != null) {
                player.stop();
            }
        }
    }

    /**
     * Throttled to one accepted tap per second. Taps at 0 and 600 ms yield one action; a third tap
     * at 1001 ms is accepted, since 1001 > 1000 measured from the accepted tap.
     */
    public void togglePlayPause() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastPlayPauseTime;

        if (elapsed > pressThrottleMs) {
            lastPlayPauseTime = now;
            PlayerController playcontroller = PlayerManager.getActivePlayer();
            String label;

            if (playcontroller != null) {
                // Decides pause versus stop, and which icon follows a play.
                boolean cloudControl = ServiceProvider.isMediaPlayable(playcontroller);

                switch (playcontroller.getPlayerState()) {
                    case PLAYING:
                        // A playing source that cannot pause is stopped; otherwise it is paused.
                        // On success the icon updates at once and the position is reset to the
                        // local progress. The label is set even when the call fails.
                        if (!cloudControl) {
                            if (playcontroller.stop()) {
                                AnalyticsReporter.sendTransportStop();
                                logTransportAction(ControlEventReport.ControlAction.ControlStop);

                                updatePlayButton(MediaPlayer.PlayerState.STOPPED, false);
                                playcontroller.resetPosition(CloudControlController.getLocalProgress());
                            }
                            label = "Stop";
                        } else {
                            if (playcontroller.pause()) {
                                AnalyticsReporter.sendTransportPause();
                                logTransportAction(ControlEventReport.ControlAction.ControlPause);

                                updatePlayButton(MediaPlayer.PlayerState.PAUSED, false);
                                playcontroller.resetPosition(CloudControlController.getLocalProgress());
                            }
                            label = "Pause";
                        }
                        break;
                    default:
                        // Starting playback on an isFy20PlusAvr or isFy22PlusAvr device goes
                        // through handleAvrZone, which may ask before playing. Other players play
                        // directly.
                        SoundbarDevice controller = DeviceRegistry.getDevice(playcontroller.getPlayerId());
                        if (controller != null && (controller.isFy20PlusAvr() || controller
                                .isFy22PlusAvr())) {
                            handleAvrZone(controller, playcontroller);
                        } else if (playcontroller.play()) {
                            AnalyticsReporter.sendTransportPlay();
                            logTransportAction(ControlEventReport.ControlAction.ControlPlay);

                            updatePlayButton(MediaPlayer.PlayerState.PLAYING, cloudControl);
                        }
                        label = "Play";
                        break;
                }
            } else {
                label = "";
            }
            // Sent for every accepted tap, with an empty label when there is no player.
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                    new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction(label));
        }
    }

    /**
     * Warns before playing when the main zone is off while another zone is active.
     */
    private void handleAvrZone(SoundbarDevice controller, final PlayerController playcontroller) {
        // Warns only when the main zone (0) is INACTIVE, zone 1 or 2 is ACTIVE, and the source is
        // aux-like; every other path plays straight away. Without zone info it also just plays.
        AvrZoneWrapper localZone = controller != null ? controller.getAvrZone() : null;

        if (localZone != null) {
            AvrZoneCapability.AvrZoneStatus powerLocal = localZone.getZoneStatus(0);
            AvrZoneCapability.AvrZoneStatus power1 = localZone.getZoneStatus(1);
            // Zone 2 stays UNKNOWN unless the device reports exactly three zones.
            AvrZoneCapability.AvrZoneStatus power2 = AvrZoneCapability.AvrZoneStatus.AZS_UNKNOWN;

            if (localZone.getNumZones() == 3) {
                power2 = localZone.getZoneStatus(2);
            }

            // The target zone is 1 unless zone 1 is not active and zone 2 is. Example: with three
            // zones, zone 1 not ACTIVE and zone 2 ACTIVE, zone becomes 2.
            int zone = 1;
            if(power1 != AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE && power2 == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE) {
                zone = 2;
            }

            if (powerLocal == AvrZoneCapability.AvrZoneStatus.AZS_INACTIVE && (
                    power1 == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE
                            || power2 == AvrZoneCapability.AvrZoneStatus.AZS_ACTIVE)) {
                MediaEntry entry = playcontroller.getActiveEntry();
                MediaSource source = MediaSource.getSource(entry);

                if (MediaSource.isAuxLikeInput(source)) {
                    AiosDeviceWrapper device = AiosDeviceManager.getDevice(playcontroller.getPlayerId());

                    // A zoned zone leader always gets the warning. Otherwise the warning appears
                    // only when the target zone cannot take this input's MD_ID.
                    if (device.isZoned() && device.isZoneLeader()) {
                        String message = String
                                .format(
                                        Locale.getDefault(),
                                        getResources()
                                        .getString(
                                                R.string.avr_input_mainzone_inactive_warning_2),
                                        playcontroller.getNameForOption(MediaPlayer.NameOption.NAME_ZONE), localZone.getZoneName(0),
                                        localZone.getZoneName(0));
                        Notice alert = new Notice(message);
                        // Cancel has no listener and leaves playback off; Continue calls
                        // resumePlayback.
                        alert.addAction(new AlertButton(getResources().getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE));
                        alert.addAction(new AlertButton(getResources().getString(R.string.continu_e), new AlertButton.ButtonListener() {

                            @Override
                            public void onSelected() {
                                resumePlayback(playcontroller);
                            }
                        }, AlertButton.ButtonType.POSITIVE));

                        ErrorController.showError(alert);
                    }else {
                        boolean canZone = localZone.isInputSupported(zone, playcontroller.getActiveEntry().getMetadata(Media.MetadataKey.MD_ID));

                        if (canZone == false) {
                            String message = String.format(Locale.getDefault(),
                                                           getResources()
                                                           .getString(
                                                                   R.string.avr_input_mainzone_inactive_warning),
                                                           localZone.getZoneName(zone), localZone.getZoneName(0),
                                                           localZone.getZoneName(0), localZone.getZoneName(zone));
                            Notice alert = new Notice(message);
                            alert.addAction(new AlertButton(getResources().getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE));
                            alert.addAction(new AlertButton(getResources().getString(R.string.continu_e), new AlertButton.ButtonListener() {

                                @Override
                                public void onSelected() {
                                    resumePlayback(playcontroller);
                                }
                            }, AlertButton.ButtonType.POSITIVE));

                            ErrorController.showError(alert);
                        }else {
                            resumePlayback(playcontroller);
                        }
                    }
                }else {
                    resumePlayback(playcontroller);
                }
            }else {
                resumePlayback(playcontroller);
            }
        }else {
            resumePlayback(playcontroller);
        }
    }

    /**
     * Updates the icon only when play succeeds, choosing pause or stop from the service check.
     */
    private void resumePlayback(PlayerController playcontroller) {
        if (playcontroller.play()) {
            AnalyticsReporter.sendTransportPlay();
            logTransportAction(ControlEventReport.ControlAction.ControlPlay);
            updatePlayButton(MediaPlayer.PlayerState.PLAYING, ServiceProvider.isMediaPlayable(playcontroller));
        }
    }
    
    /**
     * Null entries pass. Alexa media is refused with a notice naming the source's display name.
     */
    private boolean rejectAlexaMedia(final Media entry) {
        boolean bad = false;
        if (entry != null) {
            if (MediaSource.isAlexaMedia(entry)) {
                MediaSource source = MediaSource.getSource(entry);
                String sourceName = MediaSource.getDisplayName(source);

                Notice alert = new Notice(ResourceHelper.getString(R.string.alexa_error_title), String.format(ResourceHelper.getString(R.string.alexa_error), sourceName));
                ErrorController.showError(alert);
                bad = true;
            }
        }
        return bad;
    }

    /**
     * Analytics are sent before the throttle and player checks, so every tap is counted. SPOTIFY
     * uses the 100 ms throttle; all other sources use 2000 ms.
     */
    public void previousTrack() {
        AnalyticsReporter.sendTransportRewind();
        logTransportAction(ControlEventReport.ControlAction.ControlRewind);

        Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction("Previous"));

        long now = System.currentTimeMillis();
        long elapsed = now - lastRewindTime;
        PlayerController playcontroller = PlayerManager.getActivePlayer();
        if (playcontroller == null) {
            return;
        }
        MediaEntry entry = getCurrentEntry();
        MediaSource SOURCE = MediaSource.getSource(entry);

        if (SOURCE == MediaSource.SPOTIFY) {
            if (elapsed > rewindThrottleMs) {
                lastRewindTime = now;

                // past the first seconds, restart the track instead of going back
                if (CloudControlController
                        .getLocalProgress() >= rewindRestartMs && playcontroller.supportsTimeSeek() && playcontroller.supportsCloudControl()) {
                    // Example: at 4000 ms progress, with time seek and cloud control, the track
                    // restarts at 0. At 2500 ms, playPrevious is called instead.
                    CloudControlController.setLocalProgress(0);
                    playcontroller.seekTo(0);
                }else {
                    playcontroller.playPrevious();
                }
            }
        }else if (elapsed > skipThrottleMs) {
            lastRewindTime = now;
            // On the first queue item of a directly playable entry, previous wraps to the last
            // track in the queue.
            if (playcontroller.isFirstInQueue() && playcontroller.isDirectPlayable(entry, SOURCE)) {
                playcontroller.playLastTrackInQueue();
            } else {
                playcontroller.playPrevious();
            }
        }
    }

    /**
     * Jumps back 15 seconds per tap.
     */
    public void skipBack15() {

        // Analytics and the cloud check come first; then one step back is queued for the
        // accumulator.
        Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction("Previous 15"));

        if (rejectCloudUnsupported(PlayerManager.getActivePlayer())) {
            return;
        }


        accumulateSeek(-1);
    }

    /**
     * Jumps forward 15 seconds per tap.
     */
    public void skipForward15() {
        Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction("Next 15"));

        if (rejectCloudUnsupported(PlayerManager.getActivePlayer())) {
            return;
        }

        accumulateSeek(1);
    }

    /**
     * Allows time to queue up taps on the skip buttons before actually
     * applying the position change.
     *
     * @param steps skip steps to add; negative steps skip back
     */
    private synchronized void accumulateSeek(int steps) {
        // Synchronized with the accumulator's final block, so a tap either joins the running round
        // or starts a fresh thread. Passing 0 only restarts the thread for leftover steps.
        seekPending += steps;

        if (seekThread == null) {
            seekThread = new Thread(() -> {runSeekAccumulator();});
            seekThread.start();
        }
    }

    /**
     * Run seek accumulator.
     */
    private void runSeekAccumulator() {
        // The start position is read before the wait, so every batched step counts from the
        // position at the first tap.
        long localpos = CloudControlController.getLocalProgress();
        Thread.currentThread().setName("NowView - Seek Accumulator");

        // The media key is captured now and compared after the wait. If the track changed in the
        // meantime, no seek is made.
        String mediaIdStart = PlayerController.buildMediaKey(getCurrentEntry());

        // wait until no more taps arrive
        while (seekApplied != seekPending) {
            try {
                // Each pass copies the count and sleeps 500 ms, and the loop ends after a sleep
                // with no new tap. Example: taps at 0 and 200 ms give passes ending about 500 and
                // 1000 ms in, and then 2 steps are applied. Interruptions are swallowed and the
                // loop continues.
                seekApplied = seekPending;
                Thread.sleep(500);
            } catch (Exception e) {
            }
        }

        // Each step is 15000 ms. For example, a local position of 40000 ms with seekApplied of -2
        // gives 10000 ms, and seekApplied of 3 gives 85000 ms.
        long newpos = localpos + (seekApplied * 15000);

        // An active player is needed for any change; without one, the steps are still consumed
        // below.
        PlayerController playcontroller = PlayerManager.getActivePlayer();

        if (playcontroller != null) {
            String mediaIdEnd = PlayerController.buildMediaKey(getCurrentEntry());
            boolean sameMedia = TextFormat.equalsIgnoreCaseNonEmpty(mediaIdStart, mediaIdEnd);

            if (sameMedia) {
                // At or before zero, the track seeks to 0, but only if progress is above 0. Past
                // the remote position, the player skips to the next item. Otherwise the position
                // is passed in whole seconds; for example, 85000 ms becomes 85.
                if (newpos <= 0) {
                    if (CloudControlController.getLocalProgress() > 0) {
                        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_PROGRESS).setMessage(ResourceHelper.getString(R.string.progress_seeking)));
                        CloudControlController.setLocalProgress(0);
                        playcontroller.seekTo(0);
                    }
                } else if (newpos > CloudControlController.getRemotePosition()) {
                    playcontroller.skipNext(1);
                } else {
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_PROGRESS).setMessage(ResourceHelper.getString(R.string.progress_seeking)));
                    CloudControlController.setLocalProgress(newpos);
                    playcontroller.seekTo(newpos / 1000);
                }
            }
        }

        // Resetting the counters and clearing the thread lets the next tap start a new
        // accumulator. Taps that arrived after the wait ended are kept for another round.
        synchronized (this) {
            // Example: 3 pending with 2 applied leaves 1, so accumulateSeek(0) starts a new round.
            // The monitor is reentrant, so the synchronized call from inside this block does not
            // block.
            seekPending -= seekApplied;
            seekApplied = 0;
            seekThread = null;
            if (seekPending != 0) {
                accumulateSeek(0);
            }
        }
    }

    /**
     * Only a tap with a player and more than 2000 ms since the last accepted one skips. The
     * UI_ACTION event below is sent for every tap.
     */
    public void skipNext() {
        PlayerController playcontroller = PlayerManager.getActivePlayer();
        long now = System.currentTimeMillis();
        long elapsed = now - lastForwardTime;
        if (playcontroller != null && elapsed > skipThrottleMs) {
            lastForwardTime = now;
            AnalyticsReporter.sendTransportForward();
            logTransportAction(ControlEventReport.ControlAction.ControlForward);

            playcontroller.skipNext(1);
        }

        Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction("Next"));
    }

    /**
     * Sets rate 12 once per hold. isFastForwarding blocks repeats and is shared with rewind, so a
     * rewind hold also blocks this. The error code is only logged.
     */
    public void startFastForward(String label) {
        if (!isFastForwarding) {
            isFastForwarding = true;
            PlayerController playcontroller = PlayerManager.getActivePlayer();
            if (playcontroller != null) {
                int err = playcontroller.setPlaybackRate(12);

                AppLog.logInfo("Now", String.format(Locale.US, "setPlaybackRate(%d)=%d", 12, err));
            }

            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                    new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction(label));
        }
    }

    public void endFastForward(MotionEvent event) {
        // Acts only on ACTION_UP while a scan is running, restoring rate 1; other touch events
        // pass through.
        if (event.getAction() == MotionEvent.ACTION_UP && isFastForwarding) {
            isFastForwarding = false;
            PlayerController playcontroller = PlayerManager.getActivePlayer();
            if (playcontroller != null) {
                playcontroller.setPlaybackRate(1);
            }
        }
    }

    /**
     * Same as startFastForward, with rate -12.
     */
    public void startRewind(String label) {
        if (!isFastForwarding) {
            isFastForwarding = true;
            PlayerController playcontroller = PlayerManager.getActivePlayer();
            if (playcontroller != null) {
                int err = playcontroller.setPlaybackRate(-12);
                AppLog.logInfo("Now", String.format(Locale.US, "setPlaybackRate(%d)=%d", -12, err));
            }

            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                    new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction(label));
        }
    }

    public void endRewind(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isFastForwarding) {
            isFastForwarding = false;
            PlayerController playcontroller = PlayerManager.getActivePlayer();
            if (playcontroller != null) {
                playcontroller.setPlaybackRate(1);
            }

        }
    }

    /**
     * The preferred band is the one applied, and the label names it. Without a tuner, only the
     * cloud check runs, which may show its dialog.
     */
    public void cycleTunerBand() {
        PlayerController playcontroller = PlayerManager.getActivePlayer();
        TunerConfigWrapper tuner = getTunerConfig();
        if (tuner != null) {
            TunerConfigCapability.TunerBand band = tuner.getPreferredBand();
            String label;
            switch (band) {
                case BAND_AM:
                    label = "Tuner band AM";
                    break;
                case BAND_DAB:
                    label = "Tuner band DAB";
                    break;
                default:
                    label = "Tuner band FM";
                    break;
            }
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                    new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction(label));
            if (rejectCloudUnsupported(playcontroller)) {
                return;
            }
            int result = tuner.setTunerBand(band);
            AppLog.logInfo("Now", String.format(Locale.US, "setTunerBand(%s)=%d", band.name(), Integer.valueOf(result)));
        } else {
            rejectCloudUnsupported(playcontroller);
        }
    }

    /**
     * Switches to the other search mode. In local mode, manual mode gives forward and rewind
     * long-press search with release handling, and auto mode removes it; both buttons must exist
     * at this point.
     */
    public void cycleTunerMode() {
        PlayerController playcontroller = PlayerManager.getActivePlayer();
        TunerConfigWrapper tuner = getTunerConfig();
        if (tuner != null) {
            TunerConfigCapability.SearchMode mode = tuner.getOtherSearchMode();
            String label;
            switch (mode) {
                case SM_MANUAL:
                    label = "Tuner mode manual";
                    break;
                default:
                    label = "Tuner mode auto";
                    break;
            }
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                    new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction(label));
            if (rejectCloudUnsupported(playcontroller)) {
                return;
            }
            int result = tuner.setSearchMode(mode);
            AppLog.logInfo("Now", String.format(Locale.US, "setSearchMode(%s)=%d", mode.name(), Integer.valueOf(result)));
            if (isLocalUi) {
                // manual tuning searches on a long press of the skip buttons
                if (mode == TunerConfigCapability.SearchMode.SM_MANUAL) {
                    forwardButton.setOnLongClickListener(new ForwardLongClickListener("Tuner search up"));
                    forwardButton.setOnTouchListener(forwardTouchListener);
                    rewindButton.setOnLongClickListener(new RewindLongClickListener("Tuner search down"));
                    rewindButton.setOnTouchListener(rewindTouchListener);
                } else {
                    forwardButton.setOnLongClickListener(null);
                    forwardButton.setOnTouchListener(null);
                    rewindButton.setOnLongClickListener(null);
                    rewindButton.setOnTouchListener(null);
                }
            }
        } else {
            rejectCloudUnsupported(playcontroller);
        }
    }

    /**
     * Opens a detail page for the current entry. UPNP and USB get MoreUPnPPage. Streaming services
     * hand a page to pushPage through onEntryReorder. TV inputs get a cinema or info page by
     * device model, and HIFI_TUNER gets the tuner page. Nothing opens without cloud control, a
     * connection, a player and an entry, and view-model mode pushes no page.
     */
    public void openMoreInfo() {
        AnalyticsReporter.sendButtonTap(ButtonId.buttonMoreInfo);
        PlayerController playcontroller = PlayerManager.getActivePlayer();
        if (rejectCloudUnsupported(playcontroller)) {
            return;
        }
        if (!PlayerManager.isConnected()) {
            return;
        }
        MediaEntry entry = getCurrentEntry();
        MediaEntry playingEntry = getCurrentStream();
        MediaSource source = MediaSource.getSource(entry);
        ServiceWrapper service = MediaSource.getService(source);
        if (playcontroller != null && entry != null) {
            if (source != MediaSource.UPNP && source != MediaSource.USB) {
                if (MediaSource.isStreamingService(source)) {
                    if (isLocalUi && service != null) {
                        service.onEntryReorder(entry, playingEntry, page -> pushPage(page));
                    }
                } else if (isTvInput()) {
                    SoundbarDevice device = DeviceRegistry.getDevice(playcontroller.getPlayerId());
                    if (device != null) {
                        // A device with a TV config opens the cinema page unless it is the model
                        // flagged as largeBar. The listed soundbar models open MoreInfoPage for
                        // the current stream instead.
                        boolean tvModel = device.getTvConfig() != null;
                        boolean largeBar = device.isDenonBar550();
                        boolean miniBar = device.isDt3dMini();
                        boolean wideBar = device.isDt3dWide();
                        if (tvModel && !largeBar) {
                            if (isLocalUi) {
                                // These pages override hasToolbar to return false, and each is
                                // prepared before being pushed.
                                BaseItem page = new CinemaMoreScreen() {
                                    @Override
                                    public boolean hasToolbar() {
                                        return false;
                                    }
                                };
                                page.prepare();
                                ViewHandlerProvider.pushView(page);
                            }
                        } else if ((miniBar || wideBar || largeBar || device.isHeosHomeCinema() || device.isDenonBar550()
                                || device.isHeoseBar()) && isLocalUi) {
                            BaseItem page = new MoreInfoPage(playcontroller.getCurrentStream(), playcontroller.getPlayerId()) {
                                @Override
                                public boolean hasToolbar() {
                                    return false;
                                }
                            };
                            page.prepare();
                            ViewHandlerProvider.pushView(page);
                        }
                    }
                } else if (source == MediaSource.HIFI_TUNER && isLocalUi) {
                    BaseItem page = new MoreTunerScreen(entry);
                    page.prepare();
                    ViewHandlerProvider.pushView(page);
                }
            } else if (isLocalUi) {
                ViewHandlerProvider.pushView(new MoreUPnPPage(entry));
            }
        }
    }

    /**
     * @param page -
     */
    private static void pushPage(BaseItem page) {
        // Null pages are ignored.
        if (page != null) {
            ViewHandlerProvider.pushView(page);
        }
    }

    /**
     * @param isChecked -
     */
    public void toggleFavorite(boolean isChecked) {
        // The label depends on isChecked and on whether the rating is 0; for example, isChecked
        // with rating 0 gives Star. The rating transition itself ignores isChecked.
        PlayerController playcontroller = PlayerManager.getActivePlayer();

        final MediaEntry entry = getCurrentEntry();
        int rating = RatingCache.getRating(entry);

        boolean cleared = rating == 0;
        boolean enabled = rating == 1;

        String label = isChecked ? cleared ? "Star" : "Unstar" : cleared ?  "Favorite" : "Unfavorite";

        Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                new UiActionReport().setScreen(AnalyticsScreen.screenUINowPlaying).setCategory("Transport Controls").setAction(label));

        if (rejectCloudUnsupported(playcontroller)) {
            return;
        }


        if (rejectAlexaMedia(entry)) {
            return;
        }

        if (DeviceController.isDemoMode()) {
            return;
        }

        if (!PlayerManager.isConnected()) {
            return;
        }

        // The pending check comes only after the early refusals, so refused taps never touch the
        // flag.
        if (entry != null) {
            if (thumbActionPending) {
                return;
            }

            if (rejectAlexaMedia(entry)) {
                return;
            }

            // The pending flag is shared with thumb actions, so favorite and thumb requests never
            // overlap. It is set only when a request is sent to the service.
            MediaSource source = MediaSource.getSource(entry);
            if (MediaSource.isStreamingService(source)) {
                ServiceWrapper service = MediaSource.getService(source);
                if (service != null) {

                    // Rating 0 adds the favorite and rating 1 removes it. Other ratings do
                    // nothing.
                    if (cleared) {
                        // The update is optimistic: cache and button change before the request.
                        // Success only clears the flag. Failure clears the flag and the whole
                        // cache, then redraws from it.
                        thumbActionPending = true;
                        RatingCache.cacheRating(entry, 1, source);
                        updateFavoriteState(entry);
                        service.onEntryAdd(entry, new Runnable() {

                            @Override
                            public void run() {
                                thumbActionPending = false;
                            }

                        }, new Runnable() {

                            @Override
                            public void run() {
                                thumbActionPending = false;
                                RatingCache.clearCache();
                                updateFavoriteState(entry);
                            }
                        });

                    } else if (enabled) {
                        // Removing follows the same pattern, with rating 0 and onEntryDelete.
                        thumbActionPending = true;
                        RatingCache.cacheRating(entry, 0, source);
                        updateFavoriteState(entry);
                        service.onEntryDelete(entry, new Runnable() {

                            @Override
                            public void run() {
                                thumbActionPending = false;
                            }

                        }, new Runnable() {

                            @Override
                            public void run() {
                                thumbActionPending = false;
                                RatingCache.clearCache();
                                updateFavoriteState(entry);
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Runs only for a non-station stream while a user is logged in. The station reloads when MD_ID
     * differs from lastMediaId, and the scan button is redrawn for the current station either way.
     */
    private void refreshStationIfNeeded(MediaEntry entry) {
        if (entry != null && !entry.isStation() && UserManager.isLoggedIn()) {
            String lastId = lastMediaId;
            String entryId = entry.getMetadata(Media.MetadataKey.MD_ID);
            boolean willReload = !TextFormat.equalsIgnoreCaseNonEmpty(lastId, entryId);

            // source change or metadata media change
            if (willReload) {
                loadStation();
                lastMediaId = entry.getMetadata(Media.MetadataKey.MD_ID);
            }

            setScanAlpha(station != null);
        }
    }

    /**
     * The request is asynchronous. Both callbacks set station and then post updateScanButton to
     * the main thread, so the scan state follows the result. onMetadataReady clears the station;
     * onStationLoaded prefetches and stores it. Without an iHeart service, an unavailable notice
     * appears.
     */
    private void loadStation() {
        final Runnable refresh = () -> updateScanButton();

        if (PlayerManager.getActivePlayer() != null) {
            IHeartSource iHeartService = ServiceProvider.getIHeartService();

            if (iHeartService != null) {
                iHeartService.getPicksForStation(getCurrentStream(), new ServiceWrapper.StationObserver() {

                    @Override
                    public void onMetadataReady(int score) {
                        station = null;
                        UiThread.postOnMain(refresh);
                    }

                    @Override
                    public void onStationLoaded(Station loadedStation) {
                        if (loadedStation != null) {
                            loadedStation.prefetch();
                        }
                        station = loadedStation;
                        UiThread.postOnMain(refresh);
                    }
                });
            } else {
                String errorTitle = ResourceHelper.getString(R.string.iheart_unavailable);
                ErrorController.showError(new Notice(errorTitle));
            }
        }
    }

    public void initZoneListener() {
        // Handles zone name and zone status events, and only while the view is active.
        zoneListener = new CapabilityProvider() {
            @Override
            public boolean isEnabled() {
                return super.isEnabled() && NowView.this.isActive();
            }

            @Override
            public int getEventMask() {
                return EventType.ZONE_NAME.getValue() | EventType.ZONE_STATUS.getValue();
            }

            @Override
            public void handleEvent(int playerId, EventType event) {
                // Refreshes for the leader of the active player's group, or for a player whose
                // group shares a zone with the leader's. Events with no active player, or from
                // unrelated players, are ignored; for example, an event from a player in another
                // zone sets refresh to false.
                PlayerController active = PlayerManager.getActivePlayer();
                boolean refresh = true;
                if (active != null) {
                    PlayerController leader = active.getLeader();
                    // refresh for the leader itself or a player sharing its zone
                    if (leader == null || leader.getPlayerId() != playerId) {
                        AiosDeviceWrapper leaderDevice;
                        if (leader != null) {
                            leaderDevice = leader.getGroupInfo();
                        } else {
                            leaderDevice = null;
                        }
                        PlayerController other = PlayerManager.getPlayer(playerId);
                        AiosDeviceWrapper otherDevice = other != null ? other.getGroupInfo() : null;
                        if (leaderDevice == null || !leaderDevice.sharesZoneWith(otherDevice)) {
                            refresh = false;
                        }
                    }
                } else {
                    refresh = false;
                }
                if (refresh) {
                    NowView.this.onActivated();
                }
            }

            @Override
            public int getPriority() {
                return 0;
            }

            @Override
            public String getName() {
                return "NowView";
            }

            @Override
            public boolean isUserSelectable() {
                return false;
            }
        };
    }

    @Override
    public void initViews(int layoutId) {
        // Base views come first; then the fields are looked up by id.
        super.initViews(layoutId);
        mainLayer = findViewById(R.id.main_layer);
        bottomBar = findViewById(R.id.bottom_bar);
        buttonPool = (LinearLayout) findViewById(R.id.button_pool);
        topLayout = (ConstraintLayout) findViewById(com.onesignal.R.id.top);
        queueCaption = (TextView) findViewById(R.id.queue_caption);
        queueCaption.setText(ResourceHelper.getString(R.string.queue));
        originLogo = (ImageView) findViewById(R.id.origin_logo);
        infoButton = (ImageButton) findViewById(R.id.more);
        flipButton = (ImageButton) findViewById(R.id.flip);
        // The flip button's id is replaced, so later lookups by R.id.flip miss it and the field is
        // the only handle.
        flipButton.setId(R.id.now_playing_playlist_button);
        flipButton.setOnClickListener(v -> onFlipClicked());
        animatorContainer = (ViewContainer) findViewById(R.id.animator);
        volumesScroll = findViewById(R.id.volumes_scroll);
        // When the volume layer collapses, the main layer is brought back to the front, but only
        // while the view is active.
        layerController = new NowPlayingVolumeControl(this) {
            @Override
            public void onCollapsed() {
                if (NowView.this.isActive()) {
                    NowView.this.mainLayer.bringToFront();
                }
            }
        };
        // Created last, and before bind's registerListeners, which registers it with HostProvider.
        initZoneListener();
    }

    /**
     * A long press starts a scan. Returning true consumes it, so the button's click action does
     * not also run.
     */
    private class ForwardLongClickListener implements View.OnLongClickListener {
        private final String label;

        public ForwardLongClickListener(String label) {
            this.label = label;
        }

        @Override
        public boolean onLongClick(View view) {
            NowView.this.startFastForward(label);
            return true;
        }
    }

    /**
     * Backward counterpart: starts rate -12 and consumes the long press.
     */
    private class RewindLongClickListener implements View.OnLongClickListener {
        private final String label;

        public RewindLongClickListener(String label) {
            this.label = label;
        }

        @Override
        public boolean onLongClick(View view) {
            NowView.this.startRewind(label);
            return true;
        }
    }

    /**
     * blocking is chosen per source when the button is added, and is true only for ELDANIX.
     */
    private class ThumbUpClickListener implements View.OnClickListener {
        boolean blocking;

        public ThumbUpClickListener(boolean blocking) {
            this.blocking = blocking;
        }

        @Override
        public void onClick(View view) {
            NowView.this.onThumbUp(blocking);
        }
    }

    private class ThumbDownClickListener implements View.OnClickListener {
        boolean blocking;

        public ThumbDownClickListener(boolean blocking) {
            this.blocking = blocking;
        }

        @Override
        public void onClick(View view) {
            NowView.this.onThumbDown(blocking);
        }
    }

    /**
     * isStar comes from the button's style, and toggleFavorite uses it only to pick the analytics
     * label.
     */
    private class FavoriteClickListener implements View.OnClickListener {
        private boolean isStar;

        public FavoriteClickListener(boolean isStar) {
            this.isStar = isStar;
        }

        @Override
        public void onClick(View view) {
            NowView.this.toggleFavorite(isStar);
        }
    }
}
