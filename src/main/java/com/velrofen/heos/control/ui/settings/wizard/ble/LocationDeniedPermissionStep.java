/*
 * Dialog shown after the user skips granting location permission. Accept and decline both record
 * LOCATION_PERMISSION, then resume setup or end it without a CANCEL entry.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import analytics.SetupResult;

/**
 * There is no getName override, so this step reports the name defined in
 * BleSetupFlow.LocationDeniedStep.
 */
class LocationDeniedPermissionStep extends BleSetupFlow.LocationDeniedStep {
    final BleSetupFlow flow;

    LocationDeniedPermissionStep(BleSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public String getMessage() {
        return ResourceHelper.getString(R.string.permissions_denied_location_access);
    }

    @Override
    public void onAccept() {
        flow.logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_PERMISSION);
        flow.resumeSetup();
    }

    @Override
    public void onDecline() {
        flow.logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_PERMISSION);
        flow.finishSetup(false);
    }

    @Override
    public String getServiceName() {
        return ResourceHelper.getString(R.string.setup_method_wireless);
    }
}
