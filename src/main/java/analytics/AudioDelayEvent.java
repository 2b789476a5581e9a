/*
 * Analytics event for an audio delay change: it keeps the device id and integer value, then at
 * bundle time looks the device up in DeviceRegistry and adds the group, name, value and the
 * device's model, module revision, locale and network interface.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SoundbarDevice;

public class AudioDelayEvent extends Event.EventMap{

    private final String groupName = "Audio Delay";
    private String name = groupName;

    private int value;

    private int deviceId;

    public AudioDelayEvent(int deviceId, int value) {
        this.deviceId = deviceId;
        this.value = value;
    }

    @Override
    public Bundle getBundle() {
        // The lookup happens when the bundle is built, not at construction; if the device is not
        // registered then, only the base bundle is returned, without the value.
        SoundbarDevice deviceController = DeviceRegistry.getDevice(deviceId);
        Bundle bundle = super.getBundle();
        if (deviceController != null) {
            bundle.putString(EventParam.GROUP.getName(), groupName);
            bundle.putString(EventParam.NAME.getName(), name);
            bundle.putInt(EventParam.INTEGER_VALUE.getName(), value);
            bundle.putString(EventParam.MODEL.getName(), deviceController.getDeviceModelName());
            bundle.putString(EventParam.MODULE.getName(), deviceController.getModuleRevision());
            bundle.putString(EventParam.LOCALE.getName(), deviceController.getDeviceLocale());
            bundle.putString(EventParam.NETWORK_CONNECTION.getName(), deviceController.getNetworkInterface().name());
        }
        return bundle;
    }

}
