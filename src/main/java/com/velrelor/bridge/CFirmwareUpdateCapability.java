/*
 * Drives firmware update checks and installs through a native capability object. Each public
 * method checks the handle, sends enum arguments as getCode values together with any observer, and
 * returns the native result, or a fallback when the handle is zero. Level, status and capability
 * codes coming back are used as ordinals into the Java enums only when positive, so 0 keeps the
 * default. The handle goes to the CConfigCapability superclass with a false flag, while this class
 * keeps its own copy and the owner flag used by discard.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.ConfigObserver;
import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrelor.aios.aci.FirmwareUpdateObserver;
import com.velrelor.aios.aci.Status;

/**
 * Native-backed implementation of FirmwareUpdateCapability.
 */
public class CFirmwareUpdateCapability extends CConfigCapability implements
        FirmwareUpdateCapability
{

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
        // Changes only this class's copy and does not call the superclass.
        internalObject = context;
    }

    private static long getInternalObject(long context, boolean ownerSpecified,
            boolean ownIt, boolean initOwnership)
    {
        // ownIt true keeps the given handle; false swaps in the result of initializeObject with
        // initOwnership.
        if (ownIt == false)
        {
            context = initializeObject(context, initOwnership);
        }
        return context;
    }

    /**
     * Creates an owned FirmwareUpdateCapability backed by a new native object.
     */
    public CFirmwareUpdateCapability()
    {
        this(true, true);
    }

    /**
     * Creates a new FirmwareUpdateCapability
     * 
     * @param ownerSpecified
     * @param ownIt
     */
    public CFirmwareUpdateCapability(boolean ownerSpecified, boolean ownIt)
    {
        // The owner flag comes from ownerSpecified; ownIt is only passed to initializeObject.
        this(CFirmwareUpdateCapability.initializeObject(0, ownIt), ownerSpecified);
    }

    /**
     * Creates a new FirmwareUpdateCapability
     * 
     * @param context
     * @param ownerSpecified
     * @param ownIt
     * @param initOwnership
     */
    public CFirmwareUpdateCapability(long context, boolean ownerSpecified,
            boolean ownIt, boolean initOwnership)
    {
        this(getInternalObject(context, ownerSpecified, ownIt, initOwnership),
                ownerSpecified);
    }

    /**
     * Creates a new FirmwareUpdateCapability
     * 
     * @param context
     * @param ownIt
     */
    public CFirmwareUpdateCapability(long context, boolean ownIt)
    {
        // The superclass gets the same handle with false; discard here checks only this class's
        // handle and owner flag.
        super(context, false);

        internalObject = context;
        owner = ownIt;
    }

    public int cancelFirmwareUpdate()
    {
        // INVALID_NULL_ARG signals a missing handle here and in the other int-returning commands
        // below.
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (internalObject != 0) {
            result = cancelFirmwareUpdate(internalObject);
        }

        return result;
    }
    
    /**
     * {@inheritDoc}
     */ 
    public int checkForFirmwareUpdate()
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            result = checkForFirmwareUpdate(internalObject);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void discard()
    {
        // Deletes only when this wrapper owns a non-zero handle, then zeroes it so that repeated
        // calls or finalize do nothing.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    public ConfigDevice.Capabilities getCapabilityType()
    {
        ConfigDevice.Capabilities capType = null;
        if (internalObject != 0) {
            int capTypeCode = getCapabilityType(internalObject);
            // Codes of 0 or below give null. A positive code is an ordinal and must be below
            // values().length; for example, 3 selects the fourth constant.
            if (capTypeCode > 0) {
                capType = ConfigDevice.Capabilities.values()[capTypeCode];
            }
        }

        return capType;
    }

    /**
     * {@inheritDoc}
     */
    public int getEstimatedInstallTime()
    {
        // 0 when there is no handle; otherwise the value native code reports.
        int estTime = 0;

        if (internalObject != 0) {
            estTime = getEstimatedInstallTime(internalObject);
        }

        return estTime;
    }
    
    public int getSubCapabilities()
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            result = getSubCapabilities(internalObject);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public UpdateLevel getUpdateLevel()
    {
        UpdateLevel level = UpdateLevel.UL_OFF;

        if (internalObject != 0) {
            int levelCode = getUpdateLevel(internalObject);
            // UL_OFF is kept both for a missing handle and for codes of 0 or below; code 1 selects
            // the second UpdateLevel constant.
            if (levelCode > 0) {
                level = UpdateLevel.values()[levelCode];
            }
        }

        return level;
    }

    /**
     * {@inheritDoc}
     */
    public int getUpdateProgress()
    {
        int progress = 0;

        if (internalObject != 0) {
            // 0 when there is no handle; otherwise the progress value from native code.
            progress = getUpdateProgress(internalObject);
        }

        return progress;
    }

    /**
     * {@inheritDoc}
     */
    public UpdateStatus getUpdateStatus(boolean refresh)
    {
        UpdateStatus status = UpdateStatus.UPDATE_STATUS_UNKNOWN;

        if (internalObject != 0) {
            // refresh is passed to native code. Codes of 0 or below leave UPDATE_STATUS_UNKNOWN,
            // as a missing handle does, and a positive code must be below values().length.
            int statusCode = getUpdateStatus(internalObject, refresh);
            if (statusCode > 0) {
                status = UpdateStatus.values()[statusCode];
            }
        }

        return status;
    }

    /**
     * {@inheritDoc}
     */
    public void setFirmwareUpdateObserver(FirmwareUpdateObserver observer)
    {
        // With no handle the observer is not registered, and the caller gets no sign of it because
        // nothing is returned.
        if (internalObject != 0) {
            setFirmwareUpdateObserver(internalObject, observer);
        }
    }

    /**
     * {@inheritDoc}
     */
    public int setUpdateAction(UpdateAction action)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (internalObject != 0) {
            // action must be non-null; its getCode value is what native code receives.
            result = setUpdateAction(internalObject, action.getCode());
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int setUpdateLevel(UpdateLevel level)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (internalObject != 0) {
            // Sends level.getCode(), while getUpdateLevel maps incoming codes back through
            // ordinals.
            result = setUpdateLevel(internalObject, level.getCode());
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public int updateFirmware(ConfigObserver obsrv)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (internalObject != 0) {
            // obsrv is handed to native code with the request; the native int result is returned
            // as is.
            result = updateFirmware(internalObject, obsrv);
        }

        return result;
    }

    private native int cancelFirmwareUpdate(long context);

    private native int checkForFirmwareUpdate(long context);

    private native void deleteObject(long context);

    private native int getCapabilityType(long context);

    private native int getEstimatedInstallTime(long context);

    private native int getSubCapabilities(long context);

    private native int getUpdateLevel(long context);

    private native int getUpdateProgress(long context);

    private native int getUpdateStatus(long context, boolean refresh);

    private native static long initializeObject(long context, boolean own);

    private native void setFirmwareUpdateObserver(long context,
            FirmwareUpdateObserver observer);

    private native int setUpdateAction(long context, int action);

    private native int setUpdateLevel(long context, int level);

    private native int updateFirmware(long context, ConfigObserver obsrv);
}
