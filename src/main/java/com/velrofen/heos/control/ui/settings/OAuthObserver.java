/*
 * Collects the metadata of an OAuth URL request and, when the request completes, either posts an
 * OAuthResultTask to the main thread or shows a no-results error for the service.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.MetadataObserver;
import com.velrelor.aios.aci.Status;

import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.util.UiThread;

class OAuthObserver implements MetadataObserver {

	/**
	 * Keeps the last metadata received and stays null if none arrives before complete.
	 */
	Metadata metadata;
	final BaseWelcomeServiceView owner;
	final ServiceWrapper service;

	OAuthObserver(	BaseWelcomeServiceView owner, 
					ServiceWrapper service) {
		this.owner = owner;
		this.service = service;
	}

	@Override
	public void complete() {
		// Example: if complete arrives with no metadata, a NO_RESULTS error is shown with the
		// service's legacy id and no task is posted.
		if (metadata != null) {
			UiThread.postOnMain(new OAuthResultTask(this));
		} else {
			int result =
					Status.Result.NO_RESULTS.getValue();
			ErrorController.showError(ErrorController.createErrorWithArg(
					result, service.getLegacyId()));
		}
	}

	@Override
	public void onErrorCode(int value) {
		ErrorController.showError(ErrorController.createErrorWithArg(
				value, service.getLegacyId()));
	}

	@Override
	public void onMetadataReceived(Metadata metadata) {
		this.metadata = metadata;
	}

	@Override
	public void onProgressUpdate(int progress, int max) {
	}

}
