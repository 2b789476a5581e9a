/*
 * Stand-in for the tuner side of the hi-fi device objects of the native library aioscontrol (see Players): the
 * bands the settings file gives a player ("tunerBands", TunerConfigCapability.TunerBand names), its preset names
 * ("presets", preset 1 first), and the band, search mode and preset the app sets (settings tunerBand,
 * tunerSearchMode, tunerPreset), each change told to the app's observer. The station tuned is the last preset
 * tuned to; storing a preset keeps that station under the number (which becomes the current preset), clearing one
 * empties it (and the tuner is then on no preset, 0, if it was the current one). A manual step moves the station one
 * step of its band and a scan to the next station on the air in its band ("tunerRanges", "tunerStations"); a band
 * change tunes to the band's first station; the tuner's stream is titled after the station (its artist, while on a
 * preset, is the preset's label and the station, e.g. "P2 FM 101.10"), and the player playing it hears of each new
 * station. An empty preset goes by its label, P and its number.
 */
package nativestub;

import com.velrelor.aios.aci.TunerConfigCapability;
import com.velrelor.aios.aci.TunerConfigObserver;
import com.velrelor.bridge.CTunerConfigCapability;
import com.velrelor.bridge.CTunerConfigObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.velrelor.bridge.CPlaybackObserverHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
        String name = TunerConfigCapability.TunerBand.values()[band].name().substring("BAND_".length());
        List<BigDecimal> stations = stations(p, name);
        BigDecimal[] range = range(p, name);
        if (!stations.isEmpty() || range != null) tune(p, name + " " + (stations.isEmpty() ? range[0] : stations.get(0)).toPlainString());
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
        return Players.bytes(preset(object, number) != null || tuner(object) == null ? preset(object, number) : "P" + number);
    }

    /** The preset the player's tuner is on, as its stream names it (label and station, e.g. "P2 FM 101.10"), or null. */
    static String onPreset(Players.Player p) {
        int number = p.setting("tunerPreset");
        return number == 0 || station(p) == null ? null : "P" + number + " " + station(p);
    }

    /** Tunes to a stored preset. */
    @Implementation
    protected int setPreset(long object, int number) {
        Players.Player p = tuner(object);
        if (p == null || preset(object, number) == null) return ShadowCMediaPlayer.NOT_FOUND;
        tune(p, preset(object, number));
        return setCurrent(object, number);
    }

    /** The station the player's tuner is on (the last tuned to, else its current preset's), or null. */
    static String station(Players.Player p) {
        long object = p.handle(KIND);
        return tuned.containsKey(object) ? tuned.get(object) : preset(object, p.setting("tunerPreset"));
    }

    /** The band's lowest and highest frequency and its step ("tunerRanges", e.g. BAND_FM:87.50:108.00:0.05), or null. */
    private static BigDecimal[] range(Players.Player p, String band) {
        for (String range : p.names("tunerRanges")) {
            String[] parts = range.split(":");
            if (parts[0].equals("BAND_" + band)) return new BigDecimal[] {new BigDecimal(parts[1]), new BigDecimal(parts[2]), new BigDecimal(parts[3])};
        }
        return null;
    }

    /** The frequencies of the band's stations on the air ("tunerStations", e.g. FM 94.90), lowest first. */
    private static List<BigDecimal> stations(Players.Player p, String band) {
        List<BigDecimal> found = new ArrayList<>();
        for (String station : p.names("tunerStations")) {
            if (station.startsWith(band + " ")) found.add(new BigDecimal(station.substring(band.length() + 1)));
        }
        found.sort(null);
        return found;
    }

    /**
     * Tunes away from the station, up (direction 1) or down (-1): a manual step moves one step of the band, a scan
     * to the band's next station on the air; either goes round at the band's ends. False when there is no station.
     */
    static boolean tune(Players.Player p, int direction, boolean scan) {
        String station = station(p);
        String band = station == null ? "" : station.split(" ")[0];
        BigDecimal[] range = range(p, band);
        if (range == null) return false;
        BigDecimal at = new BigDecimal(station.split(" ")[1]), next = null;
        if (scan) {
            List<BigDecimal> stations = stations(p, band);
            if (direction < 0) java.util.Collections.reverse(stations);
            for (BigDecimal frequency : stations) {
                if (next == null && frequency.compareTo(at) * direction > 0) next = frequency;
            }
            if (next == null && !stations.isEmpty()) next = stations.get(0);
        } else {
            next = at.add(range[2].multiply(BigDecimal.valueOf(direction)));
            if (next.compareTo(range[1]) > 0) next = range[0];
            if (next.compareTo(range[0]) < 0) next = range[1];
        }
        if (next == null) return false;
        tune(p, band + " " + next.setScale(range[2].scale(), java.math.RoundingMode.HALF_UP).toPlainString());
        return true;
    }

    /** Tunes to the station: the current preset is the one holding it (0: none), and the player playing the tuner hears of it. */
    private static void tune(Players.Player p, String station) {
        long object = p.handle(KIND);
        tuned.put(object, station);
        java.util.Set<Integer> numbers = new java.util.TreeSet<>(stored.getOrDefault(object, new HashMap<>()).keySet());
        for (int i = 1; i <= p.names("presets").size(); i++) numbers.add(i);
        int number = 0;
        for (int i : numbers) {
            if (number == 0 && station.equals(preset(object, i))) number = i;
        }
        setCurrent(object, number);
        if (p.current >= 0 && p.current < p.queue.size() && ShadowCMediaFactory.field(p.queue.get(p.current), "tuner") != null
                && p.playbackObserver != null) {
            CPlaybackObserverHandler.newEntry(p.playbackObserver, p.queue.get(p.current), p.current);
        }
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
