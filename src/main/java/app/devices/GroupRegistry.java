/*
 * Keeps a static list of device groups keyed by parent id, fed by configProvider as config devices
 * come and go. Compound devices are added under their parent id, and a group is dropped once it is
 * empty. forEachGroup and findGroupContaining let callers walk or search the result.
 */
package app.devices;

import java.util.ArrayList;
import java.util.List;

import app.pages.BasePage;

public class GroupRegistry {

    private static final List<DeviceGroup> groups = new ArrayList<DeviceGroup>();

    public static CapabilityProvider configProvider = new CapabilityProvider() {

        @Override
        public int getEventMask() {
            // Mask 192, the OR of the two config bits.
            return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public String getName() {
            return "Drive provider";
        }

        @Override
        public boolean isUserSelectable() {
            return false;
        }

        @Override
        public void handleEvent(int id, EventType type) {
            // Id 0 is ignored; CONFIG_IN adds, and any other type removes.
            if (id != 0) {
                if (type == EventType.CONFIG_IN) {
                    addToGroup(id);
                }
                else {
                    removeFromGroup(id);
                }
            }
        }
    };

    /**
     * Non-compound or unregistered devices are not grouped. The first member under a parent id
     * creates the group, and later calls skip ids already present, so repeated CONFIG_IN events
     * leave one entry.
     */
    private static void addToGroup(int id) {
        SoundbarDevice device = DeviceRegistry.getDevice(id);
        if (device != null && device.isCompoundDevice()) {
            int parentId = device.getParentId();
            DeviceGroup group = findGroupById(parentId);
            if (group != null) {
                if (group.indexOfDevice(id) < 0) {
                    group.addDeviceId(id);
                }
            }
            else {
                group = new DeviceGroup(parentId);
                group.addDeviceId(id);
                groups.add(group);
            }
        }
    }

    /**
     * Removes the id from the first group found holding it and drops that group when it becomes
     * empty.
     */
    private static void removeFromGroup(int id) {
        DeviceGroup group = findGroupContaining(id);
        if (group != null) {
            group.removeDeviceId(id);
            if (group.getDeviceCount() == 0) {
                groups.remove(group);
            }
        }
    }

    /**
     * Iterates a copy taken under the lock; returns true when the visitor reports stopped, and
     * false after visiting all groups.
     */
    public static boolean forEachGroup(BasePage<DeviceGroup> visitor) {
        List<DeviceGroup> groupList;
        synchronized (groups) {
            groupList = new ArrayList<DeviceGroup>(groups);
        }

        for (DeviceGroup group : groupList) {
            visitor.accept(group);
            if (visitor.isStopped()) {
                return true;
            }
            visitor.reset();
        }

        return false;
    }

    public static DeviceGroup findGroupById(int id) {
        for (DeviceGroup group : groups) {
            if (group.getId() == id) {
                return group;
            }
        }
        return null;
    }

    /**
     * The visitor stops on the first matching id, which makes forEachDeviceId return true for that
     * group.
     */
    public static DeviceGroup findGroupContaining(final int id) {
        for (DeviceGroup group : groups) {
            if (group.forEachDeviceId(new BasePage<Integer>() {
                @Override
                public void handle(Integer nextId) {
                    if (id == nextId) {
                        stop();
                    }
                }
            })) {
                return group;
            }
        }
        return null;
    }

}
