/*
 * Declares the TV audio settings contract on top of ConfigCapability: input selection, ARC and CEC
 * status, audio delay, expected IR key recording, night mode, dialogue enhancement, bilingual
 * mode, auto play and DTS dialog control level. Most settings come as a getter and setter pair. A
 * TVConfigObserver is registered through setTVConfigObserver, and its callbacks carry the same
 * nested enums. Every enum here stores an explicit integer code that getValue returns.
 */
package com.velrelor.aios.aci;

public interface TVConfigCapability extends ConfigCapability {
    enum TVInput {
        TV_UNKNOWN(0),
        TV_NONE(1),
        TV_HDMI(2),
        TV_HDMI_ARC(3),
        TV_OPTICAL(4),
        TV_OPTICAL_1(5),
        TV_OPTICAL_2(6),
        TV_OPTICAL_3(7),
        TV_COAX(8),
        TV_HDMI_1(9),
        TV_HDMI_2(10),
        TV_HDMI_3(11),
        TV_HDMI_4(12);

        /**
         * The code getValue returns. Here it matches the ordinal (TV_UNKNOWN 0 through TV_HDMI_4
         * 12), but reordering the constants would change only the ordinal, so any integer form
         * should come from getValue.
         */
        private int value;

        TVInput(int val) {
            value = val;
        }
        public int getValue() { return value; }
    }

    enum IRKey {
        IR_UNKNOWN(0),
        IR_VOL_UP(1),
        IR_VOL_DOWN(2),
        IR_VOL_MUTE(3),
        IR_INPUT_AUX(4),
        IR_INPUT_COAX(5),
        IR_INPUT_LINE(6),
        IR_INPUT_ANALOG(7),
        IR_INPUT_ANALOG_1(8),
        IR_INPUT_ANALOG_2(9),
        IR_INPUT_CD(10),
        IR_INPUT_RECORDER(11),
        IR_INPUT_OPTICAL(12),
        IR_INPUT_OPTICAL_1(13),
        IR_INPUT_OPTICAL_2(14),
        IR_INPUT_OPTICAL_3(15),
        IR_INPUT_HDMI(16),
        IR_INPUT_HDMI_ARC(17),
        IR_INPUT_HDMI_1(18),
        IR_INPUT_HDMI_2(19),
        IR_INPUT_HDMI_3(20),
        IR_INPUT_HDMI_4(21),
        IR_QUICK_SELECT_1(22),
        IR_QUICK_SELECT_2(23),
        IR_QUICK_SELECT_3(24),
        IR_QUICK_SELECT_4(25),
        IR_QUICK_SELECT_5(26),
        IR_QUICK_SELECT_6(27),
        IR_POWER_TOGGLE(28),
        IR_POWER_ON(29),
        IR_POWER_OFF(30),
        IR_INPUT_TV(31),
        IR_BLUETOOTH(32),
        IR_SUBWOOFER_UP(33),
        IR_SUBWOOFER_DOWN(34),
        IR_BASS_UP(35),
        IR_BASS_DOWN(36),
        IR_NIGHT_MODE(37),
        IR_DIALOGUE(38),
        IR_SOUND_MOVIE(39),
        IR_SOUND_MUSIC(40),
        IR_SOUND_PURE(41);

        /**
         * Codes run without gaps from 0 to 41 in declaration order. A new constant must be given
         * its own value, and nothing here checks that values stay unique.
         */
        private int value;

        IRKey(int val) {
            value = val;
        }
        public int getValue() { return value; }
    }

    enum DialogueEnhance {
        DE_OFF(0),
        DE_ON_LOW(1),
        DE_MEDIUM(2),
        DE_HIGH(3);

        private int value;

        DialogueEnhance(int val) {
            value = val;
        }
        public int getValue() { return value; }
    }

    enum TVBilingualMode {
        TBM_UNKNOWN(0),
        TBM_MAIN_VOICE(1),
        TBM_SUB_VOICE(2),
        TBM_MAIN_SUB_VOICE(3),
        TBM_MAIN_SUB_MIXED_VOICE(4);

        private int value;

        TVBilingualMode(int val) {
            value = val;
        }
        public int getValue() { return value; }
    }

    enum AudioCapabilities {
        /**
         * Each flag is a distinct power of two, so flags combine into one int with bitwise OR. For
         * example, CAP_TV_IR_CONTROL | CAP_TV_DIALOG_ENHANCE = 0x01 | 0x08 = 9, and a single flag
         * is tested with (mask & flag.getValue()) != 0.
         */
        CAP_TV_IR_CONTROL(0x01),
        CAP_TV_AUDIO_DELAY(0x02),
        CAP_TV_NIGHT_MODE(0x04),
        CAP_TV_DIALOG_ENHANCE(0x08),
        CAP_TV_BILINGUAL_MODE(0x10),
        CAP_TV_DTS_DIALOG_CONTROL(0x20);

        private int value;

        AudioCapabilities(int val) {
            value = val;
        }
        public int getValue() { return value; }
    }

    boolean isTVInputSupported(TVInput input, boolean includeDisabled);
    int setTVConfigObserver(TVConfigObserver observer);
    boolean getTVConnectionStatus(TVInput input, boolean includeDisabled);
    boolean getArcConnectionStatus(boolean includeDisabled);
    boolean getCecStatus();
    TVInput getTVInput();
    int setTVInput(TVInput input);
    boolean isIRKeySupported(IRKey key);
    int setAudioDelay(int delay);
    int getAudioDelay();
    int setExpectedIRKey(IRKey key);
    int cancelExpectedIRKey(IRKey key);
    int clearIRKeyRecordedStatus(IRKey key);
    boolean getIRKeyRecordedStatus(IRKey key);
    boolean isTVNightModeEnabled();
    boolean getTVNightMode();
    int setTVNightMode(boolean enable);
    boolean isDialogueEnhanceEnabled();
    DialogueEnhance getDialogueEnhance();
    int setDialogueEnhance(DialogueEnhance action);
    String getTVInputName(TVInput input, boolean withLabel);
    TVBilingualMode getTVBilingualMode();
    int setTVBilingualMode(TVBilingualMode mode);
    /**
     * Returns a plain int; the AudioCapabilities flags above are the only bit values this
     * interface declares.
     */
    int getSubCapabilities();
    boolean isDtsDialogControlEnabled();
    boolean getAudioControlStatus();
    boolean getAutoPlayMode();
    int setAutoPlayMode(boolean enable);
    int getDtsDialogControlMaxLevel();
    int getDtsDialogControlLevel();
    int setDtsDialogControlLevel(int level);
}
