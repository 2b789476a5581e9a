/*
 * Delayed continuation once location services are on: it dismisses the progress indicator,
 * restarts the flow and calls advanceStep.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import app.util.ProgressRequest;

class LocationServicesRetry implements Runnable {
    final LocationServicesRequiredStep step;

    LocationServicesRetry(LocationServicesRequiredStep step) {
        this.step = step;
    }

    @Override
    public void run() {
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        step.flow.restart();
        step.flow.advanceStep();
    }
}
