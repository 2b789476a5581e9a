/*
 * Moves a speaker onto the phone's home Wi-Fi without a cable. The phone leaves its home network
 * for the device's own setup network, reads the access points the device can see, writes a
 * wireless profile for the home SSID, then rejoins home and waits for the same device to reappear
 * before orientation and naming. Control passes through chained callbacks: startConnect pauses the
 * SDK, PauseAndReconnect switches Wi-Fi, NetworkWatcher waits for the expected SSID, DeviceHost
 * waits for a config event, and the ConfigCallback subclasses run the configuration sessions in
 * turn. Each stage keeps its live host, watcher, timers and device in shared fields, so
 * cancelWithError and resetState can tear them down whichever stage was reached. Failures route
 * through cancelWithError, which first tries to put the phone back on the home network before
 * showing an error step.
 */
package com.velrofen.heos.control.ui.settings.wizard.cableless;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velrelor.aios.aci.AccessPoint;
import com.velrelor.aios.aci.AiosController;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.WirelessProfile;
import com.velrofen.heos.control.ui.settings.OrientationWizardSettings;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.control.ui.settings.wizard.speakerplacement.SpeakerPlacementStep;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.pages.BasePage;
import app.startup.PresenceController;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.ChainRegistry;
import app.util.ContextRegistry;
import app.util.InterruptManager;
import app.util.NetworkMonitor;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;
import app.browse2.ViewHandlerProvider;
import app.setup.AccessPointInfo;
import app.setup.ComputeTask;
import app.setup.ConfigCallback;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import app.devices.SoundbarDevice;

public class CablelessWizardController extends WizardBase
{
    private static final String TAG = "Cable-less";
    /**
     * Limit in milliseconds (190 s) for the progress request raised while joining the setup
     * network, and again while rejoining home in tryReconnectHome.
     */
    private static final long CONNECT_TIMEOUT = 190000L;
    /**
     * Milliseconds (200 s) that ConnectedBackHome waits, once home, for the configured device to
     * report in again before failing.
     */
    private static final long DETECT_TIMEOUT = 200000L;
    /**
     * Upper bound on reconnect attempts per NetworkWatcher when NETWORK_UP arrives with the wrong
     * SSID; attempts are 1 s apart.
     */
    private static final int DETECT_RETRIES = 4;

    private AiosController controller;
    /**
     * Observer taken off InterruptManager in startConnect and added back in resetState.
     */
    private InterruptManager.InterruptListener deviceObserver;
    private SoundbarDevice device;
    private int deviceId;
    private boolean avrModel;
    private ConfigDevice.DeviceModel deviceModel;
    private List<AccessPointInfo> accessPoints;
    private AccessPointInfo selectedAccessPoint;
    private String password;
    /**
     * Presence monitor unregistered in startConnect so it does not react while the phone is off
     * its home network; resetState registers it again.
     */
    private CapabilityProvider homeHost;
    /**
     * At most one one-shot DeviceHost is held here; it is cleared when it fires or when the wizard
     * fails or resets, so it is not unregistered twice.
     */
    private CapabilityProvider deviceHost;
    private NetworkWatcher networkWatcher;
    private Timer homeTimeout;
    private Timer retryTimer;
    private WifiManager wifiManager;
    /**
     * Wi-Fi configuration ids; -1 means no configured network with that SSID was found.
     */
    private int homeNetworkId;
    private int heosNetworkId;
    private String homeSsid;
    /**
     * Passphrase copied in startConnect from a known wireless device whose profile SSID matches
     * the home SSID; stays empty when no device matches.
     */
    private String passphrase;
    /**
     * True from pauseSdk until resumeSdk; the cancel paths read it to decide whether they must
     * resume the SDK and wait 3 s before continuing.
     */
    private boolean paused;
    /**
     * Set only by cancelAndRestart and run by cancel after finish() when the wizard is not paused.
     */
    private Runnable restartRunnable;
    /**
     * Stays false unless the phone is GSM or CDMA and its SIM reports SIM_STATE_READY at
     * construction; it feeds usesSimCheck.
     */
    private boolean simReady;

    public CablelessWizardController()
    {
        passphrase = "";
        homeSsid = "";
        homeNetworkId = -1;
        heosNetworkId = -1;
        deviceModel = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;
        accessPoints = new ArrayList<>();
        password = "";
        wifiManager = (WifiManager) ContextRegistry.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        TelephonyManager telephonyManager = (TelephonyManager) ContextRegistry.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Other phone types, such as a device with no radio, skip the SIM query and leave simReady
        // false.
        if (android.telephony.TelephonyManager.PHONE_TYPE_GSM == telephonyManager.getPhoneType() ||
                android.telephony.TelephonyManager.PHONE_TYPE_CDMA == telephonyManager.getPhoneType())
        {
            int state = telephonyManager.getSimState();
            simReady = (state == TelephonyManager.SIM_STATE_READY);
        }
    }

    /**
     * When true, startConnect does not look up or add the setup network, and PauseAndReconnect
     * shows the manual step for any non-home target instead of switching Wi-Fi itself.
     */
    private boolean usesSimCheck()
    {
        return simReady && AppInfo.isSdkAtLeast(Build.VERSION_CODES.M);
    }

    /**
     * Requires controller to be set by startConnect. paused is set right away, while pausedRun
     * runs only after 3000 ms on the main thread, so cancel paths that run in between already see
     * the paused state.
     */
    private void pauseSdk(final Runnable pausedRun)
    {
        AppLog.logInfo(TAG, "Pause SDK");

        controller.pause();
        UiThread.postOnMainDelayed(pausedRun, 3000);
        paused = true;
    }

    /**
     * Undoes startConnect and any stage in progress: drops the watcher and the device host,
     * returns the saved observer and presence host, stops the timers and forgets the device,
     * controller and selected access point.
     */
    private void resetState()
    {
        clearNetworkWatcher();

        if (null != deviceHost)
        {
            HostProvider.unregisterHost(deviceHost);
        }
        deviceHost = null;

        if (null != deviceObserver)
        {
            // Re-adds the observer that startConnect removed, so normal device control resumes
            // once the wizard ends.
            InterruptManager.addListener(deviceObserver);
        }
        deviceObserver = null;

        if (null != homeHost)
        {
            HostProvider.registerHost(homeHost);
        }
        homeHost = null;
        cancelHomeTimers();

        device = null;
        deviceId = 0;
        controller = null;
        selectedAccessPoint = null;

        // Clears NetworkMonitor state as the last step of the reset, after all wizard listeners
        // are detached.
        NetworkMonitor.resetState();
    }

    private void clearNetworkWatcher()
    {
        if (null != networkWatcher)
        {
            InterruptManager.removeListener(networkWatcher);
        }
        networkWatcher = null;
    }

    /**
     * Cancels the 200 s home-detection timer and any pending NetworkWatcher retry; each timer is
     * nulled so a later call is harmless.
     */
    private void cancelHomeTimers()
    {
        if (null != homeTimeout)
        {
            homeTimeout.cancel();
        }
        homeTimeout = null;

        cancelRetryTimer();
    }

    private void cancelRetryTimer()
    {
        if (null != retryTimer)
        {
            retryTimer.cancel();
        }
        retryTimer = null;
    }

    /**
     * Requires a non-null controller. It is the counterpart of pauseSdk and clears paused
     * immediately.
     */
    private void resumeSdk()
    {
        AppLog.logInfo(TAG, "Resume SDK");

        controller.resume();
        paused = false;
    }

    /**
     * Runs once NetworkWatcher sees the phone on the setup network. It registers a DeviceHost
     * before resuming the SDK, so the host is already listening when the resumed controller starts
     * reporting devices.
     */
    private class ConnectedToAp implements Runnable
    {

        /**
         * @see Runnable#run()
         */
        @Override
        public void run()
        {
            AppLog.logInfo(TAG, "Connected to AP");

            // Uses the default matches(), so the first CONFIG_IN event from any device id is taken
            // as the device to configure.
            deviceHost = new DeviceHost()
            {
                @Override
                public void onDeviceFound(int deviceId)
                {
                    device = findDevice(deviceId);
                    if (null != device)
                    {
                        refreshNetworks();
                    }
                    else
                    {
                        AppLog.logInfo(TAG, "ACT device not found");
                        // No registry entry for the reported id ends the wizard through the normal
                        // error path, including the attempt to rejoin home.
                        cancelWithError(new Notice(ResourceHelper.getString(R.string.not_found)));
                    }
                }
            };

            HostProvider.registerHost(deviceHost);
            resumeSdk();
        }
    }

    /**
     * Opens a configuration session with the second argument true, unlike the false used before
     * writing a profile. A non-success code fails at once; otherwise RefreshNetworksCallback
     * continues the chain.
     */
    private void refreshNetworks()
    {
        int result = device.startConfiguring(new RefreshNetworksCallback(), true);
        if (ErrorController.isSuccess(result))
        {
            // callback notified
        }
        else
        {
            failWithCode(result);
        }
    }

    /**
     * One-shot host for CONFIG_IN events. handleEvent unregisters it and clears deviceHost before
     * calling onDeviceFound, so a repeated event cannot start the chain twice and cancel paths do
     * not unregister it again.
     */
    private abstract class DeviceHost extends CapabilityProvider
    {

        public abstract void onDeviceFound(int deviceId);

        /**
         * Base rule accepts every id; ConnectedBackHome overrides it to accept only the configured
         * device.
         */
        protected boolean matches(int deviceId)
        {
            return true;
        }

        /**
         * @see CapabilityProvider#getEventMask()
         */
        @Override
        public int getEventMask()
        {
            return EventType.CONFIG_IN.getValue();
        }

        /**
         * @see CapabilityProvider#handleEvent(int, EventType)
         */
        @Override
        public void handleEvent(int deviceId, EventType eventType)
        {
            // A rejected id returns without unregistering, so the host keeps waiting for the right
            // device.
            if (!matches(deviceId))
            {
                return;
            }
            AppLog.logInfo(TAG, "Found a device");
            HostProvider.unregisterHost(this);
            deviceHost = null;
            onDeviceFound(deviceId);
        }

        /**
         * @see CapabilityProvider#isUserSelectable()
         */
        @Override
        public boolean isUserSelectable()
        {
            return false;
        }

        /**
         * @see CapabilityProvider#getName()
         */
        @Override
        public String getName()
        {
            return "Cable-less:DeviceHost";
        }

        /**
         * @see CapabilityProvider#getPriority()
         */
        @Override
        public int getPriority()
        {
            return 0;
        }
    }

    /**
     * Besides returning the device, it stores deviceId, avrModel and deviceModel for later stages.
     * avrModel later sets the 30-character name limit and the default name list. On a null lookup
     * those two fields keep their earlier values.
     */
    private SoundbarDevice findDevice(int id)
    {
        deviceId = id;
        device = DeviceRegistry.getDevice(deviceId);
        if (null != device)
        {
            AppLog.logInfo(TAG, String.format(Locale.US, "Found %s", device.getName()));
            avrModel = device.isMarantzAvp() || device.isMarantzAvr() ||
                    device.isDenonAvr() || device.isFy20PlusAvr() ||
                    device.isFy22PlusAvr();
            deviceModel = device.getDeviceModel();
        }

        return device;
    }

    /**
     * Copies every scanned access point into accessPoints and selects one whose SSID matches the
     * home SSID, ignoring case. It then closes the session, and FinishRefreshCallback decides the
     * next step.
     */
    private class RefreshNetworksCallback extends ConfigCallback
    {

        @Override
        public void onFailure(int result)
        {
            failWithCode(result);
        }

        @Override
        public void onSuccess()
        {
            int count = device.getAccessPointCount();
            if (count > 0)
            {
                for (int i = 0; i < count; ++i)
                {
                    AccessPoint accessPoint = device.getAccessPoint(i);
                    accessPoints.add(new AccessPointInfo(accessPoint));

                    String ssid = accessPoint.getSsid();
                    // Example: home SSID "MyNet" and a scanned "mynet" match, so that point is
                    // selected. When several points match, each replaces the last, so the last
                    // match wins.
                    if (!TextFormat.isEmpty(accessPoint.getSsid()) &&
                            TextFormat.equalsIgnoreCaseNonEmpty(getHomeSsid(), ssid))
                    {
                        AppLog.logInfo(TAG, String.format(Locale.US, "Found access point: %s", ssid));

                        setSelectedAccessPoint(new AccessPointInfo(accessPoint));
                    }
                }
            }

            // Closes the scan session before any profile is written, since writing opens its own
            // session through startConfiguring.
            int result = device.cancelConfiguration(new FinishRefreshCallback());
            AppLog.logInfo(TAG, String.format(Locale.US, "releaseToken(): %d", result));

            if (ErrorController.isSuccess(result))
            {
                // callback notified
            }
            else
            {
                failWithCode(result);
            }
        }

        @Override
        public String getConfigName()
        {
            return "Cable-less:StartRefreshNetworksObserver";
        }
    }

    /**
     * Chooses the branch after the scan session closes. With no home access point the wizard
     * fails. An open network gets a new session with OpenAuthCallback right away. Any other
     * encryption goes to the password step, whose view is expected to call startSecureConfiguring.
     */
    private class FinishRefreshCallback extends ConfigCallback
    {

        @Override
        public void onFailure(int result)
        {
            failWithCode(result);
        }

        @Override
        public void onSuccess()
        {
            AccessPointInfo selectedAP = getSelectedAccessPoint();
            if (null != selectedAP)
            {
                if (selectedAP.getEncryption() == ConfigDevice.Encryption.ENC_NONE)
                {
                    // Passes false, as startSecureConfiguring does, when opening the session in
                    // which a profile is written.
                    int result = device.startConfiguring(new OpenAuthCallback(), false);
                    AppLog.logInfo(TAG, String.format(Locale.US, "startConfiguring.open: %d", result));

                    if (ErrorController.isSuccess(result))
                    {
                        // CLOSE_DONE is the progress request flag used throughout this wizard for
                        // every raise and dismiss.
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        // Shows the in-progress setting step while OpenAuthCallback runs in the
                        // background.
                        showSetting();
                    }
                    else
                    {
                        failWithCode(result);
                    }
                }
                else
                {
                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                    showPassword();
                }
            }
            else
            {
                cancelWithError(new Notice(ResourceHelper.getString(R.string.cableless_error_no_ap)));
            }
        }

        @Override
        public String getConfigName()
        {
            return "Cable-less:FinishRefreshNetworksObserver";
        }
    }

    /**
     * Writes an open profile for the selected SSID, then commits it; FinishAuthCallback handles
     * the commit result. Requires a selected access point, which FinishRefreshCallback has
     * checked.
     */
    private class OpenAuthCallback extends ConfigCallback
    {

        @Override
        public void onFailure(int result)
        {
            failWithCode(result);
        }

        @Override
        public void onSuccess()
        {
            int result = device.setOpenWirelessProfile(getSelectedAccessPoint().getSsid());
            AppLog.logInfo(TAG, String.format(Locale.US, "setOpenWirelessProfile(): %d", result));

            if (!ErrorController.isSuccess(result))
            {
                failWithCode(result);
            }
            else
            {
                result = device.commitConfiguration(new FinishAuthCallback());
                AppLog.logInfo(TAG, String.format(Locale.US, "commit(): %d", result));

                if (ErrorController.isSuccess(result))
                {
                    // callback notified
                }
                else
                {
                    failWithCode(result);
                }
            }
        }

        @Override
        public String getConfigName()
        {
            return "Cable-less:StartOpenAuthObserver";
        }
    }

    /**
     * Shared by the open and secured paths after a successful commit. It pauses the SDK and, 3 s
     * later, switches the phone back to the home network; a watcher on the home SSID then runs
     * ConnectedBackHome.
     */
    private class FinishAuthCallback extends ConfigCallback
    {
        @Override
        public void onFailure(int result)
        {
            failWithCode(result);
        }

        @Override
        public void onSuccess()
        {
            // -1 when the home network is not configured on the phone; reconnectNetwork then does
            // nothing and the watcher makes no retries.
            int id = findNetworkId(getHomeSsid());
            pauseSdk(new PauseAndReconnect(id,
                    new NetworkWatcher(InterruptManager.InterruptEvent.NETWORK_UP,
                            getHomeSsid(),
                            new ConnectedBackHome(),
                            id)));
        }

        @Override
        public String getConfigName()
        {
            return "Cable-less:FinishAuthObserver";
        }
    }

    /**
     * Writes a WPA or WEP profile chosen from the selected point's encryption, using the password
     * stored by startSecureConfiguring, then commits as the open path does.
     */
    private class SecureAuthCallback extends ConfigCallback
    {
        @Override
        public void onFailure(int result)
        {
            failWithCode(result);
        }

        @Override
        public void onSuccess()
        {
            // Encryption values outside both groups leave result at NO_QUERY, and
            // ErrorController.isSuccess alone decides whether the commit is attempted.
            int result = Status.Result.NO_QUERY.getValue();

            AccessPointInfo accessPoint = getSelectedAccessPoint();
            switch (accessPoint.getEncryption())
            {
                case ENC_AES:
                case ENC_AES_TKIP:
                case ENC_TKIP:
                case ENC_TKIP_AES:
                    result = device.setWpaWirelessProfile(accessPoint.getSsid(), accessPoint.getAuthMode(), accessPoint.getEncryption(), password);

                    AppLog.logInfo(TAG, String.format(Locale.US, "setWpaWirelessProfile(%s): %d", accessPoint.getSsid(), result));
                    break;

                case ENC_WEP:
                case ENC_WEP64:
                case ENC_WEP128:
                    result = device.setWepWirelessProfile(accessPoint.getSsid(), accessPoint.getEncryption(), password, 0);

                    AppLog.logInfo(TAG, String.format(Locale.US, "setWepWirelessProfile(%s): %d", accessPoint.getSsid(), result));
                    break;

                default:
                    break;
            }

            if (!ErrorController.isSuccess(result))
            {
                failWithCode(result);
            }
            else
            {
                result = device.commitConfiguration(new FinishAuthCallback());
                AppLog.logInfo(TAG, String.format(Locale.US, "commit(): %d", result));

                if (ErrorController.isSuccess(result))
                {
                    // callback notified
                }
                else
                {
                    failWithCode(result);
                }
            }
        }

        @Override
        public String getConfigName()
        {
            return "Cable-less:StartSecureAuthObserver";
        }
    }

    /**
     * Builds an open configuration for the SSID and returns the new id, or -1 if WifiManager
     * rejects it. The SSID is wrapped in double quotes because WifiConfiguration expects quoted
     * text SSIDs.
     */
    private int addNetwork(String ssid)
    {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = String.format(Locale.US, "\"%s\"", ssid);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);

        int netId = wifiManager.addNetwork(config);
        AppLog.logInfo(TAG, String.format(Locale.US, "add Network = %d", netId));
        return netId;
    }

    private void failWithCode(int error)
    {

        cancelWithError(ErrorController.createError(error));
    }

    /**
     * Tears down the watcher, timers, device and pending host first, so no stage callback can run
     * after the failure. It then tries to move the phone home and shows the error step once there,
     * or at once if no move was needed.
     */
    private void cancelWithError(final Notice notice)
    {
        AppLog.logInfo(TAG, String.format(Locale.US, "cancelWithError(%d %s)", notice.getCode(), notice.getMessage()));

        clearNetworkWatcher();
        cancelHomeTimers();

        device = null;
        deviceId = 0;

        if (null != deviceHost)
        {
            HostProvider.unregisterHost(deviceHost);
        }
        deviceHost = null;

        // Dismisses the progress overlay and pushes an error view with the notice's message as a
        // new wizard step.
        final Runnable showErrorStep = new Runnable()
        {
            @Override
            public void run()
            {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

                showStep(new WizardStep()
                {
                    @Override
                    public void show()
                    {
                        ErrorView.ErrorViewDescriptor desc = new ErrorView.ErrorViewDescriptor()
                        {
                            @Override
                            public String getMessage()
                            {
                                return notice.getMessage();
                            }
                        };
                        ViewHandlerProvider.pushView(desc);
                    }

                    @Override
                    public String getName()
                    {
                        return TAG + ".ErrorStep";
                    }
                });
            }
        };

        // If the SDK is still paused, it keeps a progress overlay up, resumes the SDK and shows
        // the error 3 s later; otherwise it shows the error immediately.
        final Runnable afterHome = new Runnable()
        {
            @Override
            public void run()
            {
                if (paused)
                {
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                    UiThread.postOnMainDelayed(showErrorStep, 3000);
                    resumeSdk();
                }
                else
                {
                    showErrorStep.run();
                }
            }
        };

        // tryReconnectHome returns false when Wi-Fi is off, the home SSID is unknown, or the phone
        // is already home; in those cases no watcher will call afterHome, so it runs here.
        if (!tryReconnectHome(afterHome))
        {
            afterHome.run();
        }
    }

    /**
     * Returns null when Wi-Fi is disabled or cleanup has cleared wifiManager; callers treat null
     * as no Wi-Fi.
     */
    private WifiInfo currentWifiInfo()
    {
        WifiInfo info = null;
        if (wifiManager != null && wifiManager.isWifiEnabled())
        {
            info = wifiManager.getConnectionInfo();
        }

        return info;
    }

    /**
     * Ignores negative ids. Failures are only logged; whether the switch worked is judged later by
     * NetworkWatcher from NETWORK_UP events. Example: id 7 and homeNetworkId 3 disable network 3,
     * then enable 7. With id 3, the disable step is skipped.
     */
    private void reconnectNetwork(final int id)
    {
        if (id >= 0)
        {
            Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!wifiManager.disconnect())
                    {
                        AppLog.logInfo(TAG, "WiFi Disconnect FAIL");
                    }

                    // Disabling home while switching elsewhere keeps it from being chosen over the
                    // target network.
                    if (id != homeNetworkId && homeNetworkId > -1)
                    {
                        if (!wifiManager.disableNetwork(homeNetworkId))
                        {
                            AppLog.logInfo(TAG, "WiFi disableNetwork for Home connection FAIL");
                        }
                    }

                    AppLog.logInfo(TAG, String.format(Locale.US, "WiFi enableNetwork: %d", id));
                    // Passing true asks Android to connect to this network and disables the other
                    // configured networks.
                    if (!wifiManager.enableNetwork(id, true))
                    {
                        AppLog.logInfo(TAG, "WiFi enableNetwork FAIL");
                    }

                    if (!wifiManager.reconnect())
                    {
                        AppLog.logInfo(TAG, "WiFi Reconnect FAIL");
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * @see WizardBase#onNetworkDown()
     */
    protected void onNetworkDown()
    {
        AppLog.logInfo(TAG, "Default onNetworkDown() is disabled");
    }

    /**
     * Runs after the pause delay. It replaces any earlier watcher and retry timer with the new
     * watcher before switching, so the coming NETWORK_UP is not missed. When the SIM check applies
     * to a non-home target, the user is asked to switch manually, and the installed watcher still
     * detects the change.
     */
    private class PauseAndReconnect implements Runnable
    {
        private int networkId;
        private NetworkWatcher watcher;

        public PauseAndReconnect(int id, NetworkWatcher nw)
        {
            networkId = id;
            watcher = nw;
        }

        @Override
        public void run()
        {
            AppLog.logInfo(TAG, "Paused");
            clearNetworkWatcher();
            cancelRetryTimer();
            InterruptManager.addListener(watcher);
            networkWatcher = watcher;

            if (networkId != homeNetworkId && usesSimCheck())
            {
                AppLog.logInfo(TAG, "PauseRun:manual");
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                showManual();
            }
            else
            {
                reconnectNetwork(networkId);
            }
        }
    }

    /**
     * On each NETWORK_UP it compares the current SSID, with quotes stripped, to the expected one,
     * ignoring case. A match detaches the watcher and runs onConnected. A mismatch schedules a
     * reconnect, or reports failure once retries are used up.
     */
    private class NetworkWatcher implements InterruptManager.InterruptListener
    {
        private InterruptManager.InterruptEvent event;
        private Runnable onConnected;
        private String expectedSsid;
        private int networkId;
        private int retries;

        public NetworkWatcher(InterruptManager.InterruptEvent evt, String ssid, Runnable done, int id)
        {
            event = evt;
            onConnected = done;
            expectedSsid = ssid;
            networkId = id;
        }

        /**
         * @see InterruptManager.InterruptListener#onInterrupt(InterruptManager.InterruptEvent)
         */
        @Override
        public void onInterrupt(InterruptManager.InterruptEvent evt)
        {
            if (evt == event)
            {
                WifiInfo wifiInfo = currentWifiInfo();

                if (null != wifiInfo)
                {
                    String ssid = wifiInfo.getSSID();
                    String currentSsid = (ssid == null) ? "" : TextFormat.stripQuotes(ssid);

                    AppLog.logInfo(TAG, String.format(Locale.US, "onInterruptConditionChanged %s SSID:%s ExpectedSSID:%s",
                            evt.name(), currentSsid, expectedSsid));
                    // Cancels the retry and removes itself before running onConnected, because
                    // onConnected may install a new watcher in the shared field.
                    if (TextFormat.equalsIgnoreCaseNonEmpty(currentSsid, expectedSsid))
                    {
                        cancelRetryTimer();

                        InterruptManager.removeListener(this);
                        networkWatcher = null;

                        if (null != onConnected)
                        {
                            onConnected.run();
                        }
                    }
                    else
                    {
                        // Retries need a valid network id. Example: four mismatched events with no
                        // retry pending each schedule one; the fifth mismatch reports failure.
                        // Events that arrive while a retry is pending do not count.
                        if (networkId >= 0 && retries < DETECT_RETRIES)
                        {
                            // Retry switching to the expected network after a short delay.
                            if (null == retryTimer)
                            {
                                ++retries;
                                retryTimer = new Timer();
                                TimerTask timerTask = new TimerTask()
                                {

                                    @Override
                                    public void run()
                                    {
                                        // The timer runs off the main thread; it clears the field
                                        // there and posts the reconnect to the main thread.
                                        cancelRetryTimer();

                                        UiThread.postOnMain(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                AppLog.logInfo(TAG, "onInterruptConditionChanged RETRY ");
                                                reconnectNetwork(networkId);
                                            }
                                        });
                                    }
                                };
                                retryTimer.schedule(timerTask, 1000);
                            }
                        }
                        else
                        {

                            String format = String.format(Locale.US, ResourceHelper.getString(R.string.cableless_progress_timeout_connect_message), expectedSsid);

                            // Failure to connect to the expected network.
                            if (TextFormat.equalsIgnoreCaseNonEmpty(currentSsid, getHomeSsid()))
                            {
                                cancelWithError(new Notice(format));
                            }
                            else
                            {
                                Notice notice = new Notice(format);
                                notice.setPrimaryAction(new ChainRegistry.ChainedRunnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        exitWizard();
                                    }
                                });
                                ErrorController.showError(notice);
                            }
                        }
                    }
                }
            }
        }

        /**
         * @see InterruptManager.InterruptListener#isActive()
         */
        @Override
        public boolean isActive()
        {
            return true;
        }
    }

    /**
     * Used as the onHome action of cancel. Example: cancel off home network 1) reconnects and
     * pauses; 2) on arrival this runs cancel again, which finds paused true, resumes and posts
     * itself 3 s later; 3) the third call runs the callback and finishes.
     */
    private class CancelRunnable implements Runnable
    {
        Runnable callback;

        public CancelRunnable(Runnable r)
        {
            callback = r;
        }

        @Override
        public void run()
        {
            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
            cancel(callback);
        }
    }

    /**
     * Runs once the phone is back on the home network. If the device was set to the home SSID, it
     * waits up to 200 s for that device to report again; otherwise it dismisses the wizard after 3
     * s. The SDK is resumed in both cases.
     */
    private class ConnectedBackHome implements Runnable
    {

        /**
         * @see Runnable#run()
         */
        @Override
        public void run()
        {
            AppLog.logInfo(TAG, "Connected back home");

            // Requires a selected access point; resetState is the only shown code that clears it.
            if (TextFormat.equalsIgnoreCaseNonEmpty(getSelectedAccessPoint().getSsid(), getHomeSsid()))
            {
                deviceHost = new DeviceHost()
                {
                    @Override
                    public int getPriority()
                    {
                        // Reports the stored device id as its priority instead of the base 0.
                        return deviceId;
                    }

                    @Override
                    protected boolean matches(int deviceId)
                    {
                        // Only the configured device ends the wait; events from other devices
                        // leave the host registered.
                        return CablelessWizardController.this.deviceId == deviceId;
                    }

                    @Override
                    public void onDeviceFound(int deviceId)
                    {
                        if (CablelessWizardController.this.deviceId == deviceId)
                        {
                            device = DeviceRegistry.getDevice(CablelessWizardController.this.deviceId);
                            if (null != device)
                            {
                                AppLog.logInfo(TAG, String.format(Locale.US, "Found %s", device.getName()));

                                // Stops the 200 s timeout before moving on, so it cannot fail a
                                // run that already succeeded.
                                cancelHomeTimers();
                                if (device.hasCapability(ConfigDevice.Capabilities.CAP_DEVICE_ORIENTATION))
                                {
                                    showOrientation();
                                }
                                else
                                {
                                    finishSetup();
                                }
                            }
                        }
                    }
                };

                HostProvider.registerHost(deviceHost);

                // Fail if the device does not show up again in time.
                homeTimeout = new Timer();
                TimerTask timerTask = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        // The timer thread clears homeTimeout before posting the failure to the
                        // main thread.
                        homeTimeout = null;

                        UiThread.postOnMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                cancelWithError(new Notice(ResourceHelper.getString(R.string.cableless_progress_timeout_message)));
                            }
                        });
                    }
                };
                homeTimeout.schedule(timerTask, DETECT_TIMEOUT);
            }
            else
            {
                UiThread.postOnMainDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismiss();
                    }
                }, 3000);
            }

            resumeSdk();
        }
    }

    /**
     * A single progress request, CLOSE_DONE, with a 190 s limit. When it times out the wizard fails
     * through cancelWithError() on the main thread.
     */
    public void startConnectTimeout()
    {
        // Overrides getTimeout so this overlay ends after CONNECT_TIMEOUT, not the request's
        // default.
        ProgressRequest request = new ProgressRequest(ProgressRequest.CLOSE_DONE)
        {
            @Override
            public long getTimeout()
            {
                return CablelessWizardController.CONNECT_TIMEOUT;
            }
        };

        request.setMessage(ResourceHelper.getString(R.string.cableless_progress_message));
        request.addTimeoutCallback(new ChainRegistry.ChainedRunnable()
        {
            @Override
            public void run()
            {
                // The failure is posted to the main thread, where the rest of the wizard's UI
                // steps run.
                UiThread.postOnMain(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        cancelWithError(new Notice(ResourceHelper.getString(R.string.cableless_progress_timeout_message)));
                    }
                });
            }
        });

        ProgressRequest.raise(request);
    }

    /**
     * Used as the action of connect-failure notices: restores state, hands the current paused flag
     * to DeviceController, then ends the wizard.
     */
    private void exitWizard()
    {
        resetState();
        DeviceController.setPaused(paused);
        finish();
    }

    public void showOrientation()
    {
        showStep(new OrientationStep());
    }

    /**
     * Back cancels the wizard with no callback, performAction continues to naming, and there is no
     * next action.
     */
    private final class OrientationStep extends WizardStep
    {

        @Override
        public void show()
        {
            OrientationWizardSettings orientationWizard = new OrientationWizardSettings(deviceId)
            {
                @Override
                public String getTitle()
                {

                    return ResourceHelper.getString(R.string.add_device);
                }

                @Override
                public int getWizardStepBit()
                {

                    // Passes on this wizard's step index, which getStepIndex fixes at -1.
                    return CablelessWizardController.this.getStepIndex();
                }

                @Override
                public OrientationWizardSettings.WizardActionListener getBackAction()
                {

                    return new OrientationWizardSettings.WizardActionListener()
                    {

                        @Override
                        public void onComplete()
                        {

                            CablelessWizardController.this.cancel(null);
                        }
                    };
                }

                @Override
                public void performAction()
                {
                    finishSetup();
                }

                @Override
                public OrientationWizardSettings.WizardActionListener getNextAction()
                {
                    return null;
                }
            };

            ViewHandlerProvider.pushView(orientationWizard);
        }

        @Override
        public String getName()
        {
            return TAG + ".Orientation";
        }
    }

    /**
     * Starts naming, preceded by speaker placement for some models, then dismisses this wizard.
     * Requires device to be non-null for the model checks.
     */
    private void finishSetup()
    {
        // Copied into finals when finishSetup runs, so the tasks keep these values even if the
        // fields are reset before they run.
        final int id = deviceId;
        final boolean avr = avrModel;
        final ComputeTask nameTask = new ComputeTask()
        {
            @Override
            public int compute()
            {
                NameWizard.NameStep nameStep = new NameWizard.NameStep(id)
                {
                    @Override
                    public int getMaxLength()
                    {
                        // Example: a device flagged as avrModel gets a 30-character name limit;
                        // other devices keep the base limit.
                        return avr ? 30 : super.getMaxLength();
                    }

                    @Override
                    public String getTitle()
                    {

                        return ResourceHelper.getString(R.string.add_device);
                    }

                    @Override
                    public boolean allowsBack()
                    {
                        return false;
                    }

                    @Override
                    public boolean allowsNext()
                    {
                        return true;
                    }

                    @Override
                    public boolean isSkippable()
                    {
                        return false;
                    }
                };

                if (avr)
                {
                    // Only avrModel devices are offered the default name list.
                    nameStep.withNames(NameWizard.DEFAULT_NAMES);
                }

                NameWizard nameWizard = WizardManager.findOrCreate(NameWizard.class);
                nameWizard.setAttachment(R.id.wizard_attachment_chained, Boolean.TRUE);
                nameWizard.start(nameStep);

                return 2;
            }
        };

        // These models get speaker placement before naming.
        if (deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR ||
                device.isHomeCinemaMt40() || device.isDenonHome150To350())
        {
            ComputeTask task = new ComputeTask()
            {
                @Override
                public int compute()
                {
                    SpeakerPlacementStep placement = WizardManager.findOrCreate(SpeakerPlacementStep.class);
                    placement.setAttachment(R.id.wizard_attachment_chained, Boolean.TRUE);
                    placement.setAttachment(R.id.wizard_attachment_delayed_exit, nameTask);
                    placement.loadDevice(id);
                    placement.advance();
                    return 2;
                }
            };

            runCompute(task);
        }
        else
        {
            runCompute(nameTask);
        }

        dismiss();
    }

    public void showPassword()
    {
        showStep(new PasswordStep());
    }

    private final class PasswordStep extends WizardStep
    {

        @Override
        public void show()
        {
            ViewHandlerProvider.pushView(new PasswordView.PasswordViewDescriptor());
        }

        @Override
        public String getName()
        {
            return TAG + ".Password";
        }
    }

    /**
     * Entry point for a fresh run and the target of cancelAndRestart: reports the screen, sets the
     * title and shows the plug-in step.
     */
    public void restartSetup()
    {
        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsAddDevice);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice.getValue());
        showStep(new PlugInStep());
    }

    private final class PlugInStep extends WizardStep
    {

        @Override
        public void show()
        {
            ViewHandlerProvider.pushView(new PlugInView.PlugInViewDescriptor());
        }

        @Override
        public String getName()
        {
            return TAG + ".PlugInStep";
        }
    }

    public void showIdentify()
    {
        showStep(new IdentifyStep());
    }

    private final class IdentifyStep extends WizardStep
    {

        @Override
        public void show()
        {
            ViewHandlerProvider.pushView(new IdentifyView.IdentifyViewDescriptor());
        }

        @Override
        public String getName()
        {
            return TAG + ".Identify";
        }
    }

    public void showManual()
    {
        showStep(new ManualStep());
    }

    private final class ManualStep extends WizardStep
    {

        @Override
        public void show()
        {
            ViewHandlerProvider.pushView(new ManualView.ManualViewDescriptor());
        }

        @Override
        public String getName()
        {
            return TAG + ".Manual";
        }
    }

    public void showSetting()
    {
        showStep(new SettingStep());
    }

    private final class SettingStep extends WizardStep
    {

        @Override
        public void show()
        {
            ViewHandlerProvider.pushView(new SettingView.SettingViewDescriptor());
        }

        @Override
        public String getName()
        {
            return TAG + ".Setting";
        }
    }

    /**
     * An empty password does nothing, leaving the password step on screen. The password is stored
     * before the session opens, because SecureAuthCallback reads it when the device accepts the
     * session.
     */
    public void startSecureConfiguring(String pass)
    {
        if (!TextFormat.isEmpty(pass))
        {
            showSetting();
            password = pass;

            int result = device.startConfiguring(new SecureAuthCallback(), false);
            AppLog.logInfo(TAG, String.format(Locale.US, "startConfiguring.secure: %d", result));

            if (!ErrorController.isSuccess(result))
            {
                failWithCode(result);
            }
        }
    }

    /**
     * Starts the connection phase. It records the home SSID and id, borrows a known passphrase,
     * detaches the device observer and presence monitor, raises the 190 s progress and makes sure
     * the setup network is configured. It then pauses the SDK and switches the phone to that
     * network.
     */
    public void startConnect()
    {

        WifiInfo wifiInfo = currentWifiInfo();

        if (null == wifiInfo)
        {
            // With Wi-Fi off there is no home SSID to return to, so cancelWithError shows the
            // error without reconnecting.
            cancelWithError(new Notice(ResourceHelper.getString(R.string.cableless_error_no_wifi)));
        }
        else
        {
            String ssid = wifiInfo.getSSID();
            // Android reports text SSIDs in double quotes; they are stripped before comparisons.
            homeSsid = (null == ssid) ? "" : TextFormat.stripQuotes(ssid);
            homeNetworkId = findNetworkId(getHomeSsid());

            DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>()
            {
                @Override
                public void handle(SoundbarDevice dev)
                {
                    if (dev.isWirelessInterface())
                    {
                        WirelessProfile wp = dev.getWirelessProfile(false);
                        if (TextFormat.equalsIgnoreCaseNonEmpty(wp.getSsid(), homeSsid))
                        {
                            passphrase = wp.getPassphrase();
                            // Ends the device walk at the first device whose profile SSID matches,
                            // so that device's passphrase is kept.
                            stop();
                        }
                    }
                }
            });

            AppLog.logInfo(TAG, String.format(Locale.US, "Read home network SSID:%s Id:%d", getHomeSsid(), homeNetworkId));

            // Both are detached here and restored in resetState; the controller fetched next is
            // what pauseSdk and resumeSdk act on.
            deviceObserver = DeviceController.deviceControlObserver;
            InterruptManager.removeListener(deviceObserver);

            homeHost = PresenceController.getMonitor();
            HostProvider.unregisterHost(homeHost);

            controller = DeviceController.getController();

            startConnectTimeout();

            if (!usesSimCheck())
            {
                // Uses the fixed SSID the watcher below expects. If it is not yet configured, an
                // open entry is added so reconnectNetwork has an id to enable.
                heosNetworkId = findNetworkId("HEOS Device");
                if (heosNetworkId < 0)
                {
                    heosNetworkId = addNetwork("HEOS Device");
                }
            }

            // Drops a watcher left from an earlier attempt before the new one is installed.
            if (null != networkWatcher)
            {
                InterruptManager.removeListener(networkWatcher);
                networkWatcher = null;
            }

            pauseSdk(new PauseAndReconnect(heosNetworkId,
                    new NetworkWatcher(InterruptManager.InterruptEvent.NETWORK_UP,
                            "HEOS Device",
                            new ConnectedToAp(),
                            heosNetworkId)));

        }
    }

    public void setSelectedAccessPoint(AccessPointInfo accessPointInfo)
    {
        selectedAccessPoint = accessPointInfo;
    }

    public AccessPointInfo getSelectedAccessPoint()
    {
        return selectedAccessPoint;
    }

    /**
     * Requires a selected access point, or a NullPointerException follows.
     */
    public ConfigDevice.Encryption getSelectedEncryption()
    {
        return getSelectedAccessPoint().getEncryption();
    }

    public String getHomeSsid()
    {
        return homeSsid;
    }

    public String getPassphrase()
    {
        return passphrase;
    }

    /**
     * Stores the restart action before cancelling; cancel's finish path runs it 1 s after
     * finish(). It fetches the wizard from WizardManager again rather than using this finished
     * instance.
     */
    public void cancelAndRestart()
    {
        restartRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                restartRunnable = null;
                AppLog.logInfo(TAG, "cancel.restart");
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                CablelessWizardController wizard = WizardManager.findOrCreate(CablelessWizardController.class);
                wizard.restartSetup();
            }
        };

        cancel(null);
    }

    /**
     * Three outcomes. If the phone must go home, the CancelRunnable runs on arrival. If the SDK is
     * paused, it resumes and retries in 3 s. Otherwise it runs the callback, finishes, and
     * schedules a pending restart.
     */
    public void cancel(Runnable runnable)
    {
        AppLog.logInfo(TAG, "cancel");

        if (tryReconnectHome(new CancelRunnable(runnable)))
        {
            // Do nothing here
        }
        else
        {
            if (paused)
            {
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                UiThread.postOnMainDelayed(new CancelRunnable(runnable), 3000);
                resumeSdk();
            }
            else
            {
                if (null != runnable)
                {
                    runnable.run();
                }

                finish();

                if (null != restartRunnable)
                {
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                    UiThread.postOnMainDelayed(restartRunnable, 1000);
                }
            }
        }
    }

    /**
     * Returns true only if it started moving the phone home, with an unknown home SSID or already
     * being home returning false. It raises a 190 s progress whose timeout shows a notice with an
     * exit action. It pauses the SDK first only if it is not paused already, so the 3 s pause
     * delay is not added twice.
     */
    private boolean tryReconnectHome(Runnable onHome)
    {
        boolean result = false;
        WifiInfo wifiInfo = currentWifiInfo();

        if (null != wifiInfo)
        {
            String home = getHomeSsid();
            String ssid = wifiInfo.getSSID();
            String currentSsid = (ssid == null) ? "" : TextFormat.stripQuotes(ssid);

            if (!TextFormat.isEmpty(home) &&
                    !TextFormat.equalsIgnoreCaseNonEmpty(home, currentSsid))
            {
                // -1 if the home network is not configured on the phone; no switch happens and
                // only the progress timeout reports the failure.
                int id = findNetworkId(home);

                Runnable reconnect = new PauseAndReconnect(id,
                        new NetworkWatcher(InterruptManager.InterruptEvent.NETWORK_UP,
                                home,
                                onHome,
                                id));

                // Report an error if the home network is not reached in time.
                ProgressRequest request = new ProgressRequest(ProgressRequest.CLOSE_DONE)
                {
                    @Override
                    public long getTimeout()
                    {
                        return CablelessWizardController.CONNECT_TIMEOUT;
                    }
                };

                request.addTimeoutCallback(new ChainRegistry.ChainedRunnable()
                {
                    @Override
                    public void run()
                    {
                        String format = String.format(Locale.US,
                                ResourceHelper.getString(R.string.cableless_progress_timeout_connect_message),
                                getHomeSsid());

                        Notice notice = new Notice(format);

                        notice.setPrimaryAction(new ChainRegistry.ChainedRunnable()
                        {
                            @Override
                            public void run()
                            {
                                exitWizard();
                            }
                        });

                        ErrorController.showError(notice);
                    }
                });
                ProgressRequest.raise(request);

                if (!paused)
                {
                    AppLog.logInfo(TAG, "connectBackHome: pause and reconnect");
                    pauseSdk(reconnect);
                }
                else
                {
                    AppLog.logInfo(TAG, "connectBackHome: reconnect");
                    reconnect.run();
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns the id of the first configured network whose unquoted SSID matches, ignoring case,
     * or -1 if none does.
     */
    private int findNetworkId(String ssid)
    {
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration network : networks)
        {
            if (TextFormat.equalsIgnoreCaseNonEmpty(TextFormat.stripQuotes(network.SSID), ssid))
            {
                return network.networkId;
            }
        }
        return -1;
    }

    /**
     * @see WizardBase#getStepIndex()
     */
    public int getStepIndex()
    {
        return -1;
    }

    /**
     * @see WizardBase#onDismiss()
     */
    @Override
    public void cancel()
    {
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        resetState();
        super.cancel();
    }

    public void onClose()
    {
    }

    public void onSkip()
    {
    }

    /**
     * @see WizardBase#onRelease()
     */
    @Override
    protected void cleanup()
    {
        wifiManager = null;
        super.cleanup();
    }
}
