/*
 * Static hub that forwards navigation and window calls to one ViewHandler registered through
 * setViewHandler; most forwarding methods do nothing, or return null or false, while none is set.
 * Tab changes flow through showTab, which seeds an empty page stack for the kind with its root
 * page, then through showView. showView skips a page already on screen and otherwise hands it to
 * changeView, which swaps the ItemHolder in a view container. handleExit implements back
 * navigation against PageStack, while deviceMonitor and playerListener turn device and player
 * events into view and navigation refreshes. The handler and a fallback LayoutInflater are static
 * state shared by all callers.
 */
package app.browse2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.CapabilityProvider;
import app.devices.EventType;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import actionsheet.ActionSheet;
import app.media.pages.RootPage;
import app.media.pages.SearchPage;
import app.pages.CounterPage;
import app.pages.JobPage;
import app.pages.PageStack;
import app.rating.AppRater;
import app.setup.WizardManager;
import app.startup.StartupController;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ChainRegistry;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.EnvironmentType;
import app.util.OneSignalHelper;
import app.util.ResourceHelper;
import app.util.UiThread;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.ViewContainer;
import com.velrofen.heos.control.ui.launch.FirstRunView;
import com.velrofen.heos.control.ui.launch.NoPlayerView;
import com.velrofen.heos.control.ui.launch.NoWifiView;
import com.velrofen.heos.control.ui.launch.StartupOnceView;
import com.velrofen.heos.control.ui.launch.StartupView;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.settings.SettingsMainScreen;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import actionsheet.HomeScreenController;

import nowplaying2.NowPage;

import ui.rooms.RoomsPage;

public class ViewHandlerProvider
{
    /**
     * Receives the device events selected by getEventMask and is handed out through
     * getDeviceMonitor. It is not user selectable and has priority 0.
     */
    public static CapabilityProvider deviceMonitor = new CapabilityProvider()
    {
        @Override
        public int getPriority()
        {
            return 0;
        }

        @Override
        public String getName()
        {
            return "ViewHandlerProvider.deviceNameMonitor";
        }

        @Override
        public boolean isUserSelectable()
        {
            return false;
        }

        @Override
        public int getEventMask()
        {
            // Bit flags combined with OR, selecting zone name, zone status, group status and new
            // current events.
            return EventType.ZONE_NAME.getValue() |
                    EventType.ZONE_STATUS.getValue() |
                    EventType.GROUP_STATUS.getValue() |
                    EventType.NEW_CURRENT.getValue();
        }

        @Override
        public void handleEvent(int deviceId, EventType type)
        {
            // A change of current player refreshes the views, and the check below may also refresh
            // navigation for the same event.
            if (type == EventType.NEW_CURRENT)
            {
                refreshViews();
            }
            // Refresh navigation when the changed device is the current leader or belongs to its zone
            boolean doChange = false;
            PlayerController primary = PlayerManager.getCurrentPlayer();
            if (primary != null)
            {
                PlayerController parent = primary.getLeader();
                // The comparison uses the leader of the current player, not the player itself, so
                // an event on the group leader counts.
                boolean isPrimary = parent.getDeviceId() == deviceId;
                AiosDeviceWrapper parentDevice = parent.getGroupInfo();
                // When the changed device is the leader, or the leader has no group info or is not
                // zoned, only a direct id match triggers a refresh. For example, an event for a
                // non-leader device whose leader is not zoned gives false.
                if (isPrimary || parentDevice == null || !parentDevice.isZoned())
                {
                    doChange = isPrimary;
                }
                else
                {
                    // For a zoned leader, the changed device also counts when the leader's wrapper
                    // reports it as a member of its zone. A device id unknown to AiosDeviceManager
                    // gives false.
                    AiosDeviceWrapper leader = AiosDeviceManager.getDevice(parent.getDeviceId());
                    AiosDeviceWrapper changed = AiosDeviceManager.getDevice(deviceId);
                    boolean isLeader = changed != null && leader != null && leader.isZoneLeaderOf(changed);
                    doChange = isLeader;
                }
            }
            if (doChange)
            {
                refreshNavigation();
            }
        }
    };

    /**
     * Null until setViewHandler is called. While it is null, getInflater falls back to the cached
     * application inflater.
     */
    private static ViewHandler handler;
    private static LayoutInflater inflater;

    /**
     * May return null; the helpers in this class check for that before forwarding.
     */
    public static ViewHandler getHandler()
    {
        return handler;
    }

    public static void setViewHandler(ViewHandler viewHandler)
    {
        handler = viewHandler;
    }

    /**
     * Used by clearMediaViews to choose pages; pageIndex is CounterPage's getCount at the moment
     * that page is handled.
     */
    public interface ViewFilter
    {
        boolean matches(BrowseItem state, int pageIndex);
    }

    /**
     * Pairs a permission request id with the result callback passed to
     * requestPermissionsWithCallback.
     */
    public interface RequestCallback
    {
        int getRequestId();

        void onResult(boolean allGranted);
    }

    /**
     * Contract of the host screen that these static helpers forward to; it also takes item events
     * through ItemListener.
     */
    public interface ViewHandler extends ItemListener
    {
        void setTitle(String title);

        void setSubtitle(String subtitle);

        void setToolbarVisible(boolean visible);

        void setBackVisible(boolean visible);

        ViewContainer getViewContainer();

        void dismissAll();

        void setTabBarVisible(boolean visible);

        void setActionBarMode(int mode);

        void handleDeepLink(Intent intent);

        void showDialog(ActionSheet dialog);

        void resumeViews();

        void refreshDevices();

        void closeViews();

        /**
         * Reached from dispatchIntent, whereas the static handleIntent forwards to handleDeepLink.
         */
        void handleIntent(Intent intent);

        boolean isShowing(String tag);

        void exitApp();

        void refreshPlayer();

        void refreshView();

        void setNavTag(String tag);

        void setCurrentTab(PageStack.PageKind pageKind);

        void requestPermissionsWithCallback(String[] permissions, RequestCallback callback);

        void registerReceiverIfNotNull(BroadcastReceiver receiver, IntentFilter filter);

        void unregisterReceiverIfNotNull(BroadcastReceiver receiver);

        boolean isBackEnabled();

        LayoutInflater getLayoutInflater();

        Intent createIntent();

        Window getWindow();

        FragmentManager getActivityFragmentManager();

        androidx.loader.app.LoaderManager getSupportLoaderManager();

        androidx.lifecycle.LifecycleOwner getLifecycleOwner();

        boolean onTouchInput(boolean forwardAll, View preprocessInput);

        void setBusy(boolean busy);
    }

    public static void resetAll()
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.closeViews();
        }
    }

    /**
     * The startup monitor is registered before pages are removed. A null rule is replaced by one
     * whose isOverLimit is true for every page and whose isSticky is true. handleExit passes its
     * rule here when the stack is not at its root.
     */
    public static void setViewRule(JobPage rule)
    {
        StartupController.registerStartupMonitor();
        PageStack.remove(rule != null ? rule : new JobPage()
        {
            @Override
            public boolean isOverLimit(BrowseItem page)
            {
                return true;
            }

            @Override
            protected boolean isSticky()
            {
                return true;
            }
        });
    }

    /**
     * Toggles the handler's busy state; the call is dropped with no handler.
     */
    public static void setWaiting(boolean show)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.setBusy(show);
        }
    }

    public static void clearMediaViews(ViewFilter filter)
    {
        // Each page goes first to CounterPage's own handle, then to the filter together with
        // getCount.
        PageStack.remove(new CounterPage()
        {
            @Override
            public void handle(BrowseItem rule)
            {
                super.handle(rule);
                // Only media browse pages with a data source are reset: counts are zeroed, the
                // shown content is cleared and a new request is made with true as its argument.
                if (filter.matches(rule, getCount()) &&
                        rule instanceof MediaBrowseContent)
                {
                    MediaBrowseContent media = (MediaBrowseContent) rule;
                    BaseRequestPage dataSource = media.getDataSource();
                    if (dataSource != null)
                    {
                        dataSource.resetCounts();
                        media.clear();
                        dataSource.createRequest(true);
                    }
                }
            }
        });
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.registerReceiverIfNotNull(receiver, filter);
        }
    }

    /**
     * Without a handler the request is dropped, and callback is never called.
     */
    public static void requestPermissions(String[] names, RequestCallback callback)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.requestPermissionsWithCallback(names, callback);
        }
    }

    public static void exitApp()
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.exitApp();
        }
    }

    /**
     * Below Android 10 (API level Q) the app exits instead of starting. Otherwise the wizard and
     * page stacks are emptied, the startup view is pushed, and the controller reconnects with
     * callback passed on.
     */
    public static void initialize(Runnable callback)
    {
        if (!AppInfo.isSdkAtLeast(Build.VERSION_CODES.Q))
        {
            exitApp();
        }
        else
        {
            WizardManager.clearAll();
            PageStack.clearAll();
            // false here is the same flag that showTab passes as useStartupTaskIndex for the
            // Loading kind.
            pushView(new StartupView.StartupFactory(false));
            DeviceController.reconnectController(callback);
        }
    }

    /**
     * Ends the named chain after each showView change and each removeCurrentView.
     */
    private static void logNavigation()
    {
        ChainRegistry.stopChain("Job-OnNavigate");
    }

    /**
     * Reapplies the stack's current kind without counting it as a user tap. No trigger is added,
     * no rating prompt is shown, and a non-user Now request is suppressed under the v3 preference.
     */
    public static void reselectTab()
    {
        selectTab(PageStack.currentKind());
    }

    public static void selectTab(PageStack.PageKind tabType)
    {
        showTab(tabType, false);
    }

    public static void showTab(PageStack.PageKind tabType, boolean userInitiated)
    {
        // Navigation is ignored entirely while the one-time loading screen is active.
        if (StartupOnceView.isLoadingScreenActive())
        {
            return;
        }

        // Read before LoadingNoMessage is mapped to Loading, so emptiness is checked for the kind
        // as passed.
        boolean tabEmpty = PageStack.isKindEmpty(tabType);
        // Only user taps on Media, Rooms or Now add the tapped_tab_bar trigger, each with its own
        // value.
        if (userInitiated)
        {
            if (tabType == PageStack.PageKind.Media)
            {
                OneSignalHelper.addTrigger("tapped_tab_bar", "music");
            }
            else if (tabType == PageStack.PageKind.Rooms)
            {
                OneSignalHelper.addTrigger("tapped_tab_bar", "rooms");
            }
            else if (tabType == PageStack.PageKind.Now)
            {
                OneSignalHelper.addTrigger("tapped_tab_bar", "now_playing");
            }
        }
        // With the v3 layout preference set, a Now request that does not come from the user
        // returns before anything is shown. In that layout, Now is reached by the long press on
        // the third tab, which passes true.
        if (tabType == PageStack.PageKind.Now &&
                AppPreferences.getHeos30Enabled() &&
                !userInitiated)
        {
            AppLog.logInfo("Data", "Potential Auto-loading Tab suppress");
            return;
        }

        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            boolean useStartupTaskIndex = true;
            // LoadingNoMessage shows the Loading kind but builds its startup view with
            // useStartupTaskIndex set to false.
            if (tabType == PageStack.PageKind.LoadingNoMessage)
            {
                tabType = PageStack.PageKind.Loading;
                useStartupTaskIndex = false;
            }
            // For kinds ordered before Settings, a job is applied to the Settings stack that
            // accepts pages whose type is Settings or later in enum order.
            if (tabType.ordinal() < PageStack.PageKind.Settings.ordinal())
            {
                PageStack.applyTo(PageStack.PageKind.Settings, new JobPage()
                {
                    @Override
                    public PageStack.PageKind getKind()
                    {
                        return PageStack.PageKind.Settings;
                    }

                    @Override
                    protected boolean accepts(BrowseItem page)
                    {
                        return page.getType().ordinal() >= PageStack.PageKind.Settings.ordinal();
                    }
                });
            }
            viewHandler.setCurrentTab(tabType);
            // Only an empty stack gets a root page, so returning to a tab that has pages keeps
            // them.
            if (tabEmpty)
            {
                BrowseItem initializer = null;
                switch (tabType)
                {
                    case Home:
                        initializer = new HomeScreenController();
                        break;
                    case Rooms:
                        initializer = new RoomsPage();
                        break;
                    case Now:
                        initializer = new NowPage();
                        break;
                    case Search:
                        initializer = new SearchPage();
                        break;
                    case Settings:
                        initializer = new SettingsMainScreen();
                        break;
                    case FirstTime:
                        initializer = new FirstRunView.FirstRunFactory();
                        break;
                    case NoDevice:
                        initializer = new NoPlayerView.NoPlayerFactory();
                        break;
                    case NoWifi:
                        initializer = new NoWifiView.NoWifiFactory();
                        break;
                    case Loading:
                        // Show the one-time introduction screens on dev builds or for listed app versions
                        if (AppPreferences.getIntroduceNewUi())
                        {
                            // The screens are enabled on dev builds when the dev preference is
                            // also set. Otherwise the app version must equal one of
                            // supportedVersions, with both parsed by parseVersion using the same
                            // second argument, 2.
                            boolean enableIntroductionScreens = EnvironmentType
                                    .fromString(ResourceHelper
                                            .readRawResource(R.raw.buildtype)) ==
                                    EnvironmentType.DEV &&
                                    AppPreferences.getIntroduceNewUiDev();
                            if (!enableIntroductionScreens)
                            {
                                long appVersion = SystemUpdateController
                                        .parseVersion(AppInfo.getVersionName(), 2);
                                for (String version : StartupOnceView.supportedVersions)
                                {
                                    long supportedVersion = SystemUpdateController
                                            .parseVersion(version, 2);
                                    if (appVersion == supportedVersion)
                                    {
                                        enableIntroductionScreens = true;
                                        break;
                                    }
                                }
                            }
                            if (enableIntroductionScreens)
                            {
                                initializer = new StartupOnceView.StartupOnceFactory();
                            }
                        }
                        // When the introduction screens are off or not matched, Loading falls back
                        // to the regular startup view.
                        if (initializer == null)
                        {
                            initializer = new StartupView.StartupFactory(useStartupTaskIndex);
                        }
                        break;
                    // Kinds without a case, such as Media, start with a RootPage.
                    default:
                        initializer = new RootPage();
                        break;
                }
                PageStack.pushTo(tabType, initializer);
            }
            AppLog.logInfo("Data", String.format("ViewHandlerProvider.selectTab(%s) empty=%s",
                    tabType.name(), tabEmpty ? "yes" : "no"));
            // Shows the page that PageStack.findPage returns for the kind, whether it was seeded
            // above or already present.
            showView(PageStack.findPage(tabType));
            // The rating prompt is considered only when the user taps Media.
            if (tabType == PageStack.PageKind.Media && userInitiated)
            {
                if (UserManager.shouldShowAppRater())
                {
                    new AppRater().show();
                }
            }
        }
    }

    public static void setTitle(String title)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.setTitle(title);
        }
    }

    public static void setToolbarVisible(boolean visible)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.setToolbarVisible(visible);
        }
    }

    public static void setTabBarVisible(boolean visible)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.setTabBarVisible(visible);
        }
    }

    public static void setActionBarMode(int mode)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.setActionBarMode(mode);
        }
    }

    public static void setSubtitle(String subtitle)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.setSubtitle(subtitle);
        }
    }

    public static void unregisterReceiver(BroadcastReceiver receiver)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.unregisterReceiverIfNotNull(receiver);
        }
    }

    public static void refreshViews()
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.refreshView();
        }
    }

    public static void refreshNavigation()
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.refreshDevices();
        }
    }

    /**
     * A null container means the handler's main container. The result is true only when the rule
     * and the current page are both non-null and the page is bound to the rule's id.
     */
    public static boolean isCurrentView(BrowseItem rule, ViewContainer container)
    {
        ViewContainer target = null;
        if (container == null)
        {
            target = handler != null ? handler.getViewContainer() : null;
        }
        else
        {
            target = container;
        }
        ItemHolder current = target != null ? target.getCurrentPage() : null;
        if (rule != null && current != null && current.getBoundItemId() == rule.getId())
        {
            return true;
        }
        return false;
    }

    public static void resumeViews()
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.resumeViews();
        }
    }

    public static boolean isShowing(String tag)
    {
        ViewHandler viewHandler = getHandler();
        return viewHandler != null ? viewHandler.isShowing(tag) : false;
    }

    public static void setNavTag(String tag)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.setNavTag(tag);
        }
    }

    public static void handleIntent(Intent intent)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.handleDeepLink(intent);
        }
    }

    /**
     * Returns null without touching the container when rule is null. Otherwise container must be
     * non-null, and rule.getView must return a non-null holder, since its class name is logged.
     */
    public static ItemHolder changeView(BrowseItem rule, ViewContainer container)
    {
        ItemHolder currentViewData = null;
        ItemHolder newViewData = null;
        if (rule != null)
        {
            newViewData = rule.getView();
            currentViewData = container.getCurrentPage();
            AppLog.logCrashlytics("Nav", String.format(Locale.US, "Open %s",
                    newViewData.getClass().getName()));
            AppLog.logInfo("Data",
                    String.format("ViewHandlerProvider.changeViews(%s->%s)",
                            newViewData.getClass().getName(),
                            currentViewData == null ? "null" : currentViewData.getClass().getName()));
            // The same holder serves the new rule: it is refreshed and marked recycled only if
            // active, then rebound and recycled in place without calling setPage.
            if (newViewData == currentViewData)
            {
                if (currentViewData.isActive())
                {
                    currentViewData.refresh();
                    currentViewData.onRecycled();
                }
                newViewData.bind(rule);
                newViewData.recycle();
            }
            else
            {
                // The old page is refreshed and marked recycled, and the new one is bound,
                // installed and recycled. The old page's onCancel runs only after the new page is
                // in the container.
                if (currentViewData != null)
                {
                    currentViewData.refresh();
                    currentViewData.onRecycled();
                }
                newViewData.bind(rule);
                container.setPage(newViewData);
                newViewData.recycle();
                if (currentViewData != null)
                {
                    currentViewData.onCancel();
                }
            }
        }
        return newViewData;
    }

    /**
     * Tears the current page down in the order refresh, remove, onRecycled, onCancel, and the page
     * must be a View for the cast. Navigation is logged even when the container was empty.
     */
    public static ItemHolder removeCurrentView(ViewContainer container)
    {
        ItemHolder formerView = container.getCurrentPage();
        if (formerView != null)
        {
            formerView.refresh();
            container.removeView((View) formerView);
            formerView.onRecycled();
            formerView.onCancel();
        }
        logNavigation();
        return formerView;
    }

    /**
     * Acts only when there is a current player whose leader is not available for playback. It then
     * applies a job to the given kind whose isOverLimit returns false for every page.
     */
    public static void openTabIfReady(PageStack.PageKind tabType)
    {
        PlayerController current = PlayerManager.getCurrentPlayer();
        if (current != null && !current.getLeader().isAvailableForPlayback())
        {
            PageStack.applyTo(tabType, new JobPage()
            {
                @Override
                public PageStack.PageKind getKind()
                {
                    return tabType;
                }

                @Override
                protected boolean isOverLimit(BrowseItem rule)
                {
                    return false;
                }
            });
        }
    }

    public static void dismissAll()
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.dismissAll();
        }
    }

    public static boolean onTouchInput(boolean preprocessInput, View view)
    {
        ViewHandler viewHandler = getHandler();
        // False with no handler; otherwise the handler's result is returned.
        return viewHandler != null && viewHandler.onTouchInput(preprocessInput, view);
    }

    public static Intent getIntent()
    {
        ViewHandler viewHandler = getHandler();
        return viewHandler != null ? viewHandler.createIntent() : null;
    }

    /**
     * The handler's inflater is preferred; the application context one is cached on first use and
     * used when no handler is set.
     */
    public static LayoutInflater getInflater()
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            LayoutInflater current = viewHandler.getLayoutInflater();
            if (current != null)
            {
                return current;
            }
        }
        // Created once from the application context and reused whenever there is no handler or the
        // handler returns no inflater.
        if (inflater == null)
        {
            inflater = (LayoutInflater) ContextRegistry.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

    public static androidx.lifecycle.LifecycleOwner getLifecycleOwner()
    {
        ViewHandler viewHandler = getHandler();
        return viewHandler != null ? viewHandler.getLifecycleOwner() : null;
    }

    public static androidx.loader.app.LoaderManager getLoaderManager()
    {
        ViewHandler viewHandler = getHandler();
        return viewHandler != null ? viewHandler.getSupportLoaderManager() : null;
    }

    /**
     * Refreshes the views on player state changes, new entries and each progress update; the other
     * callbacks do nothing. isActive returns true for every call.
     */
    public static PlayerController.PlayerObserver2 playerListener = new PlayerController.PlayerObserver2()
    {
        @Override
        public boolean isActive()
        {
            return true;
        }

        @Override
        public void onPlayerStateChanged(MediaPlayer.PlayerState state)
        {
            refreshViews();
        }

        @Override
        public void onNewEntry(MediaEntry entry, long duration)
        {
            refreshViews();
        }

        @Override
        public void onProgress(MediaEntry entry, long elapsed, long duration)
        {
            refreshViews();
        }

        @Override
        public void onVolumeChanged(int volume, int maxVolume, boolean mute, boolean fixed, int id)
        {
        }

        @Override
        public void onActivated()
        {

        }

        @Override
        public void onRepeatModeChanged(PlayQueue.Mode playMode)
        {

        }

        @Override
        public void onPlayQueueUpdated()
        {

        }

        @Override
        public void onGroupUpdated(AiosDevice changedDevice, int newId, boolean isMaster, boolean isGrouped)
        {
        }

        @Override
        public void onStatusChanged(int playerStatus)
        {
        }

        @Override
        public void onShuffleChanged(boolean playMode)
        {

        }
    };

    /**
     * Returns the one shared listener object held in playerListener.
     */
    public static PlayerController.PlayerObserver2 getPlayerListener()
    {
        return playerListener;
    }

    public static CapabilityProvider getDeviceMonitor()
    {
        return deviceMonitor;
    }

    public static FragmentManager getFragmentManager()
    {
        ViewHandler viewHandler = getHandler();
        return viewHandler != null ? viewHandler.getActivityFragmentManager() : null;
    }

    public static Window getActivityWindow()
    {
        ViewHandler viewHandler = getHandler();
        return viewHandler != null ? viewHandler.getWindow() : null;
    }

    /**
     * Back handling with the default removal rule used by setViewRule.
     */
    public static boolean tryExit()
    {
        return handleExit(null);
    }

    /**
     * Back handling with a caller-supplied removal rule, or the default one when rule is null.
     */
    public static boolean tryExitWith(JobPage rule)
    {
        return handleExit(rule);
    }

    /**
     * Returns true when the back press is consumed here: back is disabled, demo mode is active at
     * the root, or the stack is not at its root. At the root outside demo mode it returns false,
     * leaving the exit to the caller.
     */
    private static boolean handleExit(JobPage rule)
    {
        // A disabled back button swallows the press without changing anything.
        if (handler != null && !handler.isBackEnabled())
        {
            return true;
        }
        if (PageStack.isAtRoot())
        {
            boolean inDemo = DeviceController.isDemoMode();
            if (inDemo)
            {
                Notice prompt = new Notice(ResourceHelper.getString(R.string.exit_demo),
                        ResourceHelper.getString(R.string.would_you_exit));
                // Yes exits only if the controller has been created, after sending the exited-demo
                // analytics event and then waiting 2500 ms; No has no listener.
                prompt.addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener()
                {
                    @Override
                    public void onSelected()
                    {
                        if (DeviceController.isControllerCreated())
                        {
                            AnalyticsReporter.sendExitedDemoMode();
                            UiThread.postOnMainDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    exitApp();
                                }
                            }, 2500L);
                        }
                    }
                }, AlertButton.ButtonType.POSITIVE));
                prompt.addAction(new AlertButton(ResourceHelper.getString(R.string.no),
                        null, AlertButton.ButtonType.NEGATIVE));
                ErrorController.showError(prompt);
            }
            return inDemo;
        }
        // When not at the root, pages are removed by the rule and the new current page is shown.
        // If no page remains, the startup monitor is scheduled instead.
        setViewRule(rule);
        BrowseItem page = PageStack.currentPage();
        if (page != null)
        {
            showView(page);
        }
        else
        {
            StartupController.scheduleMonitor();
        }
        return true;
    }

    /**
     * Pushed before showing, so the page stack holds the rule that showView displays.
     */
    public static void pushView(BrowseItem rule)
    {
        PageStack.push(rule);
        showView(rule);
    }

    public static void showView(BrowseItem rule)
    {
        // Skips the rebuild when the main container already shows a page bound to this rule's id.
        if (isCurrentView(rule, null))
        {
            return;
        }
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            ItemHolder view = changeView(rule, viewHandler.getViewContainer());
            // The back button shows only for an expanded page; a null rule gives a null view and
            // hides it.
            viewHandler.setBackVisible(view != null && view.isExpanded());
            logNavigation();
        }
    }

    /**
     * Shows the soft keyboard for the field, or hides it.
     */
    public static void showKeyboard(boolean show, EditText edit)
    {
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show)
        {
            // The field is focused before showSoftInput, which acts on the view holding input
            // focus.
            edit.requestFocus();
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
        else
        {
            // Hiding goes through the field's window token with no flags.
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    /**
     * Shows a page inside a sub container (a tab of a page) instead of the main one.
     */
    public static void attach(BaseItem page, ViewContainer container)
    {
        changeView(page, container);
    }

    /**
     * Removes whatever page the sub container shows, undoing attach.
     */
    public static void detach(ViewContainer container)
    {
        removeCurrentView(container);
    }

    /**
     * Reaches the handler's handleIntent; the static handleIntent above goes to handleDeepLink
     * instead.
     */
    public static void dispatchIntent(Intent intent)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.handleIntent(intent);
        }
    }

    public static void showDialog(ActionSheet dialog)
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.showDialog(dialog);
        }
    }

    public static void refreshPlayer()
    {
        ViewHandler viewHandler = getHandler();
        if (viewHandler != null)
        {
            viewHandler.refreshPlayer();
        }
    }
}
