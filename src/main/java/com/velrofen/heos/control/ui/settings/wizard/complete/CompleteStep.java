/*
 * Runs the last step of a setup wizard. start stores the device name and id, picks a completion
 * illustration from the device's model and placement, and pushes the one step that opens the
 * completion screen. CompleteView reads the name and illustration back through the getters when it
 * binds. Its done button calls onContinue, which powers the amp on only for a chained wizard and
 * then finishes. start must run before the view binds, because the getters only return what start
 * stored.
 */
package com.velrofen.heos.control.ui.settings.wizard.complete;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SetAmpPowerTask;

import app.setup.WizardBase;
import app.setup.WizardStep;

import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.UiThread;
import app.devices.SoundbarDevice;

public class CompleteStep extends WizardBase {
    /**
     * The only step this wizard pushes. Its title uses the setup-assistant string when the wizard
     * is chained and the TV-connection string otherwise.
     */
    private WizardStep completeStep = new WizardStep() {
        @Override
        public void execute() {
            // Launch the view
            ViewHandlerProvider.pushView(new CompleteView.CompleteViewFactory() {
                @Override
                public String getTitle() {
                    return ResourceHelper.getString(CompleteStep.this.isChained()
                            ? R.string.setup_assistant : R.string.tv_connection);
                }
            });
        }

        @Override
        public String getName() {
            return "Complete: stepComplete";
        }
    };

    private String deviceName;

    private int deviceId;
    private int illustrationRes;

    /**
     * The bar model picks its drawable from its placement: table, below-TV or above-TV art, and an
     * unknown placement shares the table art. Three other models each map to their own drawable. A
     * missing device, any other model, or a placement outside the switch keeps the home cinema
     * default.
     */
    private static int resolveIllustration(int deviceId) {
        SoundbarDevice device = DeviceRegistry.getDevice(deviceId);

        int illustration = R.drawable.setup_complete_illustration_homecinema;

        if (device != null) {
            final ConfigDevice.DeviceModel model = device.getDeviceModel();

            if (model == ConfigDevice.DeviceModel.DEVICE_HEOS_BAR) {
                final ConfigDevice.Placement placement = device.getPlacement();
                switch (placement) {
                    case PLACEMENT_TABLE:
                    case PLACEMENT_UNKNOWN:
                        illustration = R.drawable.setup_complete_illustration_heosbar_table;
                        break;
                    case PLACEMENT_BELOW_TV:
                        illustration =
                                R.drawable.setup_complete_illustration_heosbar_wall_below;
                        break;
                    case PLACEMENT_ABOVE_TV:
                        illustration =
                                R.drawable.setup_complete_illustration_heosbar_wall_above;
                        break;
                }
            } else if (model == ConfigDevice.DeviceModel.DEVICE_HEOS_LS_AVR) {
                illustration = R.drawable.setup_complete_illustration_heosavr;
            } else if (model == ConfigDevice.DeviceModel.DEVICE_DT_3DMINI) {
                illustration = R.drawable.setup_complete_illustration_dt3dmini;
            } else if (model == ConfigDevice.DeviceModel.DEVICE_DENON_BAR_550) {
                illustration = R.drawable.setup_complete_illustration_denonbar550;
            }
        }

        return illustration;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void start(String deviceName, int deviceId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        // Resolved once here, so later changes to the device's model or placement do not change
        // the illustration the view shows.
        this.illustrationRes = resolveIllustration(deviceId);

        AppLog.logInfo("Complete", "-> stepComplete");
        pushStep(completeStep);
    }

    public void onContinue() {
        // Only a chained wizard posts the power-on task to the main thread. finish is called right
        // after posting in both cases.
        if (isChained()) {
            UiThread.postOnMain(
                    new SetAmpPowerTask(deviceId, true, "Complete"));
        }

        finish();
    }

    public int getIllustrationRes() {
        return illustrationRes;
    }

    @Override
    public int getWizardOwnerId() {
        // Same value that CompleteViewFactory returns from getWizardStepBit.
        return 131072;
    }
}
