/*
 * Stand-in for the zone (room group) objects of the native library aioscontrol (see Players). A zone handle names
 * its leader; members join and leave at once (a zone left with its leader alone ends), and the zone's volume and mute
 * apply to every member.
 */
package nativestub;

import com.velrelor.aios.aci.ZoneObserver;
import com.velrelor.bridge.CZone;
import com.velrelor.bridge.CZoneObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = CZone.class, isInAndroidSdk = false)
public class ShadowCZone {

    private static Players.Player leader(long object) {
        return Players.of(object, Players.ZONE);
    }

    static List<Players.Player> members(long object) {
        List<Players.Player> members = new ArrayList<>();
        Players.Player leader = leader(object);
        for (Players.Player p : Players.players) {
            if (leader != null && p.zoneLeader == leader.index) members.add(p);
        }
        return members;
    }

    static void join(Players.Player member, Players.Player leader) {
        int left = member.zoneLeader;
        member.zoneLeader = leader == null ? -1 : leader.index;
        Players.reportZone(member);
        // the zone it left ends once its leader is alone in it
        if (left >= 0 && left != member.index && left != member.zoneLeader && members(Players.players.get(left).handle(Players.ZONE)).size() == 1) {
            join(Players.players.get(left), null);
        }
    }

    @Implementation
    protected byte[] getId(long object) {
        Players.Player leader = leader(object);
        return leader == null ? null : Players.bytes(String.valueOf(leader.id));
    }

    @Implementation
    protected byte[] getName(long object) {
        Players.Player leader = leader(object);
        return leader == null ? null : Players.bytes(zoneName(leader));
    }

    /** The name the zone was given (its leader's group name), else its leader's name. */
    static String zoneName(Players.Player leader) {
        return leader.groupName.isEmpty() ? leader.name : leader.groupName;
    }

    @Implementation
    protected int getNumMembers(long object) {
        return members(object).size();
    }

    @Implementation
    protected long getMember(long object, int index) {
        List<Players.Player> members = members(object);
        return index >= 0 && index < members.size() ? members.get(index).handle(Players.DEVICE) : 0;
    }

    @Implementation
    protected boolean isMember(long object, long device) {
        return members(object).contains(Players.of(device, Players.DEVICE));
    }

    @Implementation
    protected int addMember(long object, long device) {
        Players.Player member = Players.of(device, Players.DEVICE);
        if (member == null || leader(object) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        join(member, leader(object));
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int removeMember(long object, long device) {
        Players.Player member = Players.of(device, Players.DEVICE);
        if (member == null || !members(object).contains(member)) return ShadowCMediaPlayer.NOT_FOUND;
        join(member, null);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int execute(long object, ZoneObserver observer) {
        CZoneObserverHandler.zoneLinkSucceeded(observer);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int disband(long object, ZoneObserver observer) {
        for (Players.Player member : members(object)) join(member, null);
        CZoneObserverHandler.zoneUnlinkSucceeded(observer);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected boolean setVolume(long object, long volume) {
        for (Players.Player member : members(object)) {
            member.volume = (int) Math.max(0, Math.min(100, volume));
            member.reportVolume();
        }
        return leader(object) != null;
    }

    @Implementation
    protected long getVolume(long object) {
        Players.Player leader = leader(object);
        return leader == null ? 0 : leader.volume;
    }

    @Implementation
    protected boolean volumeUp(long object, long step) {
        return setVolume(object, getVolume(object) + step);
    }

    @Implementation
    protected boolean volumeDown(long object, long step) {
        return setVolume(object, getVolume(object) - step);
    }

    @Implementation
    protected boolean setMute(long object, boolean mute) {
        for (Players.Player member : members(object)) {
            member.mute = mute;
            member.reportVolume();
        }
        return leader(object) != null;
    }

    @Implementation
    protected boolean isMute(long object) {
        Players.Player leader = leader(object);
        return leader != null && leader.mute;
    }
}
