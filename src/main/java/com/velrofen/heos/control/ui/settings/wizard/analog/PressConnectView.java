/*
 * Shows the press-connect page of the analog wizard. Next calls pressConnect on the shared
 * AnalogSetupStep, which is located from WizardLocator at the end of initViews and cleared in
 * onCancel together with the button listener. Advancing completes the step, and retrying checks
 * its conditions again.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import app.settings.SettingsScreen;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

/**
 * PressConnectView asks the user to press connect before the wizard starts connecting.
 */
public class PressConnectView extends BaseDataView {
    private AutoFitTextView nextButton;
    /**
     * Null until initViews locates it, and again after onCancel. The Next listener reads it on
     * each click.
     */
    private AnalogSetupStep wizardStep;

    public PressConnectView(Context context) {
        this(context, null);
    }

    public PressConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wizardStep.pressConnect();
            }
        });

        addBackButton();
        addCloseButton();
        // Located after the listener is attached, which works because the field is read only when
        // the button is clicked.
        wizardStep = (AnalogSetupStep) WizardLocator.locate(AnalogSetupStep.class);
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;

        wizardStep = null;

        super.onCancel();
    }

    @Override
    public boolean isBound() {
        wizardStep.completeStep();
        return false;
    }

        protected void onAdvance() {
        wizardStep.completeStep();
    }

        protected void onRetry() {
        wizardStep.checkConditions();
    }

    public static class PressConnectStep extends SettingsScreen {
        @Override
        public BaseDataView getView() {
            return inflateView();
        }

        public PressConnectView inflateView() {
            // Inflates without a parent and runs initViews with the same layout id, so the
            // returned view is ready to bind.
            PressConnectView view = (PressConnectView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_analog_press_connect;
        }

        @Override
        public String getTitle() {
            // Unlike the other analog pages, this one is titled with the setup string rather than
            // the add-device string.
            return ResourceStrings.getString(R.string.mrhess_setup);
        }

        @Override
        public int getWizardStepBit() {
            return 1;
        }
    }
}
