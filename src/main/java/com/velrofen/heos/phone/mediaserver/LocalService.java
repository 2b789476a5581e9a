/*
 * Runs a foreground service that keeps one notification showing what is playing. It also exposes
 * static controls over a single shared local media server held in sMediaServer. startServer,
 * stopServer and refreshServer manage that server whether or not the service is running, and the
 * state queries only read it. Once onStartCommand records the running instance in sInstance,
 * refreshWidget and UI pause or resume interrupts go through updateAlbumArt. That method either
 * waits for album art or rebuilds the notification straight away. onCreate and onStartCommand stop
 * the service when the controller has not been created, and onDestroy clears the instance and
 * notification state.
 */
package com.velrofen.heos.phone.mediaserver;

import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceProvider.ServiceSessionListener;
import app.source.ServiceWrapper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import app.albumart2.AlbumArtProvider;
import app.mediaserver.LocalMediaServer;
import app.mediaserver.LocalServiceStub;
import app.mediaserver.NowPlayingWidget;
import app.mediaserver.PlaybackSnapshot;
import app.mediaserver.WidgetImageTask;

import com.velrelor.aios.asi.MediaServer;
import com.velrelor.aios.asi.MediaServer.ServerState;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.AppInfo;
import app.util.AppLog;
import app.util.DeviceController;
import app.util.InterruptManager.InterruptEvent;
import app.util.InterruptManager.InterruptListener;
import app.util.TextFormat;

public class LocalService extends Service
        implements ServiceSessionListener {
    /**
     * Set only in onStartCommand once the controller is running, and cleared in onDestroy; static
     * callers use it to reach the live service for notification refreshes.
     */
    private static LocalService sInstance;
    /**
     * Refreshes the notification on UI pause and resume; isActive reports true only while the
     * controller exists.
     */
    public static InterruptListener sUiListener = new InterruptListener() {
        @Override
        public void onInterrupt(InterruptEvent event) {
            switch (event) {
                case UI_PAUSE:
                case UI_RESUME:
                    refreshWidget();
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean isActive() {
            return DeviceController.isControllerCreated();
        }
    };
    private final LocalServiceStub binder = new LocalServiceStub() {

    };
    private NotificationManager nmManager;
    private Notification notification;
    private NowPlayingWidget viewBuilder;
    /**
     * Shared across service instances and independent of the service lifecycle; null means no
     * server, and startServer leaves it null if construction throws.
     */
    private static LocalMediaServer sMediaServer;
    /**
     * Media source of the next item whose art was last requested; onServiceLogin compares against
     * it by reference to try again once that source logs in.
     */
    private MediaSource albumArtTask;

    /**
     * Returns INVALID when no server exists, otherwise maps the server's integer state through
     * MediaServer.stateFromInt.
     */
    public static ServerState getState() {
        ServerState state = ServerState.INVALID;
        if (sMediaServer != null) {
            state = MediaServer.stateFromInt(sMediaServer.getState());
        }
        return state;
    }

    /**
     * Builds the notification once and caches it until resetPublishCount or onDestroy clears it.
     * Below Android O the widget builder supplies it. On O and later a low-importance channel is
     * created first, since notifications there need a channel, and this branch returns null while
     * nmManager is unset.
     */
    private Notification buildNotification() {
        if (notification == null) {
            if (!AppInfo.isSdkAtLeast(Build.VERSION_CODES.O)) {
                notification = getViewBuilder().getNotificationBuilder().build();
            } else if (nmManager != null) {
                final String id_ = getString(R.string.default_notification_channel_id);
                CharSequence channelName = getString(R.string.notification_channel_default);
                final int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(id_, channelName, importance);
                nmManager.createNotificationChannel(mChannel);
                notification = new Notification.Builder(this).setSmallIcon(R.mipmap.ic_notification)
                        .setChannelId(id_)
                        .setContentIntent(getViewBuilder().getContentIntent())
                        .build();
            }
        }
        return notification;
    }

    private NowPlayingWidget getViewBuilder() {
        if (viewBuilder == null) {
            viewBuilder = new NowPlayingWidget();
        }
        return viewBuilder;
    }

    /**
     * True when no server exists or the server reports an error, so a failed server also counts as
     * idle.
     */
    public static boolean isServerIdle() {
        return sMediaServer == null || sMediaServer.hasError();
    }


    public static boolean isServerRunning() {
        return sMediaServer != null;
    }

    /**
     * Requires both that a server exists and that it is not idle, whereas isServerRunning only
     * checks that it exists.
     */
    public static boolean isServerActive() {
        return sMediaServer != null && !sMediaServer.isIdle();
    }

    /**
     * Only clears the cached notification, so the next buildNotification creates a fresh one.
     */
    private void resetPublishCount() {
        AppLog.logInfo("Widget", "Reset publish count");
        notification = null;
    }

    /**
     * Passes true to applySettings and does nothing when no server exists.
     */
    public static void refreshServer() {
        if (sMediaServer != null) {
            sMediaServer.applySettings(true);
        }
    }

    /**
     * Creates the server only if none exists, so repeated calls keep the first instance; a
     * constructor failure is logged and leaves the field null.
     */
    public static void startServer() {
        if (sMediaServer == null) {
            try {
                sMediaServer = new LocalMediaServer();
            } catch (Exception e) {
                sMediaServer = null;
                AppLog.logMessage("Service", "Error starting Media server: ", e);
            }
        }
    }

    /**
     * Shuts down any existing server and always clears the reference, so a later startServer
     * builds a new one.
     */
    public static void stopServer() {
        if (sMediaServer != null) {
            sMediaServer.shutdown();
        }
        sMediaServer = null;
    }

    /**
     * Does nothing unless a started service instance is recorded in sInstance.
     */
    public static void refreshWidget() {
        if (sInstance != null) {
            sInstance.updateAlbumArt();
        }
    }

    /**
     * Captures the current playback snapshot and, when it has a next media item, asks the album
     * art provider for that item's image. If requestAlbumArt accepts the task, the notification is
     * updated later from onImageResult. Otherwise, or with no snapshot or next item, the
     * notification is rebuilt at once from the current snapshot.
     */
    private void updateAlbumArt() {
        final PlaybackSnapshot snapshot = PlaybackSnapshot.capture();
        if (snapshot != null && snapshot.nextMedia != null) {
            // Remembered so that a later login of this source triggers another attempt through
            // onServiceLogin.
            albumArtTask = MediaSource.getSource(snapshot.nextMedia);
            AppLog.logInfo("AlbumArt", String.format(Locale.US, "Widget: schedule for %s", snapshot.nextMedia.getTitle()));
            WidgetImageTask task = new WidgetImageTask(snapshot.nextMedia) {
                @Override
                public void onImageResult(String what) {
                    AppLog.logInfo("AlbumArt", String.format(Locale.US, "Widget: done(%s)", what != null ? what : "empty"));
                    // A fresh snapshot is taken when the image arrives, and the image result is
                    // stored in its extra field before the update.
                    final PlaybackSnapshot pb = PlaybackSnapshot.capture();
                    // An empty result or a destroyed service skips the update, leaving the earlier
                    // notification in place.
                    if (sInstance != null && !TextFormat.isEmpty(what)) {
                        if (pb != null) {
                            pb.extra = what;
                        }
                        updateNotification(pb);
                    }
                }
            };
            // Returning here leaves the update to the callback; falling through rebuilds the
            // notification now without art.
            if (AlbumArtProvider.requestAlbumArt(task)) {
                return;
            }
        }
        updateNotification(snapshot);
    }

    /**
     * Clears and rebuilds the cached notification each time. It fills a standard layout, with a
     * separate one for Kindle Fire, and from Jelly Bean on an expanded layout, both from the same
     * snapshot, before posting.
     */
    private void updateNotification(PlaybackSnapshot snapshot) {
        resetPublishCount();
        Notification n = buildNotification();
        if (n != null) {
            int r = AppInfo.isKindleFire() ? R.layout.media_server_notification_kindle : R.layout.media_server_notification_normal;
            RemoteViews rv = new RemoteViews(AppInfo.getAppPackageName(), r);
            getViewBuilder().updateWidget(snapshot, true, rv);
            n.contentView = rv;
            if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                r = R.layout.media_server_notification_big;
                RemoteViews bigRemoteViews = new RemoteViews(AppInfo.getAppPackageName(), r);
                getViewBuilder().updateBigWidget(snapshot, true, bigRemoteViews);
                n.bigContentView = bigRemoteViews;
            }
            postNotification(n);
        }
    }

    /**
     * Posts under id 1, the same id given to startForeground, so it replaces the foreground
     * notification; on failure the cache is cleared so the next update rebuilds it.
     */
    private void postNotification(Notification n) {
        try {
            nmManager.notify(1, n);
        } catch (Exception e) {
            AppLog.logMessage("Widget", "Error updating notification", e);
            resetPublishCount();
        }
    }

    @Override
    public IBinder onBind(Intent intent_) {
        return binder;
    }

    /**
     * Stops itself early when the controller does not exist, leaving nmManager unset and no
     * listener registered. Otherwise it registers for service login events and enters the
     * foreground at once with the cached or newly built notification.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (!DeviceController.isControllerCreated()) {
            stopSelf();
            return;
        }
        AppLog.logInfo("Service", "onCreate");
        nmManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceProvider.addSessionListener(this);
        Notification n = buildNotification();
        startForeground(1, n);
    }

    @Override
    public void onDestroy() {
        AppLog.logInfo("Service", "onDestroy");
        // Unregisters first so login callbacks no longer reach this instance once its fields are
        // cleared below.
        ServiceProvider.removeSessionListener(this);
        notification = null;
        if (viewBuilder != null) {
            viewBuilder.clearReferences();
        }
        viewBuilder = null;
        nmManager = null;
        sInstance = null;
        super.onDestroy();
    }

    /**
     * Stops only this start request when the controller is missing or paused. Otherwise it records
     * this instance for the static refresh methods and re-enters the foreground. START_NOT_STICKY
     * means the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent_, int flags_, int startId_) {
        AppLog.logInfo("Service", "onStartCommand");
        if (!DeviceController.isControllerCreated() || DeviceController.isControllerPaused()) {
            AppLog.logInfo("Service", "Stop self as app is not running or paused");
            stopSelf(startId_);
        } else {
            sInstance = this;
            super.onStartCommand(intent_, flags_, startId_);
            Notification n = buildNotification();
            startForeground(1, n);
        }
        return START_NOT_STICKY;
    }

    /**
     * Rebuilds the notification when the source whose art was last requested comes online, matched
     * by reference; other sources and offline events are ignored.
     */
    @Override
    public void onServiceLogin(ServiceWrapper src_, boolean online_, int reason_) {
        MediaSource s = src_.getServiceKey();
        if (online_ && s != null && s == albumArtTask) {
            updateAlbumArt();
        }
    }

    @Override
    public void onServiceLogout(ServiceWrapper src_) {

    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
