/*
 * Hosts the app's single main window: it builds the page container, the bottom tab bar and, when
 * the newer UI preference is on, a now-playing banner. It implements the view-handler,
 * item-listener and package-context callbacks that other code reaches through ViewHandlerProvider,
 * ProgressRequest and PageStack once onCreate registers the activity. onCreate wires up static
 * registries, the image loader, database, Wi-Fi monitoring, workers, push and analytics, and
 * onDestroy clears the registrations it made. Theme changes flow through setNavTag into
 * refreshTheme, which restyles the system bars, recreates the tab bar and restyles the banner.
 * Hardware back and volume keys, permission results and results from child activities are routed
 * back into the app's controllers.
 */
package com.velrofen.heos.phone.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import actionsheet.ActionSheet;
import actionsheet.MenuAction;

import analytics.CampaignEvent;
import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.SelectionEvent;
import analytics.UiActionReport;

import app.albumart2.AlbumArtCache;
import app.browse2.ItemHolder;
import app.browse2.ItemListener;
import app.browse2.Selectable;
import app.browse2.TabBar;
import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.mediaserver.LocalServiceManager;
import app.nowplay.NowPlayManager;
import app.nowplay.NowPlayViewModel;
import app.nowplaying.NowPlayingPage;
import app.pages.PageStack;
import app.startup.StartupController;
import app.status.ErrorController;
import app.status.Notice;
import app.styles.BluetoothStateMonitor;
import app.styles.CallbackServiceControl;
import app.styles.DatabaseHelper;
import app.styles.WifiMonitor;
import app.ui.binding.NowPlayingPlayerBinding;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.AppShutdown;
import app.util.AppStorage;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.DiscoveryTest;
import app.util.DisplayInfo;
import app.util.EnvironmentType;
import app.util.HeadsetMonitor;
import app.util.InAppReviewHelper;
import app.util.InterruptManager;
import app.util.OneSignalHelper;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ShutdownWatch;
import app.util.TextFormat;

import com.velrelor.aci.services.Worker;
import com.velrelor.aios.aci.Zone;
import com.velrofen.heos.control.ui.ViewContainer;
import com.velrofen.heos.control.ui.now.NowView;
import com.velrofen.heos.phone.PublicReceiver;
import com.velrofen.heos.phone.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.onesignal.OneSignal;
import com.oracle.quarara.android.sdk.QuararaManager;

import java.util.Date;
import java.util.Locale;

import com.google.android.gms.tasks.Task;

import app.setup.CablelessSetup;

import app.theme.ThemeSettings;

import app.analytics.Analytics;

/**
 * Main holder of all UI.
 */
public class SingleActivity extends AppCompatActivity implements ViewHandlerProvider.ViewHandler, ItemListener, AppInfo.PackageContext {

    /**
     * Request code of the single outstanding permission request; onRequestPermissionsResult
     * compares each result against it and resets it to 0 once handled.
     */
    private int permissionRequestCode;
    /**
     * Callback for the request identified by permissionRequestCode. It is answered with true only
     * when a non-empty result grants every permission.
     */
    private ViewHandlerProvider.RequestCallback permissionCallback;
    /**
     * Page container found in onCreate; it is null before that, which setToolbarVisible guards
     * against.
     */
    private ViewContainer viewContainer;
    /**
     * Background holders behind the three tab areas. refreshTabs and setToolbarVisible restyle
     * them with either per-position drawables or, in the newer UI, one shared drawable.
     */
    private LinearLayout tabLeft;
    private LinearLayout tabMiddle;
    private LinearLayout tabRight;

    /**
     * Installed on the UI thread in onPostCreate. On a crash it logs, records the exception and
     * the current Wi-Fi state to Crashlytics, and writes the stack trace to a timestamped file
     * under the storage logs folder. It then hands over to the default handler, if one is set.
     */
    private Thread.UncaughtExceptionHandler uncaughtHandler = new Thread.UncaughtExceptionHandler()
    {
        @Override public void uncaughtException (Thread t, Throwable e) {
            AppLog.logMessage("Fatal", "Exception occured", e);
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().setCustomKey(CablelessSetup.Key.KEY_WIFI_STATE.name(), WifiMonitor.isWifiConnected());
            FirebaseCrashlytics.getInstance().recordException(e);

            // Underscores separate the month name, day, year and time fields, so the result can be
            // used inside a file name.
            String date = (String) DateFormat.format("MMMM_dd_yyyy_kk_mm_ss", new Date());
            String logFile = String.format("%s/logs/java_crash_%s.txt", AppStorage.getStorageDirectory().getAbsolutePath(), date);
            String report = AppLog.getExceptionTrace(e);

            AppLog.writeTraceFile(logFile, report);

            // Without this call, the default handling, if one is set, would never see the
            // exception.
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    };

    // The bottom tab bar.
    private TabBar tabBar;
    /**
     * View that hosts the TabBar. Its visibility follows setBackVisible, and the banner copies it
     * in onCreate.
     */
    private View tabControl;
    /**
     * Null outside the newer UI, which is why setBackVisible checks it.
     */
    private ConstraintLayout nowPlayBanner;
    private ImageView backgroundImage;
    /**
     * Read once from preferences in onCreate and false until then, so theme calls made earlier
     * skip the banner. It selects the newer UI with the now-playing banner and the shared tab
     * background.
     */
    private boolean newUi;
    /**
     * Binding for the banner, created only in the newer UI; applyBannerStyle uses it.
     */
    private NowPlayingPlayerBinding bannerBinding;
    private NowPlayViewModel nowPlayViewModel;
    /**
     * Started in onCreate and stopped in onDestroy; it stays null outside the newer UI.
     */
    private NowPlayManager nowPlayManager;
    /**
     * Receiver for network, Bluetooth and locale broadcasts, registered in onCreate and released
     * in onDestroy.
     */
    private PublicReceiver publicReceiver;
    /**
     * Static, so it outlives this activity instance. onActivityResult confirms the sheet on
     * RESULT_OK and clears it on any result for request code 1.
     */
    private static ActionSheet pendingSheet;
    /**
     * Root layout whose children act as stacked overlays. The topmost overlay is the last child,
     * which findSelectable relies on.
     */
    private RelativeLayout mainFrame;

    /**
     * Reads the theme tag stored under themePref, defaulting to light, and applies it through
     * setNavTag. It runs in onCreate and on every resume, so a change made elsewhere takes effect
     * on return.
     */
    private void applyStoredTheme() {
        String storedTheme = getSharedPreferences("Denon_Control_Preferences", MODE_PRIVATE).getString("themePref", "light");
        AppLog.logInfo("AppTheme", String.format("Applying saved theme from Preferences: %s", storedTheme));
        setNavTag(storedTheme);
    }

    /**
     * Restyles the window bars and recreates the tab bar for the current theme. The banner is
     * restyled only in the newer UI, since it is bound only there.
     */
    private void refreshTheme() {
        applyWindowStyle();
        refreshTabs();
        if (newUi) {
            applyBannerStyle();
        }
    }
    /**
     * Clears the light status-bar and navigation-bar flags so bar icons draw light on a dark
     * background, then sets both bar colours. The whole body is gated on API level M.
     */
    private void applyDarkSystemBars(Activity activity) {
        View decorView;
        int flags;
        int navbarColor = ResourceHelper.getColor(R.color.defaultNavbarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView = activity.getWindow().getDecorView();
            // ANDing with the inverted flags removes only those two bits and keeps every other
            // system UI visibility bit already set.
            flags = decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(flags);
            // The colour is resolved against this activity, so it comes from the resources of the
            // current night mode.
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.defaultBackgroundColor));
            activity.getWindow().setNavigationBarColor(navbarColor);
        }
    }

    /**
     * Initializes the Universal Image Loader with the app's memory, disk cache and logging settings.
     */
    public static void initImageLoader(Context context) {
        // Thread priority is NORM_PRIORITY minus 2, that is 5 - 2 = 3. The LIFO order runs the
        // most recently queued image first. The disk cache holds 50 × 1024 × 1024 = 52,428,800
        // bytes with MD5-named files, and only one size of each image is kept in memory.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 MB
                .tasksProcessingOrder(QueueProcessingType.LIFO);

        // The loader must be initialised before any image is requested; onCreate calls this before
        // setContentView.
        ImageLoader.getInstance().init(config.build());

        L.writeLogs(false);
        L.disableLogging();
        L.writeDebugLogs(false);
    }

    /**
     * Completion handler for the FCM token request. On failure it logs and returns, leaving any
     * stored token unchanged; otherwise it stores and logs the new token.
     */
    private static void onFcmTokenTask(Task<String> task) {
        if (!task.isSuccessful()) {
            AppLog.logMessage("HEOSFirebaseMessaging", "Fetching FCM registration token failed", task.getException());
            return;
        }

        // Get FCM registration token
        String appToken = task.getResult();
        AppPreferences.setFirebaseCloudMessagingId(appToken);
        AppLog.logInfo("HEOSFirebaseMessaging", "FCM Registration Token: " + appToken);
    }

    /**
     * Same pattern as onFcmTokenTask, but for the Firebase installation ID.
     */
    private static void onInstallationIdTask(Task<String> task) {
        if (!task.isSuccessful()) {
            AppLog.logMessage("HEOSFirebaseMessaging", "Fetching Firebase Installation Id Failed ", task.getException());
            return;
        }

        // Get Firebase installation ID
        String installationId = task.getResult();
        AppPreferences.setFirebaseInstallationId(installationId);
        AppLog.logInfo("HEOSFirebaseMessaging", "Firebase Installation ID: " + installationId);
    }

    // Fetches and stores the FCM registration token and the Firebase installation ID.
    void registerPushIds() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(SingleActivity::onFcmTokenTask);

        FirebaseInstallations.getInstance().getId()
                .addOnCompleteListener(SingleActivity::onInstallationIdTask);
    }

    /**
     * Runs when the launched review flow succeeds. It logs the rating trigger with the campaign ID
     * that refreshPlayer captured before the asynchronous calls.
     */
    private static void onReviewRequested(String campaignId, Task<Void> task) {
        // The campaign is marked done once the flow succeeds, whatever the user did in it.
        InAppReviewHelper.markCampaignCompleted();
        Analytics.logEvent(
                ContextRegistry.getApplicationContext(),
                AnalyticsEvent.ANDROID_RATING_TRIGGERED,
                new CampaignEvent("Requested prompt", campaignId)
        );
        AppLog.logInfo("heos_inapp_review", "In-app Review Completed");
    }

    /**
     * Runs when launching the review flow fails. Unlike onReviewRequested, it does not call
     * markCampaignCompleted.
     */
    private static void onReviewFailed(String campaignId, Exception e) {
        Analytics.logEvent(
                ContextRegistry.getApplicationContext(),
                AnalyticsEvent.ANDROID_RATING_TRIGGERED,
                new CampaignEvent("Error launching review", campaignId)
        );
        AppLog.logInfo("heos_inapp_review", "In-app Review Failed");
    }

    /**
     * Second step of the review sequence started in refreshPlayer. Once a ReviewInfo arrives, it
     * launches the flow on this activity and attaches success and failure handlers; a failed fetch
     * is logged as an error event instead. Any exception thrown here is logged and swallowed, so
     * it never reaches the Task callback.
     */
    private void handleReviewInfo(ReviewManager reviewManager, String campaignId, Task<ReviewInfo> task) {
        try {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                AppLog.logInfo("heos_inapp_review", "Review Info retrieval is successful");

                // Give the modal user flow
                Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);

                flow.addOnSuccessListener(v -> onReviewRequested(campaignId, flow));
                flow.addOnFailureListener(e -> onReviewFailed(campaignId, e));
            } else {
                Analytics.logEvent(
                        ContextRegistry.getApplicationContext(),
                        AnalyticsEvent.ANDROID_RATING_TRIGGERED,
                        new CampaignEvent("Error requesting review", campaignId)
                );
                AppLog.logInfo("heos_inapp_review", "Failed to retrieve ReviewInfo");
            }
        } catch (Exception e) {
            AppLog.logMessage("heos_inapp_review", "Exception from openReview():", e);
        }
    }

    /**
     * True if the back press is handled inside the app.
     */
    private boolean canNavigateBack() {
        // While the tabs are disabled, the back press counts as handled, so the app is not sent to
        // the background. Tabs are disabled when mainFrame has more than three children (see
        // onItemClick).
        if (!tabBar.isEnabled()) {
            return true;
        }

        // If we can go back in the view hierarchy, it's handled
        ItemHolder view = viewContainer.getCurrentPage();
        // A current page that is not bound counts as handled; otherwise tryExit decides. A false
        // result makes onKeyDown move the task back and reset the pages.
        return (view != null && !view.isBound()) || ViewHandlerProvider.tryExit();
    }

    /**
     * @param isUp true for volume up, false for volume down.
     */
    private boolean handleVolumeKey(boolean isUp) {
        // With no active player nothing is sent, yet the key is still reported as consumed below.
        PlayerController player = PlayerManager.getActivePlayer();
        if (player != null) {
            int step = AppPreferences.getVolumeStep();
            ItemHolder view = viewContainer.getCurrentPage();

            // Send zoned volume change.
            AiosDeviceWrapper group = player.getGroupInfo();
            // Zoned groups change volume through the zone, and only when the zone is found and
            // startVolumeChange returns true. Other players use channel 0.
            if (group != null && group.isZoned()) {
                Zone zone = AiosDeviceManager.getZone(player.getDeviceId());
                if (zone != null && zone.startVolumeChange()) {
                    if (isUp) {
                        zone.volumeUp(step);
                    } else {
                        zone.volumeDown(step);
                    }
                    AppLog.logInfo("Volume", String.format(Locale.US, "Key:Zone:%s: %d", isUp ? "UP" : "DOWN", step));
                }
            } else {
                // Non-zoned volume change.  Use CH 0.
                if (isUp) {
                    player.volumeUp(step, 0);
                } else {
                    player.volumeDown(step, 0);
                }
                AppLog.logInfo("Volume", String.format(Locale.US, "Key:Single:%s: %d CH 0", isUp ? "UP" : "DOWN", step));
            }

            // Update visual volumes for now page.
            if (view instanceof NowView) {
                ((NowView) view).setZoneMute(isUp, step);
            }
            if (newUi) {
                // The banner model is updated at once from its own value. For example, volume 20
                // with step 2 gives 20 + 2 × 1 = 22 for up, or 20 + 2 × -1 = 18 for down.
                int targetVolume = NowPlayViewModel.getInstance().getVolume() + step * (isUp ? 1 : -1);
                NowPlayViewModel.getInstance().setVolume(targetVolume);
            }
            // Hook C is called for up and hook A for down, before the UI action event is logged.
            if (isUp) {
                AnalyticsReporter.emptyHookC();
            } else {
                AnalyticsReporter.emptyHookA();
            }
            Analytics.logEvent(
                    ContextRegistry.getApplicationContext(),
                    AnalyticsEvent.UI_ACTION,
                    new UiActionReport()
                            .setScreen(AnalyticsScreen.screenUINowPlaying)
                            .setCategory("Volume Control")
                            .setAction(isUp ? "Hardware up" : "Hardware down")
            );
        }

        // The volume key is always consumed.
        return true;
    }

    /**
     * Re-resolves each banner colour and drawable from the current context, so the banner follows
     * a theme switch. It then sets the banner height on the view model to 43.
     */
    private void applyBannerStyle() {

        bannerBinding.container.setBackgroundColor(
                ContextCompat.getColor(ContextRegistry.getCurrentContext(), R.color.bannerBackground));
        bannerBinding.divider.setBackground(
                ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), R.drawable.banner_shadow));
        bannerBinding.titleText.setTextColor(
                ContextCompat.getColor(ContextRegistry.getCurrentContext(), R.color.defaultTextColor));
        bannerBinding.subtitleText.setTextColor(
                ContextCompat.getColor(ContextRegistry.getCurrentContext(), R.color.defaultTextColor));
        bannerBinding.progressBar.setProgressDrawable(
                ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), R.drawable.v3_banner_progress_position));
        nowPlayViewModel.setBannerHeight(43);
    }

    /**
     * Does nothing before onCreate has built the tab bar or after onDestroy has cleared it.
     * Otherwise it builds a fresh TabBar on the same tab view so it takes the new style, restyles
     * the three tab backgrounds, and refreshes the rooms label and now-playing state.
     */
    private void refreshTabs() {

        // Re-initialize the tab control style when needed.
        if (tabBar != null) {
            // Dereference so we recreate with the new style.
            tabBar = null;
            tabBar = new TabBar((LinearLayout)tabControl);
            // Without this, PageStack would keep using the replaced TabBar.
            PageStack.setKindProvider(tabBar);

            tabLeft.setBackground(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), newUi ? R.drawable.v3_tab_background : R.drawable.tab_left_background));
            tabMiddle.setBackground(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), newUi ? R.drawable.v3_tab_background : R.drawable.tab_middle_background));
            tabRight.setBackground(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), newUi ? R.drawable.v3_tab_background : R.drawable.tab_right_background));

            // Refresh the tab labels of the recreated tab bar.
            refreshView();
            refreshDevices();
        }
    }

    /**
     * Mirror of applyDarkSystemBars. ORing in the flags makes the status and navigation bars
     * light, so their icons draw dark; other bits are kept.
     */
    private void applyLightSystemBars(Activity activity) {
        View decorView;
        int flags;
        int navbarColor = ResourceHelper.getColor(R.color.defaultNavbarColor);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView = activity.getWindow().getDecorView();
            flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            decorView.setSystemUiVisibility(flags);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.defaultBackgroundColor));

            activity.getWindow().setNavigationBarColor(navbarColor);
        }
    }

    // Apply the window style for the current theme.
    private void applyWindowStyle() {
        // Status bar colouring needs Lollipop, so older releases are left unchanged.
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            Window window = getWindow();

            // Draw the system bar backgrounds instead of a translucent status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Below M the light-status-bar flag is unavailable, so a black bar is used whatever
            // the theme.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                window.setStatusBarColor(Color.BLACK);
            } else if (ThemeSettings.isDarkTheme()) {
                applyDarkSystemBars(this);
            } else {  // Set Theme Light
                applyLightSystemBars(this);
            }
        }
    }

    @Override
    public void setCurrentTab(PageStack.PageKind kind) {
        // Forwards the page kind to the tab bar so the matching tab shows as selected.
        tabBar.selectTab(kind);
    }

    @Override
    public boolean isBackEnabled() {
        // The null check covers the time after onDestroy has cleared tabBar.
        return tabBar != null && tabBar.isEnabled();
    }

    /**
     * Searches the layout overlays for a topmost selectable control.
     *
     * @return The top selectable control or null if not found.
     */
    public Selectable findSelectable() {
        // Scans children from the last, topmost one downward. With four children it checks indices
        // 3, 2, 1 and then 0, and returns the first one that implements Selectable.
        int childCount = mainFrame.getChildCount();
        for (int j = childCount - 1; j >= 0; j--) {
            View child = mainFrame.getChildAt(j);
            if (Selectable.class.isInstance(child)) {
                return (Selectable) child;
            }
        }

        return null;
    }

    @Override
    public void showDialog(ActionSheet sheet) {
        // Stored before launching, so onActivityResult can confirm this sheet when
        // EntryActionActivity returns RESULT_OK.
        pendingSheet = sheet;

        int actionCount = sheet.getActionCount();
        // Only a sheet with at least one action opens EntryActionActivity.
        if (actionCount > 0) {
            // Add a cancel entry to the action sheet.
            if (sheet.isCancelable()) {
                // The cancel entry's run only reports the cancel to analytics.
                EntryActionActivity.setCloseAction(new MenuAction(ResourceHelper.getString(R.string.cancel)) {
                    @Override
                    public void run() {
                        AnalyticsReporter.sendPlayOptionCancel();
                        Analytics.logEvent(
                                ContextRegistry.getApplicationContext(),
                                AnalyticsEvent.MEDIA_ACTION_SHEET,
                                new SelectionEvent(SelectionEvent.SelectionOption.Cancel)
                        );
                    }
                });
            }

            EntryActionActivity.setEntry(sheet);
            // Request code 1 routes the result back to the pendingSheet branch of
            // onActivityResult.
            startActivityForResult(new Intent(this, EntryActionActivity.class), 1);
        } else {
            // No actions: prompt for a speaker when none is available.
            if (!PlayerManager.hasPlayers()) {
                // For an empty sheet, the user is prompted only when there are no players at all.
                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.no_speaker), ResourceHelper.getString(R.string.select_speaker)));
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // Reports the title as a screen view for this activity; nothing on screen is changed.
        Analytics.logScreen(
                ContextRegistry.getApplicationContext(),
                this,
                title
        );
    }

    @Override
    public void refreshView() {
        // Refreshes only the rooms label, and needs tabBar, which exists between onCreate and
        // onDestroy.
        tabBar.refreshRoomsLabel();
    }

    @Override
    public void setSubtitle(String title) {
        // Starts the Quarara SDK with this activity and the given string, then sets its log level
        // to debug.
        QuararaManager.getInstance().start(this, title);
        QuararaManager.getInstance().setLogLevel(Log.DEBUG);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        // Returns early until onCreate has looked up the container and the three tab backgrounds.
        if (viewContainer == null || tabLeft == null || tabMiddle == null || tabRight == null) {
            return;
        }

        // When visible, one dimmed drawable covers the container and all three tabs. Otherwise the
        // container is transparent and the tabs get the same theme-specific drawables that
        // refreshTabs uses.
        viewContainer.setBackground(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), visible ? R.drawable.view_background_dimmed : R.color.transparent));
        tabLeft.setBackground(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), visible ? R.drawable.view_background_dimmed : newUi ? R.drawable.v3_tab_background : R.drawable.tab_left_background));
        tabMiddle.setBackground(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), visible ? R.drawable.view_background_dimmed : newUi ? R.drawable.v3_tab_background : R.drawable.tab_middle_background));
        tabRight.setBackground(ContextCompat.getDrawable(ContextRegistry.getCurrentContext(), visible ? R.drawable.view_background_dimmed : newUi ? R.drawable.v3_tab_background : R.drawable.tab_right_background));
    }

    @Override
    public void setBackVisible(boolean visible) {
        // In the old UI, visible with a light theme gets the shadowed card background. A dark
        // theme, a hidden state or the newer UI ends with the plain background, because in the
        // newer UI the second call overrides the first.
        boolean isDark = ThemeSettings.isDarkTheme();
        Drawable normalBack = getResources().getDrawable(R.drawable.view_background, null);
        Drawable cardBack = getResources().getDrawable(R.drawable.view_background_with_shadow, null);

        mainFrame.setBackground(visible && !isDark ? cardBack : normalBack);
        if (newUi) {
            mainFrame.setBackground(normalBack);
        }

        // The tab bar and, in the newer UI, the banner are shown or removed together.
        tabControl.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (newUi) {
            if (nowPlayBanner != null) {
                if (visible) {
                    nowPlayBanner.setVisibility(View.VISIBLE);
                } else {
                    nowPlayBanner.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setNavTag(String tag) {
        AppLog.logInfo("AppTheme", String.format("Apply Theme:: %s", tag));
        // The tag maps to a night mode: system follows the device, dark forces night, and light or
        // any unknown tag forces day. The tag must not be null, since a switch on a null String
        // throws.
        switch (tag) {
            case "system":
                AppLog.logInfo("AppTheme", "Apply SYSTEM");
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case "dark":
                AppLog.logInfo("AppTheme", "Apply DARK");
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "light":
            default:
                AppLog.logInfo("AppTheme", "Apply LIGHT");
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
        }

        // Only store the preference once the application context is available.
        if (ContextRegistry.getApplicationContext() != null) {
            AppPreferences.setThemePref(tag);
        }

        // The restyle runs on every call, even when the tag is unchanged.
        refreshTheme();
    }

    @Override
    public ViewContainer getViewContainer() {
        return viewContainer;
    }

    @Override
    public void dismissAll() {
        finish();
    }

    /**
     * Determines if the specified package has a launchable activity.
     *
     * @param packageName The package name.
     */
    @Override
    public boolean isShowing(String packageName) {
        // True only when the package has a launch intent and that intent resolves to at least one
        // activity in the default category. An unknown package yields no intent and returns false.
        PackageManager pm = ContextRegistry.getApplicationContext().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }

        return pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Starts an activity for an external intent.
     *
     * @param intent An intent.
     */
    @Override
    public void handleIntent(Intent intent) {
        // A missing target activity is logged and swallowed, so the caller gets no error.
        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.logInfo("Intent", String.format("Activity was not found for intent. Error: %s", e));
        }
    }

    @Override
    public boolean onTouchInput(boolean show, View target) {
        // The result tells whether the keyboard call took effect. A null target, or a show request
        // whose target cannot take focus, leaves it false, and this is logged as Fail.
        boolean isShow = false;
        if (target != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (!show) {
                AppLog.logInfo("Keyboard", "Keyboard: Hide");
                isShow = imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
            } else {
                // Focus is obtained first, since showSoftInput acts on the focused view.
                if (target.isFocused() || target.requestFocus()) {
                    AppLog.logInfo("Keyboard", "Keyboard: Show");
                    isShow = imm.showSoftInput(target, InputMethodManager.SHOW_FORCED);
                }
            }
        }

        AppLog.logInfo(
            "Keyboard",
            String.format(
                Locale.US,
                "%s keyboard: %s",
                show ? "Show" : "Hide",
                isShow ? "Success" : "Fail"
            )
        );
        return isShow;
    }

    @Override
    public void onItemClick(View item) {
        // Tabs stay enabled only while mainFrame has three children or fewer. For example, adding
        // a fourth child disables them until one is removed.
        mainFrame.addView(item);
        tabBar.setTabsEnabled(mainFrame.getChildCount() <= 3);
    }

    @Override
    public void onItemLongClick(View item) {
        // Removing the view re-checks the same limit. For example, going from 4 to 3 children
        // enables the tabs again.
        mainFrame.removeView(item);
        tabBar.setTabsEnabled(mainFrame.getChildCount() <= 3);
    }

    @Override
    public void handleDeepLink(Intent intent) {
        // Request code 2 sends the result to BluetoothStateMonitor in onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * Called from onCreate. In this order, it sets the OneSignal app ID, requires user privacy
     * consent, initialises with this activity and then syncs the player ID.
     */
    @Override
    public void resumeViews() {
        // OneSignal push setup.
        OneSignalHelper.setAppId();
        OneSignal.setRequiresUserPrivacyConsent(true);
        OneSignal.initWithContext(this);
        OneSignalHelper.syncPlayerId();
    }

    @Override
    public void closeViews() {
        AppLog.logInfo("Locale", "locale changed");
        // Below Android Q the activity finishes on a locale change; from Q onward it stays open.
        boolean shouldExit = !AppInfo.isSdkAtLeast(android.os.Build.VERSION_CODES.Q);
        if (shouldExit) {
            AppLog.logInfo("Locale", "calling exit() now...");
            dismissAll();
        }
    }

    @Override
    public void refreshDevices() {
        tabBar.refreshNowPlaying();
    }

    /**
     * Maps the mode to an orientation: 0 portrait, 1 landscape, 2 full sensor, 3 full user. Any
     * other value leaves the requested orientation unchanged.
     */
    @Override
    public void setActionBarMode(int mode) {
        // Adjust orientation.
        if (mode == 0) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (mode == 1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mode == 3) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
        if (mode == 2) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is handled entirely here and never reaches super. The sheet is confirmed only
        // on RESULT_OK and cleared in every case.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && pendingSheet != null) {
                pendingSheet.onConfirmed();
                pendingSheet = null;
            } else {
                pendingSheet = null;
            }
            return;
        } else if (requestCode == 2) {
            // Request 2 reports whether the started activity returned RESULT_OK, then falls
            // through to super like any other code.
            BluetoothStateMonitor.notifyActivityResult(resultCode == RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLog.logInfo("SingleActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Re-applies bar, tab and banner styling after any configuration change delivered to this
        // activity.
        refreshTheme();
    }


    // Activity overrides.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The registries are filled first because applyStoredTheme reads the application context
        // in setNavTag and resolves colours through ResourceHelper. At that point tabBar is null
        // and newUi is false, so the theme pass only sets night mode and styles the system bars.
        ContextRegistry.setApplicationContext(getApplicationContext());
        ContextRegistry.setCurrentContext(this);
        ResourceHelper.setResources(getResources());

        // Apply the stored theme before the views are created.
        applyStoredTheme();

        boolean isColdStart = savedInstanceState == null;
        AppLog.logInfo("StartUp", String.format("Main window onCreate(coldStart=%s)", isColdStart ? "true" : "false"));
        // Cleared here and set again in onDestroy.
        ShutdownWatch.setTaskSwiped(false);

        // Initialize the image lazy loader.
        initImageLoader(this.getApplicationContext());

        // Write static screen/display stats.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        DisplayInfo.setMetrics(displayMetrics);

        // Initialize the root content.
        setContentView(R.layout.activity_single);
        // Runs after setContentView, so the demo badge can be found; it hides the badge.
        setBusy(false);
        AppInfo.init(this);
        AppPreferences.loadPreferences();
        // Must follow loadPreferences, since every later newUi check depends on this value.
        newUi = AppPreferences.getHeos30Enabled();

        String userId = AppPreferences.getUserId();
        if (!TextFormat.isEmpty(userId)) {
            FirebaseCrashlytics.getInstance().setUserId(userId);
        }

        registerPushIds();
        resumeViews();

        // Non-production builds restart discovery for the discovery test while iterations remain
        // and no restart is already under way.
        if (!EnvironmentType.isProduction(AppPreferences.getBuildType())) {
            if (!DiscoveryTest.isRestarting() && DiscoveryTest.hasIterationsLeft()) {
                DiscoveryTest.restartDiscovery();
            }
        }

        // Applies the stored orientation through the mapping in setActionBarMode.
        setActionBarMode(AppPreferences.getScreenOrientation());

        // Manage the local database.
        DatabaseHelper.addListener(new AlbumArtCache.AlbumArtDatabaseCallbacks());
        // The listener is added before the database opens, and the album art cache then uses the
        // opened instance.
        DatabaseHelper.openDatabase();
        AlbumArtCache.setDatabase(DatabaseHelper.getInstance());

        // Register for wifi state, then start monitoring.
        WifiMonitor.registerCallbacks();
        WifiMonitor.startMonitoring();

        // Start worker threads.
        Worker.startWorker();
        CallbackServiceControl.createService();

        // Install callbacks for Views.
        ProgressRequest.setViewManager(this);

        // From here on, other code reaches this activity through ViewHandlerProvider; onDestroy
        // sets it back to null.
        ViewHandlerProvider.setViewHandler(this);

        // Hook on default screen lock setting.
        setTabBarVisible(AppPreferences.getScreenLock());

        mainFrame = (RelativeLayout) findViewById(R.id.mainFrame);
        backgroundImage = (ImageView) findViewById(R.id.background_global);
        viewContainer = (ViewContainer) findViewById(R.id.animator);

        tabControl = findViewById(R.id.tab_control);

        // Built before the startup branch below, so anything that branch triggers finds the tab
        // bar already registered with PageStack.
        tabBar = new TabBar((LinearLayout)tabControl);
        PageStack.setKindProvider(tabBar);
        tabLeft = (LinearLayout) findViewById(R.id.bg_tab_left);
        tabMiddle = (LinearLayout) findViewById(R.id.bg_tab_middle);
        tabRight = (LinearLayout) findViewById(R.id.bg_tab_right);

        // A controller left in memory means the views are refreshed and the local service
        // restarted, instead of the monitors being started afresh.
        if (!DeviceController.isControllerCreated()) {
            // No controller yet: start the monitors.
            StartupController.clear();
            StartupController.initMonitors();
        } else {
            // Controller still in memory: refresh the views.
            ViewHandlerProvider.refreshNavigation();
            StartupController.scheduleMonitor();

            // Restart the service.
            LocalServiceManager.startService(ContextRegistry.getApplicationContext());
        }

        HeadsetMonitor.reRegisterIfActive();

        // Register for network and configuration changes.
        publicReceiver = new PublicReceiver();
        IntentFilter filterNetwork = new IntentFilter();
        filterNetwork.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filterNetwork.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        filterNetwork.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filterNetwork.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filterNetwork.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Registered here and released in onDestroy through the matching helper.
        registerReceiverIfNotNull(publicReceiver, filterNetwork);
        AnalyticsReporter.initAnalytics();

        // Set up the Now Playing banner for the new UI.
        if (newUi) {
            // Looked up only in the newer UI; in the old UI the field stays null.
            nowPlayBanner = (ConstraintLayout) findViewById(R.id.nowplay_banner_layout);
            // It shows with the tab bar (setBackVisible), which a view refresh above may have shown already
            nowPlayBanner.setVisibility(tabControl.getVisibility());

            // Start monitoring now-playing events.
            nowPlayManager = NowPlayManager.getInstance();
            nowPlayManager.start();
            nowPlayViewModel = NowPlayViewModel.getInstance();

            // Bind the top-level container layout variables.
            bannerBinding = DataBindingUtil.bind(nowPlayBanner);
            // The banner gets its model and click handler only when binding succeeds.
            if (bannerBinding != null) {
                bannerBinding.setNowPlaying(nowPlayViewModel);

                // Open the Now Playing page on click.
                bannerBinding.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ViewHandlerProvider.pushView(new NowPlayingPage());
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        AppLog.logInfo("Shutdown", "Main window onDestroy()");
        // Teardown undoes onCreate: progress and dialogs close, and receivers, the database and
        // registrations are released. tabBar is also cleared, so later isBackEnabled and
        // refreshTabs calls do nothing.
        ProgressRequest.dismiss(ProgressRequest.CLOSE_ERROR);

        // Dismiss any visible dialog.
        ErrorController.dismissDialog(null, false, false);

        // Force unregistration of headset receiver.
        HeadsetMonitor.unregisterReceiver();
        ViewHandlerProvider.removeCurrentView(viewContainer);
        if (nowPlayManager != null) {
            nowPlayManager.stop();
            nowPlayManager = null;
        }

        DatabaseHelper.closeDatabase();

        ContextRegistry.setCurrentContext(null);

        // Remove the view manager references set in onCreate
        ProgressRequest.setViewManager(null);
        ViewHandlerProvider.setViewHandler(null);

        // Remove network and configuration receivers.
        unregisterReceiverIfNotNull(publicReceiver);
        publicReceiver = null;

        // Detach the tab bar.
        tabBar = null;

        // Marks the task as swiped; onCreate clears the mark on the next start.
        ShutdownWatch.setTaskSwiped(true);
        Analytics.release();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is tried in order: closing an error dialog, a selectable top overlay, then in-app
        // navigation. Only when none of them takes the press does the task move to the background.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (ErrorController.dismissDialog(null, true, true)) {
                return false;
            }

            // Check for top level selectable.
            Selectable selectable = findSelectable();
            if (selectable != null && selectable.isSelectable()) {
                return false;
            }

            // Forward back event to view 1st.  If unhandled, back out.
            if (!canNavigateBack()) {
                // Send device back to HOME screen underlying app
                moveTaskToBack(true);

                // Clear the pages and select the loading tab.
                viewContainer.clearPages();
                // Selected after the pages are cleared, so a return to the app starts on the
                // loading tab without a message.
                ViewHandlerProvider.selectTab(PageStack.PageKind.LoadingNoMessage);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Only key-down events change volume; other actions of the volume keys fall through to
            // super.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return handleVolumeKey(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Keep the latest intent for getIntent().
        this.setIntent(intent);
        // Startup monitoring is rescheduled for each new intent delivered to the running activity.
        StartupController.scheduleMonitor();
    }

    @Override
    protected void onPause() {
        // Interrupts are paused for the UI before the superclass pauses; onResume resumes them.
        InterruptManager.uiPause();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs on the main thread, so the handler covers only that thread.
        Thread.currentThread().setUncaughtExceptionHandler(uncaughtHandler);
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored here.
        if (requestCode == permissionRequestCode) {
            permissionRequestCode = 0;

            // An empty result counts as denied. For example, [GRANTED, DENIED] stops at index 1
            // and reports false, while [GRANTED, GRANTED] reports true.
            boolean allGranted = grantResults.length > 0;
            for (int j = 0; j < grantResults.length; ++j) {
                if (grantResults[j] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            // Execute the callback.
            if (!allGranted) {
                permissionCallback.onResult(false);
            } else {
                permissionCallback.onResult(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme is re-applied on every resume, which also restyles the bars and, once built,
        // the tabs.
        applyStoredTheme();
        InterruptManager.uiResume();

        // While a shutdown is in progress, returning to the app raises the closing progress
        // message.
        if (AppShutdown.shuttingDown) {
            ProgressRequest.raise(
                    new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.closing_heos_still))
            );
        }
    }

    /**
     * Shuts down app then restarts.
     */
    @Override
    public void exitApp() {
        // Schedules a relaunch 250 ms ahead through AlarmManager, then shuts the app down. The
        // alarm is set first, so it is already pending when shutdown starts.
        final Context context = ContextRegistry.getApplicationContext();

        final Intent restartIntent = getPackageManager().getLaunchIntentForPackage(AppInfo.getAppPackageName());
        // NEW_TASK allows the launch from a non-activity context, and CLEAR_TOP clears activities
        // above an existing instance.
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 13, so only
        // the latest restart target remains.
        PendingIntent intent = PendingIntent.getActivity(context, 13, restartIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // RTC counts wall-clock time; the alarm fires 250 ms after now.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 250, intent);

        AppShutdown.shutdown("App restart");
    }

    @Override
    public Intent createIntent() {
        // Returns the latest intent, since onNewIntent stores each new one.
        return getIntent();
    }

    @Override
    public void refreshPlayer() {

        // The campaign ID is captured before the asynchronous request, so every later event
        // reports the same ID.
        final String campaignId = InAppReviewHelper.getCampaignId();
        AppLog.logInfo("heos_inapp_review", "Launch In App Review");

        // Create manager instance
        ReviewManager manager = ReviewManagerFactory.create(
                ContextRegistry.getCurrentContext()
        );

        // request info before launching flow
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // Completion continues in handleReviewInfo, which launches the flow when the request
        // succeeds.
        request.addOnCompleteListener(task -> handleReviewInfo(manager, campaignId, task));
    }

    @Override
    public FragmentManager getActivityFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Invoke the activity permission request.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsWithCallback(String[] permissions, ViewHandlerProvider.RequestCallback callback) {
        // Only one request is tracked. A second call before the result arrives replaces both the
        // code and the callback.
        permissionRequestCode = callback.getRequestId();
        permissionCallback = callback;
        // Needs API level M; the answer arrives in onRequestPermissionsResult.
        requestPermissions(permissions, permissionRequestCode);
    }

    @Override
    public void setBusy(boolean busy) {

        // The badge may be absent from the layout, in which case nothing changes.
        View badge = findViewById(R.id.demo_badge);
        if (badge !=null ) {
            badge.setVisibility(busy ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void unregisterReceiverIfNotNull(BroadcastReceiver receiver) {
        // The null check lets onDestroy call this even if the receiver was never created.
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
    }

    @Override
    public void setTabBarVisible(boolean visible) {
        // Toggles the keep-screen-on window flag; onCreate sets it from the screen lock
        // preference.
        if(visible) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void registerReceiverIfNotNull(BroadcastReceiver receiver, IntentFilter filter) {
        // Registration is skipped when either argument is null.
        if (receiver != null && filter != null) {
            this.registerReceiver(receiver, filter);
        }
    }

    @Override
    public androidx.lifecycle.LifecycleOwner getLifecycleOwner() {
        // The activity itself serves as the lifecycle owner.
        return this;
    }
}
