/*
 * Wraps a native surround-speaker configuration object behind the SurroundSpeakerConfigCapability
 * interface. Each instance holds a native handle in internalObject, which a constructor takes
 * either directly or from the static native initializeObject. Every public method converts enum
 * arguments to ints with getValue, passes them with the handle to the private native method of the
 * same name, and maps int results back to enum constants. A zero handle marks an absent or
 * discarded object: setters then return the INVALID_NULL_ARG status value and getters return a
 * fixed default, with no native call. discard releases the handle only when this wrapper owns it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrelor.aios.aci.SurroundSpeakerConfigObserver;

/*Contains native methods from SurroundSpeakerConfigCapability*/

public class CSurroundSpeakerConfigCapability extends CConfigCapability implements SurroundSpeakerConfigCapability {

    
    /**
     * Native handle, passed as the first argument of every native call; 0 means no object, which
     * every public method checks before calling native code and which discard sets after deleting.
     */
    private long internalObject;
    /**
     * Whether discard may delete the native object; when false, discard leaves both the handle and
     * the native object untouched.
     */
    private boolean owner;

    /**
     * Every other constructor chains here. The base class gets the same handle with false as its
     * second argument, while this class keeps its own copy of the handle and the ownership flag
     * that discard reads.
     */
    public CSurroundSpeakerConfigCapability(long a_internalObject, boolean a_owner){
        
        super(a_internalObject, false);
        internalObject = a_internalObject;
        owner = a_owner;

    }
    
    /**
     * Creates a new native object by calling initializeObject with a zero handle and
     * a_callerOwned, and a_disableGC becomes the owner flag. The no-argument constructor passes
     * true for both, so that wrapper deletes its object on discard.
     */
    public CSurroundSpeakerConfigCapability(boolean a_disableGC, boolean a_callerOwned) {
        this(CSurroundSpeakerConfigCapability.initializeObject(0L, a_callerOwned), a_disableGC);
    }

    public CSurroundSpeakerConfigCapability() {
        this(true, true);
    }

    /**
     * Wraps an existing handle; getInternalObject decides whether it is wrapped again natively or
     * used as is, and r_in_callerOwnedHandle becomes the owner flag.
     */
    public CSurroundSpeakerConfigCapability(long r_in_handle, boolean r_in_callerOwnedHandle, boolean r_in_disableReferenceCounting, boolean r_in_disableGC) {
        this(CSurroundSpeakerConfigCapability.getInternalObject(r_in_handle, r_in_callerOwnedHandle, r_in_disableReferenceCounting, r_in_disableGC), 
                r_in_callerOwnedHandle);
    }

    /**
     * If reference counting is on, the handle goes to initializeObject together with
     * r_in_disableGC, and the handle that call returns is stored. If it is off, the incoming
     * handle is stored unchanged.
     */
    private static long getInternalObject(long r_in_handle, boolean r_in_callerOwnedHandle, boolean r_in_disableReferenceCounting, boolean r_in_disableGC) {
        long internalObject = 0;
        if (!r_in_disableReferenceCounting) {
            internalObject = CSurroundSpeakerConfigCapability.initializeObject(r_in_handle, r_in_disableGC);
        } else {
            internalObject = r_in_handle;
        }
        return internalObject;
    }

    /**
     * Replaces the handle without deleting the previous native object and without changing owner,
     * so a later discard acts on the new handle under the old ownership.
     */
    public void setInternalObject(long internalObject) {
        this.internalObject = internalObject;
    }

    public long getInternalObject() {
        return this.internalObject;
    }

    /**
     * Deletes only a present, owned handle, then zeroes it. A second call does nothing, and later
     * calls return their defaults. An unowned wrapper keeps its handle and stays usable.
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
     * Without a handle this returns the INVALID_NULL_ARG status value; otherwise it returns the
     * native status. a_speaker is dereferenced only when a handle is present, so a null speaker
     * throws NullPointerException only then. The same holds for the other setters below.
     */
    public int enableSpeaker(Speaker a_speaker, boolean a_enabled){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawInt = a_speaker.getValue();
            status = this.enableSpeaker(this.internalObject, rawInt, a_enabled);
        }
        return status;
    }

    public int enableTestTone(Speaker a_speaker, boolean a_enabled){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawInt = a_speaker.getValue();
            status = this.enableTestTone(this.internalObject, rawInt, a_enabled);
        }
        return status;
    }

    /**
     * A raw value of 0 or below leaves the result null. A positive value indexes
     * Capabilities.values() by declaration order, so 3 selects the fourth declared constant, and a
     * value past the last constant throws ArrayIndexOutOfBoundsException.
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

    /**
     * The int getters here and below return 0 when no handle is held, so that case looks the same
     * as a native result of 0.
     */
    public int getCrossover(Speaker a_speaker){
        int crossover = 0;
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            crossover = this.getCrossover(this.internalObject, rawSpeaker);
        }
        return crossover;
    }

    public int getDistance(Speaker a_speaker){
        int distance = 0;
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            distance = this.getDistance(this.internalObject, rawSpeaker);
        }
        return distance;
    }

    /**
     * Returns DU_UNKNOWN both when no handle is held and when the native value is 0 or below. A
     * positive value indexes DistUnit.values() by position, so a raw 1 picks the second declared
     * constant.
     */
    public SurroundSpeakerConfigCapability.DistUnit getDistanceUnit(){
        DistUnit distUnit = DistUnit.DU_UNKNOWN;
        if (this.internalObject != 0L) {
            int rawDist = this.getDistanceUnit(this.internalObject);
            if (rawDist > 0) {
                distUnit = DistUnit.values()[rawDist];
            }
        }
        return distUnit;
    }

    public int getLevel(Speaker a_speaker){
        int level = 0;
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            level = this.getLevel(this.internalObject, rawSpeaker);
        }
        return level;
    }

    public int getLowPass(Speaker a_speaker){
        int lowPass = 0;
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            lowPass = this.getLowPass(this.internalObject, rawSpeaker);
        }
        return lowPass;
    }

    public int getMaxLevel(Speaker a_speaker){
        int maxLevel = 0;
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            maxLevel = this.getMaxLevel(this.internalObject, rawSpeaker);
        }
        return maxLevel;
    }

    public int getPhase(Speaker a_speaker){
        int phase = 0;
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            phase = this.getPhase(this.internalObject, rawSpeaker);
        }
        return phase;
    }

    /**
     * Unlike the other enum getters, the native value is used as an index with no lower-bound
     * check, so raw 0 selects the first declared SurroundMode constant and SM_UNKNOWN is returned
     * only when no handle is held.
     */
    public SurroundMode getSurroundMode(Speaker a_speaker){
        SurroundMode mode = SurroundMode.SM_UNKNOWN;
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            int rawMode = this.getSurroundMode(this.internalObject, rawSpeaker);
            mode = SurroundMode.values()[rawMode];
        }
        return mode;
    }

    public boolean isSpeakerEnabled(Speaker a_speaker){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            enabled = this.isSpeakerEnabled(this.internalObject, rawSpeaker);
        }
        return enabled;
    }

    public boolean isTestToneEnabled(Speaker a_speaker){
        boolean enabled = false;
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            enabled = this.isTestToneEnabled(this.internalObject, rawSpeaker);
        }
        return enabled;
    }

    public int setCrossover(Speaker a_speaker, int a_crossover){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            status = this.setCrossover(this.internalObject, rawSpeaker, a_crossover);
        }
        return status;
    }

    public int setDistance(Speaker a_speaker, int a_distance){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            status = this.setDistance(this.internalObject, rawSpeaker, a_distance);
        }
        return status;
    }

    public int setDistanceUnit(DistUnit a_distUnit){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawUnit = a_distUnit.getValue();
            status = this.setDistanceUnit(this.internalObject, rawUnit);
        }
        return status;
    }

    public int setLevel(Speaker a_speaker, int a_level){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            status = this.setLevel(this.internalObject, rawSpeaker, a_level);
        }
        return status;
    }

    public int setLowPass(Speaker a_speaker, int a_freq){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            status = this.setLowPass(this.internalObject, rawSpeaker, a_freq);
        }
        return status;
    }

    public int setPhase(Speaker a_speaker, int a_phase){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            status = this.setPhase(this.internalObject, rawSpeaker, a_phase);
        }
        return status;
    }
    
    /**
     * Both the speaker and the mode go through getValue, so a null in either throws
     * NullPointerException when a handle is present.
     */
    public int setSurroundMode(Speaker a_speaker, SurroundMode a_mode){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            int rawSpeaker = a_speaker.getValue();
            int rawMode = a_mode.getValue();
            status = this.setSurroundMode(this.internalObject, rawSpeaker, rawMode);
        }
        return status;
    }

    /**
     * The observer object goes to native code unconverted. Without a handle, the INVALID_NULL_ARG
     * status value is returned and nothing is registered.
     */
    public int setSurroundSpeakerConfigObserver(com.velrelor.aios.aci.SurroundSpeakerConfigObserver a_observer){
        int status = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0L) {
            status = this.setSurroundSpeakerConfigObserver(this.internalObject, a_observer);
        }
        return status;
    }

    /**
     * Native implementations; each instance method takes the handle first and takes enum arguments
     * as the raw ints from getValue.
     */
    private native void deleteObject(long internalObject);
    private native int enableSpeaker(long a_internalObject, int a_speaker, boolean a_enabled);
    private native int enableTestTone(long a_internalObject, int a_speaker, boolean a_enabled);
    private native int getCapabilityType(long a_internalObject);
    private native int getCrossover(long a_internalObject, int a_speaker);
    private native int getDistance(long a_internalObject, int a_speaker);
    private native int getDistanceUnit(long a_internalObject);
    private native int getLevel(long a_internalObject, int a_speaker);
    private native int getLowPass(long a_internalObject, int a_speaker);
    private native int getMaxLevel(long a_internalObject, int a_speaker);
    private native int getPhase(long a_internalObject, int a_speaker);
    private native int getSurroundMode(long a_internalObject, int a_speaker);
    /**
     * Static, so constructors can call it before the instance exists; its result becomes the
     * stored handle.
     */
    private native static long initializeObject(long r_in_handle, boolean r_in_callerOwnedHandle);
    private native boolean isSpeakerEnabled(long a_internalObject, int a_speaker);
    private native boolean isTestToneEnabled(long a_internalObject, int a_speaker);
    private native int setCrossover(long a_internalObject, int a_speaker, int a_crossover);
    private native int setDistance(long a_internalObject, int a_speaker, int a_distance);
    private native int setDistanceUnit(long a_internalObject, int a_distUnit);
    private native int setLevel(long a_internalObject, int a_speaker, int a_level);
    private native int setLowPass(long a_internalObject, int a_speaker, int a_freq);
    private native int setPhase(long a_internalObject, int a_speaker, int a_phase);
    private native int setSurroundMode(long a_internalObject, int a_speaker, int a_mode);
    private native int setSurroundSpeakerConfigObserver(long a_internalObject, com.velrelor.aios.aci.SurroundSpeakerConfigObserver a_observer);

}
