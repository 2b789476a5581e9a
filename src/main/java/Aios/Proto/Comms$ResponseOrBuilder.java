/*
 * Getters implemented by both Comms$Response and its Builder.
 */
package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

public interface Comms$ResponseOrBuilder {

    MessageLite getDefaultInstanceForType();

    /**
     * Raw wire number, kept even when getResult returns UNRECOGNIZED.
     */
    int getResultValue();
    Comms$Response.Result getResult();

    String getText();
    ByteString
    getTextBytes();

    boolean isInitialized();
}
