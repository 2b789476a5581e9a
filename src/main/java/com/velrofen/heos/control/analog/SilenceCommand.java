package com.velrofen.heos.control.analog;

import com.velrelor.bridge.MessageInterface;

import java.nio.ShortBuffer;

/**
 * Command that plays neutral samples (silence)
 */
public class SilenceCommand extends PlaybackCommand {
    private int sampleCount;

    public SilenceCommand(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    /**
     * Fills PCM data with neutral samples
     *
     * @param pcmData                    ref to PCM data of predefined size
     * @param communicator               not used
     * @return ShortBuffer-ref of updated PCM data
     */
    @Override
    public ShortBuffer createBuffer(short[] pcmData, AnalogPlayback.TwoWayCommunicator communicator) {
        // The whole array is overwritten, whatever its length.
        MessageInterface.analogFillNeutral(pcmData);
        return ShortBuffer.wrap(pcmData);
    }

    /**
     * Prepares data to send
     *
     * @param communicator              not used
     * @return sample count to play
     */
    @Override
    public int computeSize(AnalogPlayback.TwoWayCommunicator communicator) {
        // Fixed length, set at construction; AnalogPlayback uses its minimum buffer size.
        return sampleCount;
    }

    @Override
    public String toString() {
        return "SILENCE Command";
    }
}
