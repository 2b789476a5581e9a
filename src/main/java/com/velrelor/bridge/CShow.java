/*
 * Show wrapper over a native object handle, built on CMediaEntry. The handle is kept both here and
 * in the base class, and setInternalObject updates both; the owner flag here decides whether
 * discard, also run from finalize, deletes the native object.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Show;

public class CShow extends CMediaEntry implements Show {

    private long internalObject;
    private boolean owner = false;
    
    private static long getInternalObject(long internalObject, boolean deepCopy, boolean android, boolean dnla) {
        // When android is false, initializeObject creates a native object from the given handle
        // with dnla as its deepCopy flag; when true, the handle is adopted unchanged.
        boolean hasNativeInterface = android == true;
        return !hasNativeInterface ? initializeObject(internalObject, dnla) : internalObject;
    }

    private static native long initializeObject(long internalObject, boolean deepCopy);
    
    private native void deleteObject(long internalObject);

    @Override
    public void discard() {
        if (internalObject != 0 && owner == true) {
            deleteObject(internalObject);
            // Clearing through setInternalObject zeroes the base class's handle too and makes
            // repeated discard calls no-ops.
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

    public CShow() {
        this(true, true);
    }
    
    public CShow(long in, boolean ow) {
        // The base gets false as its second argument; deletion is done by this class's discard.
        super(in, false);
        internalObject = in;
        owner = ow;
    }
    
    public CShow(boolean owner, boolean copy) {
        this(initializeObject(0, copy), owner);
    }

    public CShow(long internalObject, boolean owner, boolean nativeInterface, boolean dnla) {
        this(getInternalObject(internalObject, owner, nativeInterface, dnla), owner);
    }
}
