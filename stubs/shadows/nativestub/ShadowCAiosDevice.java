/*
 * Stand-in for the device objects of the native library aioscontrol (see Players): ids, names, the attached player,
 * zone membership and device groups (stereo pairs, surround sets: a leader and the members it was given, or the
 * members of its zone given a channel; a group whose members are all removed ends).
 */
package nativestub;

import com.velrelor.aios.aci.GroupObserver;
import com.velrelor.bridge.CAiosDevice;
import com.velrelor.bridge.CAiosObserverHandler;
import com.velrelor.bridge.CGroupObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = CAiosDevice.class, isInAndroidSdk = false)
public class ShadowCAiosDevice {

    /** AiosDevice.ZoneStatus and GroupStatus codes. */
    private static final int ZS_NO_ZONE = 2, ZS_LEAD = 3, ZS_SLAVE = 4, GS_NONE = 1, GS_LEADER = 2, GS_MEMBER = 3;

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
        return leader != null && member != null && member != leader && isZoneLeader(handle) && member.zoneLeader == leader.index;
    }

    /** Puts the listed devices into (or, leader null, out of) this device's group and reports it. */
    private static int group(long handle, List<Long> devices, GroupObserver observer, boolean join) {
        Players.Player leader = device(handle);
        if (leader == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        if (join) leader.groupLeader = leader.index;
        for (long member : devices) {
            Players.Player p = device(member);
            if (p != null) {
                p.groupLeader = join ? leader.index : -1;
                Players.reportGroup(p);
            }
        }
        if (!join && Players.players.stream().noneMatch(p -> p != leader && p.groupLeader == leader.index)) leader.groupLeader = -1;
        Players.reportGroup(leader);
        CGroupObserverHandler.succeeded(observer);
        return ShadowCMediaPlayer.OK;
    }

    /** Groups the device with the members of its zone that were given a group channel. */
    @Implementation
    protected int createGroup(long handle, GroupObserver observer) {
        List<Long> members = new ArrayList<>();
        for (Players.Player p : Players.players) {
            if (isZoneLeaderOf(handle, p.handle(Players.DEVICE)) && p.channel > 1) members.add(p.handle(Players.DEVICE));
        }
        return group(handle, members, observer, true);
    }

    @Implementation
    protected int createGroupWithList(long handle, long listHandle, GroupObserver observer) {
        return group(handle, Players.list(listHandle), observer, true);
    }

    @Implementation
    protected int addGroupMembers(long handle, long listHandle, GroupObserver observer) {
        return group(handle, Players.list(listHandle), observer, true);
    }

    @Implementation
    protected int removeGroupMembers(long handle, long listHandle, GroupObserver observer) {
        return group(handle, Players.list(listHandle), observer, false);
    }

    @Implementation
    protected int ungroup(long handle, GroupObserver observer, boolean flag) {
        Players.Player leader = device(handle);
        if (leader == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        for (Players.Player p : Players.players) {
            if (p.groupLeader == leader.index) {
                p.groupLeader = -1;
                Players.reportGroup(p);
            }
        }
        CGroupObserverHandler.succeeded(observer);
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getGroupStatus(long handle) {
        Players.Player p = device(handle);
        return p == null || p.groupLeader < 0 ? GS_NONE : p.groupLeader == p.index ? GS_LEADER : GS_MEMBER;
    }

    @Implementation
    protected long getGroup(long handle) {
        Players.Player p = device(handle);
        return p == null || p.groupLeader < 0 ? 0 : Players.players.get(p.groupLeader).handle(Players.DEVICE);
    }

    @Implementation
    protected boolean isGroupMember(long handle, long deviceHandle) {
        Players.Player leader = device(handle), member = device(deviceHandle);
        return leader != null && member != null && member != leader && member.groupLeader == leader.index;
    }

    @Implementation
    protected int setDesiredGroupChannel(long handle, int channel) {
        Players.Player p = device(handle);
        if (p == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        p.channel = channel;
        return ShadowCMediaPlayer.OK;
    }

    @Implementation
    protected int getGroupChannel(long handle) {
        Players.Player p = device(handle);
        return p == null ? 0 : p.channel;
    }

    /** AiosDevice.GroupType from the channels in the group: left/right make a stereo pair, rear or sub a surround set. */
    @Implementation
    protected int getGroupType(long handle) {
        Players.Player p = device(handle);
        if (p == null || p.groupLeader < 0) return 0;
        int type = 3;
        for (Players.Player m : Players.players) {
            if (m.groupLeader != p.groupLeader) continue;
            if (m.channel == 2 || m.channel == 3) return 1;
            if (m.channel >= 4) type = 2;
        }
        return type;
    }

    /** Swaps the left and right channels of the device's stereo pair and reports the group change. */
    @Implementation
    protected int swapChannels(long handle) {
        Players.Player p = device(handle);
        if (p == null || p.groupLeader < 0) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        for (Players.Player m : Players.players) {
            if (m.groupLeader == p.groupLeader && (m.channel == 2 || m.channel == 3)) m.channel = 5 - m.channel;
        }
        Players.Player leader = Players.players.get(p.groupLeader);
        leader.settings.put("channelsSwapped", 1 - leader.setting("channelsSwapped"));
        for (Players.Player m : Players.players) {
            if (m.groupLeader == p.groupLeader) Players.reportGroup(m);
        }
        return ShadowCMediaPlayer.OK;
    }

    /** Whether the device's stereo pair plays with its channels swapped. */
    @Implementation
    protected boolean getChannelInfo(long handle) {
        Players.Player p = device(handle);
        return p != null && p.groupLeader >= 0 && Players.players.get(p.groupLeader).setting("channelsSwapped") == 1;
    }

    @Implementation
    protected byte[] getGroupName(long handle) {
        Players.Player p = device(handle);
        return p == null ? null : Players.bytes(p.groupName);
    }

    @Implementation
    protected void setGroupName(long handle, String name) {
        Players.Player p = device(handle);
        if (p == null) return;
        p.groupName = name;
        if (Players.aiosObserver != null) CAiosObserverHandler.zoneNameChanged(Players.aiosObserver, handle);
    }
}
