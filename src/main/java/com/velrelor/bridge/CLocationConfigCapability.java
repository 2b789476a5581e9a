/*
 * Wraps a native location configuration object covering time zone, language and daylight saving,
 * reached through a long handle. Reads turn the native integer into an enum by indexing values().
 * They fall back to an unknown constant, or to null, when the handle is zero or the integer is not
 * positive. Writes send the enum's getCode() value and return the native status, or
 * INVALID_NULL_ARG when there is no handle. Handle setup, ownership and discard follow the same
 * pattern as CLEDConfigCapability.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.LocationConfigCapability;
import com.velrelor.aios.aci.Status;

public class CLocationConfigCapability extends CConfigCapability implements LocationConfigCapability {

	/**
	 * Native handle; zero means there is no native object, and each accessor then returns its
	 * fallback.
	 */
	private long internalObject;
	private boolean owner;

    public CLocationConfigCapability(long internalObject, boolean ownership) {
		// The superclass gets ownership false; freeing is left to this class's discard when owner
		// is true.
		super(internalObject, false);
		this.internalObject = internalObject;
		this.owner = ownership;
	}

    private static long getInternalObject(long itemObject, boolean ownership, boolean shouldCreate, boolean isAttached) {
		if (shouldCreate == false) {
			return initializeObject(itemObject, isAttached);
		} else {
			return itemObject;
		}
	}

	@Override
	public TimeZone convertTimeZone(int deviceTimeZone) {		
		TimeZone timeZone = TimeZone.TZ_UNKNOWN;
		if (internalObject != 0) {
			int val = convertTimeZone(internalObject, deviceTimeZone);
			
		    // Only positive results map to a constant; for example, 3 gives TimeZone.values()[3].
		    // A result of 0 or below leaves TZ_UNKNOWN, and a result at or past the number of
		    // constants throws ArrayIndexOutOfBoundsException.
		    if(val > 0) {
		    	timeZone = TimeZone.values()[val]; 
		    }
		}
		return timeZone;
	}
	
	@Override
	public void discard() {
		if (internalObject != 0) {
			if (owner == true) {
				deleteObject(internalObject);
				internalObject = 0;
			}
		}
	}

	@Override
	public ConfigDevice.Capabilities getCapabilityType() {
		ConfigDevice.Capabilities capabilityType;
		if (internalObject != 0) {
			int val = getCapabilityType(internalObject);
		    // Unlike the other readers, a missing handle or a non-positive result gives null
		    // rather than an unknown constant, so callers must check for null.
		    if(val > 0) {
		    	capabilityType = ConfigDevice.Capabilities.values()[val];
		    } else {
		    	capabilityType = null;
		    }	
		} else {
			capabilityType = null;
		}
			
		return capabilityType ;
	}
	
	public Language getLanguage() {
		
		Language language = Language.LANG_UNKNOWN;
		if (internalObject != 0) {
			int val = getLanguage(internalObject);
		    if(val > 0) {
		    	language = Language.values()[val]; 
		    }	
		}
		return language;
	}

	@Override
	public TimeZone getTimeZone() {
		
		TimeZone timeZone = TimeZone.TZ_UNKNOWN;
		if (internalObject != 0) {
			int val = getTimeZone(internalObject);
			
		    if(val > 0) {
		    	timeZone = TimeZone.values()[val]; 
		    }		
		}
		return timeZone;
	}	

	@Override
	public boolean isDaylightSaving() {
		// Reports false when there is no handle.
		boolean activate = false;
		if (internalObject != 0) {
			activate = isDaylightSaving(internalObject);
		}
		return activate;
	}


	@Override
	public int setDaylightSaving(boolean activate) {
		int status = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0) {
			status = setDaylightSaving(internalObject, activate);
		}
		return status;
	}

	@Override
	public void setInternalObject(long obj) {
		// Changes only this class's handle, leaving the superclass's value untouched.
		internalObject = obj;
	}

	public int setLanguage(Language language) {
		int status = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0) {
			status = setLanguage(internalObject, language.getCode());
		}
		return status;
	}
	
	@Override
	public int setTimeZone(TimeZone timeZone, String time) {
		int status = Status.Result.INVALID_NULL_ARG.getValue();
		if (internalObject != 0) {
			// The time string is passed through unchanged; timeZone is dereferenced only after the
			// handle check, so a null argument throws only when a handle exists.
			status = setTimeZone(internalObject, timeZone.getCode(), time);
		}
		return status;
	}
	
	private static native long initializeObject(long thiz, boolean isAttached);
	private native int convertTimeZone(long thiz, int deviceTimeZone);
	private native void deleteObject(long internalObject);
	private native int getCapabilityType(long thiz);
	private native int getLanguage(long thiz);
	private native int getTimeZone(long thiz);
	private native boolean isDaylightSaving(long thiz);
	private native int setDaylightSaving(long thiz, boolean activate);
	private native int setLanguage(long thiz, int language);
	private native int setTimeZone(long thiz, int timeZone, String time);
	
	@Override
	public long getInternalObject() {
		return internalObject;
	}
	
	public CLocationConfigCapability(boolean ownership, boolean shouldCreate) {
		// Passes 0 as the handle and shouldCreate as isAttached to initializeObject; the
		// no-argument constructor uses true for both flags.
		this(initializeObject(0, shouldCreate), ownership);
	}	

	public CLocationConfigCapability() {
		this(true, true);
	}
	
	public CLocationConfigCapability(long internalObject, boolean ownership, boolean shouldCreate, boolean isAttached) {
		this(getInternalObject(internalObject, ownership, shouldCreate, isAttached), ownership);
	}
}
