/*
 * Read accessors shared by the active-queue response message and its builder.
 */
package Aios.Proto.PlayQueue;

import Aios.Proto.Comms$Response;

import com.google.protobuf.MessageLite;

public interface PlayQueue$GetActiveQueueResponseOrBuilder {
    MessageLite getDefaultInstanceForType();

    /**
     * Unknown numbers map to UNRECOGNIZED, while getQueueTypeValue keeps the raw number.
     */
    PlayQueue$QueueType getQueueType();

    int getQueueTypeValue();

    Comms$Response getResponse();

    boolean hasResponse();

    boolean isInitialized();
}
