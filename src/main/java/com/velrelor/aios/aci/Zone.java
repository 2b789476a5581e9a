/*
 * Declares a named group of AiosDevice members with indexed access, membership changes, group
 * volume and mute, minimising, and execute and disband calls that take a ZoneObserver. Volume is a
 * long here, while ZoneObserver.onVolumeChanged passes an int.
 */
package com.velrelor.aios.aci;

public interface Zone {
    String getName();
    int addMember(AiosDevice device);
    int removeMember(AiosDevice device);
    int disband(ZoneObserver observer);
    int execute(ZoneObserver observer);
    int minimise(boolean minimise);
    boolean isMinimised();
    int setName(String zoneName);
    boolean setVolume(long volume);
    long getVolume();
    boolean setMute(boolean mute);
    boolean isMute();
    int getNumMembers();
    boolean volumeUp(long step);
    boolean volumeDown(long step);
    boolean startVolumeChange();
    AiosDevice getMember(int index);
}
