/*
 * Handles one device's sign-out result inside a batch whose callbacks all share the devices list.
 * A failed command removes the device at once. If it was the last one left, an OK-only error is
 * shown; otherwise the failure is only logged. A successful command polls for SIGN_IN_SIGNED_OUT
 * and hands the outcome to SignOutSuccessRunnable or SignOutTimeoutRunnable.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$SignInState;

import java.util.List;
import java.util.Locale;

import app.util.AppLog;

class DeviceSignOutCallback implements SignOutSetter.SignOutCallback {
    final Integer deviceId;
    final List devices;
    final DeviceListListener listener;

    DeviceSignOutCallback(DeviceListListener deviceListListener, Integer num, List list) {
        this.listener = deviceListListener;
        this.deviceId = num;
        this.devices = list;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) {
            AppLog.logInfo("AVS", String.format(Locale.US, "Error Signing Out deviceId: %d", this.deviceId));
            // deviceId is an Integer and the list is raw, so this calls remove(Object). Id 3
            // removes the element 3, not the entry at index 3.
            this.devices.remove(this.deviceId);
            if (this.devices.isEmpty()) {
                AvsSetupFlow.showSignOutErrorDialog(null);
                return;
            }
            return;
        }
        SignInSetter.pollSignInState(this.deviceId, Avs$SignInState.SIGN_IN_SIGNED_OUT, new SignOutSuccessRunnable(this), new SignOutTimeoutRunnable(this));
    }
}
