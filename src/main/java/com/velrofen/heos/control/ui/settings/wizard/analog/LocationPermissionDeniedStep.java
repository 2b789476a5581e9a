/*
 * Shown when location permission is denied. Both answers record a LOCATION_PERMISSION failure;
 * decline then ends setup and accept hands control to resumeSetup. The tracking name is inherited
 * from LocationDeniedStep.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import com.velrofen.heos.phone.R;

import analytics.SetupResult;

import app.util.ResourceHelper;

class LocationPermissionDeniedStep extends AnalogSetupStep.LocationDeniedStep {
    final AnalogSetupStep owner;

    LocationPermissionDeniedStep(AnalogSetupStep owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public String getMessage() {
        return ResourceHelper.getString(R.string.permissions_denied_location_access);
    }

    @Override
    public String getServiceName() {
        return ResourceHelper.getString(R.string.setup_method_analog);
    }

    @Override
    public void onDecline() {
        // sendAnalytics resets the start time, so any later report for this attempt is skipped.
        owner.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_PERMISSION);
        owner.finishSetup(false);
    }

    @Override
    public void onAccept() {
        owner.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_PERMISSION);
        owner.resumeSetup();
    }
}
