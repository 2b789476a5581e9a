/*
 * Stand-in for the audio side of the device objects of the native library aioscontrol (see Players): which audio
 * features a player has (the settings file's "audioCapabilities", AudioConfigCapability.AudioCapabilities bits) and
 * the switches and levels the app sets (source direct, bass boost, a subwoofer's low-pass filter), kept in the
 * player's settings.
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

    @Implementation
    protected int getLowPassFilter(long object) {
        return get(object, "lowPass");
    }

    @Implementation
    protected int setLowPassFilter(long object, int value) {
        Players.Player p = Players.of(object, KIND);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put("lowPass", value);
        return ShadowCMediaPlayer.OK;
    }
}
