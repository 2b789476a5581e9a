/*
 * Stand-in for the media factory objects of the native library aioscontrol (see Players): a factory keeps the
 * fields the app sets on it, and each item it creates is a new handle holding a copy of them (ShadowCMedia answers
 * from that copy).
 */
package nativestub;

import com.velrelor.bridge.CMediaFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CMediaFactory.class, isInAndroidSdk = false)
public class ShadowCMediaFactory {

    /** Items made by factories: handle to the fields it was given. */
    static final Map<Long, Map<String, String>> items = new HashMap<>();
    private static final Map<Long, Map<String, String>> factories = new HashMap<>();

    private static void set(long in, String field, Object value) {
        factories.computeIfAbsent(in, k -> new HashMap<>()).put(field, String.valueOf(value));
    }

    @Implementation
    protected static long factoryCreate() {
        return Players.newList();
    }

    @Implementation
    protected static long initializeObject(long client, boolean callerOwns) {
        return Players.newList();
    }

    @Implementation
    protected long createItem(long in) {
        long item = Players.newList();
        items.put(item, new HashMap<>(factories.getOrDefault(in, new HashMap<>())));
        return item;
    }

    @Implementation protected void setTitle(long in, String v) { set(in, "title", v); }
    @Implementation protected void setArtist(long in, String v) { set(in, "artist", v); }
    @Implementation protected void setAlbum(long in, String v) { set(in, "album", v); }
    @Implementation protected void setId(long in, String v) { set(in, "id", v); }
    @Implementation protected void setUri(long in, String v) { set(in, "uri", v); }
    @Implementation protected void setClassType(long in, String v) { set(in, "class", v); }
    @Implementation protected void setDuration(long in, int v) { set(in, "duration", v); }
}
