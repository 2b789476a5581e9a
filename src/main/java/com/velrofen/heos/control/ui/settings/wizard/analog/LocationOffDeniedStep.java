/*
 * Shown when the user skips turning on location services. Both answers record a LOCATION_OFF
 * failure; decline then ends setup without a cancel report, and accept hands control to
 * resumeSetup.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import com.velrofen.heos.phone.R;

import analytics.SetupResult;

import app.util.ResourceHelper;

class LocationOffDeniedStep extends AnalogSetupStep.LocationDeniedStep {
    final AnalogSetupStep owner;

    LocationOffDeniedStep(AnalogSetupStep owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public String getMessage() {
        return ResourceHelper.getString(R.string.permissions_denied_location_off);
    }

    @Override
    public String getServiceName() {
        return ResourceHelper.getString(R.string.setup_method_analog);
    }

    @Override
    public void onDecline() {
        owner.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_OFF);
        owner.finishSetup(false);
    }

    @Override
    public void onAccept() {
        owner.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_OFF);
        owner.resumeSetup();
    }

    @Override
    public String getName() {
        return "Analog.stepLocationDenied2";
    }
}
