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
 * PressConnectView asks the user to press connect before the wizard starts connecting.
 */
public class PressConnectView extends BaseDataView {
    private AutoFitTextView nextButton;
    private AnalogWizardStep wizardStep;

    public PressConnectView(Context context) {
        super(context);
    }

    public PressConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(int layoutId) {
        super.initialize(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next starts the connection through the wizard step instead of advancing the
                // wizard.
                wizardStep.startConnect();
            }
        });

        setupHeader();
        setupFooter();
        // The click handler reads wizardStep when clicked, so it only has to be assigned by the
        // end of initialize.
        wizardStep = (AnalogWizardStep) WizardLocator.locate(AnalogWizardStep.class);
    }

    @Override
    public void release() {
        nextButton.setOnClickListener(null);
        nextButton = null;

        wizardStep = null;

        super.release();
    }

    @Override
    public boolean onBack() {
        // Back calls next() just like onAdvance.
        wizardStep.next();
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

    public static class PressConnectStep extends SettingsPage {
        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public PressConnectView inflateView() {
            PressConnectView view = (PressConnectView) getInflater().inflate(getLayoutId(), null);
            view.initialize(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_analog_press_connect;
        }

        @Override
        public String getTitle() {
            // This step's title comes from mrhess_setup, unlike the add_device title of the other
            // analog steps.
            return ResourceStrings.getString(R.string.mrhess_setup);
        }

        @Override
        public int getStepCount() {
            return 1;
        }
    }
}
