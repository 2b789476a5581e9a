/*
 * Station wrapper over a native handle, built on CMediaEntry, that also starts native retrieval of
 * a station's shows, streams and genre, reporting to a ContentObserver. The handle is stored here
 * and in the base through setInternalObject, and discard, also run from finalize, deletes it only
 * when this instance owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Station;

public class CStation extends CMediaEntry implements Station {

    private long internalObject;
    private boolean owner = false;
    
    private static long getInternalObject(long internalObject, boolean deepCopy, boolean android, boolean dnla) {
        // When android is false a native object is made from the handle via initializeObject with
        // dnla as deepCopy; otherwise the handle is adopted.
        boolean hasNativeInterface = android == true;
        return !hasNativeInterface ? initializeObject(internalObject, dnla) : internalObject;
    }

    private static native long initializeObject(long internalObject, boolean deepCopy);
    
    private native void deleteObject(long internalObject);

    @Override
    public void discard() {
        if (internalObject != 0 && owner == true) {
            deleteObject(internalObject);
            setInternalObject(0);
        }
    }

    @Override
    public void finalize() {
        discard();
    }

    private native int retrieveShows(long internalObject, ContentObserver callback, long offset, long len);
    
    public int retrieveShows(ContentObserver callback, long offset, long len) {
        // Returns -1 without calling native code once the handle is zero, for example after
        // discard; otherwise it returns the native result, with offset and len passed through
        // unchanged.
        return internalObject != 0 ? retrieveShows(internalObject, callback, offset, len) : -1;
    }
    
    private native int retrieveStreams(long internalObject, ContentObserver callback, long offset, long len);
    
    public int retrieveStreams(ContentObserver callback, long offset, long len) {
        // Same -1 rule and range pass-through as retrieveShows.
        return internalObject != 0 ? retrieveStreams(internalObject, callback, offset, len) : -1;
    }
    
    private native int retrieveGenre(long internalObject, ContentObserver callback);
    
    public int retrieveGenre(ContentObserver callback) {
        // Same -1 rule; genre retrieval takes no range.
        return internalObject != 0 ? retrieveGenre(internalObject, callback) : -1;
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

    public CStation() {
        // Owns a fresh object: initializeObject(0, true) with owner true.
        this(true, true);
    }

    public CStation(long in, boolean ow) {
        super(in, false);
        internalObject = in;
        owner = ow;
    }
    
    public CStation(boolean owner, boolean copy) {
        this(initializeObject(0, copy), owner);
    }

    public CStation(long internalObject, boolean owner, boolean nativeInterface, boolean dnla) {
        this(getInternalObject(internalObject, owner, nativeInterface, dnla), owner);
    }
}
