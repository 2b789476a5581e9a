/*
 * Fallback method list reached from the red-LED reset, under the shared BLESetup:Fallbacks name.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import setupflow.SetupPart;

class ResetFallbacksRetry extends SetupPart.FallbackStep {
    final ResetFallbackStep step;

    ResetFallbacksRetry(ResetFallbackStep step, boolean belowActions) {
        step.flow.super(belowActions);
        this.step = step;
    }

    @Override
    public String getName() {
        return "BLESetup:Fallbacks";
    }
}
