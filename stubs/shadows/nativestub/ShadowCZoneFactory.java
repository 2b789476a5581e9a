/*
 * Stand-in for the zone factory of the native library aioscontrol (see Players): it gathers devices and makes a
 * zone of them, the first one added leading.
 */
package nativestub;

import com.velrelor.aios.aci.ZoneObserver;
import com.velrelor.bridge.CZoneFactory;
import com.velrelor.bridge.CZoneObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(value = CZoneFactory.class, isInAndroidSdk = false)
public class ShadowCZoneFactory {

    @Implementation
    protected static long factoryCreate() {
        return Players.newList();
    }

    @Implementation
    protected int addMember(long object, long device) {
        if (Players.of(device, Players.DEVICE) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        Players.list(object).add(device);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected void removeMember(long object, long device) {
        Players.list(object).remove(device);
    }

    @Implementation
    protected void createZone(long object, String name, ZoneObserver observer) {
        List<Long> devices = Players.list(object);
        if (devices.size() < 2) {
            CZoneObserverHandler.createZoneFailed(observer, -2);
            return;
        }
        Players.Player leader = Players.of(devices.get(0), Players.DEVICE);
        for (long device : devices) ShadowCZone.join(Players.of(device, Players.DEVICE), leader);
        CZoneObserverHandler.createZoneSucceeded(observer);
    }
}
