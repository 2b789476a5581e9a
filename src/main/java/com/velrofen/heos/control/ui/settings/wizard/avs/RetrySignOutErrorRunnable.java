/*
 * Retry action after the signed-out poll timed out. It reaches the listener and device through the
 * error runnable's callback and re-runs onDeviceSelected, which raises progress and sends a new
 * sign-out.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

class RetrySignOutErrorRunnable implements Runnable {
    final SignOutErrorRunnable errorRunnable;

    RetrySignOutErrorRunnable(SignOutErrorRunnable signOutErrorRunnable) {
        this.errorRunnable = signOutErrorRunnable;
    }

    @Override
    public void run() {
        SignOutRetryCallback signOutRetryCallback = this.errorRunnable.callback;
        signOutRetryCallback.listener.onDeviceSelected(signOutRetryCallback.deviceId);
    }
}
