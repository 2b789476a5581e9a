package com.velrofen.heos.control.ui.settings.wizard.analog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.EventBus;
import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.error.DialogButton;
import com.velrofen.heos.control.error.ErrorMessage;
import com.velrofen.heos.control.error.ErrorReporter;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.control.ui.settings.SettingsPage;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

/**
 * ConnectCableView asks the user to connect the cable in the analog setup wizard.
 */
public class ConnectCableView extends BaseDataView implements EventBus.EventListener {
    private AutoFitTextView nextButton;
    private AutoFitTextView noJackButton;
    private AnalogWizardStep wizardStep;

    public ConnectCableView(Context context) {
        super(context);
    }

    public ConnectCableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(int layoutId) {
        super.initialize(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setup continues only once the volume is set. Otherwise the user is asked to
                // confirm it: Yes calls confirmVolume, No retries the step.
                if (!wizardStep.isVolumeSet()) {
                    ErrorReporter.report(new ErrorMessage(ResourceStrings.getString(R.string.error_controller_manual_volume_message))
                            .addButton(new DialogButton(ResourceStrings.getString(R.string.yes), new DialogButton.DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    wizardStep.confirmVolume();
                                }
                            }, DialogButton.ButtonStyle.POSITIVE))
                            .addButton(new DialogButton(ResourceStrings.getString(R.string.no), new DialogButton.DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    wizardStep.retry();
                                }
                            }, DialogButton.ButtonStyle.NEGATIVE)));
                } else {
                	wizardStep.continueSetup();
                }
            }
        });

        noJackButton = (AutoFitTextView) findViewById(R.id.no_jack);
        noJackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wizardStep.selectNoJack();
            }
        });

        setupHeader();
        // The click handlers read wizardStep when clicked, not when attached, so it only has to be
        // assigned by the time initialize returns.
        wizardStep = (AnalogWizardStep) WizardLocator.locate(AnalogWizardStep.class);
    }

    @Override
    public void release() {
        // Listeners are detached before the references are dropped. After release, wizardStep is
        // null, so no handler may run.
        nextButton.setOnClickListener(null);
        nextButton = null;

        noJackButton.setOnClickListener(null);
        noJackButton = null;

        wizardStep = null;

        super.release();
    }

    @Override
    public boolean onBack() {
    	// Back does not step backwards here; it calls next() just like onAdvance.
    	wizardStep.next();
        return false;
    }

    @Override
    protected void onAdvance() {
        wizardStep.next();
    }

	@Override
	public void setNextEnabled(boolean enabled) {
		// The null check makes this a no-op before initialize and after release().
		if (nextButton != null) {
			nextButton.setEnabled(enabled);
		}
	}
	
    @Override
    public void setViewState(ViewDataModel viewModel) {
        super.setViewState(viewModel);

        // The view listens to the event bus only while a view state is set; clearViewState
        // unregisters, so the two calls must stay paired.
        EventBus.register(this);
    }

    @Override
    public void clearViewState() {
        EventBus.unregister(this);
        super.clearViewState();
    }

    public static class ConnectCableStep extends SettingsPage {
        @Override
        public BaseDataView createView() {
            return inflateView();
        }

        public ConnectCableView inflateView() {
            // Inflated with no parent, then initialized with the same layout id.
            ConnectCableView view = (ConnectCableView) getInflater().inflate(getLayoutId(), null);
            view.initialize(getLayoutId());
            return view;
        }

        public int getLayoutId() {
            return R.layout.wizard_view_analog_connect_cable;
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
