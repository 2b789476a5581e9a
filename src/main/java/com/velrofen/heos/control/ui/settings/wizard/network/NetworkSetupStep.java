/*
 * Runs a setup wizard that moves one registered device onto a Wi-Fi network. setDeviceIndex
 * records the phone's SSID and the device's current link, then opens a scan session whose
 * RefreshNetworksObserver loads access points for a NetworksListener. A chosen network goes
 * through startOpenConfig, or through AuthStep and startSecureConfig when it is encrypted; these
 * write a wireless profile through chained ConfigCallback observers and then commit it. Depending
 * on the device's earlier state, the wizard then polls the wireless state each second under a
 * deadline, waits for a CONFIG_IN join event, or verifies the device within one or two 60-second
 * timer windows. The one Timer, the validatingWireless flag and the playerMonitor registration are
 * shared by these paths and are torn down through cancelTimer, setValidatingWireless(false) and
 * unregisterHost.
 */
package com.velrofen.heos.control.ui.settings.wizard.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;

import com.velrelor.aios.aci.AccessPoint;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.WirelessProfile;
import com.velrofen.heos.control.ui.settings.wizard.analog.AnalogSetupStep;
import com.velrofen.heos.control.ui.settings.wizard.ble.BleSetupFlow;
import com.velrofen.heos.control.ui.settings.wizard.ethernet.EthernetWizardStep;
import com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.FallbackView;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState;
import com.velrofen.heos.phone.R;

import analytics.SwitchWifiAddDeviceEvent;
import analytics.SetupResult;

import app.browse2.ViewHandlerProvider;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;

import input.PassphraseInput;

import app.styles.LocationUtil;

import app.wizard.SlotState;

import app.pages.BasePage;

import app.setup.AccessPointInfo;
import app.setup.ComputeTask;
import app.setup.ConfigCallback;
import app.setup.WizardManager;
import app.setup.WizardStep;

import setupflow.SetupPart;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.analytics.Analytics;

import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ChainRegistry;
import app.util.ActiveState;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import ui.wps.WpsSetupFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import app.devices.SoundbarDevice;

/**
 * Each instance works on one device, picked by setDeviceIndex. That call must run first because it
 * fills homeSsid, wasWireless, isSpeaker and currentProfile, which the later configuration paths
 * read.
 */
public class NetworkSetupStep extends SetupPart {
    /**
     * Receives the scanned access point list. Its isActive result decides whether
     * FinishRefreshObserver still delivers a list that arrives late.
     */
    public interface NetworksListener extends ActiveState {
        void setNetworks(List<AccessPointInfo> accessPoints);
    }

    /**
     * Registry key of the device being set up. It is looked up in DeviceRegistry, compared against
     * event device ids in handleJoinedDevice, and also used as playerMonitor's priority.
     */
    private int deviceIndex;
    /**
     * Holds the SSID from the device's profile before setup, filled only when the device was
     * already wireless. While it stays empty, matchesWirelessSsid returns false.
     */
    private String wirelessSsid = "";
    /**
     * Records whether the device was on Wi-Fi when setup began. When true, startSecureConfig and
     * startOpenConfig go straight to SSID verification and skip the credential poll.
     */
    private boolean wasWireless;
    /**
     * Holds elapsedRealtime milliseconds taken when join monitoring starts. joinTime minus this
     * value becomes the analytics discovery time.
     */
    private long startTime;
    private long joinTime;

    /**
     * Profile read in setDeviceIndex. startSecureConfig and startOpenConfig compare the entered
     * SSID and passphrase against it.
     */
    private WirelessProfile currentProfile;
    /**
     * Wall-clock milliseconds set only on the add-device path. Zero disables analytics, and
     * sendAnalytics resets it to zero after each event it sends.
     */
    private long setupStartTime;
    /**
     * Counts retries after a wired rejoin. At 0, startVerifySsid polls before its deadline; once
     * it is 1, handleJoinedDevice stops retrying.
     */
    private int retryCount;
    /**
     * Cached in setDeviceIndex as "not an extender". It picks the 30-second or 180-second
     * credential deadline and the timeout message.
     */
    private boolean isSpeaker;
    /**
     * The phone's SSID with its quotes removed, or empty when it can't be read. Empty makes
     * matchesHomeSsid accept every SSID and selects the no-SSID timeout message.
     */
    private String homeSsid = "";
    /**
     * Despite its name, holds the joined device's firmware version, which sendAnalytics reports as
     * the firmware.
     */
    private String joinedDeviceId = "";
    /**
     * When true, the next analytics event gets its mismatch count incremented. popStep clears it
     * once the wizard is back at the start step.
     */
    private boolean analyticsCancelled;
    /**
     * Recomputed before each configuration. It is true only for a wired device given credentials
     * that differ from its stored profile, and it routes the flow to startAuthTimer.
     */
    private boolean needsPostAuthCheck = true;
    /**
     * Scan results, cleared on each refresh and filled by RefreshNetworksObserver. The same list
     * instance is handed to the listener.
     */
    private final List<AccessPointInfo> accessPoints = new ArrayList<>();

    public String getHomeSsid() {
        return this.homeSsid;
    }

    /**
     * With no readable home SSID this returns true for every input, so an unknown phone network
     * never rules a candidate out. Otherwise it compares through equalsIgnoreCaseNonEmpty.
     */
    public boolean matchesHomeSsid(String ssid) {
        if (TextFormat.isEmpty(this.homeSsid)) {
            return true;
        } else {
            return TextFormat.equalsIgnoreCaseNonEmpty(ssid, this.homeSsid);
        }
    }

    /**
     * Entry point of the wizard: records the device, reads the phone's SSID, takes a snapshot of
     * the device's link and profile, then starts the access point scan. The start step is pushed
     * only when the scan session opened; a missing device shows the not-found error instead.
     */
    public void setDeviceIndex(int idx) {
        this.deviceIndex = idx;
        // Both flags are consulted only from API level O_MR1 up. Below that level the SSID is read
        // regardless.
        boolean hasLocationPermission = LocationUtil.hasFineLocationPermission();
        boolean locationEnabled = LocationUtil.isLocationEnabled();

        // The SSID is only readable with location permission and location services on
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.O_MR1) && (!hasLocationPermission || !locationEnabled)) {
            this.homeSsid = "";
        } else {
            // A null service, null connection info or null SSID each end in an empty homeSsid
            // rather than an exception.
            WifiManager wifiMgr = (WifiManager) ContextRegistry.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr != null ? wifiMgr.getConnectionInfo() : null;

            String ssid;
            if (wifiInfo != null)
                ssid = wifiInfo.getSSID();
            else
                ssid = "";

            if (ssid != null) {
                // WifiInfo.getSSID returns a decodable SSID wrapped in double quotes. Stripping
                // them lets later comparisons against device-reported SSIDs match.
                this.homeSsid = TextFormat.stripQuotes(ssid);
            } else {
                this.homeSsid = "";
            }
        }

        if (TextFormat.isEmpty(this.homeSsid)) {
            AppLog.logInfo("Network", "Error: Could not read home SSID");
        }

        // Reset before the lookup so that a missing device leaves wasWireless false.
        this.wasWireless = false;
        SoundbarDevice device = getDevice();
        if (device != null) {
            this.wasWireless = device.isWirelessInterface();
            this.isSpeaker = !device.isExtender();
            // The returned profile may be null; the guard below then leaves wirelessSsid empty.
            this.currentProfile = device.getWirelessProfile(false);
            if (this.wasWireless && this.currentProfile != null) {
                this.wirelessSsid = this.currentProfile.getSsid();
            }

            // The return value only says whether startConfiguring was accepted. The scanned list
            // arrives later through RefreshNetworksObserver.
            if (refreshAccessPoints()) {
                if (!isAddDevice()) {
                    // Outside add-device flows, the device's own model is attached so that
                    // getModelName and analytics can read it as the discovered model.
                    ModelState model = new ModelState();
                    model.setSelection(ModelState.ModelStep.DISCOVERED_MODEL, device.getDeviceModelName());
                    model.setDeviceModel(device.getDeviceModel());
                    this.putAttachment(R.id.attachment_model_info, model);
                } else {
                    // Only the add-device path starts the analytics clock. On the other path
                    // setupStartTime stays zero and sendAnalytics skips every event.
                    this.setupStartTime = System.currentTimeMillis();
                }

                // Pushed only after a successful scan start, so a failed start leaves just the
                // error that refreshAccessPoints raised.
                this.pushStep(this.startStep);
            }
        } else {
            this.showErrorStep(new Notice(ResourceHelper.getString(com.velrofen.heos.phone.R.string.not_found)));
        }

    }

    /**
     * Fixed at 2, matching the two 60-second windows of a first verification attempt (a poll, then
     * the deadline). VerifyTimeoutStep prints this value.
     */
    private int getConnectTimeoutMinutes() {
        return 2;
    }

    public void setAnalyticsCancelled(boolean val) {
        this.analyticsCancelled = val;
    }

    /**
     * Returns true only when a cached list was pushed at once. A null listener changes nothing,
     * and with an empty cache the listener waits for FinishRefreshObserver.
     */
    public boolean setNetworksListener(NetworksListener listener) {
        if (listener != null) {
            this.networksListener = listener;
            if (!this.accessPoints.isEmpty()) {
                this.networksListener.setNetworks(this.accessPoints);
                return true;
            }
        }
        return false;
    }

    /**
     * Also called from cleanup, so a scan that finishes later finds no listener to deliver to.
     */
    public void clearNetworksListener() {
        this.networksListener = null;
    }

    /**
     * Path for a wired device receiving new credentials. It arms a deadline, starts the
     * once-per-second credential poll thread, and shows a countdown step whose length matches the
     * deadline.
     */
    public void startAuthTimer() {
        long authTimeoutMs;
        // Speaker setups wait 30 seconds and extender setups 180 seconds. The same value divided
        // by 1000 is what VerifyPasswordStep displays.
        if (this.isSpeakerSetup()) {
            authTimeoutMs = 30000L;
        } else {
            authTimeoutMs = 180000L;
        }

        // Only one Timer is kept at a time. Cancelling first stops an earlier verification
        // deadline from firing during this check.
        this.cancelTimer();
        this.timer = new Timer();
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. Clearing the volatile flag ends validateWirelessTask's
                // loop, and the error itself is posted to the main thread.
                setValidatingWireless(false);
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        showErrorStep(new Notice(ResourceHelper.getString(com.velrofen.heos.phone.R.string.network_error_general_title)));
                    }
                });
            }
        }, authTimeoutMs);
        AppLog.logInfo("Network", "authDone command run: wired -> wireless, going to check credentials");
        (new Thread(this.validateWirelessTask)).start();
        // Passes whole seconds, 30 or 180, for the countdown text.
        this.pushStep(new VerifyPasswordStep((int) (authTimeoutMs / 1000L)));
    }

    @Override
    public void finishSetup(boolean skipped) {
        // A skipped finish records a CANCEL event, sent only if the analytics clock is running,
        // before dismissing. A normal finish just dismisses.
        if (skipped) {
            this.sendAnalyticsNoMethod(SetupResult.Result.CANCEL);
        }
        this.dismiss();
    }

    @Override
    public String getModelName() {
        // Falls back in order: the model discovered from the device, then the model the user
        // selected, then a default name resource.
        String model = this.getDiscoveredModel();
        if (TextFormat.isEmpty(model)) {
            model = this.getSelectedModelName();
        }

        if (TextFormat.isEmpty(model)) {
            model = ResourceHelper.getString(com.velrofen.heos.phone.R.string.device_name_default);
        }

        return model;
    }

    /**
     * With no network chosen this defaults to open authentication. That sends AuthStep.isValid
     * into its default branch.
     */
    public ConfigDevice.AuthMode getAuthMode() {
        return this.selectedNetwork != null ? this.selectedNetwork.getAuthMode() : ConfigDevice.AuthMode.AUTH_OPEN;
    }

    public String getDiscoveredModel() {
        String ret = "";
        ModelState model = this.getSelectedModel();
        if (model != null) {
            ret = model.getSelection(ModelState.ModelStep.DISCOVERED_MODEL);
        }

        return ret;
    }

    @Override
    public int getWizardOwnerId() {
        // The same value 4 is returned as the step bit and display type by the views this wizard
        // pushes.
        return 4;
    }

    @Override
    public boolean popStep() {
        boolean success = super.popStep();
        // After popping back to the start step, the mismatch flag is cleared so that a new
        // attempt's analytics do not inherit it.
        if (this.getCurrentStep() == this.startStep) {
            this.setAnalyticsCancelled(false);
        }

        return success;
    }

    /**
     * Defaults to no encryption while nothing is selected.
     */
    public ConfigDevice.Encryption getEncryption() {
        return this.selectedNetwork != null ? this.selectedNetwork.getEncryption() : ConfigDevice.Encryption.ENC_NONE;
    }

    /**
     * Returns the selected network's SSID, or empty when none is selected. AuthStep shows it as
     * the input's initial text, and the credentials error formats it into its message.
     */
    public String getPassphraseText() {
        return this.selectedNetwork != null ? this.selectedNetwork.getSsid() : "";
    }

    public String getSelectedModelName() {
        String ret = "";
        ModelState model = this.getSelectedModel();
        if (model != null) {
            ret = model.getSelection(ModelState.ModelStep.MODEL_SELECTED);
        }

        return ret;
    }

    /**
     * Records a scan failure, asks the user to unplug, and then offers the other setup methods
     * with no way back into this flow.
     */
    public void reportScanError() {
        this.sendAnalytics(SetupResult.Result.FAIL, SwitchWifiAddDeviceEvent.WifiFailureReason.AP_SCAN_ERR);
        this.pushStep(new UnplugStep() {
            @Override
            public void onUnplugged() {
                NetworkSetupStep.this.pushStep(new NetworkSetupStep.WpsFallbackStep(false));
            }
        });
    }

    @Override
    public void cleanup() {
        // Stops each background path this wizard starts before the base cleanup runs: listener
        // delivery, the credential poll loop, the timer and the join monitor.
        this.clearNetworksListener();
        this.setValidatingWireless(false);
        this.cancelTimer();
        HostProvider.unregisterHost(this.playerMonitor);
        super.cleanup();
    }

    /**
     * Waits for the device to reappear on the chosen network. A first attempt gets a 60-second
     * poll and then another 60-second deadline, while a retry gets a single 60-second deadline.
     * Meanwhile playerMonitor can end the flow early through handleJoinedDevice.
     */
    public void startVerifySsid() {
        AppLog.logInfo("Network", String.format(Locale.US, "Verify SSID{%s / %s} ", this.homeSsid, this.getPassphraseText()));
        // Replaces any running Timer, including the credential deadline from startAuthTimer.
        this.cancelTimer();
        this.timer = new Timer();
        // The first attempt polls the known devices once before arming the final timeout
        this.timer.schedule(retryCount == 0 ? this.createVerifyPollTask() : this.createTimeoutTask(), 60000L);
        HostProvider.registerHost(this.playerMonitor); // the speaker's rejoin is caught while it is awaited
        this.pushStep(new VerifyTimeoutStep());
    }

    /**
     * Returns false when the device had no earlier wireless SSID, so an access point is never
     * matched against an empty name.
     */
    public boolean matchesWirelessSsid(AccessPointInfo ap) {
        return !TextFormat.isEmpty(this.wirelessSsid) && TextFormat.equalsIgnoreCaseNonEmpty(this.wirelessSsid, ap.getSsid());
    }

    /**
     * Reads the live device, unlike isSpeakerSetup, which was cached in setDeviceIndex. A missing
     * device counts as a speaker.
     */
    public boolean isSpeakerDevice() {
        SoundbarDevice device = this.getDevice();
        return device == null || !device.isExtender();
    }

    public boolean isSpeakerSetup() {
        return this.isSpeaker;
    }

    private NetworkSetupStep.NetworksListener networksListener;
    /**
     * The single shared Timer. Each place that creates one calls cancelTimer first, and
     * cancelTimer nulls this field.
     */
    private Timer timer;
    /**
     * The network chosen in startOpenConfig. The auth observers and handleJoinedDevice dereference
     * it, so those paths assume a network was chosen first.
     */
    private AccessPointInfo selectedNetwork;
    /**
     * Latches true once the device reports CONNECTING during validation. Until then,
     * checkCredentialsTask ignores every other state.
     */
    private boolean credentialCheckPending;
    /**
     * The last submitted passphrase, read by SecureAuthObserver when it writes the profile.
     */
    private String passphrase = "";
    /**
     * Written from the main thread, the timer thread and the poll thread. Being volatile, it lets
     * the poll loop see a stop request on its next test.
     */
    private volatile boolean validatingWireless;

    /**
     * Add-device flows always switch to the ethernet-style error step and ignore the status. Other
     * flows show the status-specific error, whose primary action cancels the wizard.
     */
    private void showConfigError(int status) {
        if (isAddDevice()) {
            this.showEthernetError();
        } else {
            ErrorController.showError(
                    ErrorController.createError(status)
                            .setPrimaryAction(
                                    NetworkSetupStep.this.cancelListener));
        }
    }

    /**
     * Same split as showConfigError, but for a prepared notice.
     */
    private void showErrorStep(Notice error) {
        if (isAddDevice()) {
            this.showEthernetError();
        } else {
            ErrorController.showError(error.setPrimaryAction(this.cancelListener));
        }
    }

    /**
     * Primary action of the non-add-device errors. It finishes as skipped, which records CANCEL
     * and dismisses.
     */
    private ChainRegistry.ChainedRunnable cancelListener = new ChainRegistry.ChainedRunnable() {
        @Override
        public void run() {
            NetworkSetupStep.this.finishSetup(true);
        }
    };

    /**
     * Builds a one-option choice step whose Next button resumes the wizard, records a CREDENTIALS
     * failure and pushes the step. Every add-device configuration failure lands here, whatever its
     * status.
     */
    private void showEthernetError() {
        SetupPart.ChoiceConfig config = new SetupPart.ChoiceConfig();
        config.options = new ArrayList<>();
        config.options.add(ResourceHelper.getString(R.string.next));
        config.flags = new ArrayList<>();
        config.flags.add(Boolean.TRUE);
        config.actions = new ArrayList<>();
        config.actions.add(new Runnable() {
            public void run() {
                NetworkSetupStep.this.resumeSetup();
            }
        });
        config.messages = new ArrayList<>();
        config.messages.add(ResourceHelper.getString(R.string.network_error_general_title));
        String modelName = this.getModelName();
        // The message resource takes the model name as its only format argument.
        String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_error_general_message), modelName);
        config.messages.add(message);
        config.animation = new SlotState(R.raw.setup_ethernet_cable_out, true);
        // sendAnalytics zeroes setupStartTime, so only the first failure of an armed attempt is
        // recorded.
        this.sendAnalytics(SetupResult.Result.FAIL, SwitchWifiAddDeviceEvent.WifiFailureReason.CREDENTIALS);
        this.pushStep(new ChoiceStep(config) {
            @Override
            public String getName() {
                return "Network.StepError";
            }
        });
    }

    /**
     * Runs on its own thread, started by startAuthTimer, and only schedules work. Each second it
     * posts checkCredentialsTask to the main thread for as long as validatingWireless stays true.
     */
    private Runnable validateWirelessTask = new Runnable() {
        public void run() {
            Thread.currentThread().setName("DenonController:ValidateWireless");
            // Must be set before the loop's first test, or the do-while would end after a single
            // sleep. The pending latch is reset for this attempt.
            NetworkSetupStep.this.setValidatingWireless(true);
            NetworkSetupStep.this.setCredentialCheckPending(false);

            do {
                try {
                    // An interrupted sleep is logged and the loop carries on; only clearing the
                    // flag ends it.
                    Thread.sleep(1000L);
                } catch (Exception e) {
                    AppLog.logMessage("Network", "Error in Thread.sleep for wireless check loop", e);
                }

                // Re-checked after the sleep so that no check is posted once the deadline or a
                // result has stopped validation.
                if (NetworkSetupStep.this.isValidatingWireless()) {
                    UiThread.postOnMain(NetworkSetupStep.this.checkCredentialsTask);
                }
            } while (NetworkSetupStep.this.isValidatingWireless());

        }
    };
    /**
     * Runs on the main thread once per tick. A tick posted just before validation stopped finds
     * the flag cleared and does nothing.
     */
    private Runnable checkCredentialsTask = new Runnable() {
        public void run() {
            if (NetworkSetupStep.this.isValidatingWireless()) {
                SoundbarDevice device = NetworkSetupStep.this.getDevice();
                if (device != null) {
                    ConfigDevice.WirelessState state = device.getWirelessState();
                    AppLog.logInfo("Network", String.format(Locale.US, "Check credentials handling: state=%s", state));
                    // Example of the latch: ticks reporting LINK_DOWN, then CONNECTING, then
                    // AUTH_FAILED. The first is ignored, the second arms the check and hits the
                    // default case, and the third shows the credentials error.
                    NetworkSetupStep.this.setCredentialCheckPending(NetworkSetupStep.this.isCredentialCheckPending() || state == ConfigDevice.WirelessState.CONNECTING);
                    // The state is only acted on once the device has started connecting
                    if (NetworkSetupStep.this.isCredentialCheckPending()) {
                        switch (state) {
                            case INVALID:
                            case LINK_DOWN:
                                // Each outcome first stops the deadline and the poll loop, so
                                // neither the timer error nor another tick follows the result
                                // shown.
                                NetworkSetupStep.this.cancelTimer();
                                NetworkSetupStep.this.setValidatingWireless(false);
                                NetworkSetupStep.this.showErrorStep(new Notice(ResourceHelper.getString(com.velrofen.heos.phone.R.string.network_error_general_title)));
                                break;
                            case AUTH_FAILED:
                                NetworkSetupStep.this.cancelTimer();
                                NetworkSetupStep.this.setValidatingWireless(false);
                                // The message formats in the selected network's SSID. Its action
                                // pops one step, removing the verification countdown.
                                ErrorController.showError((new Notice(ResourceHelper.getString(com.velrofen.heos.phone.R.string.error_controller_wireless_credentials_invalid_title), String.format(Locale.getDefault(), ResourceHelper.getString(com.velrofen.heos.phone.R.string.error_controller_wireless_credentials_invalid_message), NetworkSetupStep.this.getPassphraseText()))).setPrimaryAction(new ChainRegistry.ChainedRunnable() {
                                    @Override
                                    public void run() {
                                        NetworkSetupStep.this.popStep();
                                    }
                                }));
                                break;
                            case LINK_READY:
                                NetworkSetupStep.this.cancelTimer();
                                NetworkSetupStep.this.setValidatingWireless(false);
                                // Closes the progress request raised by startSecureConfig or
                                // startOpenConfig, using the done code.
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                // Posted rather than called directly, so join monitoring starts
                                // after this tick has returned.
                                UiThread.postOnMain(new Runnable() {
                                    public void run() {
                                        NetworkSetupStep.this.startJoinMonitoring();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }

            }

        }
    };
    private void sendAnalyticsNoMethod(SetupResult.Result outcome) {
        this.sendAnalytics(outcome, null);
    }

    /**
     * Builds and tracks one setup event, then zeroes setupStartTime so later calls in the same
     * attempt are skipped. Nothing is sent if the add-device path never started the clock.
     */
    private void sendAnalytics(SetupResult.Result outcome, SwitchWifiAddDeviceEvent.WifiFailureReason failureReason) {
        if (this.setupStartTime <= 0L) {
            AppLog.logInfo("Network", "Skip analytics as setup method was not started or setting.");
        } else {
            // Both times are sent as whole seconds, truncated; for example 1234567 ms becomes
            // 1234.
            int start = (int)(this.setupStartTime / 1000L);
            int end = (int)(System.currentTimeMillis() / 1000L);
            SwitchWifiAddDeviceEvent event = new SwitchWifiAddDeviceEvent(outcome);
            event.setTimes(start, end);
            // Discovery time is sent only when join monitoring started and the device joined. For
            // example, startTime 5000 ms and joinTime 12500 ms give 7.5 seconds.
            if (joinTime > 0 && startTime > 0)
                event.setDiscoveryTime((joinTime - startTime) / 1000d);
            event.setFailureReason(failureReason);
            if (this.analyticsCancelled) {
                event.incrementMismatchCount();
            }

            event.setSelectedModel(this.getSelectedModelName());
            event.setModel(this.getDiscoveredModel());
            if (!TextFormat.isEmpty(this.joinedDeviceId)) {
                // Stays empty, and so is left out, on failures that happen before a join.
                event.setFirmware(this.joinedDeviceId);
            }

            event.setDiscoverySessionId(AppPreferences.getDiscoverySessionId());
            event.setDiscoverySessionNumber(AppPreferences.getDiscoverySessionNum());
            Analytics.track(ContextRegistry.getApplicationContext(), event.getEventType(), event);
            this.setupStartTime = 0L;
        }
    }

    /**
     * Package-visible, so code outside this class can ask whether a credential poll is running.
     */
    boolean isValidatingWireless() {
        return this.validatingWireless;
    }

    private void setValidatingWireless(boolean validating) {
        this.validatingWireless = validating;
    }

    private boolean isCredentialCheckPending() {
        return this.credentialCheckPending;
    }

    private void setCredentialCheckPending(boolean pending) {
        this.credentialCheckPending = pending;
    }

    /**
     * First step of every flow. popStep compares against this instance, and the retry in
     * handleJoinedDevice unwinds no further than it.
     */
    private WizardStep startStep = new WizardStep() {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new StartView.StartViewFactory() {
                @Override
                public String getTitle() {
                    // The title reads "add device" or "network" depending on the flow, as it does
                    // in every view this wizard pushes.
                    return ResourceHelper.getString(isAddDevice() ? com.velrofen.heos.phone.R.string.add_device : com.velrofen.heos.phone.R.string.network);
                }
            });
        }

        @Override
        public String getName() {
            return "Network:start";
        }
    };

    /**
     * Offers the other setup methods. allowBack decides whether the view lets the user return into
     * this wizard.
     */
    class WpsFallbackStep extends WizardStep {
        private final boolean allowBack;

        public WpsFallbackStep(boolean hasBack) {
            this.allowBack = hasBack;
        }

        @Override
        public void show() {
            // Read once when the step shows and attached to whichever wizard the user picks, so
            // the next flow starts with the same model information.
            final ModelState model = NetworkSetupStep.this.getSelectedModel();
            ViewHandlerProvider.pushView(new FallbackView.FallbackPresenter() {
                @Override
                public int getAllFallbacks() {
                    // Re-reads the selected model on each call and returns its interface mask as
                    // the set of fallbacks.
                    return NetworkSetupStep.this.getSelectedModel().getInterfaceMask();
                }

                @Override
                public boolean canGoBack() {
                    return NetworkSetupStep.WpsFallbackStep.this.allowBack;
                }

                @Override
                public void goBack() {
                    NetworkSetupStep.this.popStep();
                }

                @Override
                public void skipFallback() {
                    NetworkSetupStep.this.finishSetup(true);
                }

                @Override
                public void selectEthernet() {
                    // Each choice dismisses this wizard, then finds or creates the target wizard,
                    // attaches the model and starts it.
                    NetworkSetupStep.this.dismiss();
                    EthernetWizardStep setupStep = WizardManager.findOrCreate(EthernetWizardStep.class);
                    setupStep.putAttachment(R.id.attachment_model_info, model);
                    setupStep.showModelPicker();
                }

                @Override
                public void selectAnalog() {
                    NetworkSetupStep.this.dismiss();
                    // The analog flow is started only inside runWithRecordPermission's callback.
                    AnalogSetupStep.runWithRecordPermission(new Runnable() {
                        public void run() {
                            AnalogSetupStep setupStep = WizardManager.findOrCreate(AnalogSetupStep.class);
                            setupStep.putAttachment(R.id.attachment_model_info, model);
                            setupStep.goAddDevice();
                        }
                    });
                }

                @Override
                public void selectWps() {
                    NetworkSetupStep.this.dismiss();
                    WpsSetupFlow setupStep = WizardManager.findOrCreate(WpsSetupFlow.class);
                    setupStep.putAttachment(R.id.attachment_model_info, model);
                    setupStep.startWps();
                }

                @Override
                public void selectWireless() {
                    NetworkSetupStep.this.dismiss();
                    BleSetupFlow setupStep = WizardManager.findOrCreate(BleSetupFlow.class);
                    setupStep.putAttachment(R.id.attachment_model_info, model);
                    setupStep.startSelection();
                }

                @Override
                public int getWizardStepBit() {
                    return NetworkSetupStep.this.getWizardOwnerId();
                }
            });
        }

        @Override
        public String getName() {
            return "WPS:Fallback";
        }
    }

    /**
     * Success exit. In add-device flows, a delayed-exit task stored as an attachment is detached
     * and chained and the exit screen's image is set, all before finish runs.
     */
    private void finishSetupStep() {
        if (this.isAddDevice()) {
            // The attachment is optional; with none present, only the image is set.
            ComputeTask exitTimer = (ComputeTask)this.findAttachment(R.id.wizard_attachment_delayed_exit);
            if (exitTimer != null) {
                this.removeAttachment(exitTimer);
                this.chainTask(exitTimer); // the add-device flow's naming runs once this wizard has finished
            }

            // A static field on ExitWizard, set here for the exit screen to read.
            ExitWizard.finishImage = this.getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS);
        }

        this.finish();
    }

    /**
     * Looks the device up on every call, so it can return null once the device has left the
     * registry. Callers in this class check for that.
     */
    private SoundbarDevice getDevice() {
        return DeviceRegistry.getDevice(this.getDeviceIndex());
    }

    private int getDeviceIndex() {
        return this.deviceIndex;
    }

    /**
     * First-attempt check after 60 seconds. It runs every registered device through
     * handleJoinedDevice, and if none makes it act, arms a second 60-second deadline.
     */
    private TimerTask createVerifyPollTask() {
        return new TimerTask() {
            public void run() {
                UiThread.postOnMain(new Runnable() {
                    public void run() {
                        NetworkSetupStep.DeviceLookupCallback callback = new NetworkSetupStep.DeviceLookupCallback();
                        // Iterates on the main thread, so handleJoinedDevice can push steps
                        // directly.
                        DeviceRegistry.forEachDevice(callback);
                        if (!callback.isFound()) {
                            // Replaces the used Timer. The new deadline forms the second half of
                            // the two-minute window.
                            NetworkSetupStep.this.cancelTimer();
                            NetworkSetupStep.this.timer = new Timer();
                            NetworkSetupStep.this.timer.schedule(NetworkSetupStep.this.createTimeoutTask(), 60000L);
                        }

                    }
                });
            }
        };
    }

    /**
     * Final deadline. It stops the join monitor and the Timer, then on the main thread shows a
     * not-found step in add-device flows or a discovery-timeout alert elsewhere.
     */
    private TimerTask createTimeoutTask() {
        return new TimerTask() {
            public void run() {
                HostProvider.unregisterHost(NetworkSetupStep.this.playerMonitor);
                // Called from the timer's own task. java.util.Timer lets the running task finish
                // and runs no further tasks.
                NetworkSetupStep.this.cancelTimer();
                UiThread.postOnMain(new Runnable() {
                    public void run() {
                        AppLog.logInfo("Network", "Timeout");
                        if (NetworkSetupStep.this.isAddDevice()) {
                            NetworkSetupStep.this.showNotFoundError();
                        } else {
                            int errorResId;
                            // A missing home SSID takes priority over device type; after that,
                            // speaker and extender get different messages.
                            if (TextFormat.isEmpty(NetworkSetupStep.this.homeSsid)) {
                                errorResId = R.string.error_controller_speaker_not_discovered_message_no_ssid;
                            } else if (NetworkSetupStep.this.isSpeakerSetup()) {
                                errorResId = R.string.error_controller_speaker_not_discovered_message;
                            } else {
                                errorResId = R.string.error_controller_extend_not_discovered_message;
                            }

                            ErrorController.showError((new Notice(ResourceHelper.getString(R.string.discovery_timeout), ResourceHelper.getString(errorResId))).addAction(new AlertButton(ResourceHelper.getString(com.velrofen.heos.phone.R.string.ok), new AlertButton.ButtonListener() {
                                @Override
                                public void onSelected() {
                                    // OK finishes the wizard as skipped.
                                    NetworkSetupStep.this.finishSetup(true);
                                }
                            }, AlertButton.ButtonType.POSITIVE)));
                        }

                    }
                });
            }
        };
    }

    /**
     * Does nothing when there is no Timer. It reads the field once, cancels that Timer, then nulls
     * the field.
     */
    private void cancelTimer() {
        Timer current = this.timer;
        if (current != null) {
            current.cancel();
        }
        this.timer = null;
    }

    /**
     * Add-device timeout screen. It records a TIMEOUT failure and offers Next, which leads to a
     * reset step that resumes setup, going through an unplug prompt while the device is still
     * registered.
     */
    private void showNotFoundError() {
        SetupPart.ChoiceConfig config = new SetupPart.ChoiceConfig();
        config.options = new ArrayList<>();
        config.options.add(ResourceHelper.getString(R.string.next));
        config.flags = new ArrayList<>();
        config.flags.add(Boolean.TRUE);
        config.actions = new ArrayList<>();
        config.actions.add(new Runnable() {
            public void run() {
                // Built first so that both branches below push the same reset step.
                final SetupPart.ResetStep replace = new SetupPart.ResetStep() {
                    @Override
                    public String getResetTitle() {
                        return ResourceHelper.getString(R.string.not_found_ble);
                    }

                    @Override
                    public void onNext() {
                        NetworkSetupStep.this.resumeSetup();
                    }

                    @Override
                    public String getName() {
                        return "Network.stepReset";
                    }
                };
                // Looks the device up again when the button is pressed, so a device that left the
                // registry in the meantime skips the unplug prompt.
                SoundbarDevice device = DeviceRegistry.getDevice(NetworkSetupStep.this.deviceIndex);
                if (device != null) {
                    NetworkSetupStep.this.pushStep(new UnplugStep() {
                        @Override
                        public String getDisconnectMessage() {
                            return ResourceHelper.getString(com.velrofen.heos.phone.R.string.not_found_ble);
                        }

                        @Override
                        public void onUnplugged() {
                            NetworkSetupStep.this.pushStep(replace);
                        }
                    });
                } else {
                    NetworkSetupStep.this.pushStep(replace);
                }

            }
        });
        config.messages = new ArrayList<>();
        config.messages.add(ResourceHelper.getString(R.string.not_found_ble));
        String modelName = this.getModelName();
        String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.select_model_general_err_network), modelName);
        config.messages.add(message);
        config.image = this.getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL);
        // Recorded before the step is pushed; as with the other failures, only the first event of
        // an armed attempt is sent.
        this.sendAnalytics(SetupResult.Result.FAIL, SwitchWifiAddDeviceEvent.WifiFailureReason.TIMEOUT);
        this.pushStep(new ChoiceStep(config) {
            @Override
            public String getName() {
                return "Network.StepError";
            }
        });
    }

    /**
     * Shared "unplug the cable" dialog. Subclasses supply onUnplugged, which the single Next
     * button calls, and may replace getDisconnectMessage.
     */
    abstract class UnplugStep extends WizardStep {
        public String getDisconnectMessage() {
            // Empty in add-device flows, where the second message carries the instruction instead.
            return NetworkSetupStep.this.isAddDevice() ? "" : ResourceHelper.getString(R.string.disconnect_wired);
        }

        public abstract void onUnplugged();

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new StepDialog() {
                @Override
                public SlotState getAnimationData() {
                    return new SlotState(R.raw.setup_ethernet_cable_out, true);
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public String[] getMessages() {
                    String message2;
                    if (isAddDevice()) {
                        // Uses the live device type; the speaker variant formats in the model
                        // name.
                        if (NetworkSetupStep.this.isSpeakerDevice()) {
                            message2 = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.unplug_speaker_message2), NetworkSetupStep.this.getModelName());
                        } else {
                            message2 = ResourceHelper.getString(R.string.unplug_extender_message);
                        }
                    } else {
                        message2 = ResourceHelper.getString(R.string.surround_disconnect_ethernet_network);
                    }

                    // The disconnect line comes first and the device-specific line second.
                    return new String[]{UnplugStep.this.getDisconnectMessage(), message2};
                }

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public String getTitle() {
                    return ResourceHelper.getString(NetworkSetupStep.this.isAddDevice() ? R.string.add_device : R.string.network);
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }

                @Override
                public void onButtonPressed(int idx) {
                    UnplugStep.this.onUnplugged();
                }

                // The primary press does nothing; only the Next button and the secondary cancel
                // act.
                @Override
                public void onPrimaryPressed() {
                }

                @Override
                public void onSecondaryPressed() {
                    // The secondary action abandons the wizard and records CANCEL.
                    NetworkSetupStep.this.finishSetup(true);
                }
            });
        }

        @Override
        public String getName() {
            return "Network:Unplug";
        }
    }

    /**
     * Callback for the session opened by startSecureConfig. On success it writes a WEP or WPA
     * profile with the stored passphrase and commits it through FinishAuthObserver; any failing
     * status reaches showConfigError.
     */
    private class SecureAuthObserver extends ConfigCallback {
        @Override
        public void onFailure(int status) {
            NetworkSetupStep.this.showConfigError(status);
        }

        @Override
        public void onSuccess() {
            SoundbarDevice device = NetworkSetupStep.this.getDevice();
            if (device != null) {
                // Stays 0 for encryptions outside both groups below, so no profile is written and
                // 0 is what the status check sees.
                int status = 0;
                AccessPointInfo selected = NetworkSetupStep.this.selectedNetwork;
                switch (selected.getEncryption()) {
                    case ENC_WEP:
                    case ENC_WEP64:
                    case ENC_WEP128:
                        AppLog.logInfo("Network", String.format("Call setWepWirelessProfile for %s", selected.getSsid()));
                        // WEP profiles take the encryption and the passphrase; the trailing 0 is
                        // passed as it is.
                        status = device.setWepWirelessProfile(selected.getSsid(), selected.getEncryption(), NetworkSetupStep.this.passphrase, 0);
                        break;
                    case ENC_TKIP:
                    case ENC_AES:
                    case ENC_TKIP_AES:
                    case ENC_AES_TKIP:
                        AppLog.logInfo("Network", String.format("Call setWpaWirelessProfile for  %s", selected.getSsid()));
                        // WPA-family profiles also take the selected network's auth mode.
                        status = device.setWpaWirelessProfile(selected.getSsid(), selected.getAuthMode(), selected.getEncryption(), NetworkSetupStep.this.passphrase);
                        break;
                    default:
                        break;
                }

                AppLog.logInfo("Network", String.format(Locale.US, "Call set: %d", status));
                if (!ErrorController.isSuccess(status)) {
                    NetworkSetupStep.this.showConfigError(status);
                } else {
                    // The commit starts only after a successful write, and its result comes back
                    // to FinishAuthObserver.
                    status = device.commitConfiguration(new FinishAuthObserver());
                    AppLog.logInfo("Network", String.format(Locale.US, "Call commit: %d", status));
                    if (!ErrorController.isSuccess(status)) {
                        NetworkSetupStep.this.showConfigError(status);
                    }

                }
            }
        }

        @Override
        public String getConfigName() {
            return "Wizard:Network:StartSecureAuthObserver";
        }
    }

    /**
     * Open-network counterpart of SecureAuthObserver: it writes a profile holding only the SSID,
     * then commits the same way.
     */
    private class OpenAuthObserver extends ConfigCallback {
        @Override
        public void onFailure(int status) {
            NetworkSetupStep.this.showConfigError(status);
        }

        @Override
        public void onSuccess() {
            SoundbarDevice device = NetworkSetupStep.this.getDevice();
            if (device != null) {
                AppLog.logInfo("Network", "Call setOpenWirelessProfile for " + NetworkSetupStep.this.selectedNetwork.getSsid());
                // Dereferences selectedNetwork, which startOpenConfig set before opening the
                // session.
                int status = device.setOpenWirelessProfile(NetworkSetupStep.this.selectedNetwork.getSsid());
                AppLog.logInfo("Network", String.format(Locale.US, "Call set: %d", status));
                if (!ErrorController.isSuccess(status)) {
                    NetworkSetupStep.this.showConfigError(status);
                } else {
                    status = device.commitConfiguration(new FinishAuthObserver());
                    AppLog.logInfo("Network", String.format(Locale.US, "Call commit: %d", status));
                    if (!ErrorController.isSuccess(status)) {
                        NetworkSetupStep.this.showConfigError(status);
                    }

                }
            }
        }

        @Override
        public String getConfigName() {
            return "Wizard:Network:StartOpenAuthObserver";
        }
    }

    /**
     * Receives the commit result. A failure also stops any credential poll, and success on an
     * already-wireless device starts SSID verification.
     */
    private class FinishAuthObserver extends ConfigCallback {
        @Override
        public void onFailure(int error) {
            NetworkSetupStep.this.setValidatingWireless(false);
            NetworkSetupStep.this.showConfigError(error);
        }

        @Override
        public void onSuccess() {
            ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
            // For wired devices, the follow-up path was already chosen when the session opened, so
            // nothing more starts here.
            if (NetworkSetupStep.this.wasWireless) {
                AppLog.logInfo("Network", "authDone command run: wireless -> wireless, going to Verify");
                NetworkSetupStep.this.startVerifySsid();
            }

        }

        @Override
        public String getConfigName() {
            return "Wizard:Network:FinishAuthObserver";
        }
    }

    /**
     * Progress view shown while startVerifySsid waits. Its last message states the two-minute
     * limit from getConnectTimeoutMinutes.
     */
    private class VerifyTimeoutStep extends WizardStep {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new CheckingWifiView.CheckingWifiPresenter() {
                @Override
                public int getAnimationResId() {
                    return R.raw.setup_network_connecting;
                }

                @Override
                public int getWizardStepBit() {
                    return NetworkSetupStep.this.getWizardOwnerId();
                }

                @Override
                public String[] getMessages() {
                    // Checks the live device type; only the speaker message takes the model name.
                    boolean isSpeakerDevice = isSpeakerDevice();
                    String message2 = ResourceHelper.getString(isSpeakerDevice ? R.string.network_speaker_join_message2 : R.string.network_extender_join_message);
                    if (isSpeakerDevice) {
                        message2 = String.format(Locale.getDefault(), message2, NetworkSetupStep.this.getModelName());
                    }

                    String message3 = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.network_device_join_message_min), getConnectTimeoutMinutes());
                    return new String[]{ResourceHelper.getString(R.string.analog_device_join_message_1), message2, message3};
                }

                @Override
                public String getTitle() {
                    return ResourceHelper.getString(isAddDevice() ? R.string.add_device : R.string.network);
                }
            });
        }

        @Override
        public String getName() {
            return "Network:VerifyTimeout";
        }
    }

    /**
     * Starts the discovery clock and listens for the device's config events, then asks the user to
     * unplug the cable. Pressing Next moves on to startVerifySsid.
     */
    private void startJoinMonitoring() {
        // elapsedRealtime is monotonic, so wall-clock changes do not skew the reported discovery
        // time.
        this.startTime = SystemClock.elapsedRealtime();
        HostProvider.registerHost(this.playerMonitor);
        this.pushStep(new UnplugStep() {
            @Override
            public void onUnplugged() {
                NetworkSetupStep.this.startVerifySsid();
            }
        });
    }

    /**
     * Join listener registered by startJoinMonitoring and startVerifySsid, and unregistered on
     * join, on timeout and in cleanup. It subscribes only to CONFIG_IN events.
     */
    private CapabilityProvider playerMonitor = new CapabilityProvider() {
        @Override
        public int getEventMask() {
            return EventType.CONFIG_IN.getValue();
        }

        @Override
        public int getPriority() {
            return NetworkSetupStep.this.deviceIndex;
        }

        @Override
        public void handleEvent(int deviceId, EventType eventType) {
            // Events for every device arrive here. handleJoinedDevice ignores all of them except
            // the device being set up.
            SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
            if (device != null) {
                NetworkSetupStep.this.handleJoinedDevice(device);
            }
        }

        @Override
        public String getName() {
            return "Network.join player monitor";
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    };

    /**
     * Decides what a config event from the target device means. It returns true when it acted,
     * which DeviceLookupCallback uses to stop scanning.
     */
    private boolean handleJoinedDevice(SoundbarDevice device) {
        if (device.getId() == this.getDeviceIndex()) {
            String ssid = "";
            WirelessProfile profile = device.getWirelessProfile(false);
            if (profile != null) {
                // Both SSIDs are trimmed, so surrounding spaces on either side do not break the
                // match.
                ssid = profile.getSsid().trim();
            }

            boolean isWireless = device.isWirelessInterface();
            AppLog.logInfo("Network", String.format(Locale.US, "Join: SSID{%s} Wireless=%s", ssid, isWireless ? "true" : "false"));
            // If the SSIDs differ, for example the device on "Guest" while "Home" was chosen,
            // nothing happens and false is returned, leaving the timers to decide the outcome.
            boolean matchesAp = TextFormat.equalsIgnoreCaseNonEmpty(ssid, this.selectedNetwork.getSsid().trim());
            if (isWireless && matchesAp) {
                AppLog.logInfo("Network", "Join: Device found");
                // Unregistered first, so a later event cannot run the success path a second time.
                HostProvider.unregisterHost(this.playerMonitor);
                this.joinTime = SystemClock.elapsedRealtime();
                this.joinedDeviceId = device.getFirmwareVersion();
                // Sent before finishing, while joinTime and joinedDeviceId are already set for the
                // event.
                this.sendAnalyticsNoMethod(SetupResult.Result.SUCCESS);
                this.finishSetupStep();
                return true;
            }

            // The device came back wired: go back to the password step and try once more
            if (!isWireless && this.retryCount < 1) {
                // Moves retryCount from 0 to 1. A second wired report then falls through to false,
                // and the next startVerifySsid uses the plain deadline.
                ++this.retryCount;

                WizardStep step;
                // Pops until AuthStep or the start step is on top; the do-while always pops at
                // least once.
                do {
                    this.popStep();
                    step = this.getCurrentStep();
                } while(!(step instanceof AuthStep) && step != this.startStep);

                // Monitoring restarts at once, so a rejoin on Wi-Fi after the user goes back can
                // still complete the flow.
                this.startJoinMonitoring();
                return true;
            }
        }

        return false;
    }

    /**
     * Countdown view shown during the credential poll. seconds is the deadline chosen in
     * startAuthTimer.
     */
    private class VerifyPasswordStep extends WizardStep {
        private int seconds;

        public VerifyPasswordStep(int seconds) {
            this.seconds = seconds;
        }

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new CheckingWifiView.CheckingWifiPresenter() {
                @Override
                public int getAnimationResId() {
                    return R.raw.setup_network_verifying_password;
                }

                @Override
                public int getWizardStepBit() {
                    return NetworkSetupStep.this.getWizardOwnerId();
                }

                @Override
                public String[] getMessages() {
                    // Values of 60 or more are shown in whole minutes, so 180 becomes 3 minutes
                    // while 30 stays 30 seconds.
                    boolean isMinutes = VerifyPasswordStep.this.seconds >= 60;
                    String message1 = ResourceHelper.getString(R.string.network_verifying_password);
                    String message2 = String.format(Locale.getDefault(), ResourceHelper.getString(isMinutes ? R.string.network_device_join_message_min : R.string.network_device_join_message_sec), isMinutes ? VerifyPasswordStep.this.seconds / 60 : VerifyPasswordStep.this.seconds);
                    return new String[]{message1, message2};
                }

                @Override
                public String getTitle() {
                    return ResourceHelper.getString(isAddDevice() ? R.string.add_device : com.velrofen.heos.phone.R.string.network);
                }
            });
        }

        @Override
        public String getName() {
            return "Network:VerifyPassword";
        }
    }

    /**
     * Runs after the scan session is cancelled. It delivers the list only to a listener that is
     * still set and active; otherwise the list waits in accessPoints for setNetworksListener.
     */
    private class FinishRefreshObserver extends ConfigCallback {
        @Override
        public void onFailure(int status) {
            NetworkSetupStep.this.showConfigError(status);
        }

        @Override
        public void onSuccess() {
            if (NetworkSetupStep.this.networksListener != null && NetworkSetupStep.this.networksListener.isActive()) {
                NetworkSetupStep.this.networksListener.setNetworks(NetworkSetupStep.this.accessPoints);
            }

        }

        @Override
        public String getConfigName() {
            return "Wizard:Network:FinishRefreshNetworksObserver";
        }
    }

    /**
     * Scan callback. It copies every access point with a non-empty SSID, then cancels the session,
     * and that cancellation is what leads to delivery through FinishRefreshObserver.
     */
    private class RefreshNetworksObserver extends ConfigCallback {
        @Override
        public void onFailure(int status) {
            NetworkSetupStep.this.showConfigError(status);
        }

        @Override
        public void onSuccess() {
            SoundbarDevice device = NetworkSetupStep.this.getDevice();
            if (device != null) {
                int count = device.getAccessPointCount();
                // A zero count keeps the list that refreshAccessPoints has already emptied.
                if (count > 0) {
                    NetworkSetupStep.this.accessPoints.clear();

                    for(int i = 0; i < count; ++i) {
                        AccessPoint accessPoint = device.getAccessPoint(i);
                        String ssid = accessPoint.getSsid();
                        // Blank SSIDs are dropped; for example, 5 reported points with one blank
                        // SSID give 4 entries.
                        if (!TextFormat.isEmpty(accessPoint.getSsid())) {
                            AppLog.logInfo("Network", String.format("Add access point: %s", ssid));
                            NetworkSetupStep.this.accessPoints.add(new AccessPointInfo(accessPoint));
                        }
                    }
                }

                // Releases the session that was opened only to read the scan; a failing status
                // shows the error.
                int status = device.cancelConfiguration(new FinishRefreshObserver());
                AppLog.logInfo("Network", String.format(Locale.US, "Call cancel/releaseToken configuration: %d", status));
                if (!ErrorController.isSuccess(status)) {
                    NetworkSetupStep.this.showConfigError(status);
                }

            }
        }

        @Override
        public String getConfigName() {
            return "Wizard:Network:StartRefreshNetworksObserver";
        }
    }

    /**
     * Passphrase entry for an encrypted network. onSubmit passes the text to startSecureConfig,
     * back pops the step, and cancel ends the wizard.
     */
    private class AuthStep extends WizardStep {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new PassphraseInput() {
                @Override
                public boolean isValid(String input) {
                    boolean isValid = false;
                    // A null input counts as length 0.
                    int length = input != null ? input.length() : 0;
                    ConfigDevice.Encryption enc;
                    switch (NetworkSetupStep.this.getAuthMode()) {
                        // Listed first, but reached for every auth mode not named below, including
                        // open. Under those modes only WEP key sizes are restricted.
                        default:
                            enc = NetworkSetupStep.this.getEncryption();
                            switch (enc) {
                                case ENC_WEP64:
                                    // WEP accepts 5 or 10 characters for 64-bit and 13 or 26 for
                                    // 128-bit, the ASCII and hexadecimal key lengths.
                                    isValid = length == 5 || length == 10;
                                    break;
                                case ENC_WEP128:
                                    isValid = length == 13 || length == 26;
                                    break;
                                default:
                                    // Any other encryption under these modes accepts every length,
                                    // including empty.
                                    isValid = true;
                            }
                            break;
                        case AUTH_WPA_PSK:
                        case AUTH_WPA2_PSK:
                            // Accepts 8 to 63 characters or exactly 64, so together any length
                            // from 8 to 64; lengths of 7 or 65 are rejected.
                            isValid = length >= 8 && length <= 63 || length == 64;
                            break;
                        case AUTH_WPA3_SAE:
                        case AUTH_WPA3_SAE_TRANSITION:
                            // Both WPA3 modes use the same range of 8 to 64.
                            isValid = length >= 8 && length <= 64;
                            break;
                    }

                    return isValid;
                }

                @Override
                public String getHint() {
                    return "";
                }

                @Override
                public String getInitialText() {
                    return NetworkSetupStep.this.getPassphraseText();
                }

                @Override
                public String getTitle() {
                    return ResourceHelper.getString(isAddDevice() ? R.string.add_device : R.string.network);
                }

                @Override
                public int getDisplayType() {
                    return NetworkSetupStep.this.getWizardOwnerId();
                }

                @Override
                public void onBack() {
                    NetworkSetupStep.this.popStep();
                }

                @Override
                public void onCancel() {
                    NetworkSetupStep.this.finishSetup(true);
                }

                @Override
                public void onSubmit(String passphrase) {
                    NetworkSetupStep.this.startSecureConfig(passphrase);
                }

                @Override
                public boolean showsKeyboard() {
                    return true;
                }
            });
        }

        @Override
        public String getName() {
            return "Network:AuthStep";
        }
    }

    /**
     * Iteration callback for createVerifyPollTask. found records whether any device made
     * handleJoinedDevice act, and stop is called on the first such device.
     */
    private class DeviceLookupCallback extends BasePage<SoundbarDevice> {
        private boolean found;

        public boolean isFound() {
            return this.found;
        }

        @Override
        public void handle(SoundbarDevice device) {
            // A true result covers both the successful join and the wired retry.
            if (NetworkSetupStep.this.handleJoinedDevice(device)) {
                this.found = true;
                this.stop();
            }

        }
    }

    /**
     * Opens a configuration session for the chosen encrypted network. It does not wait for the
     * observer; it picks the follow-up path from the start status and the device's earlier state.
     */
    public void startSecureConfig(String passphrase) {
        this.passphrase = passphrase;
        SoundbarDevice device = this.getDevice();
        if (device != null) {
            // Raised here and closed either by FinishAuthObserver's success or by the LINK_READY
            // branch of checkCredentialsTask.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
            // Credentials need checking only for a wired device whose stored passphrase or SSID
            // differs from the input. For example, the same SSID and the same passphrase give
            // false, and join monitoring starts directly.
            this.needsPostAuthCheck = !this.wasWireless && (!TextFormat.equalsIgnoreCaseNonEmpty(passphrase, this.currentProfile.getPassphrase()) || !TextFormat.equalsIgnoreCaseNonEmpty(this.selectedNetwork.getSsid(), this.currentProfile.getSsid()));
            // The false flag marks this as a configuration session; the scan session passes true.
            int status = device.startConfiguring(new SecureAuthObserver(), false);
            AppLog.logInfo("Network", String.format(Locale.US, "startConfiguring.secure: %d", status));
            if (!ErrorController.isSuccess(status)) {
                this.showErrorStep(ErrorController.createError(status));
            } else if (this.wasWireless) {
                AppLog.logInfo("Network", "postAuth wireless -> wireless, going to Verify");
                // An already-wireless device skips both the credential poll and the unplug prompt.
                this.startVerifySsid();
            } else if (this.needsPostAuthCheck) {
                // A wired device with changed credentials has them verified by polling before any
                // join is awaited.
                this.startAuthTimer();
            } else {
                // A wired device with unchanged credentials goes straight to the unplug prompt and
                // join monitoring.
                this.startJoinMonitoring();
            }
        } else {
            AppLog.logInfo("Network", "startConfiguring.secure: device not found");
        }

    }

    /**
     * Takes the network the user picked and ignores null. Open networks start configuring at once;
     * encrypted ones go to AuthStep for a passphrase.
     */
    public void startOpenConfig(AccessPointInfo network) {
        if (network != null) {
            // Stored before the encryption check, so AuthStep and startSecureConfig read this
            // network.
            this.selectedNetwork = network;
            if (network.getEncryption() == ConfigDevice.Encryption.ENC_NONE) {
                SoundbarDevice device = this.getDevice();
                if (device != null) {
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
                    // Only the SSID is compared here, since an open network has no passphrase that
                    // could differ.
                    this.needsPostAuthCheck = !this.wasWireless && !TextFormat.equalsIgnoreCaseNonEmpty(this.selectedNetwork.getSsid(), this.currentProfile.getSsid());
                    int status = device.startConfiguring(new OpenAuthObserver(), false);
                    AppLog.logInfo("Network", String.format(Locale.US, "startConfiguring.open: %d", status));
                    if (!ErrorController.isSuccess(status)) {
                        this.showConfigError(status);
                    } else if (this.wasWireless) {
                        AppLog.logInfo("Network", "postAuth wireless -> wireless, going to Verify");
                        this.startVerifySsid();
                    } else if (this.needsPostAuthCheck) {
                        this.startAuthTimer();
                    } else {
                        this.startJoinMonitoring();
                    }
                } else {
                    AppLog.logInfo("Network", "startConfiguring.secure: device not found");
                }
            } else {
                this.pushStep(new AuthStep());
            }

        }
    }

    /**
     * Clears the cached list and opens a scan session with RefreshNetworksObserver. It returns
     * false both when the device is missing and when the start status fails, and only the failing
     * status shows an error.
     */
    public boolean refreshAccessPoints() {
        boolean ret = false;
        this.accessPoints.clear();
        SoundbarDevice device = this.getDevice();
        if (device != null) {
            int status = device.startConfiguring(new RefreshNetworksObserver(), true);
            ret = ErrorController.isSuccess(status);
            if (!ret) {
                this.showConfigError(status);
            }
        }

        return ret;
    }
}
