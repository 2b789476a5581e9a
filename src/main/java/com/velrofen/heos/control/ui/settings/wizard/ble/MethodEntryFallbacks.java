/*
 * Fallback method list reached from the method entry step, reported under the shared
 * BLESetup:Fallbacks name.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import setupflow.SetupPart;

class MethodEntryFallbacks extends SetupPart.FallbackStep {
    final MethodEntryStep step;

    MethodEntryFallbacks(MethodEntryStep step, boolean belowActions) {
        step.flow.super(belowActions);
        this.step = step;
    }

    @Override
    public String getName() {
        return "BLESetup:Fallbacks";
    }
}
