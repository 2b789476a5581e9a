/*
 * Shows the subwoofer option list from a SubwooferSelectStep, with back, close and Next controls,
 * and works against the SubwooferWizard that WizardManager finds or creates. bind makes this view
 * the step's selection listener and then asks the step to refresh, so Next's enabled state follows
 * the selection through onSelectionChanged. Next hands control to the wizard's onModeSelected.
 * Back and home map to previousStep and retryConfigure.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.setup.WizardManager;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

public class SelectSubView extends BaseDataListView implements SubwooferSelectStep.SelectionListener {
    private SubwooferWizard wizard;
    private AutoFitTextView nextButton;

    public SelectSubView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Steps the wizard back and returns false, as the wizard's other views do for a back press.
     */
    @Override
    public boolean isBound() {
        wizard.previousStep();
        return false;
    }

    @Override
    protected void goBack() {
        wizard.previousStep();
    }

    @Override
    protected void navigateHome() {
        wizard.retryConfigure();
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        getSource().setListener(this);
        // The listener is registered first so that any selection report made during the refresh
        // reaches this view.
        getSource().refreshSelection();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wizard.onModeSelected();
            }
        });

        addBackButton();
        addCloseButton();

        // Looked up before the device name is read below; the click listener reads the field only
        // when clicked.
        wizard = WizardManager.findOrCreate(SubwooferWizard.class);

        String key = wizard.getDeviceName();
        String text = getResources().getString(R.string.subwoofer_add_message);
        // The message resource's format placeholder is filled with the wizard's device name, using
        // the default locale.
        String message = String.format(Locale.getDefault(), text, key);
        TextView messageView = (TextView) findViewById(R.id.message_secondary);
        messageView.setText(message);
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;
        wizard = null;
        super.onCancel();
    }

    @Override
    public void onRecycled() {
        // Detaches from the step so selection changes stop reaching a recycled view.
        getSource().setListener(null);
        super.onRecycled();
    }

    @Override
    public void onSelectionChanged(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public SubwooferSelectStep getSource() {
        return (SubwooferSelectStep) super.getSource();
    }
}
