/*
 * Read accessors for one queued media entry, so code can inspect a built message or one still
 * being built through the same calls. Each text field has a String getter and a ByteString getter,
 * each enum field has a typed getter and an int getter holding the raw wire number, and the
 * playable URIs form a repeated field read as a whole list, by count or by index.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import java.util.List;

/**
 * Read view shared by PlayQueue$Media and its Builder.
 */
public interface PlayQueue$MediaOrBuilder {
    MessageLite getDefaultInstanceForType();

    boolean isInitialized();


    String getId();

    ByteString getIdBytes();

    String getParentId();

    ByteString getParentIdBytes();

    String getUuid();

    ByteString getUuidBytes();

    /**
     * Raw number of the initiator field; the typed getter below reads the same field.
     */
    int getMediaInitiatorValue();

    PlayQueue$MediaInitiator getMediaInitiator();

    int getMediaSourceValue();

    PlayQueue$MediaSource getMediaSource();

    int getMediaClassValue();

    PlayQueue$MediaClass getMediaClass();

    int getMediaTypeValue();

    PlayQueue$MediaType getMediaType();

    String getTrackId();

    ByteString getTrackIdBytes();

    String getAlbumId();

    ByteString getAlbumIdBytes();

    String getArtistId();

    ByteString getArtistIdBytes();

    String getStationId();

    ByteString getStationIdBytes();

    int getAccountLevelValue();

    PlayQueue$AccountLevel getAccountLevel();

    boolean getAllowFeedback();

    boolean getIsAdvertisement();

    String getServerId();

    ByteString getServerIdBytes();

    String getUsername();

    ByteString getUsernameBytes();

    String getUserauth();

    ByteString getUserauthBytes();

    boolean hasMetadata();

    PlayQueue$Metadata getMetadata();

    List<PlayQueue$URI> getPlayableUriList();

    int getPlayableUriCount();

    /**
     * index runs from 0 to getPlayableUriCount() minus 1.
     */
    PlayQueue$URI getPlayableUri(int index);

    int getRating();

    String getSourceName();

    ByteString getSourceNameBytes();

    String getVariety();

    ByteString getVarietyBytes();
}
