/*
 * Accessors shared by the version message and its builder; unset fields read 0.
 */
package Aios.Proto;

import com.google.protobuf.MessageLite;

public interface Comms$ProtocolVersionOrBuilder {

    MessageLite getDefaultInstanceForType();

    int getMajor();

    int getMinor();

    boolean isInitialized();
}
