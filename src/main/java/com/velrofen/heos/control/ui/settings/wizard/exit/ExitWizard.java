/*
 * Runs the last stage of a device setup wizard. startForDevice records the device, decides whether
 * surround-speaker advice applies, and pushes a finish step that leads to sign-in, to completion,
 * or to the advice screens. WizardManager's active flag is the shared switch. startForDevice sets
 * it when advice is needed, so the first completeSetup call opens the advice steps and a later
 * call from an advice step really finishes. The views in this package get the wizard through
 * WizardManager.findOrCreate and call back into completeSetup, showSurroundAdvice and
 * exitWithoutSetup.
 */
package com.velrofen.heos.control.ui.settings.wizard.exit;

import Aios.Avs.Proto.Avs$SignInState;

import android.graphics.drawable.Drawable;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerManager;
import app.pages.BasePage;
import app.setup.ComputeTask;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.control.ui.settings.wizard.avs.AvsSetupFlow;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class ExitWizard extends WizardBase
{
    /**
     * Read by the finish screen each time it asks for its image; while it is null, FinishView
     * shows an empty drawable instead.
     */
    static public Drawable finishImage;
    /**
     * Shared by all instances; FinishView reads it when it builds its views, and cleanup resets it
     * to false.
     */
    static public boolean needSurroundAdvice = false;
    /**
     * Stays 0 until startForDevice runs; with 0, completeSetup skips player selection and the
     * follow-up setup checks.
     */
    private int deviceId;
    private String deviceName;
    /**
     * Cached by refreshSignInState; the finish screen reads it for both its button label and its
     * click action.
     */
    private boolean needsSignIn;
    /**
     * Stays DEVICE_UNKNOWN when startForDevice cannot find the device.
     */
    private ConfigDevice.DeviceModel deviceModel = ConfigDevice.DeviceModel.DEVICE_UNKNOWN;

    public ExitWizard()
    {
        // Starts fetching update metadata as soon as the wizard is created, with no callback.
        SystemUpdateController.fetchUpdateMetadata(null);
    }

    private boolean isSignedOut()
    {
        // Gives true only when the device exists, needs AVS setup, and is neither signed in nor
        // signing in. A missing device, or one that needs no setup, gives false, and no sign-in
        // step is offered.
        SoundbarDevice deviceController = DeviceRegistry.getDevice(deviceId);
        if (deviceController != null && deviceController.shouldAvsSetup(true))
        {
            Avs$SignInState state = deviceController.getSignInState();
            return state != Avs$SignInState.SIGN_IN_SIGNED_IN && state != Avs$SignInState.SIGN_IN_SIGNING_IN;
        }

        return false;
    }

    public void completeSetup()
    {
        // Captured before setActive(false) below, so the nested tasks pass the negation of the
        // original state to nextUnconfiguredEasySetup rather than the cleared flag.
        final boolean isActive = WizardManager.isActive();
        // If the flag is set and the wizard is still on its start step, the surround advice comes
        // first. A call made from an advice step, or made with the flag clear, finishes for real.
        if (!isActive || getCurrentStep() instanceof NextAdviceTask)
        {
            WizardManager.setActive(false);
            if (deviceId != 0)
            {
                // A sub model is never selected as the current player.
                if (deviceModel != ConfigDevice.DeviceModel.DEVICE_HEOS_SUB)
                {
                    PlayerManager.selectPlayer(deviceId);
                }

                // The visitor calls stop() on a device that has a TV config but lacks
                // CS_SETUP_DONE; the returned flag decides whether follow-up work is chained.
                boolean hasUnconfiguredSetup = DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>()
                {
                    @Override
                    public void handle(SoundbarDevice device)
                    {
                        if (device.getTvConfig() != null && !device
                                .hasConfigurationStatus(ConfigDevice.ConfigurationStatus.CS_SETUP_DONE))
                        {
                            stop();
                        }
                    }
                });
                if (hasUnconfiguredSetup)
                {
                    // The chained task gets the update controller and starts its check step with a
                    // nested task that looks for the next unconfigured easy setup.
                    chainTask(new ComputeTask()
                    {
                        @Override
                        public int compute()
                        {
                            SystemUpdateController fwController = WizardManager
                                    .findOrCreate(SystemUpdateController.class);
                            fwController.startCheckStep(new ComputeTask()
                            {
                                @Override
                                public int compute()
                                {
                                    // The recorded device is tried first, then every registered
                                    // device. A result of 2 from nextUnconfiguredEasySetup means
                                    // one was found, and the task then returns 2; otherwise it
                                    // returns 0.
                                    SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                                    boolean found = device != null && WizardManager
                                            .nextUnconfiguredEasySetup(device, !isActive) == 2;
                                    if (!found)
                                        found = DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>()
                                        {
                                            @Override
                                            public void handle(SoundbarDevice device)
                                            {
                                                if (WizardManager
                                                        .nextUnconfiguredEasySetup(device, !isActive) == 2)
                                                {
                                                    stop();
                                                }
                                            }
                                        });

                                    return found ? 2 : 0;
                                }
                            });
                            // The outer task returns 2 whatever the nested check finds.
                            return 2;
                        }
                    });
                }
            }
            // Reached on every non-advice path, including when deviceId is 0.
            finish();
        }
        else
        {
            // Passing 0 makes showSurroundAdvice push advice level 1.
            showSurroundAdvice(0);
        }
    }

    public void exitWithoutSetup()
    {
        // The progress indicator is raised and the wizard finished at once. Only 1500 ms later is
        // the indicator dismissed and model selection shown.
        UiThread.postOnMainDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                WizardManager.showSelectModel();
            }
        }, 1500);
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        finish();
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public boolean isCableSetup()
    {
        Boolean value = (Boolean) getAttachment(R.id.wizard_attachment_easy_setup_cable);
        // A missing attachment counts as a cableless setup.
        return value != null && value.booleanValue();
    }

    public void showSurroundAdvice(int level)
    {
        // completeSetup passes 0, which gives level 1. SurroundAdviceView passes its own level, so
        // level 2 pushes level 3.
        pushStep(new NextAdviceTask(level + 1));
    }

    public void startForDevice(int sid)
    {
        deviceId = sid;
        SoundbarDevice deviceController = DeviceRegistry.getDevice(sid);
        boolean needSA = false;
        long version = 0;
        if (deviceController != null)
        {
            // Advice is considered only when the device reports a surround speaker.
            needSA = deviceController.getSurroundSpeaker() != null;
            deviceModel = deviceController.getDeviceModel();
            deviceName = deviceController.getDeviceModelName();
            version = SystemUpdateController.parseVersion(deviceController.getFirmwareVersion(), 2);
        }
        else
        {
            // With no device found, the model stays unknown, the version stays 0, and needSA stays
            // false.
            deviceName = ResourceHelper.getString(R.string.device_name_default);
        }
        if (needSA)
        {
            // For this model, advice also needs firmware at or above the given version. Both sides
            // are parsed with the same parseVersion argument so they compare directly.
            if (deviceModel == ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550)
            {
                needSA = version >= SystemUpdateController.parseVersion("1.583.490", 2);
            }
        }
        if (needSA)
        {
            // @formatter:off
            AppLog.logInfo("Exit", String.format(Locale.US, "setNeedSurroundAdvice=true(model=%s version=%d)", deviceModel.name(), version));
            // Setting the active flag is what sends the first completeSetup call into the advice
            // screens.
            WizardManager.setActive(true);
            // @formatter:on
        }
        // @formatter:off
        AppLog.logInfo("Exit", String.format(Locale.US, "start(model=%s id=%d)", deviceModel.name(), sid));
        // Pushed last, after the device fields are filled, because the finish screen reads
        // deviceName and deviceId.
        pushStep(new StartTask());
        // @formatter:on
    }

    // @formatter:off
    /*------------------------------------------------------------------------------------------------------------------
     *
     * Wizard Implementation
     *
     *----------------------------------------------------------------------------------------------------------------*/
    // @formatter:on
    public void refreshSignInState()
    {
        // Called from FinishView.bind, so needsSignIn reflects the device state at the time the
        // screen is bound.
        needsSignIn = isSignedOut();
    }

    @Override
    public void cleanup()
    {
        // The static flag outlives the instance, so it is reset here, before the base cleanup
        // runs.
        needSurroundAdvice = false;
        super.cleanup();
    }

    @Override
    public int getWizardOwnerId()
    {
        // Same value that FinishScreen and SurroundAdviceScreen return from getWizardStepBit.
        return 16;
    }

    // @formatter:off
    /*------------------------------------------------------------------------------------------------------------------
     *
     * Wizard Steps
     *
     *----------------------------------------------------------------------------------------------------------------*/
    // @formatter:on
    private class StartTask extends WizardStep
    {
        /**
         * Pushes the finish screen. Its label and its click action both depend on needsSignIn,
         * which bind refreshes before the label is read.
         */
        @Override
        public void start()
        {
            // @formatter:off
            ViewHandlerProvider.pushView(new FinishView.FinishScreen()
            {
                @Override
                public String getFinishLabel()
                {
                    return ResourceHelper.getString(needsSignIn ? R.string.next : R.string.done);
                }

                @Override
                public Drawable getFinishImage()
                {
                   return finishImage;
                }

                @Override
                public void onFinishClicked()
                {
                    if (!needsSignIn)
                    {
                        completeSetup();
                    }
                    else
                    {
                        // The AVS flow is prepared in a chained task, marked as chained, and given
                        // a one-element pending list holding this device; then this wizard
                        // finishes.
                        ExitWizard.this.chainTask(new ComputeTask()
                        {
                            @Override
                            public int compute()
                            {
                                AvsSetupFlow flow = WizardManager.findOrCreate(AvsSetupFlow.class);
                                flow.putAttachment(R.id.wizard_attachment_chained, true);
                                List<Integer> devices = new ArrayList<Integer>();
                                devices.add(deviceId);
                                flow.setPendingDevices(devices);

                                return 2;
                            }
                        });
                        ExitWizard.this.finish();
                    }
                }
            });
            // @formatter:on
        }

        @Override
        public String getName()
        {
            return "Exit:start";
        }
    }

    private class NextAdviceTask extends WizardStep
    {
        /**
         * Ranges from 1 to 3, and chooses which advice text and buttons SurroundAdviceView shows.
         */
        private int level;

        public NextAdviceTask(int level)
        {
            this.level = level;
        }

        @Override
        public void start()
        {
            // @formatter:off
            ViewHandlerProvider.pushView(new SurroundAdviceView.SurroundAdviceScreen(level));
            // @formatter:on
        }

        @Override
        public String getName()
        {
            // The level is part of the step name, so each advice step is told apart in logs.
            return String.format(Locale.US, "Exit:nextSurroundAdvice(level=%d)", level);
        }
    }
}
