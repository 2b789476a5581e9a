package Aios.Proto.Playback;

import Aios.Proto.PlayQueue.PlayQueue$Media;
import Aios.Proto.PlayQueue.PlayQueue$URI;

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
import java.util.Iterator;
import java.util.List;

public final class Playback$CurrentMedia
        extends GeneratedMessageLite<Playback$CurrentMedia, Playback$CurrentMedia.Builder>
        implements Playback$CurrentMediaOrBuilder {
    public static final int CURRENT_URI_FIELD_NUMBER = 6;
    public static final int MEDIA_FIELD_NUMBER = 1;
    private static final Playback$CurrentMedia DEFAULT_INSTANCE = new Playback$CurrentMedia();
    public static final int START_EPOCH_SEC_FIELD_NUMBER = 3;
    public static final int STREAM_OFFSET_MSEC_FIELD_NUMBER = 4;
    public static final int STREAM_TOKEN_FIELD_NUMBER = 5;
    public static final int TRANSPORT_ACTIONS_FIELD_NUMBER = 2;
    // Unknown numbers map to UNRECOGNIZED.
    private static final Internal.ListAdapter.Converter<Integer, Playback$TransportAction> transportActions_converter_ =
            new Internal.ListAdapter.Converter<Integer, Playback$TransportAction>() {
                @Override
                public Playback$TransportAction convert(Integer number) {
                    Playback$TransportAction action = Playback$TransportAction.forNumber(number);
                    if (action == null) {
                        action = Playback$TransportAction.UNRECOGNIZED;
                    }
                    return action;
                }
            };
    private static volatile Parser<Playback$CurrentMedia> PARSER;
    private PlayQueue$URI currentUri_;
    private PlayQueue$Media media_;
    private int startEpochSec_;
    private int streamOffsetMsec_;
    private int transportActionsMemoizedSerializedSize;
    private Internal.IntList transportActions_ = GeneratedMessageLite.emptyIntList();
    private String streamToken_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(Playback$CurrentMedia.class, DEFAULT_INSTANCE);
    }

    private Playback$CurrentMedia() {}

    private void addAllTransportActions(Iterable<? extends Playback$TransportAction> iterable) {
        ensureTransportActionsIsMutable();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Playback$TransportAction action = (Playback$TransportAction) iterator.next();
            this.transportActions_.addInt(action.getNumber());
        }
    }

    private void addAllTransportActionsValue(Iterable<Integer> iterable) {
        ensureTransportActionsIsMutable();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            int value = ((Integer) iterator.next()).intValue();
            this.transportActions_.addInt(value);
        }
    }

    private void addTransportActions(Playback$TransportAction action) {
        action.getClass();
        ensureTransportActionsIsMutable();
        this.transportActions_.addInt(action.getNumber());
    }

    private void addTransportActionsValue(int value) {
        ensureTransportActionsIsMutable();
        this.transportActions_.addInt(value);
    }

    private void clearCurrentUri() {
        this.currentUri_ = null;
    }

    private void clearMedia() {
        this.media_ = null;
    }

    private void clearStartEpochSec() {
        this.startEpochSec_ = 0;
    }

    private void clearStreamOffsetMsec() {
        this.streamOffsetMsec_ = 0;
    }

    private void clearStreamToken() {
        this.streamToken_ = getDefaultInstance().getStreamToken();
    }

    private void clearTransportActions() {
        this.transportActions_ = GeneratedMessageLite.emptyIntList();
    }

    private void ensureTransportActionsIsMutable() {
        Internal.IntList intList = this.transportActions_;
        if (!intList.isModifiable()) {
            this.transportActions_ = GeneratedMessageLite.mutableCopy(intList);
        }
    }

    public static Playback$CurrentMedia getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeCurrentUri(PlayQueue$URI currentUri) {
        currentUri.getClass();
        if ((this.currentUri_ != null) && (this.currentUri_ != PlayQueue$URI.getDefaultInstance())) {
            this.currentUri_ = PlayQueue$URI.newBuilder(this.currentUri_).mergeFrom(currentUri).buildPartial();
            return;
        }
        this.currentUri_ = currentUri;
    }

    private void mergeMedia(PlayQueue$Media media) {
        media.getClass();
        if ((this.media_ != null) && (this.media_ != PlayQueue$Media.getDefaultInstance())) {
            this.media_ = PlayQueue$Media.newBuilder(this.media_).mergeFrom(media).buildPartial();
            return;
        }
        this.media_ = media;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Playback$CurrentMedia prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Playback$CurrentMedia parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Playback$CurrentMedia parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Playback$CurrentMedia parseFrom(ByteBuffer byteBuffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Playback$CurrentMedia parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Playback$CurrentMedia parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Playback$CurrentMedia parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Playback$CurrentMedia parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Playback$CurrentMedia parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Playback$CurrentMedia parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Playback$CurrentMedia parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Playback$CurrentMedia parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Playback$CurrentMedia parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<Playback$CurrentMedia> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setCurrentUri(PlayQueue$URI currentUri) {
        currentUri.getClass();
        this.currentUri_ = currentUri;
    }

    private void setMedia(PlayQueue$Media media) {
        media.getClass();
        this.media_ = media;
    }

    private void setStartEpochSec(int value) {
        this.startEpochSec_ = value;
    }

    private void setStreamOffsetMsec(int value) {
        this.streamOffsetMsec_ = value;
    }

    private void setStreamToken(String value) {
        value.getClass();
        this.streamToken_ = value;
    }

    private void setStreamTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.streamToken_ = value.toStringUtf8();
    }

    private void setTransportActions(int index, Playback$TransportAction action) {
        action.getClass();
        ensureTransportActionsIsMutable();
        this.transportActions_.setInt(index, action.getNumber());
    }

    private void setTransportActionsValue(int index, int value) {
        ensureTransportActionsIsMutable();
        this.transportActions_.setInt(index, value);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object argument, Object otherArgument) {
        switch (methodToInvoke) {
            default:
                throw new UnsupportedOperationException();
            case GET_PARSER:
                Parser<Playback$CurrentMedia> parser = PARSER;
                if (parser == null) {
                    synchronized (Playback$CurrentMedia.class) {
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
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case NEW_BUILDER:
                return new Builder();
            case NEW_MUTABLE_INSTANCE:
                return new Playback$CurrentMedia();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0006\0\0\u0001\u0006\u0006\0\u0001\0\u0001\t\u0002,\u0003\u000b\u0004\u000b\u0005\u0208\u0006\t", new Object[]{"media_", "transportActions_", "startEpochSec_", "streamOffsetMsec_", "streamToken_", "currentUri_"});
        }
    }

    @Override
    public PlayQueue$URI getCurrentUri() {
        if (this.currentUri_ == null) {
            return PlayQueue$URI.getDefaultInstance();
        }
        return this.currentUri_;
    }

    @Override
    public PlayQueue$Media getMedia() {
        if (this.media_ == null) {
            return PlayQueue$Media.getDefaultInstance();
        }
        return this.media_;
    }

    @Override
    public int getStartEpochSec() {
        return this.startEpochSec_;
    }

    @Override
    public int getStreamOffsetMsec() {
        return this.streamOffsetMsec_;
    }

    @Override
    public String getStreamToken() {
        return this.streamToken_;
    }

    @Override
    public ByteString getStreamTokenBytes() {
        return ByteString.copyFromUtf8(this.streamToken_);
    }

    @Override
    public Playback$TransportAction getTransportActions(int index) {
        return transportActions_converter_.convert(this.transportActions_.getInt(index));
    }

    @Override
    public int getTransportActionsCount() {
        return this.transportActions_.size();
    }

    @Override
    public List<Playback$TransportAction> getTransportActionsList() {
        return new Internal.ListAdapter<>(this.transportActions_, transportActions_converter_);
    }

    @Override
    public int getTransportActionsValue(int index) {
        return this.transportActions_.getInt(index);
    }

    @Override
    public List<Integer> getTransportActionsValueList() {
        return this.transportActions_;
    }

    @Override
    public boolean hasCurrentUri() {
        return this.currentUri_ != null;
    }

    @Override
    public boolean hasMedia() {
        return this.media_ != null;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<Playback$CurrentMedia, Builder>
            implements Playback$CurrentMediaOrBuilder {
        private Builder() {
            super(Playback$CurrentMedia.DEFAULT_INSTANCE);
        }

        public Builder addAllTransportActions(Iterable<? extends Playback$TransportAction> iterable) {
            copyOnWrite();
            this.instance.addAllTransportActions(iterable);
            return this;
        }

        public Builder addAllTransportActionsValue(Iterable<Integer> iterable) {
            copyOnWrite();
            this.instance.addAllTransportActionsValue(iterable);
            return this;
        }

        public Builder addTransportActions(Playback$TransportAction action) {
            copyOnWrite();
            this.instance.addTransportActions(action);
            return this;
        }

        public Builder addTransportActionsValue(int value) {
            copyOnWrite();
            this.instance.addTransportActionsValue(value);
            return this;
        }

        public Builder clearCurrentUri() {
            copyOnWrite();
            this.instance.clearCurrentUri();
            return this;
        }

        public Builder clearMedia() {
            copyOnWrite();
            this.instance.clearMedia();
            return this;
        }

        public Builder clearStartEpochSec() {
            copyOnWrite();
            this.instance.clearStartEpochSec();
            return this;
        }

        public Builder clearStreamOffsetMsec() {
            copyOnWrite();
            this.instance.clearStreamOffsetMsec();
            return this;
        }

        public Builder clearStreamToken() {
            copyOnWrite();
            this.instance.clearStreamToken();
            return this;
        }

        public Builder clearTransportActions() {
            copyOnWrite();
            this.instance.clearTransportActions();
            return this;
        }

        @Override
        public PlayQueue$URI getCurrentUri() {
            return this.instance.getCurrentUri();
        }

        @Override
        public PlayQueue$Media getMedia() {
            return this.instance.getMedia();
        }

        @Override
        public int getStartEpochSec() {
            return this.instance.getStartEpochSec();
        }

        @Override
        public int getStreamOffsetMsec() {
            return this.instance.getStreamOffsetMsec();
        }

        @Override
        public String getStreamToken() {
            return this.instance.getStreamToken();
        }

        @Override
        public ByteString getStreamTokenBytes() {
            return this.instance.getStreamTokenBytes();
        }

        @Override
        public Playback$TransportAction getTransportActions(int index) {
            return this.instance.getTransportActions(index);
        }

        @Override
        public int getTransportActionsCount() {
            return this.instance.getTransportActionsCount();
        }

        @Override
        public List<Playback$TransportAction> getTransportActionsList() {
            return this.instance.getTransportActionsList();
        }

        @Override
        public int getTransportActionsValue(int index) {
            return this.instance.getTransportActionsValue(index);
        }

        @Override
        public List<Integer> getTransportActionsValueList() {
            return Collections.unmodifiableList(this.instance.getTransportActionsValueList());
        }

        @Override
        public boolean hasCurrentUri() {
            return this.instance.hasCurrentUri();
        }

        @Override
        public boolean hasMedia() {
            return this.instance.hasMedia();
        }

        public Builder mergeCurrentUri(PlayQueue$URI currentUri) {
            copyOnWrite();
            this.instance.mergeCurrentUri(currentUri);
            return this;
        }

        public Builder mergeMedia(PlayQueue$Media media) {
            copyOnWrite();
            this.instance.mergeMedia(media);
            return this;
        }

        public Builder setCurrentUri(PlayQueue$URI.Builder builderForValue) {
            copyOnWrite();
            this.instance.setCurrentUri(builderForValue.build());
            return this;
        }

        public Builder setCurrentUri(PlayQueue$URI currentUri) {
            copyOnWrite();
            this.instance.setCurrentUri(currentUri);
            return this;
        }

        public Builder setMedia(PlayQueue$Media.Builder builderForValue) {
            copyOnWrite();
            this.instance.setMedia(builderForValue.build());
            return this;
        }

        public Builder setMedia(PlayQueue$Media media) {
            copyOnWrite();
            this.instance.setMedia(media);
            return this;
        }

        public Builder setStartEpochSec(int value) {
            copyOnWrite();
            this.instance.setStartEpochSec(value);
            return this;
        }

        public Builder setStreamOffsetMsec(int value) {
            copyOnWrite();
            this.instance.setStreamOffsetMsec(value);
            return this;
        }

        public Builder setStreamToken(String value) {
            copyOnWrite();
            this.instance.setStreamToken(value);
            return this;
        }

        public Builder setStreamTokenBytes(ByteString value) {
            copyOnWrite();
            this.instance.setStreamTokenBytes(value);
            return this;
        }

        public Builder setTransportActions(int index, Playback$TransportAction action) {
            copyOnWrite();
            this.instance.setTransportActions(index, action);
            return this;
        }

        public Builder setTransportActionsValue(int index, int value) {
            copyOnWrite();
            this.instance.setTransportActionsValue(index, value);
            return this;
        }
    }
}
