/*
 * Amber-wait step of the Ethernet setup: Next asks the wizard to advance, which, because this is
 * an AmberWaitStep, starts the device monitor, while the alternate action opens the LED-state
 * list.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import setupflow.SetupPart;

class ConfirmLedStep extends SetupPart.AmberWaitStep {
    final EthernetWizardStep wizard;

    ConfirmLedStep(final EthernetWizardStep wizard) {
        wizard.super();
        this.wizard = wizard;
    }


    @Override
    public void onNext() {
        wizard.advanceAfterConfirm();
    }

    @Override
    public void onAltAction() {
        wizard.addStep(new LedStatesStep(this));
    }

    @Override
    public String getName() {
        return "Ethernet.stepConfirmLED";
    }

}
