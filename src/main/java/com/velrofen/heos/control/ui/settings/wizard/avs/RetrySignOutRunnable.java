/*
 * Retry action after the sign-out command itself failed. It re-runs onDeviceSelected for the same
 * device, starting a new progress and sign-out.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

class RetrySignOutRunnable implements Runnable {
    final SignOutRetryCallback callback;

    RetrySignOutRunnable(SignOutRetryCallback signOutRetryCallback) {
        this.callback = signOutRetryCallback;
    }

    @Override
    public void run() {
        SignOutRetryCallback signOutRetryCallback = this.callback;
        signOutRetryCallback.listener.onDeviceSelected(signOutRetryCallback.deviceId);
    }
}
