/*
 * Lists a player's speaker A/B choices as rows and keeps a tick on the one the player reports. The
 * constructor looks up the player by id and adds one row for each of the four options its audio
 * config offers, in the fixed order A, B, A+B, Off. Each row's SpeakerOptionSelector records its
 * slot number in optionSlots, so positions in that list match the rows' positions. Tapping a row
 * sends the option to the player and, on success, moves the tick; refreshSelection does the same
 * using the player's current option. Every selection change calls the registered listener.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.AudioConfigCapability.SpeakerOption;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;

import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

import static com.velrelor.aios.aci.AudioConfigCapability.SpeakerOption.SPKR_OPTION_A;
import static com.velrelor.aios.aci.AudioConfigCapability.SpeakerOption.SPKR_OPTION_A_B;
import static com.velrelor.aios.aci.AudioConfigCapability.SpeakerOption.SPKR_OPTION_B;
import static com.velrelor.aios.aci.AudioConfigCapability.SpeakerOption.SPKR_OPTION_OFF;

/**
 * This class implements Speaker A/B Option page - a list with up to four selectable options.
 */
public class SpeakerOptionsSettings extends BaseSettingsPage {

    /**
     * Interface to pass notification that the selection has changed.
     */
    public interface SpeakerOptionsListener {

        /**
         * Called at the end of every applySelection, even when no row ended up ticked.
         */
        void onVarietyChanged();
    }

    /**
     * May stay null, in which case selection changes notify no one.
     */
    private SpeakerOptionsListener listener;

    /**
     * Only the id is kept, so each use looks the player up again and does nothing if it is no
     * longer registered.
     */
    private int playerId;

    /**
     * Slot numbers in row order. For example, if B is unavailable this holds [0, 2, 3], and slot 2
     * (A+B) maps to list position 1.
     */
    private final List<Integer> optionSlots = new ArrayList<>();

    public SpeakerOptionsSettings(int playerId) {
        this.playerId = playerId;
        SoundbarDevice player = DeviceRegistry.getDevice(playerId);
        // If the player or its audio config is missing, the page is built with no rows.
        if (player != null) {
            AudioConfigWrapper audioConfig = player.getAudioConfig();
            if (audioConfig != null) {

                if (audioConfig.isSpeakerOptionAvailable(SPKR_OPTION_A)) {
                    IconItem speakerOptionA = (IconItem) new IconItem(ResourceHelper.getString(R.string.speaker_option_a), 0)
                            .setLayoutRes(R.layout.item_icon_simple_right);
                    // The index given here is the option's nominal slot (0 to 3), not its list
                    // position; applySelection maps it to the position of the item added for it.
                    speakerOptionA.setAction(new SpeakerOptionSelector(SPKR_OPTION_A, 0));
                    addItem(speakerOptionA);
                }

                if (audioConfig.isSpeakerOptionAvailable(SPKR_OPTION_B)) {
                    IconItem speakerOptionB = (IconItem) new IconItem(ResourceHelper.getString(R.string.speaker_option_b), 0)
                            .setLayoutRes(R.layout.item_icon_simple_right);
                    speakerOptionB.setAction(new SpeakerOptionSelector(SPKR_OPTION_B, 1));
                    addItem(speakerOptionB);
                }

                if (audioConfig.isSpeakerOptionAvailable(SPKR_OPTION_A_B)) {
                    IconItem speakerOptionAB = (IconItem) new IconItem(ResourceHelper.getString(R.string.speaker_option_a_and_b), 0)
                            .setLayoutRes(R.layout.item_icon_simple_right);
                    speakerOptionAB.setAction(new SpeakerOptionSelector(SPKR_OPTION_A_B, 2));
                    addItem(speakerOptionAB);
                }

                if (audioConfig.isSpeakerOptionAvailable(SPKR_OPTION_OFF)) {
                    IconItem speakerOptionOff = (IconItem) new IconItem(ResourceHelper.getString(R.string.speaker_option_off), 0)
                            .setLayoutRes(R.layout.item_icon_simple_right);
                    speakerOptionOff.setAction(new SpeakerOptionSelector(SPKR_OPTION_OFF, 3));
                    addItem(speakerOptionOff);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_speaker_options;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.speaker_option_a_or_b);
    }

    @Override
    public SpeakerOptionsView getView() {
        SpeakerOptionsView view = (SpeakerOptionsView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    /**
     * Refresh the selection depending on the player's current speaker option.
     */
    public void refreshSelection() {
        SoundbarDevice player = DeviceRegistry.getDevice(playerId);
        if (player != null) {
            AudioConfigWrapper audioConfig = player.getAudioConfig();
            if (audioConfig != null) {
                // update selection based on current option
                int selectedIndex;
                SpeakerOption speakerOption = audioConfig.getSpeakerOption();
                // For example, SPKR_OPTION_A_B gives slot 2; any value not tested here, including
                // SPKR_OPTION_A, falls back to slot 0.
                if (speakerOption == SPKR_OPTION_B)
                    selectedIndex = 1;
                else if (speakerOption == SPKR_OPTION_A_B)
                    selectedIndex = 2;
                else if (speakerOption == SPKR_OPTION_OFF)
                    selectedIndex = 3;
                else
                    selectedIndex = 0;
                applySelection(selectedIndex);
            }
        }
    }

    public void setListener(SpeakerOptionsListener listener) {
        this.listener = listener;
    }

    private void applySelection(int selectedIndex) {
        // iterate over available items and update their selection radio box
        for (ListItem item : getItems()) {
            // All ticks are cleared first so that at most one row is ticked afterwards; the cast
            // holds because the constructor adds only IconItems.
            item.setSelected(false);
            ((IconItem) item).setIconRes(0);
        }
        // A slot whose option was not added yields no item, and then nothing is ticked.
        int position = optionSlots.indexOf(selectedIndex);
        IconItem item = position < 0 ? null : (IconItem) getItem(position);
        if (item != null) {
            item.setSelected(true);
            item.setIconRes(R.drawable.cell_background_selected_tick);
        }
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onVarietyChanged();
        }
    }

    /**
     * One selector is created for each row, and creating it registers that row's slot.
     */
    class SpeakerOptionSelector implements Runnable {

        private SpeakerOption speakerOption;
        private int optionIndex;

        private SpeakerOptionSelector(SpeakerOption speakerOption, int optionIndex) {
            this.speakerOption = speakerOption;
            this.optionIndex = optionIndex;
            // Each selector is built just before its row is added, so the order of this list
            // follows the order of the rows.
            optionSlots.add(optionIndex);
        }

        @Override
        public void run() {
            SoundbarDevice player = DeviceRegistry.getDevice(playerId);
            if (player != null) {
                AudioConfigWrapper audioConfig = player.getAudioConfig();
                if (audioConfig != null) {
                    // If the player rejects the option, an error is shown and the current tick is
                    // left as it was.
                    int retCode = audioConfig.setSpeakerOption(speakerOption);
                    if (!ErrorController.isSuccess(retCode)) {
                        ErrorController.showError(ErrorController.createError(retCode));
                    } else {
                        // select the new speaker option and notify the listener
                        applySelection(optionIndex);
                    }
                }
            }
        }
    }
}
