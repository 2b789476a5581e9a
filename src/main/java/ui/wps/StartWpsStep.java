/*
 * Press-WPS screen that begins a timed attempt. Next stamps both analytics start times, registers
 * the device listener, then pushes the connect-button step.
 */
package ui.wps;

import app.devices.HostProvider;

class StartWpsStep extends WpsSetupFlow.PressWpsStep {
    final WpsSetupFlow flow;

    StartWpsStep(WpsSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public void onNext() {
        flow.setupStartTime = System.currentTimeMillis();
        flow.connectStartTime = System.currentTimeMillis();
        HostProvider.registerHost(flow.capabilityProvider);
        flow.pushStep(new StartConnectStep(this));
    }
}
