/*
 * OK-button listener for the AVS sign-out notice: it remembers the device and channel being
 * assigned, then asks SignOutSetter to sign that device out and hands it a retry that resumes the
 * selection.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

import app.status.AlertButton;

import com.velrofen.heos.control.ui.settings.wizard.avs.SignOutSetter;

class AlexaSignOutAction extends AlertButton.ButtonListener {
    final SelectDeviceView view;
    final int deviceId;
    final int channel;

    AlexaSignOutAction(SelectDeviceView view, int deviceId, int channel) {
        this.view = view;
        this.deviceId = deviceId;
        this.channel = channel;
    }

    @Override
    public void onSelected() {
        super.onSelected();

        SignOutSetter.signOut(deviceId, new AlexaSignOutRetry(this));
    }
}
