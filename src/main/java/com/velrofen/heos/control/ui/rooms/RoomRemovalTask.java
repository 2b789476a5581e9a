/*
 * Removes the animated room view from the drag frame, then refreshes the rooms so the refresh sees
 * it gone.
 */
package com.velrofen.heos.control.ui.rooms;

class RoomRemovalTask implements Runnable {
	final RoomRemovalListener listener;

	RoomRemovalTask(RoomRemovalListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.roomsView.dragFrame.removeView(listener.view);
		listener.roomsView.refreshRooms();
	}
}
