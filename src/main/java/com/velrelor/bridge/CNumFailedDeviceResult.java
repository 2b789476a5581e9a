/*
 * Wraps a native failed-device result handle and reads its number and token through native
 * getters, returning 0 for both once the handle is zero. The handle is freed only when this
 * wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.NumFailedDeviceResult;

public class CNumFailedDeviceResult implements NumFailedDeviceResult, InternalObject {

    private long internalObject;
    private boolean owner;

    public CNumFailedDeviceResult(long internalObject, boolean owner) {
        this.internalObject = internalObject;
        this.owner = owner;
    }

    @Override
    public long getInternalObject() {
        return internalObject;
    }

    @Override
    public void setInternalObject(long value) {
        internalObject = value;
    }

    @Override
    public void discard() {
        // Zeroing after the delete makes a repeated discard or the finalize call a no-op rather
        // than a second free.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public void finalize() {
        discard();
    }

    private native void deleteObject(long internalObject);

    @Override
    public int getNumber() {
        return (internalObject != 0 ? getNumber(internalObject) : 0);
    }

    private native int getNumber(long internalObject);

    @Override
    public int getToken() {
        return (internalObject != 0 ? getToken(internalObject) : 0);
    }

    private native int getToken(long internalObject);
}
