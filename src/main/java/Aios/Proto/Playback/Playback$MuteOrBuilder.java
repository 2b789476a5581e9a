/*
 * Read-only view shared by the Mute message and its builder: a boolean value, plus a channel read
 * either as an enum or as its raw number.
 */
package Aios.Proto.Playback;

import com.google.protobuf.MessageLite;

public interface Playback$MuteOrBuilder {
   Playback$ChannelType getChannel();

   int getChannelValue();

   MessageLite getDefaultInstanceForType();

   boolean getValue();

   boolean isInitialized();
}
