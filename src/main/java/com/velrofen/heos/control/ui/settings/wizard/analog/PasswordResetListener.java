/*
 * Clears the shared static password when a NETWORK_DOWN interrupt arrives; it is registered once
 * from AnalogSetupStep's static initializer and always reports itself active.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import app.util.InterruptManager;

class PasswordResetListener implements InterruptManager.InterruptListener {

    @Override
    public void onInterrupt(InterruptManager.InterruptEvent event) {
        if (event == InterruptManager.InterruptEvent.NETWORK_DOWN) {
            AnalogSetupStep.password = "";
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
