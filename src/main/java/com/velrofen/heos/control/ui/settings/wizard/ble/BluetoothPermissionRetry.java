/*
 * Delayed continuation after a Bluetooth grant: it dismisses the progress indicator, restarts the
 * flow and calls advanceStep, so checkConditions runs again.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import app.util.ProgressRequest;

class BluetoothPermissionRetry implements Runnable {
    final BluetoothPermissionRequiredStep step;

    BluetoothPermissionRetry(BluetoothPermissionRequiredStep step) {
        this.step = step;
    }

    @Override
    public void run() {
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        step.flow.restart();
        step.flow.advanceStep();
    }
}
