/*
 * Drives the wired-network branch of speaker setup as a stack of wizard steps: entry instructions,
 * an amber-wait LED confirmation, a monitor that waits up to two minutes for a device, a
 * found-device confirmation and a choice between keeping Ethernet and moving to Wi-Fi.
 * advanceAfterConfirm picks the next step from the type of the step on top, so one call moves the
 * flow forward from three different screens. LED-state lists and troubleshooting dialogs branch
 * off to reset, unplug, restart or standby screens and unwind the stack back to the amber-wait or
 * instruction step. Timing fields shared by the inner steps feed one analytics result per started
 * attempt, which reportAnalytics sends and then disarms.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.phone.R;

import app.setup.ComputeTask;
import app.setup.WizardManager;
import app.setup.WizardStep;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.util.DeviceController;
import app.devices.DeviceRegistry;

import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;

import app.wizard.SlotState;

import analytics.AddDeviceMethodEvent;
import analytics.AnalyticsEvent;
import analytics.EthSetupResult;
import analytics.SetupResult;

import com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.control.ui.settings.wizard.network.NetworkSetupStep;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState.SideLedState;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlow;

import setupflow.SetupPart;

import java.util.ArrayList;
import java.util.Locale;

import app.analytics.Analytics;
import app.devices.SoundbarDevice;

/**
 * Inner steps are non-static classes, so they read and write this wizard's fields and push onto
 * its stack directly.
 */
public class EthernetWizardStep extends SetupPart {
    /**
     * Firmware version of the discovered device, copied in the monitor's onNext; reportAnalytics
     * adds it to the event only when it is non-empty.
     */
    private String deviceIdentifier = "";
    /**
     * Registry index of the discovered device; zero stands for none, and the confirm step sets it
     * back to zero when the user rejects the device.
     */
    private int deviceId;
    /**
     * Wall-clock start of the attempt, set when leaving the instruction step; a positive value
     * arms reportAnalytics, which zeroes it after sending.
     */
    private long setupStartMillis;
    /**
     * Elapsed-realtime mark taken when the monitor step is pushed; together with
     * deviceAddedElapsed it gives the discovery time.
     */
    private long bootStartElapsed;
    /**
     * Set only when the monitor finds both a registry entry and model state for the reported
     * index.
     */
    private long deviceAddedElapsed;

    /**
     * The monitor, confirm and switch presenters all return this value from getWizardStepBit, so
     * those screens report the same owner value.
     */
    @Override
    public int getWizardOwnerId() {
        return 65536;
    }

    /**
     * Builds, without running, the task that opens device naming for the given index; callers
     * either run it at once or hand it to network setup as its delayed-exit attachment.
     */
    private ComputeTask newAddDeviceStep(int deviceId) {
        return new ComputeTask() {
            @Override
            public int compute() {
                // Add speaker name step
                NameWizard.NameStep deviceNameStep = new NameWizard.NameStep(deviceId) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.add_device);
                    }

                    // Back and skip are both disabled and Next is always allowed, so the naming
                    // screen can only be left by going forward.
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

                // Reuses a registered NameWizard if there is one; the chained attachment is set
                // before start is called.
                NameWizard wizard = WizardManager.findOrCreate(NameWizard.class);
                wizard.putAttachment(R.id.wizard_attachment_chained, true);
                wizard.start(deviceNameStep);
                // Returns 2, the same result the network-setup task in showModelRetry returns.
                return 2;
            }
        };
    }

    /**
     * Each call builds a new runnable that pushes a reset screen whose Next unwinds the stack down
     * to the nearest amber-wait step, such as ConfirmLedStep, so the user repeats the LED check
     * after resetting.
     */
    private Runnable resetStepRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                addStep(new ResetStep() {
                    @Override
                    public void onNext() {
                        // The do-while pops at least once, removing the reset screen itself, then
                        // keeps popping through any list or dialog steps above the amber-wait
                        // step.
                        do
                            popStep();
                        while (!(getCurrentStep() instanceof AmberWaitStep));
                    }

                    @Override
                    public String getName() {
                        return "Ethernet.stepReset";
                    }
                });
            }
        };
    }

    /**
     * Chosen from the solid white/green LED item; the booting step's Next ends the attempt as an
     * LED_BOOT failure.
     */
    private void waitForBoot() {
        addStep(new WaitBootingStep(this));
    }

    /**
     * Chosen from the flashing-red LED item; shows a status-light dialog whose Next button starts
     * the unplug and restart-components sequence.
     */
    private void showStartupProblem() {
        addStep(new WizardStep() {
            @Override
            public String getName() {
                return "Ethernet:UpdatingFW";
            }

            @Override
            public void show() {
                StepDialog bootingOverlay = new StepDialog() {
                    @Override
                    public boolean hasPosition() {
                        return false;
                    }

                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.check_status_light);
                    }

                    @Override
                    public String[] getMessages() {

                        return new String[]{
                                ResourceHelper.getString(R.string.classe_startup_problem),
                                ResourceHelper.getString(R.string.setup_booting_up_msg2)
                        };
                    }

                    @Override
                    public Drawable getImage() {
                        return null;
                    }

                    @Override
                    public String[] getButtonLabels() {
                        return new String[] {
                                ResourceHelper.getString(R.string.next)
                        };
                    }

                    @Override
                    public void onSecondaryPressed() {
                    }

                    @Override
                    public void onPrimaryPressed() {
                        // Primary pops this dialog step, returning to the LED list when it was
                        // opened from there.
                        EthernetWizardStep.this.popStep();
                    }

                    // Unplug first, then restart; RestartComponentsStep finally unwinds to the
                    // instruction step through advanceToStandby.
                    @Override
                    public void onButtonPressed(int which) {
                        // Reset the components
                        addStep(new UnplugStep() {
                            @Override
                            public void onUnplugRetry() {
                                addStep(new RestartComponentsStep());
                            }
                        });
                    }
                };
                // The step keeps no view state of its own; each show pushes a newly built dialog
                // presenter.
                ViewHandlerProvider.pushView(bootingOverlay);
            }
        });
    }


    /**
     * Chosen from the flashing-blue LED item; its Next button ends the attempt as a firmware
     * failure instead of offering a retry.
     */
    private void showFirmwareUpdating() {
        addStep(new WizardStep() {
            @Override
            public void show() {
                StepDialog bootingOverlay = new StepDialog() {
                    @Override
                    public boolean hasPosition() {
                        return false;
                    }

                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.check_status_light);
                    }

                    @Override
                    public String[] getMessages() {

                        return new String[]{
                                ResourceHelper.getString(R.string.classe_updating_fw),
                                ResourceHelper.getString(R.string.setup_booting_up_msg2)
                        };
                    }

                    @Override
                    public Drawable getImage() {
                        return null;
                    }

                    @Override
                    public String[] getButtonLabels() {
                        return new String[] {
                                ResourceHelper.getString(R.string.next)
                        };
                    }

                    @Override
                    public void onSecondaryPressed() {
                    }

                    @Override
                    public void onPrimaryPressed() {
                        EthernetWizardStep.this.popStep();
                    }

                    @Override
                    public void onButtonPressed(int which) {
                        // Reported before closing so the LED_FW reason is recorded; the send
                        // clears setupStartMillis, so later cancel reports in this attempt are
                        // only logged.
                        reportAnalytics(SetupResult.Result.FAIL , SetupResult.SetupFailureReason.LED_FW);
                        closeFlow();
                    }
                };
                ViewHandlerProvider.pushView(bootingOverlay);
            }

            @Override
            public String getName() {
                return "Ethernet:UpdatingFW";
            }
        });
    }

    /**
     * True only when a model has been selected and it has a single variant; then the confirm step
     * finishes straight into naming and the entry step hides the alternate method.
     */
    final boolean isModelReady() {
        ModelState models = getSelectedModel();
        return models != null && models.isSingleVariant();
    }

    /**
     * Method-reference target for the OLED text-only item; records an LED_ON failure.
     */
    private void reportLedOn() {
        reportAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_ON);
    }

    /**
     * Sends a result with no failure reason; used for CANCEL and SUCCESS.
     */
    private void reportStatus(SetupResult.Result outcome) {
        reportAnalytics(outcome, null);
    }

    /**
     * Sends at most one EthSetupResult per armed attempt: with setupStartMillis unset it only
     * logs, and after sending it disarms by zeroing the start time. Package-private so
     * WaitBootingStep can report through it.
     */
    final void reportAnalytics(SetupResult.Result outcome, SetupResult.SetupFailureReason reason) {
        if (setupStartMillis > 0) {
            // Start and end are whole seconds since the epoch, truncated by integer division and
            // narrowed to int.
            int start = (int) (setupStartMillis / 1000);
            int now = (int) (System.currentTimeMillis() / 1000);
            EthSetupResult event = new EthSetupResult(outcome);
            event.setTimes(start, now);
            // Discovery time is added only when both elapsed marks exist; for example marks of
            // 10000 ms and 25500 ms give 15.5 seconds.
            if (bootStartElapsed > 0 && deviceAddedElapsed > 0) {
                event.setDiscoveryTime((deviceAddedElapsed - bootStartElapsed) / 1000.0);
            }
            event.setSelectedModel(getSelectedModelName());
            event.setModel(getDiscoveredModel());
            if (!TextFormat.isEmpty(deviceIdentifier)) {
                event.setFirmware(deviceIdentifier);
            }
            // reason is null for SUCCESS and CANCEL reports sent through reportStatus.
            event.setFailedReason(reason);
            event.setDiscoverySessionId(AppPreferences.getDiscoverySessionId());
            event.setDiscoverySessionNumber(AppPreferences.getDiscoverySessionNum());
            Analytics.send(ContextRegistry.getApplicationContext(), event.getEventType(), event);
            // Disarms so a later cancel from popStep or finishSetup does not produce a second
            // result; the next pass through the instruction step in advanceAfterConfirm arms it
            // again.
            setupStartMillis = 0;
        } else {
            AppLog.logInfo("Ethernet", "Skip analytics as setup method was not started.");
        }
    }

    /**
     * Pops at least once and stops when the instruction step is on top; each pop goes through the
     * overridden popStep, so reaching it reports CANCEL unless the step popped last was a
     * FallbackStep.
     */
    private void advanceToStandby() {
        do
            popStep();
        while(!(getCurrentStep() instanceof InstructionStep));
    }

    /**
     * LED-state list for models that are neither Classe nor front-panel; items appear as booting,
     * already connected, not connected, searching, red and no light.
     */
    final void addDefaultLedSteps(ItemListPage listPage) {
        listPage.addItem(showBootingState("Ethernet.stepWaitBooting"));
        addAlreadyConnectedStep(listPage);
        listPage.addItem(showNotConnectedState("Ethernet.stepReset"));
        // The searching item reuses the reset flow that unwinds to the amber-wait step.
        listPage.addItem(showSearchingState(resetStepRunnable()));
        addRedLedStep(listPage);
        addCheckPowerStep(listPage);
    }

    /**
     * Classe list of five icon items, each mapping a status-light look to its own handler:
     * flashing blue ends as firmware updating, white/green waits for boot, flashing red
     * troubleshoots startup, solid red explains standby and no light offers a power check.
     */
    final void addLedStateSteps(ItemListPage listPage) {
        ListItem item;
        item = new IconItem(ResourceHelper.getString(R.string.led_flashing_blue), R.drawable.status_light_led_blue_blinking);
        item.setArrowVisible(true);
        listPage.addItem(item.setAction(new Runnable() {
            @Override
            public void run() {
                EthernetWizardStep.this.showFirmwareUpdating();
            }
        }));
        item = new IconItem(ResourceHelper.getString(R.string.led_white_green), R.drawable.status_light_led_green_solid);
        item.setArrowVisible(true);
        listPage.addItem(item.setAction(new Runnable() {
            @Override
            public void run() {
                EthernetWizardStep.this.waitForBoot();
            }
        }));
        item = new IconItem(ResourceHelper.getString(R.string.led_flashing_red), R.drawable.status_light_led_red_blinking);
        item.setArrowVisible(true);
        listPage.addItem(item.setAction(new Runnable() {
            @Override
            public void run() {
                EthernetWizardStep.this.showStartupProblem();
            }
        }));
        item = new IconItem(ResourceHelper.getString(R.string.led_solid_red), R.drawable.status_light_led_red_solid);
        item.setArrowVisible(true);
        listPage.addItem(item.setAction(new Runnable() {
            @Override
            public void run() {
                addStep(new StandbyModeStep());
            }
        }));

        item = new IconItem(ResourceHelper.getString(R.string.led_no_light), R.drawable.status_light_led_none);
        item.setArrowVisible(true);
        listPage.addItem(item.setAction(new Runnable() {
            @Override
            public void run() {
                // Retry on the power check ends the attempt as LED_OFF and closes the flow rather
                // than returning to the list.
                addStep(new PowerCheckStep() {
                    @Override
                    public void onRetry() {
                        reportAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_OFF);
                        closeFlow();
                    }

                    @Override
                    public String getName() {
                        return "Ethernet:CheckPower";
                    }
                });
            }
        }));
    }

    /**
     * The no-light item reports LED_OFF and then calls finishSetup(false); the CANCEL sent from
     * there is only logged because the first send already disarmed the attempt.
     */
    private void addCheckPowerStep(ItemListPage listPage) {
        listPage.addItem(showNoLightState("Ethernet.stepCheckPower", new Runnable() {
            @Override
            public void run() {
                reportAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_OFF);
                finishSetup(false);
            }
        }));

    }

    /**
     * Front-panel list: the same items as the default list, except already-connected moves to the
     * end and a text-only display item reporting LED_ON sits between red and no light.
     */
    final void addOledOnlySteps(ItemListPage listPage) {
        listPage.addItem(showBootingState("Ethernet.stepWaitBooting"));
        listPage.addItem(showNotConnectedState("Ethernet.stepReset"));
        listPage.addItem(showSearchingState(resetStepRunnable()));
        addRedLedStep(listPage);
        listPage.addItem(showTextOnlyState("ble.stepIndicatorTextOledOnly(OLED.text.only)", this::reportLedOn));
        addCheckPowerStep(listPage);
        addAlreadyConnectedStep(listPage);
    }

    /**
     * The runnable here only records LED_ON as the failure reason.
     */
    private void addAlreadyConnectedStep(ItemListPage listPage) {
        listPage.addItem(showConnectedState("Ethernet.stepAlreadyConnected", new Runnable() {
            @Override
            public void run() {
                reportAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_ON);
            }
        }));
    }

    /**
     * The red item receives two runnables: the shared reset flow, and one that reports LED_RED and
     * pushes a reset screen whose Next opens a FallbackStep built with false.
     */
    private void addRedLedStep(ItemListPage listPage) {
        listPage.addItem(showErrorState("Ethernet.stepREDLed", resetStepRunnable(), new Runnable() {
            @Override
            public void run() {
                reportAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_RED);
                addStep(new ResetStep() {
                    @Override
                    public void onNext() {
                        // Because this is a FallbackStep, popping from it straight back to the
                        // instruction step skips the CANCEL report in popStep.
                        addStep(new FallbackStep(false) {
                            @Override
                            public String getName() {
                                return "Ethernet:Fallback";
                            }
                        });
                    }

                    @Override
                    public String getName() {
                        return "Ethernet.stepReset";
                    }
                });
            }
        }));
    }

    /**
     * Wi-Fi branch from SwitchStep: hands the same device to network setup and removes this
     * wizard.
     */
    private void showModelRetry(final int deviceId) {
        // The naming task is only built here, not run; network setup receives it under the
        // delayed-exit attachment.
        final ComputeTask addDeviceStep = newAddDeviceStep(deviceId);
        // Add network setup step
        final ModelState selection = getSelectedModel();

        // The selection is read before the stack is cleared and this wizard removed, so the task
        // gives network setup the model state from this attempt.
        runCompute(new ComputeTask() {
            @Override
            public int compute() {
                NetworkSetupStep step = WizardManager.findOrCreate(NetworkSetupStep.class);
                step.putAttachment(R.id.wizard_attachment_chained, true);
                step.putAttachment(R.id.attachment_model_info, selection);
                step.putAttachment(R.id.wizard_attachment_delayed_exit, addDeviceStep);
                step.setDeviceIndex(deviceId);
                return 2;
            }
        });
        // Compute task first, then clear and deregister; ConfirmStep and SwitchStep use the same
        // order when they finish into naming.
        clearStack();
        WizardManager.removeWizard(this);
        finishFlow();
    }

    /**
     * Returns an empty string rather than null when there is no model state.
     */
    public String getSelectedModelName() {
        ModelState selection = getSelectedModel();
        if (selection != null) {
            return selection.getSelection(ModelState.ModelStep.MODEL_SELECTED);
        }
        return "";
    }

    /**
     * Chooses the next step from the top step's type: the instruction step arms setup timing and
     * pushes the LED confirmation, an amber-wait step marks boot start and pushes the monitor, and
     * a found-device confirmation pushes the Ethernet/Wi-Fi switch; with any other top step
     * nothing changes. For example, Next on ConfirmLedStep, an AmberWaitStep, lands in the second
     * branch.
     */
    public void advanceAfterConfirm() {
        WizardStep wizardStep = getCurrentStep();
        if (wizardStep instanceof InstructionStep) {
            setupStartMillis = System.currentTimeMillis();
            addStep(new ConfirmLedStep(this));
        } else if (wizardStep instanceof AmberWaitStep) {
            bootStartElapsed = SystemClock.elapsedRealtime();
            addStep(new EthernetMonitorStep());
        } else if (wizardStep instanceof ConfirmStep) {
            addStep(new SwitchStep());
        }
    }

    /**
     * Reports CANCEL, which is only logged if a result was already sent in this attempt, then
     * finishes the wizard.
     */
    @Override
    public void finishSetup(boolean success) {
        reportStatus(SetupResult.Result.CANCEL);
        finish();
    }

    /**
     * Pushes the method-entry instruction step; the select-model flow's active state is passed as
     * its skipIntro flag.
     */
    public void showModelPicker() {
        addStep(new MethodEntryStep(this, SelectModelFlow.isSelectModelActive()));
    }

    /**
     * Prefers the discovered model, then the selected one, then the default device name; for
     * example, nothing discovered and an empty selection give the default string.
     */
    @Override
    public String getModelName() {
        String model = getDiscoveredModel();
        if (TextFormat.isEmpty(model)) {
            model = getSelectedModelName();
        }
        if (TextFormat.isEmpty(model)) {
            model = ResourceHelper.getString(R.string.device_name_default);
        }
        return model;
    }

    /**
     * Wraps the base pop: when the pop uncovers the instruction step, the attempt is reported as
     * CANCEL unless the step just removed was a FallbackStep such as MethodEntryFallbackStep. The
     * base result is returned unchanged.
     */
    @Override
    public boolean popStep() {
        // Captured before the pop, because afterwards only the new top step can be reached.
        WizardStep prevStep = getCurrentStep();
        boolean advanced = super.popStep();
        if (getCurrentStep() instanceof InstructionStep) {
            if (!(prevStep instanceof FallbackStep)) {
                reportStatus(SetupResult.Result.CANCEL);
            }
        }
        return advanced;
    }

    /**
     * Empty until the monitor stores a discovered model name in the model state.
     */
    public String getDiscoveredModel() {
        ModelState selection = getSelectedModel();
        if (selection != null) {
            return selection.getSelection(ModelState.ModelStep.DISCOVERED_MODEL);
        }
        return "";
    }


    /**
     * Waits for a wired device with a 120000 ms (two-minute) timeout; onNext receives a registry
     * index, and index 0 is handled as no device found.
     */
    private class EthernetMonitorStep extends WizardStep {
        @Override
        public String getName() {
            return "Ethernet:EthernetStep";
        }

        @Override
        public void show() {
            EthernetView.EthernetPresenter presenter = new EthernetView.EthernetPresenter() {
                @Override
                public String getListenerName() {
                    return "Ethernet:EthernetMonitor";
                }

                @Override
                public SlotState getStatus() {
                    return new SlotState(R.raw.setup_ethernet_cable_in,  true);
                }

                @Override
                public int getWizardStepBit() {
                    return EthernetWizardStep.this.getWizardOwnerId();
                }

                @Override
                public Drawable getNoJackIcon() {
                    return getDrawableResource(SideLedState.SIDE_BACK_PLUG_ETHERNET);
                }

                @Override
                public String getMessageArg() {
                    return getModelName();
                }

                // Retry ends the whole setup through finishSetup rather than restarting the
                // monitor.
                @Override
                public void onRetryRequested() {
                    finishSetup(true);
                }

                @Override
                public long getTimeout() {
                    return 120000L;
                }

                @Override
                public void onBack() {
                    // Goes through the popStep wrapper; when opened from ConfirmLedStep this
                    // uncovers an amber-wait step, so no CANCEL is reported.
                    popStep();
                }

                @Override
                public void onNext(int deviceIndex) {
                    if (deviceIndex != 0) {
                        // Stored even if the registry lookup below fails.
                        deviceId = deviceIndex;
                        SoundbarDevice controller = DeviceRegistry.getDevice(deviceIndex);
                        ModelState selection = getSelectedModel();
                        // Both the registry entry and model state are needed; otherwise the device
                        // is only logged and the monitor stays on top.
                        if (controller != null && selection != null) {
                            ConfigDevice.DeviceModel deviceModel = controller.getDeviceModel();
                            String discoveredModel = controller.getDeviceModelName();
                            deviceIdentifier = controller.getFirmwareVersion();
                            selection.setDeviceModel(deviceModel);
                            selection.setSelection(ModelState.ModelStep.DISCOVERED_MODEL, discoveredModel);
                            AppLog.logInfo("Ethernet", String.format(Locale.US, "Device added : %s", discoveredModel));
                            // Taken after bootStartElapsed, so reportAnalytics can turn the
                            // difference into discovery seconds.
                            deviceAddedElapsed = SystemClock.elapsedRealtime();
                            addStep(new ConfirmStep(discoveredModel));
                        } else {
                            AppLog.logInfo("Ethernet", "Error: Device added but not found");
                        }
                    } else {
                        // Builds a timeout choice with two message lines and a single entry each
                        // in options, flags and actions.
                        ChoiceConfig config = new ChoiceConfig();
                        config.messages = new ArrayList<>();
                        config.messages.add(ResourceHelper.getString(R.string.ble_device_not_found));
                        // The format argument is getMessageArg, which returns the model name from
                        // getModelName.
                        config.messages.add(String.format(Locale.getDefault(), ResourceHelper.getString(R.string.connection_error_ethernet), getMessageArg()));
                        config.image = getDrawableResource(SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL);
                        config.options = new ArrayList<>();
                        config.options.add(ResourceHelper.getString(R.string.next));
                        config.flags = new ArrayList<>();
                        config.flags.add(Boolean.TRUE);
                        config.actions = new ArrayList<>();
                        config.actions.add(new Runnable() {
                            @Override
                            public void run() {
                                // Classe models get a network-status check with two exits; other
                                // models go straight to the unplug screen.
                                if (isClasseModel()) {
                                    addStep(new CheckNetworkStep() {
                                        @Override
                                        public void onCableUnplugged() {
                                            addStep(new UnplugStep() {
                                                @Override
                                                public void onUnplugRetry() {
                                                    addStep(new RestartComponentsStep());
                                                }
                                            });
                                        }

                                        @Override
                                        public void onNetworkRetry() {
                                            // Verify that it is connected
                                            addStep(new VerifyEthernetStep() {
                                                @Override
                                                public void onVerified() {
                                                    // After the user confirms the cable, the stack
                                                    // unwinds to the instruction step so setup starts
                                                    // again.
                                                    advanceToStandby();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // Show Unplug Speaker message
                                    addStep(new UnplugStep() {
                                        @Override
                                        public void onUnplugRetry() {
                                            // A single-variant selection closes the flow here;
                                            // otherwise setup resumes.
                                            if (getSelectedModel().isSingleVariant()) {
                                                closeFlow();
                                            } else {
                                                resumeSetup();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        addStep(new ChoiceStep(config) {
                            @Override
                            public String getName() {
                                return "Ethernet:TimeoutError";
                            }
                        });
                    }
                }
            };
            ViewHandlerProvider.pushView(presenter);
        }
    }

    /**
     * Asks whether the found device is the intended one, showing the discovered model name passed
     * in by the monitor.
     */
    private class ConfirmStep extends WizardStep {
        private final String deviceName;

        public ConfirmStep(String name) {
            deviceName = name;
        }

        @Override
        public String getName() {
            return "Ethernet:ConfirmStep";
        }

        @Override
        public void show() {
            ConfirmView.ConfirmPresenter presenter = new ConfirmView.ConfirmPresenter() {
                @Override
                public int getWizardStepBit() {
                    return EthernetWizardStep.this.getWizardOwnerId();
                }

                @Override
                public Drawable getIcon() {
                    // Front-panel models get the OLED success image and others the blue LED
                    // success image; onYesClicked and SwitchStep repeat the same choice.
                    SideLedState imageState = isFrontPanelModel() ? SideLedState.SIDE_FRONT_OLED_ETHERNET_SUCCESS :
                            SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS;
                    return getDrawableResource(imageState);
                }

                @Override
                public String getMessageFormat() {
                    return ResourceHelper.getString(R.string.ethernet_device_was_found_msg1);
                }


                @Override
                public String getMessageArg() {
                    return deviceName;
                }

                @Override
                public void onNoClicked() {
                    // Clearing the index and popping returns to the monitor step.
                    deviceId = 0;
                    popStep();
                }

                @Override
                public void onYesClicked() {
                    // SUCCESS is sent first and disarms the attempt, so later cancel reports in
                    // this attempt are only logged.
                    reportStatus(SetupResult.Result.SUCCESS);
                    SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                    // if discovery found a compound device
                    if ((device != null && device.isCompoundDevice()) || isModelReady()) {
                        SideLedState imageState = isFrontPanelModel() ? SideLedState.SIDE_FRONT_OLED_ETHERNET_SUCCESS :
                                SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS;
                        // The image is stored in the static ExitWizard field before this flow
                        // ends.
                        ExitWizard.finishImage = getDrawableResource(imageState);
                        runCompute(newAddDeviceStep(deviceId));
                        clearStack();
                        WizardManager.removeWizard(EthernetWizardStep.this);
                        finishFlow();
                    } else {
                        advanceAfterConfirm();
                    }
                }
            };
            ViewHandlerProvider.pushView(presenter);
        }
    }

    /**
     * Lets the user keep Ethernet or move the device to Wi-Fi after a confirmed discovery.
     */
    private class SwitchStep extends WizardStep {
        @Override
        public String getName() {
            return "Ethernet:Switch";
        }

        @Override
        public void show() {
            SwitchView.SwitchPresenter presenter = new SwitchView.SwitchPresenter() {
                @Override
                public String getMessage() {
                    return String.format(Locale.getDefault(), ResourceHelper.getString(R.string.ethernet_switch_msg1), getModelName());
                }

                @Override
                public int getWizardStepBit() {
                    return EthernetWizardStep.this.getWizardOwnerId();
                }

                @Override
                public void onWifiClicked() {
                    showModelRetry(deviceId);
                }

                @Override
                public void onEthernetClicked() {
                    // Only this branch records ETHERNET as the add-device method; the Wi-Fi branch
                    // hands over to network setup without sending it.
                    AddDeviceMethodEvent.AddDeviceMethod m = AddDeviceMethodEvent.AddDeviceMethod.ETHERNET;
                    Analytics.send(ContextRegistry.getApplicationContext(), AnalyticsEvent.ADD_DEVICE_COMPLETED, new AddDeviceMethodEvent(m));
                    Analytics.setSetupMethod(ContextRegistry.getApplicationContext(), m.getValue());
                    
                    SideLedState imageState = isFrontPanelModel() ? SideLedState.SIDE_FRONT_OLED_ETHERNET_SUCCESS :
                            SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS;
                    ExitWizard.finishImage = getDrawableResource(imageState);
                    // Same finishing sequence as ConfirmStep: run naming, clear the stack,
                    // deregister, finish.
                    runCompute(newAddDeviceStep(deviceId));

                    clearStack();
                    WizardManager.removeWizard(EthernetWizardStep.this);
                    finishFlow();
                }
            };
            ViewHandlerProvider.pushView(presenter);
        }
    }

    /**
     * End of the unplug path: its button calls restart, which unwinds to the instruction step,
     * while secondary cancels the whole flow.
     */
    private class RestartComponentsStep extends WizardStep {

        @Override
        public String getName() {
            return "Ethernet:RestartComponents";
        }

        @Override
        public void show() {
            StepDialog amberStep = new StepDialog() {
                @Override
                public SlotState getAnimationData() {
                    return new SlotState(R.raw.setup_device_booting, true);
                }

                @Override
                public void onPrimaryPressed() {
                    popStep();
                }

                @Override
                public void onSecondaryPressed() {
                    reportStatus(SetupResult.Result.CANCEL);
                    closeFlow();
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[] {
                            ResourceHelper.getString(R.string.classe_i_have_restarted_components)
                    };
                }

                @Override
                public void onButtonPressed(int listIndex) {
                    restart();
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                        ResourceHelper.getString(R.string.classe_restart_components),
                        ResourceHelper.getString(R.string.classe_restart_components2),
                        ResourceHelper.getString(R.string.classe_restart_components3),
                        ResourceHelper.getString(R.string.classe_restart_components4),
                        ResourceHelper.getString(R.string.classe_restart_components5)
                    };
                }

                @Override
                public Drawable getImage() {
                    return null;
                }
            };

            ViewHandlerProvider.pushView(amberStep);
        }

        public void restart() {
            advanceToStandby();
        }
    }

    /**
     * Solid-red explanation with an empty button list; primary pops back to the step below.
     */
    private class StandbyModeStep extends WizardStep {

        @Override
        public String getName() {
            return "Ethernet:StandbyMode";
        }

        @Override
        public void show() {
            StepDialog setupPresenter = new StepDialog() {
                @Override
                public Drawable getImage() {
                    return getDrawableResource(SideLedState.SIDE_FRONT_LED_AMBER);
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                        ResourceHelper.getString(R.string.classe_standby_mode)
                    };
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[0];
                }

                @Override
                public void onButtonPressed(int listIndex) {
                }

                @Override
                public void onPrimaryPressed() {
                    popStep();
                }

                @Override
                public void onSecondaryPressed() {
                }

                @Override
                public boolean hasPosition() {
                    return false;
                }
            };
            ViewHandlerProvider.pushView(setupPresenter);
        }
    }

    /**
     * Abstract so each caller decides what follows once the user confirms the cable; the dialog's
     * button calls onVerified.
     */
    private abstract class VerifyEthernetStep extends WizardStep {

        @Override
        public String getName() {
            return "Ethernet:ClasseVerifyEthernet";
        }

        @Override
        public void show() {
            StepDialog amberStep = new StepDialog() {
                @Override
                public void onPrimaryPressed() {
                    popStep();
                }

                @Override
                public void onSecondaryPressed() {
                    reportStatus(SetupResult.Result.CANCEL);
                    closeFlow();
                }

                @Override
                public void onButtonPressed(int listIndex) {
                    onVerified();
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[] {
                        ResourceHelper.getString(R.string.continu_e)
                    };
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                        ResourceHelper.getString(R.string.classe_check_verify_ethernet),
                        ResourceHelper.getString(R.string.classe_check_verify_ethernet2),
                        ResourceHelper.getString(R.string.classe_check_verify_ethernet3)
                    };
                }

                @Override
                public Drawable getImage() {
                    return getDrawableResource(SideLedState.SIDE_BACK_PLUG_ETHERNET);
                }

                @Override
                public SlotState getAnimationData() { 
                    return getRawAnimation(SideLedState.SIDE_BACK_PLUG_ETHERNET, false);
                }
            };
            ViewHandlerProvider.pushView(amberStep);
        }

        public abstract void onVerified();
    }

    /**
     * Two exits supplied by the caller: the button calls onCableUnplugged and the bottom message
     * calls onNetworkRetry.
     */
    private abstract class CheckNetworkStep extends WizardStep {

        @Override
        public String getName() {
            return "Ethernet:ClasseCheckNetwork";
        }

        @Override
        public void show() {
            StepDialog amberStep = new StepDialog() {
                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(R.string.classe_check_network_status_btn1);
                }

                @Override
                public void onPrimaryPressed() {
                    popStep();
                }

                @Override
                public void onSecondaryPressed() {
                    reportStatus(SetupResult.Result.CANCEL);
                    closeFlow();
                }

                @Override
                public void onButtonPressed(int listIndex) {
                    onCableUnplugged();
                }

                @Override
                public void onBottomMessagePressed() {
                    onNetworkRetry();
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[] {
                        ResourceHelper.getString(R.string.classe_check_network_status_btn2)
                    };
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                        ResourceHelper.getString(R.string.classe_check_network_status),
                        ResourceHelper.getString(R.string.classe_check_network_status2)
                    };
                }

                @Override
                public Drawable getImage() {
                    return getDrawableResource(SideLedState.SIDE_NETWORK_STATUS);
                }

                @Override
                public SlotState getAnimationData() { 
                    return new SlotState(R.raw.setup_ethernet_cable_out, true);
                }
            };
            ViewHandlerProvider.pushView(amberStep);
        }

        public abstract void onCableUnplugged();
        public abstract void onNetworkRetry();
    }

    /**
     * Callers supply onUnplugRetry for the single Next button; primary is ignored here, unlike the
     * other dialogs, and secondary reports CANCEL and closes the flow.
     */
    private abstract class UnplugStep extends WizardStep {
        public abstract void onUnplugRetry();

        @Override
        public String getName() {
            return "Ethernet:Unplug";
        }

        @Override
        public void show() {
            StepDialog amberStep = new StepDialog() {
                @Override
                public boolean isExpandable() {
                    return false;
                }

                @Override
                public void onPrimaryPressed() {
                    // Do nothing
                }

                @Override
                public void onSecondaryPressed() {
                    reportStatus(SetupResult.Result.CANCEL);
                    closeFlow();
                }

                @Override
                public void onButtonPressed(int listIndex) {
                    onUnplugRetry();
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[] {
                        ResourceHelper.getString(R.string.next)
                    };
                }

                @Override
                public String[] getMessages() {
                    // The second line is formatted with getModelName, so it follows the
                    // discovered, then selected, then default name order.
                    return new String[]{
                            ResourceHelper.getString(R.string.ble_device_not_found),
                            String.format(Locale.getDefault(), ResourceHelper.getString(R.string.unplug_speaker_message2), getModelName())
                    };
                }

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public SlotState getAnimationData() { 
                    return new SlotState(R.raw.setup_ethernet_cable_out, true);
                }
            };
            ViewHandlerProvider.pushView(amberStep);
        }
    }
}
