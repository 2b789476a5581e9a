package com.velrofen.heos.control.analog;

import java.nio.ShortBuffer;
import java.util.Locale;

/**
 * Ping command played over the analog line
 */
public class PingCommand extends PlaybackCommand {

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
            // Any return value other than RES_ERR's ordinal counts as success, and the caller's
            // array is wrapped, not copied.
            if (sender.sendAudioWithMode(getTimestamp(), isDone(), pcmData, pcmData.length) != CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal()) {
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
            // Returns the sample count from sendMode. An error reports 0, so the caller plays
            // nothing for this command.
            samplageg = sender.sendMode(getTimestamp(), isDone());
            if (samplageg != CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal()) {
                return samplageg;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "PING Command(%s)", getTimestamp());
    }
}
