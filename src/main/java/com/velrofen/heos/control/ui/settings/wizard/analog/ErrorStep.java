/*
 * Choice step pushed by showError; the config supplies its messages, image, single option and
 * action.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import setupflow.SetupPart;

class ErrorStep extends SetupPart.ChoiceStep {

    ErrorStep(AnalogSetupStep owner, SetupPart.ChoiceConfig config) {
        owner.super(config);
    }

    @Override
    public String getName() {
        return "Analog.StepError";
    }
}
