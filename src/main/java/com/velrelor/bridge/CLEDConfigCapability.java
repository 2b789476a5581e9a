/*
 * Wraps a native LED configuration object behind a long handle and forwards each LED query or
 * setting to a native method, together with the LED's code. Every method checks for a nonzero
 * handle first. Without one, setters return the INVALID_NULL_ARG status value and getters return
 * fixed defaults. The owner flag decides whether discard frees the native object.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.LEDConfigCapability;
import com.velrelor.aios.aci.Status;

public class CLEDConfigCapability extends CConfigCapability implements LEDConfigCapability {

	/**
	 * Native handle; zero means there is no native object, and every method checks it before
	 * making a native call.
	 */
	private long internalObject;
	/**
	 * True when this instance must free the native object in discard.
	 */
	private boolean owner;

    public CLEDConfigCapability(long internalObject, boolean ownership) {
		// The superclass is given ownership false, so only this class's discard frees the handle.
		super(internalObject, false);
		this.internalObject = internalObject;
		owner = ownership;
	}

    private static long getInternalObject(long itemObject, boolean ownership, boolean shouldCreate, boolean isAttached) {
		// When shouldCreate is false, the given handle goes through initializeObject with
		// isAttached and the result is kept; otherwise the handle is used as given.
		if (shouldCreate == false) {
			return initializeObject(itemObject, isAttached);
		} else {
			return itemObject;
		}
	}
    
	@Override
	public void discard() {
		if (internalObject != 0) {
			if (owner == true) {
				deleteObject(internalObject);
				// Zeroing the handle makes a second discard, or any later call, skip the native
				// layer.
				internalObject = 0;
			}
		}
	}	

	@Override
	public int enableLED(LED led, boolean enable) {
		// Preset so that a missing handle returns INVALID_NULL_ARG without calling native code;
		// led is dereferenced only when a handle exists.
		int status = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0) {
			status = enableLED(internalObject, led.getCode(), enable);
		}
		return status;
	}

	@Override
	public int getLEDBrightness(LED led) {

		if (internalObject != 0) {
			return getLEDBrightness(internalObject, led.getCode());
		}
		// Without a handle, brightness reads as 100, the LED count as 1, enabled as true and
		// supported as false.
		return 100;
	}

	@Override
	public int getLEDFadeOutDelay(LED led) {

		if (internalObject != 0) {
			return getLEDFadeOutDelay(internalObject, led.getCode());
		}
		return 0;
	}

	@Override
	public int getNumStatusLEDs() {
		if (internalObject != 0) {
			return getNumStatusLEDs(internalObject);
		}
		return 1;
	}

	@Override
	public boolean isLEDEnabled(LED led) {
		if (internalObject != 0) {
			return isLEDEnabled(internalObject, led.getCode());
		}
		return true;
	}

	@Override
	public boolean isLEDSupported(LED led) {
		if (internalObject != 0) {
			return isLEDSupported(internalObject, led.getCode());
		}
		return false;
	}

	@Override
	public int resetLED(LED led) {
		int status = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0) {
			status = resetLED(internalObject, led.getCode());
		}
		return status;
	}
	
	@Override
	public void setInternalObject(long obj) {
		// Updates only this class's handle; the value held by the superclass is left as it was.
		internalObject = obj;
	}
	
	@Override
	public int setLEDBrightness(LED led, int brightness) {
		int status = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0) {
			status = setLEDBrightness(internalObject, led.getCode(), brightness);
		}
		return status;
	}

	@Override
	public int setLEDFadeOutDelay(LED led, int seconds) {
		int status = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0) {
			status = setLEDFadeOutDelay(internalObject, led.getCode(), seconds);
		}
		return status;
	}

	private static native long initializeObject(long thiz, boolean isAttached);
	private native void deleteObject(long internalObject);
	private native int enableLED(long thiz, int ledType, boolean on);
	private native int getLEDBrightness(long thiz, int ledType);
	private native int getLEDFadeOutDelay(long thiz, int ledType);
	private native int getNumStatusLEDs(long thiz);
	private native boolean isLEDEnabled(long thiz, int ledType);
	private native boolean isLEDSupported(long thiz, int ledType);
	private native int resetLED(long thiz, int ledType);
	private native int setLEDBrightness(long thiz, int ledType, int brightness);
	private native int setLEDFadeOutDelay(long thiz, int ledType, int seconds);

	@Override
	public long getInternalObject() {
		return internalObject;
	}	
	
	public CLEDConfigCapability(boolean ownership, boolean shouldCreate) {
		// Passes 0 as the handle and shouldCreate as isAttached to initializeObject; the
		// no-argument constructor uses true for both flags.
		this(initializeObject(0, shouldCreate), ownership);
	}	

	public CLEDConfigCapability() {
		this(true, true);
	}
	
	public CLEDConfigCapability(long internalObject, boolean ownership, boolean shouldCreate, boolean isAttached) {
		this(getInternalObject(internalObject, ownership, shouldCreate, isAttached), ownership);
	}
}
