/*
 * Asks the user in the analog wizard whether to keep or abandon the connection just made. Proceed
 * asks the shared AnalogSetupStep to join. Revert reports a failed setup with the no-jack reason
 * and then resumes setup. The step comes from WizardLocator at the end of initViews and is cleared
 * in onCancel, together with both button listeners.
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

import analytics.SetupResult;

/**
 * VerifyConnectionView lets the user either proceed with or revert the connection in the analog wizard.
 */
public class VerifyConnectionView extends BaseDataView {
    private AutoFitTextView proceedButton;
    private AutoFitTextView revertButton;

    /**
     * Null before initViews locates it and after onCancel, which also detaches the listeners that
     * read it.
     */
    private AnalogSetupStep wizardStep;

    public VerifyConnectionView(Context context) {
        this(context, null);
    }

    public VerifyConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        proceedButton = (AutoFitTextView) findViewById(R.id.proceed);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeding makes the same join request that the password page makes when it
                // advances.
                wizardStep.onJoinRequested();
            }
        });

        revertButton = (AutoFitTextView) findViewById(R.id.revert);
        revertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revert ("Use another setup method") leaves the cable method for the model's next
                // one, as the no-jack link on the cable page does.
                wizardStep.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.NO_JACK);
                wizardStep.resumeSetup();
            }
        });

        addBackButton();
        addCloseButton();

        wizardStep = (AnalogSetupStep) WizardLocator.locate(AnalogSetupStep.class);
    }

    @Override
    public void onCancel() {
        proceedButton.setOnClickListener(null);
        proceedButton = null;

        revertButton.setOnClickListener(null);
        revertButton = null;

        wizardStep = null;

        super.onCancel();
    }

    @Override
    public boolean isBound() {
        // Unlike the other analog pages, this one sends the step back instead of completing it.
        wizardStep.goBack();
        return false;
    }

        /**
         * Advancing still completes the step, as on the cable and press-connect pages.
         */
        protected void onAdvance() {
        wizardStep.completeStep();
    }

        protected void onRetry() {
        wizardStep.checkConditions();
    }

    public static class VerifyConnectionStep extends SettingsScreen {
        @Override
        public BaseDataView getView() {
            return inflateView();
        }

        public VerifyConnectionView inflateView() {
            // Inflated without a parent. initViews then wires both buttons and locates the step
            // before the view is returned.
            VerifyConnectionView view = (VerifyConnectionView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_analog_verify_connection;
        }

        @Override
        public String getTitle() {
            return ResourceStrings.getString(R.string.add_device);
        }

        @Override
        public int getWizardStepBit() {
            // Uses the same step bit, 1, as every other analog page shown here.
            return 1;
        }
    }
}
