/*
 * Close step whose dialog lists the LED states built by the owner's addLedStates without the amber
 * item (solid green instead); ConfirmLedStep's alternate action pushes it.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import com.velrofen.heos.control.ui.settings.wizard.common.SetupPresenter;

import setupflow.SetupPart;

class LedStatesStep extends SetupPart.CloseStep {
    final ConfirmLedStep confirmStep;

    LedStatesStep(ConfirmLedStep confirmStep) {
        confirmStep.owner.super();
        this.confirmStep = confirmStep;
    }

    @Override
    public void configureDialog(SetupPresenter dialog) {
        confirmStep.owner.addLedStates(dialog, false);
    }

    @Override
    public String getName() {
        return "analog.stepLedStates";
    }
}
