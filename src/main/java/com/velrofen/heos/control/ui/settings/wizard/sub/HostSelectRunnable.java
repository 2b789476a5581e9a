/*
 * Tap action for one row in the subwoofer host list. run() first rejects players that RoomsView
 * reports as under its playback restriction. It then either applies the selection at once or, when
 * confirmation is needed, shows a notice whose OK button applies it later through ConfirmOkAction.
 * applySelection pushes the chosen id into SelectHostView in order: tick marks, stored id, then
 * the Next button.
 */
package com.velrofen.heos.control.ui.settings.wizard.sub;

import com.velrofen.heos.control.ui.rooms.RoomsView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.devices.AiosDeviceWrapper;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.ResourceHelper;

class HostSelectRunnable implements Runnable {
	final SelectHostListener listener;
	/**
	 * Holds the row's device id, not a list position; it is used both as the player lookup key and
	 * as the stored selection.
	 */
	final int index;
	final boolean needsConfirm;
	final AiosDeviceWrapper deviceWrapper;
	final SelectHostView.LeaderInfoListener leaderInfo;

	HostSelectRunnable(SelectHostListener listener, int index, boolean needsConfirm, AiosDeviceWrapper deviceWrapper, SelectHostView.LeaderInfoListener leaderInfo) {
		this.listener = listener;
		this.index = index;
		this.needsConfirm = needsConfirm;
		this.deviceWrapper = deviceWrapper;
		this.leaderInfo = leaderInfo;
	}

	void applySelection() {
		listener.view.updateSelection(index);
		// Stored before updateNextButton, which enables Next only when this id is non-zero.
		listener.view.selectedHostId = index;
		listener.view.updateNextButton();
	}

	@Override
	public void run() {
		PlayerController playerController = PlayerManager.getPlayer(index);
		if (RoomsView.isAirPlayActive(playerController)) {
			RoomsView.showRestrictionToast(RoomsView.DropRestriction.NOT_ALLOWED_AIRPLAY, true);
			return;
		}

		if (needsConfirm) {
			String title = ResourceHelper.getString(R.string.subwoofer_pair);
			String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.subwoofer_pair_confirm), new Object[] { deviceWrapper.getName(), leaderInfo.deviceName });
			Notice notice = new Notice(title, message);
			notice.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new ConfirmOkAction(this), AlertButton.ButtonType.POSITIVE));
			notice.addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), new AlertButton.ButtonListener(), AlertButton.ButtonType.NEGATIVE));
			ErrorController.showError(notice);
		} else {
			applySelection();
		}
	}
}
