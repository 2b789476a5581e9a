/*
 * Wraps a native external network device handle and exposes its ID, IP address and name as Java
 * strings, converted from native byte arrays with StringUtility. Instances come from
 * createExtNetworkDevice, from other bridge classes that hand over a handle, or from constructors
 * that follow the shared chain ending in the (handle, owner) constructor. discard deletes the
 * native object only for an owning wrapper and clears the handle through setInternalObject;
 * finalize calls discard.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ExtNetworkDevice;

/**
 * Native-backed implementation of ExtNetworkDevice.
 */
public class CExtNetworkDevice extends ExtNetworkDevice implements
        InternalObject
{
    private long internalObject;
    
    /*
     * (non-Javadoc)
     * 
     * @see com.velrelor.bridge.InternalObject#getInternalObject()
     */
    public long getInternalObject()
    {
        return internalObject;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.velrelor.bridge.InternalObject#setInternalObject(long)
     */
    public void setInternalObject(long context)
    {
        internalObject = context;
    }
    
    private boolean owner;
    
    /**
     * Creates new instance of external network device.
     * 
     * @param dev
     *            Device string passed to the native layer.
     * 
     * @return New external network device instance, or null if none was
     *         created.
     */
    public static ExtNetworkDevice createExtNetworkDevice(String dev)
    {
        // A native result of 0 becomes null. A non-zero handle is wrapped with ownership, so
        // discard or finalize on the returned object frees it.
        long deviceHandle = createExtNetworkDeviceNative(dev);

        return (deviceHandle != 0 ? new CExtNetworkDevice(deviceHandle, true) : null);
    }

    private native static long createExtNetworkDeviceNative(String dev);

    private static long getInternalObject(long context, boolean ownerSpecified,
            boolean ownIt, boolean initOwnership)
    {
        // ownIt true keeps the given handle. ownIt false replaces it with the handle that
        // initializeObject returns for that handle and initOwnership.
        if (ownIt == false)
        {
            context = initializeObject(context, initOwnership);
        }
        return context;
    }
    
    public CExtNetworkDevice()
    {
        this(true, true);
    }

    public CExtNetworkDevice(boolean ownerSpecified, boolean ownIt)
    {

        this(CExtNetworkDevice.initializeObject(0, ownIt), ownerSpecified);
    }

    public CExtNetworkDevice(long context, boolean ownerSpecified,
            boolean ownIt, boolean initOwnership)
    {
        this(getInternalObject(context, ownerSpecified, ownIt, initOwnership),
                ownerSpecified);
    }

    /**
     * CExternalDeviceCapability calls this constructor with ownIt true for handles returned by its
     * native getters. The new wrapper is then the one that deletes them.
     */
    public CExtNetworkDevice(long context, boolean ownIt)
    {
        super();

        internalObject = context;
        owner = ownIt;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    public void finalize()
    {
        discard();
    }

    /**
     * {@inheritDoc}
     */
    public void discard()
    {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            setInternalObject(0);
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getID()
    {
        // Once the handle is zero, for example after discard, each getter returns an empty string
        // without calling native code.
        String retStr = "";

        if (internalObject != 0) {
            retStr = StringUtility.byteArrayToString(getID(internalObject));
        }

        return retStr;
    }

    /**
     * {@inheritDoc}
     */
    public String getIP()
    {
        String retStr = "";

        if (internalObject != 0) {
            retStr = StringUtility.byteArrayToString(getIP(internalObject));
        }

        return retStr;
    }

    /**
     * {@inheritDoc}
     */
    public String getName()
    {
        String retStr = "";

        if (internalObject != 0) {
            retStr = StringUtility.byteArrayToString(getName(internalObject));
        }

        return retStr;
    }

    private static native long initializeObject(long organizer, boolean keep);
    private native void deleteObject(long organizer);

    private native byte[] getID(long organizer);
    private native byte[] getIP(long organizer);
    private native byte[] getName(long organizer);
}
