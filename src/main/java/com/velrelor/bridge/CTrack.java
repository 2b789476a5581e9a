/*
 * Java wrapper for a native track object held as a long handle, adding album and artist retrieval
 * on top of CMediaEntry. Constructors either create a new native object through initializeObject
 * or adopt an existing handle, and the owner flag decides whether discard frees it. A zero handle
 * marks a wrapper with no native object; the retrieve methods then return -1 without calling
 * native code.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Track;

public class CTrack extends CMediaEntry implements Track {
    
    private boolean owner;
    private long internalObject;
	
	public CTrack() {
        this(true, true);
    }
    
    public CTrack(boolean _owner, boolean initCallbacks) {
        this(initializeObject(0, initCallbacks), _owner);
    }
    
    public CTrack(long initObject, boolean _owner) {
        super(initObject, false);
        this.internalObject = initObject;
        this.owner = _owner;
    }
    
    public CTrack(long initObject, boolean _owner, boolean isJObject, boolean initCallbacks) {
        this(getInternalObject(initObject, _owner, isJObject, initCallbacks), _owner);
    }
    
    @Override
    public void discard() {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            // Cleared through setInternalObject so the CMediaEntry copy is zeroed too; a second
            // discard or the finalizer then does nothing.
            setInternalObject(0);
        }
    }
    
    @Override
    public void finalize() {
    	discard();
    }
    
    private static long getInternalObject(long initObject, boolean _owner, boolean isJObject, boolean initCallbacks) {
        long _internalObject = 0;
        if (!isJObject) {
            _internalObject = initializeObject(initObject, initCallbacks);
        } else {
            // With isJObject true the value is already a native handle and is adopted directly;
            // otherwise initializeObject creates one from it.
            _internalObject = initObject;
        }
        return _internalObject;
    }
    
    @Override
    public int retrieveAlbum(ContentObserver cbContentUpdate) {
        int result = -1;
        if(internalObject != 0) {
            result = retrieveAlbum(internalObject, cbContentUpdate);
        }
        
        return result;
    }
    
    @Override
    public int retrieveArtist(ContentObserver cbContentUpdate) {
        int result = -1;
        if(internalObject != 0) {
            result = retrieveArtist(internalObject, cbContentUpdate);
        }

        return result;
    }
    
    @Override
    public long getInternalObject() {
    	return internalObject;
    }

	@Override
	public void setInternalObject(long _internalObject) {
		this.internalObject = _internalObject;
		
		// Keeps the parent's handle in step with this one.
		super.setInternalObject(_internalObject);
	}
	
	// jni native methods
    private static native long initializeObject(long initObject, boolean initCallbacks);
    private native void deleteObject(long objectPtr);
    
    private native int retrieveAlbum(long objectPtr, ContentObserver cbContentUpdate);
    private native int retrieveArtist(long objectPtr, ContentObserver cbContentUpdate);

}
