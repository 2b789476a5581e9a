/*
 * Runs when a single selected device reports signed out. It refreshes the list through
 * notifyFinished, then closes the progress raised in onDeviceSelected.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import app.util.ProgressRequest;

class SignOutDoneRunnable implements Runnable {
    final SignOutRetryCallback callback;

    SignOutDoneRunnable(SignOutRetryCallback signOutRetryCallback) {
        this.callback = signOutRetryCallback;
    }

    @Override
    public void run() {
        this.callback.listener.notifyFinished();
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
    }
}
