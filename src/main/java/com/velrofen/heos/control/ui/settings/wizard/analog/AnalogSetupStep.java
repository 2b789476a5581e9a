/*
 * Runs the cable-based device setup wizard: setup commands are played to the device through the
 * audio jack, and the wizard then waits for the device to show up in the device registry. Steps
 * are pushed and popped on the SetupPart stack. initialize creates the playback controller, takes
 * audio focus and registers the cable and two-way feedback listeners, and cancel undoes all of
 * this. The flow runs cable check, volume, LED confirmation, press-connect, password, then
 * tryJoin, which plays a SetCommand with the Wi-Fi credentials and starts a two-stage 30 s timer.
 * A registry match on the controller's command id leads to naming, while timeouts, Wi-Fi errors
 * and cable loss lead to error steps.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrelor.bridge.IActAnalogRespParserObserver;
import com.velrofen.heos.control.analog.AnalogPlayback;
import com.velrofen.heos.control.analog.AnalogTwoWayLink;
import com.velrofen.heos.control.analog.PingCommand;
import com.velrofen.heos.control.analog.DoneCommand;
import com.velrofen.heos.control.analog.SetCommand;
import com.velrofen.heos.control.ui.settings.wizard.common.SetupPresenter;
import com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlow;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsEvent;
import analytics.AddDeviceMethodEvent;
import analytics.AnalyticsScreen;
import analytics.AnaAddDeviceEvent;
import analytics.SetupResult;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.CapabilityProvider;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;
import app.ui.item.IconItem;
import com.velrofen.heos.control.ui.settings.wizard.ble.BlePasswordStep;
import app.styles.LocationUtil;
import app.wizard.SlotState;
import app.pages.BasePage;
import app.setup.ComputeTask;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.analytics.Analytics;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.DolbyAudioManager;
import app.util.HeadsetMonitor;
import app.util.InterruptManager;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import setupflow.SetupPart;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import app.devices.SoundbarDevice;

/**
 * Inner steps are non-static, so they read and change this instance's fields directly. The helper
 * step files reach it through an owner field and build inner-class instances with
 * owner.super(...).
 */
public class AnalogSetupStep extends SetupPart {

    /**
     * Visitor passed to DeviceRegistry.forEachDevice by the discovery task; it asks
     * onCandidateFound about each device and records whether any matched.
     */
    private class DiscoveryCollector extends BasePage<SoundbarDevice> {
        private boolean found;

        public boolean isFound() {
            return found;
        }

        @Override
        public void handle(SoundbarDevice item) {
            // After a match, found latches true and stop() is called; a later device that does not
            // match cannot clear it.
            if (AnalogSetupStep.this.onCandidateFound(item)) {
                found = true;
                stop();
            }
        }
    }

    /**
     * Restarts the add-device flow after the wizard has closed. cleanup posts it 1.5 s after
     * finish, and it hands the earlier ModelState to the new instance as an argument.
     */
    public static class ResetAction implements Runnable {
        private final ModelState modelState;

        public ResetAction(ModelState modelState) {
            this.modelState = modelState;
        }

        @Override
        public void run() {
            // Dismisses the progress indicator raised under CLOSE_DONE by cleanup before it
            // posted this action.
            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
            // finish has already removed this wizard from WizardManager, so findOrCreate may
            // return a fresh instance; goAddDevice reopens it at the method entry screen.
            AnalogSetupStep self = WizardManager.findOrCreate(AnalogSetupStep.class);
            self.putArgument(R.id.attachment_model_info, modelState);
            self.goAddDevice();
        }
    }

    static {
        // Runs once per class load, so the shared static password is cleared on NETWORK_DOWN
        // whether or not a wizard is open.
        InterruptManager.addListener(new PasswordResetListener());
    }

    /**
     * Pushed when two-way feedback reports a connection while PressConnectStep or IdentifyStep is
     * current. Next goes to the shared passwordStep, the secondary button cancels with a CANCEL
     * report, and the primary button does nothing.
     */
    private class FoundStep extends WizardStep {

        @Override
        public void enter() {
            ViewHandlerProvider.pushView(new StepDialog() {

                @Override
                public Drawable getImage() {
                    return AnalogSetupStep.this.getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_GREEN_ICON_SUCCESS);
                }

                @Override
                public String[] getMessages() {
                    String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.ble_searching_found_modelname), AnalogSetupStep.this.getModelName());
                    return new String[]{message};
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public void onPrimaryPressed() {
                }

                @Override
                public void onSecondaryPressed() {
                    AnalogSetupStep.this.finishSetup(true);
                }

                @Override
                public void onButtonPressed(int index) {
                    AnalogSetupStep.this.pushStep(passwordStep);
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }
            });
        }

        @Override
        public String getName() {
            return "Analog.step2WayFound";
        }
    }

    /**
     * Asks the user to unplug the cable, and subclasses decide in onCableRemoved what follows.
     * getMessage can put a leading line above the standard text; showError uses it for its first
     * message. The cable-loss listener in initialize ignores this step, so unplugging here does
     * not cancel setup.
     */
    private abstract class RemoveCableStep extends WizardStep {

        @Override
        public void enter() {
            ViewHandlerProvider.pushView(new StepDialog() {

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public SlotState getAnimationData() {
                    return new SlotState(R.raw.setup_audio_cable_out, true);
                }

                @Override
                public String[] getMessages() {
                    String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup_disconnect_cable_msg), AnalogSetupStep.this.getModelName());

                    return new String[]{RemoveCableStep.this.getMessage(), message};
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public void onButtonPressed(int index) {
                    RemoveCableStep.this.onCableRemoved();
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }

                @Override
                public void onPrimaryPressed() {
                }

                @Override
                public void onSecondaryPressed() {
                    AnalogSetupStep.this.finishSetup(true);
                }
            });
        }

        /**
         * The default empty string still takes the first slot of the messages array; overrides
         * replace it.
         */
        public String getMessage() {
            return "";
        }

        public abstract void onCableRemoved();

        @Override
        public String getName() {
            return "Analog.stepRemoveCable";
        }
    }

    /**
     * Reset help reached after the cable is out. Like RemoveCableStep, it is exempt from the
     * cable-loss cancel, and each subclass supplies onNext and sometimes a subtitle.
     */
    private abstract class CableResetStep extends ResetStep {

        private CableResetStep() {
            super();
        }

        @Override
        public String getName() {
            return "Analog.stepReset";
        }
    }

    /**
     * One-way confirmation reached from PressConnectStep's Next: the user checks the front LED and
     * continues to the password step. Primary goes back, and the bottom message opens LED
     * troubleshooting.
     */
    private class IdentifyStep extends WizardStep {

        @Override
        public void enter() {
            ViewHandlerProvider.pushView(new StepDialog() {

                @Override
                public Drawable getImage() {
                    return AnalogSetupStep.this.getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SOLID);
                }

                @Override
                public String[] getMessages() {
                    return new String[]{ResourceHelper.getString(R.string.analog_verify_connection2)};
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public void onPrimaryPressed() {
                    AnalogSetupStep.this.goBack();
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(R.string.analog_verify_revert_button_text);
                }

                @Override
                public void onBottomMessagePressed() {
                    // Pushes an LED-state list that includes solid amber (hasAmber true); that
                    // item unwinds back to the amber wait step.
                    AnalogSetupStep.this.pushStep(new CloseStep() {

                        @Override
                        public void configureDialog(SetupPresenter dialog) {
                            AnalogSetupStep.this.addLedStates(dialog, true);
                        }

                        @Override
                        public String getName() {
                            return "Analog.stepLedStates.withAmber";
                        }
                    });
                }

                @Override
                public void onSecondaryPressed() {
                    AnalogSetupStep.this.finishSetup(true);
                }

                @Override
                public void onButtonPressed(int index) {
                    AnalogSetupStep.this.pushStep(passwordStep);
                }
            });
        }

        @Override
        public String getName() {
            return "ble.StepIdentify2.screen3c";
        }
    }

    /**
     * Asks the user to press the device's connect button. Next assumes one-way mode and goes to
     * IdentifyStep, while a two-way onConnected callback during this step jumps to FoundStep
     * instead.
     */
    private class PressConnectStep extends WizardStep {

        @Override
        public void enter() {

            // clientLink is non-null only after registerClient has run, for example on a later
            // visit; initialize is skipped when the link reports it is already instantiated.
            if (clientLink != null) {
                if (!clientLink.isInstantiated()) {
                    clientLink.initialize();
                }
            }

            ViewHandlerProvider.pushView(new StepDialog() {

                @Override
                public Drawable getImage() {
                    return AnalogSetupStep.this.getDrawableResource(ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT);
                }

                @Override
                public ImageView.ScaleType getScaleType() {
                    return ImageView.ScaleType.CENTER_INSIDE;
                }

                @Override
                public SlotState getAnimationData() {
                    return AnalogSetupStep.this.getRawAnimation(ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT, false);
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(R.string.cant_find_connect_button);
                }

                @Override
                public String[] getMessages() {

                    return new String[]{ResourceHelper.getString(R.string.ble_identify1_message2)};
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public void onPrimaryPressed() {
                    AnalogSetupStep.this.goBack();
                }

                // Reaching Next here means no two-way connection has moved the user on, so the
                // one-way path continues with IdentifyStep.
                @Override
                public void onButtonPressed(int index) {
                    AppLog.logInfo("Analog", "1-way is ON");
                    AnalogSetupStep.this.pushStep(new IdentifyStep());
                }

                @Override
                public void onBottomMessagePressed() {
                    AnalogSetupStep.this.pushStep(new ConnectButtonStep() {
                        @Override
                        public String getName() {
                            return "Analog.StepWhereConnectButton";
                        }
                    });
                }

                @Override
                public void onSecondaryPressed() {
                    AnalogSetupStep.this.finishSetup(true);
                }

                @Override
                public int getSideGap() {
                    return 0;
                }
            });
        }

        @Override
        public String getName() {
            return "Analog:pressConnect";
        }
    }

    /**
     * Waiting screen pushed by tryJoin while the discovery timer runs. Its texts and whether it
     * offers sign-in depend on the two-way link state each time they are requested.
     */
    private class JoinStep extends WizardStep {

        @Override
        public void enter() {
            ViewHandlerProvider.pushView(new DeviceJoinView.DeviceJoinState() {
                @Override
                public String getMessage(int step) {
                    if (AnalogTwoWayLink.isConnected()) {
                        switch (step) {
                            case 0:
                                return ResourceHelper.getString(R.string.analog_device_join_message_1);
                            case 1:
                                return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.analog_device_join_message_2b), AnalogSetupStep.this.getModelName());
                            default:
                                return ResourceHelper.getString(R.string.analog_device_join_message_3);
                        }
                    } else {
                        switch (step) {
                            case 0:
                                return ResourceHelper.getString(R.string.cableless_setting_message_1);
                            case 1:
                                return ResourceHelper.getString(R.string.cableless_setting_message_2);
                            default:
                                return ResourceHelper.getString(R.string.cableless_setting_message_3);
                        }
                    }
                }

                // Only when there is no two-way feedback does the user get the sign-in option,
                // which abandons the wait.
                @Override
                public boolean needsSignIn() {
                    return !AnalogTwoWayLink.isConnected();
                }

                @Override
                public void signIn() {
                    // The monitor and timer are stopped before going back, so a late registry
                    // event or timeout cannot act after the user has left the join screen.
                    HostProvider.unregisterHost(joinMonitor);
                    AnalogSetupStep.this.cancelTimeout();
                    AnalogSetupStep.this.goBack();
                }

                @Override
                public void skip() {
                    AnalogSetupStep.this.finishSetup(true);
                }
            });
        }

        @Override
        public String getName() {
            return "Analog:join";
        }
    }

    /**
     * Receives feedback from the two-way audio link; both callbacks post to the UI thread before
     * touching wizard state. It is added in initialize and removed in cancel or in pause's
     * teardown branch.
     */
    private class WirelessProfileObserver implements AnalogTwoWayLink.FeedbackListener {
        /**
         * Last result acted on; an immediate repeat of the same value is dropped.
         */
        private IActAnalogRespParserObserver.TSetWirelessProfileResult lastResult;
        /**
         * True once the device reports connecting or connected, so a later IDLE does not start
         * another join; every failure result clears it.
         */
        private boolean connecting;

        @Override
        public void onConnected(String wifiSsid, String wifiBssid) {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    WizardStep step = AnalogSetupStep.this.currentStep();
                    // Feedback that arrives on any other step is ignored, so a late connection
                    // report cannot interrupt the password, join or error screens.
                    if (step instanceof PressConnectStep || (step instanceof IdentifyStep)) {
                        AnalogSetupStep.this.registerClient();
                        AppLog.logInfo("Analog", "2-way is ON");
                        // Marks the two-way path for analytics; pressConnect sets 1 for the
                        // one-way path.
                        connectMode = 2;
                        AnalogSetupStep.this.pushStep(new FoundStep());
                    }
                }
            });
        }

        @Override
        public void onWirelessProfileResult(final IActAnalogRespParserObserver.TSetWirelessProfileResult result) {
            // Feedback may arrive off the main thread, so the result is handled on the UI thread.
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
            // The result is an enum, so this identity check drops consecutive duplicates: IDLE,
            // IDLE, CONNECTING acts on IDLE once and then on CONNECTING.
            if (lastResult == result)
                return;

            lastResult = result;

            switch (result) {
                case SWP_RES_CONNECTING:
                case SWP_RES_CONNECTED:
                    connecting = true;
                    break;
                // IDLE while discovering and before any connecting report means the device has not
                // started joining, so tryJoin plays the SetCommand again and restarts the 30 s
                // timer. joinTimeMillis is not updated by this path.
                case SWP_RES_IDLE:
                    if (!connecting && AnalogSetupStep.this.isDiscovering()) {
                        AnalogSetupStep.this.tryJoin();
                    }
                    break;
                // Each failure case acts only while discovering, and it cancels the timer first so
                // the timeout error cannot stack on top. A wrong password sends no analytics; its
                // OK button goes back one step instead of starting the cable-reset error flow.
                case SWP_RES_BAD_PASSPHRASE:
                    connecting = false;
                    if (AnalogSetupStep.this.isDiscovering()) {
                        AnalogSetupStep.this.cancelTimeout();
                        ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_local_easy_setup_password_title), String.format(ResourceHelper.getString(R.string.error_controller_local_easy_setup_password_message), AnalogSetupStep.this.getSsid())).addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {

                            @Override
                            public void onSelected() {
                                AnalogSetupStep.this.goBack();
                            }

                        }, AlertButton.ButtonType.POSITIVE)));
                    }
                    break;
                // Access point not found is reported as WIFI_ERR_AP and shown through showError
                // with the cable-removal path.
                case SWP_RES_AP_NOT_FOUND:
                    connecting = false;
                    if (AnalogSetupStep.this.isDiscovering()) {
                        AnalogSetupStep.this.cancelTimeout();
                        AnalogSetupStep.this.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.WIFI_ERR_AP);
                        AnalogSetupStep.this.showError(new String[]{ResourceHelper.getString(R.string.wired_setup_faied), ResourceHelper.getString(R.string.error_controller_local_easy_setup_range_message)}, true);
                    }
                    break;
                // IP timeout and zeroconf results share WIFI_ERR_IP and the IP error text.
                case SWP_RES_IP_TIMEOUT:
                case SWP_RES_ZEROCONF:
                    connecting = false;
                    if (AnalogSetupStep.this.isDiscovering()) {
                        AnalogSetupStep.this.cancelTimeout();
                        AnalogSetupStep.this.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.WIFI_ERR_IP);
                        AnalogSetupStep.this.showError(new String[]{ResourceHelper.getString(R.string.wired_setup_faied), ResourceHelper.getString(R.string.error_controller_local_easy_setup_ip_message)}, true);
                    }
                    break;
                // Any other result, including values added later, counts as WIFI_ERR_GENERIC.
                default:
                    connecting = false;
                    if (AnalogSetupStep.this.isDiscovering()) {
                        AnalogSetupStep.this.cancelTimeout();
                        AnalogSetupStep.this.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.WIFI_ERR_GENERIC);
                        AnalogSetupStep.this.showError(new String[]{ResourceHelper.getString(R.string.wired_setup_faied), ResourceHelper.getString(R.string.error_controller_local_easy_setup_generic_message)}, true);
                    }
                    break;
            }
                }
            });
        }
    }

    /**
     * Single shared password screen for FoundStep and IdentifyStep, so both paths push the same
     * step object.
     */
    private final WizardStep passwordStep = new WizardStep() {
        @Override
        public void enter() {
            ViewHandlerProvider.pushView(new BlePasswordStep() {
                @Override
                public boolean hasPrevious() {
                    return true;
                }

                @Override
                public void showPrevious() {
                    // Back from the password screen goes through onJoinRequested: in two-way mode
                    // the wizard closes and restarts through ResetAction, otherwise it is a plain
                    // goBack.
                    AnalogSetupStep.this.onJoinRequested();
                }

                @Override
                public void onCancel() {
                    AnalogSetupStep.this.finishSetup(true);
                }

                @Override
                public String getSsid() {
                    return AnalogSetupStep.this.getSsid();
                }

                @Override
                public int getWizardStepBit() {
                    return AnalogSetupStep.this.getWizardOwnerId();
                }

                @Override
                public String getPassword() {
                    return AnalogSetupStep.getPassword();
                }

                @Override
                public boolean isPasswordValid(String password) {
                    // Any password, including an empty one, passes here; tryJoin decides through
                    // SetCommand.setSecurityKey whether it can be sent.
                    return true;
                }

                @Override
                public void applyPassword(String password) {
                    AnalogSetupStep.setPassword(password);

                    // joinTimeMillis is set only when tryJoin started a join, so the discovery
                    // time in analytics is measured from the last accepted password.
                    boolean joined = AnalogSetupStep.this.tryJoin();
                    AppLog.logInfo("Analog", String.format(Locale.US, "Join()=%s", joined));
                    if (joined) {
                        joinTimeMillis = SystemClock.elapsedRealtime();
                    }
                }

                public boolean isSkippable() {
                    return true;
                }
            });
        }

        @Override
        public String getName() {
            return "Analog:password";
        }

    };
    /**
     * Device-registry listener active between tryJoin and a match, a timeout or sign-in. Each
     * event's device is checked against the command id, and unrelated devices make
     * onCandidateFound return false with no changes.
     */
    private final CapabilityProvider joinMonitor = new CapabilityProvider() {
        @Override
        public int getEventMask() {
            // A bitwise OR of the two event values gives one mask covering both config events.
            return EventType.CONFIG_IN.getValue() | EventType.CONFIG_DISCOVERY_CHANGE.getValue();
        }

        @Override
        public void handleEvent(int id, EventType type) {
            // Id 0 is skipped. Any other id is looked up, and a null result is also rejected by
            // onCandidateFound.
            if (id != 0) {
                AnalogSetupStep.this.onCandidateFound(DeviceRegistry.getDevice(id));
            }
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getName() {
            return "Analog.join player monitor";
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }
    };
    /**
     * Created by registerClient once two-way feedback connects; cancel shuts it down and clears
     * it.
     */
    private DolbyAudioManager clientLink = null;
    /**
     * Set only when onClientConnected turned processing off, so cancel knows to turn it back on
     * before shutdown.
     */
    private boolean clientConnected;
    /**
     * Created in initialize and removed in cancel; it cancels setup if the cable is pulled during
     * the active phase.
     */
    private HeadsetMonitor.HeadsetListener cableStatusListener;
    /**
     * apBssid and ssid are filled by readWifiInfo when pressConnect runs. They are static, so
     * every instance and every SetCommand sees the last values read.
     */
    private static String apBssid = "";
    private static String ssid = "";
    /**
     * Created in initialize; removed from AnalogTwoWayLink in cancel and in pause's teardown
     * branch.
     */
    WirelessProfileObserver wirelessProfileObserver;
    /**
     * Pending restart posted by cleanup after finish; it is set on cable loss and by
     * onJoinRequested in two-way mode.
     */
    private ResetAction resetAction;
    /**
     * Registry id of the matched device, set in onCandidateFound and passed to the naming wizard;
     * cancel resets it to 0.
     */
    private int selectedModelId;
    /**
     * Plays the setup commands. It is created in initialize and released and nulled by cancel or
     * pause, which is why most callers check it for null.
     */
    private AnalogPlayback analogController;
    /**
     * Non-null exactly while a discovery or timeout task is pending; isDiscovering reads it, and
     * cancelTimeout both cancels and clears it.
     */
    private Timer timeoutTimer;
    /**
     * Connection way sent with analytics: 0 before any press-connect, 1 after pressConnect, and 2
     * after two-way feedback connects.
     */
    private int connectMode;
    private long joinTimeMillis;    // local timestamp for when join was initiated
    private long candidateTimeMillis; // local timestamp for when candidate was discovered
    /**
     * Logs a readable label and forwards every focus change to the playback controller; unknown
     * codes are logged with an empty label but still forwarded.
     */
    protected AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            String focusLabel;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    focusLabel = "Gained";
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    focusLabel = "Gained for a short";
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    focusLabel = "Gained for a short with other ducking";
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    focusLabel = "Lost";
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    focusLabel = "Lost for a short but can duck";
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    focusLabel = "Lost for a short";
                    break;
                default:
                    focusLabel = "";
                    break;
            }
            AppLog.logInfo("Analog", String.format(Locale.US, ":onAudioFocusChange : %s", focusLabel));
            analogController.updateAudioFocus(focusChange);

        }

    };
    /**
     * Result of requestAudioFocus from initialize. MethodEntryStep starts the flow only when it
     * equals 1, the value of AUDIOFOCUS_REQUEST_GRANTED.
     */
    int audioFocusResult = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
    /**
     * Music stream volume from before checkNeededVolume first changed it; -1 means there is
     * nothing for restoreVolume to put back.
     */
    private int savedVolume = -1;
    /**
     * Wi-Fi password shared by all instances; setPassword writes it and PasswordResetListener
     * clears it to empty on NETWORK_DOWN.
     */
    static String password;
    /**
     * Wall-clock start of the attempt, set by MethodEntryStep. sendAnalytics skips when it is 0 or
     * less and resets it to 0 after sending, so an attempt is reported once.
     */
    long setupStartMillis;
    /**
     * Holds the matched device's firmware version; analytics sends it as firmware when it is not
     * empty.
     */
    private String deviceId = "";

    private int getSelectedModelId() {
        return selectedModelId;
    }

    /**
     * Second stage of the wait. It runs on the Timer thread 30 s after tryJoin, posts to the UI
     * thread, and scans every known device for a match; if nothing matches, it arms a further 30 s
     * timeout.
     */
    private TimerTask createDiscoveryTask() {
        return new TimerTask() {

            @Override
            public void run() {
                UiThread.postOnMain(new Runnable() {

                    @Override
                    public void run() {
                        DiscoveryCollector results = new DiscoveryCollector();
                        DeviceRegistry.forEachDevice(results);
                        // A match during the scan has already cancelled the timer through
                        // onCandidateFound. Otherwise a new Timer is made because a cancelled
                        // java.util.Timer cannot schedule again: tryJoin at 0 s, scan at 30 s,
                        // timeout error at 60 s.
                        if (!results.isFound()) {
                            // schedule a timeout
                            cancelTimeout();
                            timeoutTimer = new Timer();
                            timeoutTimer.schedule(createTimeoutTask(), 30000);
                        }
                    }
                });
            }
        };
    }

    /**
     * Final stage: stops listening for devices, then reports a TIMEOUT failure and shows the
     * not-found error with the cable-removal path.
     */
    private TimerTask createTimeoutTask() {
        return new TimerTask() {

            @Override
            public void run() {
                // This runs on the Timer thread, so the monitor is unregistered at once and only
                // the UI work is posted to the main thread.
                HostProvider.unregisterHost(joinMonitor);
                UiThread.postOnMain(new Runnable() {

                    @Override
                    public void run() {
                        sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.TIMEOUT);
                        String errMessage = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.select_model_general_err_analog2), getModelName());
                        String[] msg = new String[]{ResourceHelper.getString(R.string.not_found_ble), errMessage};
                        showError(msg, true);
                    }
                });
            }
        };
    }

    /**
     * Returns null until setPassword has received a non-null value, and an empty string after a
     * network-down reset.
     */
    public static String getPassword() {
        return password;
    }

    private void goConfirmLed() {
        pushStep(new ConfirmLedStep(this));
    }

    /**
     * Package-private so LocationServicesStep can call it from onSkip.
     */
    final void goLocationOffDenied() {
        pushStep(new LocationOffDeniedStep(this));
    }

    /**
     * Called from checkConditions' denied callback and from PermissionRequiredStep.onSkip.
     */
    final void goLocationDenied() {
        pushStep(new LocationPermissionDeniedStep(this));
    }

    private void goPermissionRequired() {
        pushStep(new PermissionRequiredStep(this));
    }

    private void goLocationServices() {
        AppLog.logInfo("Analog", "-> start/location");
        // The package-qualified name picks this package's class over the nested
        // SetupPart.LocationServicesStep, which is inherited into scope here.
        pushStep(new com.velrofen.heos.control.ui.settings.wizard.analog.LocationServicesStep(this));
    }

    /**
     * Decides whether a device is the one being set up: its session id must match the controller's
     * command id under TextFormat.equalsNonEmpty. On a match it records the device, stops the
     * wait, fills the model state, logs success analytics and, if the cable is still in, plays the
     * DONE command. It returns true only on a match.
     */
    private boolean onCandidateFound(SoundbarDevice device) {
        if (device != null) {
            AppLog.logInfo("Analog", "Examining candidate: " + device.toString());
            if (analogController != null && TextFormat.equalsNonEmpty(device.getSessionId(), analogController.getCommandId())) {
                AppLog.logInfo("Analog", "Candidate match");
                setSelectedModelId(device.getId());
                // Clearing the session id keeps the same device from matching again on a later
                // registry event or scan.
                device.setSessionId("");
                HostProvider.unregisterHost(joinMonitor);
                cancelTimeout();
                ModelState state = getSelectedModel();
                if (state != null) {
                    state.setSelection(ModelState.ModelStep.DISCOVERED_MODEL, device.getDeviceModelName());
                    state.setDeviceModel(device.getDeviceModel());
                }
                // The firmware version is kept for the SUCCESS report sent a few lines later.
                deviceId = device.getFirmwareVersion();
                candidateTimeMillis = SystemClock.elapsedRealtime();
                AddDeviceMethodEvent.AddDeviceMethod method = AddDeviceMethodEvent.AddDeviceMethod.ANALOG;
                Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.ADD_DEVICE_COMPLETED, new AddDeviceMethodEvent(method));
                Analytics.setSetupMethod(ContextRegistry.getApplicationContext(), method.getValue());
                // Sends SUCCESS and zeroes setupStartMillis, so any later cancel or failure report
                // in this attempt is skipped.
                reportFailureOrCancel(SetupResult.Result.SUCCESS);
                // With no controller or no cable, no DONE command is played and no next step is
                // pushed here.
                if (analogController != null && HeadsetMonitor.isHeadsetWired()) {
                    analogController.setSuperCommand(new DoneCommand().setCallback(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.logInfo("Analog", "DONE command was played, wait for GEM restart");
                            // After the DONE command finishes, the wizard waits 20 s before asking
                            // for the cable to be removed; removing it then leads to naming the
                            // device.
                            UiThread.postOnMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.logInfo("Analog", "GEM restart wait complete");
                                    AnalogSetupStep.this.pushStep(new RemoveCableStep() {
                                        @Override
                                        public void onCableRemoved() {
                                            AnalogSetupStep.this.goNameDevice();
                                        }
                                    });
                                }
                            }, 20000);
                        }
                    }));
                    analogController.setSubCommand(null);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * True while tryJoin's timer chain is pending; failure feedback from the link only acts during
     * this window.
     */
    private boolean isDiscovering() {
        return timeoutTimer != null;
    }

    /**
     * Reads the network the phone is on. When Wi-Fi is enabled and connection info exists, it uses
     * that info; otherwise it uses the result of calling getWifiApConfiguration by reflection.
     * Both values go through TextFormat.stripQuotes, and the BSSID is also upper-cased.
     */
    private static void readWifiInfo() {
        WifiManager wm = (WifiManager) ContextRegistry.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        String newSsid = "";
        String newBssid = "";
        final boolean apOn = wm.isWifiEnabled();
        if (apOn && info != null) {
            newSsid = info.getSSID();
            newBssid = info.getBSSID();
        } else {
            // Any failure here, including a null configuration, leaves both values empty.
            try {
                Method method = wm.getClass().getMethod("getWifiApConfiguration");
                WifiConfiguration config = (WifiConfiguration) method.invoke(wm);
                newSsid = config.SSID;
                newBssid = config.BSSID;
            } catch (Exception e) {
                AppLog.logInfo("WiFi", String.format(Locale.US, "AP getWifiApConfiguration failed: %s", e));
                newBssid = "";
            }
        }
        ssid = newSsid == null ? "" : TextFormat.stripQuotes(newSsid);
        // A null BSSID becomes empty; upper-casing uses the default locale.
        apBssid = newBssid != null ? TextFormat.stripQuotes(newBssid.toUpperCase(Locale.getDefault())) : "";
    }

    /**
     * Acts only if checkNeededVolume saved a value; called from cancel.
     */
    private void restoreVolume() {
        if (savedVolume >= 0) {
            AudioManager manager = (AudioManager) ContextRegistry.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (manager != null) {
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }
        }
    }

    private void setSelectedModelId(int selectedModelId) {
        this.selectedModelId = selectedModelId;
    }

    /**
     * Null is ignored and the old password stays; an empty string is stored.
     */
    public static void setPassword(String pw) {
        if (pw != null) {
            AnalogSetupStep.password = pw;
        }
    }

    /**
     * Runs action once the RECORD_AUDIO question is settled. Before Android M the permission is
     * granted at install, so action runs at once. On M and later, a missing grant is requested
     * first, and action still runs after a denial, following a long toast.
     */
    public static void runWithRecordPermission(final Runnable action) {
        boolean hasPermission = true;
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
            Context context = ContextRegistry.getApplicationContext();
            hasPermission = false;
            int status = context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO);
            if (status == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }

        }
        if (hasPermission) {
            action.run();
        } else {
            ViewHandlerProvider.requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, new ViewHandlerProvider.RequestCallback() {
                @Override
                public void onResult(boolean granted) {
                    if (!granted) {
                        Toast.makeText(ContextRegistry.getApplicationContext(), ResourceHelper.getString(R.string.no_permission_record_audio), Toast.LENGTH_LONG).show();
                    }
                    action.run();
                }

                @Override
                public int getRequestId() {
                    return 0xA;
                }
            });
        }

    }

    /**
     * Unmutes the music stream with ADJUST_UNMUTE on M and later and with setStreamMute before
     * that. Exceptions are logged and swallowed so focus handling continues.
     */
    private void unmuteStream() {
        AudioManager audioManager = (AudioManager) ContextRegistry.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int audiostream = AudioManager.STREAM_MUSIC;
            try {
                if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.M)) {
                    audioManager.adjustStreamVolume(audiostream, AudioManager.ADJUST_UNMUTE, 0);
                    AppLog.logInfo("Analog", String.format(Locale.US, "Unmuted stream %d", audiostream));
                } else {
                    audioManager.setStreamMute(audiostream, false);
                    AppLog.logInfo("Analog", String.format(Locale.US, "Unmuted stream %d", audiostream));
                }
            } catch (Exception ex) {
                AppLog.logMessage("Analog", String.format(Locale.US, "Error unmuting stream %d", audiostream), ex);
            }
        }
    }

    /**
     * Can be called with nothing pending. It always leaves timeoutTimer null, which ends
     * isDiscovering.
     */
    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = null;
    }

    /**
     * Fills a dialog with the LED colours the user may see, in this order: blinking blue, solid
     * blue, blinking green, solid amber or solid green depending on hasAmber, solid red, no light.
     * Each item opens a help step, and several of them unwind the stack to the nearest
     * AmberWaitStep with repeated goBack calls.
     */
    final void addLedStates(SetupPresenter dialog, boolean hasAmber) {

        final Runnable showBootErrorStep = new Runnable() {

            @Override
            public void run() {
                AnalogSetupStep.this.pushStep(new BootingStep() {

                    @Override
                    public void onNext() {
                        // Pops one step at a time until an AmberWaitStep is current. From
                        // ConfirmLedStep, then LedStatesStep, then this booting help, it pops
                        // twice and stops on ConfirmLedStep.
                        do {
                            AnalogSetupStep.this.goBack();
                        } while (!(AnalogSetupStep.this.currentStep() instanceof AmberWaitStep));
                    }

                    @Override
                    public String getName() {
                        return "Analog.stepWaitBooting";
                    }
                });
            }
        };

        dialog.addItem(new IconItem(ResourceHelper.getString(R.string.led_blinking_blue), R.drawable.status_light_led_blue_blinking).setArrowVisible(true).setAction(showBootErrorStep));
        dialog.addItem(new IconItem(ResourceHelper.getString(R.string.led_solid_blue), R.drawable.status_light_led_blue_solid).setArrowVisible(true).setAction(new Runnable() {

            @Override
            public void run() {
                // Solid blue leads to AlreadyConnectedStep; continuing there only records an
                // LED_ON failure.
                AnalogSetupStep.this.pushStep(new AlreadyConnectedStep() {

                    @Override
                    public void onContinue() {
                        AnalogSetupStep.this.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_ON);
                    }

                    @Override
                    public String getName() {
                        return "Analog.stepAlreadyConnected";
                    }
                });
            }
        }));
        final Runnable showResetFromBootStep = new Runnable() {

            @Override
            public void run() {
                AnalogSetupStep.this.pushStep(new ResetStep() {

                    @Override
                    public void onNext() {
                        do {
                            AnalogSetupStep.this.goBack();
                        } while (!(AnalogSetupStep.this.currentStep() instanceof AmberWaitStep));
                    }

                    @Override
                    public String getName() {
                        return "Analog.stepReset";
                    }
                });
            }
        };

        dialog.addItem(new IconItem(ResourceHelper.getString(R.string.led_blinking_green), R.drawable.status_light_led_green_blinking).setArrowVisible(true).setAction(showResetFromBootStep));
        // With amber, solid amber returns straight to the amber wait step; without it, solid green
        // shares the reset help used for blinking green.
        if (hasAmber) {
            dialog.addItem(new IconItem(ResourceHelper.getString(R.string.led_solid_amber), R.drawable.status_light_led_amber_solid).setArrowVisible(true).setAction(new Runnable() {

                @Override
                public void run() {
                    do {
                        AnalogSetupStep.this.goBack();
                    } while (!(AnalogSetupStep.this.currentStep() instanceof AmberWaitStep));
                }
            }));

        } else {
            dialog.addItem(new IconItem(ResourceHelper.getString(R.string.led_solid_green), R.drawable.status_light_led_green_solid).setArrowVisible(true).setAction(showResetFromBootStep));
        }

        // Solid red: retry records LED_RED, then leads through cable removal and reset to a
        // FallbackStep with cancel false. Choosing another method leads through cable removal and
        // reset and then unwinds to the InstructionStep.
        dialog.addItem(new IconItem(ResourceHelper.getString(R.string.led_solid_red), R.drawable.status_light_led_red_solid).setArrowVisible(true).setAction(new Runnable() {

            @Override
            public void run() {
                AnalogSetupStep.this.pushStep(new RedLedStep() {
                    @Override
                    public void onRetry() {
                        AnalogSetupStep.this.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_RED);
                        AnalogSetupStep.this.pushStep(new RemoveCableStep() {
                            @Override
                            public void onCableRemoved() {
                                AnalogSetupStep.this.pushStep(new CableResetStep() {
                                    @Override
                                    public void onNext() {
                                        // This FallbackStep is created directly on this wizard
                                        // with cancel false, unlike AnalogFallbackStep from the
                                        // entry screen, which passes true.
                                        AnalogSetupStep.this.pushStep(new FallbackStep(false) {
                                            @Override
                                            public String getName() {
                                                return "Analog:Fallback";
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onSelectOtherMethod() {
                        AnalogSetupStep.this.pushStep(new RemoveCableStep() {
                            @Override
                            public void onCableRemoved() {
                                AnalogSetupStep.this.pushStep(new CableResetStep() {
                                    @Override
                                    public void onNext() {
                                        // Unwinds to the method entry screen; on arrival the
                                        // goBack override reports CANCEL unless the step just left
                                        // is a FallbackStep.
                                        do {
                                            AnalogSetupStep.this.goBack();
                                        } while (!(AnalogSetupStep.this.currentStep() instanceof InstructionStep));
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public String getName() {
                        return "Analog.stepRedLed";
                    }
                });
            }
        }));

        // No light: retry records LED_OFF, asks for the cable to be removed, then finishes setup
        // without a cancel report.
        dialog.addItem(new IconItem(ResourceHelper.getString(R.string.led_no_light), R.drawable.status_light_led_none).setArrowVisible(true).setAction(new Runnable() {

            @Override
            public void run() {
                AnalogSetupStep.this.pushStep(new PowerCheckStep() {

                    @Override
                    public void onRetry() {
                        AnalogSetupStep.this.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_OFF);
                        AnalogSetupStep.this.pushStep(new RemoveCableStep() {
                            @Override
                            public void onCableRemoved() {
                                AnalogSetupStep.this.finishSetup(false);
                            }
                        });
                    }

                    @Override
                    public String getName() {
                        return "Analog.stepCheckPower";
                    }
                });
            }
        }));
    }

    /**
     * Ends this wizard and starts the naming wizard for the matched device. The id is copied into
     * a final local, so the task uses the value set in onCandidateFound.
     */
    private void goNameDevice() {
        final int id = getSelectedModelId();
        showSuccess(new ComputeTask() {

            @Override
            public int compute() {
                NameWizard.NameStep config = new NameWizard.NameStep(id) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.add_device);
                    }

                    @Override
                    public boolean allowsBack() {
                        return false;
                    }

                    @Override
                    public boolean allowsNext() {
                        return true;
                    }

                    @Override
                    public boolean isSkippable() {
                        return false;
                    }

                };
                // The naming wizard gets two boolean arguments and a step that allows Next but not
                // Back and cannot be skipped.
                NameWizard step = WizardManager.findOrCreate(NameWizard.class);
                step.putArgument(R.id.wizard_attachment_chained, true);
                step.putArgument(R.id.wizard_attachment_easy_setup_cable, true);
                step.start(config);
                return 2;
            }
        });
    }

    /**
     * Called when two-way feedback connects. It creates the client link once from the application
     * context and registers this wizard as its callback; clientConnected starts false until
     * onClientConnected runs.
     */
    private void registerClient() {
        clientConnected = false;
        if (clientLink == null) {
            Context context = ContextRegistry.getApplicationContext().getApplicationContext();
            clientLink = DolbyAudioManager.getInstance(context);
        }
        if (clientLink != null) {
            clientLink.setWizardCallback(this);
        }
    }

    /**
     * Error screen whose single Try again option goes back one step; MethodEntryStep uses it for
     * the audio-focus failure.
     */
    public void showFailure(final String[] items) {
        final ChoiceConfig config = new ChoiceConfig();
        config.options = new ArrayList<String>();
        config.options.add(ResourceHelper.getString(R.string.try_again));
        config.flags = new ArrayList<Boolean>();
        config.flags.add(true);
        config.actions = new ArrayList<Runnable>();
        config.actions.add(new Runnable() {

            @Override
            public void run() {
                goBack();
            }
        });

        config.messages = new ArrayList<String>();
        Collections.addAll(config.messages, items);
        config.image = getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL);

        pushStep(new ErrorRetryStep(this, config));
    }

    /**
     * Runs the task, sets the image ExitWizard shows on finishing, then calls finish, which also
     * triggers cleanup.
     */
    public void showSuccess(ComputeTask task) {
        runCompute(task);
        ExitWizard.finishImage = getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS);
        finish();
    }

    public String getDiscoveredModel() {
        ModelState state = getSelectedModel();
        return state != null ? state.getSelection(ModelState.ModelStep.DISCOVERED_MODEL) : "";
    }

    public String getApBssid() {
        return apBssid;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * The target music volume is 60% of the stream maximum, truncated. A maximum of 15 gives 9 and
     * 25 gives 15; 9 is used when there is no AudioManager.
     */
    public int getNeededVolume() {
        int neededVolume = 9;
        AudioManager audioManager = (AudioManager) ContextRegistry.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            neededVolume = (int) (maxVolume * (double) 0.60f);
        }
        return neededVolume;
    }

    /**
     * With the cable in, a final command is played first, behind a progress indicator (CLOSE_DONE),
     * and cancel reporting and the reset wait for it to finish; without a cable both happen right
     * away.
     */
    @Override
    public void finishSetup(final boolean reportCancel) {
        if (analogController != null && HeadsetMonitor.isHeadsetWired()) {
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
            analogController.setSuperCommand(
                    new DoneCommand().setCallback(
                            new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.logInfo("Analog", "cancel.DONE.OnPlaybackFinish");
                                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                    if (reportCancel) {
                                        reportFailureOrCancel(SetupResult.Result.CANCEL);
                                    }
                                    finish();
                                }
                            }
                    )
            );
            analogController.setSubCommand(null);
        } else {
            if (reportCancel) {
                reportFailureOrCancel(SetupResult.Result.CANCEL);
            }
            finish();
        }
    }

    public String getSelectedModelName() {
        ModelState state = getSelectedModel();
        return state != null ? state.getSelection(ModelState.ModelStep.MODEL_SELECTED) : "";
    }

    /**
     * Requests lasting focus on the music stream and stores the result for MethodEntryStep; the
     * stream is unmuted whatever the result.
     */
    protected void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) ContextRegistry.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioFocusResult = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            AppLog.logInfo("Analog", String.format(Locale.US, ":requestAudioFocus %s", audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "OK" : "Failed"));
            unmuteStream();
        }
    }

    /**
     * Starts joining. It builds a SetCommand from the stored SSID, BSSID and password and returns
     * false, with nothing started, if setSecurityKey rejects the password. Otherwise it plays the
     * command, shows JoinStep, listens for registry events and restarts the 30 s discovery timer.
     * It is called from the password screen and again on IDLE feedback.
     */
    public boolean tryJoin() {
        boolean result = false;
        SetCommand lastCommand = new SetCommand(getSsid(), getApBssid());
        if (lastCommand.setSecurityKey(getPassword())) {

            if (analogController != null) {
                analogController.setSuperCommand(lastCommand);
            }
            // A repeat join triggered by IDLE feedback stays on the current JoinStep instead of
            // stacking another.
            if (!(currentStep() instanceof JoinStep)) {
                pushStep(new JoinStep());
            }

            HostProvider.registerHost(joinMonitor);
            // Any earlier timer chain is cancelled so only one discovery or timeout is pending.
            cancelTimeout();
            timeoutTimer = new Timer();
            timeoutTimer.schedule(createDiscoveryTask(), 30000);
            result = true;
        }
        return result;
    }

    /**
     * When two-way is connected, the wizard closes and ResetAction reopens it at the entry step
     * with the current model; otherwise this is a normal goBack.
     */
    public void onJoinRequested() {
        if (AnalogTwoWayLink.isConnected()) {
            setResetAction(new ResetAction(getSelectedModel()));
            finishSetup(false);
        } else {
            goBack();
        }
    }

    /**
     * Starts the one-way phase: reads the current Wi-Fi, sets connectMode to 1, puts a PingCommand
     * on the controller as its sub command and shows PressConnectStep. ConfirmLedStep.onNext calls
     * it.
     */
    public void pressConnect() {
        readWifiInfo();
        connectMode = 1;
        if (analogController != null) {
            analogController.setSubCommand(new PingCommand());
        }
        AppLog.logInfo("Analog", "-> pressConnect");
        pushStep(new PressConnectStep());
    }

    /**
     * Tries the discovered model, then the selected model, then the default device name, treating
     * an empty value as missing.
     */
    @Override
    public String getModelName() {
        String modelName = getDiscoveredModel();
        if (TextFormat.isEmpty(modelName)) {
            modelName = getSelectedModelName();
        }
        if (TextFormat.isEmpty(modelName)) {
            modelName = ResourceHelper.getString(R.string.device_name_default);
        }
        return modelName;
    }

    /**
     * Raises the music volume one notch at a time, showing the system UI, until it equals
     * getNeededVolume or a raise no longer increases it. From 5 with a target of 9, this takes
     * four raises.
     */
    public void raiseVolumeToNeeded() {
        AudioManager mAudioManager = (AudioManager) ContextRegistry.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            int volumeRequired = getNeededVolume();
            int streamvolume = 0;
            do {
                int lastvolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                //raise volume by 1
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                //check new volume
                streamvolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (streamvolume - lastvolume <= 0) {
                    // the volume did not go up any further
                    break;
                }
            }
            while (streamvolume != volumeRequired);
        }
    }

    protected void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) ContextRegistry.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // This local shadows the field, so the stored request result from requestAudioFocus is
            // left unchanged.
            int audioFocusResult = audioManager.abandonAudioFocus(audioFocusListener);
            AppLog.logInfo("Analog", String.format(Locale.US, ":abandonAudioFocus %s", audioFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? "OK" : "Failed"));
        }
    }

    /**
     * Sends the outcome with no failure reason; used for SUCCESS and CANCEL.
     */
    public void reportFailureOrCancel(SetupResult.Result outcome) {
        sendAnalytics(outcome, null);
    }

    /**
     * Builds and sends one add-device analytics event with start and end times, discovery
     * duration, failure reason, connection way, selected and discovered models, firmware, and
     * discovery session data.
     */
    public void sendAnalytics(SetupResult.Result outcome, SetupResult.SetupFailureReason failureReason) {
        long startTime = setupStartMillis;
        // don't report any analytics if the setup process was never started
        if (startTime <= 0L) {
            AppLog.logInfo("Analog", "Skip analytics as setup method was not started.");
            return;
        }
        // Millisecond timestamps are cut to whole seconds, so 1,234,567 ms becomes 1,234 s.
        int startedAt = (int) (startTime / 1000);
        int finishedAt = (int) (System.currentTimeMillis() / 1000);
        AnaAddDeviceEvent analytics = new AnaAddDeviceEvent(outcome);
        analytics.setTimes(startedAt, finishedAt);
        // Discovery time needs both timestamps. A join at 10,000 ms and a candidate at 25,500 ms
        // give 15.5 s; both come from elapsedRealtime, so only their difference means anything.
        if (candidateTimeMillis > 0L && joinTimeMillis > 0L) {
            double duration = (double) (candidateTimeMillis - joinTimeMillis) / 1000;
            analytics.setDiscoveryTime(duration);
        }
        analytics.setFailedReason(failureReason);
        analytics.setConnectionWay(connectMode);
        analytics.setSelectedModel(getSelectedModelName());
        analytics.setModel(getDiscoveredModel());
        if (!TextFormat.isEmpty(deviceId)) {
            analytics.setFirmware(deviceId);
        }
        analytics.setDiscoverySessionId(AppPreferences.getDiscoverySessionId());
        analytics.setDiscoverySessionNumber(AppPreferences.getDiscoverySessionNum());
        Analytics.send(ContextRegistry.getApplicationContext(), analytics.getEventType(), analytics);
        // make sure we don't double report
        setupStartMillis = 0L;
    }

    public void setResetAction(ResetAction _resetAction) {
        resetAction = _resetAction;
    }

    /**
     * Reports CANCEL whenever going back lands on an InstructionStep, the method entry screen,
     * unless the step just left was a FallbackStep. The current step is read before and after the
     * base goBack to decide this.
     */
    @Override
    public boolean goBack() {
        WizardStep previous = currentStep();
        boolean result = super.goBack();
        WizardStep current = currentStep();
        if ((current instanceof InstructionStep) &&
                !(previous instanceof FallbackStep)) {
            reportFailureOrCancel(SetupResult.Result.CANCEL);
        }
        return result;
    }

    /**
     * Sets the music volume to the needed level and returns whether it stuck. It returns true with
     * no change when the volume already matches, and false when there is no AudioManager. The
     * first call saves the original volume for restoreVolume.
     */
    public boolean checkNeededVolume() {
        AudioManager audioManager = (AudioManager) ContextRegistry.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (savedVolume < 0) {
                savedVolume = currentVolume;
            }
            int volumeRequired = getNeededVolume();
            AppLog.logInfo("Analog", String.format(Locale.US, "checkNeededVolume: current=%d needed=%d", currentVolume, volumeRequired));
            // With a maximum of 15 and a current volume of 4, it sets 9. If the device then reads
            // back 6, it returns false and ConnectCableStep offers raiseVolumeToNeeded.
            if (currentVolume != volumeRequired) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeRequired, 0);
                int afterVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                boolean match = (afterVolume == volumeRequired);
                AppLog.logInfo("Analog", String.format(Locale.US, "setNeededVolume: result=%d", afterVolume));
                return match;
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the method entry screen; SelectModelFlow.isSelectModelActive() is passed as
     * MethodEntryStep's cancel flag.
     */
    public void goAddDevice() {
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice.getValue());
        pushStep(new MethodEntryStep(this, SelectModelFlow.isSelectModelActive()));
    }

    /**
     * Undoes initialize and the two-way path in order: feedback listener, timers, model id,
     * controller, client link, cable listener, volume, audio focus, and finally the base cancel.
     */
    @Override
    public void cancel() {
        AppLog.logInfo("Analog", "-> deinit");
        AnalogTwoWayLink.removeListener(wirelessProfileObserver);
        cancelTimeout();
        setSelectedModelId(0);
        if (analogController != null) {
            analogController.release();
        }
        analogController = null;
        if (clientLink != null) {
            // Processing is turned back on only if onClientConnected turned it off.
            if (clientConnected) {
                clientLink.setProcessingEnabled(true);
            }
            clientLink.shutdown();
        }
        clientLink = null;
        HeadsetMonitor.removeListener(cableStatusListener);
        cableStatusListener = null;
        restoreVolume();
        abandonAudioFocus();
        super.cancel();
    }

    @Override
    public void finish() {
        // reset runs before the base finish, and cleanup runs last after the wizard is removed
        // from WizardManager, so ResetAction's findOrCreate runs only after the removal.
        reset();
        super.finish();
        WizardManager.removeWizard(this);
        cleanup();
    }

    @Override
    public void initialize() {
        super.initialize();
        AppLog.logInfo("Analog", "Init Mode: 2-Way");
        // The controller is created with true, matching the 2-Way mode in the log line above.
        analogController = new AnalogPlayback(true);
        requestAudioFocus();
        cableStatusListener = new HeadsetMonitor.HeadsetListener() {
            @Override
            public void onHeadsetChanged(final boolean isConnected) {
                AppLog.logInfo("Analog", String.format(Locale.US, "cableConnectionStatusChanged(%s)", isConnected));
                // Unplugging is ignored on steps where the cable is not yet in or is meant to come
                // out: connect cable, amber wait, entry, fallback, removal and reset. On any other
                // step it records LOST_CONNECTION, queues a restart through ResetAction and
                // finishes without a cancel report.
                WizardStep current = AnalogSetupStep.this.currentStep();
                // If headset is disconnected while the easy setup process is already in progress, then cancel setup
                if (!isConnected && current != null &&
                        !(current instanceof ConnectCableStep) &&
                        !(current instanceof AmberWaitStep) &&
                        !(current instanceof InstructionStep) &&
                        !(current instanceof FallbackStep) &&
                        !(current instanceof RemoveCableStep) &&
                        !(current instanceof CableResetStep)) {
                    AnalogSetupStep.this.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOST_CONNECTION);
                    AnalogSetupStep.this.setResetAction(new ResetAction(AnalogSetupStep.this.getSelectedModel()));
                    AnalogSetupStep.this.finishSetup(false);
                }
            }
        };
        HeadsetMonitor.addListener(cableStatusListener);
        wirelessProfileObserver = new WirelessProfileObserver();
        AnalogTwoWayLink.addListener(wirelessProfileObserver);
    }

    /**
     * When the app pauses outside the entry and location-services screens and the controller is
     * missing or not idle, setup is abandoned: the controller is released, the feedback listener
     * removed and the wizard finished. Otherwise an existing controller is only paused.
     */
    protected void pause() {
        WizardStep current = currentStep();
        if ((current instanceof InstructionStep || current instanceof SetupPart.LocationServicesStep) == false &&
                (analogController == null || !analogController.isIdle())) {

            if (analogController != null) {
                analogController.release();
            }
            analogController = null;
            AnalogTwoWayLink.removeListener(wirelessProfileObserver);
            finishSetup(false);
        } else {
            if (analogController != null) {
                analogController.pause();
            }
        }
    }

    protected void resume() {
        if (analogController != null) {
            analogController.resume();
        }
    }

    public void onClientConnected() {
        if (clientLink != null) {
            clientLink.log("Client Connected", true);
            // If processing was on, it is switched off, and clientConnected records this so cancel
            // can switch it back on.
            if (clientLink.isProcessingEnabled()) {
                clientLink.setProcessingEnabled(false);
                clientConnected = true;
            } else {
                clientConnected = false;
            }
        }
    }

    /**
     * Shuts the link down but keeps the reference; cancel shuts it down again and clears it.
     */
    public void onClientDisconnected() {
        if (clientLink != null) {
            clientLink.log("Client Disconnected", true);
            clientLink.shutdown();
        }
    }

    /**
     * A pending ResetAction runs 1.5 s later behind a progress indicator (CLOSE_DONE) and is
     * cleared so it runs only once.
     */
    @Override
    public void cleanup() {
        super.cleanup();
        if (resetAction != null) {
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
            UiThread.postOnMainDelayed(resetAction, 1500);
        }
        resetAction = null;
    }

    /**
     * Check if location permissions and services are good to go.
     */
    public void checkConditions() {
        // On Android 8.1 (O_MR1) and later, fine location permission and location services must
        // both be present before the cable step; earlier versions go straight to ConnectCableStep.
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.O_MR1)) {
            AppLog.logInfo("Analog", "check Permission / Location for WiFi SSID read");
            final boolean hasFineLocation = LocationUtil.hasFineLocationPermission();
            final boolean locationOn = LocationUtil.isLocationEnabled();

            AppLog.logInfo("Analog", String.format(Locale.US, "checkConditions: location permission = %s", hasFineLocation));
            if (!hasFineLocation) {
                AppLog.logInfo("Analog", "-> start/locationPermission");
                // The method returns here and waits: the three callbacks re-run this check, show
                // the denied step, or show the permission-required step.
                requestLocationPermission(new Runnable() {

                    @Override
                    public void run() {
                        checkConditions();
                    }
                }, new Runnable() {

                    @Override
                    public void run() {
                        goLocationDenied();
                    }
                }, new Runnable() {

                    @Override
                    public void run() {
                        goPermissionRequired();
                    }
                });
                return;
            }

            AppLog.logInfo("Analog", String.format(Locale.US, "checkConditions: location services = %s", locationOn));
            // Location services off leads to LocationServicesStep, whose onLocationReady calls
            // this method again.
            if (!locationOn) {
                goLocationServices();
                return;
            }
        }
        AppLog.logInfo("Analog", "checkConditions: All good");
        AppLog.logInfo("Analog", "-> start/connectCable");
        pushStep(new ConnectCableStep());
    }

    /**
     * Error screen with one Next option. With removeCable, a wired phone is first asked to unplug
     * and then shown reset help, and an unplugged phone goes straight to reset help; both end in
     * resumeSetup. messages[0] is reused as the removal text and the reset subtitle, so messages
     * must not be empty.
     */
    public void showError(final String[] messages, final boolean removeCable) {
        final ChoiceConfig config = new ChoiceConfig();
        config.options = new ArrayList<String>();
        config.options.add(ResourceHelper.getString(R.string.next));
        config.flags = new ArrayList<Boolean>();
        config.flags.add(true);
        config.actions = new ArrayList<Runnable>();
        config.actions.add(new Runnable() {

            @Override
            public void run() {
                if (removeCable) {
                    if (HeadsetMonitor.isHeadsetWired()) {
                        AnalogSetupStep.this.pushStep(new RemoveCableStep() {
                            @Override
                            public String getMessage() {
                                return messages[0];
                            }

                            @Override
                            public void onCableRemoved() {
                                AnalogSetupStep.this.pushStep(new CableResetStep() {
                                    @Override
                                    public String getSubtitle() {
                                        return messages[0];
                                    }

                                    @Override
                                    public void onNext() {
                                        AnalogSetupStep.this.resumeSetup();
                                    }
                                });
                            }
                        });
                    } else {
                        AnalogSetupStep.this.pushStep(new CableResetStep() {
                            @Override
                            public String getSubtitle() {
                                return messages[0];
                            }

                            @Override
                            public void onNext() {
                                AnalogSetupStep.this.resumeSetup();
                            }
                        });
                    }
                } else {
                    AnalogSetupStep.this.resumeSetup();
                }
            }
        });

        config.messages = new ArrayList<String>();
        Collections.addAll(config.messages, messages);
        config.image = getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL);

        pushStep(new ErrorStep(this, config));
    }

    /**
     * Fixed owner id; the password screen reports it as its wizard step bit.
     */
    @Override
    public int getWizardOwnerId() {
        return 1;
    }

    /**
     * Base for the two location-denied steps; it is package-private so those files can extend it
     * through owner.super().
     */
    abstract class LocationDeniedStep extends DeniedServiceStep {

        LocationDeniedStep() {
            super();
        }

        @Override
        public String getName() {
            return "Analog.stepLocationDenied";
        }

    }

    /**
     * First active screen. Next stays disabled until the headset listener reports the cable
     * plugged in, and then the volume is checked before LED confirmation.
     */
    private class ConnectCableStep extends WizardStep {

        @Override
        public void enter() {

            ViewHandlerProvider.pushView(new StepDialog() {

                // Per-dialog listener, added when the dialog is shown and removed when it is
                // detached, so it only updates this dialog's button.
                final HeadsetMonitor.HeadsetListener headsetListener = new HeadsetMonitor.HeadsetListener() {

                    @Override
                    public void onHeadsetChanged(boolean isConnected) {
                        notifyButtonEnabled(0, isConnected);
                    }
                };

                @Override
                public String[] getButtonLabels() {
                    return new String[]{ResourceHelper.getString(R.string.next)};
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(R.string.analog_device_has_no_jack);
                }

                @Override
                public String[] getMessages() {
                    String osName = ResourceHelper.getString(AppInfo.isKindleFire() ? R.string.os_kindle : R.string.os_android);
                    String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.analog_connect_cable2), osName, AnalogSetupStep.this.getModelName());
                    return new String[]{message};
                }

                @Override
                public SlotState getAnimationData() {
                    return new SlotState(R.raw.setup_audio_cable_in, true);
                }

                @Override
                public void onShown() {
                    // The button starts disabled each time the dialog is shown; only a listener
                    // callback with true enables it.
                    notifyButtonEnabled(0, false);
                    HeadsetMonitor.addListener(headsetListener);
                }

                @Override
                public void onDetached() {
                    HeadsetMonitor.removeListener(headsetListener);
                }

                @Override
                public void onPrimaryPressed() {
                    AnalogSetupStep.this.goBack();
                }

                @Override
                public void onSecondaryPressed() {
                    AnalogSetupStep.this.finishSetup(true);
                }

                // No jack: records NO_JACK and hands control to resumeSetup.
                @Override
                public void onBottomMessagePressed() {
                    AnalogSetupStep.this.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.NO_JACK);
                    AnalogSetupStep.this.resumeSetup();
                }

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public void onButtonPressed(int index) {

                    // If the volume could not be set, the user is asked whether to raise it. Yes
                    // raises it notch by notch and stays on this screen; No records VOLUME_LIMIT
                    // and finishes without a cancel report.
                    if (!AnalogSetupStep.this.checkNeededVolume()) {
                        ErrorController.showError(
                                new Notice(ResourceHelper.getString(R.string.error_controller_manual_volume_message))
                                        .addAction(
                                                new AlertButton(
                                                        ResourceHelper.getString(R.string.yes),
                                                        new AlertButton.ButtonListener() {
                                                            @Override
                                                            public void onSelected() {
                                                                // isActive is checked so the alert's answer only
                                                                // acts while this dialog is active.
                                                                if (isActive()) {
                                                                    AnalogSetupStep.this.raiseVolumeToNeeded();
                                                                }
                                                            }
                                                        },
                                                        AlertButton.ButtonType.POSITIVE
                                                )
                                        )
                                        .addAction(
                                                new AlertButton(
                                                        ResourceHelper.getString(R.string.no),
                                                        new AlertButton.ButtonListener() {
                                                            @Override
                                                            public void onSelected() {
                                                                if (isActive()) {
                                                                    AnalogSetupStep.this.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.VOLUME_LIMIT);
                                                                    AnalogSetupStep.this.finishSetup(false);
                                                                }
                                                            }
                                                        },
                                                        AlertButton.ButtonType.NEGATIVE
                                                )
                                        )

                        );
                    } else {
                        AnalogSetupStep.this.goConfirmLed();
                    }
                }
            });
        }

        @Override
        public String getName() {
            return "Analog:stepConnectCable";
        }

    }

}
