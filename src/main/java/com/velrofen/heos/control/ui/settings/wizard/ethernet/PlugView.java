/*
 * Pressing Next starts ExtendController's join timeout, and both back and isBound step the
 * controller back. The controller is found through WizardLocator in initViews and released on
 * cancel. PlugViewFactory inflates the layout, initialises the view and titles it with the network
 * string.
 */
package com.velrofen.heos.control.ui.settings.wizard.ethernet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.control.ui.BaseDataView;
import app.settings.SettingsScreen;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.control.ui.settings.wizard.extend.ExtendController;

public class PlugView extends BaseDataView  {
	private AutoFitTextView nextButton;
	private ExtendController controller;

	public PlugView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlugView(Context context) {
		this(context, null);
	}

	@Override
	public void initViews(int viewId) {
		super.initViews(viewId);

		addBackButton();
		
		nextButton = (AutoFitTextView) findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moving on is left to the controller; this view only starts its join timeout.
				controller.startJoinTimeout();
			}
		});
		controller = (ExtendController) WizardLocator.locate(ExtendController.class);
	}

	@Override
	public void onCancel() {
		// The click listener is removed before the controller is nulled, so a late click cannot
		// reach a null field.
		nextButton.setOnClickListener(null);
		nextButton = null;
		controller = null;
		super.onCancel();
	}

	@Override
	protected void goBack() {
		controller.goBack();
	}
	
	@Override
	public boolean isBound() {
		// Returns false after stepping the controller back, the same action goBack takes.
		controller.goBack();
		return false;
	}

	public static class PlugViewFactory extends SettingsScreen {

		public int getLayoutId() {
			return R.layout.wizard_view_ethernet_plug;
		}

		@Override
		public BaseDataView getView() {
			return createView();
		}

		public PlugView createView() {
			PlugView v = (PlugView) createInflater().inflate(getLayoutId(), null);
			v.initViews(getLayoutId());
			return v;
		}

		@Override
		public String getTitle() {
			return ResourceStrings.get(R.string.network);
		}

		@Override
		public int getWizardStepBit() {
			// Shares the step bit 128 with JoinViewFactory.
			return 128;
		}
	}
}
