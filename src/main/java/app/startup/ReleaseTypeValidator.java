/*
 * Listens for config-in events and compares each device's release type with the controller's own,
 * showing an error notice on mismatch.
 */
package app.startup;

import com.velrofen.heos.phone.R;

import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.EnvironmentType;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class ReleaseTypeValidator extends CapabilityProvider {
    /**
     * The release type the app itself runs as, fixed at construction.
     */
    private EnvironmentType controller;

    public ReleaseTypeValidator(EnvironmentType controllerType) {
        controller = controllerType;
    }

    private void validateRelease(int playerId) {
        SoundbarDevice device = DeviceRegistry.getDevice(playerId);
        // Unknown devices and extenders are skipped, so no notice is raised for them.
        if (device != null && !device.isExtender()) {
            // The device's release string is mapped to the same enum, so the comparison is by enum
            // value rather than text.
            EnvironmentType deviceType = EnvironmentType.fromString(device.getReleaseType());
            AppLog.logInfo("ReleaseType", String.format("Validate: %s (%s) vs Controller (%s)",
                    device.getName(), deviceType.name(), controller.name()));
            if (deviceType != controller) {
                // Title and body come from string resources; the body template is filled with
                // controller type, device name and device type, in that order.
                ErrorController.showError(new Notice(
                        ResourceHelper.getString(R.string.release_type_mismatch_title),
                        String.format(ResourceHelper.getString(R.string.release_type_mismatch_template), controller.name(), device.getName(), deviceType.name())
                        ));
            }
        }
    }

    @Override
    public int getEventMask() {
        return EventType.CONFIG_IN.getValue();
    }

    @Override
    public void handleEvent(int id, EventType event) {
        validateRelease(id);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getName() {
        return "Speaker release type validator";
    }

    @Override
    public boolean isUserSelectable() {
        return false;
    }
}
