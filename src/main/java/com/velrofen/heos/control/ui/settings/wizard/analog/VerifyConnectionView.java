package com.velrofen.heos.control.ui.settings.wizard.analog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.SettingsPage;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

/**
 * VerifyConnectionView lets the user either proceed with or revert the connection in the analog wizard.
 */
public class VerifyConnectionView extends BaseDataView {
    private AutoFitTextView proceedButton;
    private AutoFitTextView revertButton;

    private AnalogWizardStep wizardStep;

    public VerifyConnectionView(Context context) {
        super(context);
    }

    public VerifyConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(int layoutId) {
        super.initialize(layoutId);

        proceedButton = (AutoFitTextView) findViewById(R.id.proceed);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceed confirms the connection as it stands.
                wizardStep.confirmConnection();
            }
        });

        revertButton = (AutoFitTextView) findViewById(R.id.revert);
        revertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Revert first applies a JackAction built with false, then retries the step; retry
                // runs only after the action has been applied.
                wizardStep.applyJackAction(new AnalogWizardStep.JackAction(false));
                wizardStep.retry();
            }
        });

        setupHeader();
        setupFooter();

        // The click handlers read wizardStep when clicked, so it only has to be assigned by the
        // end of initialize.
        wizardStep = (AnalogWizardStep) WizardLocator.locate(AnalogWizardStep.class);
    }

    @Override
    public void release() {
        proceedButton.setOnClickListener(null);
        proceedButton = null;

        revertButton.setOnClickListener(null);
        revertButton = null;

        wizardStep = null;

        super.release();
    }

    @Override
    public boolean onBack() {
        // Unlike the other analog steps, Back here calls goBack() instead of next().
        wizardStep.goBack();
        return false;
    }

    @Override
    protected void onAdvance() {
        wizardStep.next();
    }

    @Override
    protected void onRetry() {
        wizardStep.retry();
    }

    public static class VerifyConnectionStep extends SettingsPage {
        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public VerifyConnectionView inflateView() {
            VerifyConnectionView view = (VerifyConnectionView) getInflater().inflate(getLayoutId(), null);
            view.initialize(getLayoutId());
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
        public int getStepCount() {
            return 1;
        }
    }
}
