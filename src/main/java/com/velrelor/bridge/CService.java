/*
 * Java-side holder for a native service object referenced by a long handle. Constructors either
 * create a native object, copy one, or adopt a given handle, and the owner flag decides whether
 * discard, also run from finalize, deletes it. Accessors call native getters only while the handle
 * is nonzero.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Service;

public class CService implements Service, InternalObject {   

    private static native long initializeObject(long internalObject, boolean deepCopy); 

    // creates a native copy unless the native object is already owned by the caller
    private static long getInternalObject(long internalObject, boolean owner, boolean ownerNativeInterface, boolean clientInterface) {
        // When ownerNativeInterface is true the handle is adopted as is; otherwise
        // initializeObject builds a new native object from it, with clientInterface passed as its
        // deepCopy flag.
        return !ownerNativeInterface ? initializeObject(internalObject, clientInterface) : internalObject;
    }

    private  long internalObject = 0;
    private  boolean  owner = false;


    public CService(long iobject, boolean iown) {
        internalObject = iobject;
        owner = iown;
    }

    @Override
    public void setInternalObject(long iobject) {
        internalObject = iobject;
    }

    @Override
    public long getInternalObject()
    {
        return internalObject;            
    }

    /**
     * Owns a fresh native object made by initializeObject(0, false).
     */
    public CService() {
        this(true, false);
    }

    public CService(boolean owner, boolean deepCopy) {
        this(initializeObject(0, deepCopy), owner);
    }

    public CService(long internalObject, boolean owner, boolean ownerNativeInterface, boolean clientInterface) {
        this(getInternalObject(internalObject, owner, ownerNativeInterface, clientInterface), owner);
    }

    @Override
    public void finalize() {
        discard();
    }

    private native void deleteObject(long internalObject);

    @Override
    public void discard() {
        // Zeroing the handle after delete makes a second discard, or the later finalize, a no-op;
        // non-owners never delete.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    private native int getId(long internalObject);
    
    @Override
    public int getId() {
        // After discard, or for a zero handle, this returns 0 and getName/getIdName return an
        // empty string without touching native code.
        return internalObject != 0 ? getId(internalObject) : 0;
    }

    private native byte[] getIdName(long internalObject);
    
    public String getIdName() {
        return internalObject != 0 ? StringUtility.byteArrayToString(getIdName(internalObject)) : "";
    }

    private native byte[] getName(long internalObject);
    
    @Override
    public String getName() {
        return internalObject != 0 ? StringUtility.byteArrayToString(getName(internalObject)) : "";
    }  

}
