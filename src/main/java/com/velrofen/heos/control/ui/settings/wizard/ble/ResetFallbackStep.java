/*
 * Reset screen from the red-LED path; Next pushes the fallback method list.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import setupflow.SetupPart;

class ResetFallbackStep extends SetupPart.ResetStep {
    final BleSetupFlow flow;

    ResetFallbackStep(BleSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public void onNext() {
        flow.pushStep(new ResetFallbacksRetry(this, false));
    }

    @Override
    public String getName() {
        return "ble.stepReset.13-4";
    }
}
