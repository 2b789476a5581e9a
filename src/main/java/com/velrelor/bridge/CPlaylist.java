/*
 * Wraps a native playlist handle: constructors create or adopt it, retrieveTracks forwards
 * requests with it, and discard, also run from finalize, frees it only when this object owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.Playlist;

public class CPlaylist extends CMediaContainer implements Playlist {
	private long internalObject = 0;
	private boolean owner = false;

	public CPlaylist(long p, boolean isOwner) {
		super(p, false);
		internalObject = p;
		owner = isOwner;
	}

	/**
	 * When disposable is false the handle goes through initializeObject and is replaced by its
	 * result; when true it is kept as is.
	 */
	private static long getInternalObject(long p, boolean isOwner, boolean disposable, boolean cacheInternals) {
		if (disposable == false) {
			p = initializeObject(p, cacheInternals);
		}

		return (p);
	}

	public void finalize() {
		discard();
	}

	/**
	 * Zeroing through setInternalObject clears this field and the base class's copy, so a repeat
	 * call does nothing.
	 */
	public void discard() {
		if ((internalObject != 0) && owner) {
			deleteObject(internalObject);
			setInternalObject(0);
		}
	}

	public int retrieveTracks(ContentObserver callback, long offset, long count) {
		// -1 comes back without a native call while the handle is 0.
		int error = -1;

		if (internalObject != 0) {
			error = retrieveTracks(internalObject, callback, offset, count);
		}

		return (error);
	}

	public void setInternalObject(long p) {
		internalObject = p;
		super.setInternalObject(p);
	}

	public long getInternalObject() {
		return internalObject;
	}

	public CPlaylist(boolean isOwner, boolean cacheInternals) {
		this(initializeObject(0, cacheInternals), isOwner);
	}

	public CPlaylist() {
		this(true, true);
	}

	public CPlaylist(long p, boolean isOwner, boolean disposable, boolean cacheInternals) {
		this(getInternalObject(p, isOwner, disposable, cacheInternals), isOwner);
	}

	private native void deleteObject(long playlistProxy);

	private static native long initializeObject(long playlistProxy, boolean cacheInternals);

	private native int retrieveTracks(long playlistProxy, ContentObserver callback, long offset, long count);
}
