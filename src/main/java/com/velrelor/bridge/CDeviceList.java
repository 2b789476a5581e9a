/*
 * Wraps a native device list held as a long handle, and forwards each list operation to a private
 * native method after checking that the handle is non-zero. Every constructor ends in the (handle,
 * owner) constructor, which stores the handle and whether this wrapper may free it. The other
 * constructors either get a fresh handle from initializeObject or route a given handle through the
 * static getInternalObject helper. discard frees the native list only when the owner flag is set
 * and then zeroes the handle; finalize calls discard. After discard every operation returns its
 * zero-handle default.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.DeviceList;
import com.velrelor.aios.aci.Status;

public class CDeviceList extends DeviceList implements InternalObject
{
    public CDeviceList(long context, boolean ownIt)
    {
        super();
        
        this.internalObject = context;
        owner = ownIt;
    }
    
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
    private long internalObject;

    /**
     * When ownIt is true the caller's handle is returned unchanged. When it is false, the handle
     * and initOwnership are passed to initializeObject and the handle it returns is used instead.
     */
    private static long getInternalObject(long context,
            boolean ownerSpecified, boolean ownIt,
            boolean initOwnership)
    {
        if (ownIt == false)
        {
            context = initializeObject(context, initOwnership);
        }
        return context;
    }
    
    public CDeviceList()
    {

        // Creates a new native list through initializeObject(0, true) and marks this wrapper as
        // its owner.
        this(true, true);
    }

    public CDeviceList(boolean ownerSpecified, boolean ownIt)
    {

        // ownIt is only passed to initializeObject; the wrapper's owner flag comes from
        // ownerSpecified.
        this(initializeObject(0, ownIt), ownerSpecified);
    }
    

    public CDeviceList(long context, boolean ownerSpecified, boolean ownIt,
            boolean initOwnership)
    {
        this(getInternalObject(context, ownerSpecified, ownIt, initOwnership),
                ownerSpecified);
    }
    
    /**
     * {@inheritDoc}
     */
    public int append(AiosDevice dev)
    {
        // Returns the INVALID_NULL_ARG code when this list has no handle. dev must implement
        // InternalObject, or the cast throws ClassCastException.
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            result = append(internalObject,
                    ((InternalObject) dev).getInternalObject());
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void clear()
    {
        if (internalObject != 0) {
            clear(internalObject);
        }
    }

    /**
     * {@inheritDoc}
     */
    public int remove(int position)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            result = removeByIndex(internalObject, position);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int remove(AiosDevice dev)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (internalObject != 0) {
            result = remove(internalObject, ((InternalObject) dev).getInternalObject());
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public AiosDevice getDevice(int index)
    {
        AiosDevice device = null;

        if (internalObject != 0) {
            // A zero handle from native code yields null. A non-zero handle is wrapped in a new
            // CAiosDevice on each call.
            long deviceHandle = getDevice(internalObject, index);
            if (deviceHandle != 0) {
                device = new CAiosDevice(deviceHandle, true);
            }
        }

        return device;
    }

    /**
     * {@inheritDoc}
     */
    public int getNumEntries()
    {
        int numEntries = 0;

        if (internalObject != 0) {
            numEntries = getNumEntries(internalObject);
        }

        return numEntries;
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
        // Zeroing the handle after deleteObject turns any later discard, including the one from
        // finalize, into a no-op instead of a second delete. A non-owning wrapper never deletes
        // the native list.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    public static native long createInt();

    private static native long initializeObject(long organizer, boolean keep);
    private native void deleteObject(long organizer);

    private native int append(long organizer, long dev);
    private native void clear(long organizer);
    private native int removeByIndex(long organizer, int position);
    private native int remove(long organizer, long dev);
    private native long getDevice(long organizer, int index);
    private native int getNumEntries(long organizer);

}
