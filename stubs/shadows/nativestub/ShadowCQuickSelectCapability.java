/*
 * Stand-in for the Quick Select side of the device objects of the native library aioscontrol (see Players): a
 * player's Quick Select slots, as many as its settings file value "quickSelects"; it keeps the slot names the app
 * sets and has none before.
 */
package nativestub;

import com.velrelor.bridge.CQuickSelectCapability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CQuickSelectCapability.class, isInAndroidSdk = false)
public class ShadowCQuickSelectCapability {

    /** Handle kind of a player's Quick Select capability (see Players.DEVICE...). */
    static final int KIND = 6;
    /** Slot names the app set: handle to slot to name. */
    private static final Map<Long, Map<Integer, String>> names = new HashMap<>();

    @Implementation
    protected int getNumOfQuickSelects(long object) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? 0 : p.setting("quickSelects");
    }

    @Implementation
    protected byte[] getQuickSelectName(long object, int quickSelect) {
        Map<Integer, String> slots = names.get(object);
        return Players.bytes(slots == null ? null : slots.get(quickSelect));
    }

    @Implementation
    protected int setQuickSelectName(long object, int quickSelect, String name) {
        Players.Player p = Players.of(object, KIND);
        if (p == null || name == null || quickSelect < 1 || quickSelect > p.setting("quickSelects")) {
            return ShadowCMediaPlayer.INVALID_NULL_ARG;
        }
        names.computeIfAbsent(object, k -> new HashMap<>()).put(quickSelect, name);
        return ShadowCMediaPlayer.OK;
    }
}
