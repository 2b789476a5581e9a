/*
 * Wraps a native Bluetooth configuration object, held as a long handle, behind the
 * BluetoothConfigCapability interface. Each command (pairing, connect, disconnect, observer setup)
 * forwards to a native method and returns its status code, or the INVALID_NULL_ARG value when the
 * handle is zero. With a zero handle, queries return false, an empty name or STATUS_UNKNOWN.
 * Construction and discard follow the same handle and ownership rules as the other capability
 * wrappers, and the superclass is told it does not own the handle.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.BluetoothConfigCapability;
import com.velrelor.aios.aci.BluetoothConfigObserver;
import com.velrelor.aios.aci.Status;

public class CBluetoothConfigCapability extends CConfigCapability implements BluetoothConfigCapability {

    private long internalObject;
    private boolean owner;

    public CBluetoothConfigCapability(long _internal, boolean _owner) {
        // owner false goes to CConfigCapability, so the native object is deleted only through this
        // class's discard.
        super(_internal, false);
        internalObject = _internal;
        owner = _owner;
    }

    // static function used by constructors to correctly initialize internalObject
    private static long getInternalObject (long _obj, boolean _owner, boolean _discard, boolean _memOwner) {
        // With _discard true the given handle is adopted; otherwise initializeObject creates one
        // using _memOwner.
        return _discard ? _obj : initializeObject(_obj, _memOwner);
    }

    public void discard() {
        if ((internalObject != 0) && owner) {
            deleteObject(internalObject);
            // Clearing the handle makes a repeated discard harmless and turns later calls into
            // their fallback results.
            internalObject = 0;
        }
    }

    public int cancelPairing() {
        int retval =  Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = cancelPairing(internalObject);
        return retval;
    }

    public int connect() {
        int retval =  Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = connect(internalObject);
        return retval;
    }

    public int disconnect() {
        int retval =  Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = disconnect(internalObject);
        return retval;
    }

    public ConnectStatus getConnectStatus() {
        ConnectStatus retval = ConnectStatus.STATUS_UNKNOWN;
        if (internalObject != 0) {
            int status = getConnectStatus(internalObject);
            // Only codes from 1 up to one less than the number of constants map to a constant; 0,
            // negative and larger codes stay STATUS_UNKNOWN. With five constants, code 4 maps to
            // the last one and code 5 falls back.
            if ((status > 0) && (status < ConnectStatus.values().length))
                retval = ConnectStatus.values()[status];
        }
        return retval;
    }

    public String getConnectedDeviceName() {
        // The native String is returned as given; a zero handle gives an empty string.
        return (internalObject != 0) ? getConnectedDeviceName(internalObject) : "";
    }

    public boolean hasPairedDevices() {
        return (internalObject != 0) ? hasPairedDevices(internalObject) : false;
    }

    public int setBluetoothConfigObserver(BluetoothConfigObserver observer) {
        int retval =  Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = setBluetoothConfigObserver(internalObject, observer);
        return retval;
    }

    public int startPairing() {
        int retval =  Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0)
            retval = startPairing(internalObject);
        return retval;
    }

    public boolean isTxActive() {
        return (internalObject != 0) ? isTxActive(internalObject) : false;
    }


    /*************************************************
     * Object members
     *************************************************/

    public void setInternalObject(long _obj) {
        // Swaps the handle used by this class without deleting the previous native object.
        internalObject = _obj;
    }
    public long getInternalObject() { return internalObject; }

    /*************************************************
     * Constructors
     *************************************************/

    public CBluetoothConfigCapability(boolean _owner, boolean _memOwner) {
        this(initializeObject(0, _memOwner), _owner);
    }

    public CBluetoothConfigCapability() {
        // The default owns the handle and requests memory ownership from initializeObject.
        this(true, true);
    }

    public CBluetoothConfigCapability(long _obj, boolean _owner, boolean _discard, boolean _memOwner) {
        this(getInternalObject(_obj, _owner, _discard, _memOwner), _owner);
    }

    /*************************************************
     * JNI Functions
     *************************************************/

    private native static long initializeObject (long _obj, boolean _owner);

    private native void deleteObject (long _obj);

    private native int cancelPairing (long _obj);

    private native int connect (long _obj);

    private native int disconnect (long _obj);

    private native int  getConnectStatus(long _obj);

    private native String  getConnectedDeviceName(long _obj);

    private native boolean hasPairedDevices (long _obj);

    private native int setBluetoothConfigObserver(long _obj, BluetoothConfigObserver observer);

    private native int startPairing (long _obj);

    private native boolean isTxActive(long _obj);


}
