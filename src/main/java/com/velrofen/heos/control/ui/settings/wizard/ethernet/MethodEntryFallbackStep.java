/*
 * Fallback step bound to the method-entry step's wizard; being a FallbackStep, popping from it
 * back to the instruction step sends no cancel report.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import setupflow.SetupPart;

class MethodEntryFallbackStep extends SetupPart.FallbackStep {
    final MethodEntryStep methodStep;

    MethodEntryFallbackStep(final MethodEntryStep ethernetStep, final boolean hasPrevious) {
        ethernetStep.wizard.super(hasPrevious);
        methodStep = ethernetStep;
    }

    @Override
    public String getName() {
        return "Ethernet:Fallback";
    }
}
