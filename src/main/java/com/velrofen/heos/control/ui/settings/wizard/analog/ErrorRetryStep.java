/*
 * Choice step pushed by showFailure; its options come from the config, and its secondary action
 * calls the owner's resumeSetup.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import setupflow.SetupPart;

class ErrorRetryStep extends SetupPart.ChoiceStep {
    final AnalogSetupStep owner;

    ErrorRetryStep(AnalogSetupStep owner, SetupPart.ChoiceConfig config) {
        owner.super(config);
        this.owner = owner;
    }

    @Override
    public String getSubtitle() {
        return ResourceHelper.getString(R.string.select_a_different_connection_method2);
    }

    /**
     * The secondary action leaves the error through resumeSetup, while the config's Try again
     * option goes back one step.
     */
    @Override
    public void onSecondary() {
        owner.resumeSetup();
    }

    @Override
    public String getName() {
        return "Analog.StepError";
    }
}
