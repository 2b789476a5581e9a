/*
 * Press-connect screen shown after the connect-button step. Pressing Next moves to the connecting
 * spinner. If a device has already reported in, the found confirmation is shown at once; otherwise
 * a two-minute timeout is armed that reports not-found if no device has arrived by then.
 */
package ui.wps;

import app.setup.WizardStep;

import app.util.UiThread;

class ConnectingWaitStep extends WpsSetupFlow.PressConnectStep {
    final StartConnectStep parent;

    ConnectingWaitStep(StartConnectStep parent) {
        parent.parent.flow.super();
        this.parent = parent;
    }

    private void checkConnectTimeout() {
        WizardStep currentStep = parent.parent.flow.currentStep();

        // Check if still waiting
        if (currentStep != null && !parent.parent.flow.hasDevice()) {
            parent.parent.flow.showNotFoundError();
        }
    }
    @Override
    public void onNext() {
        WpsSetupFlow flow = parent.parent.flow;
        flow.pushStep(flow.new ConnectingStep());

        // If a device was already found
        if (parent.parent.flow.hasDevice()) {
            parent.parent.flow.showDeviceFound();
        } else {
            // Start connect timeout
            final ConnectingWaitStep step = this;
            // 120000 ms is two minutes. At the deadline the error is shown whenever some step is
            // current and deviceId is still 0.
            UiThread.postOnMainDelayed(step::checkConnectTimeout, 120000L);
        }
    }
}
