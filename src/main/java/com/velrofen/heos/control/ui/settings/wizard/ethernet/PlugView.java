package com.velrofen.heos.control.ui.settings.wizard.ethernet;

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
 * Asks the user to plug in the ethernet cable; the button tells the controller it is plugged in.
 */
public class PlugView extends BaseDataView  {
	private AutoFitTextView nextButton;
	private NetworkSetupController controller;

	public PlugView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlugView(Context context) {
		super(context);
	}

	@Override
	public void onInit(int viewId) {
		super.onInit(viewId);

		setupViews();
		
		nextButton = (AutoFitTextView) findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The controller is read on click; it is assigned after the listener below and
				// cleared again in onRelease.
				controller.onPlugged();
			}
		});
		controller = (NetworkSetupController) WizardLocator.locate(NetworkSetupController.class);
	}

	@Override
	public void onRelease() {
		nextButton.setOnClickListener(null);
		nextButton = null;
		controller = null;
		super.onRelease();
	}

	@Override
	protected void onCancel() {
		// Cancel and back both go to the previous wizard step.
		controller.goBack();
	}
	
	@Override
	public boolean onBackPressed() {
		controller.goBack();
		return false;
	}

	public static class PlugViewFactory extends SettingsPage {

		public int getLayoutId() {
			return R.layout.wizard_view_ethernet_plug;
		}

		@Override
		public BaseDataView buildView() {
			return createView();
		}

		public PlugView createView() {
			PlugView v = (PlugView) getInflater().inflate(getLayoutId(), null);
			v.onInit(getLayoutId());
			return v;
		}

		@Override
		public String getName() {
			return ResourceStrings.get(R.string.network);
		}

		@Override
		public int getOptions() {
			return 128;
		}
	}
}
