/*
 * Read view of the single value string, shared by Comms$FriendlyName and its Builder.
 */
package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

public interface Comms$FriendlyNameOrBuilder {
   MessageLite getDefaultInstanceForType();

   String getValue();

   ByteString getValueBytes();

   boolean isInitialized();
}
