/*
 * Reset screen from the no-light path; Next ends the flow as a cancel.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import setupflow.SetupPart;

class ResetExitStep extends SetupPart.ResetStep {
    final BleSetupFlow flow;

    ResetExitStep(BleSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public void onNext() {
        flow.finishSetup(true);
    }

    @Override
    public String getName() {
        return "ble.stepReset.13-4";
    }
}
