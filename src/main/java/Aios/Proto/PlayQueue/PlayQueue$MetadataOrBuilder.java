/*
 * Read-only view of the play-queue metadata fields, shared by the message and its builder, whose
 * getters read through to the wrapped message. Each text field comes both as a String and as UTF-8
 * bytes.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.util.List;

public interface PlayQueue$MetadataOrBuilder {
    String getAlbumName();

    ByteString getAlbumNameBytes();

    String getArtistName();

    ByteString getArtistNameBytes();

    MessageLite getDefaultInstanceForType();

    String getGenreName();

    ByteString getGenreNameBytes();

    /**
     * Valid indexes run from 0 to getImageUrlCount() minus one.
     */
    String getImageUrl(int i);

    ByteString getImageUrlBytes(int i);

    int getImageUrlCount();

    List<String> getImageUrlList();

    String getStationName();

    ByteString getStationNameBytes();

    String getStreamName();

    ByteString getStreamNameBytes();

    String getTrackName();

    ByteString getTrackNameBytes();

    boolean isInitialized();
}
