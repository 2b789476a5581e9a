/*
 * Guides the user through setting up a source input on one device as a chain of steps: a start
 * choice, HDMI input selection, connect and turn-on instructions, a done page, an optional TV
 * page, and then a completion step. selectDevice stores the device id, name and model and calls
 * advance(). advance() looks at the type of the current step and picks the next one from the
 * shared fields choice, serverInput and setupSkipped. The start and select screens write choice
 * and serverInput through setChoice and setServerInput, and advance() reads what they wrote. When
 * the connect step is left, the chosen input is played on the device's player, and openCompletion
 * ends this wizard after handing off to the completion step.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.inputs;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.MediaServer;
import com.velrofen.heos.control.ui.settings.wizard.complete.CompleteStep;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.setup.ComputeTask;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.ResourceHelper;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class LsavrInputWizard extends WizardBase {

    /**
     * Input picked on the select screen. It is null until a row is tapped and is cleared again by
     * setSetupSkipped(true). advance() passes it into the connect and turn-on steps.
     */
    private MediaServer.ServerInputs serverInput = null;
    /**
     * Start-screen choice: 1 and 3 lead to input selection, 2 to the TV page and 4 straight to
     * completion. The initial 0 makes advance() from the start step do nothing.
     */
    private int choice;
    private String deviceName = "";
    private int deviceId;
    /**
     * When set, leaving the done step returns to input selection instead of moving on, and
     * advance() clears it on that same pass.
     */
    private boolean setupSkipped;
    /**
     * Updated only when the registry knows the device, so it can keep an earlier device's model or
     * stay null.
     */
    private ConfigDevice.DeviceModel deviceModel;

    public MediaServer.ServerInputs getServerInput() { return serverInput; }
    public int getChoice() { return choice; }
    public String getDeviceName() { return deviceName; }

    /**
     * Same value the start and select screens return from getWizardStepBit.
     */
    @Override
    public int getWizardOwnerId() {
        return 16384;
    }

    /**
     * Reloads the name and model for the stored deviceId, then advances from whatever step is
     * current.
     */
    public void restart() {
        selectDevice(deviceId);
    }

    /**
     * Trace for choice 3: start, select, connect, turn-on, done, TV, completion. Choice 1 goes to
     * completion straight after done, and choice 2 runs start, TV, completion.
     */
    public void advance() {
        WizardStep state = getCurrentStep();
        if (state instanceof DoneState) {
            // A skipped setup outranks the choice and sends the user back to pick an input again.
            if (setupSkipped) {
                goToStep(new SelectState());
            }
            else if (choice == 3) {
                goToStep(new TvState());
            } else {
                openCompletion();
            }
            // Runs after every branch above, so a skip applies to a single pass through the done
            // step.
            setSetupSkipped(false);
        } else if (state instanceof TvState) {
            openCompletion();
        } else if (state instanceof TurnOnState) {
            goToStep(new DoneState());
        } else if (state instanceof ConnectState) {
            // The play request is sent here, as the connect step is left and before the turn-on
            // step is shown.
            PlayerController player = PlayerManager.getPlayer(deviceId);
            if (null != player) {
                int err = player.playFromServer(serverInput, null);
                if (!ErrorController.isSuccess(err)) {
                    AppLog.logInfo("LSAVR/Bar Input wizard", String.format(Locale.US, "Error: %s.playInput(%s)=%d", player.toString(), serverInput != null ? serverInput.name() : "null", err));
                    ErrorController.showError(ErrorController.createError(err));
                }
            } else {
                AppLog.logInfo("LSAVR/Bar Input wizard", String.format(Locale.US, "Can't find player to play %s", serverInput != null ? serverInput.name() : "null"));
            }
            // Reached on success, on failure and when no player exists; a failure only logs and
            // shows an error.
            goToStep(new TurnOnState(serverInput));
        } else if (state instanceof SelectState) {
            goToStep(new ConnectState(serverInput));
        } else if (state instanceof StartState) {
            // Any other choice value leaves the wizard on the start step.
            if (choice == 1 || choice == 3) {
                goToStep(new SelectState());
            }  else if (choice == 2) {
                goToStep(new TvState());
            } else if (choice == 4) {
                openCompletion();
            }
        } else {
            // Also covers the case of no current step, since a null step matches none of the
            // instanceof tests.
            goToStep(new StartState());
        }
    }

    public void setServerInput(MediaServer.ServerInputs input) {
            serverInput = input;
    }

    public void setChoice(int value) {
        choice = value;
    }

    /**
     * Also the entry point: after storing the device it calls advance(), which shows the start
     * step when none of this wizard's steps is current.
     */
    public void selectDevice(int deviceId) {
        // Remember which device we are working with
        this.deviceId = deviceId;
        // This default name stays when the registry has no device for the id.
        this.deviceName = ResourceHelper.getString(R.string.device_name_default);
        SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
        if (null != device) {
            this.deviceModel = device.getDeviceModel();
            this.deviceName = device.getDeviceModelName();
        }
        advance();
    }

    /**
     * Turning the flag on also drops the chosen input, so restoreSelection on the select screen
     * finds null and clears every tick.
     */
    public void setSetupSkipped(boolean setupSkipped) {
        this.setupSkipped = setupSkipped;
        if (setupSkipped) {
            setServerInput(null);
        }
    }

    private class StartState extends WizardStep {

        @Override
        public void show() {
            StartInputScreen screen = new StartInputScreen() {
                @Override
                public String getTitle() {
                    return getWizardTitle();
                }
            };
            ViewHandlerProvider.pushView(screen);
        }

        @Override
        public String getName() {
            return "LSAVR Inputs: Start";
        }
    }

    /**
     * Uses the input captured when the step was created rather than reading the wizard field
     * later.
     */
    private class ConnectState extends WizardStep {

        private MediaServer.ServerInputs input;

        public ConnectState(MediaServer.ServerInputs inputs)
        {
            this.input = inputs;
        }

        @Override
        public void show() {
            String title = ResourceHelper.getString(R.string.input_lsavr_setup);
            // HDMI inputs are counted from INPUT_HDMI_IN, which gives 1; an input whose value is
            // two above it gives 3. Because input is dereferenced here, this step needs a non-null
            // selection.
            int inputIndex = (input.getValue() - MediaServer.ServerInputs.INPUT_HDMI_IN.getValue()) + 1;
            String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.input_lsavr_instruct_connect_message),
                    inputIndex, getDeviceName());
            // The AVR model gets its own image, the bar model one chosen by placement and the
            // home-cinema model its own. Any other model, including null, keeps the generic image.
            int imageId = LsavrInputWizard.this.deviceModel == ConfigDevice.DeviceModel.DEVICE_DENON_AVR ?
                    R.drawable.setup_input_connect_hdmi_illustration_heosavr :
                    R.drawable.setup_input_connect_hdmi_illustration;
            if (LsavrInputWizard.this.deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR) {
                SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                if (device != null) {
                    ConfigDevice.Placement placement = device.getPlacement();
                    // Below-TV and above-TV placements get wall images. Any other placement, and a
                    // device missing from the registry, get the table image.
                    switch (placement) {
                        case PLACEMENT_BELOW_TV:
                            imageId = R.drawable.setup_input_connect_hdmi_illustration_heosbar_wall_below;
                            break;
                        case PLACEMENT_ABOVE_TV:
                            imageId = R.drawable.setup_input_connect_hdmi_illustration_heosbar_wall_above;
                            break;
                        default:
                            imageId = R.drawable.setup_input_connect_hdmi_illustration_heosbar_table;
                            break;
                    }
                } else  {
                    imageId = R.drawable.setup_input_connect_hdmi_illustration_heosbar_table;
                }
            }
            if (LsavrInputWizard.this.deviceModel == ConfigDevice.DeviceModel.DEVICE_HEOS_HOME_CINEMA) {
                imageId = R.drawable.setup_input_connect_hdmi_illustration_homecinema;
            }
            String buttonTitle = ResourceHelper.getString(R.string.next);
            InstructInputView.InstructInputPage screen = new InstructInputView.InstructInputPage(title, message, imageId, buttonTitle) {
                @Override
                public String getTitle() {
                    return getWizardTitle();
                }
            };
            ViewHandlerProvider.pushView(screen);
        }

        @Override
        public String getName() {
            return "LSAVR Inputs: Connect";
        }
    }

    /**
     * Tells the user to turn on the chosen input, numbered the same way as in the connect step.
     */
    private class TurnOnState extends WizardStep {

        private MediaServer.ServerInputs input;

        public TurnOnState(MediaServer.ServerInputs inputs)
        {
            this.input = inputs;
        }

        @Override
        public void show() {
            String title = ResourceHelper.getString(R.string.input_lsavr_setup);
            int inputIndex = (input.getValue() - MediaServer.ServerInputs.INPUT_HDMI_IN.getValue()) + 1;
            String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.input_lsavr_instruct_turn_on_message),
                    inputIndex);
            int imageId = R.drawable.setup_tv;
            String buttonTitle = ResourceHelper.getString(R.string.next);
            InstructInputView.InstructInputPage screen = new InstructInputView.InstructInputPage(title, message, imageId, buttonTitle) {
                @Override
                public String getTitle() {
                    return getWizardTitle();
                }
            };
            ViewHandlerProvider.pushView(screen);
        }

        @Override
        public String getName() {
            return "LSAVR Inputs: Turn On";
        }
    }

    private class TvState extends WizardStep {

        @Override
        public void show() {
            String title = ResourceHelper.getString(R.string.input_lsavr_connect_to_tv);
            // The device name fills two places in the message.
            String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.input_lsavr_connect_to_tv_message),
                    getDeviceName(), getDeviceName());
            int imageId = R.drawable.steps_tv_set_tops;
            String buttonTitle = ResourceHelper.getString(R.string.next);
            InstructInputView.InstructInputPage screen = new InstructInputView.InstructInputPage(title, message, imageId, buttonTitle) {
                @Override
                public String getTitle() {
                    return getWizardTitle();
                }
            };
            ViewHandlerProvider.pushView(screen);
        }

        @Override
        public String getName() {
            return "LSAVR Inputs: TV";
        }
    }

    private class SelectState extends WizardStep {

        @Override
        public void show() {
            SelectInputScreen screen = new SelectInputScreen() {
                @Override
                public String getTitle() {
                    return getWizardTitle();
                }
            };
            ViewHandlerProvider.pushView(screen);
        }

        @Override
        public String getName() {
            return "LSAVR Inputs: Select";
        }
    }

    /**
     * Hands the device name and id to the completion step and finishes this wizard.
     */
    private void openCompletion() {
        // Copied into final locals because the anonymous task reads them later; the task therefore
        // uses the values current at this call, not the fields.
        final String deviceName = this.deviceName;
        final int deviceId = this.deviceId;
        chainTask(new ComputeTask() {

            @Override
            public int compute() {
                CompleteStep step = WizardManager.findOrCreate(CompleteStep.class);
                // Marks the completion step as reached through a chain from this wizard.
                step.putAttachment(R.id.wizard_attachment_chained, Boolean.TRUE);
                step.start(deviceName, deviceId);
                return 2;
            }
        });
        // Called after chainTask, so the completion task is registered before this wizard
        // finishes.
        finish();
    }

    /**
     * Static because it needs nothing from the wizard; it only shows the done page.
     */
    private static class DoneState extends WizardStep {

        @Override
        public void show() {
            DoneInputView.DoneInputPage screen = new DoneInputView.DoneInputPage();
            ViewHandlerProvider.pushView(screen);
        }

        @Override
        public String getName() {
            return "LSAVR Inputs: Done";
        }
    }

    /**
     * Every step screen overrides getTitle to return this same string.
     */
    private String getWizardTitle()
    {
        return ResourceHelper.getString(R.string.configure_inputs);
    }
}
