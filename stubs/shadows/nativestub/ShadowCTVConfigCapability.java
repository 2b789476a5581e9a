/*
 * Stand-in for the TV side of the device objects of the native library aioscontrol (see Players): which TV features
 * a player has (the settings file's "tvCapabilities", TVConfigCapability.AudioCapabilities bits), the TV inputs it
 * has ("tvInputs", a bit 1 << code per TVConfigCapability.TVInput) and the values the app sets (TV input, night
 * mode, dialogue enhance, bilingual mode, audio delay, auto play, DTS dialogue level), kept in the player's settings
 * and reported to the observer the app set; it names its TV inputs as the settings file's "tvInputNames" do. Whether a TV answers on the input it is set to ("tvConnected") and has
 * HDMI-CEC ("cec") are settings too; a TV connected on a newly set input is reported only when one answers there, and
 * a test says when a TV's cable goes into the device (plugTv), after which the TV answers when the app asks. TV audio
 * control over CEC is not reported. Learning a remote key waits for a key
 * pressed on a remote pointed at the device: a test says which key the device receives (receiveIrKey, the user's
 * press on the TV remote); the device records the key it waits for and reports it to the observer the app set.
 */
package nativestub;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrelor.aios.aci.TVConfigObserver;
import com.velrelor.bridge.CTVConfigCapability;
import com.velrelor.bridge.CTVConfigObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CTVConfigCapability.class, isInAndroidSdk = false)
public class ShadowCTVConfigCapability {

    /** Handle kind of a player's TV capability (see Players.DEVICE...). */
    static final int KIND = Players.TV_CONFIG;
    /** The observer the app set for each handle. */
    private static final Map<Long, TVConfigObserver> observers = new HashMap<>();

    private static int get(long object, String key) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? 0 : p.setting(key);
    }

    private static boolean has(long object, TVConfigCapability.AudioCapabilities cap) {
        return (get(object, "tvCapabilities") & cap.getValue()) != 0;
    }

    private static int set(long object, String key, int value) {
        Players.Player p = Players.of(object, KIND);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put(key, value);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected static long initializeObject(long internalObject, boolean callerOwned) {
        return internalObject;
    }

    @Implementation
    protected int setTVConfigObserver(long object, TVConfigObserver observer) {
        if (Players.of(object, KIND) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        observers.put(object, observer);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getSubCapabilities(long object) {
        return get(object, "tvCapabilities");
    }

    @Implementation
    protected boolean isTVInputSupported(long object, int input, boolean zone) {
        return (get(object, "tvInputs") & (1 << input)) != 0;
    }

    @Implementation
    protected int getTVInput(long object) {
        return get(object, "tvInput");
    }

    @Implementation
    protected byte[] getTVInputName(long object, int input, boolean zone) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? null : Players.bytes(p.tvInputNames.get(input));
    }

    @Implementation
    protected int setTVInput(long object, int input) {
        if (!isTVInputSupported(object, input, true) && input != TVConfigCapability.TVInput.TV_NONE.getValue()) {
            return ShadowCMediaPlayer.INVALID_NULL_ARG;
        }
        int result = set(object, "tvInput", input);
        TVConfigObserver o = observers.get(object);
        if (o != null && get(object, "tvConnected") != 0) CTVConfigObserverHandler.tvConnected(o, input, 0);
        return result;
    }

    @Implementation
    protected boolean isTVNightModeEnabled(long object) {
        return has(object, TVConfigCapability.AudioCapabilities.CAP_TV_NIGHT_MODE);
    }

    @Implementation
    protected boolean getTVNightMode(long object) {
        return get(object, "nightMode") != 0;
    }

    @Implementation
    protected int setTVNightMode(long object, boolean enabled) {
        int result = set(object, "nightMode", enabled ? 1 : 0);
        TVConfigObserver o = observers.get(object);
        if (o != null) CTVConfigObserverHandler.tvNightModeChanged(o, enabled, isTVNightModeEnabled(object));
        return result;
    }

    @Implementation
    protected boolean isDialogueEnhanceEnabled(long object) {
        return has(object, TVConfigCapability.AudioCapabilities.CAP_TV_DIALOG_ENHANCE);
    }

    @Implementation
    protected int getDialogueEnhance(long object) {
        return get(object, "dialogueEnhance");
    }

    @Implementation
    protected int setDialogueEnhance(long object, int level) {
        int result = set(object, "dialogueEnhance", level);
        TVConfigObserver o = observers.get(object);
        if (o != null) CTVConfigObserverHandler.dialogueEnhanceChanged(o, level, isDialogueEnhanceEnabled(object));
        return result;
    }

    @Implementation
    protected int getTVBilingualMode(long object) {
        return get(object, "bilingualMode");
    }

    @Implementation
    protected int setTVBilingualMode(long object, int mode) {
        int result = set(object, "bilingualMode", mode);
        TVConfigObserver o = observers.get(object);
        if (o != null) CTVConfigObserverHandler.tvBilingualModeChanged(o, mode);
        return result;
    }

    @Implementation
    protected int getAudioDelay(long object) {
        return get(object, "audioDelay");
    }

    @Implementation
    protected int setAudioDelay(long object, int time) {
        return set(object, "audioDelay", time);
    }

    @Implementation
    protected boolean getAutoPlayMode(long object) {
        return get(object, "autoPlay") != 0;
    }

    @Implementation
    protected int setAutoPlayMode(long object, boolean enabled) {
        return set(object, "autoPlay", enabled ? 1 : 0);
    }

    @Implementation
    protected boolean isDtsDialogControlEnabled(long object) {
        return has(object, TVConfigCapability.AudioCapabilities.CAP_TV_DTS_DIALOG_CONTROL);
    }

    @Implementation
    protected int getDtsDialogControlMaxLevel(long object) {
        return get(object, "dtsDialogMaxLevel");
    }

    @Implementation
    protected int getDtsDialogControlLevel(long object) {
        return get(object, "dtsDialogLevel");
    }

    @Implementation
    protected int setDtsDialogControlLevel(long object, int level) {
        return set(object, "dtsDialogLevel", level);
    }

    /** Whether a TV answers on the TV input: the settings file's "tvConnected" for the input the player is set to. */
    @Implementation
    protected boolean getTVConnectionStatus(long object, int input, boolean zone) {
        return input == get(object, "tvInput") && get(object, "tvConnected") != 0;
    }

    @Implementation
    protected boolean getArcConnectionStatus(long object, boolean arcPort) {
        return get(object, "tvInput") == TVConfigCapability.TVInput.TV_HDMI_ARC.getValue() && get(object, "tvConnected") != 0;
    }

    @Implementation
    protected boolean getCecStatus(long object) {
        return get(object, "cec") != 0;
    }

    @Implementation
    protected boolean isIRKeySupported(long object, int key) {
        return has(object, TVConfigCapability.AudioCapabilities.CAP_TV_IR_CONTROL);
    }

    /** The key the player now waits for; nothing presses one here. */
    @Implementation
    protected int setExpectedIRKey(long object, int key) {
        return isIRKeySupported(object, key) ? set(object, "expectedIrKey", key) : ShadowCMediaPlayer.INVALID_NULL_ARG;
    }

    @Implementation
    protected int cancelExpectedIRKey(long object, int key) {
        return set(object, "expectedIrKey", 0);
    }

    @Implementation
    protected boolean getIRKeyRecordedStatus(long object, int key) {
        return get(object, "irRecorded." + key) != 0;
    }

    @Implementation
    protected int clearIRKeyRecordedStatus(long object, int key) {
        return set(object, "irRecorded." + key, 0);
    }

    /** The cable from a TV goes into the device with the given id: a TV answers on the input it is set to from now on. */
    public static void plugTv(int deviceId) {
        for (Players.Player p : Players.players) {
            if (p.id == deviceId) p.settings.put("tvConnected", 1);
        }
    }

    /**
     * The device with the given id receives the key from a remote pointed at it (the user presses it on the TV
     * remote). If the device waits for that key, it records it, waits no more and reports it as recorded.
     */
    public static void receiveIrKey(int deviceId, TVConfigCapability.IRKey key) {
        for (Players.Player p : Players.players) {
            if (p.id != deviceId || key.getValue() == 0 || p.setting("expectedIrKey") != key.getValue()) continue;
            p.settings.put("expectedIrKey", 0);
            p.settings.put("irRecorded." + key.getValue(), 1);
            TVConfigObserver o = observers.get(p.handle(KIND));
            if (o != null) CTVConfigObserverHandler.irKeyRecorded(o, key.getValue(), ShadowCMediaPlayer.OK);
        }
    }
}
