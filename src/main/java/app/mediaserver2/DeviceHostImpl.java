/*
 * Waits for device events for one MediaSearchResult until a player directly attached to that
 * server shows up with a registry entry. The owner's stream is refreshed only for the four checked
 * models, and the host then unregisters itself either way.
 */
package app.mediaserver2;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.HostProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.SoundbarDevice;

class DeviceHostImpl extends MediaSearchResult.DeviceHost {
    @Override
    public void onDeviceEvent(int deviceId) {
        final PlayerController player = PlayerManager.getPlayerById(deviceId);
        if (player != null) {
            if (owner.isDirectlyAttached(player)) {
                SoundbarDevice device = DeviceRegistry.getDevice(deviceId);
                if (device != null) {
                    if (device.isDenonHifi() || device.isMarantzHifi()
                            || device.isMarantzMini() || device.isDenonMini()) {
                        owner.updateStream();
                    }
                    HostProvider.unregisterHost(this);
                }
            }
        }
    }

    final MediaSearchResult owner;

    DeviceHostImpl(MediaSearchResult owner) {
        // DeviceHost is an inner class of MediaSearchResult, so the owner must be given as its
        // enclosing instance.
        owner.super();
        this.owner = owner;
    }
}
