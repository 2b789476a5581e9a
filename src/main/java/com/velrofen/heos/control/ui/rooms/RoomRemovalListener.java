/*
 * Animation listener that, once a room's exit animation ends, posts a RoomRemovalTask to the main
 * thread instead of removing the view inside the animation callback.
 */
package com.velrofen.heos.control.ui.rooms;

import android.view.View;
import android.view.animation.Animation;

import app.util.UiThread;

class RoomRemovalListener implements Animation.AnimationListener {
	final RoomsView roomsView;
	final View view;

	RoomRemovalListener(RoomsView roomsView, View view) {
		this.roomsView = roomsView;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		UiThread.postOnMain(new RoomRemovalTask(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// nothing
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// nothing
	}
}
