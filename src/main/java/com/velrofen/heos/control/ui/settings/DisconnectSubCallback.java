/*
 * Handles the disconnect button of the remove-sub confirmation. After the base button handling, it
 * asks the owner's view to remove subs from the owner's device.
 */
package com.velrofen.heos.control.ui.settings;

import app.status.AlertButton;

class DisconnectSubCallback extends AlertButton.ButtonListener {
    final SubRemoveConfirmRunnable owner;
    DisconnectSubCallback(SubRemoveConfirmRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        owner.view.removeSub(owner.device);
    }
}
