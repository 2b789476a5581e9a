/*
 * Power-on confirmation pushed by startLocationMonitor. As an AmberWaitStep, advanceStep answers
 * it by pushing the connect-button screen, and the fallback reset loop pops back to it. Its
 * alternative action opens the LED-state list.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import setupflow.SetupPart;

import analytics.AnalyticsScreen;
import app.browse2.ViewHandlerProvider;

class ConfirmLedStep extends SetupPart.AmberWaitStep {
    final BleSetupFlow flow;

    ConfirmLedStep(BleSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public String getName() {
        return "ble.stepConfirmLED";
    }

    @Override
    public void onNext() {
        flow.advanceStep();
    }

    @Override
    public void onAltAction() {
        LedStatesStep ledStates = new LedStatesStep(this);
        flow.pushStep(ledStates);
    }

    @Override
    public void onBeforeShow() {
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAddDevice_BLE_PowerOnDevice.getValue());
    }
}
