/*
 * Reset screen that returns to the method entry step: Next pops until an InstructionStep is on
 * top. The loop relies on MethodEntryStep being lower in the stack, and the pop that lands there
 * logs CANCEL.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import setupflow.SetupPart;

class ResetToEntryStep extends SetupPart.ResetStep {
    final BleSetupFlow flow;

    ResetToEntryStep(BleSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public String getName() {
        return "ble.stepReset.13-4";
    }

    @Override
    public void onNext() {
        do {
            flow.popStep();
        } while (!(flow.currentStep() instanceof SetupPart.InstructionStep));
    }
}
