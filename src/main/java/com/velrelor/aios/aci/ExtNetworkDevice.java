package com.velrelor.aios.aci;

import com.velrelor.bridge.CExtNetworkDevice;

/**
 * A device on the network that is added by its address instead of being discovered.
 */
public abstract class ExtNetworkDevice {

    /**
     * @return the device at that address, or null when none could be made.
     */
    public static ExtNetworkDevice createExtNetworkDevice(String ip) {
        return CExtNetworkDevice.createExtNetworkDevice(ip);
    }

    public abstract String getID();

    public abstract String getIP();

    public abstract String getName();

    public abstract void discard();
}
