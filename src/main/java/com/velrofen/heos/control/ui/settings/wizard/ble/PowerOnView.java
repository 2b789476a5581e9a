/*
 * Shows a step of the Bluetooth setup flow located through WizardLocator. Next only advances the
 * flow and back only steps it back, with no checks of its own.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ui.BaseDataView;
import app.browse2.BrowseItem;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

public class PowerOnView extends BaseDataView {
	private View nextButton;
	private BleSetupFlow controller;

	public PowerOnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PowerOnView(Context context) {
		this(context, null);
	}

	@Override
	public void initViews(int viewId) {
		super.initViews(viewId);

		nextButton = findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.advanceStep();
			}
		});
		controller = (BleSetupFlow) WizardLocator.locate(BleSetupFlow.class);
	}

	@Override
	public void bind(BrowseItem model) {
		super.bind(model);
	}

	@Override
	public void onCancel() {
		nextButton.setOnClickListener(null);
		nextButton = null;
		// The click listener is detached before the flow reference is dropped, so no click can
		// reach the nulled field.
		controller = null;

		super.onCancel();
	}

	protected void onNext() {
		controller.startSelection();
	}

	@Override
	public boolean isBound() {
		// Returns false after stepping the flow back, as goBack does.
		controller.goBack();
		return false;
	}

	@Override
	protected void goBack() {
		controller.goBack();
	}
}
