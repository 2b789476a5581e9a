/*
 * Read-only accessors shared by the URI message and its Builder, so callers can read audio stream
 * fields from either a built message or one still being assembled.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

public interface PlayQueue$URIOrBuilder {
    String getAudioFormat();

    /**
     * The message answers by re-encoding the stored string as UTF-8, making a new ByteString on
     * each call.
     */
    ByteString getAudioFormatBytes();

    int getBitrate();

    int getChannels();

    MessageLite getDefaultInstanceForType();

    int getDurationSec();

    boolean getIsByteSeekable();

    boolean getIsConnStallable();

    boolean getIsTimeSeekable();

    boolean getIsTranscoded();

    String getMimeType();

    ByteString getMimeTypeBytes();

    int getSampleRate();

    int getSampleSize();

    String getSoundFormat();

    ByteString getSoundFormatBytes();

    String getUrl();

    ByteString getUrlBytes();

    boolean isInitialized();
}
