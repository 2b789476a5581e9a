/*
 * OK-button listener for the sign-out notice from toggleStereoPair. It signs the stored device out
 * through SignOutSetter and passes an AlexaSignOutRunnable, which calls toggleStereoPair again
 * with the stored pairing flag.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.control.ui.settings.wizard.avs.SignOutSetter;

import app.status.AlertButton;

class SignOutAlexaCallback extends AlertButton.ButtonListener {

    final GroupOptionsView view;
    final int deviceId;
    final boolean enable;

    SignOutAlexaCallback(GroupOptionsView parent, int target, boolean isPair) {
        super();
        view = parent;
        deviceId = target;
        enable = isPair;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        SignOutSetter.signOut(deviceId, new AlexaSignOutRunnable(this));
    }
}
