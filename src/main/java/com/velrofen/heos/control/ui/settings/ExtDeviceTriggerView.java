/*
 * Final screen of trigger control setup. The done button applies the control settings collected on
 * ControlMethodPage; if that succeeds they are cleared, and if it fails an error notice is shown
 * instead. The power buttons send on and off states through ControlMethodPage without checking the
 * result, and onCancel detaches every listener before dropping the view references.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.velrelor.aios.aci.ExternalDeviceCapability.DevicePowerState;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.settings.ControlMethodPage;
import app.settings.ExtDeviceTriggerPage;
import app.status.ErrorController;

public class ExtDeviceTriggerView extends BaseDataView {
	
	private ImageView powerOnButton;
	private ImageView powerOffButton;
	private View doneButton;
	
	public ExtDeviceTriggerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public ExtDeviceTriggerPage getSource() {
		return (ExtDeviceTriggerPage) super.getSource();
	}
	
	@Override
	public void onCancel() {
		doneButton.setOnClickListener(null);
		doneButton = null;
		powerOnButton.setOnClickListener(null);
		powerOnButton = null;
		powerOffButton.setOnClickListener(null);
		powerOffButton = null;
		
		super.onCancel();
	}
	
	@Override
	public void initViews(int resId) {
		super.initViews(resId);
		
		addBackButton();
		
		doneButton = findViewById(R.id.done_button);
		// The done button may be missing from the layout, which is why this null check exists.
		if (doneButton != null) {
			doneButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The settings are cleared only after a successful apply; clearing them first
					// would discard what applyControl needs. On failure they are kept.
					final int result = ControlMethodPage.applyControl();
					if (!ErrorController.isSuccess(result)) {
						ErrorController.showError(ErrorController.createError(result));
					}
					else {
						ControlMethodPage.clearExisting();
					}
				}
			});
		}
		
		powerOnButton = (ImageView) findViewById(R.id.power);
		powerOnButton.setImageResource(R.drawable.heos_link_test_power_on);
		powerOnButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ControlMethodPage.applyPowerState(DevicePowerState.ED_POWER_ON);
			}
		});
		powerOffButton = (ImageView) findViewById(R.id.power2);
		powerOffButton.setImageResource(R.drawable.heos_link_test_power_off);
		powerOffButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ControlMethodPage.applyPowerState(DevicePowerState.ED_POWER_OFF);
			}
		});
	}
}
