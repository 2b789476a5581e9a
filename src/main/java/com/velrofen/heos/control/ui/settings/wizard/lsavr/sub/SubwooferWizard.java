/*
 * Drives the add-subwoofer wizard on top of SurroundWizardBase, pushing one step at a time and
 * choosing the next step by the type of the current one. setDevice starts at the option list. The
 * wired path then runs WiredFirstStep, WiredSecondStep and finish. The wireless path runs
 * WirelessSelectSubStep, then the configure page pushed by continueToCrossover, then finish. The
 * configure page and the frequency screen share subIndex and the inherited crossoverSet flag, and
 * a frequency result ticks a row on the page held in wirelessConfigStep.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.sub;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.settings.lsavr.sub.LowPassFilterSettingsPresenter;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SelectDeviceView;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundWizard;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundWizardBase;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SurroundSpeakerWrapper;
import app.setup.ComputeTask;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.status.ErrorController;
import app.util.AppPreferences;
import app.util.AppLog;
import app.util.EnvironmentType;
import app.util.ResourceHelper;

import speakerconfig.SubSetupCallbacks;
import app.devices.SoundbarDevice;

public class SubwooferWizard extends SurroundWizardBase {
    /**
     * Last low-pass value written successfully; -1 until then, which the configure page reads as
     * no crossover chosen.
     */
    private int subIndex = -1;
    /**
     * Default label, replaced by the mapped device's model name in mapChannel.
     */
    private String wirelessName = ResourceHelper.getString(R.string.subwoofer_wireless);
    /**
     * Kept so the frequency screen's result can tick a row on the configure page; cleared in
     * cleanup.
     */
    private WirelessConfigureStep wirelessConfigStep;

    public int getSubIndex() {
        return subIndex;
    }

    public String getWirelessName() {
        return wirelessName;
    }

    @Override
    protected String getScreenTitle() {
        return ResourceHelper.getString(R.string.subwoofer_add);
    }

    @Override
    protected boolean runStep(WizardStep step) {
        // Only the option-list step answers true.
        return step instanceof SelectSubOptionStep;
    }

    @Override
    public void showCrossoverFreq() {
        pushStep(new WirelessFrequencyStep());
    }

    @Override
    protected void finishWizard() {
        // Mode 3 writes the subwoofer speaker enabled; any other mode writes it disabled.
        enableSpeaker(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER, getMode() == 3);

        if (isChained()) {
            // When chained, the surround wizard is found or created, marked with the chained
            // attachment and given this wizard's deviceId, so it continues on the same device.
            runTask(new ComputeTask() {
                @Override
                public int compute() {
                    final SurroundWizard surroundPresenter = WizardManager
                            .findOrCreate(SurroundWizard.class);
                    surroundPresenter.setAttachment(R.id.wizard_attachment_chained, Boolean.TRUE);
                    surroundPresenter.setDevice(deviceId);
                    return 2;
                }
            });
        }

        super.finishWizard();
    }

    @Override
    public boolean supportsModel(ConfigDevice.DeviceModel model) {
        // In a DEV build every model passes; otherwise only the HEOS sub model does.
        return model == ConfigDevice.DeviceModel.DEVICE_HEOS_SUB || AppPreferences.getBuildType() == EnvironmentType.DEV;
    }

    @Override
    public void cleanup() {
        // Dropping the configure step means a later frequency result finds no page to update.
        wirelessConfigStep = null;
        super.cleanup();
    }

    @Override
    protected boolean shouldRestartTimer() {
        final WizardStep step = getCurrentStep();
        // True only while the wireless selection screen is current.
        return step instanceof WirelessSelectSubStep;
    }

    @Override
    protected void continueToCrossover() {
        wirelessConfigStep = new WirelessConfigureStep();
        pushStep(wirelessConfigStep);
    }

    @Override
    public void mapChannel(int channel, int deviceId) {
        // The channel number is the registry key; an unknown channel keeps the previous name.
        SoundbarDevice controller = DeviceRegistry.getDevice(channel);
        if (controller != null) {
            wirelessName = controller.getDeviceModelName();
        }
        super.mapChannel(channel, deviceId);
    }

    @Override
    public void setDevice(int deviceId) {
        super.setDevice(deviceId);
        // The subwoofer is written disabled before the option list is shown; finishWizard enables
        // it again only in mode 3.
        enableSpeaker(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER, false);
        pushStep(new SelectSubOptionStep());
    }

    @Override
    public void runSubwooferStep() {
        // From the second wired screen the wizard finishes; from the first it pushes the second;
        // from anything else, such as the option list, it pushes the first.
        if (getCurrentStep() instanceof WiredSecondStep) {
            finishWizard();
        } else if (getCurrentStep() instanceof WiredFirstStep) {
            pushStep(new WiredSecondStep());
        } else {
            pushStep(new WiredFirstStep());
        }
    }

    @Override
    public void runSurroundStep() {
        AppLog.logInfo("SurroundWizard", String.format(Locale.US, "wirelessNext: currentStep=%s", getCurrentStep().getName()));

        // The configure step finishes, the selection step starts configuring, and any other step
        // pushes the selection screen.
        if (getCurrentStep() instanceof WirelessConfigureStep) {
            finishWizard();
        } else if (getCurrentStep() instanceof WirelessSelectSubStep) {
            startConfigure();
        } else {
            pushStep(new WirelessSelectSubStep());
            // Evaluated as (not chained and HEOS bar) or Denon 550 bar, so the 550 model takes
            // this branch even when chained.
            if (!isChained() && deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR ||
                    deviceModel == ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550) {
                handleSoundbar();
            }
        }
    }

    /**
     * A soundbar host whose subwoofer is already mapped on channel 3 (SubwooferSetupFlow maps it)
     * skips the selection and configures it at once.
     */
    private void handleSoundbar() {
        // Any id above 0 counts as mapped; 0 or less leaves the selection screen showing.
        if (getDeviceId(3) > 0) {
            startConfigure();
        }
    }

    @Override
    public int getWizardOwnerId() {
        return 8192;
    }

    private class SelectSubOptionStep extends WizardStep {
        @Override
        public void show() {
            // The option list is built for the wizard's current deviceId.
            ViewHandlerProvider.pushView(new SubwooferSelectStep(deviceId));
        }

        @Override
        public String getName() {
            return "SurroundWizard: Select Sub Option";
        }
    }

    private static class WiredSecondStep extends WizardStep {
        @Override
        public void show() {
            String message = ResourceHelper.getString(R.string.subwoofer_wired_message_2);
            // Icon 0 makes WiredSubView hide its top icon, leaving only the diagram.
            ViewHandlerProvider.pushView(new WiredSubView.WiredSubStep(message, 0, R.drawable.steps_sub_ac));
        }

        @Override
        public String getName() {
            return "LSAVR SUB: Wired 2";
        }
    }

    private class WiredFirstStep extends WizardStep {
        @Override
        public void show() {
            String port = ResourceHelper.getString(R.string.heosavr_port_name_subwoofer_output);
            String text = ResourceHelper.getString(R.string.subwoofer_wired_message_1);
            // The two placeholders are filled with the output port name and the device name, in
            // that order.
            String message = String.format(Locale.US, text, port, SubwooferWizard.this.getDeviceName());
            ViewHandlerProvider.pushView(new WiredSubView.WiredSubStep(
                    message,
                    R.drawable.speaker_setup_avr_sub,
                    R.drawable.speaker_setup_sub));
        }

        @Override
        public String getName() {
            return "LSAVR SUB: Wired 1";
        }
    }

    private class WirelessFrequencyStep extends WizardStep {
        @Override
        public void show() {
            final int deviceId = getDeviceId(-1);
            final SurroundSpeakerWrapper wrapper = getSpeakerConfig();
            // Without a speaker-config wrapper no frequency screen is pushed.
            if (wrapper != null) {
                final FrequencyCallback returnFlow = new FrequencyCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // Any result marks the crossover as set. Success ticks the default row on
                        // the configure page, failure ticks Other with the stored frequency, and
                        // then the wizard steps back to that page.
                        crossoverSet = true;
                        if (wirelessConfigStep != null) {
                            if (success) {
                                wirelessConfigStep.page.selectConfigure();
                            } else {
                                wirelessConfigStep.page.selectOther();
                            }
                        }
                        SubwooferWizard.this.previousStep();
                    }

                    @Override
                    public String getDeviceName() {
                        return getOptimizedText();
                    }

                    @Override
                    public int getMaxFrequency() {
                        // The subwoofer's current low-pass, read from the device, serves as the
                        // maximum.
                        return wrapper.getLowPass(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER);
                    }

                    @Override
                    public int tryFrequency(int freq) {
                        int result = wrapper.setLowPass(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER, freq);

                        if (ErrorController.isSuccess(result)) {
                            // Only a successful write records the frequency, which the configure
                            // page's Other row later shows.
                            subIndex = freq;
                        }

                        return result;
                    }

                    @Override
                    public boolean isAutomatic() {
                        return true;
                    }
                };

                ViewHandlerProvider.pushView(new LowPassFilterSettingsPresenter(returnFlow) {
                    @Override
                    public void initSelection() {
                        // While subIndex is still -1 the presenter's own initial selection is
                        // skipped.
                        if (subIndex >= 0) {
                            super.initSelection();
                        }
                    }

                    // Cancel and setup each step the wizard back instead and return false;
                    // canFinish always refuses.
                    @Override
                    protected boolean canCancel() {
                        SubwooferWizard.this.previousStep();
                        return false;
                    }

                    @Override
                    protected boolean canFinish() {
                        return false;
                    }

                    @Override
                    protected boolean canStartSetup() {
                        SubwooferWizard.this.previousStep();
                        return false;
                    }

                    @Override
                    public int getWizardStepBit() {
                        return 8192;
                    }

                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.add_device);
                    }
                });
            }
        }

        @Override
        public String getName() {
            return "SurroundWizard: Sub WirelessConfigureFreq";
        }
    }

    private class WirelessConfigureStep extends WizardStep {
        private ConfigureSubPage page;

        @Override
        public void show() {
            // These callbacks bridge the page to this wizard: the default low-pass is 255, the
            // selected frequency is subIndex, and the configured flag is the shared crossoverSet.
            page = new ConfigureSubPage(new SubSetupCallbacks() {
                @Override
                public int getDefaultLowPass() {
                    return 255;
                }

                @Override
                public String getConfigureText() {
                    return getOptimizedText();
                }

                @Override
                public int getSelectedFrequency() {
                    return getSubIndex();
                }

                @Override
                public boolean isConfigured() {
                    return crossoverSet;
                }

                @Override
                public String getDeviceDescription() {
                    SoundbarDevice controller = DeviceRegistry.getDevice(getDeviceId(-1));
                    return controller != null ? controller.toString() : "null";
                }

                @Override
                public int setLowPass(int freq) {
                    // Starts as the null-argument status, so a missing wrapper reports failure
                    // without touching the device.
                    int result = Status.Result.INVALID_NULL_ARG.getValue();

                    SurroundSpeakerWrapper wrapper = getSpeakerConfig();
                    if (wrapper != null) {
                        result = wrapper.setLowPass(SurroundSpeakerConfigCapability.Speaker.SPKR_SUBWOOFER, freq);
                    }

                    // Success sets crossoverSet and records subIndex, for example 255 after the
                    // default is applied. Failure clears crossoverSet but leaves subIndex at its
                    // previous value.
                    crossoverSet = ErrorController.isSuccess(result);
                    if (crossoverSet) {
                        subIndex = freq;
                    }

                    return result;
                }

                @Override
                public void showFrequencySelection() {
                    showCrossoverFreq();
                }

                @Override
                public void next() {
                    showCrossoverOrFinish(true);
                }

                @Override
                public void setConfigured(boolean value) {
                    crossoverSet = value;
                }
            });

            ViewHandlerProvider.pushView(page);
        }

        @Override
        public String getName() {
            return "SurroundWizard: Wireless Configure Subwoofer";
        }
    }

    private class WirelessSelectSubStep extends WizardStep {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new SelectDeviceView.SelectDeviceStep() {
                @Override
                public String getMessage() {
                    return ResourceHelper.getString(R.string.surround_wireless_add_sub);
                }

                @Override
                public String getMessageSecondary() {
                    return ResourceHelper.getString(R.string.surround_wireless_add_sub_message);
                }

                @Override
                public int getChannel() {
                    return 0;
                }

                @Override
                public int getDeviceId() {
                    // Id 3 is the same slot that handleSoundbar checks with getDeviceId(3).
                    return 3;
                }

                @Override
                public SurroundWizardBase getSurroundPresenter() {
                    // Resolved through WizardManager, so the selection screen reports to the same
                    // wizard instance the views use.
                    return (SurroundWizardBase) WizardManager.findOrCreate(SubwooferWizard.class);
                }

                @Override
                public int getWizardStepBit() {
                    return 8192;
                }

                @Override
                public String getTitle() {
                    return SubwooferWizard.this.getScreenTitle();
                }
            });
        }

        @Override
        public String getName() {
            return "SurroundWizard: Wireless Select Subwoofer";
        }
    }

    /**
     * Contract between the frequency screen and a wizard: tryFrequency writes a value and returns
     * a status code, getMaxFrequency bounds the choices, and onResult reports success or failure.
     */
    public interface FrequencyCallback {
        String getDeviceName();

        int getMaxFrequency();

        int tryFrequency(int freq);

        boolean isAutomatic();

        void onResult(boolean success);
    }
}
