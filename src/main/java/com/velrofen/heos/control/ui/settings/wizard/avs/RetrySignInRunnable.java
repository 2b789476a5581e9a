/*
 * Retry action for a failed metadata request. It runs resetDevice again for the same device, which
 * raises progress, sends a sign-out and asks for metadata anew.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

class RetrySignInRunnable implements Runnable {
    final ProductMetadataHandler callback;

    RetrySignInRunnable(ProductMetadataHandler productMetadataHandler) {
        this.callback = productMetadataHandler;
    }

    @Override
    public void run() {
        ProductMetadataHandler productMetadataHandler = this.callback;
        productMetadataHandler.flow.resetDevice(productMetadataHandler.deviceId);
    }
}
