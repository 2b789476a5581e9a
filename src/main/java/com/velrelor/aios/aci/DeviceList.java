package com.velrelor.aios.aci;

import com.velrelor.bridge.CDeviceList;

/**
 * An ordered list of devices, e.g. the members handed over when a group or surround set is made.
 */
public abstract class DeviceList {

    public static DeviceList create() {
        return new CDeviceList(CDeviceList.createInt(), true);
    }

    public abstract int append(AiosDevice device);

    public abstract int remove(int position);

    public abstract int remove(AiosDevice device);

    public abstract void clear();

    public abstract AiosDevice getDevice(int index);

    public abstract int getNumEntries();

    public abstract void discard();
}
