/*
 * Location permission step, reached from the third permission callback in checkConditions.
 * Granting resets the owner and runs checkConditions again. Skipping goes to the permission-denied
 * step, and cancelling records LOCATION_PERMISSION and ends setup.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import com.velrofen.heos.phone.R;

import analytics.SetupResult;

import app.util.ResourceHelper;

import setupflow.SetupPart;

final class PermissionRequiredStep extends SetupPart.LocationPermissionStep {
    final AnalogSetupStep owner;

    PermissionRequiredStep(AnalogSetupStep owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public String getServiceName() {
        return ResourceHelper.getString(R.string.setup_method_analog);
    }

    @Override
    public String getName() {
        return "Analog.stepPermissionRequired";
    }

    @Override
    public void onPermissionGranted() {
        owner.reset();
        owner.checkConditions();
    }

    @Override
    public void onCancel() {
        owner.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_PERMISSION);
        // finishSetup(false) sends no CANCEL, so the failure above is the attempt's only report.
        owner.finishSetup(false);
    }

    @Override
    public void onSkip() {
        owner.goLocationDenied();
    }
}
