/*
 * Stand-in for the device list objects of the native library aioscontrol (see Players): the device handles the app
 * gathers to group them.
 */
package nativestub;

import com.velrelor.bridge.CDeviceList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(value = CDeviceList.class, isInAndroidSdk = false)
public class ShadowCDeviceList {

    @Implementation
    protected static long createInt() {
        return Players.newList();
    }

    @Implementation
    protected int append(long organizer, long dev) {
        if (Players.of(dev, Players.DEVICE) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        Players.list(organizer).add(dev);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected void clear(long organizer) {
        Players.list(organizer).clear();
    }

    @Implementation
    protected int removeByIndex(long organizer, int position) {
        List<Long> list = Players.list(organizer);
        if (position < 0 || position >= list.size()) return ShadowCMediaPlayer.NOT_FOUND;
        list.remove(position);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int remove(long organizer, long dev) {
        return Players.list(organizer).remove(dev) ? ShadowCMediaPlayer.OK : ShadowCMediaPlayer.NOT_FOUND;
    }

    @Implementation
    protected long getDevice(long organizer, int index) {
        List<Long> list = Players.list(organizer);
        return index >= 0 && index < list.size() ? list.get(index) : 0;
    }

    @Implementation
    protected int getNumEntries(long organizer) {
        return Players.list(organizer).size();
    }
}
