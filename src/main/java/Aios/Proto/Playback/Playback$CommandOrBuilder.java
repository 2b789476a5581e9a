/*
 * Declares the read side of a playback command. Each enum-typed getter is paired with a ...Value
 * getter for its raw number. There are has... checks for the message-valued fields ducking, mute,
 * seek and volume. getDataCase tells which alternative of the data group is populated.
 */
package Aios.Proto.Playback;

import Aios.Proto.PlayQueue.PlayQueue$MediaInitiator;
import Aios.Proto.PlayQueue.PlayQueue$MediaSource;

import com.google.protobuf.MessageLite;

public abstract interface Playback$CommandOrBuilder {
    public abstract Playback$Command.DataCase getDataCase();

    public abstract MessageLite getDefaultInstanceForType();

    public abstract Playback$Ducking getDucking();

    public abstract Playback$Mute getMute();

    public abstract PlayQueue$MediaInitiator getOrigin();

    public abstract int getOriginValue();

    public abstract Playback$PlayMode getPlayMode();

    public abstract int getPlayModeValue();

    public abstract Playback$Command.Seek getSeek();

    public abstract boolean getShuffle();

    public abstract PlayQueue$MediaSource getSource();

    public abstract int getSourceValue();

    public abstract Playback$Command.Type getType();

    public abstract int getTypeValue();

    public abstract Playback$Volume getVolume();

    public abstract boolean hasDucking();

    public abstract boolean hasMute();

    public abstract boolean hasSeek();

    public abstract boolean hasVolume();

    public abstract boolean isInitialized();
}
