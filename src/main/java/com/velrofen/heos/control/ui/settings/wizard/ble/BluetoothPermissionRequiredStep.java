/*
 * Bluetooth permission prompt for the wireless method. A grant shows progress, and
 * BluetoothPermissionRetry later restarts the flow and advances. A denial records BT_PERMISSION
 * and ends the flow.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import com.velrofen.heos.phone.R;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import analytics.SetupResult;

class BluetoothPermissionRequiredStep extends BleSetupFlow.BluetoothPermissionStep {
    final BleSetupFlow flow;

    BluetoothPermissionRequiredStep(BleSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public String getMethodName() {
        return ResourceHelper.getString(R.string.setup_method_wireless);
    }

    @Override
    public void onPermissionGranted() {
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        UiThread.postOnMainDelayed(new BluetoothPermissionRetry(this), 3000L);
    }

    @Override
    public void onPermissionDenied() {
        flow.logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.BT_PERMISSION);
        flow.finishSetup(false);
    }

    @Override
    public void onPermissionRetry() {
        // Not now pushes the access-denied dialog on top of this prompt.
        flow.showBluetoothPermissionStep();
    }

    @Override
    public String getName() {
        return "ble.stepBluetoothPermissionRequired";
    }
}
