package com.velrofen.heos.control.ui.settings.wizard.avs;

import java.util.Locale;

import app.util.AppLog;

/**
 * Runs when the signed-out state never appears. The device still leaves the batch. The error
 * dialog shows only if it was the last one, and closes the batch progress (every request closes
 * on error).
 */
class SignOutTimeoutRunnable implements Runnable {
    final DeviceSignOutCallback callback;

    SignOutTimeoutRunnable(DeviceSignOutCallback deviceSignOutCallback) {
        this.callback = deviceSignOutCallback;
    }

    @Override
    public void run() {
        AppLog.logInfo("AVS", String.format(Locale.US, "Timeout Signing Out deviceId: %d", this.callback.deviceId));
        this.callback.listener.notifyFinished();
        DeviceSignOutCallback deviceSignOutCallback = this.callback;
        deviceSignOutCallback.devices.remove(deviceSignOutCallback.deviceId);
        if (this.callback.devices.isEmpty()) {
            AvsSetupFlow.showSignOutErrorDialog(null);
        }
    }
}
