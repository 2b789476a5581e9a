/*
 * Stand-in for the Quick Select side of the device objects of the native library aioscontrol (see Players): a
 * player's Quick Select slots, as many as its settings file value "quickSelects", named as its "quickSelectNames" say
 * until the app renames one (it keeps the names the app sets). Storing a slot keeps what the player plays then (its
 * input, or its current queue entry); recalling the slot plays that again.
 */
package nativestub;

import com.velrelor.bridge.CQuickSelectCapability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(value = CQuickSelectCapability.class, isInAndroidSdk = false)
public class ShadowCQuickSelectCapability {

    /** Handle kind of a player's Quick Select capability (see Players.DEVICE...). */
    static final int KIND = Players.QUICK_SELECT;
    /** Slot names the app set: handle to slot to name. */
    private static final Map<Long, Map<Integer, String>> names = new HashMap<>();
    /** What each slot stored: handle to slot to the input name or the queue entry handle. */
    private static final Map<Long, Map<Integer, Object>> stored = new HashMap<>();

    private static Players.Player slotOwner(long object, int quickSelect) {
        Players.Player p = Players.of(object, KIND);
        return p == null || quickSelect < 1 || quickSelect > p.setting("quickSelects") ? null : p;
    }

    @Implementation
    protected int saveQuickSelect(long object, int quickSelect) {
        Players.Player p = slotOwner(object, quickSelect);
        if (p == null || (p.input == null && p.current < 0)) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        stored.computeIfAbsent(object, k -> new HashMap<>()).put(quickSelect, p.input != null ? p.input : p.queue.get(p.current));
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int recallQuickSelect(long object, int quickSelect) {
        Players.Player p = slotOwner(object, quickSelect);
        Object what = p == null || !stored.containsKey(object) ? null : stored.get(object).get(quickSelect);
        if (what == null) return ShadowCMediaPlayer.NOT_FOUND;
        if (what instanceof String) {
            p.input = (String) what;
            return ShadowCMediaPlayer.setState(p, Players.PLAYING) ? ShadowCMediaPlayer.OK : ShadowCMediaPlayer.NOT_FOUND;
        }
        return ShadowCMediaPlayer.playIndex(p, p.queue.indexOf(what)) ? ShadowCMediaPlayer.OK : ShadowCMediaPlayer.NOT_FOUND;
    }

    @Implementation
    protected int getNumOfQuickSelects(long object) {
        Players.Player p = Players.of(object, KIND);
        return p == null ? 0 : p.setting("quickSelects");
    }

    @Implementation
    protected byte[] getQuickSelectName(long object, int quickSelect) {
        Map<Integer, String> slots = names.get(object);
        if (slots != null && slots.containsKey(quickSelect)) return Players.bytes(slots.get(quickSelect));
        Players.Player p = slotOwner(object, quickSelect);
        List<String> named = p == null ? List.of() : p.names("quickSelectNames");
        return Players.bytes(quickSelect <= named.size() ? named.get(quickSelect - 1) : null);
    }

    @Implementation
    protected int setQuickSelectName(long object, int quickSelect, String name) {
        Players.Player p = slotOwner(object, quickSelect);
        if (p == null || name == null) {
            return ShadowCMediaPlayer.INVALID_NULL_ARG;
        }
        names.computeIfAbsent(object, k -> new HashMap<>()).put(quickSelect, name);
        return ShadowCMediaPlayer.OK;
    }
}
