/*
 * Analytics event for a status light brightness change: it stores the device id and brightness,
 * and when the bundle is built it looks the device up in DeviceRegistry and adds the fixed group
 * and name, the brightness and the device's model, module revision, locale and network interface.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SoundbarDevice;

public class StatusLightEvent extends Event.EventMap{

    private final String groupName = "Status Light";
    private final String name = "Brightness";

    private int brightness;

    private int deviceId;

    public StatusLightEvent(int deviceId, int brightness) {
        this.deviceId = deviceId;
        this.brightness = brightness;
    }

    @Override
    public Bundle getBundle() {
        // If the device is not registered at bundle time, only the base bundle is returned and the
        // brightness is not sent.
        SoundbarDevice deviceController = DeviceRegistry.getDevice(deviceId);
        Bundle bundle = super.getBundle();
        if (deviceController != null) {
            bundle.putString(EventParam.GROUP.getName(), groupName);
            bundle.putString(EventParam.NAME.getName(), name);
            bundle.putInt(EventParam.INTEGER_VALUE.getName(), brightness);
            bundle.putString(EventParam.MODEL.getName(), deviceController.getDeviceModelName());
            bundle.putString(EventParam.MODULE.getName(), deviceController.getModuleRevision());
            bundle.putString(EventParam.LOCALE.getName(), deviceController.getDeviceLocale());
            bundle.putString(EventParam.NETWORK_CONNECTION.getName(), deviceController.getNetworkInterface().name());
        }
        return bundle;
    }

}
