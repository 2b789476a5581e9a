/*
 * A chained job that builds and immediately runs a service opener for the saved id and position,
 * with flag true.
 */
package com.velrofen.heos.control.ui.settings;

import app.source.ServiceProvider;
import app.util.ChainRegistry;

class ServiceRemovedNavigation extends ChainRegistry.ChainedRunnable {
	final ServiceRemovedHandler handler;
	
	ServiceRemovedNavigation(ServiceRemovedHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		ServiceProvider.createServiceOpener(this.handler.observer.id, true, this.handler.observer.position).run();
	}
}
