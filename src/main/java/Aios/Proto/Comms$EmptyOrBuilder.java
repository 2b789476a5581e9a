/*
 * Read view shared by Comms$Empty and its Builder; it declares no field getters.
 */
package Aios.Proto;

import com.google.protobuf.MessageLite;

public interface Comms$EmptyOrBuilder {
   MessageLite getDefaultInstanceForType();

   boolean isInitialized();
}
