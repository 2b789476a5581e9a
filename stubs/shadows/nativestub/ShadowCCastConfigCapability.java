/*
 * Stand-in for the Google Cast side of the device objects of the native library aioscontrol (see Players): a
 * player whose settings file value "capabilities2" has ConfigDevice.CapabilitiesSet2.CAP_CAST_CONTROL (32) has it.
 * It keeps whether the app showed the cast terms, whether it enabled cast and the usage-data switch (settings
 * "castToS", "castEnabled", "castUsageData", none before), and tells the observer the app set when cast is enabled
 * or the usage-data switch changes.
 */
package nativestub;

import com.velrelor.aios.aci.CastConfigObserver;
import com.velrelor.bridge.CCastConfigCapability;
import com.velrelor.bridge.CCastConfigObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CCastConfigCapability.class, isInAndroidSdk = false)
public class ShadowCCastConfigCapability {

    /** Handle kind of a player's cast capability (see Players.DEVICE...). */
    static final int KIND = Players.CAST_CONFIG;
    private static final Map<Long, CastConfigObserver> observers = new HashMap<>();

    private static int set(long object, String key, boolean value) {
        Players.Player p = Players.of(object, KIND);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.settings.put(key, value ? 1 : 0);
        return ShadowCMediaPlayer.OK;
    }

    private static boolean get(long object, String key) {
        Players.Player p = Players.of(object, KIND);
        return p != null && p.setting(key) != 0;
    }

    @Implementation
    protected static long initializeObject(long object, boolean owner) {
        return object;
    }

    @Implementation
    protected int castToSShown(long object) {
        return set(object, "castToS", true);
    }

    @Implementation
    protected boolean hasToSBeenShown(long object) {
        return get(object, "castToS");
    }

    @Implementation
    protected int enableCast(long object) {
        int result = set(object, "castEnabled", true);
        CastConfigObserver observer = observers.get(object);
        if (result == ShadowCMediaPlayer.OK && observer != null) CCastConfigObserverHandler.castEnabled(observer);
        return result;
    }

    @Implementation
    protected boolean isCastEnabled(long object) {
        return get(object, "castEnabled");
    }

    @Implementation
    protected int usageData(long object, boolean enable) {
        int result = set(object, "castUsageData", enable);
        CastConfigObserver observer = observers.get(object);
        if (result == ShadowCMediaPlayer.OK && observer != null) CCastConfigObserverHandler.usageDataChanged(observer, enable);
        return result;
    }

    @Implementation
    protected boolean isUsageDataEnabled(long object) {
        return get(object, "castUsageData");
    }

    @Implementation
    protected int setCastConfigObserver(long object, CastConfigObserver observer) {
        if (Players.of(object, KIND) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        observers.put(object, observer);
        return ShadowCMediaPlayer.OK;
    }
}
