/*
 * Wraps a native cast configuration object, held as a long handle, behind the CastConfigCapability
 * interface. The command methods (marking terms shown, enabling cast, setting usage data, setting
 * the observer) return the native status code, or INVALID_NULL_ARG's value when the handle is
 * zero. With a zero handle, the boolean queries return false and getVersion returns null.
 * getCapabilityType maps a positive native code to a ConfigDevice.Capabilities constant by
 * ordinal.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.CastConfigCapability;
import com.velrelor.aios.aci.CastConfigObserver;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;

public class CCastConfigCapability extends CConfigCapability implements CastConfigCapability {

    private long internalObject;
    private boolean owner;

    public CCastConfigCapability(long _internal, boolean _owner) {
        // owner false goes to the superclass, so deleting the native object is left to this
        // class's discard.
        super(_internal, false);
        internalObject = _internal;
        owner = _owner;
    }

    // static function used by constructors to correctly initialize internalObject
    private static long getInternalObject (long _obj, boolean _owner, boolean _discard, boolean _memOwner) {
        // With _discard true the handle is used directly; otherwise initializeObject creates one
        // with _memOwner.
        return _discard ? _obj : initializeObject(_obj, _memOwner);
    }

    public void discard() {
        if ((internalObject != 0) && owner) {
            deleteObject(internalObject);
            // The zeroed handle makes a second discard a no-op and makes later calls return their
            // fallbacks.
            internalObject = 0;
        }
    }

    /* Cast Config methods */
    public int castToSShown() {
        int retval = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = castToSShown(internalObject);
        return retval;
    }

    public int enableCast() {
        int retval = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = enableCast(internalObject);
        return retval;
    }

    public ConfigDevice.Capabilities getCapabilityType() {
        ConfigDevice.Capabilities retval = null;
        if (internalObject != 0) {
            int capCode = getCapabilityType(internalObject);
            // Code 0 or a negative code gives null; code 3 gives Capabilities.values()[3].
            if (capCode > 0) {
                retval = ConfigDevice.Capabilities.values()[capCode];
            }
        }
        return retval;
    }

    public String getVersion() {
        // With a zero handle this returns null rather than an empty string; otherwise the version
        // bytes are decoded by StringUtility.
        return (internalObject != 0) ? StringUtility.byteArrayToString(getVersion(internalObject)) : null;
    }

    public boolean hasToSBeenShown() {
        return (internalObject != 0) ? hasToSBeenShown(internalObject) : false;
    }

    public boolean isCastEnabled() {
        return (internalObject != 0) ? isCastEnabled(internalObject) : false;
    }

    public boolean isUsageDataEnabled() {
        return (internalObject != 0) ? isUsageDataEnabled(internalObject) : false;
    }

    public int setCastConfigObserver(CastConfigObserver _observer) {
        int retval =  Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = setCastConfigObserver(internalObject, _observer);
        return retval;
    }

    public int usageData(boolean _enabled) {
        int retval = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = usageData(internalObject, _enabled);
        return retval;
    }

    /*************************************************
     * Object members
     *************************************************/

    public void setInternalObject(long _obj) {
        // Replaces the handle used here without deleting the previous native object.
        internalObject = _obj;
    }
    public long getInternalObject() { return internalObject; }

    /*************************************************
     * Constructors
     *************************************************/

    public CCastConfigCapability(boolean _owner, boolean _memOwner) {
        this(initializeObject(0, _memOwner), _owner);
    }

    public CCastConfigCapability() {
        // The default owns the handle and requests memory ownership from initializeObject.
        this(true, true);
    }

    public CCastConfigCapability(long _obj, boolean _owner, boolean _discard, boolean _memOwner) {
        // Passing _discard true adopts an existing handle without calling initializeObject.
        this(getInternalObject(_obj, _owner, _discard, _memOwner), _owner);
    }

    /*************************************************
     * JNI Functions
     *************************************************/

    private native static long initializeObject (long _obj, boolean _owner);

    private native void deleteObject (long _obj);

    private native int castToSShown (long _obj);

    private native int enableCast (long _obj);

    private native int getCapabilityType (long _obj);

    private native byte[] getVersion (long _obj);

    private native boolean hasToSBeenShown (long _obj);

    private native boolean isCastEnabled (long _obj);

    private native boolean isUsageDataEnabled (long _obj);

    private native int setCastConfigObserver (long _obj, CastConfigObserver _observer);

    private native int usageData (long _obj, boolean _enable);
}
