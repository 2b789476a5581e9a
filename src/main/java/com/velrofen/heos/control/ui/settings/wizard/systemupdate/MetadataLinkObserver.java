/*
 * Receives the upgrade service's answer to a controller-update link query and passes it on on the
 * main thread. Metadata delivered to onMetadataReceived is kept in the metadata field. complete()
 * then posts a MetadataLinkNotifier, which reads that field, so the callback gets whatever arrived
 * before completion, or null.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.MetadataObserver;

import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.UiThread;

import java.util.Locale;

class MetadataLinkObserver implements MetadataObserver {
	final SystemUpdateController.UpdateLinkCallback callback;
	Metadata metadata;


	MetadataLinkObserver(final SystemUpdateController.UpdateLinkCallback _callback) {
		this.callback = _callback;
		this.metadata = null;
	}

	@Override
	public void onProgressUpdate(final int componentId, final int percentage) {
	}

	@Override
	public void onErrorCode(final int errorCode) {
		AppLog.logInfo(SystemUpdateController.TAG, String.format(Locale.US, "ControllerUpdate: Error getting link: %d", errorCode));
		// An error also completes, so the callback still runs, with null unless metadata arrived
		// earlier.
		complete();
	}

	@Override
	public void onMetadataReceived(final Metadata _metadata) {
		this.metadata = _metadata;
	}

	@Override
	public void complete() {
		ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
		MetadataLinkNotifier notify = new MetadataLinkNotifier(this);
		UiThread.postOnMain(notify);
	}
}
