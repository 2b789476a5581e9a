/*
 * Stand-in for the tuner side of the hi-fi device objects of the native library aioscontrol (see Players): the
 * bands the settings file gives a player ("tunerBands", TunerConfigCapability.TunerBand names), its preset names
 * ("presets", preset 1 first), and the band, search mode and preset the app sets (settings tunerBand,
 * tunerSearchMode, tunerPreset), each change told to the app's observer. The station tuned is the last preset
 * tuned to; storing a preset keeps that station under the number (which becomes the current preset), clearing one
 * empties it (and the tuner is then on no preset, 0, if it was the current one).
 */
package nativestub;

import com.velrelor.aios.aci.TunerConfigCapability;
import com.velrelor.aios.aci.TunerConfigObserver;
import com.velrelor.bridge.CTunerConfigCapability;
import com.velrelor.bridge.CTunerConfigObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CTunerConfigCapability.class, isInAndroidSdk = false)
public class ShadowCTunerConfigCapability {

    /** Handle kind of a player's tuner capability (see Players.DEVICE...). */
    static final int KIND = Players.TUNER;
    /** Presets stored or cleared by the app: handle to preset number to name ("" when cleared). */
    private static final Map<Long, Map<Integer, String>> stored = new HashMap<>();
    private static final Map<Long, TunerConfigObserver> observers = new HashMap<>();
    /** The station tuned: handle to the name of the preset last tuned to. */
    private static final Map<Long, String> tuned = new HashMap<>();

    private static Players.Player tuner(long object) {
        return Players.of(object, KIND);
    }

    private static String preset(long object, int number) {
        Players.Player p = tuner(object);
        Map<Integer, String> kept = stored.get(object);
        if (p == null || number < 1) return null;
        if (kept != null && kept.containsKey(number)) return kept.get(number).isEmpty() ? null : kept.get(number);
        return number <= p.names("presets").size() ? p.names("presets").get(number - 1) : null;
    }

    @Implementation
    protected static long initializeObject(long internalObject, boolean initCallbacks) {
        return internalObject;
    }

    @Implementation
    protected int setTunerConfigObserver(long object, TunerConfigObserver observer) {
        if (tuner(object) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        observers.put(object, observer);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getTunerBand(long object) {
        Players.Player p = tuner(object);
        return p == null ? 0 : p.setting("tunerBand");
    }

    @Implementation
    protected boolean isTunerBandSupported(long object, int band) {
        Players.Player p = tuner(object);
        for (TunerConfigCapability.TunerBand b : TunerConfigCapability.TunerBand.values()) {
            if (p != null && b.getValue() == band && p.names("tunerBands").contains(b.name())) return true;
        }
        return false;
    }

    @Implementation
    protected int setTunerBand(long object, int band) {
        Players.Player p = tuner(object);
        if (p == null || !isTunerBandSupported(object, band)) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put("tunerBand", band);
        if (observers.get(object) != null) CTunerConfigObserverHandler.tunerBandChanged(observers.get(object), band);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getSearchMode(long object) {
        Players.Player p = tuner(object);
        return p == null ? 0 : p.setting("tunerSearchMode");
    }

    @Implementation
    protected int setSearchMode(long object, int mode) {
        Players.Player p = tuner(object);
        if (p == null || mode < 1 || mode >= TunerConfigCapability.SearchMode.values().length) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put("tunerSearchMode", mode);
        if (observers.get(object) != null) CTunerConfigObserverHandler.searchModeChanged(observers.get(object), mode);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getCurrentPreset(long object) {
        Players.Player p = tuner(object);
        return p == null ? 0 : p.setting("tunerPreset");
    }

    @Implementation
    protected byte[] getPresetName(long object, int number) {
        return Players.bytes(preset(object, number));
    }

    /** Tunes to a stored preset. */
    @Implementation
    protected int setPreset(long object, int number) {
        Players.Player p = tuner(object);
        if (p == null || preset(object, number) == null) return ShadowCMediaPlayer.NOT_FOUND;
        tuned.put(object, preset(object, number));
        return setCurrent(object, number);
    }

    private static int setCurrent(long object, int number) {
        tuner(object).settings.put("tunerPreset", number);
        if (observers.get(object) != null) CTunerConfigObserverHandler.presetChanged(observers.get(object), number);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int storePreset(long object, int number) {
        String station = tuned.containsKey(object) ? tuned.get(object) : preset(object, getCurrentPreset(object));
        if (station == null || number < 1) return ShadowCMediaPlayer.NOT_FOUND;
        tuned.put(object, station);
        stored.computeIfAbsent(object, k -> new HashMap<>()).put(number, station);
        return setCurrent(object, number);
    }

    @Implementation
    protected int clearPreset(long object, int number) {
        if (preset(object, number) == null) return ShadowCMediaPlayer.NOT_FOUND;
        if (!tuned.containsKey(object)) tuned.put(object, preset(object, getCurrentPreset(object)));
        stored.computeIfAbsent(object, k -> new HashMap<>()).put(number, "");
        return setCurrent(object, number == getCurrentPreset(object) ? 0 : getCurrentPreset(object));
    }
}
