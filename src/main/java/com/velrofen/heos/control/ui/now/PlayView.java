/*
 * Drives the now-playing screen: album art, title, artist and album lines, a source line, two
 * progress bars and the elapsed and remaining times. Each value goes either to this view's own
 * widgets or to the shared NowPlayViewModel, depending on localPlayback. Player, service and host
 * callbacks all lead to refresh(boolean), which picks the transport layout, the metadata text, the
 * control visibility, the seek state and the artwork. A progress listener registered with
 * CloudControlController updates the bars and time labels on each tick. initViews must run before
 * bind, because it finds the widgets and creates the capability observer that bindPlayer registers
 * and unbindPlayer removes; the art-to-metadata gap is measured into static fields shared by every
 * instance.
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
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.TreblePresetFinder;
import app.nowplay.NowPlayViewModel;
import nowplaying2.QuickSelectPanel;
import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.source.SpotifySource;
import app.status.ErrorController;
import app.analytics.Analytics;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.DisplayInfo;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.roundimageview.RoundedImageView;
import com.velrofen.heos.control.ui.now.volume.NoJumpSeekBar;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootDialogBuilder;
import com.velrofen.heos.phone.R;

import java.util.Locale;
import app.devices.SoundbarDevice;

/**
 * The Play Screen View.
 *
 * Provides album art, progress, title, artist.
 * Handles updates to play state.
 *
 */
public class PlayView extends BaseDataView
        implements PlayerController.PlayerObserver2, ServiceProvider.ServiceChangeListener {

    /**
     * Builds the screen by inflating the now_play_view layout, casting its root to PlayView and
     * calling initViews with the same layout id, so the widgets and the capability observer exist
     * before bind is called on the view.
     */
    public static class NowPlayViewFactory extends BaseItem {

        @Override
        public BaseDataView getView() {
            PlayView view = (PlayView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.now_play_view;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public void cancel() {
        }
    }

    /**
     * Static, so shared by every PlayView: art height minus art width in pixels, with -5000
     * meaning not yet measured. applyGaps measures while it holds that value, and measureGaps
     * never stores zero, so a square art box leaves it at -5000 and it is measured again on the
     * next pass.
     */
    private static int readGap = -5000;    //  difference between album art height and width, used for metadata shifting
    /**
     * Static panel height, read only while it is still zero, with the Amazon badge allowance taken
     * off; applyGaps adds it to a negative gap to size the spacer under the art.
     */
    private static int metadataHeight;  //  height of metadata panel (to determine how much to shift)
    /**
     * Static height from the last onSizeChanged; applyGaps does nothing until it is positive.
     */
    private static int viewHeight;
    /**
     * Static inset set by the horizontal-gap branch of applyGaps and added to both paddings of the
     * data-CD error message.
     */
    private static int albumArtPadding;

    private ImageView eqButton;
    protected TextView titleText;
    protected TextView artistText;
    protected TextView albumText;

    /**
     * Blinking title animation from setControlsVisible(true), kept so it can be cancelled before a
     * new one starts and when the controls come back.
     */
    private ObjectAnimator textColorAnimator;

    protected RoundedImageView albumArt2;
    /**
     * Display-only bar: initViews gives it a touch listener that consumes every touch.
     */
    protected SeekBar positionBar;
    /**
     * Interactive bar: it starts disabled and gets the seek listener only when updateSeekBarState
     * finds time seek supported and the leader available.
     */
    protected SeekBar positionBar2;
    protected TextView topLine;
    protected TextView timeText;
    protected TextView timeLeftText;
    protected LinearLayout albumArtBar;
    protected LinearLayout timeBox;
    protected RelativeLayout metadataBox;
    protected ImageView metadataBackground;
    protected FrameLayout albumArtBox;
    protected View albumArtLine;
    protected View progressGap1;
    protected View progressGap2;
    protected LinearLayout timeProgressBox;
    protected LinearLayout quickSelectLayout;
    protected LinearLayout rightInfoBox;
    protected LinearLayout metadataOuter;
    protected TextView dataCdError;
    private ImageView amazonHdLogo;
    /**
     * Art URI waiting to be shown: refresh resets it to null when the media key changes, the art
     * task callbacks set it, and loadArt is then called with it.
     */
    protected Uri pendingArtUri;

    /**
     * Key of the entry whose art was last requested. refresh compares it to skip art reloads, and
     * art tasks compare it to drop results that arrive for a track no longer current.
     */
    private String currentMediaKey;
    private CloudControlController.ProgressListener positionListener;

    /**
     * Position in milliseconds picked during a drag; onSeekStop divides it by 1000 for seekTo and
     * then resets it to 1.
     */
    private int seekPosition;
    /**
     * True between onSeekStart and onSeekStop. The progress listener reports itself paused
     * meanwhile, so ticks do not overwrite the position being dragged.
     */
    protected boolean isSeeking;
    /**
     * Set once applyGaps has laid out a gap. Only an Amazon badge visibility change clears it, and
     * only before any hide task exists.
     */
    private boolean gapsApplied;
    /**
     * True after moveMetadataBelowArt has put the panel inside the art frame; resetAutoHide fades
     * the panel back in only then.
     */
    private boolean metadataMoved;
    /**
     * fadeMetadata sets this to the opposite of its argument, so it turns true after a fade-out
     * and false after a fade-in; resetAutoHide fades in only while it is true.
     */
    private boolean metadataShown;
    private QuickSelectPanel quickSelectHelper;
    /**
     * Host observer built by createObserver during initViews. bind reads its priority, bindPlayer
     * registers it and unbindPlayer unregisters it; clearObserver drops it on cancel.
     */
    private CapabilityProvider playerObserver;

    /**
     * Indicates that this View is representing a "live" stream, for
     * which seek and time-elapsed does not apply.
     *
     * This is true if the time-left field is hidden.
     */
    private boolean isLive;

    public PlayView(Context context) {
        super(context);
    }

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onAlbumArtClick(View v) {
        onPlayClick();
    }

    private void onEqClick(View v) {
        openRoomSelect();
    }

    /**
     * Run through sizeTask after a size change: it forces a refresh so applyGaps can use the new
     * viewHeight, and is skipped while the view is inactive.
     */
    private void refreshIfPlaying() {
        if (isActive()) {
            refresh(true);
        }
    }

    private void loadAlbumArt(MediaEntry nowPlaying, boolean force) {
        // Without force, a pendingArtUri that is already resolved is shown as it is. refresh
        // clears pendingArtUri just before calling here, so calls from refresh always schedule a
        // new art task or load a fallback.
        boolean loadQueued = force || pendingArtUri == null;
        if (!loadQueued) {
            loadArt(pendingArtUri);
        } else if (nowPlaying != null) {
            AlbumArtTask task = createAlbumArtTask(nowPlaying, true);
            AppLog.logInfo("AlbumArt", String.format(Locale.US, "PlayView: schedule for '%s'", nowPlaying.getTitle()));
            // When the provider does not take the task, the entry's own URI is loaded at once
            // instead of waiting for a callback.
            if (!AlbumArtProvider.requestAlbumArt(task)) {
                loadArt(MediaSource.getUri(nowPlaying));
            }
        } else {
            // There is no entry to look up, so loadArt gets Uri.EMPTY in place of any earlier URI.
            loadArt(Uri.EMPTY);
        }
    }

    /**
     * True only when there is a current entry and the current player reports PLAYING. Any
     * exception while reading the state, such as a null current player, yields false.
     */
    private boolean isPlaying() {
        MediaEntry entry = getCurrentEntry();
        if (entry == null) {
            return false;
        }
        try {
            return PlayerManager.getCurrentPlayer().getPlayerState() == MediaPlayer.PlayerState.PLAYING;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Indicates whether the metadata auto-hide task has been created.
     * @return true if there is a hide task.
     */
    private boolean hasHideTask() {
        return hideTask != null;
    }

    /**
     * Switches every output. True writes to this view's widgets; false sends the same values into
     * the NowPlayViewModel singleton and makes isActive always true.
     */
    public boolean localPlayback = true;

    /**
     * Moves the metadata panel and the EQ button out of metadataOuter into the art's FrameLayout.
     * It adds side padding and a text shadow, swaps the panel background and the EQ icon, and pins
     * the button to the bottom-right corner. applyGaps calls it once, when the art is much wider
     * than it is tall.
     */
    private void moveMetadataBelowArt() {
        metadataOuter.removeView(metadataBox);
        albumArtBox.addView(metadataBox);

        final int PADDING = getResources().getDimensionPixelSize(R.dimen.gap_screen_small);

        titleText.setPadding(PADDING, 0, PADDING, 0);
        artistText.setPadding(PADDING, 0, PADDING, 0);
        albumText.setPadding(PADDING, 0, PADDING, 0);

        int shadowSize = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.size_shadow_now_playing_metadata);
        int offsetSize = ResourceHelper.getResources().getDimensionPixelSize(R.dimen.offset_shadow_now_playing_metadata);
        int defaultBackgroundColor = ResourceHelper.getResources().getColor(R.color.defaultBackgroundColor);
        titleText.setShadowLayer(shadowSize, offsetSize, offsetSize, defaultBackgroundColor);
        artistText.setShadowLayer(shadowSize, offsetSize, offsetSize, defaultBackgroundColor);
        albumText.setShadowLayer(shadowSize, offsetSize, offsetSize, defaultBackgroundColor);

        amazonHdLogo.setPadding(PADDING, 0, PADDING, 0);
        metadataBackground.setImageResource(R.drawable.metadata_panel_background);

        // The cast holds because adding the view to a FrameLayout converts the layout params it
        // had under LinearLayout into FrameLayout's type.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) metadataBox.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.topMargin = PADDING;
        params.bottomMargin = PADDING;
        metadataBox.setLayoutParams(params);

        // From here on, resetAutoHide and the hide task can fade the panel background in and out.
        metadataMoved = true;

        metadataOuter.removeView(eqButton);
        albumArtBox.addView(eqButton);

        FrameLayout.LayoutParams paramsInner = (FrameLayout.LayoutParams) eqButton.getLayoutParams();
        paramsInner.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        paramsInner.rightMargin = getResources().getDimensionPixelSize(R.dimen.gap_screen_small);
        paramsInner.bottomMargin = getResources().getDimensionPixelSize(R.dimen.gap_screen_small);
        eqButton.setLayoutParams(paramsInner);
        eqButton.setImageResource(R.drawable.now_playing_controls_more);
    }

    private long lastTouchTime;
    /**
     * Example with density 3 and no badge: width 1080 and height 1020 store a gap of -60. With the
     * badge showing, 63 px are added to the height first, giving +3. A zero result is not stored.
     */
    private void measureGaps() {
        int aw = albumArt2.getWidth();
        int ah = albumArt2.getHeight();

        if (amazonHdLogo.getVisibility() == VISIBLE) {
            ah += 21 * DisplayInfo.getDensity();
        }

        int gap = ah - aw;
        if (gap != 0) {
            readGap = gap;
        }

        //  1st-time metadata panel height measurement
        if (metadataHeight == 0) {
            // Measured only once for all instances. The badge height is subtracted so the stored
            // value is the panel without the badge.
            metadataHeight = metadataBox.getHeight();
            if (amazonHdLogo.getVisibility() == VISIBLE) {
                metadataHeight -= 21 * DisplayInfo.getDensity();
            }
        }

        AppLog.logInfo("NowGap", String.format(Locale.US,
                "Read gap: %d, Metadata: %d    aw=%d  ah=%d", readGap, metadataHeight, aw, ah));
    }

    /**
     * Auto-hide runnable created by the moved-metadata branch of applyGaps. While it exists, a
     * badge visibility change no longer clears gapsApplied.
     */
    private Runnable hideTask;

    /**
     * Lays out the space between art and metadata from readGap. A slightly wide art widens the art
     * bar's side padding; a much wider art moves the metadata into the art frame and starts
     * auto-hide; a tall art stretches the spacer below it. Each branch runs at most once per
     * instance while gapsApplied stays set.
     */
    private void applyGaps() {
        // Waits for a measured view height and the spacer view; a later refresh or size change
        // calls it again.
        if (viewHeight <= 0 || progressGap2 == null) {
            return;
        }

        // Measuring comes before the gapsApplied check, so the first pass with a valid height
        // always records the gap.
        if (readGap == -5000) {
            measureGaps();
        }

        if (gapsApplied) {
            return;
        }

        // Still unmeasured (zero gap or no layout yet), so there is nothing to apply.
        if (readGap == -5000) {
            return;
        }

        if (readGap < 0) {
            final int PAD_H_NOW_PLAYING_BASE = getResources().getDimensionPixelSize(R.dimen.pad_h_now_playing_base);
            int pad = PAD_H_NOW_PLAYING_BASE;
            // The limit is 24 dp. With density 3 that is 72 px: a gap of -60 adds 30 px to each
            // side, plus half of the 63 px badge allowance when the badge shows.
            if (Math.abs(readGap) <= 24 * DisplayInfo.getDensity()) {
                pad += Math.abs(readGap / 2);

                if (amazonHdLogo.getVisibility() == VISIBLE) {
                    pad += (21 * DisplayInfo.getDensity()) / 2;
                }

                albumArtBar.setPadding(pad, 0, pad, 0);
                // Kept for updateDataCdError, so the CD error message lines up with the narrowed
                // art.
                albumArtPadding = getResources().getDimensionPixelSize(R.dimen.gap_screen) + pad;
                gapsApplied = true;

                AppLog.logInfo("NowGap", String.format(Locale.US, "Set horizontal gap: %d", pad));
            } else {
                AppLog.logInfo("NowGap", "Move metadata");
                moveMetadataBelowArt();

                // A negative gap plus the panel height: zero or more grows the spacer under the
                // art by that amount plus the standard gap height. A negative sum instead adds
                // half of it to each side of the art bar. Example: readGap -300 and panel 240 give
                // -60, so each side gets 30 px more.
                int height = readGap + metadataHeight;
                if (height >= 0) {
                    setViewHeight(progressGap2, height + ResourceHelper.getResources().getDimensionPixelSize(R.dimen.height_gap_now_playing));
                } else {
                    pad += Math.abs(height / 2);
                    albumArtBar.setPadding(pad, 0, pad, 0);
                }

                gapsApplied = true;

                // Waits until 7000 ms pass without a touch. A touch 3000 ms ago reposts it in 4000
                // ms; otherwise it fades the panel background out. It stops once the view is
                // inactive.
                hideTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!isActive()) {
                            return;
                        }

                        long delta = SystemClock.elapsedRealtime() - lastTouchTime;
                        if (delta < 7000) {
                            UiThread.postOnMainDelayed(this, 7000 - delta);
                        } else {
                            fadeMetadata(false);
                        }
                    }
                };
                // Starts the first 7000 ms window at the moment the panel is moved.
                lastTouchTime = SystemClock.elapsedRealtime();
                UiThread.postOnMainDelayed(hideTask, 7000);
            }
        }

        // Art taller than wide: the spacer takes the gap plus the standard height, less the badge
        // allowance. Example at density 3: gap 90 and standard 40 with the badge give 130 - 63 =
        // 67 px.
        if (readGap > 0) {
            int height = readGap + ResourceHelper.getResources().getDimensionPixelSize(R.dimen.height_gap_now_playing);
            if (amazonHdLogo.getVisibility() == VISIBLE) {
                height -= 21 * DisplayInfo.getDensity();
            }

            setViewHeight(progressGap2, height);

            gapsApplied = true;

            AppLog.logInfo("NowGap", String.format(Locale.US, "Set vertical gap: %d", height));
        }
    }

    /**
     * Returning true swallows every touch, so this bar only mirrors progress and never seeks.
     */
    private static boolean onPositionTouch(View v, MotionEvent event) {
        //  consume touches to suppress input
        return true;
    }

    /**
     * Ignored while inactive. Locally the bitmap is decoded for the PLAY section height into the
     * art view; otherwise only the URI is handed to the view model.
     */
    private void loadArt(Uri art) {
        if (!isActive()) {
            return;
        }
        if (localPlayback) {
            ArtUtils.loadBitmap(albumArt2, art, DisplayInfo.getSectionHeight(AlbumArtTask.ArtUsage.PLAY));
        } else {
            NowPlayViewModel.getInstance().setArtUri(art);
        }

    }

    /**
     * Non-positive heights are ignored, so the spacer keeps its current height. The cast needs a
     * LinearLayout parent.
     */
    private void setViewHeight(View view, int height) {
        if (height > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Both bars use duration as their maximum and position as their progress, in milliseconds cast
     * to int. In view-model mode, position goes to setTrackCount and duration to setQueueIndex;
     * onSeekStop reads the latter back as its limit.
     */
    private void updateProgress(long position, long duration) {
        if (localPlayback) {
            positionBar.setMax((int) duration);
            positionBar.setProgress((int) position);
            positionBar2.setMax((int) duration);
            positionBar2.setProgress((int) position);
        } else {
            NowPlayViewModel.getInstance().setTrackCount((int) position);
            NowPlayViewModel.getInstance().setQueueIndex((int) duration);
        }
    }

    /**
     * Example: position 3725400 and duration 4000000 ms. Truncating gives 3725000, shown as
     * "1:02:05"; the remaining 275000 ms give "-4:35". A position past the duration in the
     * no-hours branch clamps to "-0:00".
     */
    private void updateTimeLabels(long position, long duration) {
        final long MILLISECOND = 1000;
        final long SECOND = 60;
        final long MINUTE = 60;
        int seconds, minutes, hours;
        int maxSeconds, maxMinutes, maxHours;

        // Drops the sub-second part first, so both labels change in whole seconds and the
        // remaining time is computed from the truncated position.
        position -= position % MILLISECOND;
        seconds = (int) ((position / MILLISECOND) % SECOND);
        minutes = (int) ((position / (MILLISECOND * SECOND)) % MINUTE);
        hours = (int) ((position / (MILLISECOND * SECOND * MINUTE)));

        // From here on, duration holds the remaining milliseconds, not the total.
        duration -= position;
        maxSeconds = (int) ((duration / MILLISECOND) % SECOND);
        maxMinutes = (int) ((duration / (MILLISECOND * SECOND)) % MINUTE);
        maxHours = (int) ((duration / (MILLISECOND * SECOND * MINUTE)));

        String text;

        if (hours > 0) {
            text = String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            text = String.format(Locale.US, "%d:%02d", minutes, seconds);
        }

        // A live stream shows the live label in place of the elapsed time; the remaining time is
        // still computed below.
        if (isLive) {
            text = ResourceHelper.getString(R.string.temp_live_all_caps);
        }
        if (localPlayback) {
            if (timeText != null) {
                timeText.setText(text);
            }
        } else {
            NowPlayViewModel.getInstance().setSourceName(text);
        }

        if (maxHours > 0) {
            text = String.format(Locale.US, "-%d:%02d:%02d", maxHours, maxMinutes, maxSeconds);
        } else {
            // Negative remaining minutes or seconds are clamped to zero, so an overrun track shows
            // "-0:00" and not negative digits.
            text = String.format(Locale.US, "-%d:%02d", Math.max(maxMinutes, 0), Math.max(maxSeconds, 0));
        }

        if (localPlayback) {
            if (timeLeftText != null) {
                timeLeftText.setText(text);
            }
        } else {
            NowPlayViewModel.getInstance().setQueueName(text);
        }

    }


    /**
     * Each call restarts the hide task's 7000 ms idle window, and fades the background back in
     * only if the panel was moved and has faded out.
     */
    private void resetAutoHide() {
        lastTouchTime = SystemClock.elapsedRealtime();
        if (metadataMoved && metadataShown) {
            fadeMetadata(true);
        }
    }

    /**
     * Works out the EQ button visibility and returns it, but applies it to the button only in
     * local mode. Each check below can only hide, never re-show, so any single failing condition
     * leaves the button INVISIBLE.
     */
    private int updateEqVisibility(int playerId) {
        final int hide = View.INVISIBLE;
        int show = View.VISIBLE;

        AiosDeviceWrapper device = AiosDeviceManager.getDevice(playerId);
        if (device != null) {
            // Visits every known device to collect those matching this one for treble presets;
            // with no match the button is hidden.
            TreblePresetFinder finder = new TreblePresetFinder(device);
            AiosDeviceManager.forEachDevice(finder);
            if (finder.matchingIds.isEmpty()) {
                show = hide;
            }
        } else if (!TreblePresetFinder.supportsAudioConfig(playerId)) {
            show = hide;
        }

        // Aux-like inputs on an AVR model hide the button.
        if (isUnsupportedSource()) { //  Hide EQ button
            show = hide;
        }

        // Also hidden when the group leader is not available for playback.
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (player != null && !player.getLeader().isAvailableForPlayback()) {
            show = hide;
        }
        if (localPlayback) {
            eqButton.setVisibility(show);
        }
        return show;
    }

    /**
     * Shows the data-CD message only for CD_DATA, and hides it with GONE for any other source. A
     * missing entry returns before anything is changed.
     */
    private void updateDataCdError() {
        MediaEntry entry = getCurrentEntry();
        if (entry == null) {
            return;
        }
        final MediaSource source = MediaSource.getSource(entry);
        if (dataCdError == null)
            return;

        if (source == MediaSource.CD_DATA) {

            int dataCdLeft = (int) ResourceHelper.getResources().getDimension(R.dimen.data_cd_pad_normal);
            dataCdLeft += albumArtPadding;
            int dataCdRight = (int) ResourceHelper.getResources().getDimension(R.dimen.data_cd_pad_with_sound_options);
            dataCdRight += albumArtPadding;
            PlayerController player = PlayerManager.getCurrentPlayer();
            // This call also updates the EQ button. When the button is visible, the right padding
            // uses the sound-options dimension in place of the normal one.
            int showEqVisibility = player == null ? View.INVISIBLE : updateEqVisibility(player.getPlayerId());
            if (showEqVisibility == View.VISIBLE) {
                dataCdError.setVisibility(View.VISIBLE);
                dataCdError.setPadding(dataCdLeft, 0, dataCdRight, dataCdLeft);
            } else {
                dataCdError.setVisibility(View.VISIBLE);
                dataCdError.setPadding(dataCdLeft, 0, dataCdLeft, dataCdLeft);
            }

        } else {
            dataCdError.setVisibility(View.GONE);
        }

    }

    /**
     * Last applied seek state: 1 seekable, -1 not. Starting at 0 makes the first call always
     * apply.
     */
    private int lastShownState = 0;

    /**
     * Applies the seekable or read-only look to positionBar2 only when the state changes, so
     * repeated refreshes do not reattach listeners.
     */
    private void updateSeekBarState() {
        final int inactiveProgressResId = 0;
        final int activeProgressResId = -1;
        final int thumbResId = R.drawable.now_playing_scrubber_handle;
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (player == null) {
            return;
        }
        // Seekable needs both time-seek support and a leader available for playback.
        int requestedState = player.supportsTimeSeek() && player.getLeader().isAvailableForPlayback() ? 1 : -1;

        if (lastShownState == requestedState) {
            return;
        }
        lastShownState = requestedState;
        if (localPlayback) {
            if (requestedState > 0) {
                // The active thumb and the seek listener are applied only while positionBar2
                // reports itself disabled.
                if (!positionBar2.isEnabled()) {
                    SeekBar bar = positionBar2;

                    NoJumpSeekBar.applyThumb(bar, true, activeProgressResId, thumbResId);
                    bar.setOnSeekBarChangeListener(seekListener);
                }
            } else {
                // Removing the listener stops drags on this bar from reaching onSeekProgress and
                // onSeekStop.
                NoJumpSeekBar.applyThumb(positionBar2, false, inactiveProgressResId, 0);
                positionBar2.setOnSeekBarChangeListener(null);
            }
        } else {
            // In view-model mode the same decision is sent as a boolean.
            NowPlayViewModel.getInstance().setShowTrackInfo(requestedState > 0);

        }
    }


    /**
     * Fades only the panel background: fade-in takes 800 ms and fade-out 2000 ms, and fill-after
     * keeps the final alpha.
     */
    private void fadeMetadata(boolean show) {
        metadataShown = !show;
        Animation animation = new AlphaAnimation(show ? 0 : 1, show ? 1 : 0);
        animation.setDuration(show ? 800 : 2000);
        animation.setFillAfter(true);

        metadataBackground.startAnimation(animation);

        if (show) {
            // After a fade-in the hide task runs again in 7800 ms, which is the 800 ms fade plus
            // the 7000 ms idle window, and starts the check over.
            UiThread.postOnMainDelayed(hideTask, 7800);
        }
    }

    /**
     * true blinks the title and makes the bar and time controls INVISIBLE; false stops the blink,
     * restores white text and shows them again. Both branches act only in local mode.
     */
    private void setControlsVisible(boolean visible) {
        if (visible) {
            if (localPlayback) {
                //  Blink the title and hide the progress controls
                if (titleText != null) {
                    if (textColorAnimator != null) {
                        textColorAnimator.cancel();
                    }
                    // Animates textColor from opaque white to fully transparent in 500 ms and
                    // back, with no end. ArgbEvaluator blends the packed colour channels instead
                    // of the raw int.
                    textColorAnimator = ObjectAnimator.ofInt(titleText, "textColor", 0xFFFFFFFF, 0x00000000);
                    textColorAnimator.setDuration(500);
                    textColorAnimator.setEvaluator(new ArgbEvaluator());
                    textColorAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    textColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    textColorAnimator.start();
                }
                positionBar.setVisibility(View.INVISIBLE);
                positionBar2.setVisibility(View.INVISIBLE);
                timeText.setVisibility(View.INVISIBLE);
                timeLeftText.setVisibility(View.INVISIBLE);
            }
        } else {
            if (localPlayback) {
                // A cancelled animator leaves whatever colour it had reached, so the title is set
                // back to white.
                if (textColorAnimator != null && titleText != null) {
                    textColorAnimator.cancel();
                    titleText.setTextColor(Color.WHITE);
                }
                positionBar.setVisibility(View.VISIBLE);
                positionBar2.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.VISIBLE);
                timeLeftText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates an AlbumArtTask with the correct eligibility criteria for this service.
     *
     * @param nowPlaying : The entry to use for seeking art
     * @param ensureMatch : true to require a match with the (possibly new) "Now Playing" entry.
     *
     * @return An AlbumArtTask with the current settings.
     */
    private AlbumArtTask createAlbumArtTask(MediaEntry nowPlaying, final boolean ensureMatch) {
        // Art task for the now-playing screen. Results land in pendingArtUri and go through
        // loadArt. isValidFor lets the provider discard a result once the view is inactive or,
        // with ensureMatch, once the track has changed.
        return new AlbumArtTask(nowPlaying, AlbumArtTask.ArtScreen.NOW) {

            @Override
            public void onImageReady(String image) {
                AppLog.logInfo("AlbumArt", String.format(Locale.US, "PlayView: got Image: %s", image));
                Uri result = Uri.parse(image);
                // Stores the parsed URI as pending, then shows it.
                PlayView.this.setAlbumArtUri(result);
                PlayView.this.loadArt(PlayView.this.pendingArtUri);
            }

            @Override
            public void onNoImage() {
                AppLog.logInfo("AlbumArt", "PlayView: no Image");
                // Without provider art, the entry's own URI becomes the pending art.
                PlayView.this.pendingArtUri = MediaSource.getUri(nowPlaying);
                PlayView.this.loadArt(PlayView.this.pendingArtUri);
            }

            @Override
            public boolean isValidFor(Media media) {
                // With ensureMatch, the task counts as current only while currentMediaKey matches
                // the key built from the media passed in.
                boolean result = PlayView.this.isActive();
                if (ensureMatch) {
                    String newKey = PlayerController.buildMediaKey(media);
                    result = result && TextFormat.equalsIgnoreCaseNonEmpty(currentMediaKey, newKey);
                }
                AppLog.logInfo("AlbumArt", String.format(Locale.US, "PlayView: isMediaActual %s", result ? "yes" : "no"));
                return result;
            }

            @Override
            public String getSubtype() {
                return "GetImageTask[NOW]";
            }
        };
    }

    /**
     * Returns the {@link CloudControlController.ProgressListener} that updates the progress bars and time labels.
     *
     * @param force : true to create a new listener, false to reuse the current one if present.
     *
     * @return The progress listener.
     */
    private CloudControlController.ProgressListener getPositionListener(boolean force) {
        // force creates a new listener, as onActivated does; every other caller reuses the
        // existing one, so repeated startTracking calls receive the same object.
        if (positionListener != null && !force) {
            return positionListener;
        }

        positionListener = new CloudControlController.ProgressListener() {
            @Override
            public void onTick() {
                // The local progress is used as elapsed time and the remote position as the
                // duration, for both the bars and the labels.
                long elapsed = CloudControlController.getLocalProgress();
                long duration = CloudControlController.getRemotePosition();
                updateProgress(elapsed, duration);
                updateTimeLabels(elapsed, duration);
            }

            @Override
            public boolean isPaused() {
                // Reports paused during a drag, so the tracker does not move the bars under the
                // user's finger.
                return isSeekingFlag();
            }

            @Override
            public boolean isActive() {
                return PlayView.this.isActive();
            }
        };
        return positionListener;
    }

    /**
     * Spotify art is shown with square corners; every other source uses the dimension radius.
     */
    private void updateCornerRadius() {
        PlayerController player = PlayerManager.getCurrentPlayer();
        MediaEntry entry = player != null ? player.getActiveEntry() : null;

        float radius = getResources().getDimension(R.dimen.albumart_corner_radius);
        if (entry != null && MediaSource.getSource(entry) == MediaSource.SPOTIFY) {
            radius = 0;
        }
        if (localPlayback && albumArt2 != null) {
            albumArt2.setCornerRadius(radius);
        }
    }

    /**
     * True only when a player exists and supports neither previous nor next; no controller gives
     * false.
     */
    private boolean isPrevNextUnsupported() {
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        if (playerController == null) {
            return false;
        }
        MediaPlayer player = playerController.getPlayer();
        return (player != null) && (!player.isPrevSupported() && !player.isNextSupported());
    }

    /**
     * Applies only to AVR models: aux-like or physical inputs count as special, and updateControls
     * hides all position and time controls for them.
     */
    private boolean isSpecialSource() {
        MediaEntry entry = getCurrentEntry();
        if (entry == null || !isPlayingFromSourceAvr()) {
            return false;
        }
        MediaSource source = MediaSource.getSource(entry);
        return MediaSource.isAuxLikeInput(source) || MediaSource.isPhysicalInput(source);
    }

    /**
     * Narrower than isSpecialSource: only aux-like inputs on an AVR model. It hides the EQ button
     * and always shows the source label on the top line.
     */
    private boolean isUnsupportedSource() {
        MediaEntry entry = getCurrentEntry();
        if (entry == null || !isPlayingFromSourceAvr()) {
            return false;
        }
        MediaSource source = MediaSource.getSource(entry);
        return MediaSource.isAuxLikeInput(source);
    }

    /**
     * True only when the current player's registry entry exists and is an AVR model.
     */
    protected boolean isPlayingFromSourceAvr() {
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        SoundbarDevice device = (playerController != null) ? DeviceRegistry.getDevice(playerController.getPlayerId()) : null;
        return (device != null) && device.isAvrModel();
    }

    /**
     * Aux-like input on an FY20+ or FY22+ AVR; getInfoLines blanks the title in that case.
     */
    private boolean isStationPlaying() {
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        if (playerController == null) {
            return false;
        }
        MediaEntry entry = getCurrentEntry();
        SoundbarDevice device = DeviceRegistry.getDevice(playerController.getPlayerId());
        if (device != null && (device.isFy20PlusAvr() || device.isFy22PlusAvr())) {
            return MediaSource.isAuxLikeInput(MediaSource.getSource(entry));
        }
        return false;
    }

    /**
     * Same test as isStationPlaying, but the device must also have quick-select data. refresh uses
     * it to swap the transport area for the quick-select panel.
     */
    private boolean isQueueBased() {
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        if (playerController == null) {
            return false;
        }
        MediaEntry entry = getCurrentEntry();
        SoundbarDevice device = DeviceRegistry.getDevice(playerController.getPlayerId());
        if (device != null && device.getQuickSelect() != null && (device.isFy20PlusAvr() || device.isFy22PlusAvr())) {
            return MediaSource.isAuxLikeInput(MediaSource.getSource(entry));
        }
        return false;
    }

    private boolean isSeekingFlag() {
        return isSeeking;
    }

    /**
     * Returns true when the quick-select layout replaces the metadata, info and progress areas.
     * refresh then skips the metadata, control and seek updates. Each view is null-checked because
     * the layout may not contain it.
     */
    protected boolean updateTransportVisibility() {
        if (isQueueBased()) {
            if (localPlayback) {
                if (quickSelectLayout != null) {
                    quickSelectLayout.setVisibility(View.VISIBLE);
                }
                if (rightInfoBox != null) {
                    rightInfoBox.setVisibility(View.GONE);
                }
                if (metadataOuter != null) {
                    metadataOuter.setVisibility(View.GONE);
                }
                if (timeProgressBox != null) {
                    timeProgressBox.setVisibility(View.GONE);
                }
            }
            return true;
        }
        if (localPlayback) {
            if (quickSelectLayout != null) {
                quickSelectLayout.setVisibility(View.GONE);
            }

            if (rightInfoBox != null) {
                rightInfoBox.setVisibility(View.VISIBLE);
            }

            if (metadataOuter != null) {
                metadataOuter.setVisibility(View.VISIBLE);
            }

            if (timeProgressBox != null) {
                timeProgressBox.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * A stream or station counts; no player or no active entry yields false.
     */
    public boolean isStreamMedia() {
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        if (playerController == null) {
            return false;
        }
        Media entry = playerController.getActiveEntry();
        if (entry == null) {
            return false;
        }
        return entry.isStream() || entry.isStation();
    }

    /**
     * Set by recycle and createObserver and cleared by refresh(); the login listener refreshes
     * only while it is set.
     */
    private boolean isResumed;

    /**
     * bindPlayer runs before the panel is built, and playerObserver must already exist from
     * initViews, since its priority sizes the quick-select panel.
     */
    @Override
    public void bind(BrowseItem host) {
        super.bind(host);
        bindPlayer();
        setBackgroundColor(0);
        quickSelectHelper = new QuickSelectPanel(quickSelectLayout, playerObserver.getPriority(), 4);
    }

    @Override
    public void refresh() {
        // Calls to the no-argument refresh clear isResumed before handing off to the base class.
        isResumed = false;
        super.refresh();
    }

    @Override
    public void recycle() {
        super.recycle();
        isResumed = true;
    }

    @Override
    public void onActivated() {
        // A fresh progress listener is registered each time the view activates. View-model mode
        // also forces a full refresh, because isActive is always true there.
        CloudControlController.startTracking(getPositionListener(true));
        updateSeekBarState();
        if (!localPlayback) {
            refresh(true);
        }
    }

    /**
     * For Spotify, a tap on the art opens the Spotify app. Otherwise, in local mode, the tap
     * counts as a touch for auto-hide.
     */
    public void onPlayClick() {
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        MediaEntry entry = playerController != null ? playerController.getActiveEntry() : null;

        if (entry != null && MediaSource.getSource(entry) == MediaSource.SPOTIFY) {
            SpotifySource.openSpotify("");
        } else if (localPlayback) {
            resetAutoHide();
        }
    }

    /**
     * Shared by positionBar2 only; updateSeekBarState attaches and detaches it.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            onSeekProgress(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            onSeekStart();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            onSeekStop();
        }
    };

    /**
     * Posted after size changes so the refresh runs after the current layout pass.
     */
    private Runnable sizeTask = new Runnable() {
        @Override
        public void run() {
            refreshIfPlaying();
        }
    };

    /**
     * Tied to isActive, so logins are ignored while the view is inactive.
     */
    private ServiceProvider.SessionListener playbackListener = new ServiceProvider.SessionListener() {
        @Override
        public boolean isActive() {
            return PlayView.this.isActive();
        }

        @Override
        public void onServiceLogin(ServiceWrapper service, boolean success, int result) {
            // Refreshes only while isResumed is set, the login succeeded with an OK result, and
            // the service is the one behind the current entry.
            if (PlayView.this.isResumed && success && ErrorController.isOk(result)) {
                MediaSource current = MediaSource.getSource(PlayView.this.getCurrentEntry());
                MediaSource changed = service.getServiceKey();
                if (changed != null && current == changed) {
                    PlayView.this.refresh(true);
                }
            }
        }

        @Override
        public void onServiceRemoved(ServiceWrapper service) {
        }
    };

    /**
     * Only user drags count. A progress of 0 becomes 1 ms, the labels show the dragged time
     * against the current duration, and the display-only bar follows.
     */
    public void onSeekProgress(int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        long elapsed = Math.max(1, progress);
        long duration = CloudControlController.getRemotePosition();
        seekPosition = (int) elapsed;
        updateTimeLabels(elapsed, duration);
        if (localPlayback) {
            positionBar.setProgress(seekPosition);
        } else {
            NowPlayViewModel.getInstance().setTrackCount(seekPosition);
        }
    }

    public void onSeekStart() {
        isSeeking = true;
    }

    /**
     * Sends the seek, restarts tracking from the dragged time, reports analytics, then clears the
     * drag state. With no current player only the reset at the end runs.
     */
    public void onSeekStop() {
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        if (playerController != null) {
            final MediaPlayer.PlayerState state = playerController.getPlayerState();
            // The progress prompt is raised only while playing.
            if (state == MediaPlayer.PlayerState.PLAYING) {
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_PROGRESS)
                    .setMessage(ResourceHelper.getString(R.string.progress_seeking)));
            }
            if (localPlayback) {
                // seekTo takes seconds: a drag to 95400 ms seeks to 95. On success, the player
                // position and the local progress are set to the full millisecond value before
                // tracking resumes.
                if (playerController.seekTo(Math.min(seekPosition / 1000, positionBar.getMax()))) {
                    playerController.resetPosition(seekPosition);
                    CloudControlController.setLocalProgress(seekPosition);
                    CloudControlController.startTracking(getPositionListener(false));
                }
            } else {
                // In view-model mode the limit comes from the view model's getQueueIndex, which
                // updateProgress filled with the duration.
                if (playerController.seekTo(Math.min(seekPosition / 1000, NowPlayViewModel.getInstance().getQueueIndex()))) {
                    playerController.resetPosition(seekPosition);
                    CloudControlController.setLocalProgress(seekPosition);
                    CloudControlController.startTracking(getPositionListener(false));
                }

            }
            AnalyticsReporter.sendTransportSeek();
            Media track = getCurrentEntry();
            if (track != null) {
                String provider = track.getOrigin();
                // The report names UPnP when the player is available for playback and cloud
                // otherwise.
                String targetLocation = playerController.isAvailableForPlayback()
                        ? EventParam.UPNP.getName()
                        : EventParam.CLOUD.getName();
                ControlEventReport eventReport = new ControlEventReport(ControlEventReport.ControlAction.ControlSeek.getLabel(),
                        ControlEventReport.ControlLocation.LocationNowPlaying.getLabel(), provider, targetLocation);
                if (AppPreferences.hasUserCountryCache()) {
                    eventReport.setUserCountry(AppPreferences.getUserCountryCache());
                }
                Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.TRANSPORT_TAP, eventReport);
            }
            Analytics.track(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                    new UiActionReport()
                            .setScreen(AnalyticsScreen.screenUINowPlaying)
                            .setCategory("Transport Controls")
                            .setAction("Seek")
            );
        }
        // Clearing isSeeking lets ticks update the bars again, and the seek state is checked once
        // more.
        seekPosition = 1;
        isSeeking = false;
        updateSeekBarState();
    }

    /**
     * Ignored when no entry is current. Otherwise tracking restarts with the existing listener,
     * metadata and art are refreshed without force, and in local mode the auto-hide window
     * restarts.
     */
    @Override
    public void onNewEntry(MediaEntry entry, long duration) {
        if (getCurrentEntry() == null) {
            return;
        }
        // Reusing the listener keeps one object registered while progress updates keep arriving.
        CloudControlController.startTracking(getPositionListener(false));
        refresh(false);

        if (localPlayback) {
            resetAutoHide();
        }
    }

    @Override
    public void onPlayerStateChanged(MediaPlayer.PlayerState state) {
        updateSeekBarState();
    }

    /**
     * Each progress event also runs a full non-forced refresh; the art reload is skipped while the
     * media key is unchanged.
     */
    @Override
    public void onProgress(MediaEntry entry, long elapsed, long duration) {
        if (getCurrentEntry() == null) {
            return;
        }
        CloudControlController.startTracking(getPositionListener(false));
        refresh(false);
    }

    /**
     * A changed queue may change the art entry, so a non-forced refresh compares keys again.
     */
    @Override
    public void onPlayQueueUpdated() {
        refresh(false);
    }

    @Override
    public void onStatusChanged(int status) {
        // Only CD music reacts: a status of 12 or -12 blinks the title and hides progress, status
        // 1 restores them, and other values change nothing.
        if (MediaSource.getSource(getCurrentEntry()) == MediaSource.CD_MUSIC) {
            if (Math.abs(status) == 12) {
                setControlsVisible(true);
            } else if (status == 1) {
                setControlsVisible(false);
            }
        }
    }

    @Override
    public void onVolumeChanged(int volume, int maximum, boolean isMute, boolean isFixedVolume, int stepSize) {
    }

    @Override
    public void onRepeatModeChanged(PlayQueue.Mode repeatMode) {
    }

    @Override
    public void onShuffleChanged(boolean isShuffleOn) {
    }

    @Override
    public void onRecycled() {
        unbindPlayer();
        super.onRecycled();
    }

    @Override
    public void onGroupUpdated(AiosDevice device, int groupId, boolean isLeader, boolean dynamicMemberChange) {
        //  Not handled here
    }

    /**
     * The leader check runs first and shows its dialog when playback is restricted; room settings
     * open only in local mode with a player.
     */
    public void openRoomSelect() {
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (rejectCloudRestricted(player)) {
            return;
        }
        if (localPlayback && player != null) {
            SelectRoomView.openRoomSettings(player.getPlayerId(), true, -1);
        }
    }

    /**
     * Checks whether a controller is available for playback, and, if not,
     * presents an error dialog informing the user of the fact.
     *
     * @param playerController Optional: playerController to use for informational content.
     *
     * @return true if the controller is not available for playback and the error was shown, false otherwise.
     */
    public boolean rejectCloudRestricted(PlayerController playerController) {
        if (playerController != null) {
            PlayerController leader = playerController.getLeader();
            if (!leader.isAvailableForPlayback()) {
                final int errorResId = R.string.cloud_control_feature_not_supported_message_generic;
                ErrorController.showError(new TroubleshootDialogBuilder()
                        .setTitle(ResourceHelper.getString(R.string.cloud_control_feature_not_supported_title))
                        .setMessage(String.format(Locale.getDefault(), getResources().getString(errorResId), leader.getDeviceName()))
                        .setSource(EventParam.CODD_RESTRICT_GENERIC.getName())
                        .setToken(playerController.getLeader().getPlayerId())
                        .build());
                return true;
            }
        }
        return false;
    }

    /**
     * With no key, the next refresh cannot match, so it reloads the art.
     */
    protected void clearMediaKey() {
        currentMediaKey = null;
    }

    protected void setAlbumArtUri(Uri artUri) {
        pendingArtUri = artUri;
    }

    /**
     * Updates visibility of the seek bars and time labels for the current source.
     */
    protected void updateControls(MediaEntry entry, MediaSource source) {
        // Sets visibility for the seek bars, elapsed time and remaining time from source and
        // stream type; a hidden remaining time marks the item as live.
        PlayerController playerController = PlayerManager.getCurrentPlayer();

        int status = playerController == null ? 1 : playerController.getStatus();
        // These are the same status values for which onStatusChanged hides the controls on CD
        // music; returning leaves the current visibilities as they are.
        if (status == 12 || status == -12) {
            return;
        }
        //  See if we need to hide position controls for various stream categories
        boolean isStream = isStreamMedia();
        boolean isSpecial = isSpecialSource();

        // Defaults: seek bars INVISIBLE and elapsed time GONE; each branch sets the remaining-time
        // visibility.
        int positionVisibility = View.INVISIBLE;
        int timeVisibility = View.GONE;
        int endVisibility;

        // Special AVR inputs hide everything: both time fields and the bars are GONE.
        if (isSpecial) {
            endVisibility = View.GONE;
            positionVisibility = View.GONE;
        } else if (source == MediaSource.AWA && MediaSource.isAlexaTrack(entry)) {
            endVisibility = View.GONE;
            timeVisibility = View.VISIBLE;
        } else if ((source == MediaSource.KINDLE || source == MediaSource.SPOTIFY) &&
                MediaSource.isAlexaUrl(entry)) {
            endVisibility = View.GONE;
        } else if (source == MediaSource.PANDORA && MediaSource.isAlexaStation(entry)) {
            // Alexa Pandora stations show bars and remaining time only when previous or next is
            // supported.
            boolean prevNextUnsupported = isPrevNextUnsupported();
            if (!prevNextUnsupported) {
                positionVisibility = View.VISIBLE;
            }
            endVisibility = prevNextUnsupported ? View.GONE : View.VISIBLE;
            timeVisibility = View.VISIBLE;
        } else if (source == MediaSource.GIMMERADIO) {
            // GIMMERADIO streams hide the remaining time and keep the bars INVISIBLE; other items
            // show both.
            if (entry.isStream()) {
                endVisibility = View.GONE;
            } else {
                endVisibility = View.VISIBLE;
                positionVisibility = View.VISIBLE;
            }
            timeVisibility = View.VISIBLE;
        } else if (source == MediaSource.TUNEIN) {
            // Alexa radio stations always show the bars and remaining time; other TuneIn items
            // hide them when streaming.
            if (!isRadioStation(entry)) {
                if (!isStream) {
                    positionVisibility = View.VISIBLE;
                }
                endVisibility = isStream ? View.GONE : View.VISIBLE;
            } else {
                endVisibility = View.VISIBLE;
                positionVisibility = View.VISIBLE;
            }
            timeVisibility = View.VISIBLE;
        } else if (source == MediaSource.IHEART) {
            // For iHeart, no current stream or a station shows everything; other streams hide the
            // remaining time.
            Media currentStream = playerController != null ? playerController.getCurrentStream() : null;
            if (currentStream == null || currentStream.isStation()) {
                positionVisibility = View.VISIBLE;
                endVisibility = View.VISIBLE;
            } else {
                endVisibility = View.GONE;
            }
            timeVisibility = View.VISIBLE;
        } else if (source == MediaSource.TELDAVIA) {
            endVisibility = View.GONE;
            timeVisibility = View.VISIBLE;
        } else if (source == MediaSource.BLUETOOTH ||
                source == MediaSource.DRALERIX ||
                source == MediaSource.AIRPLAY ||
                source == MediaSource.CD_DATA ||
                source == MediaSource.CD_EMPTY ||
                source == MediaSource.HIFI_TUNER) {
            // These sources hide the remaining time and keep the elapsed space INVISIBLE, so the
            // layout keeps its size.
            endVisibility = View.GONE;
            timeVisibility = View.INVISIBLE;

        } else if (source == MediaSource.USB ||
                source == MediaSource.UPNP ||
                source == MediaSource.LINE ||
                source == MediaSource.AUX ||
                source == MediaSource.OPTICAL ||
                source == MediaSource.COAX ||
                source == MediaSource.BLUERAY ||
                source == MediaSource.CABLE_SAT ||
                source == MediaSource.CD ||
                source == MediaSource.DVD ||
                source == MediaSource.GAME ||
                source == MediaSource.GAME1 ||
                source == MediaSource.GAME2 ||
                source == MediaSource.TV ||
                source == MediaSource.HD_RADIO ||
                source == MediaSource.MEDIA_PLAYER ||
                source == MediaSource.PHONO ||
                source == MediaSource.AUX_8K ||
                source == MediaSource.TUNER ||
                source == MediaSource.TV_AUDIO) {
            //  Song/Video/Podcast should show all fields, but Radio should hide them
            if (!isStream) {
                // Non-stream content on these inputs shows every field; streams keep the bars
                // INVISIBLE and the remaining time GONE.
                positionVisibility = View.VISIBLE;
                endVisibility = View.VISIBLE;
            } else {
                endVisibility = View.GONE;
            }
            timeVisibility = View.VISIBLE;
        } else if (source == MediaSource.ALEXA) {
            endVisibility = View.GONE;
            timeVisibility = View.INVISIBLE;
        } else {
            endVisibility = View.VISIBLE;
            positionVisibility = View.VISIBLE;
            timeVisibility = View.VISIBLE;
        }

        // isLive drives the live label in updateTimeLabels. Locally it also needs the spacer view,
        // and then centres the elapsed label.
        if (localPlayback) {
            positionBar.setVisibility(positionVisibility);
            positionBar2.setVisibility(positionVisibility);
            timeText.setVisibility(timeVisibility);
            timeLeftText.setVisibility(endVisibility);
            if (endVisibility != View.VISIBLE && progressGap2 != null) {
                isLive = true;
                timeText.setGravity(Gravity.CENTER);
            } else {
                isLive = false;
                timeText.setGravity(Gravity.LEFT);
            }
        } else {
            // In view-model mode the three visibilities are passed to setStationCount, setDuration
            // and setSeekPosition, and isLive depends only on the remaining-time visibility.
            isLive = endVisibility != View.VISIBLE;
            NowPlayViewModel.getInstance().setStationCount(positionVisibility);
            NowPlayViewModel.getInstance().setDuration(timeVisibility);
            NowPlayViewModel.getInstance().setSeekPosition(endVisibility);
        }
    }

    protected void updateMetadataText(MediaEntry entry, MediaSource source) {
        String[] info;
        // TuneIn and iHeart use getRadioFields, whose third field is always empty; other sources
        // use getInfoLines.
        if (source == MediaSource.TUNEIN || source == MediaSource.IHEART) {
            info = getRadioFields(entry);
        } else {
            info = getInfoLines(entry);
        }

        // Missing or short arrays give empty strings. The second field lands in album and the
        // third in artist, and the swap further down puts them back.
        String title = info != null && info.length > 0 ? info[0] : "";
        String album = info != null && info.length > 1 ? info[1] : "";
        String artist = info != null && info.length > 2 ? info[2] : "";

        //  For Alexa tracks, blank the album and artist
        if (source == MediaSource.AWA && MediaSource.isAlexaTrack(entry)) {
            // Alexa tracks on AWA blank both secondary lines.
            album = artist = "";
        } else if (source == MediaSource.PANDORA && MediaSource.isAlexaUrl(entry)) {
            //  Only blank artist if next/prev are unsupported:
            if (isPrevNextUnsupported()) {
                artist = "";
            }
        } else if (source == MediaSource.GIMMERADIO && MediaSource.isAlexaUrl(entry)) {
            album = "";
        }

        // Swaps unless the item is Alexa content from Audible or Kindle. Example: getInfoLines
        // gives title, artist name, album name; after the swap artistText shows the artist name
        // and albumText the album name.
        if (!MediaSource.isAlexaUrl(entry) || (source != MediaSource.AUDIBLE && source != MediaSource.KINDLE)) {
            //  Swap album/artist fields, except for Alexa Audible and Kindle content
            String temp = album;
            album = artist;
            artist = temp;
        }
        if (source == MediaSource.ALEXA) { //  Hide album and artist
            album = artist = "";
        }

        if (localPlayback) {
            // The text is set only when it differs, so a scrolling marquee does not restart for
            // the same text.
            if (!TextFormat.equalsIgnoreCaseNonEmpty(titleText.getText().toString(), title)) {
                titleText.setText(title);
            }
        } else {
            // In view-model mode, when seek is active the title is replaced by the view model's
            // cover URL, and an empty title is never written.
            if (!TextFormat.equalsIgnoreCaseNonEmpty(NowPlayViewModel.getInstance().getPlayingText(), title)) {
                if (NowPlayViewModel.getInstance().isSeekActive()) {
                    title = NowPlayViewModel.getInstance().getCoverUrl();
                }
                if (!TextFormat.isEmpty(title)) {
                    NowPlayViewModel.getInstance().setPlayingText(title);
                }
            }
        }

        if (localPlayback) {
            if (!TextFormat.equalsIgnoreCaseNonEmpty(artistText.getText().toString(), artist)) {
                artistText.setText(artist);
            }
        } else {
            // In view-model mode the artist text goes to setTitle and the album text to setArtist,
            // each guarded by a comparison of the stored value with title.
            if (!TextFormat.equalsIgnoreCaseNonEmpty(NowPlayViewModel.getInstance().getTitle(), title)) {
                NowPlayViewModel.getInstance().setTitle(artist);
            }
        }


        if (localPlayback) {
            if (!TextFormat.equalsIgnoreCaseNonEmpty(albumText.getText().toString(), album)) {
                albumText.setText(album);
            }
        } else {
            if (!TextFormat.equalsIgnoreCaseNonEmpty(NowPlayViewModel.getInstance().getArtist(), title)) {
                NowPlayViewModel.getInstance().setArtist(album);
            }
        }

        // Chooses the small line above the title: a formatted source name for DRALERIX, the
        // AirPlay source name when present, nothing for CD and HiFi tuner, and otherwise the
        // stream label from getSourceLabel.
        String topText = "";
        boolean topLineVisible;

        if (source == MediaSource.DRALERIX) {
            topLineVisible = true;
            topText = String.format(
                    ResourceHelper.getString(R.string.google_cast_apps_name),
                    entry.getMetadata(Media.MetadataKey.MD_SOURCE_NAME));
        } else if (source == MediaSource.AIRPLAY && !TextFormat.isEmpty(entry.getMetadata(Media.MetadataKey.MD_SOURCE_NAME))) {
            topLineVisible = true;
            topText = entry.getMetadata(Media.MetadataKey.MD_SOURCE_NAME);
        } else if (source == MediaSource.CD_MUSIC || source == MediaSource.CD_DATA || source == MediaSource.CD_EMPTY || source == MediaSource.HIFI_TUNER) {
            topLineVisible = false;
        } else if (!isUnsupportedSource()) {
            // For supported sources the label shows only for stream media and only outside this
            // list of inputs and local sources.
            topText = getSourceLabel(source);
            topLineVisible = entry != null && isStreamMedia() &&
                    source != MediaSource.SPOTIFY &&
                    source != MediaSource.AUX &&
                    source != MediaSource.LINE &&
                    source != MediaSource.OPTICAL &&
                    source != MediaSource.COAX &&
                    source != MediaSource.HDMI &&
                    source != MediaSource.HDMI_ARC &&
                    source != MediaSource.BLUERAY &&
                    source != MediaSource.CABLE_SAT &&
                    source != MediaSource.CD &&
                    source != MediaSource.DVD &&
                    source != MediaSource.GAME &&
                    source != MediaSource.HD_RADIO &&
                    source != MediaSource.MEDIA_PLAYER &&
                    source != MediaSource.PHONO &&
                    source != MediaSource.TUNER &&
                    source != MediaSource.TV_AUDIO &&
                    source != MediaSource.BLUETOOTH &&
                    source != MediaSource.AIRPLAY &&
                    source != MediaSource.USB &&
                    source != MediaSource.UPNP;
        } else {
            // Unsupported (aux-like AVR) inputs always show their label.
            topText = getSourceLabel(source);
            topLineVisible = true;
        }

        // Local mode shows the top line with VISIBLE or INVISIBLE, so its space stays reserved.
        if (localPlayback) {
            if (!TextFormat.equalsIgnoreCaseNonEmpty(topText, topLine.getText().toString())) {
                topLine.setText(topText);
            }
        }

        if (localPlayback) {
            topLine.setVisibility(topLineVisible ? VISIBLE : View.INVISIBLE);
        } else if (topLineVisible) {
            // In view-model mode the top text replaces the playing text only while not playing, or
            // fills it while playing if it is empty.
            if (!isPlaying()) {
                if (!TextFormat.equalsIgnoreCaseNonEmpty(topText, NowPlayViewModel.getInstance().getPlayingText())) {
                    NowPlayViewModel.getInstance().setPlayingText(topText);
                }
            } else if (TextFormat.isEmpty(NowPlayViewModel.getInstance().getPlayingText())) {
                NowPlayViewModel.getInstance().setPlayingText(topText);
            }
        }

        // Amazon quality badge: a bit depth of 24 or more shows the UHD drawable, otherwise FLAC
        // shows HD; anything else, and every non-Amazon source, hides it.
        int hiResMarkId = R.drawable.empty;
        int bitSize = -1;
        int visibility = GONE;
        int oldVisibility = localPlayback ? amazonHdLogo.getVisibility() : GONE;

        String format = "";
        if (source == MediaSource.AMAZON && entry != null) {
            bitSize = entry.getIntMetadata(Media.MetadataKey.MD_SAMPLE_BIT_SIZE);
            format = BaseDataView.formatNameOf(entry);

            if (bitSize >= 24) {
                visibility = VISIBLE;
                hiResMarkId = R.drawable.now_playing_amazon_uhd;
            } else if (TextFormat.equalsIgnoreCaseNonEmpty(format, "FLAC")) {
                visibility = VISIBLE;
                hiResMarkId = R.drawable.now_playing_amazon_hd;
            }
        }
        if (localPlayback) {
            amazonHdLogo.setVisibility(visibility);
            if (visibility == VISIBLE) {
                amazonHdLogo.setImageResource(hiResMarkId);
            }
            // The badge changes the measured art height, so a visibility change clears gapsApplied
            // and lets the next refresh run applyGaps again with the stored gap. Once a hide task
            // exists, the layout stays as it is.
            if (visibility != oldVisibility) {
                AppLog.logInfo("NowPlaying", String.format(Locale.US, "Amazon (U)HD logo set to %s by BitDepth=%d Format=%s", (visibility == VISIBLE ? "ON" : "OFF"), bitSize, format));
                if (!hasHideTask()) {
                    gapsApplied = false;
                }
            }
        } else {
            NowPlayViewModel.getInstance().setQueueItem(source);
            NowPlayViewModel.getInstance().setVolumeLevel(visibility);
            NowPlayViewModel.getInstance().setElapsed(hiResMarkId);
            updateMoreInfo(entry);
        }
    }

    /**
     * View-model only: builds a release year, a format name and a quality string, then sends them
     * with the display name, the current and next entries and the service.
     */
    protected void updateMoreInfo(Media entry) {
        if (entry == null) {
            return;
        }
        String origin = entry.getOrigin();
        String releaseDate = entry.getMetadata(Media.MetadataKey.MD_RELEASE_DATE);
        // Keeps the first four characters of a release value that has at least four, and turns
        // empty values into null.
        if (!TextFormat.isEmpty(releaseDate) && releaseDate.length() >= 4) {
            releaseDate = releaseDate.substring(0, 4);
        }
        if (TextFormat.isEmpty(releaseDate)) {
            releaseDate = null;
        }
        String formatName = BaseDataView.formatNameOf(entry);
        if (TextFormat.isEmpty(formatName) ||
                TextFormat.equalsIgnoreCaseNonEmpty(formatName, ResourceHelper.getString(R.string.unknown_value))) {
            formatName = null;
        }
        String bitrate = entry.getMetadata(Media.MetadataKey.MD_BITRATE);
        if (TextFormat.isEmpty(bitrate)) {
            bitrate = null;
        }
        String sampleRate = entry.getMetadata(Media.MetadataKey.MD_SAMPLE_RATE);
        if (TextFormat.isEmpty(sampleRate)) {
            sampleRate = null;
        }
        String bitDepth = entry.getMetadata(Media.MetadataKey.MD_SAMPLE_BIT_SIZE);
        if (TextFormat.isEmpty(bitDepth)) {
            bitDepth = null;
        }
        // PCM, ALAC and FLAC need both sample rate and bit depth ("44100" and "24" give "44100 /
        // 24"). AIFF, DSD and DFF use the sample rate alone, and AAC, HE-AAC, MP3, WMA and OGG use
        // the bitrate; any other format leaves it null.
        boolean isPcm = TextFormat.equalsIgnoreCaseNonEmpty(formatName, "PCM")
                || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "ALAC")
                || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "FLAC");
        boolean isUncompressedArtifact = TextFormat.equalsIgnoreCaseNonEmpty(formatName, "AIFF")
                || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "DSD")
                || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "DFF");
        boolean isCompressed = TextFormat.equalsIgnoreCaseNonEmpty(formatName, "AAC")
                || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "HE-AAC")
                || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "MP3")
                || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "WMA")
                || TextFormat.equalsIgnoreCaseNonEmpty(formatName, "OGG");
        String currentOrigin = TextFormat.isEmpty(origin) ? "Unknown" : origin;
        AppLog.logInfo("NowPlaying - MoreInfo", String.format(Locale.US,
                "MediaMoreInfo for %s: ReleaseDate:%s, Format:%s, Bitrate:%s, SampleRate:%s, BitSize: %s",
                currentOrigin, releaseDate, formatName, bitrate, sampleRate, bitDepth));
        String dataFrequency = null;
        if (isPcm) {
            if (sampleRate != null && bitDepth != null) {
                dataFrequency = String.format(Locale.getDefault(), "%s / %s", sampleRate, bitDepth);
            }
        } else if (isUncompressedArtifact) {
            if (sampleRate != null) {
                dataFrequency = sampleRate;
            }
        } else if (isCompressed) {
            if (bitrate != null) {
                dataFrequency = bitrate;
            }
        }

        // Reads the source that updateMetadataText has just stored with setQueueItem, so this must
        // run after that call.
        MediaSource queueItem = NowPlayViewModel.getInstance().getQueueItem();
        String description = MediaSource.getDisplayName(queueItem);
        MediaEntry current = getCurrentEntry();
        MediaEntry next = getNextEntry();
        ServiceWrapper service = MediaSource.getService(queueItem);
        NowPlayViewModel.getInstance().setAlbum(releaseDate);
        NowPlayViewModel.getInstance().setMediaId(formatName);
        NowPlayViewModel.getInstance().setStationName(dataFrequency);
        NowPlayViewModel.getInstance().setDescription(description);
        NowPlayViewModel.getInstance().setCurrentEntry(current);
        NowPlayViewModel.getInstance().setNextEntry(next);
        NowPlayViewModel.getInstance().setStationItem(service);

    }


    /**
     * Central update. It lays out transport or quick-select and refreshes text, controls and seek
     * state. It applies gaps, shows the CD error, and then reloads the art or input icon only when
     * forced or when the art entry's key changed.
     */
    protected void refresh(boolean force) {
        MediaEntry entry = getCurrentEntry();
        MediaSource source = MediaSource.getSource(entry);

        // In quick-select mode the metadata, controls and seek state are not updated.
        if (!updateTransportVisibility()) {
            updateMetadataText(entry, source);
            updateControls(entry, source);
            updateSeekBarState();
        }

        if (localPlayback && !gapsApplied) {
            applyGaps();
        }

        updateDataCdError();

        MediaEntry albumEntry = getQueuedEntry();

        //  Don't refresh the artwork unless something has changed
        String newKey = PlayerController.buildMediaKey(albumEntry);
        // Without force, a key that matches the last requested one ends the refresh here, so the
        // same art is not fetched again.
        if (!force && TextFormat.equalsIgnoreCaseNonEmpty(newKey, currentMediaKey)) {
            return;
        }

        // Clears pending art and records the new key, with empty keys stored as null, before any
        // art task starts, so isValidFor checks against this entry.
        pendingArtUri = null;
        currentMediaKey = TextFormat.isEmpty(newKey) ? null : newKey;

        // Inputs with a fixed icon show that icon in place of fetched art.
        int resource = ArtUtils.getInputIcon(source);
        if (resource != 0) {
            if (localPlayback) {
                albumArt2.setImageResource(resource);
            } else {
                NowPlayViewModel.getInstance().setTrackIndex(resource);
            }
        } else {
            loadAlbumArt(albumEntry, force);
        }

        updateCornerRadius();
    }

    /**
     * Alexa media whose current stream is a station.
     */
    protected boolean isRadioStation(Media entry) {
        Media nextEntry = getNextEntry();
        return MediaSource.isAlexaMedia(entry) &&
                nextEntry != null &&
                nextEntry.isStation();
    }

    /**
     * Returns the player's current stream, not a queue successor; no player gives null.
     */
    protected MediaEntry getNextEntry() {
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        return playerController != null ? playerController.getCurrentStream() : null;
    }

    /**
     * Null when there is no current player; most callers check this first.
     */
    protected MediaEntry getCurrentEntry() {
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        return playerController != null ? playerController.getCurrentEntry() : null;
    }

    /**
     * The entry used for art lookup and the media key, which may differ from the current entry.
     */
    protected MediaEntry getQueuedEntry() {
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        return playerController != null ? playerController.getAlbumArtEntry() : null;
    }

    @Override
    public void onServiceChanged(ServiceWrapper service, boolean added) {
        // Forwards as a login with an OK result; a removal passes false, so it never triggers a
        // refresh.
        playbackListener.onServiceLogin(service, added, Status.Result.OK.getValue());
    }

    @Override
    protected String[] getInfoLines(Media entry) {
        if (entry == null) {
            return null;
        }
        String title = entry.getTitle();
        String subTitle;
        String currentMetaData;

        // Blank title for AVR station inputs and data CDs; "no disc" for an empty CD. Artist and
        // album fall back to metadata when the direct fields are empty.
        if (isStationPlaying()) {
            title = "";
        } else if (MediaSource.getSource(entry) == MediaSource.CD_EMPTY) {
            title = ResourceHelper.getString(R.string.no_disc);
        } else if (MediaSource.getSource(entry) != MediaSource.CD_DATA) {
            if (TextFormat.isEmpty(title)) {
                title = entry.getTitle();
            }
        } else {
            title = "";
        }
        if (TextFormat.isEmpty(subTitle = entry.getArtistName())) {
            subTitle = entry.getMetadata(Media.MetadataKey.MD_ARTIST_NAME);
        }

        if (TextFormat.isEmpty(currentMetaData = entry.getAlbumName())) {
            currentMetaData = entry.getMetadata(Media.MetadataKey.MD_ALBUM_NAME);
        }
        return new String[]{title, subTitle, currentMetaData};
    }

    @Override
    public NowPlayViewFactory getSource() {
        return (NowPlayViewFactory) super.getSource();
    }

    /**
     * Registers this view for player, service-change and session events and the observer with the
     * host, then starts progress tracking and forces a full refresh. With a player it also sets
     * the EQ button and applies the current status, so a CD already blinking shows that at once.
     */
    public void bindPlayer() {
        PlayerController.addObserver(this);
        ServiceProvider.addChangeListener(this);
        ServiceProvider.addSessionListener(playbackListener);
        HostProvider.registerHost(playerObserver);
        onActivated();
        refresh(true);

        PlayerController player = PlayerManager.getCurrentPlayer();
        if (player != null) {
            updateEqVisibility(player.getPlayerId());
            onStatusChanged(player.getStatus());
        }
    }

    /**
     * Called from onCancel; afterwards createObserver must run again before bind or bindPlayer.
     */
    public void clearObserver() {
        this.playerObserver = null;
    }

    @Override
    public boolean isActive() {
        // In view-model mode the view counts as active even when the base class would say
        // otherwise.
        return !localPlayback || super.isActive();
    }

    /**
     * Undoes bindPlayer's registrations, stops progress tracking and clears the media key, so the
     * next refresh reloads the art.
     */
    public void unbindPlayer() {
        HostProvider.unregisterHost(playerObserver);
        PlayerController.removeObserver(this);
        ServiceProvider.removeChangeListener(this);
        ServiceProvider.removeSessionListener(playbackListener);
        CloudControlController.stopTracking();
        clearMediaKey();
    }

    /**
     * Used for TuneIn and iHeart; the album field is always empty, so after the swap in
     * updateMetadataText the artist line is blank.
     */
    protected String[] getRadioFields(Media entry) {
        String title = entry.getTitle();
        String subTitle;
        String currentMetaData;

        if (TextFormat.isEmpty(title)) {
            title = entry.getTitle();
        }

        if (TextFormat.isEmpty(subTitle = entry.getArtistName())) {
            subTitle = entry.getMetadata(Media.MetadataKey.MD_ARTIST_NAME);
        }

        currentMetaData = "";
        return new String[]{title, subTitle, currentMetaData};
    }

    /**
     * Gets the top line label from the player's current stream.
     */
    protected String getSourceLabel(MediaSource source) {
        // Reads the current stream from the underlying MediaPlayer; without a player or a stream
        // the label is empty.
        PlayerController playerController = PlayerManager.getCurrentPlayer();
        Media currentStream = null;
        String albumText = "";

        if (playerController != null) {
            MediaPlayer player = playerController.getPlayer();
            if (player != null) {
                currentStream = player.getCurrentStream();
            }
        }

        // Alexa URLs give a label only for Amazon (title) and iHeart Alexa stations (formatted as
        // non-local radio).
        if (currentStream != null) {
            if (MediaSource.isAlexaUrl(currentStream)) {
                if (source == MediaSource.AMAZON) {
                    albumText = currentStream.getTitle();
                } else if (source == MediaSource.IHEART) {
                    if (MediaSource.isAlexaStation(currentStream)) {
                        albumText = String.format(ResourceHelper.getString(R.string.non_local_radio), currentStream.getTitle());
                    }
                }
            } else if (source == MediaSource.TUNEIN) {
                // TuneIn uses the album name, or the title for Alexa media.
                if (!MediaSource.isAlexaMedia(currentStream)) {
                    albumText = currentStream.getAlbumName();
                } else {
                    albumText = currentStream.getTitle();
                }
            } else if (source == MediaSource.IHEART) {
                // iHeart picks by type: live uses the album name, custom talk uses the title, and
                // anything else uses the non-local radio format.
                String type = currentStream.getMetadata(Media.MetadataKey.MD_TYPE);
                if (TextFormat.equalsIgnoreCaseNonEmpty(type, "live")) {
                    albumText = currentStream.getAlbumName();
                } else if (TextFormat.equalsIgnoreCaseNonEmpty(type, "custom_talk")) {
                    albumText = currentStream.getTitle();
                } else {
                    albumText = String.format(ResourceHelper.getString(R.string.non_local_radio), currentStream.getTitle());
                }
            } else {
                albumText = currentStream.getTitle();
            }
        }

        return albumText;
    }

    /**
     * Drops widget references and listeners and releases the quick-select panel; after this,
     * refresh paths that touch the widgets cannot run locally.
     */
    @Override
    public void onCancel() {
        albumArt2.setImageResource(0);
        albumArt2.setOnClickListener(null);
        albumArt2 = null;

        titleText = null;
        artistText = null;
        albumText = null;
        topLine = null;
        timeText = null;
        timeLeftText = null;
        positionBar = null;
        // The seek listener is removed before the reference is dropped.
        positionBar2.setOnSeekBarChangeListener(null);
        positionBar2 = null;

        albumArtBar = null;
        albumArtLine = null;
        timeBox = null;
        albumArtBox = null;
        metadataBox = null;
        if (quickSelectHelper != null) {
            quickSelectHelper.release();
        }
        quickSelectHelper = null;
        clearObserver();
        super.onCancel();
    }


    /**
     * Stores the new height in the static viewHeight and posts a refresh, because applyGaps waits
     * for a positive height.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        AppLog.logInfo("NowGap", String.format(Locale.US, "PlayView height=%d", viewHeight));
        UiThread.postOnMain(sizeTask);
    }

    /**
     * Once attached, fixes a view at its first laid-out size and zero weight and then removes
     * itself, so later text changes do not resize it.
     */
    private static class LayoutSizeLock implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = right - left;
            params.height = bottom - top;
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).weight = 0;
            }
            // Removed before setLayoutParams, which triggers another layout, so it runs only once.
            v.removeOnLayoutChangeListener(this);
            v.setLayoutParams(params);
        }
    }

    /**
     * Builds the host observer for zone status events. Its priority is the stored current player
     * id, and it refreshes when an event's id matches the current leader. It also sets isResumed.
     */
    public void createObserver() {
        playerObserver = new CapabilityProvider() {
            @Override
            public boolean isActive() {
                // Events are handled only while both the observer and this view are active.
                return super.isActive() && PlayView.this.isActive();
            }

            @Override
            public int getEventMask() {
                return EventType.ZONE_STATUS.getValue();
            }

            @Override
            public int getPriority() {
                return AppPreferences.getCurrentPlayerId();
            }

            @Override
            public boolean isUserSelectable() {
                return false;
            }

            @Override
            public String getName() {
                return String.format(Locale.US, "PlayView[%s]", this.getClass().getName());
            }

            @Override
            public void handleEvent(int eventId, EventType eventType) {
                // An event id of 0 is ignored. The EQ button is updated on every event with a
                // player, and a forced refresh runs only for the leader's id.
                if (eventId == 0 || !isActive()) {
                    return;
                }
                PlayerController player = PlayerManager.getCurrentPlayer();
                boolean refreshNeeded = false;
                if (player != null) {
                    PlayerController leader = player.getLeader();
                    refreshNeeded = leader != null && leader.getPlayerId() == eventId;
                    if (localPlayback) {
                        updateEqVisibility(player.getPlayerId());
                    }
                }

                if (refreshNeeded) {
                    PlayView.this.refresh(true);
                }
            }
        };
        // A new observer marks the view as resumed, so logins can refresh it from the start.
        isResumed = true;
    }

    /**
     * Finds every widget, sets up marquee text and size locks, makes positionBar display-only and
     * positionBar2 disabled, wires the click handlers, and ends by creating the host observer that
     * bind needs.
     */
    @Override
    public void initViews(int id) {
        super.initViews(id);
        albumArt2 = findViewById(R.id.album_art);
        timeBox = findViewById(R.id.time_box);
        albumArtBar = findViewById(R.id.album_art_bar);
        metadataBox = findViewById(R.id.metadata_box);
        metadataBackground = findViewById(R.id.metadataBackground);
        albumArtBox = findViewById(R.id.album_art_box);
        albumArtLine = findViewById(R.id.album_art_line);
        progressGap1 = findViewById(R.id.progress_gap_1);
        progressGap2 = findViewById(R.id.progress_gap_2);
        timeProgressBox = findViewById(R.id.time_progress_box);
        quickSelectLayout = findViewById(R.id.quick_select_layout);
        rightInfoBox = findViewById(R.id.right_info_box);


        topLine = findViewById(R.id.top_line);
        // A marquee runs only while the view is selected, so setSelected(true) is needed; a repeat
        // limit of -1 scrolls with no end.
        topLine.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        topLine.setMarqueeRepeatLimit(-1);
        topLine.setSelected(true);
        // Locks the line at its first size, so changing text scrolls inside it and does not resize
        // the layout.
        topLine.addOnLayoutChangeListener(new LayoutSizeLock());

        titleText = findViewById(com.onesignal.R.id.title);
        titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleText.setMarqueeRepeatLimit(-1);
        titleText.setSelected(true);
        titleText.addOnLayoutChangeListener(new LayoutSizeLock());

        artistText  = findViewById(R.id.artist);
        artistText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        artistText.setMarqueeRepeatLimit(-1);
        artistText.setSelected(true);
        artistText.addOnLayoutChangeListener(new LayoutSizeLock());

        albumText = findViewById(R.id.album);
        albumText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        albumText.setMarqueeRepeatLimit(-1);
        albumText.setSelected(true);
        albumText.addOnLayoutChangeListener(new LayoutSizeLock());

        positionBar = findViewById(R.id.position);
        positionBar.setEnabled(true);
        // Consumes all touches, so this bar only mirrors progress; seeking goes through
        // positionBar2.
        positionBar.setOnTouchListener(PlayView::onPositionTouch);

        positionBar2 = findViewById(R.id.position2);
        // Starts disabled; updateSeekBarState decides whether it becomes seekable.
        positionBar2.setEnabled(false);

        timeText = findViewById(com.onesignal.R.id.time);
        timeLeftText = findViewById(R.id.time_left);

        // Sets a different id on the art view at runtime.
        albumArt2.setId(R.id.now_playing_album_art);
        albumArt2.setOnClickListener(this::onAlbumArtClick);

        dataCdError = findViewById(R.id.data_cd_error);

        eqButton = findViewById(R.id.eq_button);
        eqButton.setOnClickListener(this::onEqClick);
        amazonHdLogo = findViewById(R.id.amazonHd);
        metadataOuter = findViewById(R.id.metadata_box_outer);
        // Must come last and before bind, because bind reads the observer's priority.
        createObserver();
    }
}
