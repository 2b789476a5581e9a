/*
 * Read-only view shared by the Offset message and its builder, exposing a long value.
 */
package Aios.Proto.Playback;

import com.google.protobuf.MessageLite;

public interface Playback$OffsetOrBuilder {
   MessageLite getDefaultInstanceForType();

   long getValue();

   boolean isInitialized();
}
