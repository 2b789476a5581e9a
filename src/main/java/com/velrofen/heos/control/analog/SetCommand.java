package com.velrofen.heos.control.analog;

import java.nio.ShortBuffer;
import java.util.Locale;

/**
 * Command that sends the wireless profile (SSID and password) over the analog line
 */
public class SetCommand extends PlaybackCommand {
    private String ssid;
    private String password;
    private String securityKey = "";

    public SetCommand(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    /**
     * Updates PCM data with sound samples of the command
     *
     * @param pcmData                    ref to PCM data of predefined size
     * @param sender                     object to perform actions on
     * @return ShortBuffer-ref of updated PCM data, or null if the samples could not be produced
     */
    @Override
    public ShortBuffer createBuffer(short[] pcmData, AnalogPlayback.TwoWayCommunicator sender) {
        if (sender != null) {
            // The security type is always unknown; securityKey is passed in the slot for the extra
            // string.
            if (sender.sendAudioSetup(getTimestamp(), ssid, password, CAnalogTwoWayCommunication.WirelessSecurity.SECURITY_UNKNOWN, securityKey, pcmData, pcmData.length) != CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal()) {
                return ShortBuffer.wrap(pcmData);
            }
        }
        return null;
    }

    /**
     * Prepares data to send
     *
     * @param sender                    object to perform actions on
     * @return sample count to play after sending, 0 on error
     */
    @Override
    public int computeSize(AnalogPlayback.TwoWayCommunicator sender) {
        int samplageg = 0;
        if (sender != null) {
            // The command id is passed as the ssid argument, then ssid, password, and securityKey
            // in the volume slot. Only RES_ERR's ordinal counts as failure, and it is mapped to 0
            // samples.
            samplageg = sender.startWirelessSetup(getTimestamp(), ssid, password, CAnalogTwoWayCommunication.WirelessSecurity.SECURITY_UNKNOWN, securityKey);
            if (samplageg != CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal()) {
                return samplageg;
            }
        }
        return 0;
    }

    public boolean setSecurityKey(String key) {
        // Always succeeds; the key is used by the next createBuffer or computeSize.
        securityKey = key;
        return true;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "SET Command(%s) SSID:%s", getTimestamp(), ssid);
    }
}
