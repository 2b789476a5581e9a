/*
 * Stand-in for the audio side of the device objects of the native library aioscontrol (see Players): which audio
 * features a player has (the settings file's "audioCapabilities", AudioConfigCapability.AudioCapabilities bits) and
 * the switches and values the app sets (source direct, bass boost, subwoofer output, low- and high-pass filter
 * frequencies, also a subwoofer's) and the sound mode, kept in the player's settings (the sound
 * modes it offers, with their names, are the settings file's "soundModes"); likewise the tone control
 * option and the bass, treble and tilt levels (settings "toneControl", "bass", "treble", "tilt"; their step counts
 * "bassSteps", "trebleSteps", "tiltSteps"; the range shown for them "bassDisplayMin", "bassDisplayMax", ...) and the
 * output configuration (setting "outputConfig", 1-based, among the settings file's "outputConfigs" names); a subwoofer's level ("subwooferLevel", up to "maxSubwooferLevel"); treble
 * and bass ranges, balance, output mode, impedance and the speaker option (A, B, A+B) among those the device offers
 * (settings, see the members).
 */
package nativestub;

import com.velrelor.bridge.CAudioConfigCapability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CAudioConfigCapability.class, isInAndroidSdk = false)
public class ShadowCAudioConfigCapability {

    /** Handle kind of a player's audio capability (see Players.DEVICE...). */
    static final int KIND = Players.AUDIO_CONFIG;

    private static int get(long object, String key) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? 0 : p.setting(key);
    }

    private static int set(long object, String key, boolean value) {
        Players.Player p = Players.of(object, KIND);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put(key, value ? 1 : 0);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected static long initializeObject(long internalObject, boolean enableCallbacks) {
        return internalObject;
    }

    @Implementation
    protected int getSubCapabilities(long object) {
        return get(object, "audioCapabilities");
    }

    @Implementation
    protected boolean getSourceDirect(long object) {
        return get(object, "sourceDirect") != 0;
    }

    @Implementation
    protected int setSourceDirect(long object, boolean value) {
        return set(object, "sourceDirect", value);
    }

    @Implementation
    protected boolean getBassBoost(long object) {
        return get(object, "bassBoost") != 0;
    }

    @Implementation
    protected int setBassBoost(long object, boolean enable) {
        return set(object, "bassBoost", enable);
    }

    /** Treble and bass ranges (settings "maxTreble", "maxBass"); balance ("balance", 0 to "balanceRange", in "balanceSteps"). */
    @Implementation
    protected int getMaxTreble(long object) {
        return get(object, "maxTreble");
    }

    @Implementation
    protected int getMaxBass(long object) {
        return get(object, "maxBass");
    }

    @Implementation
    protected int getBalance(long object) {
        return get(object, "balance");
    }

    @Implementation
    protected int setBalance(long object, int value) {
        if (value < 0 || value > get(object, "balanceRange")) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        return set(object, "balance", value);
    }

    @Implementation
    protected int getBalanceRange(long object) {
        return get(object, "balanceRange");
    }

    @Implementation
    protected int getBalanceSteps(long object) {
        return get(object, "balanceSteps");
    }

    /** Output mode, impedance, speaker option: AudioConfigCapability code values (settings "outputMode", "impedance", "speakerOption"). */
    @Implementation
    protected int getOutputMode(long object) {
        return get(object, "outputMode");
    }

    @Implementation
    protected int setOutputMode(long object, int value) {
        return set(object, "outputMode", value);
    }

    @Implementation
    protected int getImpedance(long object) {
        return get(object, "impedance");
    }

    @Implementation
    protected int setImpedance(long object, int value) {
        return set(object, "impedance", value);
    }

    @Implementation
    protected int getSpeakerOption(long object) {
        return get(object, "speakerOption");
    }

    /** The speaker options the device offers: setting "speakerOptions", bit 1 << SpeakerOption code each. */
    @Implementation
    protected boolean isSpeakerOptionAvailable(long object, int value) {
        return (get(object, "speakerOptions") & (1 << value)) != 0;
    }

    @Implementation
    protected int setSpeakerOption(long object, int value) {
        if (!isSpeakerOptionAvailable(object, value)) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        return set(object, "speakerOption", value);
    }

    private static int set(long object, String key, int value) {
        Players.Player p = Players.of(object, KIND);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put(key, value);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getToneControlOption(long object) {
        return get(object, "toneControl");
    }

    @Implementation
    protected int setToneControlOption(long object, int value) {
        return set(object, "toneControl", value);
    }

    @Implementation
    protected int getBass(long object) {
        return get(object, "bass");
    }

    @Implementation
    protected int setBass(long object, int value) {
        return set(object, "bass", value);
    }

    @Implementation
    protected int getBassSteps(long object) {
        return get(object, "bassSteps");
    }

    @Implementation
    protected int getTreble(long object) {
        return get(object, "treble");
    }

    @Implementation
    protected int setTreble(long object, int value) {
        return set(object, "treble", value);
    }

    @Implementation
    protected int getTrebleSteps(long object) {
        return get(object, "trebleSteps");
    }

    @Implementation
    protected int getTilt(long object) {
        return get(object, "tilt");
    }

    @Implementation
    protected int setTilt(long object, int value) {
        return set(object, "tilt", value);
    }

    @Implementation
    protected int getTiltSteps(long object) {
        return get(object, "tiltSteps");
    }

    /** Tone controls by AudioConfigCapability.ControlType value. */
    private static final String[] CONTROLS = {"treble", "bass", "tilt"};

    /** A tone control's display range (settings "<control>DisplayMin", "<control>DisplayMax"); its level's place there. */
    @Implementation
    protected float getDisplayRangeMin(long object, int ctrlType) {
        return get(object, CONTROLS[ctrlType] + "DisplayMin");
    }

    @Implementation
    protected float getDisplayRangeMax(long object, int ctrlType) {
        return get(object, CONTROLS[ctrlType] + "DisplayMax");
    }

    @Implementation
    protected float getDisplayValue(long object, int ctrlType) {
        String control = CONTROLS[ctrlType];
        float min = get(object, control + "DisplayMin");
        int steps = get(object, control + "Steps");
        return steps == 0 ? min : min + get(object, control) * (get(object, control + "DisplayMax") - min) / steps;
    }

    @Implementation
    protected int getNumOfOutputConfigs(long object) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? 0 : p.outputConfigs.size();
    }

    @Implementation
    protected int getOutputConfig(long object) {
        return get(object, "outputConfig");
    }

    @Implementation
    protected int setOutputConfig(long object, int value) {
        Players.Player p = Players.of(object, KIND);
        if (p == null || value < 1 || value > p.outputConfigs.size()) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        return set(object, "outputConfig", value);
    }

    @Implementation
    protected byte[] getOutputConfigName(long object, int cfgIndex) {
        Players.Player p = Players.of(object, KIND);
        return p == null || cfgIndex < 1 || cfgIndex > p.outputConfigs.size() ? null : Players.bytes(p.outputConfigs.get(cfgIndex - 1));
    }
    @Implementation
    protected boolean isSoundModeAvailable(long object, int value) {
        Players.Player p = Players.of(object, KIND);
        return p != null && p.soundModes.containsKey(value);
    }

    @Implementation
    protected byte[] getSoundModeName(long object, int value) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? null : Players.bytes(p.soundModes.get(value));
    }

    @Implementation
    protected int getSoundMode(long object) {
        return get(object, "audioSoundMode");
    }

    @Implementation
    protected int setSoundMode(long object, int value) {
        Players.Player p = Players.of(object, KIND);
        if (p == null || !p.soundModes.containsKey(value)) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put("audioSoundMode", value);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected boolean isSubwooferEnabled(long object) {
        return get(object, "subwoofer") != 0;
    }

    @Implementation
    protected int enableSubwoofer(long object, boolean enable) {
        return set(object, "subwoofer", enable);
    }

    @Implementation
    protected int getLowPassFilter(long object) {
        return get(object, "lowPassFilter");
    }

    @Implementation
    protected int setLowPassFilter(long object, int value) {
        return set(object, "lowPassFilter", value);
    }

    @Implementation
    protected int getHiPassFilter(long object) {
        return get(object, "hiPassFilter");
    }

    @Implementation
    protected int setHiPassFilter(long object, int value) {
        return set(object, "hiPassFilter", value);
    }

    /** Subwoofer level (setting "subwooferLevel", 0 to the settings file's "maxSubwooferLevel"). */
    @Implementation
    protected int getSubwooferLevel(long object) {
        return get(object, "subwooferLevel");
    }

    @Implementation
    protected int getMaxSubwooferLevel(long object) {
        return get(object, "maxSubwooferLevel");
    }

    @Implementation
    protected int setSubwooferLevel(long object, int value) {
        if (value < 0 || value > get(object, "maxSubwooferLevel")) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        return set(object, "subwooferLevel", value);
    }
}
