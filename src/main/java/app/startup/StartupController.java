/*
 * Drives app startup: it wires listeners at launch, watches blocking startup states, and chooses
 * the page to show once they clear. initMonitors registers observers, marks startup as done and
 * calls scheduleMonitor. While a state blocks, MonitorRunnable polls StartupState.detect on the
 * main thread every 500 ms and passes each state to processState, which shows a loading or error
 * tab or calls proceed. proceed first handles a launch intent (a companion deep link or an OAuth
 * return), then the discovery test, then a fresh-start or resume choice of tab. Shutdown stops a
 * running local media server before the process exits, and clear undoes the listener wiring.
 */
package app.startup;

import app.source.FeedbackSettings;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import com.velrelor.aci.services.Worker;
import com.velrofen.heos.control.ui.launch.StartupOnceView;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.mediaserver.LocalService;

import amazon.AmazonPromoController;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.cast.CastAcceptController;
import app.devices.AiosDeviceManager;
import app.devices.AvrZoneWrapper;
import app.devices.CastConfigWrapper;
import app.devices.DeviceRegistry;
import app.devices.GroupRegistry;
import app.devices.HostProvider;
import app.devices.SysaTroWrapper;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.QuickSelectWrapper;
import app.devices.SurroundSpeakerWrapper;
import app.devices.TunerConfigWrapper;
import app.mediaserver.LocalServiceManager;
import app.pages.JobPage;
import app.pages.PageStack;
import app.settings.DiscoveryTestPage;
import app.setup.CablelessSetup;
import app.setup.WizardManager;
import app.status.ErrorController;
import app.status.Notice;
import app.styles.CallbackServiceControl;
import app.user.UserManager;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.AppShutdown;
import app.util.ChainRegistry;
import app.util.DeviceController;
import app.util.DiscoveryTest;
import app.util.EnvironmentType;
import app.util.HeadsetMonitor;
import app.util.InterruptManager;
import app.util.MediaServerController;
import app.util.NetworkChangeReceiver;
import app.util.NetworkMonitor;
import app.util.OneSignalHelper;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ShutdownWatch;
import app.util.TextFormat;
import app.util.UiThread;

import java.util.Locale;

public class StartupController
{
    /**
     * Set by initMonitors and setStarted. When true, the next proceed takes the fresh-start
     * branch, which clears it. A consumed launch intent clears it too, so later proceeds resume
     * instead of picking a tab.
     */
    private static boolean              startupDone;
    /**
     * Guards scheduleMonitor so that at most one MonitorRunnable chain is pending. The chain
     * clears it when it stops rescheduling.
     */
    private static boolean              monitorScheduled;

    /**
     * Read once when the class is initialized, so a later preference change does not alter the
     * fresh-start tab within this process.
     */
    private static boolean                      useHomeAsDefault = AppPreferences.getHeos30Enabled();

    /**
     * Kept as one instance so that initMonitors registers it. Any app shutdown then goes through
     * shutdown(), which stops the media server first when it is running.
     */
    private static AppShutdown.ShutdownListener shutdownAction = () -> shutdown();

    /**
     * Base for startup tasks. The constructor resets the item position, and cancel does nothing.
     */
    public abstract static class BaseStartupTask extends BaseItem
    {
        public BaseStartupTask()
        {
            resetPosition();
        }

        @Override
        public void cancel() {}
    }

    // ============================================================================================
    // init

    public static void registerStartupMonitor()
    {
        // Called on every proceed. It installs a job page that accepts only items whose type
        // ordinal is above Settings and never reports being over its limit.
        PageStack.applyTo(null, new JobPage()
        {
            @Override
            protected boolean accepts(BrowseItem item)
            {
                // This relies on the declaration order of PageKind: kinds declared after Settings
                // are accepted, and Settings and anything before it are not.
                return item.getType().ordinal() > PageStack.PageKind.Settings.ordinal();
            }

            @Override
            protected boolean isOverLimit(BrowseItem item)
            {
                return false;
            }
        });
    }

    // ============================================================================================
    // clean up

    public static void clear()
    {
        // Drops shutdown listeners, hosts, wrapper listeners, network and interrupt listeners,
        // chains, user and feedback listeners, and all services. exitApp calls this as its last
        // step before System.exit.
        AppLog.logInfo("StartUp", "StartupController.clear()");
        AppShutdown.clearListeners();

        HostProvider.clearHosts();
        CastConfigWrapper.clearListeners();
        CastAcceptController.clearListeners();
        AvrZoneWrapper.clearListeners();
        SurroundSpeakerWrapper.clearListeners();
        QuickSelectWrapper.clearListeners();
        SysaTroWrapper.clearListeners();
        TunerConfigWrapper.clearObservers();

        NetworkChangeReceiver.clearListeners();
        InterruptManager.clearListeners();
        // InterruptManager is reset as well as emptied, so it starts from scratch after clear.
        InterruptManager.reset();
        ChainRegistry.clearChains();

        UserManager.clearListeners();
        FeedbackSettings.clearListeners();
        ServiceProvider.clearAll();
    }

    public static void initMonitors()
    {
        AppLog.logInfo("StartUp", "StartupController init Shutdown monitors");
        // The shutdown listeners come first, followed by the device hosts, and then the validators
        // and warnings that depend on the build type.
        AppShutdown.addListener(shutdownAction);
        AppShutdown.addListener(HeadsetMonitor.getObserver());

        AppLog.logInfo("StartUp", "StartupController init Device monitors");
        HostProvider.registerHost(AiosDeviceManager.deviceObserver);
        HostProvider.registerHost(CablelessSetup.getObserver());
        HostProvider.registerHost(SystemUpdateController.getGlobalObserver());
        HostProvider.registerHost(PresenceController.getMonitor());

        // Every build except DEV also registers a release-type validator. Any non-production build
        // with local device control shows a warning naming the selected control option.
        EnvironmentType environment = AppPreferences.getBuildType();
        if (environment != EnvironmentType.DEV)
        {
            HostProvider.registerHost(new ReleaseTypeValidator(AppPreferences.getBuildType()));
        }
        if (!EnvironmentType.isProduction(environment) && AppPreferences.getLocalDeviceControl())
        {
            ErrorController.showError(new Notice(String.format(
                    ResourceHelper.getString(R.string.cloud_discovery_startup_warning),
                    AppPreferences.getDeviceControlOptionName(AppPreferences.getDeviceControlOptions()))));
        }

        HostProvider.registerHost(GroupRegistry.configProvider);
        HostProvider.registerHost(CastAcceptController.globalHandler);
        HostProvider.registerHost(ViewHandlerProvider.getDeviceMonitor());
        // The player listener and the cast listener are wired directly rather than through
        // HostProvider.
        PlayerController.addObserver(ViewHandlerProvider.getPlayerListener());
        CastConfigWrapper.addListener(CastAcceptController.castListener);

        AppLog.logInfo("StartUp", "StartupController init Interrupt monitors");
        // Network changes reach InterruptManager through its network listener, and the other
        // interrupt listeners are added to InterruptManager itself.
        NetworkChangeReceiver.addListener   (InterruptManager.networkListener);
        InterruptManager.addListener        (NetworkMonitor.listener);
        InterruptManager.addListener        (DeviceController.deviceControlObserver);
        InterruptManager.addListener(MediaServerController.interruptListener);
        InterruptManager.addListener(LocalServiceManager.networkListener);
        InterruptManager.addListener        (ShutdownWatch.getLifecycleListener());
        InterruptManager.addListener(LocalService.sUiListener);
        InterruptManager.addListener        (OneSignalHelper.lifecycleListener);

        ServiceProvider.addSessionListener(AmazonPromoController.playerCallback);
        // Start discovery test
        if (DiscoveryTest.hasIterationsLeft())
        {
            // The discovery-test listener is registered only while test iterations remain.
            HostProvider.registerHost(DiscoveryTest.discoveryListener);
        }
        UserManager.addListener(AmazonPromoController.userCallback);

        // Marking startup as done before scheduleMonitor means the first proceed reached from here
        // takes the fresh-start branch.
        startupDone = true;
        AnalyticsReporter.startDiscoveryTimer();
        // If no state blocks, this proceeds at once; otherwise it starts the polling chain.
        scheduleMonitor();
    }

    /**
     * With true the next proceed() takes the fresh-start branch (as after initMonitors); with
     * false it leaves the pages as they are.
     */
    public static void setStarted(boolean started)
    {
        startupDone = started;
    }

    /**
     * A stored current player id of 0 means no player has ever been chosen.
     */
    public static boolean isFirstRun()
    {
        return (AppPreferences.getCurrentPlayerId() == 0);
    }

    /**
     * Saves demo state, destroys the callback service, stops the worker and network controller,
     * dismisses all views and runs clear. Then it ends the process with status 0, so no code after
     * System.exit runs.
     */
    private static void exitApp()
    {
        DeviceController.saveDemoState();
        CallbackServiceControl.destroyService();

        Worker.shutdown();
        ViewHandlerProvider.dismissAll();
        NetworkMonitor.stopController();
        clear();

        AppLog.logInfo("StartUp", "System.exit()");
        System.exit(0);
    }

    /**
     * When the local media server is running, the app exits only after the STOP action completes,
     * with CLOSE_DONE shown meanwhile. Otherwise it exits right away.
     */
    private static void shutdown()
    {
        // Wrapped in a Runnable so the same exit step can run directly or be passed as the STOP
        // completion callback.
        final Runnable shutdownAction = () -> exitApp();

        if (LocalService.isServerRunning())
        {
            AppLog.logInfo("StartUp", "MediaServerController.apply(MediaServerController.MediaServerAction.STOP");
            ProgressRequest.raise(
                    new ProgressRequest(ProgressRequest.CLOSE_DONE)
                            .setMessage(ResourceHelper.getString(R.string.closing_heos)));
            // Exit is deferred until the STOP action completes, while the CLOSE_DONE progress
            // shows the closing message.
            MediaServerController.executeAction(MediaServerController.ServerAction.STOP, shutdownAction, true);
        }
        else
        {
            shutdownAction.run();
        }
    }

    /**
     * Always clears the page stack before switching tabs.
     */
    private static void navigateTo(PageStack.PageKind page)
    {
        navigateToView(page, true);
    }

    /**
     * With clearStack false, the tab is selected over the existing page stack.
     */
    private static void navigateToView(PageStack.PageKind page, boolean clearStack)
    {
        if (clearStack)
        {
            PageStack.clearAll();
        }
        ViewHandlerProvider.selectTab(page);
    }

    /**
     * Does nothing while the loading screen is active. Otherwise it applies, in order: a consumed
     * launch intent, then a running discovery test in a non-production build, then the fresh-start
     * branch, and finally a resume of the current page.
     */
    public static void proceed()
    {
        if (StartupOnceView.isLoadingScreenActive())
        {
            return;
        }

        registerStartupMonitor();

        boolean settingsShowing = WizardManager.isSettingsShowing();
        boolean wizardShowing   = WizardManager.isAnyWizardShowing();
        // The launch intent is left untouched while a wizard shows, so its data survives for a
        // later proceed.
        boolean launchConsumed  = wizardShowing ? false : handleLaunchIntent();

        if (launchConsumed)
        {
            // intent consumption will navigate instead of default behavior, also on later proceeds
            startupDone = false;
        }
        else if (!EnvironmentType.isProduction(AppPreferences.getBuildType())
                && AppPreferences.getDiscoveryTestCurrent() > 0)
        {
            // A discovery test counter above 0 takes over here. With a wizard open, it only closes
            // the wizards; with none, it clears to Media and pushes the test page.
            if (wizardShowing)
            {
                WizardManager.clearAll();
            }
            else
            {
                navigateTo(PageStack.PageKind.Media);
                ViewHandlerProvider.pushView(new DiscoveryTestPage());
            }
        }
        else if (!wizardShowing && !settingsShowing
                && (startupDone || CablelessSetup.isInProgress() || PageStack.isCurrentEmpty()))
        {
            // first time
            AppLog.logInfo("StartUp", ".proceedFresh");
            // Fresh start happens only with no wizard or settings open, and when startupDone is
            // set, cableless setup is in progress, or the current stack is empty. Clearing the
            // flag makes later calls resume.
            startupDone = false;

            // Cableless setup in progress, or no player, resets setup and shows Rooms on an empty
            // stack.
            if (!CablelessSetup.isInProgress() && PlayerManager.hasPlayer())
            {
                PlayerController player = PlayerManager.getActivePlayer();
                // The active player's entries choose the tab: Now if it has entries, otherwise
                // Media. useHomeAsDefault replaces both with Home.
                if ((player != null) && player.hasEntries())
                {
                    ViewHandlerProvider.selectTab(
                            useHomeAsDefault ? PageStack.PageKind.Home
                                             : PageStack.PageKind.Now);
                }
                else
                {
                    ViewHandlerProvider.selectTab(
                            useHomeAsDefault ? PageStack.PageKind.Home
                                             : PageStack.PageKind.Media);
                }
            }
            else
            {
                CablelessSetup.reset();
                PageStack.clearAll();
                ViewHandlerProvider.selectTab(PageStack.PageKind.Rooms);
            }
        }
        else
        {
            // resume
            AppLog.logInfo("StartUp", ".proceedDefault");
            // Resume shows the current top page unchanged.
            ViewHandlerProvider.showView(PageStack.currentPage());
        }
    }

    /**
     * Returns true only for a recognized launch view key or an OAuth return for amazon, deezer,
     * tidal or ximalaya. Whenever an intent exists, its data is set to null at the end, whether or
     * not anything matched.
     */
    private static boolean handleLaunchIntent()
    {
        boolean result = false;
        Intent intent = ViewHandlerProvider.getIntent();
        if (intent != null)
        {
            Uri uri = intent.getData();
            if (uri != null)
            {
                AppLog.logInfo("INTENT", "Uri received: " + uri);
            }
            // Companion-launch scheme, compared without case. The extras may carry an IP address
            // to use as the pending setup name, and a view key that names a tab.
            if ((uri != null) &&
                    TextFormat.equalsIgnoreCaseNonEmpty(uri.getScheme(), ResourceHelper.getString(R.string.avr_heos_companion_app_launch_url_scheme)))
            {
                BaseBundle bundle = intent.getExtras();
                if (bundle != null)
                {
                    String ipAddress = bundle.getString("AutoSelectIPAddress");
                    if (!TextFormat.isEmpty(ipAddress))
                    {
                        // The name is set and then applied at once, before any navigation.
                        DeviceRegistry.setPendingSetupName(ipAddress);
                        DeviceRegistry.applyPendingSetupName();
                    }
                    // page navigation
                    String launchDst = bundle.getString("HEOSLaunchViewKey");
                    if (launchDst != null)
                    {
                        AppLog.logInfo("INTENT", "HEOSLaunchViewKey intent received...");
                        result = true;
                        // Keys match without case. "rooms" goes to Rooms, "music" goes to Media
                        // keeping its stack, "musicroot" goes to Media on a cleared stack, and
                        // "nowplaying" goes to Now. Any other value resets result to false and
                        // navigates nowhere.
                        PageStack.PageKind page = null;
                        boolean clearStack = false;
                        if (TextFormat.equalsIgnoreCaseNonEmpty(launchDst, "rooms"))
                        {
                            AppLog.logInfo("INTENT", "HEOSLaunchViewKey ---> ROOMS TAB");
                            page = PageStack.PageKind.Rooms;
                        }
                        else if (TextFormat.equalsIgnoreCaseNonEmpty(launchDst, "music"))
                        {
                            AppLog.logInfo("INTENT", "HEOSLaunchViewKey ---> MUSIC TAB");
                            page = PageStack.PageKind.Media;
                        }
                        else if (TextFormat.equalsIgnoreCaseNonEmpty(launchDst, "musicroot"))
                        {
                            AppLog.logInfo("INTENT", "HEOSLaunchViewKey ---> MUSIC TAB - ROOT");
                            page = PageStack.PageKind.Media;
                            clearStack = true;
                        }
                        else if (TextFormat.equalsIgnoreCaseNonEmpty(launchDst, "nowplaying"))
                        {
                            AppLog.logInfo("INTENT", "HEOSLaunchViewKey ---> PLAYER TAB");
                            page = PageStack.PageKind.Now;
                        }
                        else
                        {
                            result = false;
                        }
                        if (page != null)
                        {
                            navigateToView(page, clearStack);
                        }
                    }
                }
            }
            else if ((uri != null) &&
                    TextFormat.equalsIgnoreCaseNonEmpty(uri.getScheme(), ResourceHelper.getString(R.string.heos_oauth_url_schema)) &&
                    TextFormat.equalsIgnoreCaseNonEmpty(uri.getHost(),   ResourceHelper.getString(R.string.heos_oauth_url_host)))
            {
                // Each OAuth branch follows the same rule. On success it goes to Media and opens
                // the service at once if it is ready. Otherwise it shows CLOSE_DONE and waits for
                // that service's login; on timeout the listener is removed.
                if (TextFormat.equalsIgnoreCaseNonEmpty(uri.getQueryParameter("service"), "amazon"))
                {
                    // The result is true even when the OAuth result is a failure, because the
                    // notice handles that case.
                    result = true;
                    if (TextFormat.equalsIgnoreCaseNonEmpty(uri.getQueryParameter("result"), "success"))
                    {
                        navigateTo(PageStack.PageKind.Media);
                        // Reacts only to a successful login of this service; it then dismisses the
                        // progress, unregisters itself and opens the service.
                        final ServiceProvider.ServiceSessionListener listener = new ServiceProvider.ServiceSessionListener()
                        {
                            @Override
                            public void onServiceLogin(ServiceWrapper source, boolean result, int error)
                            {
                                if (result && ServiceProvider.isAmazonService(source))
                                {
                                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                    ServiceProvider.removeSessionListener(this);
                                    // The deferred opener passes -1, while the immediate opener
                                    // below passes 0.
                                    ServiceProvider.createServiceOpener(source.getId(), false, -1).run();
                                }
                            }

                            @Override
                            public void onServiceLogout(ServiceWrapper source) {}

                            @Override
                            public boolean isPersistent()
                            {
                                return true;
                            }
                        };
                        ServiceWrapper service = ServiceProvider.getAmazonService();
                        // Not ready means the service is missing or not enabled for the current
                        // user.
                        if (!(service != null && service.isEnabledForCurrentUser()))
                        {
                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).addTimeoutCallback(new ChainRegistry.ChainedRunnable()
                            {
                                @Override
                                public void run()
                                {
                                    ServiceProvider.removeSessionListener(listener);
                                }
                            }));
                            ServiceProvider.addSessionListener(listener);
                        }
                        else
                        {
                            ServiceProvider.createServiceOpener(service.getId(), false, 0).run();
                        }
                    }
                    else
                    {
                        // Any result value other than success, including a missing one, shows an
                        // OAuth failure notice titled for this service.
                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.title_amazon), ResourceHelper.getString(R.string.error_controller_service_account_oauth_failed_message)));
                    }
                }
                else if (TextFormat.equalsIgnoreCaseNonEmpty(uri.getQueryParameter("service"), "deezer"))
                {
                    result = true;
                    if (TextFormat.equalsIgnoreCaseNonEmpty(uri.getQueryParameter("result"), "success"))
                    {
                        navigateTo(PageStack.PageKind.Media);
                        // In the deezer, tidal and ximalaya branches, the listener is created only
                        // when it is needed.
                        ServiceWrapper service = ServiceProvider.getDeezerService();
                        if (!(service != null && service.isEnabledForCurrentUser()))
                        {
                            final ServiceProvider.ServiceSessionListener listener = new ServiceProvider.ServiceSessionListener()
                            {
                                @Override
                                public void onServiceLogin(ServiceWrapper source, boolean result, int error)
                                {
                                    if (result && ServiceProvider.isDeezerService(source))
                                    {
                                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                        ServiceProvider.removeSessionListener(this);
                                        ServiceProvider.createServiceOpener(source.getId(), false, -1).run();
                                    }
                                }

                                @Override
                                public void onServiceLogout(ServiceWrapper source) {}

                                @Override
                                public boolean isPersistent()
                                {
                                    return true;
                                }
                            };
                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).addTimeoutCallback(new ChainRegistry.ChainedRunnable()
                            {
                                @Override
                                public void run()
                                {
                                    ServiceProvider.removeSessionListener(listener);
                                }
                            }));
                            ServiceProvider.addSessionListener(listener);
                        }
                        else
                        {
                            ServiceProvider.createServiceOpener(service.getId(), false, 0).run();
                        }
                    }
                    else
                    {
                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.deezer), ResourceHelper.getString(R.string.error_controller_service_account_oauth_failed_message)));
                    }
                }
                else if (TextFormat.equalsIgnoreCaseNonEmpty(uri.getQueryParameter("service"), "tidal"))
                {
                    // Same pattern as the branch above, keyed on the query value tidal.
                    result = true;
                    if (TextFormat.equalsIgnoreCaseNonEmpty(uri.getQueryParameter("result"), "success"))
                    {
                        navigateTo(PageStack.PageKind.Media);
                        ServiceWrapper service = ServiceProvider.getTidalService();
                        if (!(service != null && service.isEnabledForCurrentUser()))
                        {
                            final ServiceProvider.ServiceSessionListener listener = new ServiceProvider.ServiceSessionListener()
                            {
                                @Override
                                public void onServiceLogin(ServiceWrapper source, boolean result, int error)
                                {
                                    if (result && ServiceProvider.isTidalService(source))
                                    {
                                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                        ServiceProvider.removeSessionListener(this);
                                        ServiceProvider.createServiceOpener(source.getId(), false, -1).run();
                                    }
                                }

                                @Override
                                public void onServiceLogout(ServiceWrapper source) {}

                                @Override
                                public boolean isPersistent()
                                {
                                    return true;
                                }
                            };
                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).addTimeoutCallback(new ChainRegistry.ChainedRunnable()
                            {
                                @Override
                                public void run()
                                {
                                    ServiceProvider.removeSessionListener(listener);
                                }
                            }));
                            ServiceProvider.addSessionListener(listener);
                        }
                        else
                        {
                            ServiceProvider.createServiceOpener(service.getId(), false, 0).run();
                        }
                    }
                    else
                    {
                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.title_tidal_caps), ResourceHelper.getString(R.string.error_controller_service_account_oauth_failed_message)));
                    }
                }
                else if (TextFormat.equalsIgnoreCaseNonEmpty(uri.getQueryParameter("service"), "ximalaya"))
                {
                    // Same pattern, keyed on the query value ximalaya. Any other service value
                    // leaves result false.
                    result = true;
                    if (TextFormat.equalsIgnoreCaseNonEmpty(uri.getQueryParameter("result"), "success"))
                    {
                        navigateTo(PageStack.PageKind.Media);
                        ServiceWrapper service = ServiceProvider.getXimalayaService();
                        if (!(service != null && service.isEnabledForCurrentUser()))
                        {
                            final ServiceProvider.ServiceSessionListener listener = new ServiceProvider.ServiceSessionListener()
                            {
                                @Override
                                public void onServiceLogin(ServiceWrapper source, boolean result, int error)
                                {
                                    if (result && ServiceProvider.isXimalayaService(source))
                                    {
                                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                        ServiceProvider.removeSessionListener(this);
                                        ServiceProvider.createServiceOpener(source.getId(), false, -1).run();
                                    }
                                }

                                @Override
                                public void onServiceLogout(ServiceWrapper source) {}

                                @Override
                                public boolean isPersistent()
                                {
                                    return true;
                                }
                            };
                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).addTimeoutCallback(new ChainRegistry.ChainedRunnable()
                            {
                                @Override
                                public void run()
                                {
                                    ServiceProvider.removeSessionListener(listener);
                                }
                            }));
                            ServiceProvider.addSessionListener(listener);
                        }
                        else
                        {
                            ServiceProvider.createServiceOpener(service.getId(), false, 0).run();
                        }
                    }
                    else
                    {
                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.title_ximalaya), ResourceHelper.getString(R.string.error_controller_service_account_oauth_failed_message)));
                    }
                }
            }
            // consume the intent to prevent multiple triggerings
            intent.setData(null);
        }
        // False for a null intent, an unmatched scheme or host, an unknown service, or a missing
        // or unknown view key.
        return result;
    }

    // ============================================================================================
    // startup state monitor

    public static void scheduleMonitor()
    {
        // Runs detect once up front. With no blocking state, it proceeds without polling;
        // otherwise it sets the flag and posts one MonitorRunnable.
        if (!monitorScheduled)
        {
            StartupState.StateId stateId = StartupState.detect();
            if (stateId == null)
            {
                proceed();
            }
            else
            {
                monitorScheduled = true;
                AppLog.logInfo("StartUp", String.format(Locale.US, "re-scheduling Monitor with %s", stateId.name()));
                // With no network at all and outside demo mode, any progress overlay is dismissed
                // before polling starts.
                if (!NetworkMonitor.isNetworkConnected() && !NetworkMonitor.isNetworkReady() && !DeviceController.isDemoMode())
                {
                    ProgressRequest.dismiss(-1);
                }
                UiThread.postOnMain(new MonitorRunnable());
            }
        }
    }

    /**
     * Polls every 500 ms on the main thread. Its static state persists across runs, so a new state
     * object is created and dismissed only when the detected id no longer matches the current
     * state. While it matches, the same object keeps counting toward its timeout.
     */
    private static class MonitorRunnable implements Runnable
    {
        private static StartupState state;

        @Override
        public void run()
        {
            StartupState.StateId id = StartupState.detect();
            if (state == null || !state.matchesBlock(id))
            {
                if (id == null)
                {
                    state = null;
                }
                else
                {
                    // dismiss is called once for each newly entered state, not on every poll.
                    state = StartupState.fromId(id);
                    AppLog.logInfo("StartUp", String.format(Locale.US, "StartupController new state: %s", state != null ? state.toString() : "null"));
                    state.dismiss();
                }
            }

            // Rescheduling stops when no state remains or the current one has timed out.
            // processState still runs for this poll either way.
            if (state != null && !state.isTimedOut())
            {
                AppLog.logInfo("StartUp", String.format(Locale.US, "StartupController continue with %s", state != null ? state.toString() : "null"));
                UiThread.postOnMainDelayed(this, 500L);
            }
            else
            {
                // Cleared before processState, so a scheduleMonitor reached later can start a
                // fresh chain.
                monitorScheduled = false;
                AppLog.logInfo("StartUp", "StartupController.monitorRun finished");
            }

            // Runs on every poll, so the shown page follows each state change. A null state leads
            // to proceed.
            processState(state);
        }
    }

    /**
     * shows the view that fits the given startup state, or proceeds when the state no longer blocks startup
     * @param state the current startup state, or null when there is none
     */
    public static void processState(StartupState state)
    {
        AppLog.logInfo("StartUp", String.format("Process State %s", (state != null ? state.toString() : "null")));

        if (state == null)
        {
            proceed();
        }
        else
        {
            boolean settingsShowing = WizardManager.isSettingsShowing();
            boolean wizardShowing = WizardManager.isAnyWizardShowing();
            // With a wizard or settings open, a missing device does not block, and startup
            // proceeds.
            if ((wizardShowing || settingsShowing) && state.matchesBlock(StartupState.StateId.ID_NO_DEVICE))
            {
                proceed();
            }
            else if (!state.isTimedOut() || DeviceController.isTransitioning())
            {
                ViewHandlerProvider.selectTab(PageStack.PageKind.Loading);
            }
            else
            {
                // After timeout, demo mode and ID_NO_CURRENT_DEVICE both proceed. Otherwise the
                // first run takes precedence. For example, a timed-out ID_NO_WIFI state shows
                // FirstTime when the current player id is 0, and NoWifi otherwise.
                if (!DeviceController.isDemoMode() && !state.matchesBlock(StartupState.StateId.ID_NO_CURRENT_DEVICE))
                {
                    if (isFirstRun())
                    {
                        ViewHandlerProvider.selectTab(PageStack.PageKind.FirstTime);
                    }
                    else if (state.matchesBlock(StartupState.StateId.ID_NO_WIFI))
                    {
                        ViewHandlerProvider.selectTab(PageStack.PageKind.NoWifi);
                    }
                    else if (state.matchesBlock(StartupState.StateId.ID_NO_DEVICE))
                    {
                        ViewHandlerProvider.selectTab(PageStack.PageKind.NoDevice);
                    }
                    else if (state.matchesBlock(StartupState.StateId.ID_NO_PERMISSION) ||
                            state.matchesBlock(StartupState.StateId.ID_PAUSED))
                    {
                        ViewHandlerProvider.selectTab(PageStack.PageKind.Loading);
                    }
                    else
                    {
                        // Any other timed-out state proceeds.
                        proceed();
                    }
                }
                else
                {
                    proceed();
                }
            }
        }
    }
}
