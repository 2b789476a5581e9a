/*
 * Analytics event for a sound option change under the "Sound Options" group: it keeps an option
 * number, a name and an integer value, and at bundle time resolves a device from DeviceRegistry
 * using the option number, adding the name, the value and that device's model, module revision,
 * locale and network interface.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SoundbarDevice;

public class SoundOptionEvent extends Event.EventMap{

    private static String GROUP_NAME = "Sound Options";

    private int value;

    private String name;

    private int option;

    public SoundOptionEvent(int option, String name, int value) {
        this.option = option;
        this.value = value;
        this.name = name;
    }

    @Override
    public Bundle getBundle() {
        // The registry is queried with the option field; when it returns null, the base bundle is
        // returned without any of these parameters.
        SoundbarDevice deviceController = DeviceRegistry.getDevice(option);
        Bundle bundle = super.getBundle();
        if (deviceController != null) {
            bundle.putString(EventParam.GROUP.getName(), GROUP_NAME);
            bundle.putString(EventParam.NAME.getName(), name);
            bundle.putInt(EventParam.INTEGER_VALUE.getName(), value);
            bundle.putString(EventParam.MODEL.getName(), deviceController.getDeviceModelName());
            bundle.putString(EventParam.MODULE.getName(), deviceController.getModuleRevision());
            bundle.putString(EventParam.LOCALE.getName(), deviceController.getDeviceLocale());
            bundle.putString(EventParam.NETWORK_CONNECTION.getName(), deviceController.getNetworkInterface().name());
        }
        return bundle;
    }

    /**
     * Labels for the sound options; getLabel returns the display string, e.g. SoundOptionDTSX
     * gives "DTSX".
     */
    public enum SoundOption {

        SoundOptionTreble("Treble"),

        SoundOptionBass("Bass"),

        SoundOptionBalance("Balance"),

        SoundOptionSub("Sub"),

        SoundOptionDTSX("DTSX"),

        SoundOptionReset("Reset");

        private String label;

        SoundOption(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

    }

}
