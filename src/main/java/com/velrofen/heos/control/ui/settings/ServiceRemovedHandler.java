/*
 * Finishes a successful removal on the UI thread: refreshes the service with the returned user
 * name, dismisses the progress indicator, queues ServiceRemovedNavigation, then tries to exit the
 * current view.
 */
package com.velrofen.heos.control.ui.settings;

import app.browse2.ViewHandlerProvider;
import app.util.ChainRegistry;
import app.util.ProgressRequest;

class ServiceRemovedHandler implements Runnable {
	final RemoveServiceObserver observer;
	final String username;

	ServiceRemovedHandler(RemoveServiceObserver observer, String username) {
		this.observer = observer;
		this.username = username;
	}
	
	@Override
	public void run() {
		observer.service.onQueryChanged(username);
		ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
		ChainRegistry.addChain("Job-OnNavigate", new ServiceRemovedNavigation(this));
		ViewHandlerProvider.tryExit();
	}
}
