/*
 * Wraps a native low-latency configuration object held as a long handle and forwards each
 * interface call to a private native method with that handle. A constructor either creates the
 * native object through initializeObject or, when dynamicCast is true, adopts the given handle
 * unchanged. Every public method checks for a nonzero handle first and otherwise returns a fixed
 * default. discard frees the native object only when this wrapper is its owner, then zeroes the
 * handle so later calls fall back to those defaults.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.LowLatencyConfigCapability;
import com.velrelor.aios.aci.LowLatencyConfigObserver;
import com.velrelor.aios.aci.Status;

public class CLowLatencyConfigCapability extends CConfigCapability implements LowLatencyConfigCapability
{
    /**
     * Native handle; 0 means there is no object or it was already discarded.
     */
    private long internalObject;
    /**
     * Decides whether discard may delete the native object.
     */
    private boolean owner;

    public CLowLatencyConfigCapability(long newInternalObject, boolean newOwner)
    {
        // The superclass gets owner false; deletion is governed only by this class's owner flag in
        // discard.
        super(newInternalObject, false);
        this.internalObject = newInternalObject;
        this.owner = newOwner;
    }

    public CLowLatencyConfigCapability()
    {
        // Both flags are true: the wrapper owns an object made by initializeObject(0, true).
        this(true, true);
    }

    public CLowLatencyConfigCapability(boolean newOwner, boolean existingInternalObject)
    {
        this(initializeObject(0, existingInternalObject), newOwner);
    }

    public CLowLatencyConfigCapability(long newInternalObject, boolean newOwner, boolean dynamicCast, boolean existingInternalObject)
    {
        this(getInternalObject(newInternalObject, newOwner, dynamicCast, existingInternalObject), newOwner);
    }

    @Override
    public long getInternalObject()
    {
        return internalObject;
    }

    @Override
    public void setInternalObject(long newInternalObject)
    {
        this.internalObject = newInternalObject;
    }

    private static long getInternalObject(long newInternalObject, boolean newOwner, boolean dynamicCast, boolean existingInternalObject)
    {
        long result = 0;

        // Without dynamicCast, the handle and existingInternalObject go through initializeObject;
        // with it, the handle is reused unchanged. newOwner has no effect on the result.
        if (!dynamicCast)
        {
                result = initializeObject(newInternalObject, existingInternalObject);
        }
        else
        {
            result = newInternalObject;
        }

        return result;
    }

    private static native long initializeObject(final long internalObject, boolean existingInternalObject);
    private native void deleteObject(final long internalObject);

    @Override
    public void discard()
    {
        // Zeroing after deleteObject makes a second discard a no-op and turns later calls into
        // their default results.
        if ((internalObject != 0) && owner)
        {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    private native int enableLowLatency(final long internalObject, boolean enable);

    @Override
    public int enableLowLatency(boolean enable)
    {
        // INVALID_NULL_ARG is what every int-returning method here reports when there is no native
        // handle.
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
        {
            result = enableLowLatency(internalObject, enable);
        }
        return result;
    }

    private native int getCapabilityType(final long internalObject);

    @Override
    public ConfigDevice.Capabilities getCapabilityType()
    {
        ConfigDevice.Capabilities result = null;

        if (internalObject != 0)
        {
            int intCapabilities = getCapabilityType(internalObject);

            // Only positive values index Capabilities.values(), so 0 or a negative value leaves
            // the result null. A positive value must be below the number of constants.
            if (intCapabilities > 0)
            {
                result = ConfigDevice.Capabilities.values()[intCapabilities];
            }
        }

        return result;
    }

    private native int getLatencyDelay(final long internalObject);

    @Override
    public int getLatencyDelay()
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
        {
            result = getLatencyDelay(internalObject);
        }
        return result;
    }

    private native boolean isLowLatencyEnabled(final long internalObject);

    @Override
    public boolean isLowLatencyEnabled()
    {
        // No handle reports low latency as disabled.
        boolean result = false;
        if (internalObject != 0)
        {
            result = isLowLatencyEnabled(internalObject);
        }
        return result;
    }

    private native int setLatencyDelay(final long internalObject, int delay);

    @Override
    public int setLatencyDelay(int delay)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
        {
            result = setLatencyDelay(internalObject, delay);
        }
        return result;
    }

    private native int setLowLatencyConfigObserver(final long internalObject, final LowLatencyConfigObserver observer);

    @Override
    public int setLowLatencyConfigObserver( final LowLatencyConfigObserver observer)
    {
        // Without a handle the observer is not passed to native code.
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
        {
            result = setLowLatencyConfigObserver(internalObject, observer);
        }
        return result;
    }
}
