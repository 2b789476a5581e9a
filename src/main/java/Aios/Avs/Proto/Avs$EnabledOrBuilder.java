/*
 * Read-only view of one boolean flag, shared by message and builder.
 */
package Aios.Avs.Proto;

import com.google.protobuf.MessageLite;

public interface Avs$EnabledOrBuilder {
    MessageLite getDefaultInstanceForType();

    boolean getEnabled();

    boolean isInitialized();
}
