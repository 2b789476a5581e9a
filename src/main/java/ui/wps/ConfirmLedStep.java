/*
 * Amber-light confirmation step reached from method entry. Next starts WPS through the shared
 * flow, and the alternate action opens the LED-states help page.
 */
package ui.wps;

import setupflow.SetupPart;

class ConfirmLedStep extends SetupPart.AmberWaitStep {
    final MethodEntryStep parent;

    ConfirmLedStep(MethodEntryStep parent) {
        parent.flow.super();
        this.parent = parent;
    }

    @Override
    public void onNext() {
        parent.flow.startWps();
    }

    @Override
    public void onAltAction() {
        parent.flow.pushStep(new LedStatesStep(this));
    }

    @Override
    public String getName() {
        return "wps.stepConfirmLED";
    }
}
