package com.velrofen.heos.control.ui.settings.wizard.lsavr.sub;

import android.content.Context;
import android.util.AttributeSet;

import app.setup.WizardManager;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;

/**
 * Subwoofer identification screen; both back and the isBound check step the wizard back.
 */
public class IdentifySubView extends BaseDataView {
    private SubwooferWizard wizard;
    private AutoFitTextView title2;

    public IdentifySubView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onCancel() {
        // The title is never assigned in this class, so it may still be unset at cancel.
        if (title2 != null) {
            title2.setOnClickListener(null);
        }
        title2 = null;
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
     * The back press: the wizard moves one step back, and unbound reports the press handled.
     */
    @Override
    public boolean isBound() {
        wizard.previousStep();
        return false;
    }
}
