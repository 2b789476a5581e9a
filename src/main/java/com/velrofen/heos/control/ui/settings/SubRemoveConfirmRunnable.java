/*
 * Row action for the remove-sub row. It shows a notice naming the device, with a cancel button
 * that has no listener and a disconnect button. The disconnect button's DisconnectSubCallback
 * makes the view call removeSub for that device.
 */
package com.velrofen.heos.control.ui.settings;

import app.devices.AiosDeviceWrapper;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import com.velrofen.heos.phone.R;

import java.util.Locale;

class SubRemoveConfirmRunnable implements Runnable {
    final GroupOptionsView view;
    final AiosDeviceWrapper device;

    SubRemoveConfirmRunnable(GroupOptionsView parent,
            AiosDeviceWrapper deviceToDelete) {
        this.view = parent;
        this.device = deviceToDelete;
    }

    @Override
    public void run() {
        // The device name is placed into the localized message using the default locale, while log
        // strings elsewhere use the US locale.
        final String MESSAGE = String.format(Locale.getDefault(),
                view.getResources().getString(R.string.disconnect_sub_message), device.getName());
        Notice aNotice = new Notice(view.getResources().getString(R.string.remove_sub), MESSAGE);
        aNotice.addAction(new AlertButton(
                view.getResources().getString(R.string.cancel),
                null, AlertButton.ButtonType.NEGATIVE));
        aNotice.addAction(new AlertButton(
                view.getResources().getString(R.string.disconnect),
                new DisconnectSubCallback(this), AlertButton.ButtonType.POSITIVE));
        ErrorController.showError(aNotice);
    }
}
