/*
 * Positive-button listener for the host confirmation notice: it runs the base button handling,
 * then applies the pending host choice.
 */
package com.velrofen.heos.control.ui.settings.wizard.sub;

import app.status.AlertButton;

class ConfirmOkAction extends AlertButton.ButtonListener {
	final HostSelectRunnable runnable;

	ConfirmOkAction(HostSelectRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onSelected() {
		super.onSelected();
		runnable.applySelection();
	}
}
