/*
 * Stand-in for the media factory and media objects of the native library aioscontrol (see Players): a factory
 * keeps the title the app sets and makes entries with it; a media object answers the title it was made with.
 */
package nativestub;

import com.velrelor.bridge.CMedia;
import com.velrelor.bridge.CMediaFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CMediaFactory.class, isInAndroidSdk = false)
public class ShadowCMediaFactory {

    /** Factories and entries made: handle to title. */
    static final Map<Long, String> titles = new HashMap<>();
    private static long next = 1L << 32;

    @Resetter
    public static void reset() {
        titles.clear();
    }

    private static synchronized long make(String title) {
        titles.put(next, title);
        return next++;
    }

    @Implementation
    protected static long factoryCreate() {
        return make(null);
    }

    @Implementation
    protected static long initializeObject(long client, boolean callerOwns) {
        return make(titles.get(client));
    }

    @Implementation
    protected void setTitle(long in, String title) {
        titles.put(in, title);
    }

    @Implementation
    protected long createItem(long in) {
        return make(titles.get(in));
    }

    @Implementation
    protected long createContainer(long in) {
        return make(titles.get(in));
    }

    @Implements(value = CMedia.class, isInAndroidSdk = false)
    public static class ShadowCMedia {
        @Implementation
        protected byte[] getTitle(long internalObject) {
            return Players.bytes(titles.get(internalObject));
        }
    }
}
