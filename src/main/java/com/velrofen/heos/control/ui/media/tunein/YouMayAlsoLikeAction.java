/*
 * Menu action that does nothing in demo mode and otherwise opens a similar-content page. It
 * creates a YouMayAlsoLikeCallback and a non-searchable YouMayAlsoLikeTask linked to this action,
 * copies the position onto the task, starts the browse, then pushes the task.
 */
package com.velrofen.heos.control.ui.media.tunein;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;

import com.velrelor.aios.aci.Media;

class YouMayAlsoLikeAction implements Runnable {
	final MoreView view;
	final Media.MediaType type;
	final String metadata;
	final Media media;
	final int position;

	YouMayAlsoLikeAction(MoreView view, Media.MediaType type, String id, Media media, int position) {
		this.view = view;
		this.type = type;
		this.metadata = id;
		this.media = media;
		this.position = position;
	}

	@Override
	public void run() {
		if (DeviceController.isDemoMode()) {
			return;
		}
		final YouMayAlsoLikeCallback callback = new YouMayAlsoLikeCallback(this);
		final YouMayAlsoLikeTask task = new YouMayAlsoLikeTask(this, callback, false);
		task.setPosition(position);
		callback.startBrowse();
		ViewHandlerProvider.pushView(task);
	}
}
