/*
 * Shows the surround identification step. The message text comes from the IdentifySurroundPage
 * source, while wizard actions go to a SurroundWizard fetched through WizardManager in initViews.
 * Next runs the surround step, back and isBound each pop one wizard step, and navigateHome calls
 * retryConfigure.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.setup.WizardManager;

import app.settings.SettingsScreen;

import app.util.ResourceHelper;

public class IdentifySurroundView extends BaseDataView {
    private AutoFitTextView nextButton;
    private TextView messageView;
    private SurroundWizard presenter;

    public IdentifySurroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The back press: sends the wizard back one step, and unbound reports the press handled.
     */
    @Override
    public boolean isBound() {
        presenter.popStep();
        return false;
    }

    @Override
    protected void goBack() {
        presenter.popStep();
    }
    @Override
    protected void navigateHome() {presenter.retryConfigure();
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // bind reads the page's private identifyMessage directly, which Java allows because the
        // page is a nested class of this view.
        messageView.setText(getSource().identifyMessage);
    }

    @Override
    public IdentifySurroundPage getSource() {
        return (IdentifySurroundPage) super.getSource();
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;
        messageView = null;
        // Releases the wizard reference taken in initViews.
        presenter = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.runSurroundStep();
            }
        });
        messageView = (TextView) findViewById(com.onesignal.R.id.message);
        addBackButton();
        addCloseButton();
        // The presenter comes from WizardManager, not from the bound page, so next and back work
        // before bind is called.
        presenter = WizardManager.findOrCreate(SurroundWizard.class);
    }

    /**
     * Carries only the message to show. The step bit and title identify this page to the settings
     * framework.
     */
    public static class IdentifySurroundPage extends SettingsScreen {
        private String identifyMessage;

        public IdentifySurroundPage(String identifyMessage) {
            this.identifyMessage = identifyMessage;
        }

        @Override
        public int getWizardStepBit() {
            // A single bit, 1 << 12.
            return 4096;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.surrounds_add);
        }

        @Override
        public IdentifySurroundView getView() {
            // initViews runs right after inflation so that bind finds the next button and the
            // message view.
            IdentifySurroundView view = (IdentifySurroundView) createInflater().inflate(getLayoutResource(), null);
            view.initViews(getLayoutResource());
            return view;
        }

        public int getLayoutResource() {
            return R.layout.wizard_view_lsavr_surround_identify;
        }
    }
}
