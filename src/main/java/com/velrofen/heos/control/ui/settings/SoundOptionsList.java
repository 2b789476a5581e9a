/*
 * Holds the sound option state for one player and exposes it to the sound options view. Most
 * boolean flags are plain fields set and read through their accessors. A few methods instead read
 * or write the player's AudioConfigWrapper, looked up through DeviceRegistry on every call, and
 * fall back to a default when no device is registered. A TV config listener, added in onReset and
 * removed in onVisible, updates dtsXEnabled for this player's events and notifies the
 * SoundOptionsListener.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;
import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.TvConfigWrapper;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class SoundOptionsList extends ItemListPage {

    /**
     * Identifies the device in DeviceRegistry and filters TV config events in accepts; it is set
     * once in the constructor.
     */
    private int playerId;
    private boolean bassBoostEnabled;
    private boolean loudnessEnabled;
    private boolean eqEnabled;

    /**
     * When null, flag changes from TV config events are still stored but no one is notified.
     */
    private SoundOptionsListener listener;
    private boolean audioSyncEnabled;
    private boolean centerSpeakerEnabled;
    private boolean tvBilingualEnabled;
    private boolean surroundEnabled;
    private boolean dtsXEnabled;
    private boolean subwooferEnabled;
    private boolean dialogueEnhancerEnabled;

    /**
     * Only onDialogControlEnabledChanged acts: it stores the new value in dtsXEnabled and then
     * notifies the listener. Every other callback does nothing.
     */
    private TvConfigWrapper.TvConfigListener dtsListener = new TvConfigWrapper.TvConfigListener() {
        @Override
        public void onDialogControlEnabledChanged(boolean isEnabled) {
            AppLog.logInfo("SoundOptionsList", "dtsXEnableChanged" + isEnabled);
            setDtsXEnabled(isEnabled);
            if (listener != null) {
                listener.onSoundOptionChanged();
            }
        }

        @Override
        public void onDialogControlLevelChanged(int level) {

        }

        @Override
        public boolean accepts(int playerId) {
            // The parameter shadows the field, so the comparison goes through getPlayerId() and is
            // true only for this page's player.
            return playerId == getPlayerId();
        }

        @Override
        public void onTvConnected(TVConfigCapability.TVInput tvInput, int instanceIndex) {

        }

        @Override
        public void onIrKeyRecorded(TVConfigCapability.IRKey irKey, int errorCode) {
        }

        @Override
        public void onArcConnectionChanged(boolean isConnected, int instanceIndex) {

        }

        @Override
        public void onNightModeChanged(boolean isOn, boolean isEnabled) {

        }

        @Override
        public void onBilingualModeChanged(TVConfigCapability.TVBilingualMode tvBilingualMode) {

        }

        @Override
        public void onRemoteVolumeChanged(boolean isEnabled) {

        }

        @Override
        public void onDialogueEnhanceChanged(TVConfigCapability.DialogueEnhance dialogueEnhance, boolean enabled) {

        }

        @Override
        public void onAudioDelayChanged(int delay) {

        }

        @Override
        public void onHdmiVolumeEvent(boolean enabled) {

        }
    };
    /**
     * Package-private and null until setSpeakerOption is called; getDefaultSpeakerOption reads the
     * device's value instead.
     */
    AudioConfigCapability.SpeakerOption speakerOption;

    public SoundOptionsList(int id) {
        playerId = id;
        this.resetPosition();
    }

    @Override
    public void onVisible() {

        // Removes the listener registered in onReset before the base class handles visibility.
        TvConfigWrapper.removeListener(dtsListener);
        super.onVisible();
    }


    public AudioConfigWrapper getAudioConfig() {
        // Looked up on each call, so the result follows the current DeviceRegistry contents; it is
        // null when no device is registered for the player id.
        SoundbarDevice controller = DeviceRegistry.getDevice(getPlayerId());
        if (controller != null) {
            return controller.getAudioConfig();
        }
        return null;
    }


    public boolean isDialogueEnhancerEnabled() {
        return dialogueEnhancerEnabled;
    }



    //----------------------------------------------------------
    // Getters & Setters

    public boolean isAudioFeatureSupported() {
        // Reports the wrapper's bass boost value, or false when no device is registered.
        AudioConfigWrapper audioConfig = getAudioConfig();
        if (audioConfig != null) {
            return audioConfig.getBassBoost();
        }
        return false;
    }

    public boolean isSurroundEnabled() {
        return surroundEnabled;
    }


    public boolean isDtsXEnabled() {
        return dtsXEnabled;
    }

    public boolean isSubwooferEnabled() {
        return subwooferEnabled;
    }

    @Override
    public BaseDataView getView() {
        // The same layout id from getSoundOptionsLayout is used both to inflate the view and to
        // initialize it, so overriding that method changes both.
        SoundOptionsListView view = (SoundOptionsListView) createInflater().inflate(getSoundOptionsLayout(), null);
        view.initViews(getSoundOptionsLayout());
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.sound_options);
    }


    public int getPlayerId() {
        return playerId;
    }

    public boolean isBassBoostEnabled() {
        return bassBoostEnabled;
    }

    public AudioConfigCapability.SpeakerOption getSpeakerOption() {
        return speakerOption;
    }

    public boolean isSpeakerConfigurable() {
        AudioConfigWrapper wrapper = getAudioConfig();
        if(wrapper != null) {
            // Reports the wrapper's source direct value, or false when no device is registered.
            return wrapper.getSourceDirect();
        }

        return false;
    }

    public boolean isCenterSpeakerEnabled() { return centerSpeakerEnabled; }


    public AudioConfigCapability.SpeakerOption getDefaultSpeakerOption() {
        AudioConfigWrapper wrapper = getAudioConfig();
        if(wrapper != null) {
            // Falls back to SPKR_OPTION_A when no device is registered.
            return wrapper.getSpeakerOption();
        }

        return AudioConfigCapability.SpeakerOption.SPKR_OPTION_A;
    }

    public String getSpeakerOptionLabel(AudioConfigCapability.SpeakerOption option) {
        // Options A, B, A and B, and off each get their own label. BTL, HP, any other value and
        // null all fall through to the disable string.
        if(option == AudioConfigCapability.SpeakerOption.SPKR_OPTION_A) {
            return ResourceHelper.getString(R.string.speaker_option_a);
        } else if(option == AudioConfigCapability.SpeakerOption.SPKR_OPTION_B) {
            return ResourceHelper.getString(R.string.speaker_option_b);
        } else if(option == AudioConfigCapability.SpeakerOption.SPKR_OPTION_A_B) {
            return ResourceHelper.getString(R.string.speaker_option_a_and_b);
        } else if(option == AudioConfigCapability.SpeakerOption.SPKR_OPTION_OFF) {
            return ResourceHelper.getString(R.string.speaker_option_off);
        } else if(option == AudioConfigCapability.SpeakerOption.SPKR_OPTION_BTL) {
            return ResourceHelper.getString(R.string.disable);
        } else if(option == AudioConfigCapability.SpeakerOption.SPKR_OPTION_HP) {
            return ResourceHelper.getString(R.string.disable);
        } else {
            return ResourceHelper.getString(R.string.disable);
        }

    }

    public boolean isAudioSyncEnabled() {
        return audioSyncEnabled;
    }

    public boolean isTvBilingualEnabled() {
        return tvBilingualEnabled;
    }

    public AudioConfigCapability.ToneControlOption getToneControlOption() {
        AudioConfigWrapper wrapper = getAudioConfig();
        if(wrapper != null) {
            return wrapper.getToneControlOption();
        }

        // TONE_CONTROL_OPTION_UNKNOWN is returned when no device is registered.
        return AudioConfigCapability.ToneControlOption.TONE_CONTROL_OPTION_UNKNOWN;
    }

    public boolean isLoudnessEnabled() {
        return loudnessEnabled;
    }

    public boolean isEqEnabled() {
        return eqEnabled;
    }

    public void setDialogueEnhancerEnabled(final boolean enabled) {
        this.dialogueEnhancerEnabled = enabled;
    }

    /**
     * Writes value through the wrapper's setBassBoost and returns its status code. It leaves
     * dialogueEnhancerEnabled unchanged, since only setDialogueEnhancerEnabled sets that field.
     * Without a device it returns the INVALID_NULL_ARG code.
     */
    public int applyDialogueEnhancer(boolean value) {
        AudioConfigWrapper audioConfig = getAudioConfig();
        if (audioConfig != null) {

            return audioConfig.setBassBoost(value);
        }
        return Status.Result.INVALID_NULL_ARG.getValue();
    }

    public void setSurroundEnabled(boolean surroundEnabled) {
        this.surroundEnabled = surroundEnabled;
    }

    public void setDtsXEnabled(boolean dtsXEnabled) {
        this.dtsXEnabled = dtsXEnabled;
    }

    public void setSubwooferEnabled(boolean subwooferEnabled) {
        this.subwooferEnabled = subwooferEnabled;
    }

    public void setListener(SoundOptionsListener listener) {
        this.listener = listener;
    }

    public void setBassBoostEnabled(boolean bassBoostEnabled) {
        this.bassBoostEnabled = bassBoostEnabled;
    }

    public void setSpeakerOption(AudioConfigCapability.SpeakerOption option) {
        this.speakerOption = option;
    }

    /**
     * Writes value through setSourceDirect and returns its status code, leaving tvBilingualEnabled
     * unchanged. Without a device it returns the INVALID_NULL_ARG code.
     */
    public int applyTvBilingual(boolean value) {
        AudioConfigWrapper audioConfig = getAudioConfig();
        if (audioConfig != null) {
            return audioConfig.setSourceDirect(value);
        }
        return Status.Result.INVALID_NULL_ARG.getValue();
    }

    public void setCenterSpeakerEnabled(boolean centerSpeakerEnabled) {
        this.centerSpeakerEnabled = centerSpeakerEnabled;
    }

    public void setAudioSyncEnabled(boolean audioSyncEnabled) {
        this.audioSyncEnabled = audioSyncEnabled;
    }

    public void setTvBilingualEnabled(boolean tvBilingualEnabled) {
        this.tvBilingualEnabled = tvBilingualEnabled;
    }

    public void setLoudnessEnabled(boolean loudnessEnabled) {
        this.loudnessEnabled = loudnessEnabled;
    }

    public void setEqEnabled(boolean eqEnabled) {
        this.eqEnabled = eqEnabled;
    }


    @Override
    public void onReset() {
        super.onReset();
        // The listener is added after the base reset, and onVisible removes it again, so it stays
        // registered only between a reset and the next onVisible.
        TvConfigWrapper.addListener(dtsListener);
    }

    public int getSoundOptionsLayout() {

        return R.layout.settings_view_sound_options_list;
    }

    public interface SoundOptionsListener {

        void onSoundOptionChanged();
    }
}
