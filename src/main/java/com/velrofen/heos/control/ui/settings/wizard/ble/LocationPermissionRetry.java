/*
 * Delayed continuation after a location grant: it dismisses the progress indicator, restarts the
 * flow and calls advanceStep to repeat the checks.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import app.util.ProgressRequest;

class LocationPermissionRetry implements Runnable {
    final LocationPermissionStep step;

    LocationPermissionRetry(LocationPermissionStep step) {
        this.step = step;
    }

    @Override
    public void run() {
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        step.flow.restart();
        step.flow.advanceStep();
    }
}
