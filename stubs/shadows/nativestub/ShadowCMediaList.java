/*
 * Stand-in for the media list objects of the native library aioscontrol (see Players): an ordered list of the
 * entry handles the app puts in, handed to a player to queue.
 */
package nativestub;

import com.velrelor.bridge.CMediaList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(value = CMediaList.class, isInAndroidSdk = false)
public class ShadowCMediaList {

    @Implementation
    protected static long createNative() {
        return Players.newList();
    }

    @Implementation
    protected static long initializeObject(long client, boolean createEmpty) {
        return Players.newList();
    }

    @Implementation
    protected int append(long in, long entry) {
        if (entry == 0) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        Players.list(in).add(entry);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int insert(long in, long entry, int position) {
        List<Long> list = Players.list(in);
        if (entry == 0 || position < 0 || position > list.size()) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        list.add(position, entry);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int delete(long in, int position) {
        List<Long> list = Players.list(in);
        if (position < 0 || position >= list.size()) return ShadowCMediaPlayer.NOT_FOUND;
        list.remove(position);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected void clear(long in) {
        Players.list(in).clear();
    }

    @Implementation
    protected long getNumEntries(long in) {
        return Players.list(in).size();
    }

    @Implementation
    protected long getEntry(long in, int position) {
        List<Long> list = Players.list(in);
        return position >= 0 && position < list.size() ? list.get(position) : 0;
    }
}
