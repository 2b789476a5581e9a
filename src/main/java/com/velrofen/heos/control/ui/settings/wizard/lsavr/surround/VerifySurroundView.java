/*
 * Shows a read-only verify page whose secondary message is the summary text held by its
 * VerifySurroundStep. Back pops the step and home finishes the wizard, both through the
 * SurroundWizard fetched from WizardManager in initViews. initViews must therefore run before bind
 * or any navigation.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;
import app.setup.WizardManager;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

public class VerifySurroundView extends BaseDataView {
    private TextView messageView;
    private SurroundWizard surroundPresenter;

    public VerifySurroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        // An isBound query pops the wizard step and answers false, as goBack does.
        surroundPresenter.popStep();
        return false;
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);

        // Reads the step's private summary directly; this is the only text the view sets.
        messageView.setText(getSource().summary);
    }

    @Override
    public VerifySurroundStep getSource() {
        return (VerifySurroundStep) super.getSource();
    }

    @Override
    public void onCancel() {
        messageView = null;
        surroundPresenter = null;

        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        messageView = (TextView) findViewById(R.id.message_secondary);

        addBackButton();
        addCloseButton();
        surroundPresenter = WizardManager.findOrCreate(SurroundWizard.class);
    }

    @Override
    protected void goBack() {
        surroundPresenter.popStep();
    }

    @Override
    protected void navigateHome() {
        surroundPresenter.finishWizard();
    }

    /**
     * Holds the summary shown by the verify page.
     */
    public static class VerifySurroundStep extends SettingsScreen {
        /**
         * Fixed at construction with no setter, so a different summary needs a new step.
         */
        private String summary;

        public VerifySurroundStep(String summary) {
            this.summary = summary;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.surrounds_add);
        }

        @Override
        public VerifySurroundView getView() {
            // Inflates the verify layout and initialises the view with the same id; the cast
            // assumes the root of that layout is a VerifySurroundView.
            VerifySurroundView view = (VerifySurroundView) createInflater().inflate(getVerifyLayoutId(), null);
            view.initViews(getVerifyLayoutId());
            return view;
        }

        @Override
        public int getWizardStepBit() {
            // Same step bit as the other surround steps in this package.
            return 4096;
        }

        public int getVerifyLayoutId() {
            return R.layout.wizard_view_lsavr_surround_verify;
        }
    }
}
