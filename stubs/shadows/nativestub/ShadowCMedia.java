/*
 * Stand-in for the media objects of the native library aioscontrol (see Players): an item answers the fields the
 * app gave the factory that made it (ShadowCMediaFactory); media it was not told about answer nothing.
 */
package nativestub;

import com.velrelor.aios.aci.Media;
import com.velrelor.bridge.CMedia;
import com.velrelor.bridge.CMediaEntry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

@Implements(value = CMedia.class, isInAndroidSdk = false)
public class ShadowCMedia {

    private static String field(long in, String name) {
        Map<String, String> item = ShadowCMediaFactory.items.get(in);
        return item == null ? null : item.get(name);
    }

    @Implementation
    protected byte[] getTitle(long in) {
        return Players.bytes(field(in, "title"));
    }

    @Implementation
    protected byte[] getArtistName(long in) {
        return Players.bytes(field(in, "artist"));
    }

    @Implementation
    protected byte[] getAlbumName(long in) {
        return Players.bytes(field(in, "album"));
    }

    @Implementation
    protected byte[] getMetadata(long in, long key) {
        if (key == Media.MetadataKey.MD_ID.getCode()) return Players.bytes(field(in, "id"));
        if (key == Media.MetadataKey.MD_NAME.getCode()) return Players.bytes(field(in, "title"));
        return null;
    }

    @Implementation
    protected boolean isAudioItem(long in) {
        String type = field(in, "class");
        return type != null && type.startsWith("object.item.audioItem");
    }

    @Implementation
    protected boolean isMusicTrack(long in) {
        return "object.item.audioItem.musicTrack".equals(field(in, "class"));
    }

    /** An entry made from an existing handle (as the playback callbacks make them) is that same item. */
    @Implements(value = CMediaEntry.class, isInAndroidSdk = false)
    public static class ShadowEntry extends ShadowCMedia {
        @Implementation
        protected static long initializeObject(long internalObject, boolean existingInternalObject) {
            return existingInternalObject ? internalObject : Players.newList();
        }
    }
}
