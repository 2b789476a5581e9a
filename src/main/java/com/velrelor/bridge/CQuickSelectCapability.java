/*
 * Forwards quick-select operations to a native capability object held as a long handle. These
 * cover counting, naming, saving and recalling numbered quick selects, setting an observer and
 * reading the capability type. While the handle is 0, each method skips native code and returns a
 * fallback: INVALID_NULL_ARG for status calls, 0 for the count, an empty string for a name and
 * null for the type. discard frees the handle only when this instance owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.QuickSelectCapability;
import com.velrelor.aios.aci.QuickSelectObserver;
import com.velrelor.aios.aci.Status;

public class CQuickSelectCapability extends CConfigCapability implements QuickSelectCapability {
	private long internalObject = 0;
	private boolean owner = false;

	public CQuickSelectCapability(long p, boolean isOwner) {
		super(p, false);
		internalObject = p;
		owner = isOwner;
	}

	private static long getInternalObject(long p, boolean isOwner, boolean disposable, boolean cacheInternals) {
		if (disposable == false) {
			p = initializeObject(p, cacheInternals);
		}

		return (p);
	}

	public void discard() {
		if ((internalObject != 0) && owner) {
			deleteObject(internalObject);
			internalObject = 0;
		}
	}

	/**
	 * The native int indexes ConfigDevice.Capabilities.values(). Zero or below yields null, and a
	 * value at or past the number of constants throws ArrayIndexOutOfBoundsException. Example: 2
	 * selects the third declared constant.
	 */
	public ConfigDevice.Capabilities getCapabilityType() {
                ConfigDevice.Capabilities retval = null;

                if (internalObject != 0) {
                        int value = getCapabilityType(internalObject);
                        if ( value > 0 ) {
                            retval = ConfigDevice.Capabilities.values()[value];
                        }
                }

		return retval;
	}

	/**
	 * Returns 0 when there is no handle, which looks the same as a native object reporting no
	 * quick selects.
	 */
	public int getNumOfQuickSelects() {
		int retval = 0;

		if (internalObject != 0) {
			retval = getNumOfQuickSelects(internalObject);
		}

		return retval;
	}

	/**
	 * Native code returns bytes that StringUtility.byteArrayToString turns into the name; without
	 * a handle the empty string comes back instead.
	 */
	public String getQuickSelectName(int quickSelect) {
		String retval = "";

		if (internalObject != 0) {
			retval = StringUtility.byteArrayToString(getQuickSelectName(internalObject, quickSelect));
		}

		return retval;
	}

	public int recallQuickSelect(int quickSelect) {
		int retval = Status.Result.INVALID_NULL_ARG.getValue();

		if (internalObject != 0) {
			retval = recallQuickSelect(internalObject, quickSelect);
		}

		return retval;
	}

	public int saveQuickSelect(int quickSelect) {
		int retval = Status.Result.INVALID_NULL_ARG.getValue();

		if (internalObject != 0) {
			retval = saveQuickSelect(internalObject, quickSelect);
		}

		return retval;
	}

	/**
	 * Replaces only this class's field; owner keeps its constructor value.
	 */
	public void setInternalObject(long p) {
		internalObject = p;
	}

	public int setQuickSelectName(int quickSelect, String name) {
		int retval = Status.Result.INVALID_NULL_ARG.getValue();

		if (internalObject != 0) {
			retval = setQuickSelectName(internalObject, quickSelect, name);
		}

		return retval;
	}

	public int setQuickSelectObserver(QuickSelectObserver callback) {
		int retval = Status.Result.INVALID_NULL_ARG.getValue();

		if (internalObject != 0) {
			retval = setQuickSelectObserver(internalObject, callback);
		}

		return retval;
	}

	public long getInternalObject() {
		return internalObject;
	}

	public CQuickSelectCapability(boolean isOwner, boolean cacheInternals) {
		this(initializeObject(0, cacheInternals), isOwner);
	}

	/**
	 * Creates and owns a new native object with cacheInternals true.
	 */
	public CQuickSelectCapability() {
		this(true, true);
	}

	public CQuickSelectCapability(long p, boolean isOwner, boolean disposable, boolean cacheInternals) {
		this(getInternalObject(p, isOwner, disposable, cacheInternals), isOwner);
	}

	private native void deleteObject(long quickSelectCapabilityProxy);

	private native int getCapabilityType(long quickSelectCapabilityProxy);

	private native int getNumOfQuickSelects(long quickSelectCapabilityProxy);

	private native byte[] getQuickSelectName(long quickSelectCapabilityProxy, int quickSelect);

	private static native long initializeObject(long quickSelectCapabilityProxy, boolean cacheInternals);

	private native int recallQuickSelect(long quickSelectCapabilityProxy, int quickSelect);

	private native int saveQuickSelect(long quickSelectCapabilityProxy, int quickSelect);

	private native int setQuickSelectName(long quickSelectCapabilityProxy, int quickSelect, String name);

	private native int setQuickSelectObserver(long quickSelectCapabilityProxy, QuickSelectObserver callback);
}
