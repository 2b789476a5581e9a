/*
 * Analytics event that records how a device was added: the constructor stores the chosen
 * AddDeviceMethod's string value, and getBundle adds it under the add-device-method parameter on
 * top of the base bundle.
 */
package analytics;

import android.os.Bundle;

import app.analytics.Event;

public class AddDeviceMethodEvent extends Event.EventMap {

    public AddDeviceMethodEvent(AddDeviceMethodEvent.AddDeviceMethod method) {
        this.method = method.getValue();
    }

    private String method;


    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        bundle.putString(EventParam.ADD_DEVICE_METHOD.getName(), method);
        return bundle;
    }

    /**
     * Each constant carries the lowercase string sent as the parameter value; ANALOG_ADAPTOR sends
     * "analog_adapter".
     */
    public enum AddDeviceMethod {

        BLE("ble"),
        ANALOG("analog"),
        ANALOG_ADAPTOR("analog_adapter"),
        ETHERNET("ethernet"),
        WPS("wps");


        public String getValue() {
            return value;
        }

        private String value = "";

        AddDeviceMethod(String value) {
            this.value = value;
        }


    }

}
