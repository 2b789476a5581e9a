/*
 * Read accessors shared by the queue-size response message and its builder.
 */
package Aios.Proto.PlayQueue;

import Aios.Proto.Comms$Response;

import com.google.protobuf.MessageLite;

public interface PlayQueue$GetQueueSizeResponseOrBuilder {
    MessageLite getDefaultInstanceForType();

    int getQueueSize();

    /**
     * Gives the default instance when unset, so check hasResponse.
     */
    Comms$Response getResponse();

    boolean hasResponse();

    boolean isInitialized();
}
