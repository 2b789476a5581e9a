/*
 * Runs on the main thread after the OAuth request completes, logging the received URL through the
 * owning view.
 */
package com.velrofen.heos.control.ui.settings;

import app.util.ProgressRequest;

class OAuthResultTask implements Runnable {

	final OAuthObserver observer;

	OAuthResultTask(OAuthObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		observer.owner.logOAuthUrl(observer.metadata);
		// Clears the CLOSE_DONE raised by startOAuth.
		ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
	}

}
