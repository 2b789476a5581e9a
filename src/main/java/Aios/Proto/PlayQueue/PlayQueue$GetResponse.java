package Aios.Proto.PlayQueue;

import Aios.Proto.Comms$Response;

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

public final class PlayQueue$GetResponse extends GeneratedMessageLite<PlayQueue$GetResponse, PlayQueue$GetResponse.Builder> implements PlayQueue$GetResponseOrBuilder {
    public static final int COUNT_FIELD_NUMBER = 4;
    public static final int MEDIA_FIELD_NUMBER = 6;
    private static volatile Parser<PlayQueue$GetResponse> PARSER;
    public static final int RESPONSE_FIELD_NUMBER = 1;
    public static final int REVISION_FIELD_NUMBER = 2;
    public static final int START_FIELD_NUMBER = 3;
    public static final int TOTAL_FIELD_NUMBER = 5;
    private int count_;
    private Comms$Response response_;
    private PlayQueue$Revision revision_;
    private int start_;
    private int total_;
    private static final PlayQueue$GetResponse DEFAULT_INSTANCE = new PlayQueue$GetResponse();
    private Internal.ProtobufList<PlayQueue$Media> media_ = GeneratedMessageLite.emptyProtobufList();

    static {
        GeneratedMessageLite.registerDefaultInstance(PlayQueue$GetResponse.class, DEFAULT_INSTANCE);
    }

    private PlayQueue$GetResponse() {
    }

    private void addAllMedia(Iterable<? extends PlayQueue$Media> values) {
        ensureMediaIsMutable();
        AbstractMessageLite.addAll(values, this.media_);
    }

    private void addMedia(PlayQueue$Media value) {
        value.getClass();
        ensureMediaIsMutable();
        this.media_.add(value);
    }

    private void clearCount() {
        this.count_ = 0;
    }

    private void clearMedia() {
        this.media_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearResponse() {
        this.response_ = null;
    }

    private void clearRevision() {
        this.revision_ = null;
    }

    private void clearStart() {
        this.start_ = 0;
    }

    private void clearTotal() {
        this.total_ = 0;
    }

    private void ensureMediaIsMutable() {
        Internal.ProtobufList<PlayQueue$Media> tmp = this.media_;
        if (!tmp.isModifiable()) {
            this.media_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static PlayQueue$GetResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeResponse(Comms$Response value) {
        value.getClass();
        Comms$Response comms$Response = this.response_;
        if (comms$Response != null && comms$Response != Comms$Response.getDefaultInstance()) {
            this.response_ = Comms$Response.newBuilder(this.response_).mergeFrom(value).buildPartial();
        } else {
            this.response_ = value;
        }
    }

    private void mergeRevision(PlayQueue$Revision value) {
        value.getClass();
        PlayQueue$Revision playQueue$Revision = this.revision_;
        if (playQueue$Revision != null && playQueue$Revision != PlayQueue$Revision.getDefaultInstance()) {
            this.revision_ = PlayQueue$Revision.newBuilder(this.revision_).mergeFrom(value).buildPartial();
        } else {
            this.revision_ = value;
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static PlayQueue$GetResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<PlayQueue$GetResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeMedia(int index) {
        ensureMediaIsMutable();
        this.media_.remove(index);
    }

    private void setCount(int value) {
        this.count_ = value;
    }

    private void setMedia(int index, PlayQueue$Media value) {
        value.getClass();
        ensureMediaIsMutable();
        this.media_.set(index, value);
    }

    private void setResponse(Comms$Response value) {
        value.getClass();
        this.response_ = value;
    }

    private void setRevision(PlayQueue$Revision value) {
        value.getClass();
        this.revision_ = value;
    }

    private void setStart(int value) {
        this.start_ = value;
    }

    private void setTotal(int value) {
        this.total_ = value;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PlayQueue$GetResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] fields = {"response_", "revision_", "start_", "count_", "total_", "media_", PlayQueue$Media.class};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000\u0001\t\u0002\t\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u001b", fields);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PlayQueue$GetResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (PlayQueue$GetResponse.class) {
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

    @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
    public int getCount() {
        return this.count_;
    }

    @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
    public PlayQueue$Media getMedia(int index) {
        return this.media_.get(index);
    }

    @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
    public int getMediaCount() {
        return this.media_.size();
    }

    @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
    public List<PlayQueue$Media> getMediaList() {
        return this.media_;
    }

    public PlayQueue$MediaOrBuilder getMediaOrBuilder(int index) {
        return this.media_.get(index);
    }

    public List<? extends PlayQueue$MediaOrBuilder> getMediaOrBuilderList() {
        return this.media_;
    }

    @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
    public Comms$Response getResponse() {
        Comms$Response comms$Response = this.response_;
        return comms$Response == null ? Comms$Response.getDefaultInstance() : comms$Response;
    }

    @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
    public PlayQueue$Revision getRevision() {
        PlayQueue$Revision playQueue$Revision = this.revision_;
        return playQueue$Revision == null ? PlayQueue$Revision.getDefaultInstance() : playQueue$Revision;
    }

    @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
    public int getStart() {
        return this.start_;
    }

    @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
    public int getTotal() {
        return this.total_;
    }

    @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
    public boolean hasResponse() {
        return this.response_ != null;
    }

    @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
    public boolean hasRevision() {
        return this.revision_ != null;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PlayQueue$GetResponse, Builder> implements PlayQueue$GetResponseOrBuilder {
        public Builder addAllMedia(Iterable<? extends PlayQueue$Media> values) {
            copyOnWrite();
            this.instance.addAllMedia(values);
            return this;
        }

        public Builder addMedia(PlayQueue$Media.Builder value) {
            copyOnWrite();
            this.instance.addMedia(value.build());
            return this;
        }

        public Builder clearCount() {
            copyOnWrite();
            this.instance.clearCount();
            return this;
        }

        public Builder clearMedia() {
            copyOnWrite();
            this.instance.clearMedia();
            return this;
        }

        public Builder clearResponse() {
            copyOnWrite();
            this.instance.clearResponse();
            return this;
        }

        public Builder clearRevision() {
            copyOnWrite();
            this.instance.clearRevision();
            return this;
        }

        public Builder clearStart() {
            copyOnWrite();
            this.instance.clearStart();
            return this;
        }

        public Builder clearTotal() {
            copyOnWrite();
            this.instance.clearTotal();
            return this;
        }

        @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
        public int getCount() {
            return this.instance.getCount();
        }

        @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
        public PlayQueue$Media getMedia(int index) {
            return this.instance.getMedia(index);
        }

        @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
        public int getMediaCount() {
            return this.instance.getMediaCount();
        }

        @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
        public List<PlayQueue$Media> getMediaList() {
            return Collections.unmodifiableList(this.instance.getMediaList());
        }

        @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
        public Comms$Response getResponse() {
            return this.instance.getResponse();
        }

        @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
        public PlayQueue$Revision getRevision() {
            return this.instance.getRevision();
        }

        @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
        public int getStart() {
            return this.instance.getStart();
        }

        @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
        public int getTotal() {
            return this.instance.getTotal();
        }

        @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
        public boolean hasResponse() {
            return this.instance.hasResponse();
        }

        @Override // Aios.Proto.PlayQueue.PlayQueue$GetResponseOrBuilder
        public boolean hasRevision() {
            return this.instance.hasRevision();
        }

        public Builder mergeResponse(Comms$Response value) {
            copyOnWrite();
            this.instance.mergeResponse(value);
            return this;
        }

        public Builder mergeRevision(PlayQueue$Revision value) {
            copyOnWrite();
            this.instance.mergeRevision(value);
            return this;
        }

        public Builder removeMedia(int index) {
            copyOnWrite();
            this.instance.removeMedia(index);
            return this;
        }

        public Builder setCount(int value) {
            copyOnWrite();
            this.instance.setCount(value);
            return this;
        }

        public Builder setMedia(int index, PlayQueue$Media.Builder value) {
            copyOnWrite();
            this.instance.setMedia(index, value.build());
            return this;
        }

        public Builder setResponse(Comms$Response.Builder value) {
            copyOnWrite();
            this.instance.setResponse(value.build());
            return this;
        }

        public Builder setRevision(PlayQueue$Revision.Builder value) {
            copyOnWrite();
            this.instance.setRevision(value.build());
            return this;
        }

        public Builder setStart(int value) {
            copyOnWrite();
            this.instance.setStart(value);
            return this;
        }

        public Builder setTotal(int value) {
            copyOnWrite();
            this.instance.setTotal(value);
            return this;
        }

        private Builder() {
            super(PlayQueue$GetResponse.DEFAULT_INSTANCE);
        }

        public Builder addMedia(int index, PlayQueue$Media value) {
            copyOnWrite();
            this.instance.addMedia(index, value);
            return this;
        }

        public Builder setMedia(int index, PlayQueue$Media value) {
            copyOnWrite();
            this.instance.setMedia(index, value);
            return this;
        }

        public Builder setResponse(Comms$Response value) {
            copyOnWrite();
            this.instance.setResponse(value);
            return this;
        }

        public Builder setRevision(PlayQueue$Revision value) {
            copyOnWrite();
            this.instance.setRevision(value);
            return this;
        }

        public Builder addMedia(PlayQueue$Media value) {
            copyOnWrite();
            this.instance.addMedia(value);
            return this;
        }

        public Builder addMedia(int index, PlayQueue$Media.Builder value) {
            copyOnWrite();
            this.instance.addMedia(index, value.build());
            return this;
        }
    }

    public static Builder newBuilder(PlayQueue$GetResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static PlayQueue$GetResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    private void addMedia(int index, PlayQueue$Media value) {
        value.getClass();
        ensureMediaIsMutable();
        this.media_.add(index, value);
    }

    public static PlayQueue$GetResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$GetResponse parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$GetResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$GetResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$GetResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$GetResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$GetResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$GetResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$GetResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$GetResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
