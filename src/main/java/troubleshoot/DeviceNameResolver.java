/*
 * Looks up the model name and device name for an id once, in the constructor, and fills two fields
 * through observer callbacks. A PlayerListener is registered with PlayerManager first. If either
 * field is still empty afterwards, a GroupListener is run over DeviceRegistry devices. Each
 * listener copies both names from an object whose id matches and then calls stop. The getters
 * return empty strings when nothing matched.
 */
package troubleshoot;

import com.velrelor.aios.aci.MediaPlayer;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.pages.BasePage;
import app.util.TextFormat;
import app.devices.SoundbarDevice;

/**
 * Resolves the model name and device name for a player or group id.
 */
public class DeviceNameResolver {
    /**
     * Holds the model name from getDeviceModelName despite its name.
     */
    private String deviceId = "";
    private String deviceName = "";
    private class PlayerListener extends BasePage<PlayerController>
    {
        private int playerId;
        public PlayerListener(int playerId) {
            this.playerId = playerId;
        }

        @Override
        public void handle(PlayerController obj) {
            if (obj.getPlayerId() == playerId) {
                // Both fields are overwritten together, taking the name option NAME_DEVICE from
                // the player.
                deviceId = obj.getDeviceModelName();
                deviceName = obj.getNameForOption(MediaPlayer.NameOption.NAME_DEVICE);
                stop();
            }
        }
    }
    private class GroupListener extends BasePage<SoundbarDevice>
    {
        private int groupId;
        public GroupListener(int groupId) {
            this.groupId = groupId;
        }

        @Override
        public void handle(SoundbarDevice obj) {
            if (obj.getId() == groupId) {
                deviceId = obj.getDeviceModelName();
                deviceName = obj.getName();
                stop();
            }
        }
    }

    public DeviceNameResolver(int deviceId) {
        // Look the id up among the players first, then among the groups
        // if nothing was found.
        PlayerListener resolvePhysicId = new PlayerListener(deviceId);
        PlayerManager.addObserver(resolvePhysicId);
        // The group search also runs when a matching player left its model name or device name
        // empty.
        if (TextFormat.isEmpty(this.deviceId) || TextFormat.isEmpty(this.deviceName)) {
            GroupListener checkGroups = new GroupListener(deviceId);
            DeviceRegistry.forEachDevice(checkGroups);
        }
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }
}
