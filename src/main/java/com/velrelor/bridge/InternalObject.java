package com.velrelor.bridge;

/**
 * A Java wrapper that holds a handle to an object of the native library. The handle is passed back to native
 * calls (for example a media entry handed to a player); discard frees it when the wrapper owns it.
 */
public interface InternalObject {

    long getInternalObject();

    void setInternalObject(long internalObject);

    void discard();
}
