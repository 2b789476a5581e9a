/*
 * Runs the cable-connection page of the analog setup wizard. Next asks the shared AnalogSetupStep
 * whether the volume is high enough, then either offers to raise it or resumes setup. The no-jack
 * button resumes setup directly. The step is found through WizardLocator at the end of initViews
 * and cleared in onCancel, so button clicks rely on it being set between those calls. While bound,
 * the view listens to HeadsetMonitor and enables Next only when a headset is reported as
 * connected. It stops listening in onRecycled.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.util.HeadsetMonitor;
import app.browse2.BrowseItem;
import com.velrofen.heos.control.ResourceStrings;
import app.status.AlertButton;
import app.status.Notice;
import app.status.ErrorController;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import app.settings.SettingsScreen;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

/**
 * ConnectCableView asks the user to connect the cable in the analog setup wizard.
 */
public class ConnectCableView extends BaseDataView implements HeadsetMonitor.HeadsetListener {
    private AutoFitTextView nextButton;
    private AutoFitTextView noJackButton;
    /**
     * Shared wizard state, found through WizardLocator. It is null before initViews finishes and
     * after onCancel.
     */
    private AnalogSetupStep wizardStep;

    public ConnectCableView(Context context) {
        this(context, null);
    }

    public ConnectCableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);

        nextButton = (AutoFitTextView) findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the volume is below what the step needs, the user is asked. Yes raises it
                // to the needed level, and No runs checkConditions again. Only a sufficient volume
                // resumes setup without asking.
                if (!wizardStep.checkNeededVolume()) {
                    ErrorController.showError(new Notice(ResourceStrings.getString(R.string.error_controller_manual_volume_message))
                            .addAction(new AlertButton(ResourceStrings.getString(R.string.yes), new AlertButton.ButtonListener() {
                                @Override
                                public void onSelected() {
                                    wizardStep.raiseVolumeToNeeded();
                                }
                            }, AlertButton.ButtonType.POSITIVE))
                            .addAction(new AlertButton(ResourceStrings.getString(R.string.no), new AlertButton.ButtonListener() {
                                @Override
                                public void onSelected() {
                                    wizardStep.checkConditions();
                                }
                            }, AlertButton.ButtonType.NEGATIVE)));
                } else {
                	wizardStep.resumeSetup();
                }
            }
        });

        noJackButton = (AutoFitTextView) findViewById(R.id.no_jack);
        noJackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wizardStep.resumeSetup();
            }
        });

        addBackButton();
        // The step is looked up after the listeners are attached. This works because the listeners
        // read the field only when clicked, which happens after initViews returns.
        wizardStep = (AnalogSetupStep) WizardLocator.locate(AnalogSetupStep.class);
    }

    @Override
    public void onCancel() {
        nextButton.setOnClickListener(null);
        nextButton = null;

        noJackButton.setOnClickListener(null);
        noJackButton = null;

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

	@Override
	public void onHeadsetChanged(boolean isConnected) {
		setNextEnabled(isConnected);
	}

	/**
	 * The null check covers headset events that arrive while the button is not set, such as after
	 * onCancel.
	 */
	public void setNextEnabled(boolean enabled) {
		if (nextButton != null) {
			nextButton.setEnabled(enabled);
		}
	}
	
    @Override
    public void bind(BrowseItem viewModel) {
        super.bind(viewModel);

        // Paired with removeListener in onRecycled, so the monitor reaches this view only between
        // bind and recycle.
        HeadsetMonitor.addListener(this);
    }

    @Override
    public void onRecycled() {
        HeadsetMonitor.removeListener(this);
        super.onRecycled();
    }

    public static class ConnectCableStep extends SettingsScreen {
        @Override
        public BaseDataView getView() {
            return inflateView();
        }

        public ConnectCableView inflateView() {
            // Inflates without a parent, then calls initViews with the same layout id. The
            // returned view has its buttons wired and its step located.
            ConnectCableView view = (ConnectCableView) createInflater().inflate(getLayoutId(), null);
            view.initViews(getLayoutId());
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
        public int getWizardStepBit() {
            return 1;
        }
    }
}
