/*
 * Wraps a native TV configuration object behind the TVConfigCapability interface. Each instance
 * holds a native handle in internalObject, which a constructor takes directly or from the static
 * native initializeObject. Every public method checks the handle, converts IRKey, TVInput,
 * DialogueEnhance and TVBilingualMode arguments with getValue, calls the private native method of
 * the same name, and maps results back to enum constants or a String. Without a handle,
 * status-returning methods give the INVALID_NULL_ARG value and getters give a fixed default, with
 * no native call. discard deletes the native object only when this wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrelor.aios.aci.TVConfigObserver;

/*Contains native methods from TVConfigCapability*/

public class CTVConfigCapability extends CConfigCapability implements TVConfigCapability {

    
    /**
     * Native handle, passed first to every native call; 0 means no object, and discard sets it
     * after deleting.
     */
    private long internalObject;
    /**
     * Whether discard may delete the native object; when false, the handle and the object are left
     * alone.
     */
    private boolean owner;
    
    /**
     * Every other constructor chains here. The base class gets the same handle with false, and
     * this class keeps its own copy plus the ownership flag that discard reads.
     */
    public CTVConfigCapability(long a_internalObject, boolean a_owner){
        
        super(a_internalObject, false);
        internalObject = a_internalObject;
        owner = a_owner;
  
    }

    /**
     * Builds a new native object through initializeObject with a zero handle and a_callerOwned;
     * a_disableGC becomes the owner flag, so the no-argument constructor's true, true yields an
     * owning wrapper.
     */
    public CTVConfigCapability(boolean a_disableGC, boolean a_callerOwned) {
        this(CTVConfigCapability.initializeObject(0L, a_callerOwned), a_disableGC);
    }

    public CTVConfigCapability() {
        this(true, true);
    }

    /**
     * Wraps an existing handle as decided by getInternalObject; r_in_callerOwnedHandle becomes the
     * owner flag.
     */
    public CTVConfigCapability(long r_in_handle, boolean r_in_callerOwnedHandle, boolean r_in_disableReferenceCounting, boolean r_in_disableGC) {
        this(CTVConfigCapability.getInternalObject(r_in_handle, r_in_callerOwnedHandle, r_in_disableReferenceCounting, r_in_disableGC), 
                r_in_callerOwnedHandle);
    }

    /**
     * With reference counting on, the handle is passed to initializeObject together with
     * r_in_disableGC, and the handle that call returns is used; with it off, the incoming handle
     * is kept as is.
     */
    private static long getInternalObject(long r_in_handle, boolean r_in_callerOwnedHandle, boolean r_in_disableReferenceCounting, boolean r_in_disableGC) {
        long internalObject = 0;
        if (!r_in_disableReferenceCounting) {
            internalObject = CTVConfigCapability.initializeObject(r_in_handle, r_in_disableGC);
        } else {
            internalObject = r_in_handle;
        }
        return internalObject;
    }

    /**
     * Swaps the handle without deleting the old native object or changing owner, so discard then
     * applies the old ownership to the new handle.
     */
    public void setInternalObject(long internalObject) {
        this.internalObject = internalObject;
    }

    public long getInternalObject() {
        return this.internalObject;
    }

    /**
     * Deletes only a present, owned handle and then zeroes it, so repeat calls do nothing and
     * later calls return defaults; an unowned wrapper keeps working.
     */
    public void discard() {
        if (this.internalObject != 0L) {
            if (this.owner) {
                this.deleteObject(this.internalObject);
                this.internalObject = 0L;
            }
        }
        return;
    }
    
    /**
     * Without a handle this returns the INVALID_NULL_ARG status value; otherwise it passes the
     * native status through. The other status-returning methods below follow the same rule.
     */
    public int allowZoning(boolean a_allow){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            status = this.allowZoning(this.internalObject, a_allow);
        }
        return status;
    }

    /**
     * a_key is dereferenced only when a handle exists, so a null key throws NullPointerException
     * only in that case; the same applies to every enum argument below.
     */
    public int cancelExpectedIRKey(IRKey a_key){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawKey = a_key.getValue();
            status = this.cancelExpectedIRKey(this.internalObject, rawKey);
        }
        return status;
    }

    public int clearIRKeyRecordedStatus(IRKey a_key){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawKey = a_key.getValue();
            status = this.clearIRKeyRecordedStatus(this.internalObject, rawKey);
            
        }
        return status;      
    }

    // Clears the recorded status using IR_UNKNOWN as the key
    public int clearIRKeyRecordedStatus(){
        // Same no-handle result as the one-argument form; only the key sent to native code is
        // fixed.
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            status = this.clearIRKeyRecordedStatus(this.internalObject, IRKey.IR_UNKNOWN.getValue());
        }
        return status;
    }

    /**
     * a_source goes to native code unchanged. Boolean getters here and below return false when no
     * handle is held, the same as a native false.
     */
    public boolean getArcConnectionStatus(boolean a_source){
        boolean connected = false;
        if (this.internalObject != 0L) {
            connected = this.getArcConnectionStatus(this.internalObject, a_source);
        }
        return connected;
    }

    public boolean getAudioControlStatus(){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            enabled = this.getAudioControlStatus(this.internalObject);
        }
        return enabled;
    }

    /**
     * The int getters return 0 without a handle, which cannot be told apart from a native 0.
     */
    public int getAudioDelay(){
        int audioDelay = 0;
        if (this.internalObject != 0L) {
            audioDelay = this.getAudioDelay(this.internalObject);
        }
        return audioDelay;
    }

    public boolean getAutoPlayMode(){
        boolean autoPlay = false;
        if (this.internalObject != 0L) {
            autoPlay = this.getAutoPlayMode(this.internalObject);
        }
        return autoPlay;
    }

    /**
     * A raw value of 0 or below leaves null. A positive value indexes Capabilities.values() by
     * declaration order, so 2 gives the third constant, and a value past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public ConfigDevice.Capabilities getCapabilityType(){
        ConfigDevice.Capabilities capType = null;
        if (this.internalObject != 0L) {
            int rawInt = this.getCapabilityType(this.internalObject);
            if (rawInt > 0) {
                capType = ConfigDevice.Capabilities.values()[rawInt];
            }
        }
        return capType;
    }

    public boolean getCecStatus(){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            enabled = this.getCecStatus(this.internalObject);
        }
        return enabled;
    }

    /**
     * Returns DE_OFF both without a handle and for a native value of 0 or below; a positive value
     * indexes DialogueEnhance.values() by position.
     */
    public DialogueEnhance getDialogueEnhance(){
        DialogueEnhance enhance = DialogueEnhance.DE_OFF;
        if (this.internalObject != 0L) {
            int rawInt = this.getDialogueEnhance(this.internalObject);
            if (rawInt > 0) {
                enhance = DialogueEnhance.values()[rawInt];
            }           
        }
        return enhance;
    }

    public int getDtsDialogControlLevel(){
        int dtsDialogControlLevel = 0;
        if (this.internalObject != 0L) {
            dtsDialogControlLevel = this.getDtsDialogControlLevel(this.internalObject);
        }
        return dtsDialogControlLevel;
    }

    public int getDtsDialogControlMaxLevel(){
        int dtsDialogControlLevel = 0;
        if (this.internalObject != 0L) {
            dtsDialogControlLevel = this.getDtsDialogControlMaxLevel(this.internalObject);
        }
        return dtsDialogControlLevel;
    }

    public boolean getIRKeyRecordedStatus(IRKey a_key){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            int rawKey = a_key.getValue();
            enabled = this.getIRKeyRecordedStatus(this.internalObject, rawKey);
        }
        return enabled;
    }

    /**
     * Without a handle this returns the INVALID_NULL_ARG status value in place of the native int;
     * otherwise it returns the native value as is.
     */
    public int getSubCapabilities(){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            status = this.getSubCapabilities(this.internalObject);
        }
        return status;
    }

    /**
     * Returns TBM_UNKNOWN for no handle or for a raw value of 0 or below; a raw 1 picks the second
     * declared TVBilingualMode constant.
     */
    public TVBilingualMode getTVBilingualMode(){
        TVBilingualMode mode = TVBilingualMode.TBM_UNKNOWN;
        if (this.internalObject != 0L) {
            int rawMode = this.getTVBilingualMode(this.internalObject);
            if (rawMode > 0) {
                mode = TVBilingualMode.values()[rawMode];
            }
        }
        return mode;    
    }

    /**
     * Both the converted input and a_source go to native code, so the same input can give
     * different answers for each a_source value.
     */
    public boolean getTVConnectionStatus(TVInput a_input, boolean a_source){
        boolean status = false;
        if (this.internalObject != 0L) {
            int rawInput = a_input.getValue();
            status = this.getTVConnectionStatus(this.internalObject, rawInput, a_source);
        }
        return status;
    }

    /**
     * Returns TV_UNKNOWN without a handle or for a raw value of 0 or below; a positive value
     * indexes TVInput.values() by declaration order.
     */
    public TVInput getTVInput(){
        TVInput input = TVInput.TV_UNKNOWN;
        if (this.internalObject != 0L) {
            int rawInt = this.getTVInput(this.internalObject);
            if (rawInt > 0) {
                input = TVInput.values()[rawInt];
            }
        }
        return input;
    }

    /**
     * Native code returns bytes, which StringUtility.byteArrayToString turns into the name;
     * without a handle the result is an empty string, not null.
     */
    public String getTVInputName(TVInput a_input, boolean a_source){
        String name = "";
        if (this.internalObject != 0L) {
            int rawInput = a_input.getValue();
            name = StringUtility.byteArrayToString(this.getTVInputName(this.internalObject, rawInput, a_source));
        }
        return name;
    }

    public boolean getTVNightMode(){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            enabled = this.getTVNightMode(this.internalObject);
        }
        return enabled;
    }

    public boolean isDialogueEnhanceEnabled(){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            enabled = this.isDialogueEnhanceEnabled(this.internalObject);
        }
        return enabled;
    }

    public boolean isDtsDialogControlEnabled(){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            enabled = this.isDtsDialogControlEnabled(this.internalObject);
        }
        return enabled;
    }

    public boolean isIRKeySupported(IRKey a_key){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            int rawKey = a_key.getValue();
            enabled = this.isIRKeySupported(this.internalObject, rawKey);
        }
        return enabled;
    }

    public boolean isTVInputSupported(TVInput a_input, boolean a_source){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            int rawInput = a_input.getValue();
            enabled = this.isTVInputSupported(this.internalObject, rawInput, a_source);
        }
        return enabled;
    }

    public boolean isTVNightModeEnabled(){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            enabled = this.isTVNightModeEnabled(this.internalObject);
        }
        return enabled;
    }

    public boolean isZoningAllowed(){
        boolean zoningAllowed = false;
        if (this.internalObject != 0L) {
            zoningAllowed = this.isZoningAllowed(this.internalObject);
        }
        return zoningAllowed;
    }

    /**
     * a_timeInMs goes to native code unchecked; any range limit is applied natively, and its
     * outcome shows only in the returned status.
     */
    public int setAudioDelay(int a_timeInMs){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            status = this.setAudioDelay(this.internalObject, a_timeInMs);
        }
        return status;
    }

    public int setAutoPlayMode(boolean a_enabled){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            status = this.setAutoPlayMode(this.internalObject, a_enabled);
        }
        return status;
    }

    public int setDialogueEnhance(DialogueEnhance a_level){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawEnhance = a_level.getValue();
            status = this.setDialogueEnhance(this.internalObject, rawEnhance);
        }
        return status;
    }

    public int setDtsDialogControlLevel(int a_level){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            status = this.setDtsDialogControlLevel(this.internalObject, a_level);
        }
        return status;
    }

    public int setExpectedIRKey(IRKey a_key){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawKey = a_key.getValue();
            status = this.setExpectedIRKey(this.internalObject, rawKey);
        }
        return status;
    }

    public int setTVBilingualMode(TVBilingualMode a_mode){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawMode = a_mode.getValue();
            status = this.setTVBilingualMode(this.internalObject, rawMode);
        }
        return status;
    }

    /**
     * The observer object goes to native code unconverted; without a handle nothing is registered.
     */
    public int setTVConfigObserver(TVConfigObserver a_observer){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            status = this.setTVConfigObserver(this.internalObject, a_observer);
        }
        return status;
    }

    public int setTVInput(TVInput a_input){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawInput = a_input.getValue();
            status = this.setTVInput(this.internalObject, rawInput);
        }
        return status;
    }

    public int setTVNightMode(boolean a_enabled){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            status = this.setTVNightMode(this.internalObject, a_enabled);
        }
        return status;
    }

    /**
     * Native implementations; each instance method takes the handle first and takes enum arguments
     * as raw ints from getValue.
     */
    private native int allowZoning(long a_internalObject, boolean a_arcPort);
    private native int cancelExpectedIRKey(long a_internalObject, int a_key);
    private native int clearIRKeyRecordedStatus(long aInternalObject, int aKey) ;
    private native void deleteObject(long a_internalObject);
    private native boolean getArcConnectionStatus(long a_internalObject, boolean a_arcPort);
    private native boolean getAudioControlStatus(long a_internalObject);
    private native int getAudioDelay(long a_internalObject);
    private native boolean getAutoPlayMode(long a_internalObject);
    private native int getCapabilityType(long a_internalObject);
    private native boolean getCecStatus(long a_internalObject);
    private native int getDialogueEnhance(long a_internalObject);
    private native int getDtsDialogControlLevel(long a_internalObject);
    private native int getDtsDialogControlMaxLevel(long a_internalObject);
    private native boolean getIRKeyRecordedStatus(long a_internalObject, int a_key);
    private native int getSubCapabilities(long a_internalObject);
    private native int getTVBilingualMode(long a_internalObject);
    private native boolean getTVConnectionStatus(long a_internalObject, int a_input, boolean a_zone);
    private native int getTVInput(long a_internalObject);
    private native byte[] getTVInputName(long a_internalObject, int a_input, boolean a_zone);
    private native boolean getTVNightMode(long a_internalObject);
    /**
     * Static, so constructors can call it before the instance exists; its result becomes the
     * stored handle.
     */
    private native static long initializeObject(long r_in_handle, boolean r_in_callerOwnedHandle);
    private native boolean isDialogueEnhanceEnabled(long a_internalObject);
    private native boolean isDtsDialogControlEnabled(long a_internalObject);
    private native boolean isIRKeySupported(long a_internalObject, int a_key);
    private native boolean isTVInputSupported(long a_internalObject, int a_input, boolean a_zone);
    private native boolean isTVNightModeEnabled(long a_internalObject);
    private native boolean isZoningAllowed(long a_internalObject);
    private native int setAudioDelay(long a_internalObject, int a_time) ;
    private native int setAutoPlayMode(long a_internalObject, boolean a_enabled);
    private native int setDialogueEnhance(long a_internalObject, int a_level);
    private native int setDtsDialogControlLevel(long a_internalObject, int a_level);
    private native int setExpectedIRKey(long a_internalObject, int a_key);
    private native int setTVBilingualMode(long a_internalObject, int a_mode);
    private native int setTVConfigObserver(long a_internalObject, com.velrelor.aios.aci.TVConfigObserver a_observer);
    private native int setTVInput(long a_internalObject, int a_input);
    private native int setTVNightMode(long a_internalObject, boolean a_enabled);

}
