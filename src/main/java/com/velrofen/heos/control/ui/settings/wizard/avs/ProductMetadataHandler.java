/*
 * Receives the metadata that resetDevice requested for one device. It first closes the progress
 * resetDevice raised. It then pushes an LwaStartStep with the metadata, or, when null arrives,
 * shows a retryable error with no secondary action.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$ProductMetadata;

import app.util.ProgressRequest;

class ProductMetadataHandler implements ProductMetadataGetter.ProductMetadataCallback {
    final int deviceId;
    final AvsSetupFlow flow;

    ProductMetadataHandler(AvsSetupFlow flow, int deviceId) {
        this.flow = flow;
        this.deviceId = deviceId;
    }

    @Override
    public void onMetadata(Avs$ProductMetadata metadata) {
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        if (metadata != null) {
            this.flow.pushStep(this.flow.new LwaStartStep(this.deviceId, metadata));
        } else {
            this.flow.showAuthErrorDialog(true, new RetrySignInRunnable(this), null);
        }
    }
}
