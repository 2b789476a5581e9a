/*
 * Renders one wired-subwoofer instruction screen from a WiredSubStep: a message, an optional icon
 * and a diagram. The step holds the data and inflates this view. initViews looks up the child
 * views and the SubwooferWizard, and bind copies the step's values into them. Next calls
 * runSubwooferStep, which decides from the wizard's current step whether to push the second wired
 * screen or finish. Back and home go to previousStep and retryConfigure.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.sub;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.browse2.BrowseItem;
import app.settings.SettingsScreen;
import app.setup.WizardManager;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

public class WiredSubView extends BaseDataView {
    private SubwooferWizard wizard;

    private ImageView iconView;
    private ImageView secondaryIconView;
    private AutoFitTextView nextButton;
    private TextView messageView;

    public WiredSubView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        messageView.setText(getSource().message);

        // An iconRes of 0 or less hides the icon, as the second wired screen does by passing 0;
        // the diagram is set in every case.
        if (getSource().iconRes > 0) {
            iconView.setImageResource(getSource().iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        secondaryIconView.setImageResource(getSource().diagramRes);
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;
        messageView = null;
        iconView = null;
        secondaryIconView = null;
        wizard = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        messageView = (TextView) findViewById(R.id.message_secondary);
        iconView = (ImageView) findViewById(com.onesignal.R.id.image);
        secondaryIconView = (ImageView) findViewById(R.id.image2);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wizard.runSubwooferStep();
            }
        });

        addCloseButton();
        addBackButton();

        // Assigned after the click listener is installed; the listener reads the field only on
        // click, so it sees this value.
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
     * The back press: moves the wizard back and reports unbound (the press handled).
     */
    @Override
    public boolean isBound() {
        wizard.previousStep();
        return false;
    }

    @Override
    public WiredSubStep getSource() {
        return (WiredSubStep) super.getSource();
    }

    /**
     * Holds one wired screen's message, icon and diagram, set only in the constructor and read by
     * WiredSubView.bind through getSource.
     */
    public static class WiredSubStep extends SettingsScreen {
        private String message;
        private int iconRes;
        private int diagramRes;

        public WiredSubStep(String message, int iconRes, int diagramRes) {
            this.message = message;
            this.iconRes = iconRes;
            this.diagramRes = diagramRes;
        }

        @Override
        public int getWizardStepBit() {
            return 8192;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.subwoofer_add);
        }

        public int getContentLayout() {
            return R.layout.wizard_view_lsavr_sub_wired;
        }

        @Override
        public WiredSubView getView() {
            // The same layout id is used to inflate and to initialise, so the child views exist
            // before bind runs.
            final WiredSubView view = (WiredSubView) createInflater().inflate(getContentLayout(), null);
            view.initViews(getContentLayout());
            return view;
        }
    }
}
