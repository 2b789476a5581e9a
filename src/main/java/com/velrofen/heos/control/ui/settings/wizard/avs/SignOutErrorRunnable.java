package com.velrofen.heos.control.ui.settings.wizard.avs;

/**
 * The poll timed out. The list is refreshed and the user is offered a retry; the error dialog
 * closes the progress (every request closes on error).
 */
class SignOutErrorRunnable implements Runnable {
    final SignOutRetryCallback callback;

    SignOutErrorRunnable(SignOutRetryCallback signOutRetryCallback) {
        this.callback = signOutRetryCallback;
    }

    @Override
    public void run() {
        this.callback.listener.notifyFinished();
        AvsSetupFlow.showSignOutErrorDialog(new RetrySignOutErrorRunnable(this));
    }
}
