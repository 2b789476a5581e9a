/*
 * Receives the result of a service-removal request: success hands the returned user name to the
 * view's UI thread through post, and failure shows an error built with the service's legacy id.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserRequestObserver;

import app.source.ServiceWrapper;
import app.status.ErrorController;

class RemoveServiceObserver implements UserRequestObserver {
	final RemoveServiceTask task;
	final ServiceWrapper service;
	/**
	 * Id and position are captured when the request is made and later read by
	 * ServiceRemovedNavigation to reopen the service.
	 */
	final int id;
	final int position;
	
	RemoveServiceObserver(RemoveServiceTask task, ServiceWrapper service, int id, int position) {
		this.task = task;
		this.service = service;
		this.id = id;
		this.position = position;
	}
	
	@Override
	public void onSuccess(User user) {
		String username = user.getMetadata(User.UserAttrs.USER_USERNAME);
		task.view.post(new ServiceRemovedHandler(this, username));
	}
	
	@Override
	public void onError(User user, int error) {
		ErrorController.showError(ErrorController.createErrorWithArg(error, service.getLegacyId()));
	}
}
