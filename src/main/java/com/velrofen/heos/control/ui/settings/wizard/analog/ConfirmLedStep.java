/*
 * Amber-wait step confirming the LED: Next starts the press-connect phase, the alternate action
 * opens the LED-state list, and LED help screens unwind back here.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import setupflow.SetupPart;

class ConfirmLedStep extends SetupPart.AmberWaitStep {
    final AnalogSetupStep owner;

    ConfirmLedStep(AnalogSetupStep owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onNext() {
        owner.pressConnect();
    }

    @Override
    public void onAltAction() {
        owner.pushStep(new LedStatesStep(this));
    }

    @Override
    public String getName() {
        return "analog.stepConfirmLED";
    }
}
