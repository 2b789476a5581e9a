/*
 * Shows the surround mode choices held by a SurroundSelectStep and moves the SurroundWizard on
 * when next is pressed. bind registers this view as the step's SelectListener and then calls
 * syncSelection, and onSelectionChanged enables or disables next. onRecycled detaches the listener
 * so the step holds no recycled view.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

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

public class SelectSurroundView extends BaseDataListView implements SurroundSelectStep.SelectListener {
    private AutoFitTextView nextButton;
    private SurroundWizard surroundWizard;

    public SelectSurroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        // Like goBack, an isBound query pops the wizard step and answers false.
        surroundWizard.popStep();
        return false;
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        // Attached before syncSelection runs, so the view is in place to receive the step's
        // selection state.
        getSource().setListener(this);
        getSource().syncSelection();
    }

    @Override
    public void onSelectionChanged(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    @Override
    public SurroundSelectStep getSource() {
        return (SurroundSelectStep) super.getSource();
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;
        surroundWizard = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                surroundWizard.onModeSelected();
            }
        });

        addBackButton();
        addCloseButton();
        // Fetched from WizardManager by class and needed both by the next button and by the
        // message below.
        surroundWizard = WizardManager.findOrCreate(SurroundWizard.class);

        String messageFormat = getResources().getString(R.string.surround_add_message);
        // Formatted with the device's default locale, unlike the Locale.US used for log text in
        // this package.
        String message = String.format(Locale.getDefault(), messageFormat, surroundWizard.getDeviceName());
        ((TextView) findViewById(R.id.message_secondary)).setText(message);
    }

    @Override
    public void onRecycled() {
        getSource().setListener(null);

        super.onRecycled();
    }

    @Override
    protected void goBack() {
        surroundWizard.popStep();
    }

    @Override
    protected void navigateHome() {
        surroundWizard.finishWizard();
    }

}
