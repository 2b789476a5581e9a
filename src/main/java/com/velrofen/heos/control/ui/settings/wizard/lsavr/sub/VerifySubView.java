package com.velrofen.heos.control.ui.settings.wizard.lsavr.sub;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataView;

/**
 * Verification screen with no views of its own; it only routes navigation to the wizard.
 */
public class VerifySubView extends BaseDataView {
    private SubwooferWizard wizard;

    public VerifySubView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onCancel() {
        wizard = null;
        super.onCancel();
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
     * Side effect: reports unbound and moves the wizard back one step.
     */
    @Override
    public boolean isBound() {
        wizard.previousStep();
        return false;
    }
}
