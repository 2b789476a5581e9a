/*
 * Groups idle rooms into the playing room's zone in one pass, then reports back. run gathers rooms
 * that are not in a group, picks the first playing one as the target, and fills the remaining
 * member slots with idle rooms that may be dropped in. If anything was chosen, it shows a progress
 * message and asks ZoneFactory to build a zone from the current player, the target's members and
 * the chosen players. Subclasses supply the zone observer and the completion hook.
 */
package com.velrofen.heos.control.ui.rooms;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ZoneFactory;
import com.velrelor.aios.aci.ZoneObserver;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.ui.item.ListItem;
import app.ui.item.RoomItem;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

public abstract class RoomGrouper implements Runnable {
	private List<RoomItem> rooms;

	public RoomGrouper(final List<RoomItem> rooms) {
		this.rooms = rooms;
	}

	@Override
	public void run() {
		AppLog.logInfo("Room", "--------->>> Start Grouping Rooms <<<---------");

		List<RoomItem> ungrouped = new ArrayList<RoomItem>();

		for (final RoomItem item : rooms) {
			ArrayList<Integer> ids = null;
			if (item != null) {
				ids = item.getZoneIds();
			}
			AiosDeviceWrapper firstDevice = null;
			if (ids != null) {
				firstDevice = AiosDeviceManager.getDevice(ids.get(0));
			}
			// A room counts as ungrouped when the device of its first zone id has group id 0.
			final int groupId = RoomsView.getGroupId(firstDevice);
			if (groupId == 0) {
				ungrouped.add(item);
			}
		}

		// find the first playing room
		RoomItem playing = null;
		for (final RoomItem item : ungrouped) {
			if (item.isAnyPlaying()) {
				playing = item;
				break;
			}
		}
		List<PlayerController> allMembers = null;
		// Without a playing room, one slot is still reserved for the target.
		int count = 1;
		if (playing != null) {
			count = playing.getMembers().size();
			allMembers = playing.getMembers();
		}

		// Example: a maximum of 16 members and a playing room of 3 leaves 13 slots.
		final int limit = DeviceController.getMaxZoneMembers() - count;
		List<PlayerController> players = new ArrayList<PlayerController>();
		int currentRoomCount = 0;

		for (final ListItem listItem : ungrouped) {
			if (currentRoomCount >= limit) {
				break;
			}
			final RoomItem item = (RoomItem) listItem;
			final RoomsView.DropRestriction restriction = RoomsView
					.getDropRestriction(item);
			// Playing rooms, the target included, are skipped. Restricted rooms are skipped too,
			// with a toast for each.
			if (item.isAnyPlaying()
					|| restriction != RoomsView.DropRestriction.ALLOWED) {
				if (restriction != RoomsView.DropRestriction.ALLOWED) {
					RoomsView.showRestrictionToast(restriction, false);
				}
				continue;
			}
			if (!item.hasMultipleMembers()) {
				final PlayerController player = item.getLeader();
				AiosDeviceWrapper aiosDeviceWrapper = null;
				if (player != null) {
					aiosDeviceWrapper = AiosDeviceManager.getDevice(player
							.getPlayerId());
				}
				if (aiosDeviceWrapper == null || !aiosDeviceWrapper.isGroupLeader()) {
					if (player != null) {
						players.add(player);
						currentRoomCount++;
					}
				}
				else {
					// group leader counts for itself and all its members
					int tmpCount = aiosDeviceWrapper.getGroupOrSelf()
							.getGroupMemberIds().size() + 1;
					// A group leader that does not fit ends the whole scan. For example, a leader
					// with 2 group members takes 3 slots.
					if (tmpCount + currentRoomCount <= limit) {
						players.add(player);
						currentRoomCount += tmpCount;
					}
					else {
						break;
					}
				}
			}
			else {
				// add the room's members while they fit and count them
				List<PlayerController> members = item.getMembers();
				// A multi-member room is taken only if all its members fit by plain count. A
				// group-leader member that then overflows stops only this room's loop, and members
				// already added stay in.
				if (members.size() + currentRoomCount <= limit) {
					for (PlayerController member : members) {
						AiosDeviceWrapper wrapper = AiosDeviceManager
								.getDevice(member.getPlayerId());
						if (wrapper != null) {
							if (wrapper.isGroupLeader()) {
								int tmpCount = wrapper
										.getGroupOrSelf().getGroupMemberIds()
										.size() + 1;
								if (tmpCount + currentRoomCount <= limit) {
									players.add(member);
									currentRoomCount += tmpCount;
								}
								else {
									break;
								}
							}
							else {
								players.add(member);
								currentRoomCount++;
							}
						}
						else {
							players.add(member);
							currentRoomCount++;
						}
					}
				}
				else {
					// The first room too large to fit ends the scan.
					break;
				}
			}
		}
		if (!players.isEmpty()
				&& RoomsView.getDropRestriction(playing) == RoomsView.DropRestriction.ALLOWED) {
			// show progress while grouping happens
			ProgressRequest pr = new ProgressRequest(ProgressRequest.CLOSE_DONE) {
				@Override
				public String getMessage() {
					return ResourceHelper
							.getString(R.string.rooms_group_message);
				}

				@Override
				public long getTimeout() {
					// 60 seconds, in milliseconds.
					return 60 * 1000;
				}
			};
			ProgressRequest.raise(pr);

			ZoneFactory zf = ZoneFactory.create();
			// The current player's group goes in first. The target's members follow, skipping the
			// saved current player id so it is not added twice, and then the chosen players.
			PlayerController currentPlayer = PlayerManager.getCurrentPlayer();
			if (currentPlayer != null) {
				AiosDeviceWrapper info = currentPlayer.getGroupInfo();
				AiosDevice d = info != null ? info.getDevice() : null;
				if (d != null) {
					zf.addMember(d);
				}
			}
			for (final PlayerController x : allMembers) {
				if (x.getPlayerId() != AppPreferences.getCurrentPlayerId()) {
					AiosDeviceWrapper info = x.getGroupInfo();
					AiosDevice d = info != null ? info.getDevice() : null;
					if (d != null) {
						zf.addMember(d);
					}
				}
			}
			for (final PlayerController x : players) {
				AiosDeviceWrapper info = x.getGroupInfo();
				AiosDevice d = info != null ? info.getDevice() : null;
				if (d != null) {
					zf.addMember(d);
				}
			}
			zf.createZone("FOO", getObserver());
		}
		else {
			AppLog.logInfo("Room", "--------->>> Nothing To Group <<<---------");
			// Uses the same flag, CLOSE_DONE, as the raised request.
			ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
		}
		AppLog.logInfo("Room",
				"--------->>> Grouping Rooms Task Complete <<<---------");
		// Runs right after createZone returns or after the dismiss; the zone's outcome is reported
		// through the observer.
		onGroupingComplete();
	}

	/**
	 * Called once at the end of every run, whether or not a zone was requested.
	 */
	public abstract void onGroupingComplete();

	/**
	 * Receives the result of the zone request; it is only asked for when players were chosen.
	 */
	public abstract ZoneObserver getObserver();
}
