/*
 * Primary action of the bad-passphrase notice: it resets the model state and pops one step.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import app.util.ChainRegistry;

class PasswordFailedAction extends ChainRegistry.ChainedRunnable {
    final BleSetupFlow flow;

    PasswordFailedAction(BleSetupFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        flow.resetSelectedModel();
        flow.popStep();
    }
}
