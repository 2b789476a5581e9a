/*
 * Base wrapper that holds a native configuration-capability handle and its ownership flag, and
 * maps the native capability code to a ConfigDevice.Capabilities constant. Subclasses construct it
 * with owner false and keep their own copy of the handle, so deletion happens through their
 * discard. As in the subclasses, each method checks for a zero handle before calling native code.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;

public class CConfigCapability implements ConfigCapability, InternalObject {

    private long internalObject;
    private boolean owner;

    public CConfigCapability(long _internal, boolean _owner) {
        internalObject = _internal;
        owner = _owner;
    }

    // static function used by constructors to correctly initialize internalObject
    private static long getInternalObject (long _obj, boolean _owner, boolean _discard, boolean _memOwner) {
        return _discard ? _obj : initializeObject(_obj, _memOwner);
    }

    public void discard() {
        // Only an owning wrapper deletes the native object, and the handle is zeroed so repeated
        // calls do nothing.
        if ((internalObject != 0) && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    public ConfigDevice.Capabilities getCapabilityType() {
        ConfigDevice.Capabilities retval = null;
        if (internalObject != 0) {
            int capCode = getCapabilityType(internalObject);
            // Positive codes map by ordinal, so 1 gives Capabilities.values()[1]; 0 and below give
            // null.
            if (capCode > 0) {
                retval = ConfigDevice.Capabilities.values()[capCode];
            }
        }
        return retval;
    }

    /*************************************************
     * Object members
     *************************************************/

    public void setInternalObject(long _obj) {
        internalObject = _obj;
    }
    public long getInternalObject() { return internalObject; }

    /*************************************************
     * Constructors
     *************************************************/

    public CConfigCapability(boolean _owner, boolean _memOwner) {
        this(initializeObject(0, _memOwner), _owner);
    }

    public CConfigCapability() {
        // The no-argument form owns the handle but passes memOwner false to initializeObject,
        // unlike the defaults of the subclasses.
        this(true, false);
    }

    public CConfigCapability(long _obj, boolean _owner, boolean _discard, boolean _memOwner) {
        this(getInternalObject(_obj, _owner, _discard, _memOwner), _owner);
    }

    /*************************************************
     * JNI Functions
     *************************************************/

    private native static long initializeObject (long _obj, boolean _owner);

    private native void deleteObject (long _obj);

    private native int getCapabilityType (long _obj);

}
