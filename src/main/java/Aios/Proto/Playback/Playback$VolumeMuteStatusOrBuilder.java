/*
 * Read accessors shared by Playback$VolumeMuteStatus and its Builder, giving absolute volume, mute
 * flag and channel.
 */
package Aios.Proto.Playback;

import com.google.protobuf.MessageLite;

public interface Playback$VolumeMuteStatusOrBuilder { 
    public Playback$ChannelType getChannel();

    public int getChannelValue();

    public MessageLite getDefaultInstanceForType();

    public boolean getMute();

    public int getVolumeAbsolute();

    public boolean isInitialized();
}
