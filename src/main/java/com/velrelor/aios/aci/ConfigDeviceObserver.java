/*
 * Device tracking callbacks: discovery and adding report a raw id, name, IP and MAC, and discovery
 * also an error code; the later callbacks pass the ConfigDevice itself for removal, updates, state
 * changes, setup and player attachment.
 */
package com.velrelor.aios.aci;

public interface ConfigDeviceObserver {
    public void onDeviceDiscovered(int error, int deviceId, String name, String ip, String mac);
    public void onDeviceAdded(int deviceId, String name, String ip, String mac);
    public void onDeviceRemoved(ConfigDevice device);
    public void onPlayerAttached(ConfigDevice device, MediaPlayer player);
    public void onDeviceUpdated(ConfigDevice device);
    public void onDeviceStateChanged(ConfigDevice device, boolean active, boolean update_status);
    public void onDeviceSetup(ConfigDevice device);
    public void onDeviceEvent(int deviceId, int event);
}
