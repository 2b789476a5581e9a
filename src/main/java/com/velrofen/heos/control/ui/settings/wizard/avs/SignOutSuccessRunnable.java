/*
 * Runs when one device in a batch reports signed out. It refreshes the list, removes the device's
 * id from the shared list, and closes the batch progress only when the list becomes empty. For
 * example, with batch [4,7], after 4 the list is [7] and the progress stays; after 7 the list is
 * empty and the progress is dismissed.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import app.util.ProgressRequest;

class SignOutSuccessRunnable implements Runnable {
    final DeviceSignOutCallback callback;

    SignOutSuccessRunnable(DeviceSignOutCallback deviceSignOutCallback) {
        this.callback = deviceSignOutCallback;
    }

    @Override
    public void run() {
        this.callback.listener.notifyFinished();
        DeviceSignOutCallback deviceSignOutCallback = this.callback;
        deviceSignOutCallback.devices.remove(deviceSignOutCallback.deviceId);
        if (this.callback.devices.isEmpty()) {
            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        }
    }
}
