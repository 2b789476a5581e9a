/*
 * Runnable that re-enters SelectDeviceView.onDeviceSelected with the action's device and channel,
 * so the sign-in check runs again for that device.
 */
package com.velrofen.heos.control.ui.settings.wizard.lsavr.surround;

class AlexaSignOutRetry implements Runnable {
    final AlexaSignOutAction action;

    AlexaSignOutRetry(AlexaSignOutAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.view.onDeviceSelected(action.deviceId, action.channel);
    }
}
