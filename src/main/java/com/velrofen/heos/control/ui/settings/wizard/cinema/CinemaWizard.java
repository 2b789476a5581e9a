/*
 * Runs a step-by-step wizard that connects a sound device to a TV. It records the TV input the
 * user picks, checks that the device reports that input as connected, and then sends the user to
 * an HDMI control test or an IR remote test. At the end it hands over to a follow-up wizard or a
 * completion step. Each screen is a WizardStep pushed on the inherited step stack. Results reach
 * evaluateConnection from a status query in verifyInput, a 2-second background poll and TV-config
 * listener callbacks, while a one-minute timer turns silence into an error step.
 */
package com.velrofen.heos.control.ui.settings.wizard.cinema;

import android.os.SystemClock;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.setup.ComputeTask;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.TvConfigWrapper;
import app.settings.SettingsScreen;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TrackingEvent;
import app.util.UiLabel;
import app.util.UiThread;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.TVConfigCapability;

import com.velrofen.heos.control.ui.settings.wizard.complete.CompleteStep;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.front.FrontSetupController;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.phone.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import app.devices.SoundbarDevice;

/**
 * Every screen is a WizardStep pushed with pushStep and removed with popStep, and currentStep
 * names the one on top. The state read across steps and threads is deviceId, tvInput, wizardMode,
 * deviceModel, timeoutTimer and pollThread. deviceId stays 0 until start runs, so start must be
 * called before any step that looks the device up.
 */
public class CinemaWizard extends WizardBase
{

    /**
     * Kinds of HDMI failure. Each value picks the texts and illustration of an HdmiErrorStep and
     * is also passed to its view through setHdmiState. pushHdmiError clears the chosen input for
     * every value except HDMI_NOT_CONNECTED.
     */
    public enum HdmiErrorType
    {
        /**
         * Raised only by the one-minute timer, and only when the chosen input is HDMI ARC. tvInput
         * is kept, so a later check still targets ARC.
         */
        HDMI_NOT_CONNECTED,
        /**
         * This value and the next two are raised only by evaluateConnection, only for an ARC
         * choice, and only in NORMAL mode, in the order they are listed.
         */
        HDMI_CEC_NOT_AVAIL,
        HDMI_CEC_AUDIO_CONTROL_NOT_AVAIL,
        HDMI_AUDIO_RETURN_CHAN_NOT_AVAIL
    }

    /**
     * wizardMode starts as NORMAL and changes only in rewindToSelectInput, which keeps the larger
     * ordinal. Once REPLACE is set, this instance never returns to NORMAL.
     */
    public enum WizardMode
    {
        /**
         * ARC is sent to the device as-is, the three HDMI checks in evaluateConnection apply, and
         * an ARC choice is played on the device before the HDMI control test.
         */
        NORMAL,
        /**
         * ARC is sent to the device as TV_NONE, the HDMI checks are skipped, and the input choice
         * view is reset to HDMI.
         */
        REPLACE
    }

    /**
     * Receives IR keys that the device reports as recorded. ControllerListener forwards to the
     * callback set most recently and drops the event while none is set.
     */
    public interface IrKeyCallback
    {
        void onIrKey(TVConfigCapability.IRKey key, int error);
    }

    /**
     * Set only by start. Before that it is 0, and every device lookup in this class uses that
     * value.
     */
    private int deviceId;
    /**
     * The user's own choice, stored only after the device accepts it. TV_UNKNOWN means no choice,
     * and evaluateConnection then does nothing. In REPLACE mode an ARC choice is stored here as
     * TV_HDMI_ARC even though TV_NONE was sent.
     */
    private TVConfigCapability.TVInput tvInput = TVConfigCapability.TVInput.TV_UNKNOWN;
    /**
     * Used in messages and passed to the completion step. start sets it to the default resource
     * string and replaces it with the model name when the device is found.
     */
    private String deviceName;
    /**
     * Set from outside through setIrKeyCallback. Null means recorded keys are ignored.
     */
    private IrKeyCallback irKeyCallback;
    /**
     * Read by setTvInput, onTvConnected, startHdmiControlTest, evaluateConnection and
     * SelectInputStep. Each of them branches on NORMAL versus the other mode.
     */
    private WizardMode wizardMode = WizardMode.NORMAL;

    /**
     * This runs on the main thread after the ARC wait. The wait starts on the input choice (the TV
     * already answers, so the connect page is skipped) or on a verify or error step; while one of
     * them is still current the connection is evaluated and CLOSE_DONE is dismissed.
     */
    private Runnable verifyInputTask = new Runnable() {
        @Override
        public void run() {
            // A late post does nothing once the user has moved past the verify, error and input
            // choice steps. That keeps a delayed evaluation from pushing a test step onto an
            // unrelated screen.
            if(isVerifyStep() || currentStep() instanceof SelectInputStep) {
                // The error screen is removed first so it is not left under the step that
                // evaluateConnection pushes next.
                if(isErrorStepShowing())
                    popStep();
                evaluateConnection();
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
            }
        }
    };

    /**
     * Created on the first verifyInput and reused after that, so every later verification
     * registers the same object. cleanup removes it.
     */
    private TvConfigWrapper.TvConfigListener controllerListener;
    /**
     * Non-null only while the one-minute timeout runs. The poll thread loops only while this field
     * is set, so cancelTimeout also ends polling at the poll's next check.
     */
    private Timer timeoutTimer;
    /**
     * Non-null while a poll thread runs. startConnectionPoll returns early while it is set, and
     * the thread clears it on exit, so at most one poll started here is active at a time.
     */
    private Thread pollThread;

    public CinemaWizard()
    {
    }

    /**
     * Looks the device up in the registry on every call instead of caching it. A device that
     * disappears mid-wizard therefore shows up as null. Most callers respond with the not-found
     * dialog, whose OK button finishes the wizard.
     */
    public SoundbarDevice getDevice()
    {
        return DeviceRegistry.getDevice(getDeviceId());
    }

    public int getDeviceId()
    {
        return deviceId;
    }

    public TVConfigCapability.TVInput getTvInput()
    {
        return tvInput;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public WizardMode getWizardMode()
    {
        return wizardMode;
    }

    /**
     * Returns a fixed constant that does not depend on the device, the input or the mode.
     */
    @Override
    public int getWizardOwnerId()
    {
        return 128;
    }

    public void startFirstConfigure()
    {
        AppLog.logInfo("Cinema", "-> firstConfigure");
        pushStep(firstConfigureStep);
    }

    /**
     * Pushes the shared step instance, so pushing it twice pushes the same object.
     */
    public void powerOffTv()
    {
        AppLog.logInfo("Cinema", "-> powerOffTV");
        pushStep(powerOffTvStep);
    }

    /**
     * Builds a new PowerOnTvStep on every call. rewindToPowerOn finds it by type, not by identity.
     */
    public void powerOnTv()
    {
        AppLog.logInfo("Cinema", "-> powerOnTV");
        pushStep(new PowerOnTvStep());
    }

    /**
     * First screen of the unattached path started by start. rewindToPowerOn pops back to the
     * nearest step of this type.
     */
    private class PowerOnTvStep extends WizardStep
    {

        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(new PowerOnTvView.PowerOnTvViewFactory()
            {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }
            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepPowerOnTV";
        }
    }

    /**
     * Clears the choice so later evaluateConnection calls return early until the user picks again.
     * The poll then reads TV_UNKNOWN as the input to test.
     */
    public void resetInput()
    {
        tvInput = TVConfigCapability.TVInput.TV_UNKNOWN;
    }

    /**
     * Calling it twice does no harm: the second call finds the field null and only stores null
     * again. Clearing the field also stops the poll loop at its next check, because that loop runs
     * only while the field is non-null.
     */
    public void cancelTimeout()
    {
        if(timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = null;
    }

    /**
     * Builds a new SelectInputStep on every call. verifyInputTask and rewindToSelectInput
     * recognise it by type.
     */
    public void selectInput()
    {
        AppLog.logInfo("Cinema", "-> selectInput");
        pushStep(new SelectInputStep());
    }

    /**
     * Keeps its presenter after entry, so rewindToSelectInput can reset that same presenter to
     * HDMI when it returns to this step in REPLACE mode.
     */
    private class SelectInputStep extends WizardStep
    {
        private SelectInputPresenter presenter;

        @Override
        public void onEnter()
        {
            presenter = new SelectInputPresenter()
            {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }
            };

            // Does the same reset as rewindToSelectInput, but for a step entered fresh while the
            // mode is already REPLACE.
            if(getWizardMode() == WizardMode.REPLACE)
                presenter.resetToHdmi();

            ViewHandlerProvider.pushView(presenter);
        }

        /**
         * Returns null until onEnter has run, because the presenter is only created there.
         */
        public SelectInputPresenter getSelectInputView()
        {
            return presenter;
        }


        @Override
        public String getName()
        {
            return "Cinema: stepSelectInput";
        }
    }

    /**
     * Asks the device to expect the given IR key and returns true only when the device reports
     * success. A missing device shows the dialog that finishes the wizard. A device error code is
     * shown through ErrorController. A device without a TV config returns false without any
     * message.
     */
    public boolean sendIrKey(TVConfigCapability.IRKey irKey)
    {
        SoundbarDevice hc = getDevice();

        if(hc == null) {
            showErrorDialog(String.format(Locale.getDefault(),
                    ResourceHelper.getString(R.string.soundbar_not_found),
                    getDeviceName()));
            return false;
        }

        TvConfigWrapper controller = hc.getTvConfig();
        if(controller != null) {
            int error = controller.setExpectedIrKey(irKey);
            if(ErrorController.isSuccess(error)) {
                return true;
            } else {
                ErrorController.showError(ErrorController.createError(error));
                return false;
            }
        }

        return false;
    }

    public void setIrKeyCallback(IrKeyCallback cb)
    {
        irKeyCallback = cb;
    }

    /**
     * Sends the chosen input to the device. Only on success does it store the choice in tvInput
     * and send one analytics event. ARC, optical and coax each have their own label, and any other
     * input is stored with no event. A missing device, a missing TV config or an error code
     * returns false and leaves tvInput unchanged.
     */
    public boolean setTvInput(TVConfigCapability.TVInput input)
    {
        AppLog.logInfo("Cinema", String.format(Locale.US, "setInput(%s)", input.name()));

        SoundbarDevice hc = getDevice();
        if(hc == null) {
            showErrorDialog(String.format(Locale.getDefault(),
                    ResourceHelper.getString(R.string.soundbar_not_found),
                    getDeviceName()));
            return false;
        }

        TvConfigWrapper controller = hc.getTvConfig();
        if(controller != null) {
            //Outside of normal mode an ARC input is set as TV_NONE
            TVConfigCapability.TVInput desiredInput = input;
            if(input == TVConfigCapability.TVInput.TV_HDMI_ARC &&
                    getWizardMode() != WizardMode.NORMAL)
                desiredInput = TVConfigCapability.TVInput.TV_NONE;
            // The device receives desiredInput, but tvInput below stores the user's input. For
            // example, ARC in REPLACE mode sends TV_NONE while tvInput becomes TV_HDMI_ARC, so
            // later checks still treat the choice as ARC.
            int error = controller.setTvInput(desiredInput);
            if(ErrorController.isSuccess(error)) {
                tvInput = input;

                switch(input) {
                    case TV_HDMI_ARC:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput,
                                UiLabel.labelTVInputHdmiArcWizard);
                        break;
                    case TV_OPTICAL:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput,
                                UiLabel.labelTVInputOpticalWizard);
                        break;
                    case TV_COAX:
                        AnalyticsReporter.sendUiAction(TrackingEvent.trackTVInput,
                                UiLabel.labelTVInputCoaxWizard);
                        break;
                }

                return true;
            } else {
                ErrorController.showError(ErrorController.createError(error));
                return false;
            }
        }

        return false;
    }

    /**
     * Registered on TvConfigWrapper by verifyInput. accepts passes only events whose device id
     * equals this wizard's deviceId. Four callbacks act: TV connection, HDMI volume, remote volume
     * and IR key recorded. The other setting callbacks are empty.
     */
    private class ControllerListener implements TvConfigWrapper.TvConfigListener
    {
        @Override
        public boolean accepts(int deviceId)
        {
            return deviceId == getDeviceId();
        }

        /**
         * Ignored unless a verify or error step is on top. A report for an input other than the
         * chosen one shows the wrong-input notice, which keeps the wizard open. For the chosen
         * input the timeout is stopped, which also ends the poll. ARC in NORMAL mode then waits
         * behind a progress request, and every other case evaluates at once. The errorCode
         * argument is not read.
         */
        @Override
        public void onTvConnected(TVConfigCapability.TVInput input, int errorCode)
        {
            if(isVerifyStep()) {
                if(input == getTvInput()) {
                    cancelTimeout();
                    if(input == TVConfigCapability.TVInput.TV_HDMI_ARC &&
                            getWizardMode() == WizardMode.NORMAL) {
                        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                        // The wait is a fixed 10000 ms from now, with no reference to the
                        // connection's age, unlike the remaining-time calculation in verifyInput.
                        UiThread.postOnMainDelayed(verifyInputTask, 10000);
                    } else {
                        if(isErrorStepShowing())
                            popStep();
                        evaluateConnection();
                    }
                } else {
                    showErrorDialog(R.string.wrong_input_connected);
                }
            }
        }

        /**
         * Acts only while controlTestHdmiStep is the exact step on top. A volume event at that
         * point sends the wizard on through chainNextConfig, which marks setup done and finishes.
         * The doRegister flag is not read.
         */
        @Override
        public void onHdmiVolumeEvent(boolean doRegister)
        {
            if(currentStep() == controlTestHdmiStep) {
                SoundbarDevice hc = getDevice();
                if(hc == null) {
                    showErrorDialog(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.soundbar_not_found),
                            getDeviceName()));
                } else {
                    chainNextConfig();
                }
            }
        }

        /**
         * Handled exactly like onHdmiVolumeEvent, so either kind of event moves past the HDMI
         * remote volume test.
         */
        @Override
        public void onRemoteVolumeChanged(boolean doRegister)
        {
            if(currentStep() == controlTestHdmiStep) {
                SoundbarDevice hc = getDevice();
                if(hc == null) {
                    showErrorDialog(String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.soundbar_not_found),
                            getDeviceName()));
                } else {
                    chainNextConfig();
                }
            }
        }

        @Override
        public void onDialogControlEnabledChanged(boolean isEnabled)
        {
        }

        @Override
        public void onDialogControlLevelChanged(int dialogControlLevel)
        {
        }

        @Override
        public void onNightModeChanged(boolean isNightModeOn, boolean isNightModeAvailable)
        {
        }

        @Override
        public void onBilingualModeChanged(TVConfigCapability.TVBilingualMode bilingualMode)
        {
        }

        @Override
        public void onAudioDelayChanged(int audioDelay)
        {
        }

        @Override
        public void onDialogueEnhanceChanged(TVConfigCapability.DialogueEnhance dialogueenhance,
                                             boolean isEnabled)
        {
        }

        @Override
        public void onArcConnectionChanged(boolean isEnabled, int errorCode)
        {
        }

        /**
         * The key and error code are passed through unchanged. They are not checked here, so the
         * callback decides what an error means.
         */
        @Override
        public void onIrKeyRecorded(TVConfigCapability.IRKey irKey, int error)
        {
            if(irKeyCallback != null) {
                irKeyCallback.onIrKey(irKey, error);
            }
        }
    }

    /**
     * Sets the device id used by every later lookup and fills deviceModel and deviceName for the
     * illustrations and messages. When attached is true, the wizard opens on the first-configure
     * step and stores the chained-attachment extra. When it is false, the wizard opens on the
     * power-on step.
     */
    public void start(int deviceId, boolean attached)
    {
        AppLog.logInfo("Cinema", "-> start/powerOnTV");

        this.deviceId = deviceId;
        this.deviceName = ResourceHelper.getString(R.string.device_name_default);

        SoundbarDevice hc = getDevice();
        // With no device, deviceModel stays DEVICE_UNKNOWN, so every illustration falls back to
        // its default image, and the name stays the default resource string.
        if(hc != null) {
            deviceModel = hc.getDeviceModel();
            deviceName = hc.getDeviceModelName();
        }

        if(attached) {
            startFirstConfigure();
            putExtra(R.id.wizard_attachment_chained, true);
        } else {
            powerOnTv();
        }
    }

    /**
     * Reached from evaluateConnection when both CEC and CEC audio control are reported. Playback
     * is started first only for ARC in NORMAL mode.
     */
    public void startHdmiControlTest()
    {
        AppLog.logInfo("Cinema", "-> startHDMIControlTest");

        //In normal mode with ARC chosen, let the device play from the TV input first
        if(tvInput == TVConfigCapability.TVInput.TV_HDMI_ARC && getWizardMode() == WizardMode.NORMAL)
            playNowOnDevice();

        pushStep(hdmiControlTestStep);
    }

    /**
     * Marks the device setup as done, picks what runs after this wizard, passes it to chainTask
     * and finishes. The default follow-up opens the completion step with the device name and id.
     * Only a chained run can replace it, with SubwooferWizard or FrontSetupController depending on
     * the model and firmware. Each follow-up wizard gets the chained-attachment extra.
     */
    public void chainNextConfig()
    {
        final ComputeTask defaultTask;
        final boolean attached = isChained();
        final int nextDeviceId = getDeviceId();

        defaultTask = new ComputeTask()
        {
            @Override
            public int compute()
            {
                CompleteStep cmp = WizardManager.findOrCreate(CompleteStep.class);
                if(attached) {
                    cmp.putExtra(R.id.wizard_attachment_chained, true);
                }
                cmp.start(deviceName, nextDeviceId);
                return 2;
            }
        };

        ComputeTask nextTask = defaultTask;

        final SoundbarDevice device = getDevice();
        if(device != null) {

            // A false result is only logged, and the hand-over continues either way.
            if(!device.setConfigurationStatus(ConfigDevice.ConfigurationStatus.CS_SETUP_DONE, true)) {
                AppLog.logInfo("Cinema", String.format(Locale.US,
                       "%s.setConfigStatus(CS_SETUP_TV)=FALSE", device.toString()));
            }

            ConfigDevice.DeviceModel model;
            model = device.getDeviceModel();
            // Both this value and the fixed threshold below go through the same parseVersion call
            // with the same second argument, so the two numbers can be compared directly.
            long millis = SystemUpdateController.parseVersion(device.getFirmwareVersion(), 2);

            // An unchained run always ends on the completion step, whatever the model.
            if(attached) {
                // The first model in this test always chains to the subwoofer wizard. The second
                // chains there only when its parsed firmware value is strictly greater than the
                // parsed threshold, so a device on exactly that version keeps the completion step.
                if(model == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR ||
                        (model == ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550 &&
                                millis > SystemUpdateController.parseVersion("1.583.490", 2))) {

                    AppLog.logInfo("Cinema", String.format(Locale.US,
                            "Chain SUB config for (model=%s, version=%d)", model.name(), millis));

                    nextTask = new ComputeTask() {
                        @Override
                        public int compute()
                        {
                            SubwooferWizard subWizard = WizardManager.findOrCreate(
                                    SubwooferWizard.class
                            );
                            subWizard.putExtra(R.id.wizard_attachment_chained, true);
                            subWizard.setDevice(device.getId());
                            return 2;
                        }
                    };
                } else if(model == ConfigDevice.DeviceModel.DEVICE_HEOS_LS_AVR) {
                    AppLog.logInfo("Cinema", String.format(Locale.US,
                            "Chain Front config for (model=%s, version=%d)", model.name(), millis));
                    nextTask = new ComputeTask() {
                        @Override
                        public int compute()
                        {
                            FrontSetupController frontSetup = WizardManager.findOrCreate(
                                    FrontSetupController.class
                            );
                            frontSetup.putExtra(R.id.wizard_attachment_chained, true);
                            frontSetup.selectDevice(device.getId());
                            return 2;
                        }
                    };
                }
            }
        }

        chainTask(nextTask);
        finish();
    }

    /**
     * Reached from evaluateConnection whenever CEC or CEC audio control is missing. Playback of
     * the chosen input starts first in either mode, whereas startHdmiControlTest does this only
     * for ARC in NORMAL mode.
     */
    public void startIrControlTest()
    {
        AppLog.logInfo("Cinema", "-> startIRControlTest");

        playNowOnDevice();
        pushStep(irControlTestStep);
    }

    /**
     * startLearnIr, showLearnIr and startTestIr each only log and push one shared step instance.
     * They keep no state of their own.
     */
    public void startLearnIr()
    {
        AppLog.logInfo("Cinema", "-> startLearnIR");

        pushStep(learnIrStartStep);
    }

    public void showLearnIr()
    {
        AppLog.logInfo("Cinema", "-> learnIR");

        pushStep(learnIrStep);
    }

    public void startTestIr()
    {
        AppLog.logInfo("Cinema", "-> testIR");

        pushStep(testIrStep);
    }

    /**
     * Undoes sendIrKey for one key. A null key does nothing. A missing device still shows the
     * finishing dialog, but a device error is only logged, not shown.
     */
    public void cancelExpectedIrKey(TVConfigCapability.IRKey irKey)
    {
        if(irKey != null) {
            SoundbarDevice hc = getDevice();
            if(hc == null) {
                showErrorDialog(String.format(Locale.getDefault(),
                        ResourceHelper.getString(R.string.soundbar_not_found),
                        getDeviceName()));
            } else {
                TvConfigWrapper controller = hc.getTvConfig();
                if(controller != null) {
                    int error = controller.cancelExpectedIrKey(irKey);
                    if(!ErrorController.isSuccess(error)) {
                        AppLog.logInfo("Cinema", String.format(Locale.US,
                                "Error cancelling expected IR key: %d", error));
                    }
                }
            }
        }
    }

    public void startTurnOffTvSpeakers()
    {
        AppLog.logInfo("Cinema", "-> turnOffTVSpeakers");
        pushStep(turnOffSpeakersStep);
    }

    /**
     * Starts checking the chosen input. If the device already reports it connected, optical and
     * coax are evaluated at once and ARC goes through the age check below. If not, a
     * VerifyInputStep is pushed, and its entry starts the timeout and the poll. A missing TV
     * config does nothing after the listener is registered.
     */
    public void verifyInput()
    {
        AppLog.logInfo("Cinema", "-> verifyInput");

        if(controllerListener == null)
            controllerListener = new ControllerListener();
        TvConfigWrapper.addListener(controllerListener);

        SoundbarDevice hc = getDevice();
        if(hc == null) {
            showErrorDialog(String.format(Locale.getDefault(),
                    ResourceHelper.getString(R.string.soundbar_not_found),
                    getDeviceName()));
            return;
        }

        TvConfigWrapper controller = hc.getTvConfig();
        if(controller != null) {
            if(controller.getTvConnectionStatus(getTvInput())) {
                if(getTvInput() == TVConfigCapability.TVInput.TV_HDMI_ARC) {
                    //Evaluate ARC only once the connection is at least ARC_MONITOR_TIMEOUT old,
                    //otherwise wait for the rest of that time (at least ARC_MONITOR_MIN_DELAY)

                    long connectTime  = controller.getArcConnectedTime();

                    long entryTime = SystemClock.elapsedRealtime();
                    long totalDelay = entryTime - connectTime;
                    // For example, a connection 3000 ms old gives totalDelay 3000 and delta
                    // max(10000 - 3000, 2000) = 7000. One 9500 ms old gives max(500, 2000) = 2000.
                    // One 12000 ms old skips the wait entirely.
                    long delta = Math.max(ARC_MONITOR_TIMEOUT - totalDelay, ARC_MONITOR_MIN_DELAY);
                    // Once the connection is ARC_MONITOR_TIMEOUT or older it is evaluated at once.
                    // Otherwise a progress request with CLOSE_DONE is raised, and verifyInputTask
                    // dismisses it with the same flag.
                    if(totalDelay < ARC_MONITOR_TIMEOUT) {
                        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
                        UiThread.postOnMainDelayed(verifyInputTask, delta);
                    } else {
                        evaluateConnection();
                    }
                } else {
                    evaluateConnection();
                }
            } else {
                // The step is built with the current tvInput. Its texts and image come from the
                // input, the model and the placement at this moment.
                pushStep(new VerifyInputStep(tvInput));
            }
        }

    }

    /**
     * Both constants are in milliseconds. The first is the connection age at which verifyInput
     * stops waiting, and the second is the shortest wait it will schedule.
     */
    private static final long ARC_MONITOR_TIMEOUT = 10000; //milisecs
    private static final long ARC_MONITOR_MIN_DELAY =  2000; //milisecs

    /**
     * Turns a confirmed connection into the next step. It does nothing with no TV config or with
     * TV_UNKNOWN. For ARC in NORMAL mode it pushes the first HDMI error that applies. Otherwise it
     * goes to the HDMI control test when CEC and CEC audio control are both reported, and to the
     * IR test in every other case. That CEC rule applies to optical and coax choices as well.
     */
    private void evaluateConnection()
    {
        TvConfigWrapper c = getTvController();
        if(c != null) {
            if(getTvInput() != TVConfigCapability.TVInput.TV_UNKNOWN) {

                boolean hasCECAvailable = false;
                boolean hasCECControlAvailable = false;
                boolean hasCECAudioReturnChannelAvailable = false;

                hasCECAvailable = c.getCecStatus();
                hasCECControlAvailable = c.getAudioControlStatus();
                // The CEC ARC flag is read once here and used by the first two checks. The third
                // check asks for both ARC variants again.
                hasCECAudioReturnChannelAvailable = c.getArcConnectionStatus(true);

                if(getTvInput() == TVConfigCapability.TVInput.TV_HDMI_ARC) {
                    WizardMode mode = getWizardMode();

                    // For example, CEC off, audio control on and ARC off stops here with
                    // HDMI_CEC_NOT_AVAIL. CEC on, audio control off and ARC off passes this check
                    // and stops at the next one. A CEC ARC report skips all three checks.
                    if(!hasCECAvailable && !hasCECAudioReturnChannelAvailable &&
                            mode == WizardMode.NORMAL) {
                        pushHdmiError(HdmiErrorType.HDMI_CEC_NOT_AVAIL);
                        return;
                    }

                    if(!hasCECControlAvailable && !hasCECAudioReturnChannelAvailable &&
                            mode == WizardMode.NORMAL) {
                        pushHdmiError(HdmiErrorType.HDMI_CEC_AUDIO_CONTROL_NOT_AVAIL);
                        return;
                    }

                    //Neither non-CEC nor CEC ARC is available
                    if(!c.getArcConnectionStatus(false)
                            && !c.getArcConnectionStatus(true)
                            && mode == WizardMode.NORMAL) {
                        pushHdmiError(HdmiErrorType.HDMI_AUDIO_RETURN_CHAN_NOT_AVAIL);
                        return;
                    }
                }

                // In REPLACE mode the HDMI checks are skipped, so ARC with CEC off goes straight
                // to the IR test.
                if(hasCECAvailable && hasCECControlAvailable)
                    startHdmiControlTest();
                else
                    startIrControlTest();
            }
        }
    }

    /**
     * Restarts the one-minute timer and cancels any earlier one. java.util.Timer runs its task on
     * its own thread, so the handler is passed to UiThread.postOnMain before it touches steps. On
     * expiry an ARC choice gets HDMI_NOT_CONNECTED and any other choice goes to pushErrorHandler.
     */
    private void startHdmiTimeout()
    {
        if(timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask()
        {

            @Override
            public void run()
            {
               UiThread.postOnMain(new Runnable()
               {
                   @Override
                   public void run()
                   {
                       // Clearing the timer here also makes the poll loop exit at its next check.
                       cancelTimeout();
                       if(getTvInput() == TVConfigCapability.TVInput.TV_HDMI_ARC)
                           pushHdmiError(HdmiErrorType.HDMI_NOT_CONNECTED);
                       else
                           pushErrorHandler();
                   }
               });
            }
        }, 60000); // 1 Min hdmi timeout
    }

    /**
     * Polls the chosen input every 2000 ms on a background thread while timeoutTimer is non-null.
     * When the input reads as connected, it posts cancelTimeout and evaluateConnection to the main
     * thread and stops. Otherwise it logs and sleeps. With no timer set, the loop body never runs
     * and the thread ends at once, so the timer must be started first.
     */
    private void startConnectionPoll()
    {
        if(pollThread != null) return;

        pollThread = new Thread(new Runnable()
        {
            // The device and its TV config are looked up once, when the Runnable is built on the
            // calling thread, and reused for every pass.
            SoundbarDevice device = getDevice();
            TvConfigWrapper tvC = device.getTvConfig();

            @Override
            public void run()
            {
                Thread.currentThread().setName("DenonController:ConnectionStatusPoll");

                //Poll every 2 seconds while the timeout is running
                while(timeoutTimer != null) {

                    // getTvInput is read on each pass, so a choice cleared or changed mid-poll is
                    // what gets tested.
                    if(!tvC.getTvConnectionStatus(getTvInput())) {
                        AppLog.logInfo("Cinema", "ConnectionStatusPoll: NOT READY");
                    } else {
                        AppLog.logInfo("Cinema", "ConnectionStatusPoll: VERIFIED");

                        UiThread.postOnMain(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                cancelTimeout();
                                evaluateConnection();
                            }
                        });
                        // The loop ends here at once. It does not wait for the posted
                        // cancelTimeout to clear the field.
                        break;
                    }

                    // An interrupt during the sleep is logged and the loop carries on with the
                    // next check.
                    try {
                        Thread.sleep(2000);
                    } catch(Exception e) {
                        AppLog.logInfo("Cinema", "Exception polling for input: " + e);
                    }
                }

                // Clearing the field lets a later startConnectionPoll start a new thread.
                pollThread = null;
            }
        });

        AppLog.logInfo("Cinema", "ConnectionStatusPoll: START");
        pollThread.start();
    }

    /**
     * True for the verify step and both error steps. onTvConnected and verifyInputTask use it to
     * ignore connection events once the user has left this part of the flow.
     */
    private boolean isVerifyStep()
    {
        WizardStep step = currentStep();
        return step instanceof VerifyInputStep || step instanceof HdmiErrorStep
                || step instanceof HandleErrorStep;
    }

    /**
     * Starts playback of the chosen TV input on the device's player. Nothing happens when no
     * player is found for the device id or when toServerInput gives null for the input. A failing
     * call is only logged, and the action string appears only in log lines.
     */
    private void playNowOnDevice()
    {
        PlayerController player = PlayerManager.findPlayer(getDeviceId());
        if(player != null) {
            String action = "PlayNow";
            MediaServer.ServerInputs si = TvConfigWrapper.toServerInput(getTvInput());
            if(si != null) {
                AppLog.logInfo("Cinema", String.format(Locale.US,
                        "Calling %s.%s(%s)", player.toString(), action, si.name()));

                int error = player.playFromServer(si, null);
                if(!ErrorController.isSuccess(error)) {
                    AppLog.logInfo("Cinema", String.format(Locale.US,
                            "Error calling %s.%s(%s)=%d",
                            player.toString(), action, si.name(), error));
                }
            }
        }
    }

    public boolean goBack()
    {
        return popStep();
    }

    public void cancel()
    {
        finish();
    }

    /**
     * The Runnable runs synchronously right here, so the time is stored in preferences before
     * finish is called.
     */
    public void completeSetup()
    {
        Runnable completion = new Runnable()
        {
            @Override
            public void run()
            {
                AppPreferences.setHomeCinemaConfigProposed(System.currentTimeMillis());
            }
        };

        completion.run();
        finish();
    }

    /**
     * The top step is popped before any type check. Calling this while the power-on step is on top
     * therefore moves below it. If no PowerOnTvStep is found, steps are popped until popStep
     * returns false.
     */
    public void rewindToPowerOn()
    {
        //Pop steps until the power-on step is on top
        while(popStep()) {
            if(currentStep() instanceof PowerOnTvStep)
                break;
        }
    }

    /**
     * For example, REPLACE followed by NORMAL leaves wizardMode at REPLACE, but the presenter
     * reset below runs only when this call's own mode is REPLACE.
     */
    public void rewindToSelectInput(WizardMode mode)
    {
        //Keep the highest WizardMode requested so far
        if(mode.ordinal() > wizardMode.ordinal())
            wizardMode = mode;

        while(popStep()) {
            if(currentStep() instanceof SelectInputStep)
                break;
        }

        // After the loop the top step is treated as the SelectInputStep found, and its existing
        // presenter is reset to HDMI directly.
        if(mode == WizardMode.REPLACE) {
            SelectInputStep step = (SelectInputStep) currentStep();
            SelectInputPresenter v = step.getSelectInputView();
            v.resetToHdmi();
        }
    }

    public void startAnyRemoteSetup()
    {
        AppLog.logInfo("Cinema", "-> anyRemoteSetup");
        pushStep(anyRemoteSetupStep);
    }

    /**
     * Pushes the exact instance that ControllerListener compares against, which enables the volume
     * events that finish the wizard.
     */
    public void startControlTestHdmi()
    {
        AppLog.logInfo("Cinema", "-> controlTestHDMI");

        pushStep(controlTestHdmiStep);
    }

    /**
     * Stops the timer and, through it, the poll loop, and removes the listener before the base
     * cleanup runs.
     */
    @Override
    public void cleanup()
    {
        cancelTimeout();
        TvConfigWrapper.removeListener(controllerListener);
        super.cleanup();
    }

    /**
     * Same result and error handling as sendIrKey, but it clears the device's recorded status for
     * the key instead of setting the key as expected.
     */
    public boolean sendIrKeyVerify(TVConfigCapability.IRKey irKey)
    {
        SoundbarDevice hc = getDevice();
        if(hc == null) {
            showErrorDialog(String.format(Locale.getDefault(),
                    ResourceHelper.getString(R.string.soundbar_not_found),
                    getDeviceName()));
            return false;
        }

        TvConfigWrapper controller = hc.getTvConfig();
        if(controller != null) {
            int error = controller.clearIrKeyRecordedStatus(irKey);
            if(ErrorController.isSuccess(error)) {
                return true;
            } else {
                ErrorController.showError(ErrorController.createError(error));
                return false;
            }
        }

        return false;
    }

    /**
     * Used when the device is missing or the verify view could not be built. Pressing OK finishes
     * the whole wizard.
     */
    private void showErrorDialog(String text)
    {
        AlertButton button = new AlertButton(ResourceHelper.getString(R.string.ok),
                new AlertButton.ButtonListener() {
                    @Override
                    public void onSelected()
                    {
                        super.onSelected();
                        CinemaWizard.this.finish();
                    }
                },
                AlertButton.ButtonType.NEUTRAL);

        Notice notice = new Notice(ResourceHelper.getString(R.string.error), text);
        notice.addAction(button);

        ErrorController.showError(notice);
    }

    /**
     * Used for the wrong-input notice. Its OK button has a plain listener and does not finish the
     * wizard, so verification can continue.
     */
    private void showErrorDialog(int id)
    {
        AlertButton button = new AlertButton(ResourceHelper.getString(R.string.ok),
                new AlertButton.ButtonListener(),
                AlertButton.ButtonType.NEUTRAL);

        Notice notice = new Notice(ResourceHelper.getString(R.string.error),
                ResourceHelper.getString(id));
        notice.addAction(button);

        ErrorController.showError(notice);
    }

    private String getConnectionTitle()
    {
        return ResourceHelper.getString(R.string.tv_connection);
    }

    /**
     * Returns null after showing the finishing dialog when the device is missing. It can also
     * return whatever getTvConfig gives, which other callers here check for null.
     */
    private TvConfigWrapper getTvController()
    {
        SoundbarDevice hc = getDevice();
        if(hc == null) {
            String error = String.format(Locale.getDefault(),
                    ResourceHelper.getString(R.string.soundbar_not_found),
                    getDeviceName());
            showErrorDialog(error);
            return null;
        }

        return hc.getTvConfig();
    }

    // START: TV Input Verify
    private ConfigDevice.DeviceModel deviceModel = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;

    private int getOpticalIllustration()
    {
        return getOpticalIllustration(false);
    }

    /**
     * Maps deviceModel, which start fills, to an optical image, with an error variant for each
     * model. The bar model starts with the table image and switches to the above- or below-TV wall
     * image from the device's current placement. Other placements, or a missing device, keep the
     * table image. Unlisted models share one default image that has no error variant.
     */
    private int getOpticalIllustration(boolean inError)
    {
        int imageResource;

        switch(deviceModel) {
            case DEVICE_HEOS_LS_AVR:
                imageResource = inError? R.drawable.setup_tv_connect_optical_illustration_heosavr_error
                        : R.drawable.setup_tv_connect_optical_illustration_heosavr;
                break;
            case DEVICE_HEOS_BAR:
                imageResource = inError? R.drawable.setup_tv_connect_optical_illustration_heosbar_table_error
                        : R.drawable.setup_tv_connect_optical_illustration_heosbar_table;

                SoundbarDevice dc = DeviceRegistry.getDevice(deviceId);
                if(dc != null) {
                    ConfigDevice.Placement placement = dc.getPlacement();
                    switch(placement) {
                        case PLACEMENT_ABOVE_TV:
                            imageResource = inError? R.drawable.setup_tv_connect_optical_illustration_heosbar_wall_above_error
                                    : R.drawable.setup_tv_connect_optical_illustration_heosbar_wall_above;
                            break;
                        case PLACEMENT_BELOW_TV:
                            imageResource = inError? R.drawable.setup_tv_connect_optical_illustration_heosbar_wall_below_error
                                    : R.drawable.setup_tv_connect_optical_illustration_heosbar_wall_below;
                            break;
                    }
                }

                break;
            case DEVICE_HEOS_HOME_CINEMA:
                imageResource = inError? R.drawable.setup_tv_connect_optical_illustration_homecinema_table_error
                        : R.drawable.setup_tv_connect_optical_illustration_homecinema_table;
                break;
            case DEVICE_DT_3DMINI:
                imageResource = inError? R.drawable.setup_tv_connect_optical_illustration_dt3dmini_error
                        : R.drawable.setup_tv_connect_optical_illustration_dt3dmini;
                break;
            case DEVICE_DENON_BAR_550:
                imageResource = inError? R.drawable.setup_tv_connect_optical_illustration_denonbar550_error
                        : R.drawable.setup_tv_connect_optical_illustration_denonbar550;
                break;
            default:
                imageResource = R.drawable.setup_tv_connect_optical_illustration;
        }

        return imageResource;
    }

    private int getCoaxIllustration()
    {
        return getCoaxIllustration(false);
    }

    /**
     * Uses the same model and placement scheme as the optical mapping, but only three models have
     * their own coax images. Every other model, including two with their own optical and HDMI
     * images, gets the default image for both states.
     */
    private int getCoaxIllustration(boolean inError)
    {
        int imageResource;

        switch(deviceModel) {
            case DEVICE_HEOS_LS_AVR:
                imageResource = inError? R.drawable.setup_tv_connect_coax_illustration_heosavr_error
                        : R.drawable.setup_tv_connect_coax_illustration_heosavr;
                break;
            case DEVICE_HEOS_BAR:
                imageResource = inError? R.drawable.setup_tv_connect_coax_illustration_heosbar_table_error
                        : R.drawable.setup_tv_connect_coax_illustration_heosbar_table;

                SoundbarDevice dc = DeviceRegistry.getDevice(deviceId);
                if(dc != null) {
                    ConfigDevice.Placement placement = dc.getPlacement();
                    switch(placement) {
                        case PLACEMENT_ABOVE_TV:
                            imageResource = inError? R.drawable.setup_tv_connect_coax_illustration_heosbar_wall_above_error
                                    : R.drawable.setup_tv_connect_coax_illustration_heosbar_wall_above;
                            break;
                        case PLACEMENT_BELOW_TV:
                            imageResource = inError? R.drawable.setup_tv_connect_coax_illustration_heosbar_wall_below_error
                                    : R.drawable.setup_tv_connect_coax_illustration_heosbar_wall_below;
                            break;
                    }
                }
                break;
            case DEVICE_HEOS_HOME_CINEMA:
                imageResource = inError? R.drawable.setup_tv_connect_coax_illustration_homecinema_table_error
                        : R.drawable.setup_tv_connect_coax_illustration_homecinema_table;
                break;
            default:
                imageResource = R.drawable.setup_tv_connect_coax_illustration;
        }

        return imageResource;
    }

    private int getHdmiIllustration()
    {
        return getHdmiIllustration(false);
    }

    /**
     * Covers the same models and placement choices as the optical mapping, with HDMI images. The
     * default image is again the same whether or not an error is shown.
     */
    private int getHdmiIllustration(boolean inError)
    {
        int imageResource;

        switch(deviceModel) {
            case DEVICE_HEOS_LS_AVR:
                imageResource = inError? R.drawable.setup_tv_connect_hdmi_illustration_heosavr_error
                        : R.drawable.setup_tv_connect_hdmi_illustration_heosavr;
                break;
            case DEVICE_HEOS_BAR:
                imageResource = inError? R.drawable.setup_tv_connect_hdmi_illustration_heosbar_table_error
                        : R.drawable.setup_tv_connect_hdmi_illustration_heosbar_table;

                SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                if(device != null) {
                    ConfigDevice.Placement placement = device.getPlacement();

                    switch(placement) {
                        case PLACEMENT_ABOVE_TV:
                            imageResource = inError?R.drawable.setup_tv_connect_hdmi_illustration_heosbar_wall_above_error
                                    : R.drawable.setup_tv_connect_hdmi_illustration_heosbar_wall_above;
                            break;
                        case PLACEMENT_BELOW_TV:
                            imageResource = inError?R.drawable.setup_tv_connect_hdmi_illustration_heosbar_wall_below_error
                                    : R.drawable.setup_tv_connect_hdmi_illustration_heosbar_wall_below;
                            break;
                    }
                }

                break;
            case DEVICE_HEOS_HOME_CINEMA:
                imageResource = inError? R.drawable.setup_tv_connect_hdmi_illustration_homecinema_error
                        : R.drawable.setup_tv_connect_hdmi_illustration_homecinema;
                break;
            case DEVICE_DT_3DMINI:
                imageResource = inError? R.drawable.setup_tv_connect_hdmi_illustration_dt3dmini_error
                        : R.drawable.setup_tv_connect_hdmi_illustration_dt3dmini;
                break;
            case DEVICE_DENON_BAR_550:
                imageResource = inError? R.drawable.setup_tv_connect_hdmi_illustration_denonbar550_error
                        : R.drawable.setup_tv_connect_hdmi_illustration_denonbar550;
                break;
            default:
                imageResource = R.drawable.setup_tv_connect_hdmi_illustration;
        }

        return imageResource;
    }

    /**
     * Builds the error screen for coax or optical, using the error variant of that input's
     * illustration. For any other input nothing is pushed, so the screen that was on top stays.
     */
    private void pushErrorHandler()
    {
        SettingsScreen handlerView = null;

        if(getTvInput() == TVConfigCapability.TVInput.TV_COAX) {
            handlerView = new COAXErrorHandlerView.COAXErrorHandlerViewFactory()
            {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }

                @Override
                public int getImageResId()
                {
                    return CinemaWizard.this.getCoaxIllustration(true);
                }
            };
        } else if(getTvInput() == TVConfigCapability.TVInput.TV_OPTICAL) {
            handlerView = new OpticalErrorHandlerView.OpticalErrorViewFactory()
            {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }

                @Override
                public int getImageResource()
                {
                    return CinemaWizard.this.getOpticalIllustration(true);
                }
            };
        }

        if(handlerView != null)
            pushStep(new HandleErrorStep(handlerView));
    }

    /**
     * For example, HDMI_CEC_NOT_AVAIL sets tvInput to TV_UNKNOWN, and evaluateConnection returns
     * early until the user picks an input again.
     */
    private void pushHdmiError(HdmiErrorType errorType)
    {
        //Reset Input unless it's a no connection error
        if(errorType != HdmiErrorType.HDMI_NOT_CONNECTED)
            resetInput();

        pushStep(new HdmiErrorStep(errorType));
    }

    /**
     * Shows how to connect the chosen input and, on entry, starts the timeout and the poll. The
     * view is built in the constructor, so its texts, image and labels are fixed when the step is
     * created.
     */
    private class VerifyInputStep extends WizardStep
    {
        private ConnectInputView.ConnectInputViewFactory inputView;

        public VerifyInputStep(TVConfigCapability.TVInput input)
        {
            inputView = buildInputView(input);
        }

        private ConfigDevice.DeviceModel getDeviceModel()
        {
            return deviceModel;
        }

        /**
         * Parses a float from a string resource. The above-TV bar placement uses its own resource,
         * and every other case uses the default one.
         */
        private float getProgressWeight()
        {
            float progress;

            if(isAboveTvPlacement())
                progress = Float.parseFloat(ResourceHelper.getString(R.string.above_tv_progress_weight));
            else
                progress =  Float.parseFloat(ResourceHelper.getString(R.string.default_progress_weight));

            return progress;
        }

        /**
         * Each supported input gets a primary line naming the TV input, a message naming the input
         * and the device, and two port labels. For the above-TV placement the labels swap sides:
         * the TV text shows the name from getTvInputName and the soundbar text shows the port
         * name. Any other input leaves the view null, which onEnter reports with the invalid-input
         * dialog.
         */
        private ConnectInputView.ConnectInputViewFactory buildInputView(TVConfigCapability.TVInput input)
        {
            ConnectInputView.ConnectInputViewFactory view = null;
            int imageResource;
            float progress = getProgressWeight();

            switch(input) {
                case TV_COAX: {
                    imageResource = getCoaxIllustration();
                    view = createInputView(imageResource, progress, String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.analog_device_bar_connect_tv_input),
                            getTvController().getTvInputName(TVConfigCapability.TVInput.TV_COAX, true)),
                            String.format(Locale.getDefault(),
                                    ResourceHelper.getString(R.string.analog_device_bar_connect_input_coax_message),
                                    getTvController().getTvInputName(TVConfigCapability.TVInput.TV_COAX, true),
                                    getDeviceName()),
                            isAboveTvPlacement()? getTvController()
                                    .getTvInputName(TVConfigCapability.TVInput.TV_COAX, true)
                                    : ResourceHelper.getString(R.string.tv_coax_output_port_name),
                            isAboveTvPlacement()? ResourceHelper.getString(R.string.tv_coax_output_port_name)
                                    : getTvController().getTvInputName(TVConfigCapability.TVInput.TV_COAX, true));
                }
                break;

                case TV_OPTICAL: {
                    imageResource = getOpticalIllustration();
                    view = createInputView(imageResource, progress, String.format(Locale.getDefault(),
                            ResourceHelper.getString(R.string.analog_device_bar_connect_tv_input),
                            getTvController().getTvInputName(TVConfigCapability.TVInput.TV_OPTICAL, true)),
                            String.format(Locale.getDefault(),
                                    ResourceHelper.getString(R.string.analog_device_bar_connect_input_optical_message),
                                    getTvController().getTvInputName(TVConfigCapability.TVInput.TV_OPTICAL, true),
                                    getDeviceName()),
                            isAboveTvPlacement()? getTvController()
                                    .getTvInputName(TVConfigCapability.TVInput.TV_OPTICAL, true)
                                    : ResourceHelper.getString(R.string.tv_optical_output_port_name),
                            isAboveTvPlacement()? ResourceHelper.getString(R.string.tv_optical_output_port_name)
                                    : getTvController().getTvInputName(TVConfigCapability.TVInput.TV_OPTICAL, true));
                }
                break;

                case TV_HDMI_ARC: {
                    imageResource = getHdmiIllustration();
                    view = createInputView(imageResource, progress,
                            String.format(Locale.getDefault(),
                                    ResourceHelper.getString(R.string.analog_device_bar_connect_tv_input),
                                    getTvController().getTvInputName(TVConfigCapability.TVInput.TV_HDMI_ARC, true),
                                    true),
                            String.format(Locale.getDefault(),
                                    ResourceHelper.getString(R.string.analog_device_bar_connect_input_hdmi_message_1),
                                    getTvController().getTvInputName(TVConfigCapability.TVInput.TV_HDMI_ARC, true),
                                    getDeviceName()),
                            isAboveTvPlacement()? getTvController()
                                    .getTvInputName(TVConfigCapability.TVInput.TV_HDMI_ARC, true)
                                    : ResourceHelper.getString(R.string.tv_hdmi_input_port_name),
                            isAboveTvPlacement()? ResourceHelper.getString(R.string.tv_hdmi_input_port_name)
                                    : getTvController().getTvInputName(TVConfigCapability.TVInput.TV_HDMI_ARC, true));
                }
                break;
            }

            return view;
        }

        /**
         * The timer has to start before the poll, because the poll loop runs only while
         * timeoutTimer is set.
         */
        @Override
        public void onEnter()
        {
            if(inputView != null) {
                ViewHandlerProvider.pushView(inputView);
                startHdmiTimeout();
                startConnectionPoll();
            } else {
                String message = ResourceHelper.getString(R.string.error_controller_invalid_input);
                showErrorDialog(message);
            }
        }

        /**
         * True only for the bar model whose device is present and placed above the TV. Every other
         * model, a missing device and any other placement count as not above.
         */
        public boolean isAboveTvPlacement()
        {
            boolean isAboveTv = false;

            if (getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR) {
                SoundbarDevice dc = getDevice();
                if (dc != null)
                    isAboveTv = (dc.getPlacement() == ConfigDevice.Placement.PLACEMENT_ABOVE_TV);
            }

            return isAboveTv;
        }

        @Override
        public String getName()
        {
            return "Cinema: StepVerifyInput";
        }

        /**
         * The image, weight and messages are fixed when the factory is built. Only the title is
         * read from resources each time it is asked for.
         */
        private ConnectInputView.ConnectInputViewFactory createInputView(
                final int imageResId,
                final float progressWeight,
                final String primaryMessage,
                final String secondaryMessage,
                final String tvText,
                final String soundbarText
        )
        {
            return new ConnectInputView.ConnectInputViewFactory()
            {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }

                @Override
                public int getImageResId()
                {
                    return imageResId;
                }

                @Override
                public String getPrimaryMessage()
                {
                    return primaryMessage;
                }

                @Override
                public String getSecondaryMessage()
                {
                    return secondaryMessage;
                }

                @Override
                public String getTvText()
                {
                    return tvText;
                }

                @Override
                public String getSoundbarText()
                {
                    return soundbarText;
                }

                @Override
                public float getProgressWeight()
                {
                    return progressWeight;
                }
            };
        }

    } //END: VerifyInputStep class

    /**
     * Shows the HDMI error screen for one error type. The constructor picks the texts from that
     * type and passes the same type to the view through setHdmiState.
     */
    private class HdmiErrorStep extends WizardStep
    {
        private HDMIErrorHandlerView.HdmiErrorViewFactory errorView;

        public HdmiErrorStep(HdmiErrorType hdmiError)
        {
            errorView = buildErrorView(hdmiError);
            errorView.setHdmiState(hdmiError);
        }

        /**
         * Not-connected uses the device's HDMI illustration in its error variant, an empty
         * tertiary message and the audio-and-IR button text. The three CEC and ARC cases share one
         * fixed error illustration and the generic other button text.
         */
        private HDMIErrorHandlerView.HdmiErrorViewFactory buildErrorView(HdmiErrorType hdmiError)
        {
            HDMIErrorHandlerView.HdmiErrorViewFactory view;
            switch(hdmiError) {

                case HDMI_NOT_CONNECTED:
                    view = createErrorView(R.string.hdmi_arc, R.string.hdmi_error_not_connected_1,
                            String.format(Locale.getDefault(),
                                    ResourceHelper.getString(R.string.hdmi_error_not_connected_message_2),
                                    getTvController().getTvInputName(
                                            TVConfigCapability.TVInput.TV_HDMI_ARC,
                                            true),
                                    getDeviceName()),
                            "",
                            R.string.hdmi_error_button_use_audio_and_ir,
                            getHdmiIllustration(true));
                    break;

                case HDMI_CEC_NOT_AVAIL:
                    view = createErrorView(R.string.hdmi_cec,
                            R.string.hdmi_error_cec_control_not_avail,
                            ResourceHelper.getString(R.string.hdmi_error_cec_control_not_avail_message_1),
                            ResourceHelper.getString(R.string.hdmi_error_cec_control_not_avail_message_2),
                            R.string.other,
                            R.drawable.setup_tv_hdmi_error_illustration);
                    break;

                case HDMI_CEC_AUDIO_CONTROL_NOT_AVAIL:
                    view = createErrorView(R.string.hdmi_cec,
                            R.string.hdmi_error_cec_audio_control_not_avail,
                            String.format(Locale.getDefault(), ResourceHelper.getString(
                                    R.string.hdmi_error_cec_audio_control_not_avail_message_1),
                                            getTvController().getTvInputName(
                                                    TVConfigCapability.TVInput.TV_HDMI_ARC,
                                                    true),
                                            getDeviceName()),
                            ResourceHelper.getString(R.string.hdmi_error_cec_audio_control_not_avail_message_2),
                            R.string.other,
                            R.drawable.setup_tv_hdmi_error_illustration);
                    break;

                case HDMI_AUDIO_RETURN_CHAN_NOT_AVAIL:
                    view = createErrorView(R.string.hdmi_arc,
                            R.string.hdmi_error_audio_return_channel_not_avail,
                            ResourceHelper.getString(R.string.hdmi_error_audio_return_channel_not_avail_message_1),
                            String.format(Locale.getDefault(), ResourceHelper.getString(
                                    R.string.hdmi_error_audio_return_channel_not_avail_message_2),
                                    getDeviceName()),
                            R.string.other,
                            R.drawable.setup_tv_hdmi_error_illustration);
                    break;

                default:
                    view = createErrorView(R.string.hdmi_arc, R.string.hdmi_error_not_connected_1,
                            String.format(Locale.getDefault(),
                                    ResourceHelper.getString(R.string.hdmi_error_not_connected_message_2),
                                    getTvController().getTvInputName(
                                            TVConfigCapability.TVInput.TV_HDMI_ARC,
                                            true),
                                    getDeviceName()),
                            "",
                            R.string.hdmi_error_button_use_audio_and_ir,
                            getHdmiIllustration(true));
                    break;
            }

            return view;
        }

        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(errorView);
        }

        @Override
        public String getName()
        {
            return "Cinema: HandleHDMIError";
        }

        /**
         * The resource ids are resolved each time the view asks for them. The secondary and
         * tertiary messages are fixed strings chosen when the step was built.
         */
        private HDMIErrorHandlerView.HdmiErrorViewFactory createErrorView(
                final int inputStringResId,
                final int messageStringResId,
                final String secondaryMessage,
                final String tertiaryMessage,
                final int tryBypassTextResId,
                final int imageResId
        )
        {
            return new HDMIErrorHandlerView.HdmiErrorViewFactory()
            {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }

                @Override
                public String getInputText()
                {
                    return ResourceHelper.getString(inputStringResId);
                }

                @Override
                public String getMessage()
                {
                    return ResourceHelper.getString(messageStringResId);
                }

                @Override
                public String getSecondaryMessage()
                {
                    return secondaryMessage;
                }

                @Override
                public String getTertiaryMessage()
                {
                    return tertiaryMessage;
                }

                @Override
                public String getTryIrText()
                {
                    return ResourceHelper.getString(tryBypassTextResId);
                }

                @Override
                public int getImageResource()
                {
                    return imageResId;
                }
            };
        }
    }// END: HdmiErrorStep class

    /**
     * Pushes a view built in advance. pushErrorHandler uses it for the coax and optical error
     * screens, and isVerifyStep and isErrorStepShowing recognise it by type.
     */
    private class HandleErrorStep extends WizardStep
    {
        private BaseItem handler;


        public HandleErrorStep(BaseItem handler)
        {
            this.handler = handler;
        }

        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(handler);
        }

        @Override
        public String getName()
        {
            return "Cinema: HandleHDMIError";
        }

    }// End: HandleErrorStep class

    // START: Wizard Steps

    private WizardStep firstConfigureStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            // This view's title is the setup-assistant string, while the other steps use the TV
            // connection title.
            ViewHandlerProvider.pushView(new FirstConfigureView.FirstConfigureViewFactory()
            {
                @Override
                public String getTitle()
                {
                    return ResourceHelper.getString(R.string.setup_assistant);
                }

            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepFirstConfigure";
        }
    };

    /**
     * The steps from here on are shared fields created with the wizard, so pushing one twice
     * pushes the same object. Steps that need data for each push are inner classes built with new.
     */
    private final WizardStep powerOffTvStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(new PowerOffTvView.PowerOffTvViewFactory()
            {

                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }

            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepPowerOffTV";
        }
    };

    private final WizardStep irControlTestStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            // This view factory gets the device id when it is built, which none of the other step
            // views do.
            ViewHandlerProvider.pushView(new StartIRControlTestView.ViewFactory(getDeviceId())
            {

                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }

            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepStartIRControlTest";
        }
    };

    private final WizardStep hdmiControlTestStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(new StartHDMIControlTestView.ViewFactory() {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }
            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepStartHDMIControlTest";
        }
    };

    /**
     * ControllerListener compares currentStep with this exact instance, so the volume events
     * advance the wizard only while this step is on top.
     */
    private final WizardStep controlTestHdmiStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(new RemoteVolumeTestHDMIView.ViewFactory() {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }
            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepControlTestHDMI";
        }
    };

    private final WizardStep learnIrStartStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(new StartLearnIrRemoteView.ViewFactory() {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }
            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepStartLearnIR";
        }
    };

    private final WizardStep learnIrStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(new LearnIrVolumeView.LearnIrViewFactory()
            {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }
            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepLearnIR";
        }
    };

    private final WizardStep testIrStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(new TestRemoteView.ViewFactory() {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }
            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepTestIR";
        }
    };

    private final WizardStep turnOffSpeakersStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(new TurnOffTvSpeakersView.TurnOffTvSpeakersFactory()
            {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }
            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepTurnOffTVSpeakers";
        }
    };

    private final WizardStep hdmiControlHelpStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(new HDMIControlHelpView.HDMIControlHelpViewFactory()
            {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }
            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepHDMIControlHelp";
        }
    };

    public void startHdmiControlHelp()
    {
        AppLog.logInfo("Cinema", "-> hdmiControlHelp");

        pushStep(hdmiControlHelpStep);
    }

    private final WizardStep anyRemoteSetupStep = new WizardStep()
    {
        @Override
        public void onEnter()
        {
            ViewHandlerProvider.pushView(new AnyRemoteVolumeTest.AnyRemoteVolumeTestFactory() {
                @Override
                public String getTitle()
                {
                    return CinemaWizard.this.getConnectionTitle();
                }
            });
        }

        @Override
        public String getName()
        {
            return "Cinema: stepAnyRemoteSetup";
        }
    };
    // END: Wizard Steps

    private boolean isErrorStepShowing()
    {
        // Both kinds of error step count. Callers pop one before evaluating so the error screen is
        // not left below the next step.
        WizardStep step = currentStep();
        return step instanceof HdmiErrorStep || step instanceof HandleErrorStep;
    }

}
