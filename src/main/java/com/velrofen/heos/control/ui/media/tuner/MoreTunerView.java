/*
 * Builds one action item for the current tuner media: add to presets when the tuner's current
 * preset is 0, otherwise remove. Adding pushes the add-to-preset screen. Removing clears the
 * current preset, shows progress, then polls once a second until the current preset reads 0,
 * ending with a success notice or a timeout notice. The attempts field is shared between the
 * removal action and the polling runnable.
 */
package com.velrofen.heos.control.ui.media.tuner;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.TunerConfigWrapper;
import app.ui.item.IconItem;
import app.tuner.AddToPresetScreen;
import app.tuner.MoreTunerScreen;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class MoreTunerView extends BaseDataListView {

	public MoreTunerView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	/**
	 * Counts polls of the current removal and is reset to 0 when each removal starts.
	 */
	private int attempts;

	@Override
	public void bind(BrowseItem source) {
		super.bind(source);
		final Media media = getSource().getMedia();
		final TunerConfigWrapper tuner = getPresetList();
		// With no tuner the preset counts as 0, so the item offers adding.
		int preset = tuner != null ? tuner.getCurrentPreset() : 0;
		// The mode is fixed at bind time and is not checked again when the item is tapped.
		final boolean add = preset == 0;

		IconItem item = (IconItem) new IconItem(ResourceHelper.getString(add ? R.string.add_to_tuner_presets : R.string.remove_from_tuner_presets), 0)
				.setAction(new Runnable() {
					@Override
					public void run() {
						String title = "";
						String description = "";
						if (!add) {
							String artistName = media.getArtistName();
							if (TextFormat.isEmpty(artistName)) {
								description = "";
							}
							else {
								// Leading two characters and the text after the third one
								int descStart = 3;
								// Example: for "AB Cxyz" the title is "AB" and the description is
								// "Cxyz", skipping index 2. A one-character name yields an empty
								// title, and a name of two or three characters yields an empty
								// description.
								title = artistName.length() >= descStart - 1 ? artistName.substring(0, descStart - 1) : "";
								description = artistName.length() > descStart ? artistName.substring(descStart) : "";
							}
							// In remove mode the preset was nonzero at bind time, which means the
							// tuner was non-null then.
							final int presetNumber = tuner.getCurrentPreset();
							final String itemText = title;
							final String itemDesc = description;
							final TunerConfigWrapper presetList = getPresetList();
							if (presetList != null) {
								// A failed clear shows its error and returns before any progress
								// is shown or polling starts.
								int result = presetList.clearPreset(presetNumber);
								if (!ErrorController.isSuccess(result)) {
									ErrorController.showError(ErrorController.createError(result));
									return;
								}
							}
							attempts = 0;
							ProgressRequest.raise((new ProgressRequest(ProgressRequest.CLOSE_DONE)));
							UiThread.postOnMainDelayed(new Runnable() {
								@Override
								public void run() {

									// getPresetList may have returned null above; that ends the
									// loop with a timeout.
									int preset = presetList != null ? presetList.getCurrentPreset() : 0;
									// The counter increases after each check, so polls at attempts
									// 0 to 9 reschedule while the preset is nonzero, and the 11th
									// poll, about 11 seconds after the tap, times out.
									if (presetList == null || attempts >= 10) {
										ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
										ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_operation_timeout_message)));
									}
									else if (preset == 0) {
										ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
										AlertButton ok = new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
											@Override
											public void onSelected() {
												ViewHandlerProvider.tryExit();
											}
										}, AlertButton.ButtonType.POSITIVE);
										// The message is formatted with the description first and
										// then the two-character title.
										ErrorController.showError(new Notice(ResourceHelper.getString(R.string.tuner_remove_from_preset_title),
												String.format(Locale.getDefault(), ResourceHelper.getString(R.string.tuner_remove_from_preset_msg), itemDesc, itemText)).addAction(ok));
									}
									else {
										// Reposts this same runnable so the shared counter keeps
										// climbing.
										UiThread.postOnMainDelayed(this, 1000L);
									}
									attempts++;
								}
							}, 1000L);
						}
						else {
							ViewHandlerProvider.pushView(new AddToPresetScreen(media).setPosition(0));
						}
					}
				});
		getItems().add(item);
	}

	@Override
	public MoreTunerScreen getSource() {
		return (MoreTunerScreen) super.getSource();
	}

	@Override
	protected String[] getInfoLines(Media media) {
		// Supplies three info lines in order: title, artist name and album name.
		return new String[]{media.getTitle(), media.getArtistName(), media.getAlbumName()};
	}

	public TunerConfigWrapper getPresetList() {
		PlayerController player = PlayerManager.getActivePlayer();
		if (player != null) {
			SoundbarDevice controller = DeviceRegistry.getDevice(player.getId());
			if (controller != null) {
				return controller.getTuner();
			}
		}
		return null;
	}

	@Override
	public void initViews(int layoutType) {
		super.initViews(layoutType);
	}

	@Override
	public void onRecycled() {
		// Clears the items on recycle, because bind appends its action item and a reused view
		// would otherwise show it twice.
		clearItems();
		super.onRecycled();
	}

}
