/*
 * Drives the WPS device-setup wizard as a stack of steps: entry instructions, press WPS, press
 * connect, a connecting spinner, and a found confirmation that hands off to the naming wizard. A
 * CapabilityProvider registered when WPS starts listens for config-in events. It records the
 * device id, model and firmware, then unregisters itself so that only the first accepted device
 * counts. Step classes outside this class read and write the shared fields setupStartTime,
 * connectStartTime and deviceId. Analytics for one started attempt are sent once, for whichever of
 * success, failure or cancel comes first, because logging clears setupStartTime.
 */
package ui.wps;

import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import analytics.SetupResult;
import analytics.WpsSetupResult;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import com.velrofen.heos.control.ui.settings.wizard.common.SetupPresenter;
import com.velrofen.heos.control.ui.settings.wizard.ethernet.ConfirmView;
import com.velrofen.heos.control.ui.settings.wizard.exit.ExitWizard;
import com.velrofen.heos.control.ui.settings.wizard.name.NameWizard;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.ModelState;
import com.velrofen.heos.control.ui.settings.wizard.selectmodel.SelectModelFlow;
import com.velrofen.heos.phone.R;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.HostProvider;

import java.util.ArrayList;
import java.util.Locale;

import app.setup.ComputeTask;
import app.setup.WizardManager;
import app.setup.WizardStep;

import setupflow.SetupPart;

import app.analytics.Analytics;

import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;

import app.wizard.SlotState;
import app.devices.SoundbarDevice;

public class WpsSetupFlow extends SetupPart{
	/**
	 * Id of the device accepted by the event listener. 0 means none; hasDevice() relies on this,
	 * and rejecting the found device sets it back to 0.
	 */
	private int deviceId;
	/**
	 * Firmware reported by the found device. It stays empty until then, and while it is empty it
	 * is left out of analytics.
	 */
	private String firmwareVersion = "";

    /* Timestamp for when analytics should be logged regarding WPS. Anything > 0 means
       we have started the WPS part and not finished it yet. Set to 0 when the event has
       been logged.
     */
	long setupStartTime;

    /* Timestamp for starting the Wifi search. Used to calculate how long time it takes
       for the device to connect to the Wifi
     */
	long connectStartTime;

    // Time when the device was found, used to calculate time to find the device
    private long foundTime;

    /**
     * Listener for config-in events from devices. StartWpsStep registers it, and it is registered
     * again after the user rejects a found device. It runs at priority 0 and is hidden from user
     * selection.
     */
    final CapabilityProvider capabilityProvider = new CapabilityProvider() {
        @Override
        public int getEventMask() {
            // Only config-in events are delivered to handleEvent.
            return EventType.CONFIG_IN.getValue();
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void handleEvent(int deviceId, EventType event) {
            // The id is stored only once the registry has a controller for it, so hasDevice()
            // stays false otherwise.
            SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
            // Unknown ids return while the listener is still registered, so a later event for a
            // known device can still be accepted.
            if (device == null) {
                return;
            }
            // The id is stored before the model update, so hasDevice() turns true even when no
            // model state exists.
            WpsSetupFlow.this.deviceId = deviceId;
            // The discovered model is written into the shared model state, so getDiscoveredModel()
            // and getModelName() prefer it over the user's pick.
            ModelState state = getSelectedModel();

            // Remember the discovered model
            if (state != null && device != null) {
                state.setDeviceModel(device.getDeviceModel());
                state.setSelection(ModelState.ModelStep.DISCOVERED_MODEL, device.getDeviceModelName());
            }

            // After unregistering, config-in events from other devices are ignored until a No
            // answer on the found screen registers the listener again.
            HostProvider.unregisterHost(this);
            // foundTime minus connectStartTime becomes the discovery time in logSetupResult.
            foundTime = System.currentTimeMillis();
            // The device is known to be present at this point.
            firmwareVersion = device.getFirmwareVersion();

            // If currently connecting, show that the device was found
            if (currentStep() instanceof ConnectingStep)
            {
                // When the spinner is already on top, the confirmation is pushed from here.
                // Otherwise StartConnectStep and ConnectingWaitStep check hasDevice() themselves
                // when Next is pressed.
                showDeviceFound();
            }
        }


        @Override
        public boolean isUserSelectable() {
            return false;
        }

        @Override
        public String getName() {
            return "WPS.DeviceHost";
        }
    };

    /**
     * Fills a help page with one item per LED state in a fixed order: booting, then either ready
     * (allowNew true, from the press-connect help) or WPS with a reset path (false, from
     * LedStatesStep), then searching, red error, text only, no light and already connected. Each
     * recovery action pushes a reset step, and that step's Next decides where the stack returns
     * to.
     */
    final void addSteps(ItemListPage page, boolean allowNew) {
        // The booting item comes first on both variants of the page.
        page.addItem(showBootingState("WPS.stepWaitBooting.13-1"));

        if (allowNew) {
            page.addItem(showReadyState());
        } else {
            // From the WPS-state item, the user first confirms the status light, then resets. The
            // reset's Next then pops down to the nearest InstructionStep, such as MethodEntryStep.
            page.addItem(showWpsState(new Runnable() {
                @Override
                public void run() {
                    // Before reset (start all over again), first check the status light
                    pushStep(new CheckStatusStep() {
                        @Override
                        public void onNext() {
                            pushStep(new ResetStep() {
                                @Override
                                public void onNext() {
                                    // Pops repeatedly until an InstructionStep is on top. Each pop
                                    // goes through the overridden popStep, so landing on the entry
                                    // step logs a cancel if an attempt is still running.
                                    while (true) {
                                        popStep();
                                        if (currentStep() instanceof InstructionStep) {
                                            break;
                                        }
                                    }
                                }

                                @Override
                                public String getName() {
                                    return "WPS.stepReset.10-6";
                                }
                            });
                        }
                    });
                }
            }));
        }

        // The searching-state reset returns to the nearest AmberWaitStep, for example
        // ConfirmLedStep, so the user repeats WPS from the amber-light check.
        page.addItem(showSearchingState(new Runnable() {
            @Override
            public void run() {
                pushStep(new ResetStep() {
                    @Override
                    public void onNext()
                    {
                        while (true) {
                            popStep();
                            if (currentStep() instanceof AmberWaitStep) {
                                break;
                            }
                        }
                    }

                    @Override
                    public String getName() {
                        return "WPS.stepReset.10-6";
                    }
                });
            }
        }));

        // The red-LED item offers two actions. The first resets and returns to the instruction
        // step. The second logs an LED_RED failure and, after the reset, continues to a fallback
        // screen.
        page.addItem(showErrorState("WPS.stepRedLED", new Runnable() {
            @Override
            public void run() {
                pushStep(new ResetStep() {
                            @Override
                            public void onNext() {
                                while (true) {
                                    popStep();
                                    if (currentStep() instanceof InstructionStep) {
                                        break;
                                    }
                                }
                            }

                            @Override
                            public String getName() {
                                return "WPS.stepReset.10-6";
                            }
                        }
                );
            }
        }, new Runnable() {
            @Override
            public void run() {
                // LED_RED is logged before the reset. Logging clears setupStartTime, so a later
                // cancel from popping sends nothing for this attempt.
                logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_RED);
                pushStep(new ResetStep() {
                            @Override
                            public void onNext() {
                                // The fallback is pushed on top of the reset step instead of
                                // popping back.
                                pushStep(new FallbackStep(false) {
                                    @Override
                                    public String getName() {
                                        return "WPS:Fallbacks";
                                    }
                                });
                            }

                            @Override
                            public String getName() {
                                return "WPS.stepReset.10-6";
                            }
                        }
                );
            }
        }));

        // The text-only display state logs the attempt as an LED_ON failure through logLedOnFail.
        page.addItem(showTextOnlyState("wps.stepIndicatorTextOledOnly(OLED.text.only)", this::logLedOnFail));

        page.addItem(showNoLightState("WPS.stepCheckPower", new Runnable() {
            @Override
            public void run() {
                // No light logs LED_OFF, and the reset's Next restarts the whole flow instead of
                // popping.
                logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_OFF);
                pushStep(new ResetStep() {
                            @Override
                            public void onNext() {
                                restart();
                            }

                            @Override
                            public String getName() {
                                return "WPS.stepReset.10-6";
                            }
                        }
                );
            }
        }));

        // The already-connected state only logs an LED_ON failure and pushes no further step.
        page.addItem(showConnectedState("WPS.stepAlreadyConnected", new Runnable() {
            @Override
            public void run() {
                logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_ON);
            }
        }));
    }

    /*
    Returns if a device was found after pressing the wps button
     */
    final boolean hasDevice() {
        return deviceId != 0;
    }

    /**
     * Builds and pushes the not-found error used by the connect timeout. It has a single Next
     * option whose action shows a reset step titled device-not-found; that reset's Next resumes
     * setup. The failure is logged after the error step is pushed.
     */
    final void showNotFoundError() {
        ChoiceConfig config = new ChoiceConfig();
        config.options = new ArrayList<String>();
        config.options.add(ResourceHelper.getString(R.string.next));
        config.flags = new ArrayList<Boolean>();
        // options, flags and actions are filled in parallel, and index 0 holds Next in each list.
        config.flags.add(true);
        config.actions = new ArrayList<Runnable>();

        config.actions.add(new Runnable() {
            @Override
            public void run() {
                // Show reset
                pushStep(new ResetStep() {
                    @Override
                    public String getResetTitle() {
                        return ResourceHelper.getString(R.string.ble_device_not_found);
                    }

                    @Override
                    public void onNext() {
                        resumeSetup();
                    }

                    @Override
                    public String getName() {
                        return "WPS.stepReset.10-6";
                    }
                });
            }
        });

        config.messages = new ArrayList<String>();
        config.messages.add(ResourceHelper.getString(R.string.not_found_ble));
        String errorMessage;
        String model = getModelName();
        // The model comes from getModelName(), so the argument is never empty: discovered model,
        // then selected model, then the default device name.
        errorMessage = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.select_model_general_err_wps), model);
        config.messages.add(errorMessage);
        config.image = getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_NONE_ICON_FAIL);
        pushStep(new ErrorStep(this, config));

        // Not finding the device is logged as a timeout
        logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.TIMEOUT);
    }

    /**
     * Hands off to the naming wizard for the accepted device and closes this flow. It sets the
     * finish image to the blue success icon and runs a task that starts NameWizard chained. It
     * then clears this flow's stack, removes the wizard from the manager and exits.
     */
    private void openNaming(final int deviceId) {
        ComputeTask openTask = new ComputeTask() {
            @Override
            public int compute() {
                // The naming step is built for the accepted deviceId and only moves forward: next
                // is allowed, back and skip are not.
                NameWizard.NameStep config = new NameWizard.NameStep(deviceId) {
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
                NameWizard nameWizard = WizardManager.findOrCreate(NameWizard.class);
                // The chained extra is set before start, so the naming wizard is already marked as
                // chained when it begins.
                nameWizard.setExtra(R.id.wizard_attachment_chained, true);
                nameWizard.start(config);
                return 2;
            }
        };
        ExitWizard.finishImage = getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS);
        runTask(openTask);
        clearStack();
        WizardManager.removeWizard(this);
        // exit() runs last, after the wizard has been removed from the manager.
        exit();
    }

    /**
     * Pushes a confirmation asking whether the found model is right. Yes logs success and opens
     * naming with the stored deviceId. No forgets the device, pops this step so the connecting
     * spinner is on top again, and listens for devices again.
     */
    final void showDeviceFound() {
        pushStep(new WizardStep() {
            @Override
            public void show() {
                ViewHandlerProvider.pushView(new ConfirmView.ConfirmPresenter() {
                    @Override
                    public Drawable getIcon() {
                        return WpsSetupFlow.this.getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_BLUE_ICON_SUCCESS);
                    }

                    @Override
                    public int getWizardStepBit() {
                        // Uses this flow's owner id, 256, as the step bit.
                        return WpsSetupFlow.this.getWizardOwnerId();
                    }

                    @Override
                    public String getMessageFormat() {
                        return ResourceHelper.getString(R.string.wps_device_was_found_msg1);
                    }

                    @Override
                    public String getMessageArg() {
                        return getModelName();
                    }

                    @Override
                    public void onNoClicked() {
                        // deviceId is cleared before re-registering, so hasDevice() stays false
                        // until a new config-in event arrives. foundTime and firmwareVersion keep
                        // their old values until then.
                        deviceId = 0;
                        popStep();
                        HostProvider.registerHost(capabilityProvider);
                    }

                    @Override
                    public void onYesClicked() {
                        logSetupResult(SetupResult.Result.SUCCESS, null);
                        openNaming(deviceId);
                    }
                });
            }

            @Override
            public String getName() {
                return "WPS.StepFound";
            }
        });
    }

    /**
     * Used by the text-only state. The already-connected state logs the same LED_ON reason inline.
     */
    private void logLedOnFail() {
        logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_ON);
    }

    /**
     * Sends analytics when the WPS setup has ended in some way (success/fail/cancel)
     * @param outcome How the setup ended
     * @param reason Reason for the outcome or null if not set
     */
    private void logSetupResult(SetupResult.Result outcome, SetupResult.SetupFailureReason reason)
    {
        // 0 means either WPS never started or a result was already sent, so every later outcome
        // for the same attempt is dropped.
        if (setupStartTime <= 0) {
            // The setup method was not started, skip analytics.
            AppLog.logInfo("WPS", "Skip analytics as setup method was not started.");
            return;
        }

        // Both times are cut to whole seconds. For example, a start of 5,000,750 ms becomes 5000
        // and a current time of 5,090,200 ms becomes 5090, giving a 90 s setup.
        int startTimeSeconds = (int) (setupStartTime / 1000);
        int currentTimeSeconds = (int)(System.currentTimeMillis() / 1000);

        WpsSetupResult setupResult = new WpsSetupResult(outcome);
        setupResult.setTimes(startTimeSeconds, currentTimeSeconds);

        // Calculate time for finding the device
        if (connectStartTime > 0 && foundTime > 0) {
            // Converts milliseconds to fractional seconds: a connect start of 10,000 and a found
            // time of 12,500 give 2.5. This is skipped when no device was found, because foundTime
            // is still 0.
            double duration = (foundTime - connectStartTime) / 1000.0;
            setupResult.setDiscoveryTime(duration);
        }

        setupResult.setSelectedModel(getSelectedModelName());
        // Both the selected and the discovered model are sent, and either can be an empty string.
        setupResult.setModel(getDiscoveredModel());
        // reason is null for success and cancel.
        setupResult.setFailedReason(reason);

        // If the firmware is present, include
        if (!TextFormat.isEmpty(firmwareVersion)) {
            setupResult.setFirmware(firmwareVersion);
        }

        // The discovery session id and number come from stored preferences, tying this result to
        // that discovery session.
        setupResult.setDiscoverySessionId(AppPreferences.getDiscoverySessionId());
        setupResult.setDiscoverySessionNumber(AppPreferences.getDiscoverySessionNum());
        Analytics.track(ContextRegistry.getApplicationContext(), setupResult.getEventType(), setupResult);
        // This is the last event for the attempt until StartWpsStep stamps a new start time.
        setupStartTime = 0;
    }

    @Override
    public void finishSetup(boolean wasUserAction) {
        // Cancel is logged first. If success or a failure was already sent, setupStartTime is 0
        // and this log is skipped.
        logSetupResult(SetupResult.Result.CANCEL, null);
        finish();
    }

    @Override
    public String getModelName() {
        // The discovered model wins over the user's selection. If both are empty, the default
        // device name string is used.
        String model = getDiscoveredModel();
        if (TextFormat.isEmpty(model))
        {
            model = getSelectedModelName();
        }

        if (TextFormat.isEmpty(model))
        {
            model = ResourceHelper.getString(R.string.device_name_default);
        }
        return model;
    }

    /**
     * Wraps the base pop to log a cancel when the user lands back on an InstructionStep such as
     * MethodEntryStep. Leaving a FallbackStep is excluded, so backing out of the fallback screen
     * sends nothing.
     */
    @Override
    public boolean popStep() {
        // The top step is read before popping, because afterwards only the new top is visible.
        WizardStep previousStep = currentStep();
        boolean result = super.popStep();

        // If we are popping back, then we have canceled the setup
        if (currentStep() instanceof InstructionStep && !(previousStep instanceof FallbackStep)) {
            logSetupResult(SetupResult.Result.CANCEL, null);
        }

        return result;
    }

    /**
     * Returns the model name that was discovered or an empty string if
     * nothing was discovered.
     * @return The model name or an empty string
     */
    public String getDiscoveredModel() {
        // Reads the DISCOVERED_MODEL selection that handleEvent writes. Without a model state, the
        // empty default is returned.
        String discovered = "";
        ModelState state = getSelectedModel();
        if (state != null) {
            discovered = state.getSelection(ModelState.ModelStep.DISCOVERED_MODEL);
        }
        return discovered;
    }

    /**
     * Returns the model that was selected by the user or empty string if nothing was
     * selected.
     * @return The model name or an empty string if nothing was selected
     */
    public String getSelectedModelName() {
        // Reads the MODEL_SELECTED selection. Without a model state, the empty default is
        // returned.
        String selectedModel = "";
        ModelState model = getSelectedModel();
        if (model != null) {
            selectedModel = model.getSelection(ModelState.ModelStep.MODEL_SELECTED);
        }
        return selectedModel;
    }

    /**
     * Entry into the WPS sequence, called from ConfirmLedStep.onNext. The pushed step's Next
     * starts the timing and the listening.
     */
    public void startWps() {
        pushStep(new StartWpsStep(this));
    }

    /**
     * The entry step shows Back only when the select-model flow is active.
     */
    public void startMethodEntry() {
        pushStep(new MethodEntryStep(this, SelectModelFlow.isSelectModelActive()));
    }

    /**
     * Layout flags used by this setup flow.
     */
    @Override
    public int getWizardOwnerId() {
        return 256;
    }

    /**
     * Spinner shown while waiting for the device, with the green WPS spinner animation, no buttons
     * and a message naming the model. handleEvent checks for this type on top before pushing the
     * found confirmation. Only the secondary action responds, and it ends setup.
     */
    public class ConnectingStep extends WizardStep
    {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new StepDialog() {
                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.add_device);
                }

                @Override
                public Drawable getImage() {
                    return getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS);
                }

                @Override
                public boolean hasPosition() {
                    return true;
                }

                @Override
                public SlotState getAnimationData() {
                    return getRawAnimation(ModelState.SideLedState.SIDE_FRONT_LED_GREEN_SPINNER_WPS, true);
                }

                @Override
                public String getBottomMessage() {
                    return "";
                }

                @Override
                public String[] getMessages() {
                    return new String[]{
                            String.format(Locale.getDefault(), ResourceHelper.getString(R.string.searching_for_device), getModelName())
                    };
                }

                @Override
                public String[] getButtonLabels() {
                    return null;
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }

                @Override
                public void onPrimaryPressed() {
                }

                @Override
                public void onBottomMessagePressed() {
                }

                @Override
                public void onSecondaryPressed() {
                    // Ending setup here logs a cancel if an attempt is running.
                    finishSetup(true);
                }

                @Override
                public void onButtonPressed(int button) {
                }
            });
        }

        @Override
        public String getName() {
            return "WPS.StepConnecting";
        }
    }

    /**
     * Base for ConnectingWaitStep. It shows the green WPS animation, searching messages and a Next
     * button that calls the subclass's onNext. The bottom link opens LED-state help built with the
     * ready state, and its text differs for front-panel models.
     */
    public abstract class PressConnectStep extends WizardStep
    {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new StepDialog() {
                @Override
                public String getTitle()
                {
                    return ResourceHelper.getString(R.string.add_device);
                }

                @Override
                public boolean hasPosition()
                {
                    return true;
                }

                @Override
                public SlotState getAnimationData() {
                    return getRawAnimation(ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS, true);
                }

                @Override
                public Drawable getImage() {
                    return getDrawableResource(ModelState.SideLedState.SIDE_FRONT_LED_GREEN_WPS);
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{
                            ResourceHelper.getString(R.string.next)
                    };
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(WpsSetupFlow.this.isFrontPanelModel() ? R.string.model_40n_front_panel_different_blinking : R.string.light_is_not_blinking_green_quickly);
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                            String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup_wps_searching_msg1), getModelName()),
                            ResourceHelper.getString(R.string.setup_wps_searching_msg2)
                    };
                }

                @Override
                public void onPrimaryPressed()
                {
                    // The primary press pops this step. Through popStep, that pop logs a cancel
                    // only if an InstructionStep ends up on top.
                    popStep();
                }

                @Override
                public void onBottomMessagePressed()
                {
                    // The help is a CloseStep filled by addSteps(page, true), so it shows the
                    // ready state instead of the WPS-state item.
                    pushStep(new CloseStep() {

                        @Override
                        public void configureDialog(SetupPresenter page) {
                            addSteps(page, true);
                        }

                        @Override
                        public String getName() {
                            return "WPS.StepLedStates(withSolidAmber)";
                        }
                    });
                }

                @Override
                public void onButtonPressed(int button) {
                    // Every button index goes to onNext; the only label offered is Next.
                    onNext();
                }

                @Override
                public void onSecondaryPressed()
                {
                    // The secondary action ends setup and logs a cancel if an attempt is running.
                    finishSetup(true);
                }
            });
        }

        @Override
        public String getName() {
            return "WPS.StepPressConnect";
        }

        public abstract void onNext();
    }

    /**
     * Base for StartWpsStep. It asks the user to press WPS on the router, playing a generic router
     * animation with no still image. The bottom link opens a locate-WPS help step whose Next
     * simply pops back here.
     */
    public abstract class PressWpsStep extends WizardStep
    {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new StepDialog() {
                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.add_device);
                }

                @Override
                public boolean hasPosition() {
                    return true;
                }

                @Override
                public Drawable getImage() {
                    return null;
                }

                @Override
                public SlotState getAnimationData() {
                    return new SlotState(R.raw.generic_single_tap_wps_router, false);
                }

                @Override
                public String getBottomMessage() {
                    return ResourceHelper.getString(R.string.cant_find_wps_button);
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{
                            ResourceHelper.getString(R.string.next)
                    };
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                            ResourceHelper.getString(R.string.cableless_connect_wps_1A)
                    };
                }

                @Override
                public void onPrimaryPressed() {
                    popStep();
                }

                @Override
                public void onBottomMessagePressed() {
                    // Popping the help leaves this press step on top, which is not an
                    // InstructionStep, so popStep logs nothing.
                    pushStep(new StatusWpsStep() {
                        @Override
                        public void onNext() {
                            popStep();
                        }
                    });
                }

                @Override
                public void onButtonPressed(int button) {
                    // Any button index triggers the subclass's onNext.
                    onNext();
                }

                @Override
                public void onSecondaryPressed() {
                    finishSetup(true);
                }
            });
        }

        @Override
        public String getName() {
            return "WPS.StepPressWPS";
        }

        public abstract void onNext();
    }

    /**
     * Base for StartConnectStep. It asks for the device's connect button using an amber animation.
     * Front-panel models get the front-panel texts and no bottom link. Other models get an
     * HS1-specific first line when the current key is HS1, and the HS2 wording otherwise.
     */
    public abstract class PressConnectButtonStep extends WizardStep
    {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new StepDialog() {
                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.add_device);
                }

                @Override
                public boolean hasPosition() {
                    return true;
                }

                @Override
                public SlotState getAnimationData() {
                    return getRawAnimation(ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS, false);
                }

                @Override
                public Drawable getImage() {
                    return getDrawableResource(ModelState.SideLedState.SIDE_BOTH_LED_AMBER_PRESS_CONNECT_WPS);
                }

                @Override
                public String getBottomMessage() {
                    return isFrontPanelModel() ? "" : ResourceHelper.getString(R.string.cant_find_connect_button);
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{
                        ResourceHelper.getString(R.string.next)
                    };
                }

                @Override
                public String[] getMessages() {
                    String model = getModelName();
                    // noTouch holds the HS2 wording, which is the default first line for models
                    // that are not front-panel models.
                    String noTouch = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup_wps_press_connect_hs2_msg1), model);
                    String infoMessage;
                    // Requires a selected model state. Its current key picks the HS1 wording,
                    // compared case-insensitively and only when it is non-empty.
                    String currentModel = getSelectedModel().getCurrentKey();
                    if (TextFormat.equalsIgnoreCaseNonEmpty(currentModel, "HS1"))
                    {
                        infoMessage = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup_wps_press_connect_hs1_msg1), model);
                    }
                    else
                    {
                        infoMessage = noTouch;
                    }

                    // Both lines switch together on isFrontPanelModel(); otherwise the second line
                    // embeds the model name.
                    return new String[]{
                            isFrontPanelModel() ? ResourceHelper.getString(R.string.setup_wps_press_connect_fpd_msg1) : infoMessage,
                            isFrontPanelModel() ? ResourceHelper.getString(R.string.ble_identify2_message_front_panel) :
                                    String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup_wps_press_connect_msg2), model)
                    };
                }

                @Override
                public void onPrimaryPressed() {
                    popStep();
                }

                @Override
                public void onBottomMessagePressed() {
                    // The connect-button help is pushed under its own step name.
                    pushStep(new ConnectButtonStep() {
                        @Override
                        public String getName() {
                            return "WPS.StepWhereConnectButton";
                        }
                    });
                }

                @Override
                public void onButtonPressed(int button) {
                    onNext();
                }

                @Override
                public void onSecondaryPressed() {
                    finishSetup(true);
                }
            });
        }

        @Override
        public String getName() {
            return "WPS.StepPressConnect";
        }

        public abstract void onNext();
    }

    /**
     * Status-light check shown before a reset from the WPS-state help. The title names the
     * front-panel display or the status light, depending on the model type. Next runs the
     * subclass's onNext, which pushes the reset. The secondary and bottom actions do nothing,
     * unlike the press steps, where the secondary action ends setup.
     */
    public abstract class CheckStatusStep extends WizardStep
    {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new StepDialog() {
                @Override
                public String getTitle() {
                    return isFrontPanelModel() ? ResourceHelper.getString(R.string.check_front_panel_display) : ResourceHelper.getString(R.string.check_status_light);
                }

                @Override
                public boolean hasPosition() {
                    return false;
                }

                @Override
                public Drawable getImage() {
                    // Uses the same WPS entry icon as MethodEntryStep.
                    return ResourcesCompat.getDrawable(ResourceHelper.getResources(), R.drawable.icon_method_entry_wps, null);
                }

                @Override
                public String getBottomMessage() {
                    // no message
                    return "";
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[]{
                            ResourceHelper.getString(R.string.next)
                    };
                }

                @Override
                public String[] getMessages() {
                    return new String[] {
                            String.format(Locale.getDefault(), ResourceHelper.getString(R.string.setup_wps_status_msg1), getModelName()),
                            ResourceHelper.getString(R.string.setup_wps_status_msg2)
                    };
                }

                @Override
                public void onPrimaryPressed() {
                    popStep();
                }

                @Override
                public void onBottomMessagePressed() {
                }

                @Override
                public void onButtonPressed(int button) {
                    onNext();
                }

                @Override
                public void onSecondaryPressed() {
                }
            });
        }

        @Override
        public String getName() {
            return "WPS.StepStatusWPS";
        }

        public abstract void onNext();
    }

    /**
     * Locate-WPS help with a single OK button whose press calls onNext; the press-WPS step
     * implements that as a pop. Primary, secondary and bottom actions do nothing. It reports the
     * same step name as CheckStatusStep.
     */
    public abstract class StatusWpsStep extends WizardStep
    {
        @Override
        public void show() {
            ViewHandlerProvider.pushView(new StepDialog() {
                @Override
                public String getTitle()
                {
                    return ResourceHelper.getString(R.string.add_device);
                }

                @Override
                public Drawable getImage()
                {
                    return ResourcesCompat.getDrawable(ResourceHelper.getResources(), R.drawable.icon_method_entry_wps, null);
                }

                @Override
                public boolean hasPosition()
                {
                    return false;
                }

                @Override
                public String getBottomMessage() {
                    return "";
                }

                @Override
                public String[] getMessages()
                {
                    return new String[]{
                            ResourceHelper.getString(R.string.setup_wps_locate_msg1),
                            ResourceHelper.getString(R.string.setup_wps_locate_msg2)
                    };
                }

                @Override
                public String[] getButtonLabels() {
                    return new String[] {
                            ResourceHelper.getString(R.string.ok)
                    };
                }

                @Override
                public boolean isExpandable() {
                    return false;
                }

                @Override
                public void onPrimaryPressed()
                {
                }

                @Override
                public void onButtonPressed(int button)
                {
                    onNext();
                }

                @Override
                public void onSecondaryPressed()
                {
                }

                @Override
                public void onBottomMessagePressed()
                {
                }
            });
        }

        @Override
        public String getName() {
            return "WPS.StepStatusWPS";
        }

        public abstract void onNext();
    }
}
