package com.velrofen.heos.control.ui.settings.wizard.lsavr.sub;

import android.content.Context;
import android.util.AttributeSet;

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
        // The wizard and title are never assigned in this class, so the title may still be
        // unset at cancel.
        if (title2 != null) {
            title2.setOnClickListener(null);
        }
        title2 = null;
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
     * Checking binding has a side effect: it moves the wizard one step back and reports unbound.
     */
    @Override
    public boolean isBound() {
        wizard.previousStep();
        return false;
    }
}
