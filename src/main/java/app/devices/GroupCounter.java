/*
 * Visits each group's device ids and tallies devices with module id 1, counting those for which
 * isHeosSuperLink is true as grouped and the rest as standalone. Each counted device is then
 * passed to onDeviceVisited. Ids with no registered device, or with another module id, are
 * skipped. Counts accumulate across groups and are never reset here.
 */
package app.devices;

import app.pages.BasePage;

public abstract class GroupCounter extends BasePage<DeviceGroup> {

    private int standaloneCount;
    private int groupedCount;

    public int getStandaloneCount() {
        return standaloneCount;
    }

    public int getGroupedCount() {
        return groupedCount;
    }

    @Override
    public void handle(DeviceGroup group) {
        group.forEachDeviceId(new BasePage<Integer>() {
            @Override
            public void handle(Integer id) {
                SoundbarDevice device = DeviceRegistry.getDevice(id);
                if (device != null && device.getModuleId() == 1) {
                    if (device.isHeosSuperLink()) {
                        groupedCount++;
                    }
                    else {
                        standaloneCount++;
                    }
                    onDeviceVisited(device);
                }
            }
        });
    }

    public abstract void onDeviceVisited(SoundbarDevice device);
}
