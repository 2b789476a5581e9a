/*
 * Stream wrapper over a native handle, built on CMediaEntry, with no operations of its own beyond
 * lifetime management. The handle is mirrored into the base through setInternalObject, and
 * discard, also run from finalize, deletes it only when this instance owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Stream;

public class CStream extends CMediaEntry implements Stream {

    private long internalObject;
    private boolean owner = false;
    
    private static long getInternalObject(long internalObject, boolean deepCopy, boolean android, boolean dnla) {
        boolean hasNativeInterface = android == true;
        // android false means initializeObject makes a new native object from the handle, with
        // dnla as its deepCopy flag; android true adopts the handle.
        return !hasNativeInterface ? initializeObject(internalObject, dnla) : internalObject;
    }

    private static native long initializeObject(long internalObject, boolean deepCopy);
    
    private native void deleteObject(long internalObject);

    @Override
    public void discard() {
        if (internalObject != 0 && owner == true) {
            deleteObject(internalObject);
            // Goes through setInternalObject so the base's copy is zeroed as well; later discards
            // do nothing.
            setInternalObject(0);
        }
    }

    @Override
    public void finalize() {
        discard();
    }

    @Override
    public void setInternalObject(long internalObject) {
        this.internalObject = internalObject;
        super.setInternalObject(internalObject);
    }
    
    @Override
    public long getInternalObject()
    {
        return internalObject;            
    }

    public CStream() {
        this(true, true);
    }
    
    public CStream(long in, boolean ow) {
        super(in, false);
        internalObject = in;
        owner = ow;
    }
    
    public CStream(boolean owner, boolean copy) {
        this(initializeObject(0, copy), owner);
    }

    public CStream(long internalObject, boolean owner, boolean nativeInterface, boolean dnla) {
        this(getInternalObject(internalObject, owner, nativeInterface, dnla), owner);
    }
}
