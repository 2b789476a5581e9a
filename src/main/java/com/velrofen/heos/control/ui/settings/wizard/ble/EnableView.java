/*
 * Runs the Bluetooth-enable step of the setup flow that WizardLocator returns. If Bluetooth is
 * already on, Next advances the flow at once. Otherwise the view starts a CLOSE_DONE progress
 * wait, registers a permission listener on the flow and opens the system request to turn Bluetooth
 * on. The listener seeing Bluetooth on dismisses the wait and advances. The wait's timeout removes
 * the listener and shows an error notice.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.velrofen.heos.control.ResourceStrings;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.UiManager;
import app.browse2.BrowseItem;
import com.velrofen.heos.control.ui.settings.wizard.WizardLocator;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.styles.BluetoothStateMonitor;
import app.util.ChainRegistry;
import app.util.ProgressRequest;
import com.velrofen.heos.phone.R;

public class EnableView extends BaseDataView {

	private View nextButton;
	private BleSetupFlow controller;

	public EnableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EnableView(Context context) {
		this(context, null);
	}

	@Override
	public void initViews(int viewId) {
		super.initViews(viewId);

		nextButton = findViewById(R.id.next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BluetoothStateMonitor.isBluetoothEnabled()) {
					// Reports an error if Bluetooth has not been enabled before the task times out
					ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).addTimeoutCallback(new ChainRegistry.ChainedRunnable() {
						@Override
						public void run() {
							// Removing the listener first means a Bluetooth report that arrives
							// after the timeout no longer advances the flow behind the error
							// notice.
							controller.setPermissionListener(null);
							Notice m = new Notice(ResourceStrings.get(R.string.ble_enable), ResourceStrings.get(R.string.ble_enable_message_err));
							m.addAction(new AlertButton(ResourceStrings.get(R.string.dismiss), null, AlertButton.ButtonType.NEGATIVE));

							ErrorController.showError(m);
						}
					}));
					controller.setPermissionListener(new BleSetupFlow.PermissionStateListener() {
						@Override
						public void onPermissionChanged(boolean bluetoothStatus, boolean locationStatus) {
							// Reports where Bluetooth is still off, including location-only
							// changes, are ignored so the progress wait keeps running.
							if (!bluetoothStatus) return;
							ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
							// The listener is dropped before advancing, so a later report cannot
							// advance the flow a second time.
							controller.setPermissionListener(null);
							controller.advanceStep();
						}
					});
					UiManager.startIntent(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
				} else {
					controller.advanceStep();
				}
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
		// The pending wait is ended and the listener detached before the controller reference is
		// dropped, so a later Bluetooth report does not reach this view's listener.
		ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
		controller.setPermissionListener(null);
		controller = null;

		super.onCancel();
	}

	protected void onNext() {
		controller.startSelection();
	}

	/**
	 * Returns false after asking the flow to step back, the same action goBack performs.
	 */
	@Override
	public boolean isBound() {
		controller.goBack();
		return false;
	}

	@Override
	protected void goBack() {
		controller.goBack();
	}
}
