package com.velrofen.heos.control.ui.settings.wizard.ble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.R;

/**
 * Wizard step shown before the BLE scan; the next button only moves the wizard forward.
 */
public class PowerOnView extends BaseDataView {
	private View nextButton;
	private BleSetupController controller;

	public PowerOnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PowerOnView(Context context) {
		super(context);
	}

	@Override
	public void onInit(int viewId) {
		super.onInit(viewId);

		nextButton = findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The controller field is set later in onInit, which is fine only because this
				// runs on click.
				controller.goNext();
			}
		});
		controller = (BleSetupController) WizardLocator.locate(BleSetupController.class);
	}

	@Override
	public void onBind(ViewDataModel model) {
		super.onBind(model);
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
	}

	@Override
	public void onRelease() {
		nextButton.setOnClickListener(null);
		nextButton = null;
		controller = null;

		super.onRelease();
	}

	@Override
	protected void onNext() {
		// onNext starts the scan, while the button goes through goNext instead.
		controller.startScan();
	}

	@Override
	public boolean onBackPressed() {
		controller.goBack();
		return false;
	}

	@Override
	protected void onCancel() {
		controller.goBack();
	}
}
