/*
 * Lists tuner preset slots 1 to 50 for the active player's soundbar and saves the current media
 * into one of them. Binding loads one TunerItem per slot in order. Tapping an item selects it and
 * swaps the close button for a done button. Done shows a confirmation, and its OK stores the
 * preset into the chosen slot and navigates home. The selectedPreset field links the select task
 * to the done listener.
 */
package com.velrofen.heos.control.ui.media.tuner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.devices.TunerConfigWrapper;
import app.ui.item.ListItem;
import app.ui.item.TunerItem;
import app.tuner.AddToPresetScreen;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class AddToPresetView extends BaseDataListView {
    /**
     * The range is inclusive. The task maps preset n to item index n - 1, which holds only while
     * the slots are the only items, in order.
     */
    private final int minPreset = 1;
    private final int maxPreset = 50;
    /**
     * 0 means no slot has been chosen yet.
     */
    private int selectedPreset = 0;

    public AddToPresetView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void initViews(int layoutType) {
        super.initViews(layoutType);

        addBackButton();
        addCloseButton();
    }


    /**
     * If there is no active player, device or tuner, no items are added and the list stays empty.
     */
    private void loadPresets() {
        PlayerController player = PlayerManager.getActivePlayer();
        if (player != null) {
            SoundbarDevice controller = DeviceRegistry.getDevice(player.getId());
            TunerConfigWrapper presetsList = controller != null ? controller.getTuner() : null;
            if (presetsList != null) {
                for (int i = minPreset; i <= maxPreset; i++) {
                    String presetName = presetsList.getPresetName(i);
                    ListItem item = new TunerItem(presetName);
                    item.setAction(new SelectPresetTask(i));
                    addItem(item);

                }
            }
        }
    }


    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        // Each bind appends a fresh set of preset items after the base bind.
        loadPresets();

    }

    @Override
    public AddToPresetScreen getSource() {
        return (AddToPresetScreen) super.getSource();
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

    private class SelectPresetTask implements Runnable {
        int presetNumber;

        public SelectPresetTask(int preset) {
            presetNumber = preset;
        }

        @Override
        public void run() {
            // The previous slot is deselected before the new one is marked; for example, choosing
            // 7 after 3 clears index 2 and selects index 6.
            if (selectedPreset != 0) {
                getItems().get(selectedPreset - 1).setSelected(false);
            }
            getItems().get(presetNumber - 1).setSelected(true);
            selectedPreset = presetNumber;
            // Both captions are removed before done is added, so repeated taps never stack more
            // than one done button.
            removeCaptionButton(R.id.caption_close);
            removeCaptionButton(R.id.caption_done);
            addRightIconButton(R.drawable.navbar_icon_done, clickListener, R.id.caption_done, 0);
            onVarietyChanged();

        }

    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The done button appears only after a slot is chosen, so selectedPreset is at least 1
            // here.
            String presetName = AddToPresetView.this.getItems().get(selectedPreset - 1).getTitle();
            Media currentSong = AddToPresetView.this.getSource().getMedia();
            String itemTitle = currentSong.getArtistName();
            // If the artist name is empty, the media title is used in the message instead.
            itemTitle = TextFormat.isEmpty(itemTitle) ? getSource().getMedia().getTitle() : itemTitle;
            AlertButton ok = new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                @Override
                public void onSelected() {
                    TunerConfigWrapper presetList = getPresetList();
                    if (presetList != null) {
                        // If the preset list is gone by the time OK is pressed, nothing is stored,
                        // but the view still navigates home.
                        presetList.storePreset(selectedPreset);
                    }
                    navigateHome();
                }
            }, AlertButton.ButtonType.POSITIVE);
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.tuner_add_to_preset_title),
                    String.format(Locale.getDefault(), ResourceHelper.getString(R.string.tuner_add_to_preset_msg), itemTitle, presetName)).addAction(ok));
        }
    };
}
