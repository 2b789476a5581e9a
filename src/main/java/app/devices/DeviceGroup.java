/*
 * Holds the device ids of one group id and guards the list with its own monitor, so registry
 * callbacks and visitors can use it from different threads. Single queries run under the lock,
 * while forEachDeviceId iterates a copy.
 */
package app.devices;

import java.util.ArrayList;
import java.util.List;

import app.pages.BasePage;

public class DeviceGroup {

    private int groupId;

    private final List<Integer> deviceIds = new ArrayList<Integer>();

    public DeviceGroup(int groupId) {
        this.groupId = groupId;
    }

    public void addDeviceId(int id) {
        synchronized (deviceIds) {
            deviceIds.add(id);
        }
    }

    /**
     * Walks a copy taken under the lock, so the id list can change during the loop without
     * disturbing it. Returns true as soon as the visitor reports stopped after an id; otherwise it
     * resets the visitor and returns false at the end.
     */
    public boolean forEachDeviceId(BasePage<Integer> visitor) {
        List<Integer> idList;
        synchronized (deviceIds) {
            idList = new ArrayList<Integer>(deviceIds);
        }

        for (int id : idList) {
            visitor.accept(id);
            if (visitor.isStopped()) {
                return true;
            }
            visitor.reset();
        }

        return false;
    }

    public int getId() {
        return groupId;
    }

    /**
     * Returns null when index is out of range; the count check and the lookup are made under one
     * lock.
     */
    public SoundbarDevice getDevice(int index) {
        SoundbarDevice device = null;
        synchronized (deviceIds) {
            if (getDeviceCount() > index) {
                device = DeviceRegistry.getDevice(deviceIds.get(index));
            }
        }
        return device;
    }

    public int getDeviceCount() {
        synchronized (deviceIds) {
            return deviceIds.size();
        }
    }

    /**
     * The loop does not break, so when an id appears more than once the last matching index is
     * returned, and -1 when it is absent.
     */
    public int indexOfDevice(int id) {
        synchronized (deviceIds) {
            int index = -1;
            for (int ix = 0; ix < deviceIds.size(); ix++) {
                if (deviceIds.get(ix) == id) {
                    index = ix;
                }
            }
            return index;
        }
    }

    public boolean removeDeviceId(int id) {
        synchronized (deviceIds) {
            for (int ix = 0; ix < deviceIds.size(); ix++) {
                if (deviceIds.get(ix) == id) {
                    deviceIds.remove(ix);
                    return true;
                }
            }
        }
        return false;
    }
}
