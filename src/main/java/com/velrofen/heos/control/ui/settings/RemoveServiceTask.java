/*
 * Runs the sign-out confirmed in ConfigureServiceView: it raises a progress indicator, then asks
 * the current user to remove the page's service, passing a RemoveServiceObserver that carries the
 * service id and the page position.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.User;

import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.user.UserManager;
import app.util.ProgressRequest;

class RemoveServiceTask implements Runnable {
	final ConfigureServiceView view;
	
	RemoveServiceTask(ConfigureServiceView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		User user = UserManager.getUser();
		final ServiceWrapper service = view.getSource().getService();
		// With no signed-in user or no service nothing happens, and no progress indicator is
		// raised.
		if ((user != null) && (service != null)) {
			// Read before removal, for the opener that runs after it succeeds.
			int id = service.getId(); 
			
			int position = view.getSource().getPosition();
			
			// The progress request raised with CLOSE_SUCCESS is dismissed with the same flag in
			// ServiceRemovedHandler.
			ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
			
			int status = user.removeService(service.getService(), new RemoveServiceObserver(this, service, id, position));

			if (!ErrorController.isSuccess(status)) {
				ErrorController.showError(ErrorController.createErrorWithArg(status, service.getLegacyId()));
			}
		}
	}	
}
