/*
 * Stand-in for the device objects of the native library aioscontrol (see Players): ids, names, the attached player
 * and zone membership of the configured players.
 */
package nativestub;

import com.velrelor.bridge.CAiosDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CAiosDevice.class, isInAndroidSdk = false)
public class ShadowCAiosDevice {

    /** AiosDevice.ZoneStatus codes. */
    private static final int ZS_NO_ZONE = 2, ZS_LEAD = 3, ZS_SLAVE = 4;

    private static Players.Player device(long handle) {
        return Players.of(handle, Players.DEVICE);
    }

    @Implementation
    protected int getId(long handle, boolean flag) {
        Players.Player p = device(handle);
        return p == null ? 0 : p.id;
    }

    @Implementation
    protected byte[] getName(long handle) {
        Players.Player p = device(handle);
        return p == null ? null : Players.bytes(p.name);
    }

    @Implementation
    protected long getMediaPlayer(long handle) {
        Players.Player p = device(handle);
        return p == null ? 0 : p.handle(Players.PLAYER);
    }

    @Implementation
    protected boolean hasUPnPControl(long handle) {
        return device(handle) != null;
    }

    @Implementation
    protected long getZone(long handle) {
        Players.Player p = device(handle);
        return p == null || p.zoneLeader < 0 ? 0 : Players.players.get(p.zoneLeader).handle(Players.ZONE);
    }

    @Implementation
    protected long getLeader(long handle) {
        Players.Player p = device(handle);
        return p == null || p.zoneLeader < 0 ? 0 : Players.players.get(p.zoneLeader).handle(Players.DEVICE);
    }

    @Implementation
    protected int getZoneStatus(long handle) {
        Players.Player p = device(handle);
        return p == null || p.zoneLeader < 0 ? ZS_NO_ZONE : p.zoneLeader == p.index ? ZS_LEAD : ZS_SLAVE;
    }

    @Implementation
    protected boolean isZoneLeader(long handle) {
        return getZoneStatus(handle) == ZS_LEAD;
    }

    @Implementation
    protected boolean isZoneSlave(long handle) {
        return getZoneStatus(handle) == ZS_SLAVE;
    }

    @Implementation
    protected boolean isZoneLeaderOf(long handle, long deviceHandle) {
        Players.Player leader = device(handle), member = device(deviceHandle);
        return leader != null && member != null && isZoneLeader(handle) && member.zoneLeader == leader.index;
    }
}
