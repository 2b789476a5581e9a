package app.devices;

import com.velrelor.aios.aci.BluetoothConfigCapability;

/**
 * Read-only view of a BluetoothConfigCapability.
 */
public class BluetoothConfigWrapper {

    private BluetoothConfigCapability capability;
    private int id;

    public BluetoothConfigWrapper(BluetoothConfigCapability c, int i) {
        capability = c;
        id = i;
    }

    public boolean isTransmitting()
    {
        // Reports false when there is no capability.
        return capability != null && capability.isTxActive();
    }
}
