package Aios.Proto.PlayQueue;

import com.google.protobuf.AbstractMessageLite;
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

public final class PlayQueue$Metadata extends GeneratedMessageLite<PlayQueue$Metadata, PlayQueue$Metadata.Builder> implements PlayQueue$MetadataOrBuilder {
    public static final int ALBUM_NAME_FIELD_NUMBER = 2;
    public static final int ARTIST_NAME_FIELD_NUMBER = 3;
    private static final PlayQueue$Metadata DEFAULT_INSTANCE;
    public static final int GENRE_NAME_FIELD_NUMBER = 4;
    public static final int IMAGE_URL_FIELD_NUMBER = 7;
    private static volatile Parser<PlayQueue$Metadata> PARSER = null;
    public static final int STATION_NAME_FIELD_NUMBER = 5;
    public static final int STREAM_NAME_FIELD_NUMBER = 6;
    public static final int TRACK_NAME_FIELD_NUMBER = 1;
    private String albumName_ = "";
    private String artistName_ = "";
    private String genreName_ = "";
    private Internal.ProtobufList<String> imageUrl_ = GeneratedMessageLite.emptyProtobufList();
    private String stationName_ = "";
    private String streamName_ = "";
    private String trackName_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<PlayQueue$Metadata, Builder> implements PlayQueue$MetadataOrBuilder {
        private Builder() {
            super(PlayQueue$Metadata.DEFAULT_INSTANCE);
        }

        public Builder setTrackName(String value) {
            copyOnWrite();
            this.instance.setTrackName(value);
            return this;
        }

        public String getTrackName() {
            return this.instance.getTrackName();
        }

        public ByteString getTrackNameBytes() {
            return this.instance.getTrackNameBytes();
        }

        public Builder setTrackNameBytes(ByteString value) {
            copyOnWrite();
            this.instance.setTrackNameBytes(value);
            return this;
        }

        public Builder clearTrackName() {
            copyOnWrite();
            this.instance.clearTrackName();
            return this;
        }

        public Builder setAlbumName(String value) {
            copyOnWrite();
            this.instance.setAlbumName(value);
            return this;
        }

        public String getAlbumName() {
            return this.instance.getAlbumName();
        }

        public ByteString getAlbumNameBytes() {
            return this.instance.getAlbumNameBytes();
        }

        public Builder setAlbumNameBytes(ByteString value) {
            copyOnWrite();
            this.instance.setAlbumNameBytes(value);
            return this;
        }

        public Builder clearAlbumName() {
            copyOnWrite();
            this.instance.clearAlbumName();
            return this;
        }

        public Builder setArtistName(String value) {
            copyOnWrite();
            this.instance.setArtistName(value);
            return this;
        }

        public String getArtistName() {
            return this.instance.getArtistName();
        }

        public ByteString getArtistNameBytes() {
            return this.instance.getArtistNameBytes();
        }

        public Builder setArtistNameBytes(ByteString value) {
            copyOnWrite();
            this.instance.setArtistNameBytes(value);
            return this;
        }

        public Builder clearArtistName() {
            copyOnWrite();
            this.instance.clearArtistName();
            return this;
        }

        public Builder setGenreName(String value) {
            copyOnWrite();
            this.instance.setGenreName(value);
            return this;
        }

        public String getGenreName() {
            return this.instance.getGenreName();
        }

        public ByteString getGenreNameBytes() {
            return this.instance.getGenreNameBytes();
        }

        public Builder setGenreNameBytes(ByteString value) {
            copyOnWrite();
            this.instance.setGenreNameBytes(value);
            return this;
        }

        public Builder clearGenreName() {
            copyOnWrite();
            this.instance.clearGenreName();
            return this;
        }

        public Builder setStationName(String value) {
            copyOnWrite();
            this.instance.setStationName(value);
            return this;
        }

        public String getStationName() {
            return this.instance.getStationName();
        }

        public ByteString getStationNameBytes() {
            return this.instance.getStationNameBytes();
        }

        public Builder setStationNameBytes(ByteString value) {
            copyOnWrite();
            this.instance.setStationNameBytes(value);
            return this;
        }

        public Builder clearStationName() {
            copyOnWrite();
            this.instance.clearStationName();
            return this;
        }

        public Builder setStreamName(String value) {
            copyOnWrite();
            this.instance.setStreamName(value);
            return this;
        }

        public String getStreamName() {
            return this.instance.getStreamName();
        }

        public ByteString getStreamNameBytes() {
            return this.instance.getStreamNameBytes();
        }

        public Builder setStreamNameBytes(ByteString value) {
            copyOnWrite();
            this.instance.setStreamNameBytes(value);
            return this;
        }

        public Builder clearStreamName() {
            copyOnWrite();
            this.instance.clearStreamName();
            return this;
        }

        public List<String> getImageUrlList() {
            return Collections.unmodifiableList(this.instance.getImageUrlList());
        }

        public int getImageUrlCount() {
            return this.instance.getImageUrlCount();
        }

        public String getImageUrl(int index) {
            return this.instance.getImageUrl(index);
        }

        public ByteString getImageUrlBytes(int index) {
            return this.instance.getImageUrlBytes(index);
        }

        public Builder setImageUrl(int index, String value) {
            copyOnWrite();
            this.instance.setImageUrl(index, value);
            return this;
        }

        public Builder addImageUrl(String value) {
            copyOnWrite();
            this.instance.addImageUrl(value);
            return this;
        }

        public Builder addAllImageUrl(Iterable<String> values) {
            copyOnWrite();
            this.instance.addAllImageUrl(values);
            return this;
        }

        public Builder clearImageUrl() {
            copyOnWrite();
            this.instance.clearImageUrl();
            return this;
        }

        public Builder addImageUrlBytes(ByteString value) {
            copyOnWrite();
            this.instance.addImageUrlBytes(value);
            return this;
        }
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(PlayQueue$Metadata prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static PlayQueue$Metadata parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$Metadata parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$Metadata parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$Metadata parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$Metadata parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$Metadata parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$Metadata parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$Metadata parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$Metadata parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$Metadata parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$Metadata parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$Metadata parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private PlayQueue$Metadata() {
    }

    public String getTrackName() {
        return this.trackName_;
    }

    public ByteString getTrackNameBytes() {
        return ByteString.copyFromUtf8(this.trackName_);
    }

    private void setTrackName(String value) {
        value.getClass();
        this.trackName_ = value;
    }

    private void setTrackNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.trackName_ = value.toStringUtf8();
    }

    private void clearTrackName() {
        this.trackName_ = getDefaultInstance().getTrackName();
    }

    public String getAlbumName() {
        return this.albumName_;
    }

    public ByteString getAlbumNameBytes() {
        return ByteString.copyFromUtf8(this.albumName_);
    }

    private void setAlbumName(String value) {
        value.getClass();
        this.albumName_ = value;
    }

    private void setAlbumNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.albumName_ = value.toStringUtf8();
    }

    private void clearAlbumName() {
        this.albumName_ = getDefaultInstance().getAlbumName();
    }

    public String getArtistName() {
        return this.artistName_;
    }

    public ByteString getArtistNameBytes() {
        return ByteString.copyFromUtf8(this.artistName_);
    }

    private void setArtistName(String value) {
        value.getClass();
        this.artistName_ = value;
    }

    private void setArtistNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.artistName_ = value.toStringUtf8();
    }

    private void clearArtistName() {
        this.artistName_ = getDefaultInstance().getArtistName();
    }

    public String getGenreName() {
        return this.genreName_;
    }

    public ByteString getGenreNameBytes() {
        return ByteString.copyFromUtf8(this.genreName_);
    }

    private void setGenreName(String value) {
        value.getClass();
        this.genreName_ = value;
    }

    private void setGenreNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.genreName_ = value.toStringUtf8();
    }

    private void clearGenreName() {
        this.genreName_ = getDefaultInstance().getGenreName();
    }

    public String getStationName() {
        return this.stationName_;
    }

    public ByteString getStationNameBytes() {
        return ByteString.copyFromUtf8(this.stationName_);
    }

    private void setStationName(String value) {
        value.getClass();
        this.stationName_ = value;
    }

    private void setStationNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.stationName_ = value.toStringUtf8();
    }

    private void clearStationName() {
        this.stationName_ = getDefaultInstance().getStationName();
    }

    public String getStreamName() {
        return this.streamName_;
    }

    public ByteString getStreamNameBytes() {
        return ByteString.copyFromUtf8(this.streamName_);
    }

    private void setStreamName(String value) {
        value.getClass();
        this.streamName_ = value;
    }

    private void setStreamNameBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.streamName_ = value.toStringUtf8();
    }

    private void clearStreamName() {
        this.streamName_ = getDefaultInstance().getStreamName();
    }

    public List<String> getImageUrlList() {
        return this.imageUrl_;
    }

    public int getImageUrlCount() {
        return this.imageUrl_.size();
    }

    public String getImageUrl(int index) {
        return this.imageUrl_.get(index);
    }

    public ByteString getImageUrlBytes(int index) {
        return ByteString.copyFromUtf8(this.imageUrl_.get(index));
    }

    private void setImageUrl(int index, String value) {
        value.getClass();
        ensureImageUrlIsMutable();
        this.imageUrl_.set(index, value);
    }

    private void addImageUrl(String value) {
        value.getClass();
        ensureImageUrlIsMutable();
        this.imageUrl_.add(value);
    }

    private void addAllImageUrl(Iterable<String> values) {
        ensureImageUrlIsMutable();
        AbstractMessageLite.addAll(values, this.imageUrl_);
    }

    private void clearImageUrl() {
        this.imageUrl_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addImageUrlBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureImageUrlIsMutable();
        this.imageUrl_.add(value.toStringUtf8());
    }

    private void ensureImageUrlIsMutable() {
        Internal.ProtobufList<String> tmp = this.imageUrl_;
        if (!tmp.isModifiable()) {
            this.imageUrl_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static PlayQueue$Metadata getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PlayQueue$Metadata> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PlayQueue$Metadata();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0007\0\0\u0001\u0007\u0007\0\u0001\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u021a", new Object[]{"trackName_", "albumName_", "artistName_", "genreName_", "stationName_", "streamName_", "imageUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PlayQueue$Metadata> parser = PARSER;
                if (parser == null) {
                    synchronized (PlayQueue$Metadata.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        DEFAULT_INSTANCE = new PlayQueue$Metadata();
        GeneratedMessageLite.registerDefaultInstance(PlayQueue$Metadata.class, DEFAULT_INSTANCE);
    }
}
