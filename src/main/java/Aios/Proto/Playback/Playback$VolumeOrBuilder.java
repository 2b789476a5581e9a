/*
 * Read accessors shared by Playback$Volume and its Builder, so either can be inspected the same
 * way.
 */
package Aios.Proto.Playback;

import com.google.protobuf.MessageLite;

public interface Playback$VolumeOrBuilder { 
    public int getAbsolute();

    public Playback$ChannelType getChannel();

    public int getChannelValue();

    /**
     * Absolute and delta share one slot; the getter for the one not named here returns 0.
     */
    public Playback$Volume.DataCase getDataCase();

    public MessageLite getDefaultInstanceForType();

    public int getDelta();

    public boolean isInitialized();
}
