/*
 * Location-services prompt for the wireless method. When services become ready, it shows progress
 * and then restarts and advances through LocationServicesRetry; skip opens the location-off
 * dialog.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import com.velrofen.heos.phone.R;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import analytics.SetupResult;

import setupflow.SetupPart;

class LocationServicesRequiredStep extends SetupPart.LocationServicesStep {
    final BleSetupFlow flow;

    LocationServicesRequiredStep(BleSetupFlow flow) {
        flow.super();
        this.flow = flow;
    }

    @Override
    public String getName() {
        return "ble.stepLocationServices";
    }

    @Override
    public String getServiceName() {
        return ResourceHelper.getString(R.string.setup_method_wireless);
    }

    @Override
    public void onLocationReady() {
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
        UiThread.postOnMainDelayed(new LocationServicesRetry(this), 3000L);
    }

    @Override
    public void onCancel() {
        flow.logSetupResult(SetupResult.Result.FAIL, SetupResult.SetupFailureReason.LOCATION_OFF);
        // finishSetup(true) would log CANCEL, but the LOCATION_OFF entry just sent cleared the
        // start time, so that CANCEL is skipped.
        flow.finishSetup(true);
    }

    @Override
    public void onSkip() {
        flow.showLocationServicesStep();
    }
}
