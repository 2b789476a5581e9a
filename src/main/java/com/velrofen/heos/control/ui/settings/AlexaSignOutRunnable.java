/*
 * Runs after SignOutSetter.signOut, which gets it from SignOutAlexaCallback, and repeats the
 * view's toggleStereoPair with the callback's stored pairing flag.
 */
package com.velrofen.heos.control.ui.settings;

class AlexaSignOutRunnable implements Runnable {

    final SignOutAlexaCallback callback;

    AlexaSignOutRunnable(SignOutAlexaCallback parent) {
        callback = parent;
    }

    @Override
    public void run() {
        callback.view.toggleStereoPair(callback.enable);
    }
}
