/*
 * LED-state list opened from the power-on confirmation. It passes true to the front-panel builder
 * and false to the other, and since those builders read the flag in opposite senses, both lists
 * show the identify entry.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import setupflow.SetupPart;

import com.velrofen.heos.control.ui.settings.wizard.common.SetupPresenter;

class LedStatesStep extends SetupPart.CloseStep {
    final ConfirmLedStep step;

    LedStatesStep(ConfirmLedStep step) {
        step.flow.super();
        this.step = step;
    }

    @Override
    public String getName() {
        return "ble.stepLedStates.1";
    }

    @Override
    public void configureDialog(SetupPresenter page) {
        if (step.flow.isFrontPanelModel()) {
            step.flow.addOledLedStep(page, true);
        } else {
            step.flow.addLedStates(page, false);
        }
    }
}
