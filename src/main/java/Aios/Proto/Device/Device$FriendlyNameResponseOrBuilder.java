/*
 * Read-only accessors shared by the friendly-name response message and its builder.
 */
package Aios.Proto.Device;

import Aios.Proto.Comms$FriendlyName;
import Aios.Proto.Comms$Response;

import com.google.protobuf.MessageLite;

public interface Device$FriendlyNameResponseOrBuilder {

    boolean hasRes();

    /**
     * Returns the default Response, not null, when res is unset, so use hasRes to tell.
     */
    Comms$Response getRes();

    boolean hasName();

    Comms$FriendlyName getName();

    MessageLite getDefaultInstanceForType();

    boolean isInitialized();
}
