/*
 * Bluetooth-access-denied dialog for the wireless method. Both cancel and retry record a
 * BT_PERMISSION failure, then either end the flow or resume setup.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import analytics.SetupResult;

class BluetoothAccessDeniedBleStep extends BleSetupFlow.BluetoothAccessDeniedStep {
    final BleSetupFlow flow;

    BluetoothAccessDeniedBleStep(BleSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public String getDeniedTitle() {
        return ResourceHelper.getString(R.string.permissions_denied_bluetooth_access);
    }

    @Override
    public String getMethodLabel() {
        return ResourceHelper.getString(R.string.setup_method_wireless);
    }

    /**
     * Passes false, so finishSetup logs no CANCEL; the FAIL just sent already cleared the start
     * time in any case.
     */
    @Override
    public void onDeniedCancel() {
        flow.logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.BT_PERMISSION);
        flow.finishSetup(false);
    }

    @Override
    public void onDeniedRetry() {
        flow.logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.BT_PERMISSION);
        flow.resumeSetup();
    }

    @Override
    public String getName() {
        return "ble.StepBTDeniedBLE";
    }
}
