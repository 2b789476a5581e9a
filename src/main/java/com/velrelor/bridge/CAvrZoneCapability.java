/*
 * Wraps a native AVR zone object, held as a long handle, behind the AvrZoneCapability interface.
 * Each public method checks the handle first. When it is zero, the method returns a fixed fallback
 * (0, false, an empty string, AZS_UNKNOWN, null or the INVALID_NULL_ARG code) instead of calling
 * native code. Native integer codes become Java enum constants by ordinal. The constructors either
 * take the handle as given or get one from initializeObject, and discard releases it when this
 * wrapper is the owner, after which calls take the fallback path.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AvrZoneCapability;
import com.velrelor.aios.aci.AvrZoneObserver;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;

public class CAvrZoneCapability extends CConfigCapability implements AvrZoneCapability {

    private long internalObject;
    private boolean owner;

    /**
     * Passes false as owner to the superclass, so only this class's discard deletes the native
     * object. The handle is also kept in this class's own field, which every method here reads.
     */
    public CAvrZoneCapability(long _internal, boolean _owner) {
        super(_internal, false);
        internalObject = _internal;
        owner = _owner;
    }

    // static function used by constructors to correctly initialize internalObject
    private static long getInternalObject (long _obj, boolean _owner, boolean _discard, boolean _memOwner) {
        // With _discard true the handle is used as is; otherwise initializeObject builds one from
        // _obj, with _memOwner passed as its ownership flag.
        return _discard ? _obj : initializeObject(_obj, _memOwner);
    }

    public void discard() {
        if ((internalObject != 0) && owner) {
            deleteObject(internalObject);
            // Zeroing the handle after deletion makes a second discard a no-op and sends every
            // later call down its fallback path.
            internalObject = 0;
        }
    }

    /*************************************************
     * Config Device
     *************************************************/

    public ConfigDevice.Capabilities getCapabilityType() {
        ConfigDevice.Capabilities retval = null;
        if (internalObject != 0) {
            int capCode = getCapabilityType(internalObject);
            // Code 0 and negative codes give null; for example a code of 2 returns
            // Capabilities.values()[2].
            if (capCode > 0) {
                retval = ConfigDevice.Capabilities.values()[capCode];
            }
        }
        return retval;
    }

    /*************************************************
     * AVR Zone Capability
     *************************************************/

    public int getNumZones() {
       return (internalObject != 0) ? getNumZones(internalObject) : 0;
    }

    public String getZoneName(int zoneIndex) {
        String retval = (internalObject != 0) ? StringUtility.byteArrayToString(getZoneName(internalObject, zoneIndex)) : null;
        // A zero handle and a null conversion result both come back as an empty string, so callers
        // never receive null from this method.
        return (retval != null) ? retval : "";
    }

    public AvrZoneStatus getZoneStatus(int zoneIndex) {
        AvrZoneStatus retval = AvrZoneStatus.AZS_UNKNOWN;
        if (internalObject != 0) {
            int avrCode = getZoneStatus(internalObject, zoneIndex);
            // Code 0 and negative codes leave AZS_UNKNOWN; code 1 maps to the constant at ordinal
            // 1.
            if (avrCode > 0) {
                retval = AvrZoneStatus.values()[avrCode];
            }
        }
        return retval;
    }

    public boolean hasMainZone() {
        return (internalObject != 0) ? hasMainZone(internalObject) : false;
    }

    public boolean isInputSupported(int zoneIndex, String sourceName) {
        return (internalObject != 0) ? isInputSupported(internalObject, zoneIndex, sourceName) : false;
    }

    public boolean isMinimised() {
        return (internalObject != 0) ? isMinimised(internalObject) : false;
    }

    public int minimise(boolean _minimise) {
        // INVALID_NULL_ARG's value is returned when there is no native object; otherwise the
        // native status code is passed through unchanged. setObserver and setZoneStatus follow the
        // same rule.
        int retval = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = minimise(internalObject, _minimise);
        return retval;
    }

    public int setObserver(AvrZoneObserver _observer) {
        int retval = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = setObserver(internalObject, _observer);
        return retval;
    }

    public int setZoneStatus(int zoneIndex, AvrZoneStatus status) {
        int retval = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = setZoneStatus(internalObject, zoneIndex, status.getValue());
        return retval;
    }

    /*************************************************
     * Object members
     *************************************************/

    public void setInternalObject(long _obj) {
        // Replaces only the handle held in this class; the previous native object is not deleted,
        // and the handle stored in CConfigCapability is left as it was.
        internalObject = _obj;
    }
    public long getInternalObject() { return internalObject; }

    /*************************************************
     * Constructors
     *************************************************/

    public CAvrZoneCapability(boolean _owner, boolean _memOwner) {
        // initializeObject is called with 0 before the wrapper exists, and the handle it returns
        // becomes this object's.
        this(initializeObject(0, _memOwner), _owner);
    }

    public CAvrZoneCapability() {
        // The default instance owns its handle, so discard will delete it, and it asks
        // initializeObject for memory ownership.
        this(true, true);
    }

    public CAvrZoneCapability(long _obj, boolean _owner, boolean _discard, boolean _memOwner) {
        this(getInternalObject(_obj, _owner, _discard, _memOwner), _owner);
    }

    /*************************************************
     * JNI Functions
     *************************************************/

    private native static long initializeObject (long _obj, boolean _owner);

    private native void deleteObject (long _obj);

    private native int getCapabilityType(long _obj);

    private native int getNumZones(long _obj);

    private native byte[] getZoneName(long _obj, int idx);

    private native int getZoneStatus(long _obj, int idx);

    private native boolean hasMainZone(long _obj);

    private native boolean isInputSupported(long _obj, int idx, String source);

    private native boolean isMinimised(long _obj);

    private native int minimise(long _obj, boolean _minimise);

    private native int setObserver(long _obj, AvrZoneObserver _observer);

    private native int setZoneStatus(long _obj, int idx, int status);
}
