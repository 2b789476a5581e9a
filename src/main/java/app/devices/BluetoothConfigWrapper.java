/*
 * Holds a Bluetooth configuration capability and reports whether it is transmitting, answering
 * false when none was given.
 */
package app.devices;

import com.velrelor.aios.aci.BluetoothConfigCapability;

public class BluetoothConfigWrapper {

    private BluetoothConfigCapability capability;
    private int id;

    public BluetoothConfigWrapper(BluetoothConfigCapability capability, int id) {
        this.capability = capability;
        this.id = id;
    }

    public boolean isTransmitting()
    {
        return capability != null && capability.isTxActive();
    }
}
