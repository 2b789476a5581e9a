package com.velrelor.bridge;

import com.velrelor.aios.aci.Image;
import com.velrelor.aios.aci.ImageFetchObserver;

/**
 * Represents an image object.
 */
public class CImage extends CMedia implements Image{
	
	/**
	 * Zero means no native image is held; every accessor checks this before calling native code.
	 */
	private long internalObject;
	private boolean owner;
    
    public CImage(long destObject, boolean ownership) {
    	// The superclass is created non-owning so the native image is deleted only once, here.
    	super(destObject, false);
    	internalObject = destObject;
		owner = ownership;
    }   
    
    private static long getInternalObject(long imageObject, boolean ownership, boolean shouldCreate, boolean isAttached) {
		// With shouldCreate false the handle is wrapped by native initialization; otherwise it is
		// taken directly.
		if (shouldCreate == false) {
		// construct remote object
			return initializeObject(imageObject, isAttached);
		} else {
			return imageObject;
		}
    }
    
	@Override
	/**
	 * @category default
	 * cancel
	 *
	 * @param requestID - Specifies the internal ID of the request operation.
	 * @return void
	 */
	public void cancel(int requestID) {
		// Cancelling on a zero handle is a no-op.
		if (internalObject != 0) {
			cancel(internalObject, requestID);
		}
	}

	@Override
	/**
	 * @category default
	 * discard
	 *
	 * @return void
	 */
	public void discard() {
		if (internalObject != 0) {
			// Only an owning wrapper deletes the native image; setInternalObject(0) then clears
			// the superclass copy too.
			if (owner == true) {
				deleteObject(internalObject);
				setInternalObject(0);
			}
		}
	}

	@Override
	/**
	 * @category default
	 * fetch
	 *
	 * @param observer - The observer that wants to be notified when the image operation completes.
	 * @return int - Returns the request ID, or -1 if there is no native object.
	 */
	public int fetch(ImageFetchObserver observer) {
		if (internalObject != 0) {
			return fetch(internalObject, observer);
		}
		return -1;
	}

	@Override
	public void finalize() {
		discard();
	}

	@Override
	/**
	 * @category default
	 * getHeight
	 *
	 * @return long - The height of the image in pixels.
	 */
	public long getHeight() {
		if (internalObject != 0) {
			return getHeight(internalObject);
		}
		// Zero is returned for size when there is no native object, indistinguishable from a real
		// zero size.
		return 0;
	}

	@Override
	/**
	 * @category default
	 * getImageLocation
	 *
	 * @return String - Retrieves the location of the image.
	 */
	public String getImageLocation() {
		if (internalObject != 0) {
			// Native code returns raw bytes, converted to a Java string by StringUtility.
			return StringUtility.byteArrayToString(getImageLocation(internalObject));
		}
		// An empty string stands for no native object rather than null.
		return "";
	}
	
	/**
	 * @category default
	 * getURI
	 *
	 * @return String - Retrieves the URI address of the image.
	 */
	public String getURI() {
		if (internalObject != 0) {
			return StringUtility.byteArrayToString(getURI(internalObject));
		}
		return "";
	}

	@Override
	/**
	 * @category default
	 * getWidth
	 *
	 * @return long - Retrieves the width of the image, in pixels.
	 */
	public long getWidth() {
		if (internalObject != 0) {
			return getWidth(internalObject);
		}
		return 0;
	}

	/*
	 * Native Methods	 
	 */
	private static native long initializeObject(long thiz, boolean isAttached);
	private native void deleteObject(long thiz);
	private native void cancel(long thiz, int requestID);
	private native int fetch(long thiz, ImageFetchObserver observer);
	private native long getHeight(long thiz);
	private native byte[] getImageLocation(long thiz);
	private native byte[] getURI(long thiz);
	private native long getWidth(long thiz);
	
	@Override
	public void setInternalObject(long obj) {
		internalObject = obj;
		// Keeps the superclass handle in step with this one.
		super.setInternalObject(obj);
	}

	@Override
	public long getInternalObject() {
		return internalObject;
	}

	public CImage(boolean ownership, boolean shouldCreate) {
		this(initializeObject(0, shouldCreate), ownership);
	}	

	public CImage() {
		this(true, true);
	}
	
	public CImage(long internalObject, boolean ownership, boolean shouldCreate, boolean isAttached) {
		// Callers such as the fetch handler pass shouldCreate false, so the native handle is
		// wrapped by initializeObject.
		this(getInternalObject(internalObject, ownership, shouldCreate, isAttached), ownership);
	}
}
