/*
 * Read view of the type and name strings, shared by Comms$Endpoint and its Builder.
 */
package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

public interface Comms$EndpointOrBuilder {
   MessageLite getDefaultInstanceForType();

   String getName();

   ByteString getNameBytes();

   String getType();

   ByteString getTypeBytes();

   boolean isInitialized();
}
