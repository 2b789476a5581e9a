/*
 * Asks the user to turn on location services; checkConditions reaches it on Android 8.1 and later.
 * When location is ready, the owner is reset and the checks run again. Skipping leads to the
 * location-off denied step, and cancelling records LOCATION_OFF and ends setup.
 */
package com.velrofen.heos.control.ui.settings.wizard.analog;

import com.velrofen.heos.phone.R;

import analytics.SetupResult;

import app.util.ResourceHelper;

import setupflow.SetupPart;

final class LocationServicesStep extends SetupPart.LocationServicesStep {
    final AnalogSetupStep owner;

    LocationServicesStep(AnalogSetupStep owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public String getServiceName() {
        return ResourceHelper.getString(R.string.setup_method_analog);
    }

    @Override
    public void onCancel() {
        owner.sendAnalytics(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_OFF);
        owner.finishSetup(false);
    }

    @Override
    public void onLocationReady() {
        owner.reset();
        owner.checkConditions();
    }

    @Override
    public void onSkip() {
        owner.goLocationOffDenied();
    }

    @Override
    public String getName() {
        return "ble.stepLocationServices";
    }
}
