/*
 * Handles the sign-out result for a single device chosen in the list. A failed command shows a
 * sign-out error whose retry repeats onDeviceSelected. A successful one polls until the device
 * reports SIGN_IN_SIGNED_OUT, then continues with SignOutDoneRunnable, or with
 * SignOutErrorRunnable if the poll gives up.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$SignInState;

class SignOutRetryCallback implements SignOutSetter.SignOutCallback {
    final int deviceId;
    final DeviceListListener listener;

    SignOutRetryCallback(DeviceListListener deviceListListener, int deviceId) {
        this.listener = deviceListListener;
        this.deviceId = deviceId;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) {
            AvsSetupFlow.showSignOutErrorDialog(new RetrySignOutRunnable(this));
        } else {
            SignInSetter.pollSignInState(this.deviceId, Avs$SignInState.SIGN_IN_SIGNED_OUT, new SignOutDoneRunnable(this), new SignOutErrorRunnable(this));
        }
    }
}
