/*
 * Shows an alternative-options page for subwoofer or surround setup. Its title and texts depend on
 * whether the page's wizard is a SubwooferWizard and whether that wizard is chained. Back and
 * isBound each pop one wizard step. The single action button either proceeds with the wizard under
 * a later-setup label, or opens model selection and removes the wizard under an add-device label.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.setup.WizardManager;

import app.settings.SettingsScreen;

import com.velrofen.heos.control.ui.settings.wizard.lsavr.sub.SubwooferWizard;

import java.util.Locale;

public class OtherOptionView extends BaseDataView {
    private TextView titleView;
    private TextView primaryMessageView;
    private TextView detailView;
    private View actionButton;

    public OtherOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isBound() {
        getSource().getStep().popStep();
        return false;
    }

    @Override
    protected void goBack() {
        getSource().getStep().popStep();
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        boolean sub = getSource().getStep() instanceof SubwooferWizard;
        titleView.setText(getResources().getString(sub ? R.string.surround_other_option_title_sub : R.string.surround_other_option_title_surround));
        String message, detailMessage;
        // Chained case: the action button calls proceed and is labelled setup_later.
        if (getSource().getStep().isChained()) {
            // The subwoofer primary text is the same in both branches; only surrounds have a
            // no_chain variant.
            message = getResources().getString(sub ? R.string.surround_other_option_msg_sub : R.string.surround_other_option_msg_surround);
            detailMessage = String.format(Locale.getDefault(),
                    getResources().getString(sub ? R.string.surround_other_option_msg2_sub : R.string.surround_other_option_msg2_surround), getSource().getStep().getDeviceName());
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSource().getStep().proceed();
                }
            });
            ((TextView) actionButton).setText(getResources().getString(R.string.setup_later));
        } else {
            message = getResources().getString(sub ? R.string.surround_other_option_msg_sub : R.string.surround_other_option_msg_surround_no_chain);
            // Both detail variants are formatted with the wizard's device name as their one
            // argument.
            detailMessage = String.format(Locale.getDefault(),
                    getResources().getString(sub ? R.string.surround_other_option_msg2_sub_no_chain : R.string.surround_other_option_msg2_surround_no_chain), getSource().getStep().getDeviceName());
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The step is read into a local first; model selection is then shown, and
                    // afterwards this wizard is removed from WizardManager.
                    SurroundWizardBase step = getSource().getStep();
                    WizardManager.showSelectModel();
                    WizardManager.removeWizard(step);
                }
            });
            ((TextView) actionButton).setText(getResources().getString(R.string.add_device));
        }
        primaryMessageView.setText(message);
        detailView.setText(detailMessage);
    }

    @Override
    public OtherOptionPage getSource() {
        return (OtherOptionPage) super.getSource();
    }

    @Override
    public void onCancel() {
        titleView = null;
        primaryMessageView = null;
        detailView = null;
        // The action listener is not cleared here. onRecycled clears it, because each bind
        // installs a new one.
        actionButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        titleView = (TextView) findViewById(com.onesignal.R.id.message);
        primaryMessageView = (TextView) findViewById(R.id.message_secondary);
        detailView = (TextView) findViewById(R.id.message_3);
        actionButton = findViewById(R.id.button);
        // Only a back button is added here; unlike the identify page, this page adds no close
        // button.
        addBackButton();
    }

    @Override
    public void onRecycled() {
        actionButton.setOnClickListener(null);
        super.onRecycled();
    }

    /**
     * Abstract because subclasses supply the wizard through getStep. getView inflates and calls
     * initViews with the same layout id before any bind.
     */
    public static abstract class OtherOptionPage extends SettingsScreen {
        @Override
        public OtherOptionView getView() {
            OtherOptionView view = (OtherOptionView) createInflater().inflate(getLayoutResource(), null);
            view.initViews(getLayoutResource());
            return view;
        }

        public int getLayoutResource() {
            return R.layout.wizard_view_lsavr_surround_other;
        }

        public abstract SurroundWizardBase getStep();
    }
}
