package com.velrelor.bridge;

import java.util.Arrays;

/**
 * PCM helpers for the analog (audio cable) two-way link.
 */
public class MessageInterface {

    /**
     * Overwrites the whole buffer with neutral 16-bit samples: silence, the zero level.
     */
    public static void analogFillNeutral(short[] pcmData) {
        Arrays.fill(pcmData, (short) 0);
    }
}
