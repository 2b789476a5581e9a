/*
 * Shows a verification screen whose back, home and back-press handling all route to the
 * SubwooferWizard found in initViews. initViews must run first, since goBack, navigateHome and
 * isBound each call the wizard.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.sub;

import android.content.Context;
import android.util.AttributeSet;

import app.setup.WizardManager;

import com.velrofen.heos.control.ui.BaseDataView;

public class VerifySubView extends BaseDataView {
    private SubwooferWizard wizard;

    public VerifySubView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onCancel() {
        // After cancel the wizard is null, so none of the back or home handlers may run.
        wizard = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        wizard = WizardManager.findOrCreate(SubwooferWizard.class);
    }

    @Override
    protected void goBack() {
        wizard.previousStep();
    }

    @Override
    protected void navigateHome() {
        wizard.retryConfigure();
    }

    /**
     * The back press: moves the wizard back one step and reports unbound (the press handled).
     */
    @Override
    public boolean isBound() {
        wizard.previousStep();
        return false;
    }
}
