/*
 * Drives a now-playing panel for a soundbar or TV player, with option slots for dialogue
 * enhancement, night mode, sound mode and input source, plus a bilingual toggle and a quick-select
 * row. bind reads capability flags from the device registry, registers this view as a player
 * observer and a TV config listener, then calls refreshNowPlaying. refreshNowPlaying looks up the
 * container layouts, rebuilds the slots in refreshOptionViews, reads current values from the audio
 * and TV configs and pushes them into the slot views. Clicks pass through listeners gated by the
 * disabledOptionFlags bitmask: a successful change sets its bit, and the matching TV config
 * callback clears it and redraws. onCancel detaches click listeners and releases the quick-select
 * panel, and onRecycled unregisters what bind registered.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.AudioConfigCapability.SoundMode;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.PlayQueue;
import com.velrelor.aios.aci.TVConfigCapability.DialogueEnhance;
import com.velrelor.aios.aci.TVConfigCapability.IRKey;
import com.velrelor.aios.aci.TVConfigCapability.TVBilingualMode;
import com.velrelor.aios.aci.TVConfigCapability.TVInput;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerController.PlayerObserver2;
import app.devices.PlayerManager;
import app.devices.TvConfigWrapper;
import app.devices.TvConfigWrapper.TvConfigListener;

import app.pages.BasePage;

import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;

import app.status.ErrorController;
import app.status.Notice;

import app.util.AppPreferences;
import app.util.ResourceHelper;
import app.util.TextFormat;

import nowplaying2.QuickSelectPanel;

import java.util.Locale;
import app.devices.SoundbarDevice;

/**
 * Receives player events through PlayerObserver2 and TV setting events through a separate
 * TvConfigListener. Both feed the same update methods that write into the slot views.
 */
public class CinemaPlayView extends BaseDataView implements PlayerObserver2 {
    private TextView optionOneNameText;
    private TextView optionTwoNameText;
    private TextView optionThreeNameText;
    private TextView inputSourceNameText;
    private TextView optionOneValueText;
    private TextView optionTwoValueText;
    private TextView optionThreeValueText;
    private TextView inputSourceValueText;
    private TextView extraValueText;
    private TextView bilingualText;
    private ImageButton optionOneButton;
    private ImageButton optionTwoButton;
    private ImageButton optionThreeButton;
    private ImageButton inputSourceButton;
    private ImageButton extraButton;
    private ImageView eqButton;
    private ImageView bilingualButton;
    private LinearLayout buttonRowOne;
    private LinearLayout buttonRowTwo;
    private LinearLayout quickSelectLayout;
    private LinearLayout bilingualLayout;
    private LinearLayout optionOneLayout;
    private LinearLayout optionTwoLayout;
    private LinearLayout optionThreeLayout;
    private LinearLayout optionFourLayout;
    /**
     * Built in bind over quickSelectLayout for the current player id, and released and cleared in
     * onCancel.
     */
    private QuickSelectPanel quickSelectController;
    /**
     * Created lazily by getTvConfigListener. bind and onRecycled pass the cached instance to
     * addListener and removeListener.
     */
    private TvConfigListener bilingualListener;
    /**
     * These device flags are set in bind and read by every layout and click decision. The
     * combination isGrouped && !isSecondary selects the alternate slot arrangement and the
     * direct-toggle click behaviour.
     */
    private boolean isGrouped;
    private boolean isSecondary;
    private boolean isLimited;
    private boolean usesDialogueTitle;
    private boolean hasSoundModes;
    /**
     * Bitmask of options whose change is pending. A set bit makes the matching click listener
     * ignore clicks. For example, 0x0011 blocks dialogue and bilingual clicks but still allows
     * night mode.
     */
    private int disabledOptionFlags;
    /**
     * Each constant is a distinct single bit, so the flags combine with OR and test with AND
     * without overlapping.
     */
    private static final int DIALOG_OPTION_FLAG = 0x0001;
    private static final int NIGHT_MODE_OPTION_FLAG = 0x0002;
    private static final int SOUND_MODE_OPTION_FLAG = 0x0004;
    private static final int BILINGUAL_MODE_OPTION_FLAG = 0x0010;


    public CinemaPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * True when the bit is clear. For example, with disabledOptionFlags 0x0002, testing 0x0002
     * gives 2 & 2 = 2, which is not 0, so the result is false and the night mode click is dropped.
     */
    private boolean isOptionAvailable(int flag)  {
        return (flag & disabledOptionFlags) == 0;
    }


    /**
     * Resolves the device from the stored current player id. Returns null when the registry has no
     * device for that id, and every caller checks for null before using the result.
     */
    private AudioConfigWrapper getAudioConfig()  {
        SoundbarDevice device = DeviceRegistry.getDevice(getCurrentPlayerId());
        if(device != null)  {
            return device.getAudioConfig();
        }

        return null;
    }


    /**
     * Builds the anonymous listener on first use and returns the cached field after that. Only the
     * dialogue, bilingual and night-mode callbacks do work; the others are empty.
     */
    private TvConfigListener getTvConfigListener()  {
        if(bilingualListener == null)  {
            bilingualListener = new TvConfigListener() {
                    @Override
                    public boolean accepts(int playerId)  {
                        PlayerController player = PlayerManager.getActivePlayer();
                        return player != null && player.getPlayerId() == playerId
                                && isActive();
                    }


                    @Override
                    public void onRemoteVolumeChanged(boolean enabled) {
                    }


                    @Override
                    public void onDialogControlEnabledChanged(boolean enabled) {
                    }


                    @Override
                    public void onDialogControlLevelChanged(int level) {
                    }


                    @Override
                    public void onIrKeyRecorded(IRKey key, int index) {
                    }


                    @Override
                    public void onDialogueEnhanceChanged(DialogueEnhance mode, boolean enabled)  {
                        // The device has reported back, so the pending bit is cleared before
                        // redrawing. From here on, dialogue clicks are accepted again.
                        setOptionFlag(DIALOG_OPTION_FLAG, false);
                        updateDialogueView(mode, enabled);
                    }


                    @Override
                    public void onBilingualModeChanged(TVBilingualMode mode) {
                        // Clears the bilingual pending bit set by onBilingualClick, then shows the
                        // mode the device reports.
                        setOptionFlag(BILINGUAL_MODE_OPTION_FLAG, false);
                        updateBilingualText(mode);
                    }


                    @Override
                    public void onArcConnectionChanged(boolean connected, int audioDelay) {
                    }


                    @Override
                    public void onAudioDelayChanged(int delay) {
                    }


                    @Override
                    public void onNightModeChanged(boolean mode, boolean enabled) {
                        // Clears the night-mode pending bit set by onNightModeClick, then redraws
                        // from the reported state.
                        setOptionFlag(NIGHT_MODE_OPTION_FLAG, false);
                        updateNightModeView(mode, enabled);
                    }


                    @Override
                    public void onTvConnected(TVInput input, int index) {
                    }


                    @Override
                    public void onHdmiVolumeEvent(boolean mute) {
                    }
                };
        }

        return bilingualListener;
    }


    /**
     * Cycles main → sub → main+sub → mixed → main. TBM_UNKNOWN restarts at main. Any other value,
     * including null (every == test fails), yields TBM_UNKNOWN.
     */
    private TVBilingualMode nextBilingualMode(TVBilingualMode mode)  {
        if(mode == TVBilingualMode.TBM_MAIN_VOICE)  {
            return TVBilingualMode.TBM_SUB_VOICE;
        }
        else if(mode == TVBilingualMode.TBM_SUB_VOICE)  {
            return TVBilingualMode.TBM_MAIN_SUB_VOICE;
        }
        else if(mode == TVBilingualMode.TBM_MAIN_SUB_VOICE)  {
            return TVBilingualMode.TBM_MAIN_SUB_MIXED_VOICE;
        }
        else if(mode == TVBilingualMode.TBM_MAIN_SUB_MIXED_VOICE)  {
            return TVBilingualMode.TBM_MAIN_VOICE;
        }
        else if(mode == TVBilingualMode.TBM_UNKNOWN)  {
            return TVBilingualMode.TBM_MAIN_VOICE;
        }

        return TVBilingualMode.TBM_UNKNOWN;
    }


    /**
     * Two-state toggle. Movie becomes music, and every other mode (music, unknown or anything
     * else) becomes movie.
     */
    private SoundMode nextSoundMode(SoundMode mode)  {
        if(mode == SoundMode.SOUND_MODE_MOVIE)  {
            return SoundMode.SOUND_MODE_MUSIC;
        }

        return SoundMode.SOUND_MODE_MOVIE;
    }


    /**
     * Same lookup as getAudioConfig, returning the TV config instead. Null when no device is
     * registered for the current player id.
     */
    private TvConfigWrapper getTvConfig()  {
        SoundbarDevice device = DeviceRegistry.getDevice(getCurrentPlayerId());
        if(device != null)  {
            return device.getTvConfig();
        }

        return null;
    }


    /**
     * Without a TV config it returns at once, so the slots keep whatever state an earlier pass
     * left. The support flags are read once here and decide which slots are shown below.
     */
    private void refreshOptionViews()  {
        TvConfigWrapper tvConfig = getTvConfig();
        if(tvConfig == null)  {
            return;
        }

        boolean hasDialogEnhance = tvConfig.supportsDialogEnhance();
        boolean hasNightMode = tvConfig.supportsNightMode();
        boolean hasBilingual = tvConfig.supportsBilingualMode();
        int vis;
        if(buttonRowOne != null)  {
            buttonRowOne.setVisibility(View.VISIBLE);
        }

        // Limited devices hide the whole second row. Grouped devices hide quick select. The
        // bilingual area follows the TV config's support flag.
        if(buttonRowTwo != null)  {
            vis = (isLimited ? View.GONE : View.VISIBLE);
            buttonRowTwo.setVisibility(vis);
        }

        if(quickSelectLayout != null)  {
            vis = (isGrouped ? View.GONE : View.VISIBLE);
            quickSelectLayout.setVisibility(vis);
        }

        if(bilingualLayout != null)  {
            vis = (hasBilingual ? View.VISIBLE : View.GONE);
            bilingualLayout.setVisibility(vis);
        }

        // The four generic slots are looked up again on every refresh. Which setting each slot
        // shows depends on the branch below, so a slot id does not fix its meaning.
        this.optionOneLayout = (LinearLayout) findViewById(R.id.tv_option_1_button_view);
        this.optionTwoLayout = (LinearLayout) findViewById(R.id.tv_option_2_button_view);
        this.optionThreeLayout = (LinearLayout) findViewById(R.id.tv_option_3_button_view);
        this.optionFourLayout = (LinearLayout) findViewById(R.id.tv_option_4_button_view);

        // A fresh click listener is installed on every refresh. It opens room settings for the
        // active player and does nothing if there is none.
        eqButton = (ImageView) findViewById(R.id.eq_button);
        eqButton.setOnClickListener(
            new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerController player = PlayerManager.getActivePlayer();
                    if(player != null)  {
                        SelectRoomView.openRoomSettings(player.getPlayerId(), true, -1);
                    }
                }
            }
        );

        // The EQ button is hidden only in the grouped, non-secondary arrangement.
        int eqVisibility = (isGrouped && !isSecondary) ? View.GONE : View.VISIBLE;
        eqButton.setVisibility(eqVisibility);

        // Grouped, non-secondary arrangement: slot 1 is dialogue (when supported), slot 2 is night
        // mode (when supported), slot 3 is always sound mode, and slot 4 is hidden.
        if(isGrouped && !isSecondary)  {
            if(this.optionOneLayout != null)  {
                if(hasDialogEnhance)  {
                    this.optionOneLayout.setVisibility(View.VISIBLE);
                    this.optionOneButton = (ImageButton) findViewById(R.id.tv_option_1_button_image);
                    if(this.optionOneButton != null)  {
                        this.optionOneButton.setOnClickListener(optionOneClickListener);
                    }

                    optionOneNameText = (TextView)findViewById(R.id.tv_option_1_name_text);
                    if(optionOneNameText != null)  {
                        optionOneNameText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_dialog_enhancer_title));
                    }

                    optionOneValueText = (TextView)findViewById(R.id.tv_option_1_value);
                    if(optionOneValueText != null)  {
                        // The initial on/off text mirrors the button's current selected state.
                        // updateDialogueView replaces it later in the same refreshNowPlaying pass.
                        optionOneValueText.setText(this.optionOneButton.isSelected()
                                                   ? ResourceHelper.getString(R.string.cinema_nowplaying_value_on)
                                                   : ResourceHelper.getString(R.string.cinema_nowplaying_value_off));
                    }
                }
                else {
                    this.optionOneLayout.setVisibility(View.GONE);
                }
            }

            if(this.optionTwoLayout != null)  {
                if(hasNightMode)  {
                    this.optionTwoLayout.setVisibility(View.VISIBLE);
                    this.optionTwoButton = (ImageButton) findViewById(R.id.tv_option_2_button_image);
                    if(this.optionTwoButton != null)  {
                        this.optionTwoButton.setOnClickListener(optionTwoClickListener);
                    }

                    optionTwoNameText = (TextView)findViewById(R.id.tv_option_2_name_text);
                    if(optionTwoNameText != null)  {
                        optionTwoNameText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_night_mode_title));
                    }

                    optionTwoValueText = (TextView)findViewById(R.id.tv_option_2_value);
                    if(optionTwoValueText != null)  {
                        optionTwoValueText.setText(this.optionTwoButton.isSelected()
                                                   ? ResourceHelper.getString(R.string.cinema_nowplaying_value_on)
                                                   : ResourceHelper.getString(R.string.cinema_nowplaying_value_off));
                    }
                }
                else {
                    this.optionTwoLayout.setVisibility(View.GONE);
                }
            }

            if(this.optionThreeLayout != null)  {
                this.optionThreeLayout.setVisibility(View.VISIBLE);
                this.optionThreeButton = (ImageButton) findViewById(R.id.tv_option_3_button_image);
                if(this.optionThreeButton != null)  {
                    this.optionThreeButton.setOnClickListener(optionThreeClickListener);
                }

                optionThreeNameText = (TextView)findViewById(R.id.tv_option_3_name_text);
                if(optionThreeNameText != null)  {
                    optionThreeNameText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_sound_mode_title));
                }

                optionThreeValueText = (TextView)findViewById(R.id.tv_option_3_value);
                if(optionThreeValueText != null)  {
                    // Placeholder text only; updateSoundModeView writes the real mode name after
                    // this method returns.
                    optionThreeValueText.setText(ResourceHelper.getString(R.string.unknown));
                }
            }

            if(this.optionFourLayout != null)  {
                this.optionFourLayout.setVisibility(View.GONE);
            }
        }
        else {
            // Other arrangement: the option fields follow the setting, not the slot. So
            // optionThreeButton (sound mode) is bound to slot 1, the input source to slot 2,
            // dialogue (optionOne*) to slot 3 and night mode (optionTwo*) to slot 4.
            if(this.optionOneLayout != null)  {
                this.optionOneLayout.setVisibility(View.VISIBLE);

                this.optionThreeButton = (ImageButton) findViewById(R.id.tv_option_1_button_image);
                if(this.optionThreeButton != null)  {
                    // This branch starts with the generic sound-mode icon. updateSoundModeView
                    // later switches it to the on or off icon depending on whether a mode is
                    // known.
                    this.optionThreeButton.setImageResource(R.drawable.tv_sound_mode_on);
                    this.optionThreeButton.setOnClickListener(optionThreeClickListener);
                }

                optionThreeNameText = (TextView)findViewById(R.id.tv_option_1_name_text);
                if(optionThreeNameText != null)  {
                    optionThreeNameText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_sound_mode_title));
                }

                optionThreeValueText = (TextView)findViewById(R.id.tv_option_1_value);
                if(optionThreeValueText != null)  {
                    optionThreeValueText.setText(ResourceHelper.getString(R.string.unknown));
                }
            }

            if(this.optionTwoLayout != null)  {
                this.optionTwoLayout.setVisibility(View.VISIBLE);

                this.inputSourceButton = (ImageButton) findViewById(R.id.tv_option_2_button_image);
                if(this.inputSourceButton != null)  {
                    this.inputSourceButton.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View button) {
                                showInputSelector(getCurrentPlayerId());
                            }
                        }
                    );
                }

                inputSourceNameText = (TextView)findViewById(R.id.tv_option_2_name_text);
                if(inputSourceNameText != null)  {
                    inputSourceNameText.setText(ResourceHelper.getString(R.string.nowplaying_input_source));
                }

                inputSourceValueText = (TextView)findViewById(R.id.tv_option_2_value);
                if(inputSourceValueText != null)  {
                    inputSourceValueText.setText(ResourceHelper.getString(R.string.unknown));
                }
            }

            if(this.optionThreeLayout != null)  {
                // The slot is hidden only when the device is limited and lacks dialogue
                // enhancement. For example, isLimited true with hasDialogEnhance false gives false
                // || false, so the slot is GONE.
                if(hasDialogEnhance || !isLimited)  {
                    this.optionThreeLayout.setVisibility(View.VISIBLE);
                    this.optionOneButton = (ImageButton) findViewById(R.id.tv_option_3_button_image);
                    if(this.optionOneButton != null)  {
                        this.optionOneButton.setOnClickListener(optionOneClickListener);
                    }

                    optionOneNameText = (TextView)findViewById(R.id.tv_option_3_name_text);
                    if(optionOneNameText != null)  {
                        // Devices flagged usesDialogueTitle in bind get the shorter dialogue title
                        // instead of the enhancer title.
                        String name = (usesDialogueTitle
                                       ? ResourceHelper.getString(R.string.cinema_nowplaying_dialog_title)
                                       : ResourceHelper.getString(R.string.cinema_nowplaying_dialog_enhancer_title));
                        optionOneNameText.setText(name);
                    }

                    optionOneValueText = (TextView)findViewById(R.id.tv_option_3_value);
                    if(optionOneValueText != null)  {
                        optionOneValueText.setText(this.optionOneButton.isSelected()
                                                   ? ResourceHelper.getString(R.string.cinema_nowplaying_value_on)
                                                   : ResourceHelper.getString(R.string.cinema_nowplaying_value_off));
                    }
                }
                else {
                    this.optionThreeLayout.setVisibility(View.GONE);
                }
            }

            if(this.optionFourLayout != null)  {
                // Same rule as the dialogue slot: hidden only for a limited device without
                // night-mode support.
                if(hasNightMode || !isLimited)  {
                    this.optionFourLayout.setVisibility(View.VISIBLE);
                    this.optionTwoButton = (ImageButton) findViewById(R.id.tv_option_4_button_image);
                    if(this.optionTwoButton != null)  {
                        this.optionTwoButton.setOnClickListener(optionTwoClickListener);
                    }

                    optionTwoNameText = (TextView)findViewById(R.id.tv_option_4_name_text);
                    if(optionTwoNameText != null)  {
                        optionTwoNameText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_night_mode_title));
                    }

                    optionTwoValueText = (TextView)findViewById(R.id.tv_option_4_value);
                    if(optionTwoValueText != null)  {
                        optionTwoValueText.setText(this.optionTwoButton.isSelected()
                                                   ? ResourceHelper.getString(R.string.cinema_nowplaying_value_on)
                                                   : ResourceHelper.getString(R.string.cinema_nowplaying_value_off));
                    }
                }
                else {
                    this.optionFourLayout.setVisibility(View.GONE);
                }
            }

            // Bilingual click handling is wired only in this arrangement and only when supported.
            // Without it, bilingualButton stays null and updateBilingualText does nothing.
            if(this.bilingualLayout != null && hasBilingual)  {
                this.bilingualText  =(TextView)findViewById(R.id.bilingual_text);
                this.bilingualButton  =(ImageView)findViewById(R.id.bilingual_button);
                if(this.bilingualText != null && this.bilingualButton != null)  {
                    this.bilingualButton.setOnClickListener(bilingualClickListener);
                    this.bilingualText.setOnClickListener(bilingualClickListener);
                }
            }
        }
    }


    // A set flag blocks the option while a change is pending, until the device reports it back.
    private void setOptionFlag(int flag, boolean enabled)  {
        // existsNow is true when the bit is already set, meaning the option is currently blocked.
        boolean existsNow = !isOptionAvailable(flag);
        if(existsNow && !enabled)  {
            // XOR clears the bit here only because existsNow proved it was set. For example, flags
            // 0x0003 cleared with 0x0001 become 0x0002. Requests that match the current state
            // leave the mask unchanged.
            disabledOptionFlags = disabledOptionFlags ^ flag;
        }
        else if(!existsNow && enabled)  {
            disabledOptionFlags = disabledOptionFlags | flag;
        }
    }


    /**
     * True only for the two Dolby movie modes. Without an audio config it is false, so the option
     * is not blocked on that account.
     */
    private boolean isDolbyMode()  {
        AudioConfigWrapper ampConfig = getAudioConfig();
        return ampConfig != null
            && (ampConfig.getSoundMode() == SoundMode.SOUND_MODE_DOLBY_ATMOS_MOVIE
                || ampConfig.getSoundMode() == SoundMode.SOUND_MODE_DOLBY_AUDIO_SURROUND_MOVIE);
    }


    /**
     * Used together with isDolbyMode to treat dialogue and night mode as unavailable in these
     * sound modes, even when the TV config allows them.
     */
    private boolean isPureMode()  {
        AudioConfigWrapper ampConfig = getAudioConfig();
        return ampConfig != null && ampConfig.getSoundMode() == SoundMode.SOUND_MODE_PURE;
    }


    /**
     * Sends the next mode in the cycle. On failure an error is shown and nothing changes. On
     * success the bilingual bit is set and the new mode is shown right away, and clicks stay
     * blocked until onBilingualModeChanged clears the bit.
     */
    private void onBilingualClick(View button)  {
        TvConfigWrapper tvConfig = getTvConfig();
        if(tvConfig != null)  {
            TVBilingualMode curMode = tvConfig.getBilingualMode();
            TVBilingualMode nextMode = nextBilingualMode(curMode);
            int result = tvConfig.setBilingualMode(nextMode);
            if(!ErrorController.isSuccess(result))  {
                ErrorController.showError(ErrorController.createError(result));
            }
            else {
                setOptionFlag(BILINGUAL_MODE_OPTION_FLAG, true);
                updateBilingualText(nextMode);
            }
        }
    }


    /**
     * Three paths. The grouped non-secondary arrangement toggles directly between off and low.
     * Devices with sound modes open the settings menu only when allowed, and show a notice
     * otherwise. All other devices always open the settings menu.
     */
    private void onDialogueClick(View button)  {
        TvConfigWrapper tvConfig = getTvConfig();
        if(tvConfig != null)  {
            if(isGrouped && !isSecondary)  {
                DialogueEnhance off = DialogueEnhance.DE_OFF;
                DialogueEnhance least = DialogueEnhance.DE_ON_LOW;
                DialogueEnhance curMode = tvConfig.getDialogueEnhance();
                // Any level other than DE_OFF (low, medium or high) counts as on, so a click from
                // medium turns enhancement off rather than stepping the level.
                if(curMode == off)  {
                    int result = tvConfig.setDialogueEnhance(least);
                    if(!ErrorController.isSuccess(result))  {
                        ErrorController.showError(ErrorController.createError(result));
                    }
                    else {
                        // The button selection and pending bit change only after the device
                        // accepts the change. The view is then drawn with the enabled state the TV
                        // config reports now.
                        button.setSelected(true);
                        setOptionFlag(DIALOG_OPTION_FLAG, true);
                        updateDialogueView(least, tvConfig.isDialogueEnhanceEnabled());
                    }
                }
                else {
                    int result = tvConfig.setDialogueEnhance(off);
                    if(!ErrorController.isSuccess(result))  {
                        ErrorController.showError(ErrorController.createError(result));
                    }
                    else {
                        button.setSelected(false);
                        setOptionFlag(DIALOG_OPTION_FLAG, true);
                        updateDialogueView(off, tvConfig.isDialogueEnhanceEnabled());
                    }
                }
            }
            else if(hasSoundModes)  {
                // The menu opens only when the device allows dialogue control and the sound mode
                // is neither pure nor Dolby. Otherwise the user is told which sound mode prevents
                // it.
                if(tvConfig.isDialogueEnhanceEnabled() && !isPureMode() && !isDolbyMode())  {
                    showDialogueSettings(getCurrentPlayerId());
                }
                else {
                    AudioConfigWrapper ampConfig = getAudioConfig();
                    if(ampConfig != null)  {
                        SoundMode soundMode = ampConfig.getSoundMode();
                        String soundModeName = ampConfig.getSoundModeName(soundMode);
                        String settingName = (usesDialogueTitle
                                              ? ResourceHelper.getString(R.string.cinema_nowplaying_dialog_title)
                                              : ResourceHelper.getString(R.string.cinema_nowplaying_dialog_enhancer_title));
                        // The warning format receives the setting title first and the current
                        // sound mode name second, formatted with the default locale.
                        Notice notice = new Notice(String.format(Locale.getDefault(),
                                                                 getResources().getString(R.string.warn_control_settings_function),
                                                                 settingName, soundModeName));
                        ErrorController.showError(notice);
                    }
                }
            }
            else {
                showDialogueSettings(getCurrentPlayerId());
            }
        }
    }


    /**
     * The grouped non-secondary arrangement steps movie/music directly and redraws after a
     * successful set. Every other arrangement opens the sound mode settings menu instead.
     */
    private void onSoundModeClick(View button)  {
        if(isGrouped && !isSecondary)  {
            AudioConfigWrapper audioConfig = getAudioConfig();
            if(audioConfig != null)  {
                SoundMode curSoundMode = audioConfig.getSoundMode();
                SoundMode soundMode = nextSoundMode(curSoundMode);
                int result = audioConfig.setSoundMode(soundMode);
                if(!ErrorController.isSuccess(result))  {
                    ErrorController.showError(ErrorController.createError(result));
                }
                else {
                    updateSoundModeView(soundMode);
                }
            }
        }
        else {
            showSoundModeSettings(getCurrentPlayerId());
        }
    }


    /**
     * Writes only when both the button and the value text are bound, so it does nothing after
     * onCancel until the next refresh rebinds them.
     */
    private void updateSoundModeView(SoundMode soundMode)  {
        if(optionThreeButton != null && optionThreeValueText != null)  {
            String title = "";
            if(isGrouped && !isSecondary)  {
                // Only movie and music have dedicated icons here. Any other mode shows the movie
                // icon with the unknown text.
                switch(soundMode)  {
                    case SOUND_MODE_MOVIE:
                        optionThreeButton.setImageResource(R.drawable.tv_switch_sound_mode_movie_on);
                        title = ResourceHelper.getString(R.string.cinema_nowplaying_sound_mode_movie);
                        break;
                    case SOUND_MODE_MUSIC:
                        optionThreeButton.setImageResource(R.drawable.tv_switch_sound_mode_music_on);
                        title = ResourceHelper.getString(R.string.cinema_nowplaying_sound_mode_music);
                        break;
                    default:
                        optionThreeButton.setImageResource(R.drawable.tv_switch_sound_mode_movie_on);
                        title = ResourceHelper.getString(R.string.unknown);
                        break;
                }
            }
            else {
                // Outside the grouped arrangement, the icon only shows whether a mode is known,
                // and the text comes from the audio config's display name. With no audio config
                // the text stays empty.
                if(soundMode != null)  {
                    optionThreeButton.setImageResource(R.drawable.tv_sound_mode_on);
                }
                else {
                    optionThreeButton.setImageResource(R.drawable.tv_sound_mode_off);
                }

                AudioConfigWrapper audioConfig = getAudioConfig();
                if(audioConfig != null)  {
                    title = audioConfig.getSoundModeName(soundMode);
                }
            }

            optionThreeValueText.setText(title);
        }
    }


    /**
     * Requires the bilingual button, text and layout to all be bound. In the grouped arrangement
     * bilingualButton is never assigned, so calls there draw nothing.
     */
    private void updateBilingualText(TVBilingualMode mode)  {
        if(bilingualButton != null && bilingualText != null && bilingualLayout != null)  {
            bilingualText  =(TextView)findViewById(R.id.bilingual_text);
            if(bilingualText != null)  {
                String title = "";
                // The four known modes get their own strings, and any other value, such as
                // TBM_UNKNOWN, shows the unknown text.
                switch(mode)  {
                    case TBM_MAIN_VOICE:
                        title = ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_main);
                        break;
                    case TBM_SUB_VOICE:
                        title = ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_sub);
                        break;
                    case TBM_MAIN_SUB_VOICE:
                        title = ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_main_sub);
                        break;
                    case TBM_MAIN_SUB_MIXED_VOICE:
                        title = ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_mixed);
                        break;
                    default:
                        title = ResourceHelper.getString(R.string.unknown);
                        break;
                }

                bilingualText.setText(title);
            }
        }
    }


    /**
     * In the grouped arrangement the text follows the mode alone, while the selection also needs
     * enabled. In the other arrangement the selection equals enabled and the text shows the level.
     * For example, enabled false with DE_HIGH shows an unselected button and the off text.
     */
    private void updateDialogueView(DialogueEnhance mode, boolean enabled)  {
        if(optionOneButton != null && optionOneValueText != null)  {
            optionOneButton.setImageResource(R.drawable.cinema_selector_dialog);
            if(isGrouped && !isSecondary)  {
                boolean selectButton = enabled && mode != DialogueEnhance.DE_OFF;
                optionOneButton.setSelected(selectButton);
                optionOneValueText.setText(ResourceHelper.getString((mode != DialogueEnhance.DE_OFF)
                                                                    ? R.string.cinema_nowplaying_value_on
                                                                    : R.string.cinema_nowplaying_value_off));
            }
            else {
                optionOneButton.setSelected(enabled);
                if(enabled)  {
                    switch(mode)  {
                        case DE_OFF:
                            optionOneValueText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_value_off));
                            break;
                        case DE_ON_LOW:
                            optionOneValueText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_value_low));
                            break;
                        case DE_MEDIUM:
                            optionOneValueText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_value_medium));
                            break;
                        case DE_HIGH:
                            optionOneValueText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_value_high));
                            break;
                    }
                }
                else {
                    optionOneValueText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_value_off));
                }
            }
        }
    }


    /**
     * An empty title, for example when refreshNowPlaying had no media entry, is shown as the
     * unknown string. The input icon is always set to its on state.
     */
    private void updateSourceText(String sourceText)  {
        if(inputSourceValueText != null && inputSourceButton != null)  {
            if(TextFormat.isEmpty(sourceText))  {
                sourceText = ResourceHelper.getString(R.string.unknown);
            }

            inputSourceValueText.setText(sourceText);
            inputSourceButton.setImageResource(R.drawable.tv_input_source_on);
        }
    }


    /**
     * The on text appears only when the option is enabled and night mode is true. A disabled
     * option always reads off, whatever the stored mode.
     */
    private void updateNightModeView(boolean nightMode, boolean enabled)  {
        if(optionTwoButton != null && optionTwoValueText != null)  {
            optionTwoButton.setImageResource(R.drawable.cinema_selector_nightmode);
            if(isGrouped && !isSecondary)  {
                optionTwoButton.setSelected(enabled && nightMode);
            }
            else {
                optionTwoButton.setSelected(enabled);
            }

            if(enabled)  {
                optionTwoValueText.setText(ResourceHelper.getString(nightMode
                                                                    ? R.string.cinema_nowplaying_value_on
                                                                    : R.string.cinema_nowplaying_value_off));
            }
            else {
                optionTwoValueText.setText(ResourceHelper.getString(R.string.cinema_nowplaying_value_off));
            }
        }
    }


    @Override
    public void bind(BrowseItem item)  {
        super.bind(item);
        TvConfigWrapper.addListener(getTvConfigListener());
        PlayerController.addObserver(this);
        SoundbarDevice device = DeviceRegistry.getDevice(getCurrentPlayerId());
        isGrouped = (device != null && device.isHeosHomeCinema());
        isSecondary = (device != null && device.isHomeCinemaMt40());
        isLimited = (device != null && device.isLsAvr());
        // Only the three model checks listed here take the hasSoundModes click path. All other
        // devices open the settings menus directly.
        hasSoundModes = (device != null && (device.isDenonBar550()
                         || device.isDt3dWide()
                         || device.isDt3dMini()));
        usesDialogueTitle = (device != null && (device.isDt3dWide()
                         || device.isDt3dMini()));
        // refreshNowPlaying assigns quickSelectLayout, so the panel is built after it. If no
        // player is found, the panel is given whatever layout value the field already held.
        PlayerController player = PlayerManager.getPlayerById(getCurrentPlayerId());
        if(player != null)  {
            refreshNowPlaying(player.getCurrentStream());
        }

        int maxCount = 6;
        quickSelectController = new QuickSelectPanel(quickSelectLayout, getCurrentPlayerId(), maxCount);
    }


    /**
     * Reads the stored preference, while getCurrentMediaEntry and the TV listener use
     * PlayerManager's active player. The two sources are looked up separately.
     */
    public int getCurrentPlayerId() {
        return AppPreferences.getCurrentPlayerId();
    }


    protected MediaEntry getCurrentMediaEntry() {
        PlayerController player = PlayerManager.getActivePlayer();
        return (player != null) ? player.getCurrentStream() : null;
    }


    /**
     * Opens the dialogue menu as a pushed view with hasPosition forced to false and its position
     * reset. It does nothing when no player matches the id.
     */
    public void showDialogueSettings(final int aiosId)  {
        PlayerController player = PlayerManager.getPlayerById(aiosId);
        if(player != null)  {
            BaseItem menu = new DialogEnhanceMenu(player.getPlayerId()) {
                @Override
                public boolean hasPosition()  {
                    return false;
                }
            };
            menu.resetPosition();
            ViewHandlerProvider.pushView(menu);
        }
    }


    public void showNightModeSettings(final int aiosId)  {
        PlayerController player = PlayerManager.getPlayerById(aiosId);
        if(player != null)  {
            BaseItem menu = new NightModeMenu(player.getPlayerId()) {
                @Override
                public boolean hasPosition()  {
                    return false;
                }
            };
            menu.resetPosition();
            ViewHandlerProvider.pushView(menu);
        }
    }


    public void showSoundModeSettings(final int aiosId)  {
        PlayerController player = PlayerManager.getPlayerById(aiosId);
        if(player != null)  {
            BaseItem menu = new SoundModePanel(player.getPlayerId()) {
                @Override
                public boolean hasPosition()  {
                    return false;
                }
            };
            menu.resetPosition();
            ViewHandlerProvider.pushView(menu);
        }
    }


    /**
     * Walks the media servers and opens the input menu for the first result that is an input
     * source directly attached to this player. stop() ends the walk at that match, and if nothing
     * matches no view is pushed.
     */
    public void showInputSelector(final int aiosId)  {
        final PlayerController player = PlayerManager.getPlayerById(aiosId);
        if(player != null)  {
            MediaSearch.visitServers(new BasePage<MediaSearchResult>() {
                    @Override
                    public void handle(MediaSearchResult result)  {
                        if(result.isInputSource() && result.isDirectlyAttached(player))  {
                            // The menu receives the active player's current media entry, so it has
                            // the entry that is playing now.
                            BaseItem page = new InputSourceMenu(aiosId, result.getId(), CinemaPlayView.this.getCurrentMediaEntry()) {
                                @Override
                                public boolean hasPosition()  {
                                    return false;
                                }
                            };
                            page.resetPosition();
                            ViewHandlerProvider.pushView(page);
                            stop();
                        }
                    }
                });
        }
    }


    /**
     * Mirrors onDialogueClick. The grouped arrangement flips the boolean and marks the night-mode
     * bit pending. Devices with sound modes check the same pure/Dolby gate, and the rest open the
     * menu.
     */
    public void onNightModeClick(View button)  {
        TvConfigWrapper tvConfig = getTvConfig();
        if(tvConfig != null)  {
            if(isGrouped && !isSecondary)  {
                boolean currentMode = tvConfig.getNightMode();
                boolean newMode = !currentMode;
                int result = tvConfig.setNightMode(newMode);
                if(!ErrorController.isSuccess(result))  {
                    ErrorController.showError(ErrorController.createError(result));
                }
                else {
                    // The view is drawn from the requested mode and the enabled flag the config
                    // reports now. The bit stays set until onNightModeChanged clears it.
                    setOptionFlag(NIGHT_MODE_OPTION_FLAG, true);
                    updateNightModeView(newMode, tvConfig.isNightModeEnabled());
                }
            }
            else if(hasSoundModes)  {
                if(tvConfig.isNightModeEnabled() && !isPureMode() && !isDolbyMode())  {
                    showNightModeSettings(getCurrentPlayerId());
                }
                else {
                    AudioConfigWrapper ampConfig = getAudioConfig();
                    if(ampConfig != null)  {
                        SoundMode soundMode = ampConfig.getSoundMode();
                        String soundModeName = ampConfig.getSoundModeName(soundMode);
                        String settingName = ResourceHelper.getString(R.string.cinema_nowplaying_night_mode_title);
                        Notice notice = new Notice(String.format(Locale.getDefault(),
                                                                 getResources().getString(R.string.warn_control_settings_function),
                                                                 settingName, soundModeName));
                        ErrorController.showError(notice);
                    }
                }
            }
            else {
                showNightModeSettings(getCurrentPlayerId());
            }
        }
    }


    /**
     * Each of these four listeners drops the click while its pending bit is set, so a second tap
     * cannot send a change before the device confirms the first one.
     */
    final OnClickListener optionOneClickListener  =new OnClickListener()  {
            @Override
            public void onClick(View button)  {
                if(isOptionAvailable(DIALOG_OPTION_FLAG))  {
                    onDialogueClick(button);
                }
            }
        };


    final OnClickListener optionTwoClickListener  =new OnClickListener()  {
            @Override
            public void onClick(View button)  {
                if(isOptionAvailable(NIGHT_MODE_OPTION_FLAG))  {
                    onNightModeClick(button);
                }
            }
        };


    final OnClickListener optionThreeClickListener  =new OnClickListener()  {
            @Override
            public void onClick(View button)  {
                if(isOptionAvailable(SOUND_MODE_OPTION_FLAG))  {
                    onSoundModeClick(button);
                }
            }
        };


    final OnClickListener bilingualClickListener  =new OnClickListener()  {
            @Override
            public void onClick(View button)  {
                if(isOptionAvailable(BILINGUAL_MODE_OPTION_FLAG))  {
                    onBilingualClick(button);
                }
            }
        };


    /**
     * Detaches each click listener before dropping the reference. The update methods check these
     * fields for null, so they draw nothing until refreshOptionViews binds them again.
     */
    @Override
    public void onCancel()  {
        if(this.optionOneButton != null)  {
            this.optionOneButton.setOnClickListener(null);
            this.optionOneButton = null;
        }

        if(this.optionTwoButton != null)  {
            this.optionTwoButton.setOnClickListener(null);
            this.optionTwoButton = null;
        }

        if(this.optionThreeButton != null)  {
            this.optionThreeButton.setOnClickListener(null);
            this.optionThreeButton = null;
        }

        if(this.inputSourceButton != null)  {
            this.inputSourceButton.setOnClickListener(null);
            this.inputSourceButton = null;
        }

        if(this.extraButton != null)  {
            this.extraButton.setOnClickListener(null);
            this.extraButton = null;
        }

        if(this.bilingualButton != null)  {
            this.bilingualButton.setOnClickListener(null);
            this.bilingualButton = null;
        }

        if(this.bilingualText != null)  {
            this.bilingualText.setOnClickListener(null);
            this.bilingualText = null;
        }

        this.optionOneValueText = null;
        this.optionTwoValueText = null;
        this.optionThreeValueText = null;
        this.inputSourceValueText = null;
        this.extraValueText = null;
        this.bilingualListener = null;
        // Releases the quick-select panel before clearing it, then lets the base class finish
        // cancelling.
        if(quickSelectController != null)  {
            quickSelectController.release();
        }

        quickSelectController  =null;
        super.onCancel();
    }


    @Override
    public void onActivated()  {
    }


    /**
     * Every progress tick runs a full refresh: view lookups, slot rebuilding, listener
     * reinstallation and re-reading every setting from the configs.
     */
    @Override
    public void onProgress(MediaEntry entry, long currentTime, long totalTime)  {
        refreshNowPlaying(entry);
    }


    @Override
    public void onRepeatModeChanged(PlayQueue.Mode mode) {
    }


    @Override
    public void onShuffleChanged(boolean shuffleOn) {
    }


    @Override
    public void initViews(int layoutId)  {
        super.initViews(layoutId);
    }


    @Override
    public void onNewEntry(MediaEntry entry, long totalTime) {
        refreshNowPlaying(entry);
    }


    @Override
    public void onPlayerStateChanged(MediaPlayer.PlayerState state) {
    }


    @Override
    public void onStatusChanged(int status) {
    }


    @Override
    public void onGroupUpdated(AiosDevice speaker, int leaderId, boolean grouped, boolean leader) {
    }


    @Override
    public void onVolumeChanged(int currentVolume, int totalVolume, boolean muted, boolean rampactive, int version) {
    }


    @Override
    public void onPlayQueueUpdated() {
    }


    /**
     * The container layouts are looked up first because refreshOptionViews reads them to set
     * visibility.
     */
    public void refreshNowPlaying(MediaEntry entry)  {
        this.buttonRowOne =(LinearLayout)findViewById(R.id.tv_nowplaying_button_row_1);
        this.buttonRowTwo =(LinearLayout)findViewById(R.id.tv_nowplaying_button_row_2);
        this.quickSelectLayout =(LinearLayout)findViewById(R.id.quick_select_layout);
        this.bilingualLayout =(LinearLayout)findViewById(R.id.bilingual_layout);
        refreshOptionViews();
        // Defaults used when a config is missing: dialogue off and disabled, night mode off and
        // disabled, unknown sound and bilingual modes, and an empty source title.
        DialogueEnhance dialogueMode  =DialogueEnhance.DE_OFF;
        boolean dialogueEnabled  =false;
        boolean nightModeEnabled  =false;
        boolean nightMode  =false;
        SoundMode soundMode  =SoundMode.SOUND_MODE_UNKNOWN;
        TVBilingualMode bilingualMode  =TVBilingualMode.TBM_UNKNOWN;
        String sourceText  ="";
        if(entry != null)  {
            sourceText  =entry.getTitle();
        }

        AudioConfigWrapper ampConfig = getAudioConfig();
        if(ampConfig != null)  {
            soundMode = ampConfig.getSoundMode();
        }

        TvConfigWrapper tvConfig = getTvConfig();
        if(tvConfig != null)  {
            dialogueMode = tvConfig.getDialogueEnhance();
            nightMode = tvConfig.getNightMode();
            bilingualMode = tvConfig.getBilingualMode();
            // Enabled needs device support and a sound mode that is neither pure nor Dolby. For
            // example, in Dolby Atmos movie mode dialogueEnabled is false, so the button is
            // unselected and reads off.
            dialogueEnabled = (tvConfig.isDialogueEnhanceEnabled() && !isPureMode() && !isDolbyMode());
            nightModeEnabled = (tvConfig.isNightModeEnabled() && !isPureMode() && !isDolbyMode());
        }

        // These calls run after refreshOptionViews because that method assigns the button and text
        // fields they write into.
        updateDialogueView(dialogueMode, dialogueEnabled);
        updateNightModeView(nightMode, nightModeEnabled);
        updateSoundModeView(soundMode);
        updateSourceText(sourceText);
        updateBilingualText(bilingualMode);
    }


    @Override
    public void onRecycled()  {
        // Unregisters the observer and listener that bind registered.
        PlayerController.removeObserver(this);
        TvConfigWrapper.removeListener(getTvConfigListener());
        super.onRecycled();
    }



    /**
     * Inflates the cinema now-playing layout with no parent, then calls initViews with the same
     * layout id. getTitle returns null.
     */
    public static class ViewFactory extends ItemListPage {
        @Override
        public String getTitle()  {
            return null;
        }


        @Override
        public CinemaPlayView getView()  {
            CinemaPlayView view = (CinemaPlayView)createInflater().inflate(getLayoutResId(), null);
            view.initViews(getLayoutResId());
            return view;
        }


        public int getLayoutResId()  {
            return R.layout.now_playing_view_cinema;
        }
    }
}
