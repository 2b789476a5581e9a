/*
 * Read-only view shared by the Ducking message and its builder, exposing an integer value.
 */
package Aios.Proto.Playback;

import com.google.protobuf.MessageLite;

public interface Playback$DuckingOrBuilder {
   MessageLite getDefaultInstanceForType();

   int getValue();

   boolean isInitialized();
}
