package Aios.Proto.PlayQueue;

import Aios.Proto.Comms$Response;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PlayQueue$GetQueueSizeResponse extends GeneratedMessageLite<PlayQueue$GetQueueSizeResponse, PlayQueue$GetQueueSizeResponse.Builder> implements PlayQueue$GetQueueSizeResponseOrBuilder {
    private static final PlayQueue$GetQueueSizeResponse DEFAULT_INSTANCE;
    private static volatile Parser<PlayQueue$GetQueueSizeResponse> PARSER = null;
    public static final int QUEUE_SIZE_FIELD_NUMBER = 2;
    public static final int RESPONSE_FIELD_NUMBER = 1;
    private int queueSize_;
    private Comms$Response response_;

    static {
        PlayQueue$GetQueueSizeResponse playQueue$GetQueueSizeResponse = new PlayQueue$GetQueueSizeResponse();
        DEFAULT_INSTANCE = playQueue$GetQueueSizeResponse;
        GeneratedMessageLite.registerDefaultInstance(PlayQueue$GetQueueSizeResponse.class, playQueue$GetQueueSizeResponse);
    }

    private PlayQueue$GetQueueSizeResponse() {
    }

    private void clearQueueSize() {
        this.queueSize_ = 0;
    }

    private void clearResponse() {
        this.response_ = null;
    }

    public static PlayQueue$GetQueueSizeResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeResponse(Comms$Response comms$Response) {
        comms$Response.getClass();
        Comms$Response comms$Response2 = this.response_;
        if (comms$Response2 == null || comms$Response2 == Comms$Response.getDefaultInstance()) {
            this.response_ = comms$Response;
            return;
        }
        this.response_ = Comms$Response.newBuilder(this.response_).mergeFrom(comms$Response).buildPartial();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PlayQueue$GetQueueSizeResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PlayQueue$GetQueueSizeResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<PlayQueue$GetQueueSizeResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setQueueSize(int i) {
        this.queueSize_ = i;
    }

    private void setResponse(Comms$Response comms$Response) {
        comms$Response.getClass();
        this.response_ = comms$Response;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<PlayQueue$GetQueueSizeResponse> parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PlayQueue$GetQueueSizeResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\u000b", new Object[]{"response_", "queueSize_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PlayQueue$GetQueueSizeResponse> parser2 = PARSER;
                if (parser2 != null) {
                    return parser2;
                }
                synchronized (PlayQueue$GetQueueSizeResponse.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser;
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

    @Override
    public int getQueueSize() {
        return this.queueSize_;
    }

    @Override
    public Comms$Response getResponse() {
        Comms$Response comms$Response = this.response_;
        return comms$Response == null ? Comms$Response.getDefaultInstance() : comms$Response;
    }

    @Override
    public boolean hasResponse() {
        return this.response_ != null;
    }

    public static Builder newBuilder(PlayQueue$GetQueueSizeResponse playQueue$GetQueueSizeResponse) {
        return DEFAULT_INSTANCE.createBuilder(playQueue$GetQueueSizeResponse);
    }

    public static PlayQueue$GetQueueSizeResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static PlayQueue$GetQueueSizeResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static PlayQueue$GetQueueSizeResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static PlayQueue$GetQueueSizeResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static PlayQueue$GetQueueSizeResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static PlayQueue$GetQueueSizeResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static PlayQueue$GetQueueSizeResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PlayQueue$GetQueueSizeResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static PlayQueue$GetQueueSizeResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static PlayQueue$GetQueueSizeResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PlayQueue$GetQueueSizeResponse, Builder> implements PlayQueue$GetQueueSizeResponseOrBuilder {
        private Builder() {
            super(PlayQueue$GetQueueSizeResponse.DEFAULT_INSTANCE);
        }

        public Builder clearQueueSize() {
            copyOnWrite();
            this.instance.clearQueueSize();
            return this;
        }

        public Builder clearResponse() {
            copyOnWrite();
            this.instance.clearResponse();
            return this;
        }

        @Override
        public int getQueueSize() {
            return this.instance.getQueueSize();
        }

        @Override
        public Comms$Response getResponse() {
            return this.instance.getResponse();
        }

        @Override
        public boolean hasResponse() {
            return this.instance.hasResponse();
        }

        public Builder mergeResponse(Comms$Response comms$Response) {
            copyOnWrite();
            this.instance.mergeResponse(comms$Response);
            return this;
        }

        public Builder setQueueSize(int i) {
            copyOnWrite();
            this.instance.setQueueSize(i);
            return this;
        }

        public Builder setResponse(Comms$Response comms$Response) {
            copyOnWrite();
            this.instance.setResponse(comms$Response);
            return this;
        }

        public Builder setResponse(Comms$Response.Builder builder) {
            copyOnWrite();
            this.instance.setResponse(builder.build());
            return this;
        }
    }
}
