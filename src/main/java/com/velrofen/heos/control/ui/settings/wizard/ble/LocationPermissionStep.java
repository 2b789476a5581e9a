/*
 * Location permission prompt for the wireless method. A grant shows progress and then restarts and
 * advances through LocationPermissionRetry. Cancel records LOCATION_PERMISSION and ends the flow.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import com.velrofen.heos.phone.R;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import analytics.SetupResult;

import setupflow.SetupPart;

class LocationPermissionStep extends SetupPart.LocationPermissionStep {
    final BleSetupFlow flow;

    LocationPermissionStep(BleSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public String getName() {
        return "ble.stepLocationPermissionRequired";
    }

    @Override
    public String getServiceName() {
        return ResourceHelper.getString(R.string.setup_method_wireless);
    }

    @Override
    public void onPermissionGranted() {
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        UiThread.postOnMainDelayed(new LocationPermissionRetry(this), 3000L);
    }

    @Override
    public void onCancel() {
        flow.logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_PERMISSION);
        flow.finishSetup(false);
    }

    /**
     * Skip pushes the location-denied dialog, which offers to resume setup or end it.
     */
    @Override
    public void onSkip() {
        flow.showLocationPermissionStep();
    }
}
