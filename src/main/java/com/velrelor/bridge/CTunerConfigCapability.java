/*
 * Java wrapper for a native tuner configuration object, reached through a long handle. Each public
 * method checks the handle first and calls the matching native method only when it is nonzero.
 * Otherwise it returns a fixed fallback: INVALID_NULL_ARG for setters and preset commands, and 0,
 * an empty string, false or an unknown enum value for getters. Enum arguments go to native code as
 * getValue() numbers, while native band and search-mode results are turned back into enums by
 * position. discard frees the native object only when this wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.TunerConfigCapability;
import com.velrelor.aios.aci.TunerConfigObserver;

public class CTunerConfigCapability extends CConfigCapability implements TunerConfigCapability {

    private long internalObject;
    private boolean owner;
    
    public CTunerConfigCapability() {
        this(true, true);
    }
    
    public CTunerConfigCapability(boolean _owner, boolean initCallbacks) {
        this(initializeObject(0, initCallbacks), _owner);
    }
    
    public CTunerConfigCapability(long initObject, boolean _owner) {
        super(initObject, false);
        this.internalObject = initObject;
        this.owner = _owner;
    }
    
    public CTunerConfigCapability(long initObject, boolean _owner, boolean isJObject, boolean initCallbacks) {
        this(getInternalObject(initObject, _owner, isJObject, initCallbacks), _owner);
    }
    
    private static long getInternalObject(long initObject, boolean _owner, boolean isJObject, boolean initCallbacks) {
        long _internalObject = 0;
        // When isJObject is true the given value is already a native handle and is adopted
        // directly; otherwise initializeObject creates one from it and that result is wrapped.
        if (!isJObject) {
            _internalObject = initializeObject(initObject, initCallbacks);
        } else {
            _internalObject = initObject;
        }
        return _internalObject;
    }
    
    @Override
    public int clearPreset(int ipresetNumber) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if(internalObject != 0)
            result = clearPreset(internalObject, ipresetNumber);
        return result;
    }

    @Override
    public void discard() {
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            // Zeroing the handle sends later calls down their fallback path and keeps a repeated
            // discard from freeing the same object twice.
            internalObject = 0;
        }
    }

    @Override
    public int getCurrentPreset() {
        int result = 0;
        if(internalObject != 0)
            result = getCurrentPreset(internalObject);
        return result;
    }

    @Override
    public String getPresetName(int ipresetNumber) {
        String result = "";
        if(internalObject != 0){
        	// The name comes back as raw bytes and is converted by
        	// StringUtility.byteArrayToString.
        	byte byteBuf[] = getPresetName(internalObject, ipresetNumber);
        	result = StringUtility.byteArrayToString(byteBuf); 
        }
        return result;
    }

    @Override
    public SearchMode getSearchMode() {
        SearchMode result = SearchMode.SM_UNKNOWN;
        if(internalObject != 0){
            int iSearchMode = getSearchMode(internalObject);
            // Only positive values are mapped. A result of 0 or a negative one stays SM_UNKNOWN,
            // while 2 selects SearchMode.values()[2], the third constant. A value at or beyond the
            // constant count throws ArrayIndexOutOfBoundsException.
            if (iSearchMode > 0) {
                result = SearchMode.values()[iSearchMode];
            }
        }
        return result;
    }

    @Override
    public TunerBand getTunerBand() {
        TunerBand result = TunerBand.BAND_UNKNOWN;
        if(internalObject != 0){
            int itunerBand = getTunerBand(internalObject);
            // Same mapping as getSearchMode: a result of 0 or less leaves BAND_UNKNOWN.
            if(itunerBand > 0){
            	result = TunerBand.values()[itunerBand];
            }
        }
        return result;
    }

    @Override
    public boolean isTunerBandSupported(TunerBand isupportedBand) {
        boolean result = false;
        if(internalObject != 0){
        	// A null band throws NullPointerException here, but only when the handle is nonzero.
        	result = isTunerBandSupported(internalObject, isupportedBand.getValue());
        }
        return result;
    }

    @Override
    public void setInternalObject(long _internalObject) {
		// Replaces the handle only; the previously held native object is not deleted here.
		this.internalObject = _internalObject;
	}

    @Override
    public int setPreset(int ipresetNumber) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if(internalObject != 0)
            result = setPreset(internalObject, ipresetNumber);
        return result;
    }

    @Override
    public int setSearchMode(SearchMode isearchMode) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if(internalObject != 0)
            result = setSearchMode(internalObject, isearchMode.getValue());
        return result;
    }

    @Override
    public int setTunerBand(TunerBand itunerBand) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if(internalObject != 0)
            result = setTunerBand(internalObject, itunerBand.getValue());
        return result;
    }

    @Override
    public int setTunerConfigObserver(TunerConfigObserver itunerConfigObserver) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if(internalObject != 0)
            result = setTunerConfigObserver(internalObject, itunerConfigObserver);
        return result;
    }

    @Override
    public int storePreset(int ipresetNumber) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if(internalObject != 0)
            result = storePreset(internalObject, ipresetNumber);
        return result;
    }

	@Override
	public long getInternalObject() {
		return internalObject;
	}

	// jni native methods
	private static native  long initializeObject(long initObject, boolean initCallbacks);
    private native         void      deleteObject(long internalObject);
    
    private native     int     clearPreset(long internalObject, int ipresetNumber);
    private native     int getCurrentPreset(long internalObject);
    private native byte[]     getPresetName(long internalObject, int ipresetNumber);
    private native     int getSearchMode(long internalObject);
    private native     int getTunerBand(long internalObject);
    private native boolean isTunerBandSupported(long internalObject, int isupportedBand);
    private native     int setPreset(long internalObject, int ipresetNumber);
    private native     int setSearchMode(long internalObject, int isearchMode);
    private native     int setTunerBand(long internalObject, int itunerBand);
    private native     int setTunerConfigObserver(long internalObject, TunerConfigObserver itunerConfigObserver);
    private native     int storePreset(long internalObject, int ipresetNumber);

}
