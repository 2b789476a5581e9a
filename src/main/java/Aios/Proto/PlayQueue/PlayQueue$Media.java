package Aios.Proto.PlayQueue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class PlayQueue$Media extends GeneratedMessageLite<PlayQueue$Media, PlayQueue$Media.Builder> implements PlayQueue$MediaOrBuilder {
    public static final int ACCOUNT_LEVEL_FIELD_NUMBER = 12;
    public static final int ALBUM_ID_FIELD_NUMBER = 9;
    public static final int ALLOW_FEEDBACK_FIELD_NUMBER = 13;
    public static final int ARTIST_ID_FIELD_NUMBER = 10;
    private static final PlayQueue$Media DEFAULT_INSTANCE = new PlayQueue$Media();
    public static final int ID_FIELD_NUMBER = 1;
    public static final int IS_ADVERTISEMENT_FIELD_NUMBER = 14;
    public static final int MEDIA_CLASS_FIELD_NUMBER = 6;
    public static final int MEDIA_INITIATOR_FIELD_NUMBER = 4;
    public static final int MEDIA_SOURCE_FIELD_NUMBER = 5;
    public static final int MEDIA_TYPE_FIELD_NUMBER = 7;
    public static final int METADATA_FIELD_NUMBER = 18;
    public static final int PARENT_ID_FIELD_NUMBER = 2;
    private static volatile Parser<PlayQueue$Media> PARSER = null;
    public static final int PLAYABLE_URI_FIELD_NUMBER = 19;
    public static final int RATING_FIELD_NUMBER = 20;
    public static final int SERVER_ID_FIELD_NUMBER = 15;
    public static final int SOURCE_NAME_FIELD_NUMBER = 21;
    public static final int STATION_ID_FIELD_NUMBER = 11;
    public static final int TRACK_ID_FIELD_NUMBER = 8;
    public static final int USERAUTH_FIELD_NUMBER = 17;
    public static final int USERNAME_FIELD_NUMBER = 16;
    public static final int UUID_FIELD_NUMBER = 3;
    public static final int VARIETY_FIELD_NUMBER = 22;
    private int accountLevel_;
    private String albumId_ = "";
    private boolean allowFeedback_;
    private String artistId_ = "";
    private String id_ = "";
    private boolean isAdvertisement_;
    private int mediaClass_;
    private int mediaInitiator_;
    private int mediaSource_;
    private int mediaType_;
    private PlayQueue$Metadata metadata_;
    private String parentId_ = "";
    private Internal.ProtobufList<PlayQueue$URI> playableUri_ = emptyProtobufList();
    private int rating_;
    private String serverId_ = "";
    private String sourceName_ = "";
    private String stationId_ = "";
    private String trackId_ = "";
    private String userauth_ = "";
    private String username_ = "";
    private String uuid_ = "";
    private String variety_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(PlayQueue$Media.class, DEFAULT_INSTANCE);
    }

    private PlayQueue$Media() {
    }

    @Override
    public String getId() {
        return this.id_;
    }

    @Override
    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    private void setId(String value) {
        value.getClass();
        this.id_ = value;
    }

    private void clearId() {
        this.id_ = getDefaultInstance().getId();
    }

    private void setIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.id_ = value.toStringUtf8();
    }

    @Override
    public String getParentId() {
        return this.parentId_;
    }

    @Override
    public ByteString getParentIdBytes() {
        return ByteString.copyFromUtf8(this.parentId_);
    }

    private void setParentId(String value) {
        value.getClass();
        this.parentId_ = value;
    }

    private void clearParentId() {
        this.parentId_ = getDefaultInstance().getParentId();
    }

    private void setParentIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.parentId_ = value.toStringUtf8();
    }

    @Override
    public String getUuid() {
        return this.uuid_;
    }

    @Override
    public ByteString getUuidBytes() {
        return ByteString.copyFromUtf8(this.uuid_);
    }

    private void setUuid(String value) {
        value.getClass();
        this.uuid_ = value;
    }

    private void clearUuid() {
        this.uuid_ = getDefaultInstance().getUuid();
    }

    private void setUuidBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.uuid_ = value.toStringUtf8();
    }

    @Override
    public int getMediaInitiatorValue() {
        return this.mediaInitiator_;
    }

    @Override
    public PlayQueue$MediaInitiator getMediaInitiator() {
        PlayQueue$MediaInitiator result = PlayQueue$MediaInitiator.forNumber(this.mediaInitiator_);
        return result == null ? PlayQueue$MediaInitiator.UNRECOGNIZED : result;
    }

    private void setMediaInitiatorValue(int value) {
        this.mediaInitiator_ = value;
    }

    private void setMediaInitiator(PlayQueue$MediaInitiator value) {
        this.mediaInitiator_ = value.getNumber();
    }

    private void clearMediaInitiator() {
        this.mediaInitiator_ = 0;
    }

    @Override
    public int getMediaSourceValue() {
        return this.mediaSource_;
    }

    @Override
    public PlayQueue$MediaSource getMediaSource() {
        PlayQueue$MediaSource result = PlayQueue$MediaSource.forNumber(this.mediaSource_);
        return result == null ? PlayQueue$MediaSource.UNRECOGNIZED : result;
    }

    private void setMediaSourceValue(int value) {
        this.mediaSource_ = value;
    }

    private void setMediaSource(PlayQueue$MediaSource value) {
        this.mediaSource_ = value.getNumber();
    }

    private void clearMediaSource() {
        this.mediaSource_ = 0;
    }

    @Override
    public int getMediaClassValue() {
        return this.mediaClass_;
    }

    @Override
    public PlayQueue$MediaClass getMediaClass() {
        PlayQueue$MediaClass result = PlayQueue$MediaClass.forNumber(this.mediaClass_);
        return result == null ? PlayQueue$MediaClass.UNRECOGNIZED : result;
    }

    private void setMediaClassValue(int value) {
        this.mediaClass_ = value;
    }

    private void setMediaClass(PlayQueue$MediaClass value) {
        this.mediaClass_ = value.getNumber();
    }

    private void clearMediaClass() {
        this.mediaClass_ = 0;
    }

    @Override
    public int getMediaTypeValue() {
        return this.mediaType_;
    }

    @Override
    public PlayQueue$MediaType getMediaType() {
        PlayQueue$MediaType result = PlayQueue$MediaType.forNumber(this.mediaType_);
        return result == null ? PlayQueue$MediaType.UNRECOGNIZED : result;
    }

    private void setMediaTypeValue(int value) {
        this.mediaType_ = value;
    }

    private void setMediaType(PlayQueue$MediaType value) {
        this.mediaType_ = value.getNumber();
    }

    private void clearMediaType() {
        this.mediaType_ = 0;
    }

    @Override
    public String getTrackId() {
        return this.trackId_;
    }

    @Override
    public ByteString getTrackIdBytes() {
        return ByteString.copyFromUtf8(this.trackId_);
    }

    private void setTrackId(String value) {
        value.getClass();
        this.trackId_ = value;
    }

    private void clearTrackId() {
        this.trackId_ = getDefaultInstance().getTrackId();
    }

    private void setTrackIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.trackId_ = value.toStringUtf8();
    }

    @Override
    public String getAlbumId() {
        return this.albumId_;
    }

    @Override
    public ByteString getAlbumIdBytes() {
        return ByteString.copyFromUtf8(this.albumId_);
    }

    private void setAlbumId(String value) {
        value.getClass();
        this.albumId_ = value;
    }

    private void clearAlbumId() {
        this.albumId_ = getDefaultInstance().getAlbumId();
    }

    private void setAlbumIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.albumId_ = value.toStringUtf8();
    }

    @Override
    public String getArtistId() {
        return this.artistId_;
    }

    @Override
    public ByteString getArtistIdBytes() {
        return ByteString.copyFromUtf8(this.artistId_);
    }

    private void setArtistId(String value) {
        value.getClass();
        this.artistId_ = value;
    }

    private void clearArtistId() {
        this.artistId_ = getDefaultInstance().getArtistId();
    }

    private void setArtistIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.artistId_ = value.toStringUtf8();
    }

    @Override
    public String getStationId() {
        return this.stationId_;
    }

    @Override
    public ByteString getStationIdBytes() {
        return ByteString.copyFromUtf8(this.stationId_);
    }

    private void setStationId(String value) {
        value.getClass();
        this.stationId_ = value;
    }

    private void clearStationId() {
        this.stationId_ = getDefaultInstance().getStationId();
    }

    private void setStationIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.stationId_ = value.toStringUtf8();
    }

    @Override
    public int getAccountLevelValue() {
        return this.accountLevel_;
    }

    @Override
    public PlayQueue$AccountLevel getAccountLevel() {
        PlayQueue$AccountLevel result = PlayQueue$AccountLevel.forNumber(this.accountLevel_);
        return result == null ? PlayQueue$AccountLevel.UNRECOGNIZED : result;
    }

    private void setAccountLevelValue(int value) {
        this.accountLevel_ = value;
    }

    private void setAccountLevel(PlayQueue$AccountLevel value) {
        this.accountLevel_ = value.getNumber();
    }

    private void clearAccountLevel() {
        this.accountLevel_ = 0;
    }

    @Override
    public boolean getAllowFeedback() {
        return this.allowFeedback_;
    }

    private void setAllowFeedback(boolean value) {
        this.allowFeedback_ = value;
    }

    private void clearAllowFeedback() {
        this.allowFeedback_ = false;
    }

    @Override
    public boolean getIsAdvertisement() {
        return this.isAdvertisement_;
    }

    private void setIsAdvertisement(boolean value) {
        this.isAdvertisement_ = value;
    }

    private void clearIsAdvertisement() {
        this.isAdvertisement_ = false;
    }

    @Override
    public String getServerId() {
        return this.serverId_;
    }

    @Override
    public ByteString getServerIdBytes() {
        return ByteString.copyFromUtf8(this.serverId_);
    }

    private void setServerId(String value) {
        value.getClass();
        this.serverId_ = value;
    }

    private void clearServerId() {
        this.serverId_ = getDefaultInstance().getServerId();
    }

    private void setServerIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.serverId_ = value.toStringUtf8();
    }

    @Override
    public String getUsername() {
        return this.username_;
    }

    @Override
    public ByteString getUsernameBytes() {
        return ByteString.copyFromUtf8(this.username_);
    }

    private void setUsername(String value) {
        value.getClass();
        this.username_ = value;
    }

    private void clearUsername() {
        this.username_ = getDefaultInstance().getUsername();
    }

    private void setUsernameBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.username_ = value.toStringUtf8();
    }

    @Override
    public String getUserauth() {
        return this.userauth_;
    }

    @Override
    public ByteString getUserauthBytes() {
        return ByteString.copyFromUtf8(this.userauth_);
    }

    private void setUserauth(String value) {
        value.getClass();
        this.userauth_ = value;
    }

    private void clearUserauth() {
        this.userauth_ = getDefaultInstance().getUserauth();
    }

    private void setUserauthBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.userauth_ = value.toStringUtf8();
    }

    @Override
    public boolean hasMetadata() {
        return this.metadata_ != null;
    }

    @Override
    public PlayQueue$Metadata getMetadata() {
        PlayQueue$Metadata playQueue$Metadata = this.metadata_;
        return playQueue$Metadata == null ? PlayQueue$Metadata.getDefaultInstance() : playQueue$Metadata;
    }

    private void setMetadata(PlayQueue$Metadata value) {
        value.getClass();
        this.metadata_ = value;
    }

    private void mergeMetadata(PlayQueue$Metadata value) {
        value.getClass();
        PlayQueue$Metadata playQueue$Metadata = this.metadata_;
        if (playQueue$Metadata == null || playQueue$Metadata == PlayQueue$Metadata.getDefaultInstance()) {
            this.metadata_ = value;
        } else {
            this.metadata_ = PlayQueue$Metadata.newBuilder(this.metadata_).mergeFrom(value).buildPartial();
        }
    }

    private void clearMetadata() {
        this.metadata_ = null;
    }

    @Override
    public List<PlayQueue$URI> getPlayableUriList() {
        return this.playableUri_;
    }

    public List<? extends PlayQueue$URIOrBuilder> getPlayableUriOrBuilderList() {
        return this.playableUri_;
    }

    @Override
    public int getPlayableUriCount() {
        return this.playableUri_.size();
    }

    @Override
    public PlayQueue$URI getPlayableUri(int index) {
        return this.playableUri_.get(index);
    }

    public PlayQueue$URIOrBuilder getPlayableUriOrBuilder(int index) {
        return this.playableUri_.get(index);
    }

    private void ensurePlayableUriIsMutable() {
        Internal.ProtobufList<PlayQueue$URI> tmp = this.playableUri_;
        if (!tmp.isModifiable()) {
            this.playableUri_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setPlayableUri(int index, PlayQueue$URI value) {
        value.getClass();
        ensurePlayableUriIsMutable();
        this.playableUri_.set(index, value);
    }

    private void addPlayableUri(PlayQueue$URI value) {
        value.getClass();
        ensurePlayableUriIsMutable();
        this.playableUri_.add(value);
    }

    private void addPlayableUri(int index, PlayQueue$URI value) {
        value.getClass();
        ensurePlayableUriIsMutable();
        this.playableUri_.add(index, value);
    }

    private void addAllPlayableUri(Iterable<? extends PlayQueue$URI> values) {
        ensurePlayableUriIsMutable();
        addAll(values, this.playableUri_);
    }

    private void removePlayableUri(int index) {
        ensurePlayableUriIsMutable();
        this.playableUri_.remove(index);
    }

    private void clearPlayableUri() {
        this.playableUri_ = emptyProtobufList();
    }

    @Override
    public int getRating() {
        return this.rating_;
    }

    private void setRating(int value) {
        this.rating_ = value;
    }

    private void clearRating() {
        this.rating_ = 0;
    }

    @Override
    public String getSourceName() {
        return this.sourceName_;
    }

    @Override
    public ByteString getSourceNameBytes() {
        return ByteString.copyFromUtf8(this.sourceName_);
    }

    private void setSourceName(String value) {
        value.getClass();
        this.sourceName_ = value;
    }

    private void clearSourceName() {
        this.sourceName_ = getDefaultInstance().getSourceName();
    }

    private void setSourceNameBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.sourceName_ = value.toStringUtf8();
    }

    @Override
    public String getVariety() {
        return this.variety_;
    }

    @Override
    public ByteString getVarietyBytes() {
        return ByteString.copyFromUtf8(this.variety_);
    }

    private void setVariety(String value) {
        value.getClass();
        this.variety_ = value;
    }

    private void clearVariety() {
        this.variety_ = getDefaultInstance().getVariety();
    }

    private void setVarietyBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.variety_ = value.toStringUtf8();
    }

    public static PlayQueue$Media parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$Media parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$Media parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$Media parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$Media parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$Media parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$Media parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$Media parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$Media parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$Media parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$Media parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$Media parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$Media.Builder newBuilder() {
        return (PlayQueue$Media.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PlayQueue$Media.Builder newBuilder(PlayQueue$Media prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PlayQueue$Media, PlayQueue$Media.Builder> implements PlayQueue$MediaOrBuilder {
        private Builder() {
            super(PlayQueue$Media.DEFAULT_INSTANCE);
        }

        @Override
        public String getId() {
            return this.instance.getId();
        }

        @Override
        public ByteString getIdBytes() {
            return this.instance.getIdBytes();
        }

        public PlayQueue$Media.Builder setId(String value) {
            copyOnWrite();
            this.instance.setId(value);
            return this;
        }

        public PlayQueue$Media.Builder clearId() {
            copyOnWrite();
            this.instance.clearId();
            return this;
        }

        public PlayQueue$Media.Builder setIdBytes(ByteString value) {
            copyOnWrite();
            this.instance.setIdBytes(value);
            return this;
        }

        @Override
        public String getParentId() {
            return this.instance.getParentId();
        }

        @Override
        public ByteString getParentIdBytes() {
            return this.instance.getParentIdBytes();
        }

        public PlayQueue$Media.Builder setParentId(String value) {
            copyOnWrite();
            this.instance.setParentId(value);
            return this;
        }

        public PlayQueue$Media.Builder clearParentId() {
            copyOnWrite();
            this.instance.clearParentId();
            return this;
        }

        public PlayQueue$Media.Builder setParentIdBytes(ByteString value) {
            copyOnWrite();
            this.instance.setParentIdBytes(value);
            return this;
        }

        @Override
        public String getUuid() {
            return this.instance.getUuid();
        }

        @Override
        public ByteString getUuidBytes() {
            return this.instance.getUuidBytes();
        }

        public PlayQueue$Media.Builder setUuid(String value) {
            copyOnWrite();
            this.instance.setUuid(value);
            return this;
        }

        public PlayQueue$Media.Builder clearUuid() {
            copyOnWrite();
            this.instance.clearUuid();
            return this;
        }

        public PlayQueue$Media.Builder setUuidBytes(ByteString value) {
            copyOnWrite();
            this.instance.setUuidBytes(value);
            return this;
        }

        @Override
        public int getMediaInitiatorValue() {
            return this.instance.getMediaInitiatorValue();
        }

        public PlayQueue$Media.Builder setMediaInitiatorValue(int value) {
            copyOnWrite();
            this.instance.setMediaInitiatorValue(value);
            return this;
        }

        @Override
        public PlayQueue$MediaInitiator getMediaInitiator() {
            return this.instance.getMediaInitiator();
        }

        public PlayQueue$Media.Builder setMediaInitiator(PlayQueue$MediaInitiator value) {
            copyOnWrite();
            this.instance.setMediaInitiator(value);
            return this;
        }

        public PlayQueue$Media.Builder clearMediaInitiator() {
            copyOnWrite();
            this.instance.clearMediaInitiator();
            return this;
        }

        @Override
        public int getMediaSourceValue() {
            return this.instance.getMediaSourceValue();
        }

        public PlayQueue$Media.Builder setMediaSourceValue(int value) {
            copyOnWrite();
            this.instance.setMediaSourceValue(value);
            return this;
        }

        @Override
        public PlayQueue$MediaSource getMediaSource() {
            return this.instance.getMediaSource();
        }

        public PlayQueue$Media.Builder setMediaSource(PlayQueue$MediaSource value) {
            copyOnWrite();
            this.instance.setMediaSource(value);
            return this;
        }

        public PlayQueue$Media.Builder clearMediaSource() {
            copyOnWrite();
            this.instance.clearMediaSource();
            return this;
        }

        @Override
        public int getMediaClassValue() {
            return this.instance.getMediaClassValue();
        }

        public PlayQueue$Media.Builder setMediaClassValue(int value) {
            copyOnWrite();
            this.instance.setMediaClassValue(value);
            return this;
        }

        @Override
        public PlayQueue$MediaClass getMediaClass() {
            return this.instance.getMediaClass();
        }

        public PlayQueue$Media.Builder setMediaClass(PlayQueue$MediaClass value) {
            copyOnWrite();
            this.instance.setMediaClass(value);
            return this;
        }

        public PlayQueue$Media.Builder clearMediaClass() {
            copyOnWrite();
            this.instance.clearMediaClass();
            return this;
        }

        @Override
        public int getMediaTypeValue() {
            return this.instance.getMediaTypeValue();
        }

        public PlayQueue$Media.Builder setMediaTypeValue(int value) {
            copyOnWrite();
            this.instance.setMediaTypeValue(value);
            return this;
        }

        @Override
        public PlayQueue$MediaType getMediaType() {
            return this.instance.getMediaType();
        }

        public PlayQueue$Media.Builder setMediaType(PlayQueue$MediaType value) {
            copyOnWrite();
            this.instance.setMediaType(value);
            return this;
        }

        public PlayQueue$Media.Builder clearMediaType() {
            copyOnWrite();
            this.instance.clearMediaType();
            return this;
        }

        @Override
        public String getTrackId() {
            return this.instance.getTrackId();
        }

        @Override
        public ByteString getTrackIdBytes() {
            return this.instance.getTrackIdBytes();
        }

        public PlayQueue$Media.Builder setTrackId(String value) {
            copyOnWrite();
            this.instance.setTrackId(value);
            return this;
        }

        public PlayQueue$Media.Builder clearTrackId() {
            copyOnWrite();
            this.instance.clearTrackId();
            return this;
        }

        public PlayQueue$Media.Builder setTrackIdBytes(ByteString value) {
            copyOnWrite();
            this.instance.setTrackIdBytes(value);
            return this;
        }

        @Override
        public String getAlbumId() {
            return this.instance.getAlbumId();
        }

        @Override
        public ByteString getAlbumIdBytes() {
            return this.instance.getAlbumIdBytes();
        }

        public PlayQueue$Media.Builder setAlbumId(String value) {
            copyOnWrite();
            this.instance.setAlbumId(value);
            return this;
        }

        public PlayQueue$Media.Builder clearAlbumId() {
            copyOnWrite();
            this.instance.clearAlbumId();
            return this;
        }

        public PlayQueue$Media.Builder setAlbumIdBytes(ByteString value) {
            copyOnWrite();
            this.instance.setAlbumIdBytes(value);
            return this;
        }

        @Override
        public String getArtistId() {
            return this.instance.getArtistId();
        }

        @Override
        public ByteString getArtistIdBytes() {
            return this.instance.getArtistIdBytes();
        }

        public PlayQueue$Media.Builder setArtistId(String value) {
            copyOnWrite();
            this.instance.setArtistId(value);
            return this;
        }

        public PlayQueue$Media.Builder clearArtistId() {
            copyOnWrite();
            this.instance.clearArtistId();
            return this;
        }

        public PlayQueue$Media.Builder setArtistIdBytes(ByteString value) {
            copyOnWrite();
            this.instance.setArtistIdBytes(value);
            return this;
        }

        @Override
        public String getStationId() {
            return this.instance.getStationId();
        }

        @Override
        public ByteString getStationIdBytes() {
            return this.instance.getStationIdBytes();
        }

        public PlayQueue$Media.Builder setStationId(String value) {
            copyOnWrite();
            this.instance.setStationId(value);
            return this;
        }

        public PlayQueue$Media.Builder clearStationId() {
            copyOnWrite();
            this.instance.clearStationId();
            return this;
        }

        public PlayQueue$Media.Builder setStationIdBytes(ByteString value) {
            copyOnWrite();
            this.instance.setStationIdBytes(value);
            return this;
        }

        @Override
        public int getAccountLevelValue() {
            return this.instance.getAccountLevelValue();
        }

        public PlayQueue$Media.Builder setAccountLevelValue(int value) {
            copyOnWrite();
            this.instance.setAccountLevelValue(value);
            return this;
        }

        @Override
        public PlayQueue$AccountLevel getAccountLevel() {
            return this.instance.getAccountLevel();
        }

        public PlayQueue$Media.Builder setAccountLevel(PlayQueue$AccountLevel value) {
            copyOnWrite();
            this.instance.setAccountLevel(value);
            return this;
        }

        public PlayQueue$Media.Builder clearAccountLevel() {
            copyOnWrite();
            this.instance.clearAccountLevel();
            return this;
        }

        @Override
        public boolean getAllowFeedback() {
            return this.instance.getAllowFeedback();
        }

        public PlayQueue$Media.Builder setAllowFeedback(boolean value) {
            copyOnWrite();
            this.instance.setAllowFeedback(value);
            return this;
        }

        public PlayQueue$Media.Builder clearAllowFeedback() {
            copyOnWrite();
            this.instance.clearAllowFeedback();
            return this;
        }

        @Override
        public boolean getIsAdvertisement() {
            return this.instance.getIsAdvertisement();
        }

        public PlayQueue$Media.Builder setIsAdvertisement(boolean value) {
            copyOnWrite();
            this.instance.setIsAdvertisement(value);
            return this;
        }

        public PlayQueue$Media.Builder clearIsAdvertisement() {
            copyOnWrite();
            this.instance.clearIsAdvertisement();
            return this;
        }

        @Override
        public String getServerId() {
            return this.instance.getServerId();
        }

        @Override
        public ByteString getServerIdBytes() {
            return this.instance.getServerIdBytes();
        }

        public PlayQueue$Media.Builder setServerId(String value) {
            copyOnWrite();
            this.instance.setServerId(value);
            return this;
        }

        public PlayQueue$Media.Builder clearServerId() {
            copyOnWrite();
            this.instance.clearServerId();
            return this;
        }

        public PlayQueue$Media.Builder setServerIdBytes(ByteString value) {
            copyOnWrite();
            this.instance.setServerIdBytes(value);
            return this;
        }

        @Override
        public String getUsername() {
            return this.instance.getUsername();
        }

        @Override
        public ByteString getUsernameBytes() {
            return this.instance.getUsernameBytes();
        }

        public PlayQueue$Media.Builder setUsername(String value) {
            copyOnWrite();
            this.instance.setUsername(value);
            return this;
        }

        public PlayQueue$Media.Builder clearUsername() {
            copyOnWrite();
            this.instance.clearUsername();
            return this;
        }

        public PlayQueue$Media.Builder setUsernameBytes(ByteString value) {
            copyOnWrite();
            this.instance.setUsernameBytes(value);
            return this;
        }

        @Override
        public String getUserauth() {
            return this.instance.getUserauth();
        }

        @Override
        public ByteString getUserauthBytes() {
            return this.instance.getUserauthBytes();
        }

        public PlayQueue$Media.Builder setUserauth(String value) {
            copyOnWrite();
            this.instance.setUserauth(value);
            return this;
        }

        public PlayQueue$Media.Builder clearUserauth() {
            copyOnWrite();
            this.instance.clearUserauth();
            return this;
        }

        public PlayQueue$Media.Builder setUserauthBytes(ByteString value) {
            copyOnWrite();
            this.instance.setUserauthBytes(value);
            return this;
        }

        @Override
        public boolean hasMetadata() {
            return this.instance.hasMetadata();
        }

        @Override
        public PlayQueue$Metadata getMetadata() {
            return this.instance.getMetadata();
        }

        public PlayQueue$Media.Builder setMetadata(PlayQueue$Metadata value) {
            copyOnWrite();
            this.instance.setMetadata(value);
            return this;
        }

        public PlayQueue$Media.Builder setMetadata(PlayQueue$Metadata.Builder builderForValue) {
            copyOnWrite();
            this.instance.setMetadata(builderForValue.build());
            return this;
        }

        public PlayQueue$Media.Builder mergeMetadata(PlayQueue$Metadata value) {
            copyOnWrite();
            this.instance.mergeMetadata(value);
            return this;
        }

        public PlayQueue$Media.Builder clearMetadata() {
            copyOnWrite();
            this.instance.clearMetadata();
            return this;
        }

        @Override
        public List<PlayQueue$URI> getPlayableUriList() {
            return Collections.unmodifiableList(this.instance.getPlayableUriList());
        }

        @Override
        public int getPlayableUriCount() {
            return this.instance.getPlayableUriCount();
        }

        @Override
        public PlayQueue$URI getPlayableUri(int index) {
            return this.instance.getPlayableUri(index);
        }

        public PlayQueue$Media.Builder setPlayableUri(int index, PlayQueue$URI value) {
            copyOnWrite();
            this.instance.setPlayableUri(index, value);
            return this;
        }

        public PlayQueue$Media.Builder setPlayableUri(int index, PlayQueue$URI.Builder builderForValue) {
            copyOnWrite();
            this.instance.setPlayableUri(index, builderForValue.build());
            return this;
        }

        public PlayQueue$Media.Builder addPlayableUri(PlayQueue$URI value) {
            copyOnWrite();
            this.instance.addPlayableUri(value);
            return this;
        }

        public PlayQueue$Media.Builder addPlayableUri(int index, PlayQueue$URI value) {
            copyOnWrite();
            this.instance.addPlayableUri(index, value);
            return this;
        }

        public PlayQueue$Media.Builder addPlayableUri(PlayQueue$URI.Builder builderForValue) {
            copyOnWrite();
            this.instance.addPlayableUri(builderForValue.build());
            return this;
        }

        public PlayQueue$Media.Builder addPlayableUri(int index, PlayQueue$URI.Builder builderForValue) {
            copyOnWrite();
            this.instance.addPlayableUri(index, builderForValue.build());
            return this;
        }

        public PlayQueue$Media.Builder addAllPlayableUri(Iterable<? extends PlayQueue$URI> values) {
            copyOnWrite();
            this.instance.addAllPlayableUri(values);
            return this;
        }

        public PlayQueue$Media.Builder removePlayableUri(int index) {
            copyOnWrite();
            this.instance.removePlayableUri(index);
            return this;
        }

        public PlayQueue$Media.Builder clearPlayableUri() {
            copyOnWrite();
            this.instance.clearPlayableUri();
            return this;
        }

        @Override
        public int getRating() {
            return this.instance.getRating();
        }

        public PlayQueue$Media.Builder setRating(int value) {
            copyOnWrite();
            this.instance.setRating(value);
            return this;
        }

        public PlayQueue$Media.Builder clearRating() {
            copyOnWrite();
            this.instance.clearRating();
            return this;
        }

        @Override
        public String getSourceName() {
            return this.instance.getSourceName();
        }

        @Override
        public ByteString getSourceNameBytes() {
            return this.instance.getSourceNameBytes();
        }

        public PlayQueue$Media.Builder setSourceName(String value) {
            copyOnWrite();
            this.instance.setSourceName(value);
            return this;
        }

        public PlayQueue$Media.Builder clearSourceName() {
            copyOnWrite();
            this.instance.clearSourceName();
            return this;
        }

        public PlayQueue$Media.Builder setSourceNameBytes(ByteString value) {
            copyOnWrite();
            this.instance.setSourceNameBytes(value);
            return this;
        }

        @Override
        public String getVariety() {
            return this.instance.getVariety();
        }

        @Override
        public ByteString getVarietyBytes() {
            return this.instance.getVarietyBytes();
        }

        public PlayQueue$Media.Builder setVariety(String value) {
            copyOnWrite();
            this.instance.setVariety(value);
            return this;
        }

        public PlayQueue$Media.Builder clearVariety() {
            copyOnWrite();
            this.instance.clearVariety();
            return this;
        }

        public PlayQueue$Media.Builder setVarietyBytes(ByteString value) {
            copyOnWrite();
            this.instance.setVarietyBytes(value);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PlayQueue$Media();
            case NEW_BUILDER:
                return new PlayQueue$Media.Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0016\0\0\u0001\u0016\u0016\0\u0001\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\f\u0005\f\u0006\f\u0007\f\b\u0208\t\u0208\n\u0208\u000b\u0208\f\f\r\u0007\u000e\u0007\u000f\u0208\u0010\u0208\u0011\u0208\u0012\t\u0013\u001b\u0014\u000f\u0015\u0208\u0016\u0208", new Object[]{"id_", "parentId_", "uuid_", "mediaInitiator_", "mediaSource_", "mediaClass_", "mediaType_", "trackId_", "albumId_", "artistId_", "stationId_", "accountLevel_", "allowFeedback_", "isAdvertisement_", "serverId_", "username_", "userauth_", "metadata_", "playableUri_", PlayQueue$URI.class, "rating_", "sourceName_", "variety_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PlayQueue$Media> parser = PARSER;
                if (parser == null) {
                    synchronized (PlayQueue$Media.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static PlayQueue$Media getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PlayQueue$Media> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
