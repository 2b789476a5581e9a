/*
 * Dialog shown after the user skips enabling location services. Accept and decline both record
 * LOCATION_OFF, then resume setup or end it without a CANCEL entry.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import analytics.SetupResult;

class LocationDeniedFallbackStep extends BleSetupFlow.LocationDeniedStep {
    final BleSetupFlow flow;

    LocationDeniedFallbackStep(BleSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public String getMessage() {
        return ResourceHelper.getString(R.string.permissions_denied_location_off);
    }

    /**
     * logSetupResult has just cleared the start time, so the resumed flow records nothing more
     * until MethodEntryStep starts the method again.
     */
    @Override
    public void onAccept() {
        flow.logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_OFF);
        flow.resumeSetup();
    }

    @Override
    public void onDecline() {
        flow.logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_OFF);
        flow.finishSetup(false);
    }

    @Override
    public String getName() {
        return "ble.stepLocationDenied2";
    }

    @Override
    public String getServiceName() {
        return ResourceHelper.getString(R.string.setup_method_wireless);
    }
}
