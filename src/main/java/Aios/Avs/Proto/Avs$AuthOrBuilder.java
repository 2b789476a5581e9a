/*
 * Read-only accessors that both the Auth message and its Builder implement.
 */
package Aios.Avs.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

public interface Avs$AuthOrBuilder {
    String getClientId();

    /**
     * Each call encodes the client id into a new UTF-8 copy.
     */
    ByteString getClientIdBytes();

    MessageLite getDefaultInstanceForType();

    String getToken();

    ByteString getTokenBytes();

    boolean isInitialized();
}
