/*
 * Wraps a native audio configuration handle held as a long and forwards each getter and setter to
 * a private native method that takes the handle first. Every public method checks the handle
 * before calling out, and a zero handle gets a fixed fallback with no native call: 0, false, an
 * empty string, an enum default, null, or the INVALID_NULL_ARG status value. Native enum codes
 * become constants by their position in values(), and enum arguments go to native code as their
 * getValue() integers. discard deletes the native object only for an owning wrapper and then
 * zeroes the handle, after which every call takes the fallback path.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.AudioConfigObserver;
import com.velrelor.aios.aci.Status;

public class CAudioConfigCapability extends CConfigCapability implements AudioConfigCapability {
    private boolean owner;
    private long internalObject;

    public CAudioConfigCapability(long internalObject, boolean owner) {
        // The parent is given false as its second argument, while this class keeps its own owner
        // flag and handle copy; discard and every forwarded call read only that copy.
        super(internalObject, false);
        this.internalObject = internalObject;
        this.owner = owner;
    }

    private static long getInternalObject(long internalObject, boolean owner, boolean useThreads, boolean enableCallbacks) {
        // Without threads the supplied handle is passed through native initialization and the
        // returned handle is kept; with threads it is kept unchanged.
        if (!useThreads) {
            return initializeObject(internalObject, enableCallbacks);
        }

        return internalObject;
    }

    public CAudioConfigCapability(long internalObject, boolean owner, boolean useThreads, boolean enableCallbacks) {
        this(getInternalObject(internalObject, owner, useThreads, enableCallbacks), owner);
    }

    public CAudioConfigCapability(boolean owner, boolean enableCallbacks) {
        // Native initialization starts from a zero handle, and the handle it returns is what this
        // wrapper holds; the no-argument constructor calls this with owner and callbacks both
        // true.
        this(initializeObject(0L, enableCallbacks), owner);
    }

    public CAudioConfigCapability() {
        this(true, true);
    }

    @Override
    public void discard() {
        // Only an owning wrapper with a nonzero handle deletes; zeroing afterwards makes a
        // repeated discard a no-op and sends all later forwarded calls to their fallbacks.
        if (internalObject != 0 && owner) {
            deleteObject(internalObject);
            internalObject = 0;
        }
    }

    @Override
    public void setInternalObject(long internalObject) {
        // Replaces the handle that every forwarded call and discard read; setting 0 sends all
        // calls to their fallbacks.
        this.internalObject = internalObject;
    }

    @Override
    public long getInternalObject() {
        return internalObject;
    }

    private native static long initializeObject(long internalObject, boolean enableCallbacks);
    private native void deleteObject(long internalObject);

    /**
     * AudioConfigCapability forwarded methods
     */
    @Override
    public boolean getBassBoost() {
        // Getters return a neutral value when the handle is zero, false here and 0 for the int
        // getters below, so a detached wrapper reads the same as a real false or zero.
        boolean ret = false;
        if (internalObject != 0) {
            ret = getBassBoost(internalObject);
        }
        return ret;
    }

    @Override
    public int setBassBoost(boolean enable) {
        // Setters report INVALID_NULL_ARG's integer value for a zero handle; otherwise the native
        // status code is returned unchanged.
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setBassBoost(internalObject, enable);
        }
        return ret;
    }

    @Override
    public int getBalance() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getBalance(internalObject);
        }
        return ret;
    }

    @Override
    public int setBalance(int value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setBalance(internalObject, value);
        }
        return ret;
    }

    @Override
    public int getBalanceRange() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getBalanceRange(internalObject);
        }
        return ret;
    }

    @Override
    public int getBalanceSteps() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getBalanceSteps(internalObject);
        }
        return ret;
    }

    @Override
    public int getBass() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getBass(internalObject);
        }
        return ret;
    }

    @Override
    public int setBass(int value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setBass(internalObject, value);
        }
        return ret;
    }

    @Override
    public int getBassSteps() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getBassSteps(internalObject);
        }
        return ret;
    }

    @Override
    public com.velrelor.aios.aci.ConfigDevice.Capabilities getCapabilityType() {
        com.velrelor.aios.aci.ConfigDevice.Capabilities ret = null;
        if (internalObject != 0) {
            // Only a positive native code maps to a constant, taken by position in values(); for
            // example 2 gives the third declared constant, while 0 or a negative code leaves the
            // result null. A code past the last constant raises ArrayIndexOutOfBoundsException.
            int iRet = getCapabilityType(internalObject);
            if (iRet > 0) {
                ret = com.velrelor.aios.aci.ConfigDevice.Capabilities.values()[iRet];
            }
        }
        return ret;
    }

    @Override
    public int getHiPassFilter() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getHiPassFilter(internalObject);
        }
        return ret;
    }

    @Override
    public int setHiPassFilter(int value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setHiPassFilter(internalObject, value);
        }
        return ret;
    }

    @Override
    public Impedance getImpedance() {
        // Unknown is returned only for a zero handle; otherwise the native code is used directly
        // as a position in values() with no range check, so code 0 maps to the first declared
        // constant.
        Impedance ret = Impedance.IMPEDANCE_UNKNOWN;
        if (internalObject != 0) {
            ret = Impedance.values()[getImpedance(internalObject)];
        }
        return ret;
    }

    @Override
    public int setImpedance(Impedance value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            // Native code receives the constant's getValue() integer, not its position; a null
            // value throws NullPointerException here only when the handle is nonzero.
            ret = setImpedance(internalObject, value.getValue());
        }
        return ret;
    }

    @Override
    public int setLowPassFilter(int value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setLowPassFilter(internalObject, value);
        }
        return ret;
    }

    @Override
    public int getLowPassFilter() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getLowPassFilter(internalObject);
        }
        return ret;
    }

    @Override
    public int getMaxBass() {
        // Maxima and step counts pass through from native code unchanged and read 0 when there is
        // no handle.
        int ret = 0;
        if (internalObject != 0) {
            ret = getMaxBass(internalObject);
        }
        return ret;
    }

    @Override
    public int getMaxSubwooferLevel() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getMaxSubwooferLevel(internalObject);
        }
        return ret;
    }

    @Override
    public int getMaxTilt() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getMaxTilt(internalObject);
        }
        return ret;
    }

    @Override
    public int getMaxTreble() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getMaxTreble(internalObject);
        }
        return ret;
    }

    @Override
    public int getNumOfOutputConfigs() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getNumOfOutputConfigs(internalObject);
        }
        return ret;
    }

    @Override
    public int getOutputConfig() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getOutputConfig(internalObject);
        }
        return ret;
    }

    @Override
    public int setOutputConfig(int value) {
        // Like the other setters, a missing handle gives INVALID_NULL_ARG.
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setOutputConfig(internalObject, value);
        }
        return ret;
    }

    @Override
    public String getOutputConfigName(int cfgIndex) {
        String ret = "";
        if (internalObject != 0) {
            // The name comes back from native code as bytes and is converted by
            // StringUtility.byteArrayToString; with no handle the result is an empty string, not
            // null.
            ret = StringUtility.byteArrayToString(getOutputConfigName(internalObject, cfgIndex));
        }
        return ret;
    }

    @Override
    public OutputMode getOutputMode() {
        OutputMode ret = OutputMode.OUTPUT_MODE_UNKNOWN;
        if (internalObject != 0) {
            int oRet = getOutputMode(internalObject);
            // As with the capability type, a code of 0 or below keeps OUTPUT_MODE_UNKNOWN, and a
            // positive code selects the constant at that position.
            if (oRet > 0) {
                ret = OutputMode.values()[oRet];
            }
        }
        return ret;
    }

    @Override
    public int setOutputMode(OutputMode value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setOutputMode(internalObject, value.getValue());
        }
        return ret;
    }

    @Override
    public int getPhase() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getPhase(internalObject);
        }
        return ret;
    }

    @Override
    public int setPhase(int value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setPhase(internalObject, value);
        }
        return ret;
    }

    @Override
    public SoundMode getSoundMode() {
        SoundMode ret = SoundMode.SOUND_MODE_UNKNOWN;
        if (internalObject != 0) {
            // Same rule as the output mode: 0 or below keeps SOUND_MODE_UNKNOWN, and a code of 3,
            // for example, selects the fourth declared constant.
            int sRet = getSoundMode(internalObject);
            if (sRet > 0) {
                ret = SoundMode.values()[sRet];
            }
        }
        return ret;
    }

    @Override
    public int setSoundMode(SoundMode value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setSoundMode(internalObject, value.getValue());
        }
        return ret;
    }

    @Override
    public String getSoundModeName(SoundMode value) {
        String ret = "";
        if (internalObject != 0) {
            // The mode is sent as its getValue() integer and the returned bytes are converted to a
            // String; value must be non-null whenever the handle is nonzero.
            ret = StringUtility.byteArrayToString(getSoundModeName(internalObject, value.getValue()));
        }
        return ret;
    }

    @Override
    public boolean getSourceDirect() {
        boolean ret = false;
        if (internalObject != 0) {
            ret = getSourceDirect(internalObject);
        }
        return ret;
    }

    @Override
    public int setSourceDirect(boolean value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setSourceDirect(internalObject, value);
        }
        return ret;
    }

    @Override
    public SpeakerOption getSpeakerOption() {
        // The zero-handle default here is SPKR_OPTION_A, a real option rather than an unknown
        // marker, so a detached wrapper reports option A.
        SpeakerOption ret = SpeakerOption.SPKR_OPTION_A;
        if (internalObject != 0) {
            ret = SpeakerOption.values()[getSpeakerOption(internalObject)];
        }
        return ret;
    }

    @Override
    public int setSpeakerOption(SpeakerOption value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setSpeakerOption(internalObject, value.getValue());
        }
        return ret;
    }

    @Override
    public int getSubCapabilities() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getSubCapabilities(internalObject);
        }
        return ret;
    }

    @Override
    public int getSubwooferLevel() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getSubwooferLevel(internalObject);
        }
        return ret;
    }

    @Override
    public int setSubwooferLevel(int value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setSubwooferLevel(internalObject, value);
        }
        return ret;
    }

    @Override
    public int getTilt() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getTilt(internalObject);
        }
        return ret;
    }

    @Override
    public int setTilt(int value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setTilt(internalObject, value);
        }
        return ret;
    }

    @Override
    public int getTiltSteps() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getTiltSteps(internalObject);
        }
        return ret;
    }

    @Override
    public ToneControlOption getToneControlOption() {
        ToneControlOption ret = ToneControlOption.TONE_CONTROL_OPTION_UNKNOWN;
        if (internalObject != 0) {
            // The native code is indexed into values() directly, so code 0 gives the first
            // declared constant; the unknown default applies only when the handle is zero.
            ret = ToneControlOption.values()[getToneControlOption(internalObject)];
        }
        return ret;
    }

    @Override
    public int setToneControlOption(ToneControlOption value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setToneControlOption(internalObject, value.getValue());
        }
        return ret;
    }

    @Override
    public int getTreble() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getTreble(internalObject);
        }
        return ret;
    }

    @Override
    public int setTreble(int value) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setTreble(internalObject, value);
        }
        return ret;
    }

    @Override
    public int getTrebleSteps() {
        int ret = 0;
        if (internalObject != 0) {
            ret = getTrebleSteps(internalObject);
        }
        return ret;
    }

    @Override
    public boolean isAmplifierBridged() {
        boolean ret = false;
        if (internalObject != 0) {
            ret = isAmplifierBridged(internalObject);
        }
        return ret;
    }

    @Override
    public boolean isSubwooferEnabled() {
        boolean ret = false;
        if (internalObject != 0) {
            ret = isSubwooferEnabled(internalObject);
        }
        return ret;
    }

    @Override
    public int enableSubwoofer(boolean ampPower) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            // The boolean goes straight through as the native enable flag, and the native status
            // code is returned.
            ret = enableSubwoofer(internalObject, ampPower);
        }
        return ret;
    }

    @Override
    public boolean isSoundModeAvailable(SoundMode toneOption) {
        boolean ret = false;
        if (internalObject != 0) {
            // Availability checks return false for a zero handle, the same answer as an
            // unavailable mode; the queried mode goes out as its getValue() integer.
            ret = isSoundModeAvailable(internalObject, toneOption.getValue());
        }
        return ret;
    }

    @Override
    public boolean isSpeakerOptionAvailable(SpeakerOption option) {
        boolean ret = false;
        if (internalObject != 0) {
            ret = isSpeakerOptionAvailable(internalObject, option.getValue());
        }
        return ret;
    }

    @Override
    public int setAmpPower(boolean ampPower) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = setAmpPower(internalObject, ampPower);
        }
        return ret;
    }

    @Override
    public int setAudioConfigObserver(AudioConfigObserver audioObserver) {
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            // The observer reference goes to native code as is, and the native status is returned;
            // with no handle nothing is registered and INVALID_NULL_ARG's value comes back.
            ret = setAudioConfigObserver(internalObject, audioObserver);
        }
        return ret;
    }

    public int getDisplayRangeDecimalPlaces(ControlType ctrlType) {
        // With no handle this returns INVALID_NULL_ARG's integer value in place of a decimal place
        // count, so the result is a count only when the handle is nonzero.
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = getDisplayRangeDecimalPlaces(internalObject, ctrlType.getValue());
        }
        return ret;
    }

    @Override
    public float getDisplayRangeMax(ControlType ctrlType) {
        // Display range and value queries pass the control type as its getValue() integer and
        // return 0.0f when the handle is zero.
        float ret = 0;
        if (internalObject != 0) {
            ret = getDisplayRangeMax(internalObject, ctrlType.getValue());
        }
        return ret;
    }

    @Override
    public float getDisplayRangeMin(ControlType ctrlType) {
        float ret = 0;
        if (internalObject != 0) {
            ret = getDisplayRangeMin(internalObject, ctrlType.getValue());
        }
        return ret;
    }

    @Override
    public float getDisplayValue(ControlType ctrlType) {
        float ret = 0;
        if (internalObject != 0) {
            ret = getDisplayValue(internalObject, ctrlType.getValue());
        }
        return ret;
    }

    public int getDisplayValueDecimalPlaces(ControlType ctrlType) {
        // Same fallback as getDisplayRangeDecimalPlaces: the status value for a zero handle, the
        // native count otherwise.
        int ret = Status.Result.INVALID_NULL_ARG.getValue();
        if (internalObject != 0) {
            ret = getDisplayValueDecimalPlaces(internalObject, ctrlType.getValue());
        }
        return ret;
    }

    /**
     * AudioConfigCapability native methods
     */
    private native boolean getBassBoost(long internalObject);
    /**
     * Each native counterpart takes the raw handle first; the public wrappers above call them only
     * after checking that it is nonzero, and enum-valued ones exchange plain integers.
     */
    private native int setBassBoost(long internalObject, boolean enable);
    private native int getBalance(long internalObject);
    private native int setBalance(long internalObject, int value);
    private native int getBalanceRange(long internalObject);
    private native int getBalanceSteps(long internalObject);
    private native int getBass(long internalObject);
    private native int setBass(long internalObject, int value);
    private native int getBassSteps(long internalObject);
    private native int getCapabilityType(long internalObject);
    private native int getHiPassFilter(long internalObject);
    private native int setHiPassFilter(long internalObject, int value);
    private native int getImpedance(long internalObject);
    private native int setImpedance(long internalObject, int value);
    private native int setLowPassFilter(long internalObject, int value);
    private native int getLowPassFilter(long internalObject);
    private native int getMaxBass(long internalObject);
    private native int getMaxSubwooferLevel(long internalObject);
    private native int getMaxTilt(long internalObject);
    private native int getMaxTreble(long internalObject);
    private native int getNumOfOutputConfigs(long internalObject);
    private native int getOutputConfig(long internalObject);
    private native int setOutputConfig(long internalObject, int value);
    /**
     * Name queries return raw bytes, which the public wrappers convert to String.
     */
    private native byte[] getOutputConfigName(long internalObject, int cfgIndex);
    private native int getOutputMode(long internalObject);
    private native int setOutputMode(long internalObject, int value);
    private native int getPhase(long internalObject);
    private native int setPhase(long internalObject, int value);
    private native int getSoundMode(long internalObject);
    private native int setSoundMode(long internalObject, int value);
    private native byte[] getSoundModeName(long internalObject, int value);
    private native boolean getSourceDirect(long internalObject);
    private native int setSourceDirect(long internalObject, boolean value);
    private native int getSpeakerOption(long internalObject);
    private native int setSpeakerOption(long internalObject, int value);
    private native int getSubCapabilities(long internalObject);
    private native int getSubwooferLevel(long internalObject);
    private native int setSubwooferLevel(long internalObject, int value);
    private native int getTilt(long internalObject);
    private native int setTilt(long internalObject, int value);
    private native int getTiltSteps(long internalObject);
    private native int getToneControlOption(long internalObject);
    private native int setToneControlOption(long internalObject, int value);
    private native int getTreble(long internalObject);
    private native int setTreble(long internalObject, int value);
    private native int getTrebleSteps(long internalObject);
    private native boolean isAmplifierBridged(long internalObject);
    private native boolean isSubwooferEnabled(long internalObject);
    private native int enableSubwoofer(long internalObject, boolean enable);
    private native boolean isSoundModeAvailable(long internalObject, int value);
    private native boolean isSpeakerOptionAvailable(long internalObject, int value);
    private native int setAmpPower(long internalObject, boolean enable);
    private native int setAudioConfigObserver(long internalObject, AudioConfigObserver audioObserver);
    private native int getDisplayRangeDecimalPlaces(long internalObject, int ctrlType);
    private native float getDisplayRangeMax(long internalObject, int ctrlType);
    private native float getDisplayRangeMin(long internalObject, int ctrlType);
    private native float getDisplayValue(long internalObject, int ctrlType);
    private native int getDisplayValueDecimalPlaces(long internalObject, int ctrlType);
}
