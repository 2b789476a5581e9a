package com.velrofen.heos.control.ui.settings.wizard.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.Actions;
import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.Task;
import com.velrofen.heos.control.error.ErrorButton;
import com.velrofen.heos.control.error.ErrorMessage;
import com.velrofen.heos.control.error.ErrorReporter;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.UiManager;
import com.velrofen.heos.control.ui.ViewDataModel;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import com.velrofen.heos.phone.BluetoothState;
import com.velrofen.heos.phone.R;

/**
 * Wizard step that asks the user to turn on Bluetooth before moving to the next BLE setup step.
 */
public class EnableView extends BaseDataView {

	private View nextButton;
	private BleSetupController controller;

	public EnableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EnableView(Context context) {
		super(context);
	}

	@Override
	public void onInit(int viewId) {
		super.onInit(viewId);

		nextButton = findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BluetoothState.isEnabled()) {
					// Reports an error if Bluetooth has not been enabled before the task times out
					Task.submit(new Task(16).withAction(new Actions.Action() {
						@Override
						public void run() {
							// Clears the callback first so a late enable after the timeout does
							// not also advance the wizard.
							controller.setEnableCallback((BleSetupController.BleEnableCallback) null);
							ErrorMessage m = new ErrorMessage(ResourceStrings.get(R.string.ble_enable), ResourceStrings.get(R.string.ble_enable_message_err));
							m.addButton(new ErrorButton(ResourceStrings.get(R.string.dismiss), new ErrorButton.Callback(), ErrorButton.Style.NEGATIVE));

							ErrorReporter.show(m);
						}
					}));
					// The callback is set after the timeout task is submitted, and it cancels that
					// task so the error is not shown once Bluetooth comes on.
					controller.setEnableCallback(new BleSetupController.BleEnableCallback() {
						@Override
						public void onEnabled() {
							Task.cancel(16);
							controller.setEnableCallback((BleSetupController.BleEnableCallback) null);
							controller.goNext();
						}
					});
					// The system prompt is shown last, so the timeout and callback are already in
					// place whatever the user answers.
					UiManager.startIntent(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
				} else {
					controller.goNext();
				}
			}
		});
		// The controller is looked up after the listener is attached; that is fine only because
		// the listener reads the field when clicked, not when it is created.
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
		// Detaching the listener and dropping the controller means a click after release would hit
		// a null controller, so nothing may call in after this.
		nextButton.setOnClickListener(null);
		nextButton = null;
		controller = null;

		super.onRelease();
	}

	@Override
	protected void onNext() {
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
