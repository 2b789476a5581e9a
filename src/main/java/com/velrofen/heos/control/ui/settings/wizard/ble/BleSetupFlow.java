/*
 * Runs the Bluetooth LE add-device wizard as a stack of steps. It checks location and Bluetooth
 * permissions, location services, the radio and the phone's Wi-Fi, then walks the user through the
 * power, connect-button and LED screens. After that it scans for the speaker, collects the Wi-Fi
 * password and writes the network credentials plus a per-run session id over BLE. advanceStep is
 * the state machine: it reads the type of the current step and pushes the next one, so the stack
 * order decides what happens next. BleManager callbacks and a DeviceHost registered with
 * HostProvider report results back, and a device event counts as success only when its session id
 * matches. Timers, analytics timestamps, the static password and the one-shot analytics result are
 * shared state; cleanup nulls the BleManager, and background work checks for that before acting.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.settings.wizard.common.SetupPresenter;
import com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlow;
import com.velrofen.heos.phone.R;

import analytics.AddDeviceMethodEvent;
import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.BleAddDeviceEvent;
import analytics.SetupResult;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.devices.PlayerManager;
import app.setup.ComputeTask;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.styles.BluetoothStateMonitor;
import app.styles.LocationUtil;
import app.util.AnalyticsReporter;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ButtonId;
import app.util.ChainRegistry;
import app.util.ContextRegistry;
import app.util.InterruptManager;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;
import app.wizard.SlotState;
import setupflow.SetupPart;
import app.analytics.Analytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import app.devices.SoundbarDevice;

/**
 * The constructor registers the flow as its own BleManager's listener, so scan, status and
 * disconnect reports from that manager arrive on this object.
 */
public class BleSetupFlow extends SetupPart implements BleManager.BleListener {

    /**
     * Optional observer set through setSetupListener. onSetupReady is called from onDeviceFound
     * when a scan finds a device, and onSetupCancelled is what onReady forwards to.
     */
    public interface BleSetupListener {
        void onSetupReady();

        void onSetupCancelled();
    }

    /**
     * Dialog with a single Continue button; subclasses supply the title, the method label and the
     * cancel and retry behaviour. The primary action pops this step, the button retries and the
     * secondary action cancels.
     */
    public abstract class BluetoothAccessDeniedStep extends WizardStep {

        public abstract String getDeniedTitle();

        public abstract String getMethodLabel();

        public abstract void onDeniedCancel();

        public abstract void onDeniedRetry();

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SetupPart.StepDialog() {

                @Override
                public String[] getButtonLabels() {
                    return new String[] { ResourceHelper.getString(R.string.continu_e) };
                }

                @Override
                public String[] getMessages() {
                    // The second message fills the subclass's method label into a resource format
                    // string, using the default locale.
                    return new String[] {
                            getDeniedTitle(),
                            String.format(Locale.getDefault(), ResourceHelper.getString(R.string.permissions_denied_bluetooth_access_msg2), getMethodLabel()),
                            ResourceHelper.getString(R.string.permissions_denied_msg2)
                    };
                }

                @Override
                public void onPrimaryPressed() {
                    BleSetupFlow.this.popStep();
                }

                @Override
                public void onButtonPressed(int buttonIndex) {
                    onDeniedRetry();
                }

                @Override
                public void onSecondaryPressed() {
                    onDeniedCancel();
                }

                @Override
                public Drawable getImage() {
                    return null;
                }
            });
        }
    }

    /**
     * Dialog that sends the user to the app's system settings to grant the Bluetooth permissions.
     * It registers itself for interrupt events while attached, so it can re-check the permissions
     * when the app resumes.
     */
    public abstract class BluetoothPermissionStep extends WizardStep implements InterruptManager.InterruptListener {

        /**
         * Set in onShown and cleared in onDetached, and reported by isActive, so the interrupt
         * registration counts as active only while the dialog is attached.
         */
        private boolean permissionGranted;
        /**
         * Set when the settings button is pressed and not cleared in this class, so each later UI
         * resume while the dialog is attached repeats the permission check.
         */
        private boolean awaitingResume;

        public abstract String getMethodName();

        public abstract void onPermissionGranted();

        public abstract void onPermissionDenied();

        public abstract void onPermissionRetry();

        @Override
        public boolean isActive() {
            return permissionGranted;
        }

        @Override
        public void onInterrupt(InterruptManager.InterruptEvent event) {
            // Only a UI resume after the settings button was pressed leads to a check; other
            // interrupt events are ignored.
            if (event == InterruptManager.InterruptEvent.UI_RESUME) {
                if (awaitingResume) {
                    // The re-check tests the Bluetooth permissions this dialog asks for.
                    if (hasBluetoothPermissions()) {
                        onPermissionGranted();
                    } else {
                        // The permissions are still missing. A notice offers Not now, which calls
                        // onPermissionRetry, or Try again, which reopens app settings;
                        // awaitingResume stays set, so the next resume checks again.
                        Notice notice = new Notice(
                                ResourceHelper.getString(R.string.permission_bluetooth_deny_all_dialog2),
                                String.format(Locale.getDefault(),
                                        ResourceHelper.getString(R.string.permission_bluetooth_deny_all_dialog2_msg),
                                        getMethodName()
                                )
                        );
                        notice.addAction(new AlertButton(ResourceHelper.getString(R.string.not_now_caps), new AlertButton.ButtonListener() {
                            @Override
                            public void onSelected() {
                                super.onSelected();
                                onPermissionRetry();
                            }
                        }, AlertButton.ButtonType.NEGATIVE));
                        notice.addAction(new AlertButton(ResourceHelper.getString(R.string.try_again_caps), new AlertButton.ButtonListener() {
                            @Override
                            public void onSelected() {
                                openAppSettings();
                            }
                        }, AlertButton.ButtonType.POSITIVE));
                        ErrorController.showError(notice);
                    }
                }
            }
        }

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SetupPart.StepDialog() {

                @Override
                public String[] getButtonLabels() {
                    return new String[] { ResourceHelper.getString(R.string.permission_location_services_goto_settings) };
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(R.string.not_now);
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                            ResourceHelper.getString(R.string.permissions_denied_bluetooth_access_msg1),
                            String.format(Locale.getDefault(), ResourceHelper.getString(R.string.permissions_denied_bluetooth_access_msg2), getMethodName()),
                            ResourceHelper.getString(R.string.permissions_denied_bluetooth_access_msg3),
                    };
                }

                // Registering here and removing the listener in onDetached ties the resume
                // handling to the dialog being on screen.
                @Override
                public void onShown() {
                    super.onShown();
                    permissionGranted = true;
                    InterruptManager.addListener(BluetoothPermissionStep.this);
                }

                @Override
                public void onButtonPressed(int buttonIndex) {
                    // The flag is set before settings open, so the resume that follows returning
                    // from settings triggers the re-check.
                    awaitingResume = true;
                    openAppSettings();
                }

                @Override
                public void onBottomMessagePressed() {
                    onPermissionRetry();
                }

                @Override
                public void onSecondaryPressed() {
                    onPermissionDenied();
                }

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public void onDetached() {
                    InterruptManager.removeListener(BluetoothPermissionStep.this);
                    permissionGranted = false;
                    super.onDetached();
                }

                // The primary action does nothing on this dialog; the user leaves through Not now,
                // the settings button or the secondary action.
                @Override
                public void onPrimaryPressed() {
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }
            });
        }
    }

    /**
     * Dialog pushed when the user declines to turn Bluetooth on. Subclasses define retry; the
     * primary action pops back, and the secondary action ends the flow as a cancel, which logs
     * CANCEL if a run is pending.
     */
    public abstract class BluetoothOffStep extends WizardStep {

        public abstract void onBluetoothEnableRetry();

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SetupPart.StepDialog() {

                @Override
                public String[] getButtonLabels() {
                    return new String[] { ResourceHelper.getString(R.string.continu_e) };
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                            ResourceHelper.getString(R.string.permissions_denied_ble_title),
                            ResourceHelper.getString(R.string.permissions_ble_denied_msg1),
                            ResourceHelper.getString(R.string.permissions_denied_msg2)
                    };
                }

                @Override
                public void onPrimaryPressed() {
                    BleSetupFlow.this.popStep();
                }

                @Override
                public void onButtonPressed(int buttonIndex) {
                    onBluetoothEnableRetry();
                }

                @Override
                public void onSecondaryPressed() {
                    finishSetup(true);
                }

                @Override
                public Drawable getImage() {
                    return null;
                }
            });
        }

        @Override
        public String getName() {
            return "ble.stepBluetoothDenied";
        }
    }

    /**
     * Asks the user to enable the Bluetooth radio. Once the radio is on, by whichever route, it
     * shows a progress indicator, then restarts the wizard and calls advanceStep so
     * checkConditions runs against the new state.
     */
    private class BluetoothOffStepImpl extends WizardStep {

        @Override
        public void show() {
            SetupPart.StepDialog dialog = new SetupPart.StepDialog() {

                @Override
                public boolean isExpandable() {
                    return false;
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[] { ResourceHelper.getString(R.string.enable_bluetooth) };
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(R.string.not_now);
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                            ResourceHelper.getString(R.string.ble_enable_title),
                            ResourceHelper.getString(R.string.ble_enable_message),
                            ResourceHelper.getString(R.string.ble_enable_message2)
                    };
                }

                @Override
                public void onShown() {
                    // Any Bluetooth or location state change fires this listener. It removes
                    // itself first, so the delayed restart and advance run once even if several
                    // changes arrive.
                    setPermissionListener(new PermissionStateListener() {
                        @Override
                        public void onPermissionChanged(boolean bluetoothStatus, boolean locationStatus) {
                            setPermissionListener(null);
                            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                            UiThread.postOnMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                    reloadWizard();
                                    advanceStep();
                                }
                            }, 3000L);
                        }
                    });
                }

                @Override
                public void onBottomMessagePressed() {
                    // Not now pushes the Bluetooth-off dialog. Its retry records a BT_OFF failure
                    // and resumes setup.
                    pushStep(new BluetoothOffStep() {
                        @Override
                        public void onBluetoothEnableRetry() {
                            logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.BT_OFF);
                            resumeSetup();
                        }
                    });
                }

                @Override
                public void onButtonPressed(int buttonIndex) {
                    AnalyticsReporter.sendButtonTap(ButtonId.buttonSettingsAddDeviceEnableBluetooth);
                    // If the radio is off, the system enable request is launched and a one-shot
                    // resume listener checks the result; if Bluetooth is still off on return, the
                    // Not now path runs. If the radio is already on, the flow goes straight to the
                    // delayed restart and advance.
                    if (!BluetoothStateMonitor.isBluetoothEnabled()) {
                        ViewHandlerProvider.handleIntent(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                        InterruptManager.addListener(new InterruptManager.InterruptListener() {
                            @Override
                            public void onInterrupt(InterruptManager.InterruptEvent event) {
                                if (event == InterruptManager.InterruptEvent.UI_RESUME) {
                                    // The listener removes itself on the first resume, so a later
                                    // resume cannot push a second Bluetooth-off dialog.
                                    InterruptManager.removeListener(this);
                                    if (!BluetoothStateMonitor.isBluetoothEnabled()) {
                                        onBottomMessagePressed();
                                    }
                                }
                            }

                            @Override
                            public boolean isActive() {
                                return true;
                            }
                        });
                    } else {
                        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                        UiThread.postOnMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                reloadWizard();
                                advanceStep();
                            }
                        }, 3000L);
                    }
                }

                @Override
                public void onSecondaryPressed() {
                    finishSetup(true);
                }

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public void onPrimaryPressed() {
                }

                // Clearing the listener here stops a later state change from restarting the wizard
                // after this dialog has gone.
                @Override
                public void onDetached() {
                    setPermissionListener(null);
                }
            };
            AnalyticsReporter.sendScreenName(ScreenName.screenSettingsAddDevice_BluetoothDisabled);
            ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BluetoothDisabled.getValue());
            ViewHandlerProvider.pushView(dialog);
        }

        @Override
        public String getName() {
            return "ble.StepEnable";
        }
    }

    /**
     * Choice screen built from a ChoiceConfig. The scan-timeout, write, Wi-Fi and join-timeout
     * error pages all use it.
     */
    public class ErrorStep extends SetupPart.ChoiceStep {

        public ErrorStep(SetupPart.ChoiceConfig config) {
            super(config);
        }

        @Override
        public String getName() {
            return "ble.StepError";
        }
    }

    /**
     * Base for the two location-denied dialogs. LocationDeniedFallbackStep overrides this name;
     * LocationDeniedPermissionStep keeps it.
     */
    abstract class LocationDeniedStep extends SetupPart.DeniedServiceStep {

        @Override
        public String getName() {
            return "ble.stepLocationDenied";
        }
    }

    /**
     * Registered with HostProvider only after the credentials were written successfully. It
     * receives CONFIG_IN and discovery-change events and asks connectToDevice whether the device
     * is the one this run configured.
     */
    private class DeviceHost extends CapabilityProvider {
        @Override
        public String getName() {
            return "BLE.deviceHost";
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public int getEventMask() {
            // ORs the two event type values into one mask.
            return EventType.CONFIG_IN.getValue() | EventType.CONFIG_DISCOVERY_CHANGE.getValue();
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }

        @Override
        public void handleEvent(int pid, EventType e) {
            // Completion analytics and the BLE setup method are recorded only when the session id
            // matched; events from other devices return false and change nothing.
            if (connectToDevice(pid)) {
                Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.ADD_DEVICE_COMPLETED, new AddDeviceMethodEvent(AddDeviceMethodEvent.AddDeviceMethod.BLE));
                Analytics.setSetupMethod(ContextRegistry.getApplicationContext(), AddDeviceMethodEvent.AddDeviceMethod.BLE.getValue());
            }
        }
    }

    /**
     * Shows where to press the connect button. Next reaches IdentifyLedStep through advanceStep,
     * and the bottom link opens the connect-button locator step.
     */
    private class IdentifyConnectButtonStep extends WizardStep {

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SetupPart.StepDialog() {

                @Override
                public String[] getButtonLabels() {
                    return new String[] { ResourceHelper.getString(R.string.next) };
                }

                @Override
                public String getBottomMessage() {
                    // Front-panel models get an empty bottom message instead of the
                    // cant-find-connect-button text.
                    return isFrontPanelModel() ? "" : ResourceHelper.getString(R.string.cant_find_connect_button);
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                            ResourceHelper.getString(isFrontPanelModel() ? R.string.ble_identify1_message_front_panel : R.string.ble_identify1_message2)
                    };
                }

                @Override
                public Drawable getImage() {
                    return getDrawableResource(ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT);
                }

                @Override
                public ImageView.ScaleType getScaleType() {
                    return ImageView.ScaleType.CENTER_INSIDE;
                }

                @Override
                public int getSideGap() {
                    return 0;
                }

                @Override
                public SlotState getAnimationData() {
                    return getRawAnimation(ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT, false);
                }

                @Override
                public void onPrimaryPressed() {
                    BleSetupFlow.this.popStep();
                }

                @Override
                public void onSecondaryPressed() {
                    finishSetup(true);
                }

                @Override
                public void onButtonPressed(int buttonIndex) {
                    advanceStep();
                }

                @Override
                public void onBottomMessagePressed() {
                    pushStep(new SetupPart.ConnectButtonStep() {
                        @Override
                        public String getName() {
                            return "ble.StepWhereConnectButton";
                        }
                    });
                }
            });
            AnalyticsReporter.sendScreenName(ScreenName.screenSettingsAddDevice_BLE_IdentifyDevice);
            ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_IdentifyDevice.getValue());
        }

        @Override
        public String getName() {
            return "ble.StepIdentify1.screen3a";
        }
    }

    /**
     * Asks the user to confirm the front LED. Next starts the scan through advanceStep, and the
     * bottom link opens the LED-state list.
     */
    private class IdentifyLedStep extends WizardStep {

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SetupPart.StepDialog() {

                @Override
                public SlotState getAnimationData() {
                    return getRawAnimation(ModelState.SideLedState.SIDE_FRONT_LED_GREEN, true);
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[] { ResourceHelper.getString(R.string.next) };
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(isFrontPanelModel() ?
                            R.string.model_40n_front_panel_different_blinking :
                            R.string.light_is_not_blinking_green
                    );
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                            ResourceHelper.getString(isFrontPanelModel() ?
                                    R.string.ble_identify2_message_front_panel :
                                    R.string.ble_identify2_message)
                    };
                }

                @Override
                public Drawable getImage() {
                    return getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_GREEN);
                }

                @Override
                public void onPrimaryPressed() {
                    BleSetupFlow.this.popStep();
                }

                @Override
                public void onSecondaryPressed() {
                    finishSetup(true);
                }

                @Override
                public void onButtonPressed(int buttonIndex) {
                    advanceStep();
                }

                @Override
                public void onBottomMessagePressed() {
                    pushStep(new SetupPart.CloseStep() {
                        @Override
                        public String getName() {
                            return "ble.stepLedStates.2";
                        }

                        // Front-panel models get the OLED list built with false, and others get
                        // the LED list built with true. addOledLedStep and addLedStates read that
                        // flag in opposite senses, so both lists opened from here contain the
                        // ready state rather than the identify entry.
                        @Override
                        public void configureDialog(SetupPresenter page) {
                            if (isFrontPanelModel()) {
                                addOledLedStep(page, false);
                            } else {
                                addLedStates(page, true);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public String getName() {
            return "ble.StepIdentify2.screen3c";
        }

    }

    /**
     * Holds the view shown while the credentials are applied, so that a bad-passphrase status can
     * cancel that view.
     */
    private static class BleSetupPageStep extends WizardStep {

        private BleSetupPage page;

        @Override
        public String getName() {
            return "ble.StepSet";
        }

        @Override
        public void show() {
            ViewHandlerProvider.pushView(page = new BleSetupPage());
        }

        /**
         * show() must have run first, because page is assigned only there.
         */
        public void cancelPage() {
            page.notifyCancelled();
        }
    }

    /**
     * The index handed to the searching view is scanAttempts at push time. It is 0 on the first
     * scan and 1 after the first timeout has sent the user back through the reset screen.
     */
    private class SearchingStep extends WizardStep {
        private final int stepIndex;

        public SearchingStep(int key) {
            this.stepIndex = key;
        }

        @Override
        public String getName() {
            return "ble.StepSearching";
        }

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SearchingView.SearchingStep(stepIndex) {

                @Override
                public SlotState getDeviceInfo() {
                    return getRawAnimation(ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER, true);
                }

                @Override
                public Drawable getIcon() {
                    return getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS);
                }

                @Override
                public Drawable getFallbackIcon() {
                    return getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER);
                }
            });
        }
    }

    /**
     * Password entry for the network the phone is connected to. Every password is accepted, the
     * step cannot be skipped, and cancelling ends the flow as a cancel.
     */
    private class WifiPasswordStep extends WizardStep {

        @Override
        public void show() {
            ViewHandlerProvider.pushView(new BlePasswordStep() {
                @Override
                public int getWizardStepBit() {
                    return BleSetupFlow.this.getWizardOwnerId();
                }

                @Override
                public String getSsid() {
                    return BleSetupFlow.this.getSsid();
                }

                @Override
                public String getPassword() {
                    return BleSetupFlow.this.getWifiPassword();
                }

                @Override
                public void onCancel() {
                    finishSetup(true);
                }

                // The password is stored in the shared static field before advanceStep runs,
                // because the writer thread reads it back from there.
                @Override
                public void applyPassword(String password) {
                    setWifiPassword(password);
                    advanceStep();
                }

                @Override
                public boolean isPasswordValid(String password) {
                    return true;
                }

                public boolean isSkippable() {
                    return false;
                }

                public void onSkip() {
                }
            });
            AnalyticsReporter.sendScreenName(ScreenName.screenSettingsAddDevice_BLE_Enter_Wifi_Password);
            ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_Enter_Wifi_Password.getValue());
        }

        @Override
        public String getName() {
            return "ble.StepPassword";
        }
    }

    /**
     * Static, so the value outlives this flow: a new BleSetupFlow returns the last entered
     * password from getWifiPassword until setWifiPassword replaces it.
     */
    private static String wifiPassword = "";

    /**
     * The current receiver of Bluetooth and location changes. The enable-Bluetooth dialog and
     * startLocationMonitor swap it in; it is null when no step listens.
     */
    private PermissionStateListener permissionListener;
    /**
     * Created once in initialize and given to BluetoothStateMonitor; it only forwards changes to
     * permissionListener.
     */
    private WirelessStateListener wirelessListener;
    /**
     * Set to null by cleanup. The writer thread and its main-thread callback test getBleManager
     * for null to stop once the flow is torn down.
     */
    private BleManager bleManager;
    /**
     * Written to the device together with the credentials; connectToDevice accepts only a device
     * that reports this id. It is empty until the password step advances.
     */
    private String sessionId = "";
    /**
     * Non-null from registration after a successful write until a match, the join timeout, cancel
     * or cleanup unregisters it.
     */
    private CapabilityProvider deviceHost;
    private BleSetupListener setupListener;
    /**
     * Wall-clock start time set by MethodEntryStep. Zero means no result is pending, and
     * logSetupResult resets it to zero, so each run reports at most one result.
     */
    long setupStartMillis;
    /**
     * This field and the next three hold elapsed-realtime marks that logSetupResult turns into the
     * discovery and connection durations.
     */
    private long searchStartMillis;
    private long deviceFoundMillis;
    private long writeDoneMillis;
    private long connectedMillis;
    /**
     * Incremented each time a scan starts and reset in startSelection; analytics reports it as 1
     * or 2.
     */
    private int connectAttempts;
    /**
     * Holds the firmware version read from the matched device, sent as the firmware field in
     * analytics when it is not empty.
     */
    private String deviceSerial = "";
    /**
     * Filled by checkWifiState only when Wi-Fi is enabled. While it is null, getSsid and getBssid
     * return empty strings.
     */
    private WifiInfo wifiInfo = null;
    /**
     * Counts scan timeouts and chooses between the fallback and reset error pages. It is reset to
     * 0 when a device is found or the device reports SWP connected.
     */
    private int scanAttempts;
    /**
     * Shared by the 20-second scan timeout and the 90-second join timeout; each new schedule
     * cancels the previous timer first.
     */
    private Timer timeoutTimer;
    /**
     * True while the writer thread waits for the device after sendStandby. Status, disconnect,
     * timeout and cancel handling all clear it.
     */
    private boolean awaitingWrite;
    /**
     * Guards the location poll so at most one chain runs. onDisconnect also uses it to tell that
     * the power-on step has been reached.
     */
    private boolean locationWatching;

    /**
     * Bluetooth is initialised when the flow is built and is released in cleanup.
     */
    public BleSetupFlow() {
        bleManager = new BleManager();
        bleManager.initBluetooth();
        bleManager.setListener(this);
    }

    /**
     * Adds the red-LED entry with two actions: one pushes ResetToEntryStep, the other logs LED_RED
     * and pushes ResetFallbackStep.
     */
    private void addRedLedStep(ItemListPage page) {
        page.addItem(showErrorState("ble.stepRedLED.13-2", () -> showResetStep(), () -> showRedLedReset()));
    }

    private void addIdentifyLedStep(ItemListPage page) {
        page.addItem(showSearchingState(() -> showIdentifyLedStep()));
    }

    /**
     * Checks, in order: location permission and location services from Android M, the Bluetooth
     * runtime permissions from Android S, and the radio on every level. The first failure pushes
     * its own step or starts a request and returns false, so callers continue only on true. For
     * example, on S with location fine but a Bluetooth permission missing, it starts the Bluetooth
     * request and returns false without checking the radio.
     */
    private boolean checkConditions() {
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
            boolean hasFineLocation = LocationUtil.hasFineLocationPermission();
            AppLog.logInfo("heosBLE", String.format(Locale.US, "checkConditions: location permission = %s", hasFineLocation));
            if (!hasFineLocation) {
                // The first callback shows progress, then re-runs checkConditions after a delay
                // and advances only if every check now passes. The other two callbacks both push
                // the location permission step.
                requestLocationPermission(
                        new Runnable() {
                            @Override
                            public void run() {
                                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                                UiThread.postOnMainDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                        if (checkConditions()) {
                                            advanceStep();
                                        }
                                    }
                                }, 3000L);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                showLocationDeniedStep();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                showLocationDeniedStep();
                            }
                        }
                );
                // Returns false even if the request is granted later; recovery happens in the
                // callback.
                return false;
            }

            boolean isLocationOn = LocationUtil.isLocationEnabled();
            AppLog.logInfo("heosBLE", String.format(Locale.US, "checkConditions: location services = %s", isLocationOn));
            if (!isLocationOn) {
                showLocationOffStep();
                return false;
            }
        }

        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.S)) {
            boolean granted = true;
            for (String perm : getBluetoothPermissions()) {
                if (ContextCompat.checkSelfPermission(ContextRegistry.getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (!granted) {
                // The first callback shows progress and later calls advanceStep, which repeats
                // these checks while the entry step is on top. The other two callbacks push the
                // Bluetooth-permission-required dialog.
                requestBluetoothPermission(
                        new Runnable() {
                            @Override
                            public void run() {
                                waitForBluetoothPermission();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                showBluetoothPermissionRequired();
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                showBluetoothPermissionRequired();
                            }
                        }
                );
                return false;
            }
        }

        if (!BluetoothStateMonitor.isBluetoothEnabled()) {
            AppLog.logInfo("heosBLE", "checkConditions: Bluetooth radio = OFF");
            showBluetoothOffStep();
            return false;
        }

        AppLog.logInfo("heosBLE", "checkConditions: All good");
        return true;
    }


    private BleManager getBleManager() {
        return this.bleManager;
    }

    /**
     * Base not-found page with two messages and the failure image. Callers add the options, flags
     * and actions.
     */
    private SetupPart.ChoiceConfig createErrorPage() {
        SetupPart.ChoiceConfig cfg = new SetupPart.ChoiceConfig();
        cfg.messages = new ArrayList<>();
        cfg.messages.add(ResourceHelper.getString(R.string.ble_device_not_found));
        cfg.messages.add(String.format(Locale.getDefault(), ResourceHelper.getString(R.string.ble_connection_error_message2), getModelName()));
        cfg.image = getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL);
        return cfg;
    }

    /**
     * Page for the first scan timeout. Its Continue option opens a reset screen: Try again returns
     * to the power-on confirmation, and skip lists the other connection methods.
     */
    private SetupPart.ChoiceConfig createFallbackPage() {
        SetupPart.ChoiceConfig cfg = createErrorPage();
        cfg.options = new ArrayList<>();
        cfg.options.add(ResourceHelper.getString(R.string.continu_e));
        cfg.flags = new ArrayList<>();
        cfg.flags.add(Boolean.TRUE);
        cfg.actions = new ArrayList<>();

        cfg.actions.add(new Runnable() {
            @Override
            public void run() {
                pushStep(new SetupPart.ResetStep() {

                    @Override
                    public String[] getButtonLabels() {
                        return new String[] { ResourceHelper.getString(R.string.try_again) };
                    }

                    @Override
                    public String getSubtitle() {
                        return ResourceHelper.getString(R.string.select_a_different_connection_method2);
                    }

                    @Override
                    public String getResetTitle() {
                        return ResourceHelper.getString(R.string.ble_device_not_found);
                    }

                    @Override
                    public String getName() {
                        return "ble.stepReset.13-4";
                    }

                    @Override
                    public String[] getMessages() {
                        String firstLine;
                        String secondLine;
                        if (isFrontPanelModel()) {
                            firstLine = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.reset_your_device_message_front_panel), getModelName());
                            secondLine = ResourceHelper.getString(R.string.reset_ble_msg2_front_panel);
                        } else {
                            firstLine = ResourceHelper.getString(R.string.reset_your_device_message1);
                            secondLine = ResourceHelper.getString(R.string.reset_ble_msg2);
                        }
                        return new String[] {
                                getResetTitle(),
                                firstLine,
                                secondLine
                        };
                    }

                    @Override
                    public void onSkip() {
                        pushStep(new SetupPart.FallbackStep(false) {
                            @Override
                            public String getName() {
                                return "BLESetup:Fallbacks";
                            }
                        });
                    }

                    // Pops until an AmberWaitStep is on top, which relies on ConfirmLedStep being
                    // lower in the stack. Advancing from there repeats the connect-button, LED and
                    // scan screens.
                    @Override
                    public void onNext() {
                        do {
                            popStep();
                        } while (!(currentStep() instanceof SetupPart.AmberWaitStep));
                    }
                });
            }
        });

        return cfg;
    }

    /**
     * Page for later scan timeouts, write and Wi-Fi failures and the join timeout. Its Continue
     * option opens a reset screen whose Next resumes setup.
     */
    private SetupPart.ChoiceConfig createResetErrorPage() {
        SetupPart.ChoiceConfig config = createErrorPage();
        config.options = new ArrayList<>();
        config.options.add(ResourceHelper.getString(R.string.continu_e));
        config.flags = new ArrayList<>();
        config.flags.add(Boolean.TRUE);
        config.actions = new ArrayList<>();
        config.actions.add(new Runnable() {
            @Override
            public void run() {
                pushStep(new SetupPart.ResetStep() {

                    @Override
                    public String getResetTitle() {
                        return ResourceHelper.getString(R.string.ble_device_not_found);
                    }

                    @Override
                    public String getName() {
                        return "ble.stepReset.13-4";
                    }

                    @Override
                    public void onNext() {
                        resumeSetup();
                    }
                });
            }
        });
        return config;
    }

    /**
     * Package-visible so BluetoothPermissionRequiredStep can switch to the access-denied dialog.
     */
    final void showBluetoothPermissionStep() {
        pushStep(new BluetoothAccessDeniedBleStep(this));
    }

    private void showBluetoothPermissionRequired() {
        pushStep(new BluetoothPermissionRequiredStep(this));
    }

    private void showBluetoothOffStep() {
        pushStep(new BluetoothOffStepImpl());
    }

    private void showErrorStep(SetupPart.ChoiceConfig config) {
        pushStep(new ErrorStep(config));
    }

    /**
     * Called by LocationServicesRequiredStep when the user skips enabling location services.
     */
    final void showLocationServicesStep() {
        pushStep(new LocationDeniedFallbackStep(this));
    }

    /**
     * Called by LocationPermissionStep when the user skips granting the permission.
     */
    final void showLocationPermissionStep() {
        pushStep(new LocationDeniedPermissionStep(this));
    }

    /**
     * The name is fully qualified because the simple name would resolve to the inherited
     * SetupPart.LocationPermissionStep rather than this package's subclass.
     */
    private void showLocationDeniedStep() {
        pushStep(new com.velrofen.heos.control.ui.settings.wizard.ble.LocationPermissionStep(this));
    }

    private void showLocationOffStep() {
        pushStep(new LocationServicesRequiredStep(this));
    }

    /**
     * Entered once every check passes. It pushes the power-on confirmation, starts the location
     * poll and swaps in a listener that logs BT_OFF_DURING and ends the flow if Bluetooth goes
     * off; location changes are left to the poll.
     */
    private void startLocationMonitor() {
        pushStep(new ConfirmLedStep(this));
        startLocationWatch();
        setPermissionListener(new PermissionStateListener() {
            @Override
            public void onPermissionChanged(boolean bluetoothStatus, boolean locationStatus) {
                if (!bluetoothStatus) {
                    logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.BT_OFF_DURING);
                    finishSetup(false);
                }
            }
        });
    }

    /**
     * Pushes the searching screen and arms a 20-second timeout, which onDeviceFound cancels. The
     * task runs on the Timer's own thread, so it stops the scan there and moves the UI work to the
     * main thread.
     */
    private void startScanTimer() {
        pushStep(new SearchingStep(scanAttempts));
        cancelTimer(timeoutTimer);
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelTimer(timeoutTimer);
                bleManager.stopScan();
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: on the first timeout, with scanAttempts at 0, it shows the
                        // fallback page with the SearchError title and then sets the count to 1.
                        // On a second timeout it logs BLE_EMPTY_SCAN, shows the reset page with
                        // the SetupFailed title and sets the count to 2.
                        if (scanAttempts == 0) {
                            showErrorStep(createFallbackPage());
                        } else {
                            logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.BLE_EMPTY_SCAN);
                            showErrorStep(createResetErrorPage());
                        }
                        if (scanAttempts > 0) {
                            ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_ErrorScreen_SetupFailed.getValue());
                        } else {
                            ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_ErrorScreen_SearchError.getValue());
                        }
                        scanAttempts++;
                    }
                });
            }
        }, 20000L);
    }

    private void showWirelessSetStep() {
        pushStep(new BleSetupPageStep());
    }

    /**
     * No-light path: logs LED_OFF and shows a reset screen whose Next ends the flow. The CANCEL
     * from finishSetup(true) is then skipped because this log already cleared the start time.
     */
    private void showPowerCheckStep() {
        logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_OFF);
        pushStep(new ResetExitStep(this));
    }

    /**
     * This method and setLedOnAlreadyConnected only log LED_ON and push no step.
     */
    private void setLedOn() {
        logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_ON);
    }

    private void setLedOnAlreadyConnected() {
        logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_ON);
    }

    private void showResetStep() {
        pushStep(new ResetToEntryStep(this));
    }

    private void showRedLedReset() {
        logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_RED);
        pushStep(new ResetFallbackStep(this));
    }

    private void showIdentifyLedStep() {
        pushStep(new IdentifyLedStep());
    }

    /**
     * Completes waitForBluetoothPermission: removes the progress indicator, then lets advanceStep
     * run the checks again.
     */
    private void onBluetoothPermissionWaitDone() {
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        advanceStep();
    }

    /**
     * Same test as in checkConditions, used by the permission dialog on resume. It returns true
     * when the permission list is empty.
     */
    private boolean hasBluetoothPermissions() {
        for (String perm : getBluetoothPermissions()) {
            if (ContextCompat.checkSelfPermission(ContextRegistry.getApplicationContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void waitForBluetoothPermission() {
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        UiThread.postOnMainDelayed(() -> onBluetoothPermissionWaitDone(), 3000L);
    }

    /**
     * Success path. It logs SUCCESS, queues a task that starts the chained naming wizard for the
     * new device with back and skip disabled, and sets the finish image. It then finishes and
     * removes this wizard and releases Bluetooth through cleanup.
     */
    private void onDeviceAdded(final int pid) {
        reportStatus(SetupResult.Result.SUCCESS);
        ComputeTask task = new ComputeTask() {
            @Override
            public int compute() {
                NameWizard.NameStep config = new NameWizard.NameStep(pid) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.add_device);
                    }

                    @Override
                    public boolean isSkippable() {
                        return false;
                    }

                    @Override
                    public boolean allowsNext() {
                        return true;
                    }

                    @Override
                    public boolean allowsBack() {
                        return false;
                    }
                };
                NameWizard wizard = WizardManager.findOrCreate(NameWizard.class);
                wizard.setAttachment(R.id.wizard_attachment_chained, Boolean.TRUE);
                wizard.start(config);
                return 2;
            }
        };
        ExitWizard.finishImage = getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS);
        chainTask(task);
        finish();
        WizardManager.removeWizard(this);
        cleanup();
    }

    /**
     * Accepts a device only when its session id equals the id written over BLE, ignoring case and
     * requiring a non-empty value. It then stops the join timeout, unregisters the host, clears
     * the device's id, records the firmware and connect time, and hands over to onDeviceAdded. Any
     * other device returns false and leaves the host registered.
     */
    private boolean connectToDevice(int pid) {
        final SoundbarDevice d = DeviceRegistry.getDevice(pid);
        if ((d != null) && TextFormat.equalsIgnoreCaseNonEmpty(d.getSessionId(), sessionId)) {
            awaitingWrite = false;
            cancelTimer(timeoutTimer);
            releaseSession();

            boolean success = d.setSessionId("");
            AppLog.logInfo("heosBLE", String.format(Locale.US, "%s.setSessionId(\"\")=%s", d, success));
            deviceSerial = d.getFirmwareVersion();
            AppLog.logInfo("heosBLE", String.format(Locale.US, "%s.CanDo(CAP_DEVICE_ORIENTATION)=%s", d,
                    d.hasCapability(ConfigDevice.Capabilities.CAP_DEVICE_ORIENTATION)));

            // Devices for which isHeosSub is true are not added as players.
            if (!d.isHeosSub()) {
                PlayerManager.addPlayer(pid);
            }

            connectedMillis = SystemClock.elapsedRealtime();
            onDeviceAdded(pid);
            return true;
        }
        return false;
    }

    /**
     * Reads the phone's Wi-Fi connection. With Wi-Fi off, wifiInfo keeps its previous value, which
     * is null on the first call. An empty SSID or BSSID shows a notice whose action ends setup
     * without a CANCEL entry, and the method returns false.
     */
    private boolean checkWifiState() {
        final WifiManager wm = (WifiManager) ContextRegistry.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if ((wm != null) && wm.isWifiEnabled()) {
            wifiInfo = wm.getConnectionInfo();
        }

        final String name = getSsid();
        final String bssid = getBssid();
        if (TextFormat.isEmpty(name) || TextFormat.isEmpty(bssid)) {
            String title = ResourceHelper.getString(R.string.add_device);
            String msg = ResourceHelper.getString(R.string.ble_ccannot_read_wifi);
            ErrorController.showError(new Notice(title, msg).setPrimaryAction(new ChainRegistry.ChainedRunnable() {
                @Override
                public void run() {
                    finishSetup(false);
                }
            }));
            return false;
        }

        AppLog.logInfo("heosBLE", String.format(Locale.US, "Network: %s:%s", name, bssid));
        return true;
    }

    private void reportStatus(SetupResult.Result result) {
        logSetupResult(result, null);
    }

    private void releaseSession() {
        HostProvider.unregisterHost(deviceHost);
        deviceHost = null;
    }

    /**
     * Swallows any exception, including the NullPointerException when no timer exists yet, so
     * callers can cancel without checking first.
     */
    private void cancelTimer(Timer timer) {
        try {
            timer.cancel();
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts at most one polling chain. Each tick first checks locationWatching, which cancel
     * clears, then either ends setup with LOCATION_OFF_DURING or reposts itself.
     */
    private void startLocationWatch() {
        if (!locationWatching) {
            locationWatching = true;
            UiThread.postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!locationWatching) {
                        return;
                    }
                    if (!LocationUtil.isLocationEnabled()) {
                        logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_OFF_DURING);
                        finishSetup(false);
                    } else {
                        UiThread.postOnMainDelayed(this, 1000L);
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Used after a bad passphrase: clears the BleManager status and sets the selected model back
     * to unknown, skipping either part when it is null.
     */
    final void resetSelectedModel() {
        BleManager mgr = getBleManager();
        if (mgr != null) {
            mgr.clearStatus();
        }
        ModelState m = getSelectedModel();
        if (m != null) {
            m.setDeviceModel(ConfigDevice.DeviceModel.DEVICE_UNKNOWN);
        }
    }

    /**
     * LED-state list for models without a front panel, in this order: booting, already connected,
     * not connected, then ready when hadLocation is true or the identify entry when it is false,
     * then red LED and no light.
     */
    final void addLedStates(ItemListPage page, boolean hadLocation) {
        page.addItem(showBootingState("ble.stepWaitBooting.13-1"));
        addAlreadyConnectedStep(page);
        page.addItem(showNotConnectedState("ble.stepReset.13-4"));

        if (hadLocation) {
            page.addItem(showReadyState());
        } else {
            addIdentifyLedStep(page);
        }

        addRedLedStep(page);
        addPowerCheckStep(page);
    }

    private void addPowerCheckStep(ItemListPage page) {
        page.addItem(showNoLightState("ble.stepCheckPower.13-3", () -> showPowerCheckStep()));
    }

    /**
     * Front-panel variant. It reads the flag in the opposite sense: ready when hadLocation is
     * false, identify when it is true. It also adds a text-only entry that logs LED_ON, and lists
     * already connected last.
     */
    final void addOledLedStep(ItemListPage page, boolean hadLocation) {
        page.addItem(showBootingState("ble.stepWaitBooting.13-1"));
        page.addItem(showNotConnectedState("ble.stepReset.13-4"));

        if (!hadLocation) {
            page.addItem(showReadyState());
        } else {
            addIdentifyLedStep(page);
        }

        addRedLedStep(page);

        page.addItem(showTextOnlyState("ble.stepIndicatorTextOledOnly(OLED.text.only)", () -> setLedOn()));

        addPowerCheckStep(page);
        addAlreadyConnectedStep(page);
    }

    private void addAlreadyConnectedStep(ItemListPage page) {
        page.addItem(showConnectedState("ble.stepAlreadyConnected", () -> setLedOnAlreadyConnected()));
    }

    /**
     * Returns an empty string when there is no model state.
     */
    public String getDiscoveredModel() {
        ModelState m = getSelectedModel();
        return m != null ? m.getSelection(ModelState.ModelStep.DISCOVERED_MODEL) : "";
    }

    /**
     * Forwards to the setup listener's onSetupCancelled when a listener is set.
     */
    @Override
    public void onReady() {
        if (setupListener != null) {
            setupListener.onSetupCancelled();
        }
    }

    public String getBssid() {
        return wifiInfo != null ? wifiInfo.getBSSID() : "";
    }

    public String getSsid() {
        return wifiInfo != null ? wifiInfo.getSSID() : "";
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    /**
     * Only cancelled=true logs CANCEL here. Callers passing false log their own FAIL reason first,
     * and that already cleared the start time.
     */
    @Override
    public void finishSetup(boolean cancelled) {
        if (cancelled) {
            logSetupResult(SetupResult.Result.CANCEL, null);
        }
        finish();
    }

    public String getSelectedModelName() {
        ModelState m = getSelectedModel();
        return m != null ? m.getSelection(ModelState.ModelStep.MODEL_SELECTED) : "";
    }

    /**
     * The synchronized block wakes the writer thread, which waits on this same object, whenever
     * the device reports it is not connected.
     */
    @Override
    public void onStatusChanged(BleManager.ActTlvStatus status, boolean connected) {
        AppLog.logInfo("heosBLE", String.format(Locale.US, "onWirelessStatus(%s)", status.name()));
        synchronized (this) {
            if (!connected) {
                awaitingWrite = false;
                notify();
            }
        }
        // SUCCESS and CONNECTING need no action and CONNECTED resets scanAttempts. A bad
        // passphrase closes the apply page and offers to go back, and any other status is treated
        // as a Wi-Fi failure.
        switch (status) {
            case ACT_TLV_STAT_SUCCESS:
            case ACT_TLV_STAT_SWP_CONNECTING:
                break;
            case ACT_TLV_STAT_SWP_CONNECTED:
                scanAttempts = 0;
                break;
            case ACT_TLV_STAT_SWP_BAD_PASSPHRASE:
                WizardStep s = currentStep();
                if (s instanceof BleSetupPageStep) {
                    ((BleSetupPageStep)s).cancelPage();
                }
                AppLog.logInfo("heosBLE", "Failed: user password was not good");
                awaitingWrite = false;
                cancelTimer(timeoutTimer);
                String title = ResourceHelper.getString(R.string.error_controller_local_easy_setup_password_title);
                String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.error_controller_local_easy_setup_password_message),
                        TextFormat.stripQuotes(getSsid()));
                Notice notice = new Notice(title, message);
                // PasswordFailedAction resets the model and pops one step, which returns from the
                // apply page to password entry when the apply page is on top.
                notice.setPrimaryAction(new PasswordFailedAction(this));
                ErrorController.showError(notice);
                break;
            default:
                awaitingWrite = false;
                logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.BLE_WIFI_ERR);
                showErrorStep(createResetErrorPage());
                ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_ErrorScreen_WifiError.getValue());
                break;
        }
    }

    public void showEnterPasswordStep() {
        pushStep(new WifiPasswordStep());
    }

    /**
     * Falls back from the discovered name to the selected model name to a default label. For
     * example, before any scan, with model X selected, it returns X.
     */
    @Override
    public String getModelName() {
        String m = getDiscoveredModel();
        if (TextFormat.isEmpty(m)) {
            m = getSelectedModelName();
        }
        if (TextFormat.isEmpty(m)) {
            m = ResourceHelper.getString(R.string.device_name_default);
        }
        return m;
    }

    /**
     * Logs CANCEL when the pop lands on the method entry step, unless the removed step was a
     * fallback list; logSetupResult ignores it when no run is pending.
     */
    @Override
    public boolean popStep() {
        WizardStep previous = currentStep();
        boolean success = super.popStep();
        if (currentStep() instanceof SetupPart.InstructionStep) {
            if (!(previous instanceof SetupPart.FallbackStep)) {
                logSetupResult(SetupResult.Result.CANCEL, null);
            }
        }
        return success;
    }

    /**
     * State machine keyed on the current step's type. Each case pushes the next step and returns;
     * step types with no case leave the stack as it is. Order: entry, power confirmation, connect
     * button, LED, searching, password, apply.
     */
    public void advanceStep() {
        WizardStep s = currentStep();
        if (s == null || (s instanceof SetupPart.LocationServicesStep) || (s instanceof SetupPart.InstructionStep)) {
            // Both checks must pass; a failing one has already pushed its own step or shown its
            // own notice.
            if (checkConditions() && checkWifiState()) {
                startLocationMonitor();
            }
            return;
        }
        if (s instanceof SetupPart.AmberWaitStep) {
            pushStep(new IdentifyConnectButtonStep());
            return;
        }
        if (s instanceof IdentifyConnectButtonStep) {
            pushStep(new IdentifyLedStep());
            return;
        }
        // The scan timer runs first so the searching screen is on top before the scan starts; the
        // timestamp and attempt count feed analytics.
        if (s instanceof IdentifyLedStep) {
            startScanTimer();
            bleManager.startScan();
            searchStartMillis = SystemClock.elapsedRealtime();
            connectAttempts++;
            return;
        }
        if (s instanceof SearchingStep) {
            showEnterPasswordStep();
            return;
        }
        if (s instanceof WifiPasswordStep) {
            showWirelessSetStep();
            // A new session id for each attempt, derived from the current time; it is written to
            // the device and later matched in connectToDevice.
            sessionId = TextFormat.md5(String.valueOf(System.currentTimeMillis()));
            // Sends the network credentials and the session id to the device, then applies them
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread; a null manager means cleanup has already run.
                    final BleManager mgr = getBleManager();
                    if (mgr == null) {
                        return;
                    }
                    // Each write runs only if the previous one succeeded, so writeSuccess ends
                    // false at the first failure. The order is SSID text, BSSID as hex, password,
                    // ping, session id, then standby.
                    final String name = TextFormat.stripQuotes(getSsid());
                    boolean writeSuccess = mgr.writeAsciiText(name);
                    AppLog.logInfo("heosBLE", String.format(Locale.US, "writeSSID(%s)=%s", name, writeSuccess));
                    if (writeSuccess) {
                        String bssid = TextFormat.stripQuotes(getBssid());
                        writeSuccess = mgr.writeHexString(bssid);
                        AppLog.logInfo("heosBLE", String.format(Locale.US, "writeBSSID(%s)=%s", bssid, writeSuccess));
                        if (writeSuccess) {
                            String password = getWifiPassword();
                            writeSuccess = mgr.writeSecondaryText(password);
                            AppLog.logInfo("heosBLE", String.format(Locale.US, "writePassword(********)=%s", writeSuccess));
                            if (writeSuccess) {
                                writeSuccess = mgr.sendPing();
                                AppLog.logInfo("heosBLE", String.format(Locale.US, "writeSecurity(default)=%s", writeSuccess));
                                if (writeSuccess) {
                                    writeSuccess = mgr.writeTextValue(sessionId);
                                    AppLog.logInfo("heosBLE", String.format(Locale.US, "writeSessionId(%s)=%s", sessionId, writeSuccess));
                                    if (writeSuccess) {
                                        // Set before sendStandby, so a disconnected status
                                        // arriving during or after it clears the flag and ends the
                                        // wait early.
                                        awaitingWrite = true;
                                        writeSuccess = mgr.sendStandby();
                                        AppLog.logInfo("heosBLE", String.format(Locale.US, "apply()=%s", writeSuccess));
                                        if (writeSuccess) {
                                            synchronized (BleSetupFlow.this) {
                                                try {
                                                    // Waits up to 4000 ms on this flow's monitor, and
                                                    // onStatusChanged notifies it on a disconnected
                                                    // status. If the flag is still set afterwards, a
                                                    // status update is requested.
                                                    BleSetupFlow.this.wait(4000L);
                                                } catch (Exception ignored) {
                                                }
                                                if (awaitingWrite) {
                                                    mgr.requestStatusUpdate();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A final copy for the main-thread runnable.
                    final boolean writeFailed = !writeSuccess;
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the UI work if cleanup ran while the writes were in progress.
                            if (getBleManager() == null) {
                                return;
                            }
                            if (writeFailed) {
                                AppLog.logInfo("heosBLE", "Failed to write into device");
                                logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.BLE_WIFI_ERR);
                                showErrorStep(createResetErrorPage());
                                ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_ErrorScreen_CommError.getValue());
                            } else {
                                // Marks the start of the join window for analytics and arms a
                                // 90-second timeout. If no matching device appears in time, it
                                // unregisters the host, logs TIMEOUT and shows the reset page.
                                writeDoneMillis = SystemClock.elapsedRealtime();
                                cancelTimer(timeoutTimer);
                                timeoutTimer = new Timer();
                                timeoutTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        AppLog.logInfo("heosBLE", "Failed: timeout");
                                        awaitingWrite = false;
                                        cancelTimer(timeoutTimer);
                                        HostProvider.unregisterHost(deviceHost);
                                        deviceHost = null;
                                        UiThread.postOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.TIMEOUT);
                                                showErrorStep(createResetErrorPage());
                                            }
                                        });
                                    }
                                }, 90000L);
                                // The host is registered after the timer, so a match in
                                // connectToDevice can cancel that timer.
                                deviceHost = new DeviceHost();
                                HostProvider.registerHost(deviceHost);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Scan hit: stops the 20-second timeout and records the model and name on the selection state.
     * It then resets scanAttempts, notifies the setup listener and connects.
     */
    @Override
    public void onDeviceFound(ConfigDevice.DeviceModel model, String name) {
        cancelTimer(timeoutTimer);
        ModelState m = this.getSelectedModel();
        if (m != null) {
            m.setDeviceModel(model);
            m.setSelection(ModelState.ModelStep.DISCOVERED_MODEL, name);
        }
        scanAttempts = 0;
        deviceFoundMillis = SystemClock.elapsedRealtime();
        if (setupListener != null) {
            setupListener.onSetupReady();
        }
        bleManager.connect();
    }

    public void reloadWizard() {
        restart();
    }

    /**
     * Detaches the Bluetooth state listener, ends the location poll, unregisters the host, clears
     * the wait flag and cancels the timer before the base cancel.
     */
    @Override
    public void cancel() {
        BluetoothStateMonitor.setListener(null);
        locationWatching = false;
        releaseSession();
        awaitingWrite = false;
        cancelTimer(timeoutTimer);
        super.cancel();
    }

    /**
     * Sends at most one result per run: it does nothing while setupStartMillis is 0 and sets it
     * back to 0 after sending. Start and end times are whole seconds, and durations are
     * fractional; for example, writeDone 10,000 and connected 25,500 give 15.5.
     */
    public void logSetupResult(SetupResult.Result result, SetupResult.SetupFailureReason reason) {
        if (setupStartMillis <= 0L) {
            AppLog.logInfo("heosBLE", "Skip analytics as setup method was not started.");
            return;
        }
        final int startTime = (int) (setupStartMillis / 1000L);
        final int endTime = (int) (System.currentTimeMillis() / 1000L);
        final BleAddDeviceEvent event = new BleAddDeviceEvent(result);
        event.setTimes(startTime, endTime);
        if ((connectedMillis > 0L) && (writeDoneMillis > 0L)) {
            event.setScanTime((connectedMillis - writeDoneMillis) / 1000.0d);
        }
        if ((deviceFoundMillis > 0L) && (searchStartMillis > 0L)) {
            event.setDiscoveryTime((deviceFoundMillis - searchStartMillis) / 1000.0d);
        }
        // Any count above 1 is reported as 2, so three scans still report 2.
        event.setScanCount(connectAttempts > 1 ? 2 : 1);
        event.setFailedReason(reason);
        event.setSelectedModel(getSelectedModelName());
        event.setModel(getDiscoveredModel());
        if (!TextFormat.isEmpty(deviceSerial)) {
            event.setFirmware(deviceSerial);
        }
        event.setDiscoverySessionId(AppPreferences.getDiscoverySessionId());
        event.setDiscoverySessionNumber(AppPreferences.getDiscoverySessionNum());
        Analytics.send(ContextRegistry.getApplicationContext(), event.getEventType(), event);
        setupStartMillis = 0L;
    }

    /**
     * Treated as a communication error only when the manager has no status yet and the location
     * poll is running, that is, after the power-on step.
     */
    @Override
    public void onDisconnect() {
        awaitingWrite = false;
        if ((bleManager != null) && bleManager.hasNoStatus()) {
            if (locationWatching) {
                logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.BLE_COMM_ERR);
                showErrorStep(createResetErrorPage());
                ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_ErrorScreen_CommError.getValue());
            }
        }
    }

    public void setSetupListener(BleSetupListener listener) {
        setupListener = listener;
    }

    /**
     * Registers the shared state listener; cancel detaches it by passing null.
     */
    @Override
    public void initialize() {
        super.initialize();
        if (wirelessListener == null) {
            wirelessListener = new WirelessStateListener();
        }
        BluetoothStateMonitor.setListener(wirelessListener);
    }

    public void setPermissionListener(PermissionStateListener listener) {
        permissionListener = listener;
    }

    public void setWifiPassword(String password) {
        wifiPassword = password;
    }

    /**
     * Entry point: resets the scan count and pushes the method entry step, passing whether model
     * selection is active.
     */
    public void startSelection() {
        connectAttempts = 0;
        pushStep(new MethodEntryStep(this, SelectModelFlow.isSelectModelActive()));
    }

    /**
     * Final teardown: unregisters the host, drops the listeners and releases Bluetooth. Afterwards
     * getBleManager returns null, which the writer thread and its callback check.
     */
    @Override
    public void cleanup() {
        HostProvider.unregisterHost(deviceHost);
        deviceHost = null;
        setPermissionListener(null);
        wirelessListener = null;
        if (bleManager != null) {
            bleManager.setListener(null);
            bleManager.releaseBluetooth();
            bleManager = null;
        }
        super.cleanup();
    }

    /**
     * The same value is given to the password view as its wizard step bit.
     */
    @Override
    public int getWizardOwnerId() {
        return 524288;
    }

    /**
     * Forwards Bluetooth and location changes to the current permissionListener and drops them
     * when there is none.
     */
    private class WirelessStateListener implements BluetoothStateMonitor.BluetoothStateListener {
        @Override
        public void onBluetoothStateChanged(boolean bluetoothEnable, boolean locationEnable) {
            if (permissionListener != null) {
                permissionListener.onPermissionChanged(bluetoothEnable, locationEnable);
            }
        }
    }

    public interface PermissionStateListener {
        void onPermissionChanged(boolean bluetoothStatus, boolean locationStatus);
    }
}
