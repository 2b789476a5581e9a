package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Genre;

/**
 * Java wrapper around a native genre object; a zero handle means no native object is held.
 */
public class CGenre extends CMediaContainer implements Genre {

    private long internalObject;
    private boolean owner;
    
    public CGenre(long destObject, boolean ownership) {
    	// The superclass never owns the handle, so only this class deletes it in discard().
    	super(destObject, false);
    	internalObject = destObject;
		owner = ownership;
	}    
    
    private static long getInternalObject(long genreObject, boolean ownership, boolean shouldCreate, boolean isAttached) {
		// When shouldCreate is false the given handle is passed to native initialization; when
		// true it is used as is.
		if (shouldCreate == false) {
		// construct remote object
			return initializeObject(genreObject, isAttached);
		} else {
			return genreObject;
		}
    }

	@Override
	public void discard() {
		if (internalObject != 0) {
			// Non-owning wrappers leave the native object alive and keep their handle.
			if (owner == true) {
				deleteObject(internalObject);
				// Clearing through setInternalObject also resets the superclass copy, so later
				// calls there see zero.
				setInternalObject(0);
			}
		}
	}

	@Override
	public void finalize() {
		// Relying on finalization means an owned native object may be freed late; calling
		// discard() earlier is idempotent because the handle is zeroed.
		discard();
	}

	/**
	 * @category default
	 * retrieveAlbums
	 *
	 * @param observer : Specifies the observer that is notified with the result of the current request.
	 * @param startIndex : Specifies the index of the first entry required.
	 * @param numberRequested : Specifies the maximum number of matching media container objects to be returned. 
	 * @return int : The request ID for the current request, or -1 if there is no native object.
	 */
	public int retrieveAlbums(ContentObserver observer, long startIndex,
			long numberRequested) {
		// Requests on a discarded or never-created object return -1 instead of calling native code
		// with a zero handle.
		if (internalObject != 0) {
			return retrieveAlbums(internalObject, observer, startIndex, numberRequested);
		}
		return -1;
	}

	/**
	 * @category default
	 * retrieveArtists
	 *
	 * @param observer : Specifies the observer that is notified with the result of the current request.
	 * @param startIndex : Specifies the index of the first entry required.
	 * @param numberRequested : Specifies the maximum number of matching media container objects to be returned. 
	 * @return int : The request ID for the current request, or -1 if there is no native object.
	 */
	public int retrieveArtists(ContentObserver observer, long startIndex,
			long numberRequested) {
		if (internalObject != 0) {
			return retrieveArtists(internalObject, observer, startIndex, numberRequested);
		}
		return -1;
	}

	/**
	 * @category default
	 * retrieveTracks
	 *
	 * @param observer : Specifies the observer that is notified with the result of the current request.
	 * @param startIndex : Specifies the index of the first entry required.
	 * @param numberRequested : Specifies the maximum number of matching audio track items to be returned. 
	 * @return int : The request ID for the current request, or -1 if there is no native object.
	 */
	public int retrieveTracks(ContentObserver observer, long startIndex,
			long numberRequested) {
		if (internalObject != 0) {
			return retrieveTracks(internalObject, observer, startIndex, numberRequested);
		}
		return -1;
	}

	/*
	 * Native Methods	 
	 */
	private static native long initializeObject(long thiz, boolean isAttached);
	private native int retrieveAlbums(long thiz, ContentObserver observer, long startIndex,
			long numberRequested);
	private native int retrieveArtists(long thiz, ContentObserver observer, long startIndex,
			long numberRequested);
	private native int retrieveTracks(long thiz, ContentObserver observer, long startIndex,
			long numberRequested);
	private native void deleteObject(long thiz);

	@Override
	public void setInternalObject(long obj) {
		internalObject = obj;
		// Both copies of the handle must stay in step, since the superclass keeps its own.
		super.setInternalObject(obj);
	}

	@Override
	public long getInternalObject() {
		return internalObject;
	}

	public CGenre(boolean ownership, boolean shouldCreate) {
		// Here shouldCreate is passed as the isAttached flag of the native initializer with a zero
		// source handle.
		this(initializeObject(0, shouldCreate), ownership);
	}	

	public CGenre() {
		this(true, true);
	}
	
	public CGenre(long internalObject, boolean ownership, boolean shouldCreate, boolean isAttached) {
		this(getInternalObject(internalObject, ownership, shouldCreate, isAttached), ownership);
	}
}
