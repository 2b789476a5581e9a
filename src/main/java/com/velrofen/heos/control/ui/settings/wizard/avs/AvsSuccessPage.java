/*
 * Declares the final Alexa wizard page, inflating a SuccessView that subclasses feed with a
 * success message and a continue action. It shares the step bit value of the other Alexa pages.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

/**
 * Wizard page of the Alexa setup that shows the {@link SuccessView}.
 */
public abstract class AvsSuccessPage extends SettingsScreen {
    @Override
    public int getWizardStepBit() {
        return 4194304;
    }

    @Override
    public SuccessView getView() {
        // A fresh view is inflated and initialised with the same layout id on every call.
        SuccessView ret = (SuccessView) createInflater().inflate(getLayoutId(), null);
        ret.initViews(getLayoutId());
        return ret;
    }

    public int getLayoutId() {
        return R.layout.wizard_view_avs_success;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.amazon_alexa);
    }

    public abstract String getSuccessMessage();

    public abstract void onContinue();

    @Override
    public boolean hasPosition() {
        return false;
    }
}
