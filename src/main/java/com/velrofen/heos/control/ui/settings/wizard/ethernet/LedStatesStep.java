/*
 * Closing step that lists status-light states, bound to the wizard of the given ConfirmLedStep;
 * configureDialog fills it with the Classe, front-panel OLED or default LED list depending on the
 * model.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import com.velrofen.heos.control.ui.settings.wizard.common.SetupPresenter;

import setupflow.SetupPart;

class LedStatesStep extends SetupPart.CloseStep {
    final ConfirmLedStep confirmStep;

    LedStatesStep(final ConfirmLedStep ledStep) {
        ledStep.wizard.super();
        confirmStep = ledStep;
    }

    @Override
    public void configureDialog(SetupPresenter dialog) {
        if (confirmStep.wizard.isClasseModel()) {
            confirmStep.wizard.addLedStateSteps(dialog);
        } else if (confirmStep.wizard.isFrontPanelModel()) {
            confirmStep.wizard.addOledOnlySteps(dialog);
        } else {
            confirmStep.wizard.addDefaultLedSteps(dialog);
        }
    }

    @Override
    public String getName() {
        return "Ethernet.stepLedStates";
    }
}
