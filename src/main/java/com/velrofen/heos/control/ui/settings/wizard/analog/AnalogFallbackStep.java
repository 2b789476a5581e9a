/*
 * Fallback step pushed by the method entry screen's Next, bound to the entry step's owning wizard.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import setupflow.SetupPart;

class AnalogFallbackStep extends SetupPart.FallbackStep {

    AnalogFallbackStep(MethodEntryStep entryStep, boolean cancel) {
        entryStep.owner.super(cancel);
    }

    @Override
    public String getName() {
        return "Analog:Fallback";
    }
}
