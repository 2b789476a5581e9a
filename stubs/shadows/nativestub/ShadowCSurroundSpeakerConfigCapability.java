/*
 * Stand-in for the speaker side of the AV receiver and soundbar objects of the native library aioscontrol (see
 * Players): per speaker (SurroundSpeakerConfigCapability.Speaker code n) whether it is enabled, its crossover,
 * level, distance, low pass, phase, surround mode and test tone, kept in the player's settings as
 * "speaker<n>.<value>" (the settings file may give starting values, and "speakerMaxLevel" the level range; a level
 * not given starts in the middle of the range), and the distance unit; each change is kept as told. A left speaker
 * (front, rear) stands for its pair: turned on or off, its right one goes with it.
 */
package nativestub;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability.Speaker;
import com.velrelor.aios.aci.SurroundSpeakerConfigObserver;
import com.velrelor.bridge.CSurroundSpeakerConfigCapability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CSurroundSpeakerConfigCapability.class, isInAndroidSdk = false)
public class ShadowCSurroundSpeakerConfigCapability {

    /** Handle kind of a player's speaker capability (see Players.DEVICE...). */
    static final int KIND = Players.SURROUND_SPEAKER;

    private static int get(long object, String key) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? 0 : p.setting(key);
    }

    private static int set(long object, String key, int value) {
        Players.Player p = Players.of(object, KIND);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put(key, value);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected static long initializeObject(long internalObject, boolean callerOwnedHandle) {
        return internalObject;
    }

    @Implementation
    protected int setSurroundSpeakerConfigObserver(long object, SurroundSpeakerConfigObserver observer) {
        return Players.of(object, KIND) == null ? ShadowCMediaPlayer.INVALID_NULL_ARG : ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected boolean isSpeakerEnabled(long object, int speaker) {
        return get(object, "speaker" + speaker + ".enabled") != 0;
    }

    @Implementation
    protected int enableSpeaker(long object, int speaker, boolean enabled) {
        if (speaker == Speaker.SPKR_FRONT_LEFT.getValue() || speaker == Speaker.SPKR_REAR_LEFT.getValue()) set(object, "speaker" + (speaker + 1) + ".enabled", enabled ? 1 : 0);
        return set(object, "speaker" + speaker + ".enabled", enabled ? 1 : 0);
    }

    @Implementation
    protected boolean isTestToneEnabled(long object, int speaker) {
        return get(object, "speaker" + speaker + ".testTone") != 0;
    }

    @Implementation
    protected int enableTestTone(long object, int speaker, boolean enabled) {
        return set(object, "speaker" + speaker + ".testTone", enabled ? 1 : 0);
    }

    @Implementation
    protected int getCrossover(long object, int speaker) {
        return get(object, "speaker" + speaker + ".crossover");
    }

    @Implementation
    protected int setCrossover(long object, int speaker, int crossover) {
        return set(object, "speaker" + speaker + ".crossover", crossover);
    }

    @Implementation
    protected int getLevel(long object, int speaker) {
        Players.Player p = Players.of(object, KIND);
        return p == null || p.settings.containsKey("speaker" + speaker + ".level") ? get(object, "speaker" + speaker + ".level") : p.setting("speakerMaxLevel") / 2;
    }

    @Implementation
    protected int setLevel(long object, int speaker, int level) {
        return set(object, "speaker" + speaker + ".level", level);
    }

    @Implementation
    protected int getMaxLevel(long object, int speaker) {
        return get(object, "speakerMaxLevel");
    }

    @Implementation
    protected int getDistance(long object, int speaker) {
        return get(object, "speaker" + speaker + ".distance");
    }

    @Implementation
    protected int setDistance(long object, int speaker, int distance) {
        return set(object, "speaker" + speaker + ".distance", distance);
    }

    @Implementation
    protected int getDistanceUnit(long object) {
        return get(object, "distanceUnit");
    }

    @Implementation
    protected int setDistanceUnit(long object, int unit) {
        return set(object, "distanceUnit", unit);
    }

    @Implementation
    protected int getLowPass(long object, int speaker) {
        return get(object, "speaker" + speaker + ".lowPass");
    }

    @Implementation
    protected int setLowPass(long object, int speaker, int frequency) {
        return set(object, "speaker" + speaker + ".lowPass", frequency);
    }

    @Implementation
    protected int getPhase(long object, int speaker) {
        return get(object, "speaker" + speaker + ".phase");
    }

    @Implementation
    protected int setPhase(long object, int speaker, int phase) {
        return set(object, "speaker" + speaker + ".phase", phase);
    }

    @Implementation
    protected int getSurroundMode(long object, int speaker) {
        return get(object, "speaker" + speaker + ".surroundMode");
    }

    @Implementation
    protected int setSurroundMode(long object, int speaker, int mode) {
        return set(object, "speaker" + speaker + ".surroundMode", mode);
    }
}
