/*
 * Booting wait step for the Ethernet flow; Next records an LED_BOOT failure through the wizard,
 * then closes the flow.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import analytics.SetupResult;

import setupflow.SetupPart;

class WaitBootingStep extends SetupPart.BootingStep {
    final EthernetWizardStep wizard;

    WaitBootingStep(final EthernetWizardStep wizard) {
        wizard.super();
        this.wizard = wizard;
    }

    @Override
    public String getName() {
        return "Ethernet:stepWaitBooting";
    }

    @Override
    public void onNext() {
        wizard.reportAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LED_BOOT);
        wizard.closeFlow();
    }
}
