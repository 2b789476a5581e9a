/*
 * Single callback that receives each new ConnectStatus of a Bluetooth configuration capability.
 */
package com.velrelor.aios.aci;

public interface BluetoothConfigObserver {
    public void onConnectStatusChanged(BluetoothConfigCapability.ConnectStatus status);
}
