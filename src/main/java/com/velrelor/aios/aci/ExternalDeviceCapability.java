/*
 * Declares, as an extension of ConfigCapability, the configuration contract for an external
 * device. Its enums fix integer codes for CD transport actions, control options, capability flags,
 * inputs, power states and device types. Its methods take those enums, together with an
 * ExtNetworkDevice, to set, test or read the device profile and power state. Five of the six enums
 * number their codes from 0 in declaration order, so each of those codes equals its ordinal; the
 * DeviceCapabilities codes are single bits instead.
 */
package com.velrelor.aios.aci;

public interface ExternalDeviceCapability extends ConfigCapability {

    /**
     * Codes 0 to 7 follow declaration order, so getCode matches ordinal() today. A constant
     * inserted in the middle would shift ordinal() but not the codes already assigned.
     */
    enum CDTransportAction {
        CD_PLAY(0),
        CD_PAUSE(1),
        CD_STOP(2),
        CD_SKIP_NEXT(3),
        CD_SKIP_PREV(4),
        CD_TOGGLE_INPUT(5),
        CD_TOGGLE_REPEAT_MODE(6),
        CD_TOGGLE_SHUFFLE_MODE(7);

        private int code;

        CDTransportAction(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    enum ControlOption {
        /**
         * These codes are sequential values, not bit flags. Codes 5 and 6 each name one external
         * option, and 7 names the combined CD and hi-fi option.
         */
        ED_CONTROL_UNKNOWN(0), ED_CONTROL_NONE(1), ED_CONTROL_IR(2), ED_CONTROL_TRIGGER(3), ED_CONTROL_NETWORK(4), ED_CONTROL_HIFI_EXTERNAL(5), ED_CONTROL_CD_EXTERNAL(6), ED_CONTROL_CD_AND_HIFI_EXTERNAL(7);

        private int code;

        ControlOption(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Each code is a distinct single bit, so several can be OR-ed into one int and tested with
     * AND. For example, CAP_CONTROL_IR | CAP_CONTROL_NETWORK gives 0x0005, and 0x0005 & 0x0004 is
     * non-zero.
     */
    public enum DeviceCapabilities {
        CAP_CONTROL_IR(0x0001),
        CAP_CONTROL_TRIGGER(0x0002),
        CAP_CONTROL_NETWORK(0x0004),
        CAP_CONTROL_HIFI_EXTERNAL(0x0008),
        CAP_CONTROL_CD_EXTERNAL(0x0010);
        private int code;

        DeviceCapabilities(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Codes 0 to 32 are contiguous in declaration order, with ED_INPUT_UNKNOWN at 0.
     */
    enum DeviceInput {
        ED_INPUT_UNKNOWN(0),
        ED_INPUT_ANALOG_1(1),
        ED_INPUT_ANALOG_2(2),
        ED_INPUT_AUX_1(3),
        ED_INPUT_AUX_2(4),
        ED_INPUT_AUX_3(5),
        ED_INPUT_BLU_RAY(6),
        ED_INPUT_CBL_SAT(7),
        ED_INPUT_CD(8),
        ED_INPUT_DOCK(9),
        ED_INPUT_DVD(10),
        ED_INPUT_DVR(11),
        ED_INPUT_GAME_1(12),
        ED_INPUT_GAME_2(13),
        ED_INPUT_MEDIA_PLAYER(14),
        ED_INPUT_NETWORK(15),
        ED_INPUT_OPTICAL(16),
        ED_INPUT_OPTICAL_1(17),
        ED_INPUT_OPTICAL_2(18),
        ED_INPUT_OPTICAL_3(19),
        ED_INPUT_COAXIAL_1(20),
        ED_INPUT_COAXIAL_2(21),
        ED_INPUT_RECORDER(22),
        ED_INPUT_RECORDER_1(23),
        ED_INPUT_RECORDER_2(24),
        ED_INPUT_TUNER(25),
        ED_INPUT_TV(26),
        ED_INPUT_LINE_1(27),
        ED_INPUT_LINE_2(28),
        ED_INPUT_PHONO(29),
        ED_INPUT_USB_DAC(30),
        ED_INPUT_BALANCED(31),
        ED_INPUT_EXT_PRE(32);
        private int code;

        DeviceInput(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * ED_POWER_TOGGLE (3) is declared alongside ON and OFF, so it is one of the values
     * setExternalDevicePowerState accepts.
     */
    enum DevicePowerState {
        ED_POWER_UNKNOWN(0),
        ED_POWER_ON(1),
        ED_POWER_OFF(2),
        ED_POWER_TOGGLE(3);

        private int code;

        DevicePowerState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    enum DeviceType {
        ED_TYPE_UNKNOWN(0),
        ED_TYPE_AVR(1),
        ED_TYPE_HIFI(2),
        ED_TYPE_SYSTEM(3);

        private int code;

        DeviceType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    int getSubCapabilities();

    /**
     * Takes the whole profile in one call and returns an int status rather than the profile. The
     * alwaysOn flag is the only argument that testExternalDeviceProfile does not also take.
     */
    int setExternalDeviceProfile(ControlOption controlOption, DeviceType deviceType, DeviceInput deviceInput, ExtNetworkDevice extNetworkDevice, boolean alwaysOn);

    int setExternalDevicePowerState(ControlOption controlOption, DeviceType deviceType, DevicePowerState powerState, ExtNetworkDevice extNetworkDevice);

    int getNumExtNetworkDevices();

    ExtNetworkDevice getExtNetworkDevice(int deviceNum);

    ExtNetworkDevice getCurrExtNetworkDevice();

    /**
     * Takes the same control option, type, input and network device arguments as
     * setExternalDeviceProfile, but without alwaysOn.
     */
    int testExternalDeviceProfile(ControlOption controlOption, DeviceType deviceType, DeviceInput deviceInput, ExtNetworkDevice extNetworkDevice);

    /**
     * These three getters return the same enum types that setExternalDeviceProfile and
     * testExternalDeviceProfile accept.
     */
    ControlOption getControlOption();

    DeviceType getDeviceType();

    DeviceInput getDeviceInput();
}
