/*
 * Builds the selectable list of sound modes for one player and applies the user's choice. The
 * constructor asks the device's audio configuration which modes exist and creates one row per
 * available mode, ticked if it is the current mode. Each row gets a SoundModeSelectTask as its
 * action. When a row runs, the task sends the mode to the device and, on success, moves the tick
 * to that row and tells the registered listener. On failure it shows an error and leaves the rows
 * as they were.
 */
package com.velrofen.heos.control.ui.now;

import android.view.LayoutInflater;

import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.AudioConfigCapability.SoundMode;
import com.velrofen.heos.phone.R;

import java.util.List;

import app.browse2.ItemListPage;
import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.status.ErrorController;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class SoundModePanel extends ItemListPage {
	private SoundModeListener listener;
	private String subtitle;

	public SoundModePanel(int playerId) {
		this.subtitle = "";

		// If the player or its audio config cannot be found, no rows are added and the page stays
		// empty.
		SoundbarDevice controller = DeviceRegistry.getDevice(playerId);
		if (controller != null) {
			AudioConfigWrapper config = controller.getAudioConfig();
			if (config != null) {
				AudioConfigCapability.SoundMode currentMode = config
						.getSoundMode();

				IconItem pureModeItem = null;

				AudioConfigCapability.SoundMode[] soundModes = com.velrelor.aios.aci.AudioConfigCapability.SoundMode
						.values();
				// Rows follow the enum's declaration order. The one exception is the pure mode on
				// the model the controller flags, which is held back and appended last.
				for (SoundMode soundMode : soundModes) {
					if (config.isSoundModeAvailable(soundMode)) {
						String modeName = config.getSoundModeName(soundMode);
						IconItem visualItem = new IconItem(modeName, 0);
						visualItem.setLayoutRes(R.layout.item_icon_simple_right);
						visualItem.setAction(new SoundModeSelectTask(playerId,
								soundMode, visualItem));
						if (currentMode == soundMode) {
							visualItem
									.setIconRes(R.drawable.cell_background_selected_tick);
							visualItem.setSelected(true);
						}
						if (soundMode == SoundMode.SOUND_MODE_PURE
								&& controller.isDenonBar550()) {
							// keep Pure at the bottom of the list
							pureModeItem = visualItem;
						}
						else {
							addItem(visualItem);
						}
					}
				}

				if (controller.isDenonBar550() && pureModeItem != null) {
					addItem(pureModeItem);
				}
			}
		}
	}

	@Override
	public SoundModeView getView() {
		LayoutInflater layoutInflater = createInflater();
		// The layout's root must be a SoundModeView, otherwise this cast fails.
		SoundModeView view = (SoundModeView) layoutInflater.inflate(
				getLayoutId(), null);
		view.initViews(getLayoutId());

		return view;
	}

	public void setListener(SoundModeListener listener) {
		this.listener = listener;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	@Override
	public String getTitle() {
		return ResourceHelper.getString(R.string.sound_mode);
	}

	public int getLayoutId() {
		return R.layout.now_view_sound_mode;
	}

	public interface SoundModeListener {
		public void onVarietyChanged();
	}

	/**
	 * Looks the device up again by id when run, so it acts on whatever device is registered at
	 * click time rather than a reference held since the page was built.
	 */
	private class SoundModeSelectTask implements Runnable {
		private SoundMode mode;
		private int playerId;
		private IconItem item;

		public SoundModeSelectTask(int playerId, SoundMode mode, IconItem item) {
			this.mode = mode;
			this.playerId = playerId;
			this.item = item;
		}

		@Override
		public void run() {
			SoundbarDevice controller = DeviceRegistry.getDevice(playerId);
			if (controller != null) {
				AudioConfigWrapper config = controller.getAudioConfig();
				if (config != null) {
					int result = config.setSoundMode(mode);
					if (!ErrorController.isSuccess(result)) {
						ErrorController.showError(ErrorController
								.createError(result));
					}
					else {
						// Only IconItem rows are touched: exactly the clicked row gets the tick
						// and selected state, and every other IconItem is cleared.
						List<ListItem> items = getItems();
						for (ListItem listItem : items) {
							if (listItem instanceof IconItem) {
								if (listItem == item) {
									((IconItem) listItem)
											.setIconRes(R.drawable.cell_background_selected_tick);
									listItem.setSelected(true);
								}
								else {
									((IconItem) listItem).setIconRes(0);
									listItem.setSelected(false);
								}
							}
						}

						if (listener != null) {
							listener.onVarietyChanged();
						}
					}
				}
			}
		}
	}
}
