/*
 * Bridges the external device configuration capability to a native object. Each public method
 * checks its own handle, converts enum arguments to integer codes with getCode and optional
 * network devices to handles, and then calls a matching private native method. Integer results
 * from native code are mapped back to enum constants by using them as indexes into values().
 * Device handles are wrapped in new owning CExtNetworkDevice objects. The handle is also passed to
 * the CConfigCapability superclass with a false flag, while this class keeps its own copy and
 * owner flag, which discard uses to decide whether to delete the native object.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ExtNetworkDevice;
import com.velrelor.aios.aci.ExternalDeviceCapability;
import com.velrelor.aios.aci.Status;

/**
 * Configuration capability for management of external devices.
 */

public class CExternalDeviceCapability extends CConfigCapability implements
        ExternalDeviceCapability
{
    /**
     * Set only by the (handle, owner) constructor; discard deletes the native object only when
     * this is true.
     */
    private boolean owner;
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
        // Changes only this class's copy of the handle and does not call the superclass.
        internalObject = context;
    }

    private native static long initializeObject(long context, boolean keep);

    private native void deleteObject(long context);

    private native int changeDeviceVolume(long context, boolean up);

    /**
     * Turns an optional network device into the handle the native calls expect. null gives 0;
     * otherwise the device must implement InternalObject, as CExtNetworkDevice does.
     */
    private static long getInternalObject(ExtNetworkDevice networkDev)
    {
        long device = 0;

        if (networkDev != null) {
            device = ((InternalObject) networkDev).getInternalObject();
        }

        return device;
    }

    private static long getInternalObject(long context, boolean ownerSpecified,
            boolean ownIt, boolean initOwnership)
    {
        // ownIt true keeps the given handle; false swaps in the result of initializeObject with
        // initOwnership.
        if (ownIt == false) {
            context = initializeObject(context, initOwnership);
        }
        return context;
    }

    /**
     * Creates an owned external device capability backed by a new native
     * object.
     */
    public CExternalDeviceCapability()
    {
        this(true, true);
    }

    /**
     * Creates an external device capability
     * 
     * @param ownerSpecified
     * @param ownIt
     */
    public CExternalDeviceCapability(boolean ownerSpecified, boolean ownIt)
    {
        // The owner flag comes from ownerSpecified; ownIt is only handed to initializeObject.
        this(CExternalDeviceCapability.initializeObject(0, ownIt),
                ownerSpecified);
    }

    /**
     * Creates an external device capability reference
     * 
     * @param context
     * @param ownerSpecified
     * @param ownIt
     * @param initOwnership
     */
    public CExternalDeviceCapability(long context, boolean ownerSpecified,
            boolean ownIt, boolean initOwnership)
    {
        this(getInternalObject(context, ownerSpecified, ownIt, initOwnership),
                ownerSpecified);
    }

    public CExternalDeviceCapability(long context, boolean ownIt)
    {
        // The superclass gets the same handle with false as its second argument. This class stores
        // the handle and owner flag separately, and discard consults only these.
        super(context, false);

        internalObject = context;
        owner = ownIt;
    }

    /**
     * {@inheritDoc}
     */
    public void discard()
    {
        // Deletes only when this wrapper owns a non-zero handle, then zeroes it so that repeated
        // calls do nothing.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    /**
     * step reaches native code as the up flag of changeDeviceVolume.
     */
    public int changeDeviceVolume(boolean step)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            result = changeDeviceVolume(internalObject, step);
        }
        return result;
    }

    public int sendCDTransportAction(CDTransportAction action)
    {
        // action must be non-null because its getCode value is what native code receives.
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            result = sendCDTransportAction(internalObject,
                    action.getCode());
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public ConfigDevice.Capabilities getCapabilityType()
    {
        ConfigDevice.Capabilities type = null;
        if (internalObject != 0) {
            int typeVal = getCapabilityType(internalObject);
            // Codes of 0 or below give null. A positive code is an ordinal, so 2 selects the third
            // Capabilities constant, and the code must be below values().length.
            if (typeVal > 0) {
                type = ConfigDevice.Capabilities.values()[typeVal];
            }
        }
        return type;
    }

    /**
     * {@inheritDoc}
     */
    public ControlOption getControlOption()
    {
        ControlOption option = ControlOption.ED_CONTROL_UNKNOWN;
        if (internalObject != 0) {
            int optionVal = getControlOption(internalObject);
            // Unlike getCapabilityType, every code including 0 is used as an ordinal, so native
            // code must return a value from 0 to values().length - 1. ED_CONTROL_UNKNOWN is kept
            // only when there is no handle.
            option = ControlOption.values()[optionVal];
        }
        return option;
    }

    /**
     * {@inheritDoc}
     */
    public ExtNetworkDevice getCurrExtNetworkDevice()
    {
        ExtNetworkDevice currDevice = null;
        if (internalObject != 0) {
            long theDevice = getCurrExtNetworkDevice(internalObject);
            if (theDevice != 0) {
                // Each call builds a new CExtNetworkDevice that owns the returned handle, so
                // discarding that wrapper deletes the native device.
                currDevice = new CExtNetworkDevice(theDevice, true);
            }
        }

        return currDevice;
    }

    /**
     * {@inheritDoc}
     */
    public DeviceInput getDeviceInput()
    {
        DeviceInput input = DeviceInput.ED_INPUT_UNKNOWN;
        if (internalObject != 0) {
            int inputVal = getDeviceInput(internalObject);
            // Same direct ordinal mapping as getControlOption; ED_INPUT_UNKNOWN remains only when
            // there is no handle.
            input = DeviceInput.values()[inputVal];
        }
        return input;
    }

    /**
     * {@inheritDoc}
     */
    public DeviceType getDeviceType()
    {
        DeviceType type = DeviceType.ED_TYPE_UNKNOWN;
        if (internalObject != 0) {
            int typeVal = getDeviceType(internalObject);
            // Same direct ordinal mapping, falling back to ED_TYPE_UNKNOWN only when there is no
            // handle.
            type = DeviceType.values()[typeVal];
        }
        return type;
    }

    public ExtNetworkDevice getExtNetworkDevice(int index)
    {
        ExtNetworkDevice networkDevice = null;
        if (internalObject != 0) {
            // index is passed through unchecked. A zero handle yields null and a non-zero one
            // yields a new owning wrapper.
            long theDevice = getExtNetworkDevice(internalObject,
                    index);
            if (theDevice != 0) {
                networkDevice = new CExtNetworkDevice(theDevice, true);
            }
        }

        return networkDevice;
    }

    /**
     * {@inheritDoc}
     */
    public int getNumExtNetworkDevices()
    {
        // 0 when there is no handle; otherwise the count native code reports.
        int result = 0;
        if (internalObject != 0) {
            result = getNumExtNetworkDevices(internalObject);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int getSubCapabilities()
    {
        // Returns INVALID_NULL_ARG when there is no handle; otherwise returns the integer native
        // code reports.
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            result = getSubCapabilities(internalObject);
        }
        return result;
    }

    public boolean isInputAvailable(DeviceInput toCheck)
    {
        boolean available = false;
        if (internalObject != 0) {
            // Sends toCheck's getCode value, so toCheck must be non-null; returns false when there
            // is no handle.
            available = isInputAvailable(internalObject,
                    toCheck.getCode());
        }
        return available;
    }

    /**
     * {@inheritDoc}
     */
    public int setExternalDevicePowerState(ControlOption option,
            DeviceType type, DevicePowerState state, ExtNetworkDevice networkDevice)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            // networkDevice may be null and then reaches native code as 0. option, type and state
            // must be non-null, since each is sent as its getCode value.
            result = setExternalDevicePowerState(internalObject,
                    option.getCode(), type.getCode(), state.getCode(),
                    getInternalObject(networkDevice));
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int setExternalDeviceProfile(ControlOption option, DeviceType type,
            DeviceInput input, ExtNetworkDevice networkDevice, boolean profile)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            // Same conversion as setExternalDevicePowerState, with input in place of state and
            // profile passed through unchanged.
            result = setExternalDeviceProfile(internalObject,
                    option.getCode(), type.getCode(), input.getCode(),
                    getInternalObject(networkDevice), profile);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int testExternalDeviceProfile(ControlOption option, DeviceType type,
            DeviceInput input, ExtNetworkDevice networkDevice)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            // Same conversion as setExternalDeviceProfile, without the profile flag.
            result = testExternalDeviceProfile(internalObject,
                    option.getCode(), type.getCode(), input.getCode(),
                    getInternalObject(networkDevice));
        }
        return result;
    }

    public int toggleDeviceMute()
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            result = toggleDeviceMute(internalObject);
        }
        return result;
    }

    private native int getCapabilityType(long context);

    private native int getControlOption(long context);

    private native long getCurrExtNetworkDevice(long context);

    private native int getDeviceInput(long context);

    private native int getDeviceType(long context);

    private native long getExtNetworkDevice(long context, int index);

    private native int getNumExtNetworkDevices(long context);

    private native int getSubCapabilities(long context);

    private native boolean isInputAvailable(long context, int toCheck);

    private native int setExternalDevicePowerState(long context, int option,
            int type, int state, long networkDevice);

    private native int setExternalDeviceProfile(long context, int option,
            int type, int input, long networkDevice, boolean profile);

    private native int testExternalDeviceProfile(long context, int option,
            int type, int input, long networkDevice);

    private native int toggleDeviceMute(long context);

    /**
     * Public native counterpart of sendCDTransportAction that takes a raw handle and an action
     * code; the wrapper method supplies this object's handle.
     */
    public native int sendCDTransportAction(long context, int action);
}
