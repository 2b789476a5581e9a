/*
 * Fills the small and big now-playing notification layouts from a PlaybackSnapshot and handles the
 * transport actions that their buttons trigger. Each update method first rebuilds the broadcast
 * PendingIntents aimed at WidgetReceiver, then writes text, album art, button icons, dimming and
 * click targets into the given RemoteViews. When the snapshot is null, it shows a status message
 * and hides the controls. The static togglePlayPause, skipTrack and changeVolume methods act on
 * PlayerManager's current player and send widget, control and UI analytics. The instance also
 * caches the launcher content intent, the notification builder and the last art visibility of each
 * layout, and clearReferences drops these so later calls rebuild them.
 */
package app.mediaserver;

import app.source.MediaSource;
import app.source.ServiceProvider;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Zone;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.WidgetReceiver;
import com.velrofen.heos.phone.ui.SingleActivity;

import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.AppShutdown;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.ShutdownWatch;
import app.util.TextFormat;
import app.util.AnalyticsReporter;
import app.util.TrackingEvent;
import app.util.UiLabel;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.PlayerController;
import app.devices.PlayerManager;

import app.setup.WizardManager;
import app.albumart2.ArtUtils;

import analytics.AnalyticsEvent;
import analytics.ControlEventReport;
import analytics.EventParam;
import analytics.AnalyticsScreen;
import analytics.UiActionReport;

import app.analytics.Analytics;

public class NowPlayingWidget
{
    /**
     * Rebuilt by setupIntents on every update call; the big layout's set also includes the two
     * volume intents.
     */
    private PendingIntent playPendingIntent;
    private PendingIntent nextPendingIntent;
    private PendingIntent closePendingIntent;
    /**
     * Built lazily by getContentIntent and then reused until clearReferences nulls it.
     */
    private PendingIntent contentPendingIntent;
    private PendingIntent volumeUpPendingIntent;
    private PendingIntent volumeDownPendingIntent;
    private Intent playIntent;
    private Intent mainIntent;
    private Intent skipIntent;
    private Intent closeIntent;
    /**
     * Built once by getNotificationBuilder, so every later notification reuses the same channel,
     * icon and content intent.
     */
    private NotificationCompat.Builder notificationBuilder; 

    /**
     * Last album_art visibility written by updateWidget, compared against View.VISIBLE to decide
     * whether art must be reloaded. Fields start at 0, which equals View.VISIBLE, so until an
     * empty update sets GONE, art is loaded only when bigPictureChanged is true.
     */
    private int albumArtVisibility;
    /**
     * Same role as albumArtVisibility but for the big layout, so each layout tracks its own art
     * state.
     */
    private int bigAlbumArtVisibility;
 
    /**
     * Unknown is returned when the SDK is older than the level that provides
     * KeyguardManager.isDeviceLocked.
     */
    public enum DeviceLockState {
        Unknown,
        Yes,
        No,
    }
    
    /**
     * Sends a TRANSPORT_TAP report tagged with the widget location. It sends nothing when there is
     * no current player or no current entry, because the device id comes from the entry's origin.
     */
    private static void reportControlAction(ControlEventReport.ControlAction action,
                                            String service) {
        PlayerController player = PlayerManager.getCurrentPlayer();

        if (player != null) {
            Media media = player.getCurrentEntry();
            if (media != null) {
                String devId = media.getOrigin();
                ControlEventReport report = new ControlEventReport(action.getLabel(),
                        ControlEventReport.ControlLocation.LocationWidget.getLabel(), devId, service);
                // The user country is attached only when a cached value exists; otherwise the
                // report goes out without it.
                if (AppPreferences.hasUserCountryCache()) {
                    report.setUserCountry(AppPreferences.getUserCountryCache());
                }
                Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.TRANSPORT_TAP, report);
            }
        }
    }

    /**
     * Creates the close, skip and play broadcasts, each carrying the big-notification flag so the
     * receiver can tell which layout sent it. In the big case it also creates volume up and down
     * broadcasts.
     */
    private void setupIntents(boolean bigNotification) {
        Context context = ContextRegistry.getApplicationContext();
        closeIntent = new Intent(context, WidgetReceiver.class);
        closeIntent.setAction(ResourceHelper
                .getString(R.string.intent_widget_close));
        closeIntent
                .putExtra(ResourceHelper.
                        getString(R.string.intent_widget_extra_big_notification), 
                        bigNotification);

        skipIntent = new Intent(context, WidgetReceiver.class);
        skipIntent.setAction(ResourceHelper
                .getString(R.string.intent_widget_skip));
        skipIntent
                .putExtra(ResourceHelper
                                .getString(R.string.intent_widget_extra_big_notification), 
                        bigNotification);

        playIntent = new Intent(context, WidgetReceiver.class);
        playIntent.setAction(ResourceHelper
                .getString(R.string.intent_widget_play));
        playIntent
                .putExtra(ResourceHelper
                        .getString(R.string.intent_widget_extra_big_notification), 
                        bigNotification);

        // Flags are 0 below API 31, and no update flag is set, so an existing PendingIntent with
        // the same request code keeps the extras it was first created with.
        int pendingIntentFlags = getPendingIntentFlags();
        // The big and small intents share actions and differ only in extras, which Android ignores
        // when matching PendingIntents. The separate request codes (16 to 18 against 10, 12 and
        // 13) keep the two sets apart.
        if (bigNotification) {
            closePendingIntent = PendingIntent.getBroadcast(context, 16, closeIntent, pendingIntentFlags);
            nextPendingIntent = PendingIntent.getBroadcast(context, 17, skipIntent, pendingIntentFlags);
            playPendingIntent = PendingIntent.getBroadcast(context, 18, playIntent, pendingIntentFlags);

            Intent intent = new Intent(context, WidgetReceiver.class);
            intent.setAction(ResourceHelper.getString(R.string.intent_widget_volume));
            intent.putExtra(ResourceHelper.getString(R.string.intent_widget_extra_volume), true);
            intent.putExtra(ResourceHelper.getString(R.string.intent_widget_extra_big_notification),
                            true);
            // Both volume intents have the same action and differ only in the boolean extra, so
            // the distinct request codes 14 and 15 are what stop them from collapsing into one
            // PendingIntent.
            volumeUpPendingIntent = PendingIntent.getBroadcast(context, 14, intent, pendingIntentFlags);
            intent = new Intent(context, WidgetReceiver.class);
            intent.setAction(ResourceHelper.getString(R.string.intent_widget_volume));
            intent.putExtra(ResourceHelper.getString(R.string.intent_widget_extra_volume), false);
            intent.putExtra(ResourceHelper.getString(R.string.intent_widget_extra_big_notification),
                            true);
            volumeDownPendingIntent = PendingIntent.getBroadcast(context, 15, intent, pendingIntentFlags);
        } else {
            closePendingIntent = PendingIntent.getBroadcast(context, 10, closeIntent, pendingIntentFlags);
            nextPendingIntent = PendingIntent.getBroadcast(context, 12, skipIntent, pendingIntentFlags);
            playPendingIntent = PendingIntent.getBroadcast(context, 13, playIntent, pendingIntentFlags);
        }
    }

    /**
     * ImageView.setImageAlpha exists from API 16. Older releases only expose setAlpha(int), so the
     * method name passed to RemoteViews.setInt depends on the SDK level.
     */
    private String getAlphaMethodName() {
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN))
            return "setImageAlpha";
        else
            return "setAlpha";
    }

    // Pending intents are made immutable from API 31 on
    private int getPendingIntentFlags() {
        return AppInfo.isSdkAtLeast(Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    /**
     * Enabled buttons get full alpha 255 and disabled ones 25 of 255, so they stay visible but
     * faint while still receiving clicks.
     */
    private void setButtonDimmed(RemoteViews remotes, int resId, boolean enabled) {
        try {
            remotes.setInt(resId, getAlphaMethodName(), enabled ? 255 : 25);
        } catch (Exception ex) {
            AppLog.logMessage("Widget", "Dim button error --> ", ex);
            // Fall back to hiding the button when alpha cannot be set
            int visible = enabled ? View.VISIBLE : View.INVISIBLE;
            remotes.setViewVisibility(resId, visible);
        }
    } 

    /**
     * Chooses the command from the current state. PAUSED or STOPPED starts playback. PLAYING
     * pauses when the source reports the media as playable, and stops it otherwise. Any other
     * state sends no command.
     */
    public static void togglePlayPause(final boolean bigWidget) {
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (player == null)
            return;

        MediaPlayer.PlayerState state = player.getPlayerState();
        UiLabel buttonLabel = null;
        String uiAction = "";
        ControlEventReport.ControlAction eventAction = null;
        
        if (state == MediaPlayer.PlayerState.PAUSED || state == MediaPlayer.PlayerState.STOPPED) {
            player.play();
            buttonLabel = UiLabel.labelWidgetButtonPlay;
            uiAction = "Play";
            eventAction = ControlEventReport.ControlAction.ControlPlay;
        } else if (state == MediaPlayer.PlayerState.PLAYING) {
            // For example, a PLAYING player whose media isPlayable rejects gets stop(), labelled
            // "Stop", instead of pause().
            if (ServiceProvider.isMediaPlayable(player)) {
                player.pause();
                buttonLabel = UiLabel.labelWidgetButtonPause;
                uiAction = "Pause";
                eventAction = ControlEventReport.ControlAction.ControlPause;
            } else {
                player.stop();
                buttonLabel = UiLabel.labelWidgetButtonStop;
                uiAction= "Stop";
                eventAction = ControlEventReport.ControlAction.ControlStop;
            }
        }

        // This UI_ACTION report is sent even when no command was issued; uiAction is then the
        // empty string.
        Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                new UiActionReport().setScreen(AnalyticsScreen.screenUINotification)
                        .setCategory("Transport Controls")
                        .setAction(uiAction));

        // A null buttonLabel means no command ran, so the widget-state, tracking and control
        // reports are all skipped.
        if (buttonLabel != null) {
            reportWidgetState(bigWidget);
            AnalyticsReporter.sendWidgetInteraction(TrackingEvent.trackWidgetAction, buttonLabel);

            // The service parameter records whether the player speaks UPnP; anything else is
            // reported as cloud.
            EventParam serviceParam = player.supportsUPnP() ? EventParam.UPNP
                                                            : EventParam.CLOUD;
            reportControlAction(eventAction, serviceParam.getName());
        }
        ShutdownWatch.refreshActivity();
    }

    /**
     * Unlike togglePlayPause, this method always issues the command once a player exists, then
     * sends the same set of reports in a fixed order.
     */
    public static void skipTrack(boolean bigWidget) {
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (player == null)
            return;

        player.skipNext(1);
        reportWidgetState(bigWidget);
        AnalyticsReporter.sendWidgetInteraction(TrackingEvent.trackWidgetAction, UiLabel.labelWidgetButtonSkip);

        EventParam serviceParam = player.supportsUPnP() ? EventParam.UPNP
                : EventParam.CLOUD;
        reportControlAction(ControlEventReport.ControlAction.ControlSkip, serviceParam.getName());

        Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION,
                new UiActionReport().setScreen(AnalyticsScreen.screenUINotification)
                        .setCategory("Transport Controls")
                        .setAction("Next"));
        ShutdownWatch.refreshActivity();
    }

    /**
     * Does nothing without a current player or when the player lacks volume support.
     */
    public static void changeVolume(boolean up) {
        PlayerController player = PlayerManager.getCurrentPlayer();
        if (player == null)
            return;

        if (!player.supportsVolume())
            return;

        // The step comes from preferences and is used unchanged for grouped speakers.
        int volumeIncrement = AppPreferences.getVolumeStep();
        AiosDeviceWrapper group = player.getGroupInfo();
        // A player in a speaker group is adjusted through its Zone, so the whole group changes
        // together. If no zone is found for the device id, no volume change is made, but the
        // analytics below still run.
        if (group != null && group.isInSpeakerGroup()) {
            Zone zone = AiosDeviceManager.getZone(player.getDeviceId());
            if (zone != null) {
                zone.startVolumeChange();
                if (up) 
                    zone.volumeUp(volumeIncrement);
                else
                    zone.volumeDown(volumeIncrement);
            }
        } else {
            // Players without continuous volume get an increment of 0. For example, with a step of
            // 5, a grouped player gets zone.volumeUp(5), while a single non-continuous player gets
            // volumeUp(0, 0).
            if (!player.supportsContinuousVolume())
                volumeIncrement = 0;
            
            if (up)
                player.volumeUp(volumeIncrement, 0);
            else
                player.volumeDown(volumeIncrement, 0);
        }

        // Always reported as the big widget, because only setupIntents(true) creates the volume
        // PendingIntents.
        reportWidgetState(true);
        AnalyticsReporter.sendWidgetInteraction(TrackingEvent.trackWidgetAction,
                up ? UiLabel.labelWidgetButtonVolumeUp
                   : UiLabel.labelWidgetButtonVolumeDown);

        ShutdownWatch.refreshActivity();
    }

    public static DeviceLockState getDeviceLockState() {
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1)) {
            KeyguardManager keyguard = (KeyguardManager) ContextRegistry.getApplicationContext()
                    .getSystemService(Context.KEYGUARD_SERVICE);
            // Only reached on API 22 or later, where isDeviceLocked is available.
            return keyguard.isDeviceLocked() ? DeviceLockState.Yes
                                             : DeviceLockState.No;
        }

        return DeviceLockState.Unknown;
    }

    /**
     * Used whenever art is missing or fails to load. It asks ArtUtils for artwork derived from the
     * media's URI and puts the result into album_art.
     */
    private void loadDefaultImage(RemoteViews view, int size, Media media) {
        AppLog.logInfo("Widget", "Load default image");
        Drawable image = ArtUtils.getArtwork(size, MediaSource.getUri(media));
        // The cast assumes getArtwork returns a BitmapDrawable, since RemoteViews can only carry a
        // bitmap, not an arbitrary Drawable.
        BitmapDrawable bd = (BitmapDrawable)image;
        view.setImageViewBitmap(R.id.album_art, bd.getBitmap());
    }

    /**
     * Sends two tracking events: the inactive state derived from the lock state (unknown, locked
     * or minimised), then the widget size.
     */
    public static void reportWidgetState(boolean bigWidget) {
        UiLabel widgetState = UiLabel.labelWidgetInactiveUnknown;
        DeviceLockState lockState = getDeviceLockState();
        if (lockState != DeviceLockState.Unknown) {
            if (lockState == DeviceLockState.Yes)
                widgetState = UiLabel.labelWidgetInactiveLocked;
            else
                widgetState = UiLabel.labelWidgetInactiveMinimised;
        }

        AnalyticsReporter.sendWidgetInteraction(TrackingEvent.trackInactiveState, widgetState);
        UiLabel label = bigWidget ? UiLabel.labelWidgetSizeBig : UiLabel.labelWidgetSizeSmall;
        AnalyticsReporter.sendWidgetInteraction(TrackingEvent.trackWidgetSize, label);
    }

    public PendingIntent getContentIntent() {
        if (contentPendingIntent == null) {
            mainIntent = new Intent(ContextRegistry.getApplicationContext(), SingleActivity.class);
            mainIntent.setAction(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_CANCEL_CURRENT replaces any earlier activity PendingIntent with request code
            // 11. A rebuild after clearReferences therefore invalidates the one handed out before.
            int pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT | getPendingIntentFlags();
            contentPendingIntent = PendingIntent.getActivity(ContextRegistry.getApplicationContext(), 11,
                    mainIntent, pendingIntentFlags);
        }

        return contentPendingIntent;
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        // Created on first use. setOnlyAlertOnce makes later notify calls with this builder update
        // silently instead of alerting again.
        if (notificationBuilder == null) {
            String channelId = ResourceHelper.getString(R.string.default_notification_channel_id);
            notificationBuilder = new NotificationCompat.Builder(ContextRegistry.getApplicationContext(), channelId)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentIntent(getContentIntent());
            notificationBuilder.setOnlyAlertOnce(true);
        }

        return notificationBuilder;
    }

    /**
     * The click targets are rebuilt before anything is drawn, so the close button always points at
     * a fresh small-layout intent, whether or not a snapshot exists.
     */
    public void updateWidget(final PlaybackSnapshot snapshot, final boolean bigPictureChanged,
                             final RemoteViews views) {
        setupIntents(false);
        views.setOnClickPendingIntent(R.id.notificationDelete, closePendingIntent);

        final Resources res = ResourceHelper.getResources();
        // The art size in pixels comes from a dimension resource chosen by device type and is
        // passed on to both artwork loaders.
        int size = res.getDimensionPixelSize(AppInfo.isKindleFire() ? R.dimen.size_h_widget_kindle
                                                                    : R.dimen.size_h_widget);

        if (snapshot != null) {
            AppLog.logInfo("Widget",
                    String.format("update widget(%s, %s, %s) loadImage:%s",
                                  snapshot.title, snapshot.artistName, snapshot.albumName,
                                  bigPictureChanged ? "yes" : "no"));

            views.setTextViewText(R.id.notificationTitle, snapshot.title);
            views.setViewVisibility(R.id.titleContainer, View.VISIBLE);
            // With an artist line, the title sits at the bottom of its container, above the
            // artist. Without one, the artist row is removed and the title is centred vertically.
            if (!TextFormat.isEmpty(snapshot.artistName)) {
                views.setTextViewText(R.id.notificationText, snapshot.artistName);
                views.setViewVisibility(R.id.textContainer, View.VISIBLE);
                views.setInt(R.id.titleContainer, "setGravity", Gravity.BOTTOM | Gravity.LEFT);
            } else {
                views.setViewVisibility(R.id.textContainer, View.GONE);
                views.setInt(R.id.titleContainer, "setGravity", Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }

            // Art is reloaded only when the caller reports a new picture or the last update hid
            // it. Otherwise the bitmap already in the layout is left alone.
            if (bigPictureChanged || albumArtVisibility != View.VISIBLE) {
                views.setViewVisibility(R.id.album_art, View.VISIBLE);
                albumArtVisibility = View.VISIBLE;
                // snapshot.extra holds the artwork URI string. If it is empty, or if loading or
                // the cast fails, the default image for the next media is shown instead.
                if (!TextFormat.isEmpty(snapshot.extra)) {
                    try {
                        Drawable drawable = ArtUtils.loadArtwork(Uri.parse(snapshot.extra), size);
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        views.setImageViewBitmap(R.id.album_art, bd.getBitmap());
                    } catch (Exception ex) {
                        AppLog.logMessage("Widget", "Load image error:", ex);
                        loadDefaultImage(views, size, snapshot.nextMedia);
                    }
                } else {
                    loadDefaultImage(views, size, snapshot.nextMedia);
                }
            }

            // The transport buttons are shown only from API 15; older releases get neither the
            // buttons nor the close button.
            if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
                views.setViewVisibility(R.id.buttons_layout, View.VISIBLE);

                // playState is stored as an ordinal, so it is compared against the enum's ordinal
                // values. An UNKNOWN state or a missing current media shows a dimmed play icon.
                if (snapshot.playState != MediaPlayer.PlayerState.UNKNOWN.ordinal() && snapshot.currentMedia != null) {
                    if (snapshot.playState == MediaPlayer.PlayerState.PLAYING.ordinal())
                        views.setImageViewResource(R.id.play, snapshot.streaming ? R.drawable.now_playing_controls_pause : R.drawable.now_playing_controls_stop);
                    else
                        views.setImageViewResource(R.id.play, R.drawable.now_playing_controls_play);
                    setButtonDimmed(views, R.id.play, true);
                } else {
                    views.setImageViewResource(R.id.play, R.drawable.now_playing_controls_play);
                    setButtonDimmed(views, R.id.play, false);
                }

                views.setInt(R.id.play_button_layout, "setBackgroundResource",
                        R.drawable.notification_button_glow);
                views.setOnClickPendingIntent(R.id.play_button_layout, playPendingIntent);

                views.setImageViewResource(R.id.fast_forward, R.drawable.now_playing_controls_next_track);
                // The next button is full strength only while the snapshot says playback is
                // active, and dimmed otherwise.
                if (snapshot.playing) {
                    setButtonDimmed(views, R.id.fast_forward, true);
                } else {
                    views.setImageViewResource(R.id.fast_forward, R.drawable.now_playing_controls_next_track);
                    setButtonDimmed(views, R.id.fast_forward, false);
                }

                views.setInt(R.id.next_button_layout, "setBackgroundResource",
                        R.drawable.notification_button_glow);
                views.setOnClickPendingIntent(R.id.next_button_layout, nextPendingIntent);
            } else {
                views.setViewVisibility(R.id.buttons_layout, View.GONE);
                views.setViewVisibility(R.id.notificationDelete, View.GONE);
            }
        } else {
            // The status message is picked in rising priority: no speaker found, then the update
            // message while wizard 8 is showing, then the closing message during shutdown.
            AppLog.logInfo("Widget", "update widget(empty)");
            String systemMsg = ResourceHelper.getString(R.string.no_speaker_found);
            if (WizardManager.isWizardShowing(8))
                systemMsg = ResourceHelper.getString(R.string.system_update_widget_message);

            if (AppShutdown.shuttingDown)
                systemMsg = ResourceHelper.getString(R.string.closing_heos);
            views.setTextViewText(R.id.notificationTitle, systemMsg);
            views.setViewVisibility(R.id.titleContainer, View.VISIBLE);
            views.setInt(R.id.titleContainer, "setGravity", Gravity.LEFT | Gravity.CENTER_VERTICAL);
            views.setTextViewText(R.id.notificationText, "");
            views.setViewVisibility(R.id.textContainer, View.GONE);
            views.setViewVisibility(R.id.buttons_layout, View.GONE);
            views.setViewVisibility(R.id.album_art, View.GONE);
            // Recording GONE makes the next non-empty update reload art even when
            // bigPictureChanged is false.
            albumArtVisibility = View.GONE;

            if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1))
                views.setViewVisibility(R.id.notificationDelete, View.VISIBLE);
            else
                views.setViewVisibility(R.id.notificationDelete, View.GONE);

            // The default image is still loaded into the hidden album_art view.
            loadDefaultImage(views, size, null);
        }
    }

    /**
     * Follows the same flow as updateWidget with the big intents and dimension, plus an album line
     * and volume buttons. It has no SDK gate around the controls.
     */
    public void updateBigWidget(final PlaybackSnapshot snapshot, final boolean bigPictureChanged,
                                final RemoteViews views) {
        setupIntents(true);

        views.setOnClickPendingIntent(R.id.notificationDelete, closePendingIntent);

        final Resources res = ResourceHelper.getResources();
        final int size = res.getDimensionPixelSize(R.dimen.size_h_widget_big);

        if (snapshot != null) {
            views.setTextViewText(R.id.notificationTitle, snapshot.title);
            // The artist and album lines are each hidden independently when their text is empty,
            // so a track with only a title shows just the title row.
            if (!TextFormat.isEmpty(snapshot.artistName)) {
                views.setTextViewText(R.id.notificationText, snapshot.artistName);
                views.setViewVisibility(R.id.notificationText, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.notificationText, View.GONE);
            }
            if (!TextFormat.isEmpty(snapshot.albumName)) {
                views.setTextViewText(R.id.notificationText2, snapshot.albumName);
                views.setViewVisibility(R.id.notificationText2, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.notificationText2, View.GONE);
            }

            // Uses bigAlbumArtVisibility, so a reload in the small layout does not stop the big
            // layout from reloading its own art.
            if (bigPictureChanged || bigAlbumArtVisibility != View.VISIBLE) {
                views.setViewVisibility(R.id.album_art, View.VISIBLE);
                bigAlbumArtVisibility = View.VISIBLE;
                if (!TextFormat.isEmpty(snapshot.extra)) {
                    try {
                        Drawable drawable = ArtUtils.loadArtwork(Uri.parse(snapshot.extra), size);
                        BitmapDrawable bd = (BitmapDrawable) drawable;
                        views.setImageViewBitmap(R.id.album_art, bd.getBitmap());
                    } catch (Exception ex) {
                        AppLog.logMessage("Widget", "Load image error:", ex);
                        loadDefaultImage(views, size, snapshot.nextMedia);
                    }
                } else {
                    loadDefaultImage(views, size, snapshot.nextMedia);
                }
            }

            views.setViewVisibility(R.id.buttons_layout, View.VISIBLE);

            // Within this branch the play button always ends up at full strength. The icon
            // switches between pause, stop and play as in the small layout.
            if (snapshot.playState != MediaPlayer.PlayerState.UNKNOWN.ordinal() && snapshot.currentMedia != null) {
                if (snapshot.playState == MediaPlayer.PlayerState.PLAYING.ordinal()) {
                    views.setImageViewResource(R.id.play, snapshot.streaming ? R.drawable.now_playing_controls_pause : R.drawable.now_playing_controls_stop);
                    setButtonDimmed(views, R.id.play, true);
                } else {
                    views.setImageViewResource(R.id.play, R.drawable.now_playing_controls_play);
                    setButtonDimmed(views, R.id.play, true);
                }
                setButtonDimmed(views, R.id.play, true);
            } else {
                views.setImageViewResource(R.id.play, R.drawable.now_playing_controls_play);
                setButtonDimmed(views, R.id.play, false);
            }

            views.setInt(R.id.play_button_layout, "setBackgroundResource",
                    R.drawable.notification_button_glow);
            views.setOnClickPendingIntent(R.id.play_button_layout, playPendingIntent);

            if (snapshot.playing) {
                views.setImageViewResource(R.id.fast_forward, R.drawable.now_playing_controls_next_track);
                setButtonDimmed(views, R.id.fast_forward, true);
            } else {
                views.setImageViewResource(R.id.fast_forward, R.drawable.now_playing_controls_next_track);
                setButtonDimmed(views, R.id.fast_forward, false);
            }

            views.setInt(R.id.next_button_layout, "setBackgroundResource",
                    R.drawable.notification_button_glow);
            views.setOnClickPendingIntent(R.id.next_button_layout, nextPendingIntent);

            // The volume buttons use the PendingIntents created only by setupIntents(true) at the
            // top of this method.
            views.setInt(R.id.minus_button_layout, "setBackgroundResource",
                    R.drawable.notification_button_glow);
            views.setOnClickPendingIntent(R.id.minus_button_layout, volumeDownPendingIntent);

            views.setInt(R.id.plus_button_layout, "setBackgroundResource",
                   R.drawable.notification_button_glow);
            views.setOnClickPendingIntent(R.id.plus_button_layout, volumeUpPendingIntent);
        } else {
            // Same message priority as the small layout: no speaker, then the wizard message, then
            // the closing message.
            String systemMsg = ResourceHelper.getString(R.string.no_speaker_found);
            if (WizardManager.isWizardShowing(8))
                systemMsg = ResourceHelper.getString(R.string.system_update_widget_message);

            if (AppShutdown.shuttingDown)
                systemMsg = ResourceHelper.getString(R.string.closing_heos);
            views.setTextViewText(R.id.notificationTitle, systemMsg);

            views.setViewVisibility(R.id.notificationText, View.GONE);
            views.setViewVisibility(R.id.notificationText2, View.GONE);
            views.setViewVisibility(R.id.buttons_layout, View.GONE);
            views.setViewVisibility(R.id.album_art, View.GONE);
            // Marks the art hidden so the next snapshot forces a reload in the big layout.
            bigAlbumArtVisibility = View.GONE;
            loadDefaultImage(views, size, null);
        }
    }

    /**
     * After this call, getContentIntent and getNotificationBuilder build fresh objects on their
     * next use, and the update methods recreate their intents as they always do.
     */
    public void clearReferences() {
        playIntent = null;
        skipIntent = null;
        closeIntent = null;
        mainIntent = null;
        playPendingIntent = null;
        nextPendingIntent = null;
        closePendingIntent = null;
        contentPendingIntent = null;
        notificationBuilder = null;
    }
}
