/*
 * Drives a settings screen of sound-option rows backed by a SoundOptionsList source. bind finds
 * each row, sets its starting status text and switch state, and wires clicks that push a detail
 * page through ViewHandlerProvider; it then calls refreshSoundOptions to set row visibility and
 * dimming. The view registers with InterruptManager and as the source's listener, so a UI_RESUME
 * event or a source callback re-runs refreshSoundOptions. onRecycled undoes both registrations and
 * drops the view references, so bind must run before any handler or refresh. A short polling loop
 * re-reads the default speaker option after bind when the source reports EQ enabled.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.now.SoundModePanel;
import com.velrofen.heos.phone.R;

import app.albumart2.ArtUtils;
import settings.audio.OutputConfigPage;
import settings.audio.ToneControlPage;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceWrapper;
import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.source.MediaSource;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppLog;
import app.util.InterruptManager;
import app.util.ResourceHelper;
import app.util.UiThread;
import app.devices.SoundbarDevice;

public class SoundOptionsListView extends BaseDataView
        implements InterruptManager.InterruptListener, SoundOptionsList.SoundOptionsListener {

    private LinearLayout soundModeBox;
    private TextView soundModeStatus;
    private LinearLayout eqLayoutBox;
    private LinearLayout toneControlLayoutBox;
    private TextView toneControlStatus;
    private LinearLayout outputConfigLayoutBox;
    private TextView outputConfigStatus;
    private LinearLayout subwooferLayoutBox;
    private LinearLayout dtxDialogLayoutBox;
    private LinearLayout balanceLayoutBox;
    private LinearLayout sourceDirectBox;
    private CustomSwitch sourceDirectSwitch;
    private LinearLayout bassBoostBox;
    private CustomSwitch bassBoostSwitch;
    private TextView bassBoostTitle;
    private LinearLayout speakerOptionBox;
    private TextView speakerOptionStatus;
    /**
     * Counts polling ticks in startSpeakerOptionRefresh; reset to 0 on each start, and polling
     * stops once a tick sees it at 10.
     */
    private int updateCount;
    /**
     * Seeded from getSpeakerOption() when polling starts and compared by reference with
     * getDefaultSpeakerOption() on each tick; the first tick that sees a different value ends the
     * loop.
     */
    AudioConfigCapability.SpeakerOption lastSpeakerOption;


    public SoundOptionsListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    /**
     * Sends the new source-direct state to the source with applyTvBilingual. Only on success does
     * it set the switch, update the other switch and refresh; on an error code it shows the error
     * and leaves the switch as the user left it.
     */
    CompoundButton.OnCheckedChangeListener sourceDirectListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            int error = getSource().applyTvBilingual(isChecked);

            if (!ErrorController.isSuccess(error)) {
                ErrorController.showError(ErrorController.createError(error));
            } else {
                sourceDirectSwitch.setCheckedState(isChecked);
                // Turning source direct on forces the second switch off. Turning it off restores
                // that switch from isAudioFeatureSupported(), so true gives checked and false
                // gives unchecked.
                bassBoostSwitch.setChecked(isChecked ? false : getSource().isAudioFeatureSupported());

                // The refresh reads sourceDirectSwitch.isChecked() to choose each row's alpha and
                // whether the second switch stays clickable, so it must run after the state above
                // is set.
                onSoundOptionChanged();
            }
        }
    };

    /**
     * Ignores toggles while source direct is on; refreshSoundOptions also makes this switch
     * unclickable in that state. Otherwise it sends the value with applyDialogueEnhancer and sets
     * the switch only when the returned code is a success.
     */
    CompoundButton.OnCheckedChangeListener bassBoostListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (sourceDirectSwitch.isChecked()) {
                // No effect
            } else {
                int error = getSource().applyDialogueEnhancer(isChecked);

                if (!ErrorController.isSuccess(error)) {
                    ErrorController.showError(ErrorController.createError(error));
                } else {
                    bassBoostSwitch.setChecked(isChecked);
                }
            }
        }
    };

    /**
     * Bound as a method reference to the output-config row. Nothing is pushed when no player
     * matches the source's player id.
     */
    private void showOutputConfig(View view) {
        PlayerController playerController = PlayerManager.getPlayerById(getSource().getPlayerId());
        if (playerController != null) {
            ViewHandlerProvider.pushView(new OutputConfigPage(playerController.getDeviceId()));
        }
    }

    /**
     * Re-reads the default speaker option every 500 ms on the main thread so the status text
     * catches a change that arrives after bind. Example: with no change, ticks run with
     * updateCount 0 to 9 and each reposts; the tick that sees 10 writes the label once more and
     * stops. That gives eleven ticks over about 5.5 seconds.
     */
    private void startSpeakerOptionRefresh() {
        final Runnable updater = new Runnable() {
            @Override
            public void run() {
                // Ends the loop once the view is no longer active, without touching the views.
                if (!isActive()) {
                    return;
                }
                // onRecycled nulls this field, so a tick that runs after recycling skips
                // everything and does not repost.
                if (speakerOptionStatus != null) {
                    AudioConfigCapability.SpeakerOption speakerOption = getSource().getDefaultSpeakerOption();
                    if (updateCount < 10 && speakerOption == lastSpeakerOption) {
                        speakerOptionStatus.setText(getSource().getSpeakerOptionLabel(speakerOption));
                        lastSpeakerOption = speakerOption;
                        UiThread.postOnMainDelayed(this, 500);
                    } else {
                        speakerOptionStatus.setText(getSource().getSpeakerOptionLabel(speakerOption));
                    }

                    // Incremented on both branches, but only the repost branch reads it again.
                    updateCount++;
                }
            }
        };

        // Reset before posting so each bind gets a full set of ticks.
        updateCount = 0;
        lastSpeakerOption = getSource().getSpeakerOption();
        UiThread.postOnMainDelayed(updater, 500);
    }

    @Override
    public void bind(BrowseItem source) {
        // super.bind must run first so getSource() returns the newly bound item for every lookup
        // below.
        super.bind(source);

        // Both registrations stay in place until onRecycled removes them.
        InterruptManager.addListener(this);
        getSource().setListener(this);

        soundModeBox = (LinearLayout) findViewById(R.id.sound_mode_box);
        soundModeStatus = (TextView) findViewById(R.id.sound_mode_status);
        // Opens the sound-mode panel for the player's device. A subtitle with the group name is
        // added only when group info exists and reports zoned. Nothing happens when the player id
        // does not resolve.
        soundModeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerController playerController = PlayerManager.getPlayerById(getSource().getPlayerId());
                if (playerController != null) {
                    AiosDeviceWrapper group = playerController.getGroupInfo();
                    SoundModePanel panel = new SoundModePanel(playerController.getDeviceId());
                    if (group != null && group.isZoned()) {
                        panel.setSubtitle(playerController.getNameForOption(MediaPlayer.NameOption.NAME_GROUP));
                    }
                    panel.setPosition(getSource().getPosition());
                    ViewHandlerProvider.pushView(panel);
                }
            }
        });

        eqLayoutBox = (LinearLayout) findViewById(R.id.eq_layout_box);
        // The EQ page opens when the center speaker is disabled. When it is enabled, the page
        // opens only if isSpeakerConfigurable() is false; bind uses that same value to seed the
        // source-direct switch.
        eqLayoutBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSource().isCenterSpeakerEnabled()) {
                    if (!getSource().isSpeakerConfigurable()) {
                        SoundOptionsPage page = new SoundOptionsPage(getSource().getPlayerId());
                        page.setPosition(getSource().getPosition());
                        page.setEqEnabled(true);
                        ViewHandlerProvider.pushView(page);
                    }
                } else {
                    SoundOptionsPage page = new SoundOptionsPage(getSource().getPlayerId());
                    page.setPosition(getSource().getPosition());
                    page.setEqEnabled(true);
                    ViewHandlerProvider.pushView(page);
                }
            }
        });
        toneControlLayoutBox = (LinearLayout) findViewById(R.id.tonecontrol_layout_box);
        toneControlStatus = (TextView) findViewById(R.id.tone_control_status);
        toneControlStatus.setText(ToneControlPage.getOptionLabel(getSource().getToneControlOption()));
        // refreshSoundOptions recomputes this visibility, so the two must use the same condition.
        toneControlLayoutBox.setVisibility(getSource().isLoudnessEnabled() ? View.VISIBLE : View.GONE);
        toneControlLayoutBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerController playerController = PlayerManager.getPlayerById(getSource().getPlayerId());
                if (playerController != null) {
                    ViewHandlerProvider.pushView(new ToneControlPage(playerController.getDeviceId()));
                }
            }
        });
        outputConfigLayoutBox = (LinearLayout) findViewById(R.id.outputconfig_layout_box);
        outputConfigStatus = (TextView) findViewById(R.id.output_config_status);
        AudioConfigWrapper audioConfig = getSource().getAudioConfig();
        // Falls back to the "unknown" string when the source has no audio config.
        String switchStatus = audioConfig != null ? audioConfig.getOutputConfigName(audioConfig.getOutputConfig()) : getResources().getString(R.string.unknown);
        outputConfigStatus.setText(switchStatus);
        // This row's visibility follows isBassBoostEnabled() and is set only here, so it stays as
        // it is until the next bind.
        outputConfigLayoutBox.setVisibility(getSource().isBassBoostEnabled() ? View.VISIBLE : View.GONE);
        outputConfigLayoutBox.setOnClickListener(this::showOutputConfig);

        subwooferLayoutBox = (LinearLayout) findViewById(R.id.subwoofer_layout_box);
        subwooferLayoutBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row builds its own SoundOptionsPage and sets one flag on it to choose which
                // section that page shows.
                SoundOptionsPage page = new SoundOptionsPage(getSource().getPlayerId());
                page.setPosition(getSource().getPosition());
                page.setSubwooferEnabled(true);
                ViewHandlerProvider.pushView(page);
            }
        });

        dtxDialogLayoutBox = (LinearLayout) findViewById(R.id.dtxdialog_layout_box);
        // refreshSoundOptions also sets this visibility from isDtsXEnabled().
        dtxDialogLayoutBox.setVisibility(getSource().isDtsXEnabled() ? View.VISIBLE : View.GONE);
        dtxDialogLayoutBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundOptionsPage page = new SoundOptionsPage(getSource().getPlayerId());
                page.setPosition(getSource().getPosition());
                page.setDtsXEnabled(true);
                ViewHandlerProvider.pushView(page);
            }
        });

        balanceLayoutBox = (LinearLayout) findViewById(R.id.balance_layout_box);
        balanceLayoutBox.setVisibility(getSource().isDialogueEnhancerEnabled() ? View.VISIBLE : View.GONE);
        // Uses the same center-speaker and isSpeakerConfigurable gating as the EQ row, with the
        // balance flag set instead.
        balanceLayoutBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSource().isCenterSpeakerEnabled()) {
                    if (!getSource().isSpeakerConfigurable()) {
                        SoundOptionsPage page = new SoundOptionsPage(getSource().getPlayerId());
                        page.setPosition(getSource().getPosition());
                        page.setBalanceEnabled(true);
                        ViewHandlerProvider.pushView(page);
                    }
                } else {
                    SoundOptionsPage page = new SoundOptionsPage(getSource().getPlayerId());
                    page.setPosition(getSource().getPosition());
                    page.setBalanceEnabled(true);
                    ViewHandlerProvider.pushView(page);
                }
            }
        });

        sourceDirectBox = (LinearLayout) findViewById(R.id.source_direct_box);
        sourceDirectSwitch = (CustomSwitch) findViewById(R.id.source_direct_switch);
        sourceDirectSwitch.setOnCheckedChangeListener(sourceDirectListener);
        // Seeded from isSpeakerConfigurable() after the listener is attached; refreshSoundOptions
        // later reads this state to dim the rows.
        sourceDirectSwitch.setCheckedState(getSource().isSpeakerConfigurable());

        bassBoostBox = (LinearLayout) findViewById(R.id.bass_boost_box);
        bassBoostSwitch = (CustomSwitch) findViewById(R.id.bass_boost_switch);
        bassBoostSwitch.setOnCheckedChangeListener(bassBoostListener);
        // Seeded from isAudioFeatureSupported(), the same value the source-direct handler restores
        // when source direct turns off.
        bassBoostSwitch.setCheckedState(getSource().isAudioFeatureSupported());

        bassBoostTitle = (TextView) findViewById(R.id.bass_boost_title);

        speakerOptionBox = (LinearLayout) findViewById(R.id.speaker_option);
        speakerOptionStatus = (TextView) findViewById(R.id.speaker_option_status);
        speakerOptionStatus.setText(getSource().getSpeakerOptionLabel(getSource().getDefaultSpeakerOption()));
        // For the BTL and HP options the status text is shown disabled; the click handler shows a
        // notice for exactly these two values.
        if (getSource().getDefaultSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_BTL || getSource().getDefaultSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_HP) {
            speakerOptionStatus.setEnabled(false);
        }

        // Shows a notice and stops for BTL or HP, and does nothing for UNKNOWN. Any other default
        // option is copied into the source's speaker option, EQ is enabled on the source, and the
        // speaker-options settings page is pushed. Each check calls getDefaultSpeakerOption()
        // again.
        speakerOptionBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSource().getDefaultSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_BTL) {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.speaker_option_btl_error)));
                    return;
                } else if (getSource().getDefaultSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_HP) {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.speaker_option_hp_error)));
                    return;
                } else if (getSource().getDefaultSpeakerOption() == AudioConfigCapability.SpeakerOption.SPKR_OPTION_UNKNOWN) {
                    return;
                }

                getSource().setSpeakerOption(getSource().getDefaultSpeakerOption());
                getSource().setEqEnabled(true);
                ViewHandlerProvider.pushView(new SpeakerOptionsSettings(getSource().getPlayerId()));
            }
        });

        // Must come after every field above is assigned, because the refresh dereferences them
        // without null checks.
        refreshSoundOptions();

        // Polling starts only when the source reports EQ enabled; otherwise the status text set
        // above stays until another refresh.
        if (getSource().isEqEnabled()) {
            startSpeakerOptionRefresh();
        }
    }

    @Override
    public void onInterrupt(InterruptManager.InterruptEvent event) {
        // Only UI_RESUME triggers a refresh; all other interrupt events are ignored.
        if (event == InterruptManager.InterruptEvent.UI_RESUME) {
            onSoundOptionChanged();
        }
    }

    @Override
    public SoundOptionsList getSource() {
        // The cast throws ClassCastException if the bound item is not a SoundOptionsList.
        return (SoundOptionsList) super.getSource();
    }

    /**
     * Returns true only when an active player exists and its current entry maps to a TV-input
     * source. refreshSoundOptions hides the sound-mode row in that case.
     */
    public boolean hasSoundCapability() {
        PlayerController player = PlayerManager.getActivePlayer();
        if (player != null) {
            MediaSource source = MediaSource.getSource(player.getCurrentEntry());
            return MediaSource.isTvInput(source);
        }
        return false;
    }

    private void refreshSoundOptions() {

        // When the registry has no device for this player id, the sound-mode row, its status and
        // the second switch's title keep their previous state, but the rows below are still
        // updated.
        SoundbarDevice dc = DeviceRegistry.getDevice(getSource().getPlayerId());
        boolean isSoundModeEnabled = false;
        if (dc != null) {
            // Any one of these device-type checks enables the sound-mode row.
            isSoundModeEnabled = dc.isHeoseBar() || dc.isAvrModel() || dc.isLsAvr() || dc.isMarantzAvp() || dc.isDt3dWide() || dc.isDenonBar550();
            soundModeBox.setVisibility(isSoundModeEnabled && !hasSoundCapability() ?  View.VISIBLE : View.GONE);

            //Sound Mode
            AudioConfigWrapper audioConfigWrapper = dc.getAudioConfig();
            // The sound-mode status text is left unchanged when the device has no audio config.
            if (audioConfigWrapper != null) {
                AudioConfigCapability.SoundMode soundMode = audioConfigWrapper.getSoundMode();
                String nameSoundMode = audioConfigWrapper.getSoundModeName(soundMode);
                soundModeStatus.setText(nameSoundMode);
            }

            // One device model gets the dynamic_bass_boost title and every other model gets
            // super_dynamic_bass.
            int resId = dc.getDeviceModel() == ConfigDevice.DeviceModel.DEVICE_MARANTZ_MINI ? R.string.dynamic_bass_boost : R.string.super_dynamic_bass;
            bassBoostTitle.setText(ResourceHelper.getString(resId));
        }

        subwooferLayoutBox.setVisibility(getSource().isSubwooferEnabled() ? View.VISIBLE : View.GONE);
        eqLayoutBox.setVisibility(getSource().isEqEnabled() ? View.VISIBLE : View.GONE);
        toneControlLayoutBox.setVisibility(getSource().isLoudnessEnabled() ? View.VISIBLE : View.GONE);
        dtxDialogLayoutBox.setVisibility(getSource().isDtsXEnabled() ? View.VISIBLE : View.GONE);
        balanceLayoutBox.setVisibility(getSource().isDialogueEnhancerEnabled() ? View.VISIBLE : View.GONE);
        // The speaker-option row's visibility follows isAudioSyncEnabled().
        speakerOptionBox.setVisibility(getSource().isAudioSyncEnabled() ? View.VISIBLE : View.GONE);

        boolean isCenterSpeakerEnabled = getSource().isCenterSpeakerEnabled();

        // The source-direct row shows only with the center speaker enabled; the second switch's
        // row follows isSurroundEnabled().
        sourceDirectBox.setVisibility(isCenterSpeakerEnabled ? View.VISIBLE: View.GONE);
        bassBoostBox.setVisibility(getSource().isSurroundEnabled() ? View.VISIBLE : View.GONE);

        // Dimming is applied only with the center speaker enabled. Otherwise alpha and
        // clickability are left as an earlier refresh set them.
        if (isCenterSpeakerEnabled) {
            boolean bSwitchOn = sourceDirectSwitch.isChecked();

            // Each item gets 0x7F while source direct is on and 0xFF while it is off.
            ArtUtils.setViewAlpha(eqLayoutBox, bSwitchOn ? 0x7F : 0xFF);
            ArtUtils.setViewAlpha(balanceLayoutBox, bSwitchOn ? 0x7F : 0xFF);
            ArtUtils.setViewAlpha(bassBoostSwitch, bSwitchOn ? 0x7F : 0xFF);
            ArtUtils.setViewAlpha(bassBoostTitle, bSwitchOn ? 0x7F : 0xFF);

            if (bassBoostSwitch != null) {
                // While source direct is on, the second switch cannot be toggled, which matches
                // the early return in its listener.
                bassBoostSwitch.setClickable(!bSwitchOn);
            }
        }
    }

    @Override
    public void onSoundOptionChanged() {
        AppLog.logInfo("SoundOptionsList", "UI update");
        refreshSoundOptions();
    }

    @Override
    public void initViews(int flags) {
        super.initViews(flags);

        // The back button is added after super.initViews so the base view is set up first.
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Unregisters first so no callback or refresh reaches fields that are nulled below.
        InterruptManager.removeListener(this);
        getSource().setListener(null);

        if (soundModeBox != null) {
            if (soundModeStatus !=  null){
                soundModeStatus = null;
            }
            soundModeBox.setOnClickListener(null);
            soundModeBox = null;
        }

        if (toneControlLayoutBox != null) {
            if (toneControlStatus !=  null){
                toneControlStatus = null;
            }
            toneControlLayoutBox.setOnClickListener(null);
            toneControlLayoutBox = null;
        }

        if (sourceDirectBox != null) {
            if (sourceDirectSwitch !=  null){
                // Each switch is released here, not just dropped, with its row reference cleared
                // after.
                sourceDirectSwitch.release();
            }
            sourceDirectBox = null;
        }

        if (eqLayoutBox != null) {
            eqLayoutBox.setOnClickListener(null);
            eqLayoutBox = null;
        }

        if (subwooferLayoutBox != null) {
            subwooferLayoutBox.setOnClickListener(null);
            subwooferLayoutBox = null;
        }

        if (dtxDialogLayoutBox != null) {
            dtxDialogLayoutBox.setOnClickListener(null);
            dtxDialogLayoutBox = null;
        }

        if (balanceLayoutBox != null) {
            balanceLayoutBox.setOnClickListener(null);
            balanceLayoutBox = null;
        }
        if (bassBoostBox != null) {
            if (bassBoostSwitch !=  null){
                bassBoostSwitch.release();
            }
            bassBoostTitle = null;
            bassBoostBox = null;
        }
        if (speakerOptionBox != null) {
            speakerOptionBox.setOnClickListener(null);
            // Nulling this makes any pending speaker-option poll skip its body and stop reposting.
            speakerOptionStatus = null;
            speakerOptionBox = null;
        }

        // The base class is recycled last, after this view's own references are cleared.
        super.onRecycled();
    }
}
