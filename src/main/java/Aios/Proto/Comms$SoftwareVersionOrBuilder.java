/*
 * Getters implemented by Comms$SoftwareVersion and its Builder; unset fields read 0.
 */
package Aios.Proto;

import com.google.protobuf.MessageLite;

public interface Comms$SoftwareVersionOrBuilder {

    MessageLite getDefaultInstanceForType();

    int getMajor();

    int getMinor();

    int getPatch();

    boolean isInitialized();
}
