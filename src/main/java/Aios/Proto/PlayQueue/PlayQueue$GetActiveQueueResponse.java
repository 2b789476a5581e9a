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

public final class PlayQueue$GetActiveQueueResponse extends GeneratedMessageLite<PlayQueue$GetActiveQueueResponse, PlayQueue$GetActiveQueueResponse.Builder> implements PlayQueue$GetActiveQueueResponseOrBuilder {
    private static final PlayQueue$GetActiveQueueResponse DEFAULT_INSTANCE;
    private static volatile Parser<PlayQueue$GetActiveQueueResponse> PARSER = null;
    public static final int QUEUE_TYPE_FIELD_NUMBER = 2;
    public static final int RESPONSE_FIELD_NUMBER = 1;
    private int queueType_;
    private Comms$Response response_;

    static {
        PlayQueue$GetActiveQueueResponse playQueue$GetActiveQueueResponse = new PlayQueue$GetActiveQueueResponse();
        DEFAULT_INSTANCE = playQueue$GetActiveQueueResponse;
        GeneratedMessageLite.registerDefaultInstance(PlayQueue$GetActiveQueueResponse.class, playQueue$GetActiveQueueResponse);
    }

    private PlayQueue$GetActiveQueueResponse() {
    }

    private void clearQueueType() {
        this.queueType_ = 0;
    }

    private void clearResponse() {
        this.response_ = null;
    }

    public static PlayQueue$GetActiveQueueResponse getDefaultInstance() {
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

    public static PlayQueue$GetActiveQueueResponse parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PlayQueue$GetActiveQueueResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<PlayQueue$GetActiveQueueResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setQueueType(PlayQueue$QueueType playQueue$QueueType) {
        this.queueType_ = playQueue$QueueType.getNumber();
    }

    private void setQueueTypeValue(int i) {
        this.queueType_ = i;
    }

    private void setResponse(Comms$Response comms$Response) {
        comms$Response.getClass();
        this.response_ = comms$Response;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        Parser<PlayQueue$GetActiveQueueResponse> parser;
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new PlayQueue$GetActiveQueueResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\f", new Object[]{"response_", "queueType_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PlayQueue$GetActiveQueueResponse> parser2 = PARSER;
                if (parser2 != null) {
                    return parser2;
                }
                synchronized (PlayQueue$GetActiveQueueResponse.class) {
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
    public PlayQueue$QueueType getQueueType() {
        PlayQueue$QueueType forNumber = PlayQueue$QueueType.forNumber(this.queueType_);
        return forNumber == null ? PlayQueue$QueueType.UNRECOGNIZED : forNumber;
    }

    @Override
    public int getQueueTypeValue() {
        return this.queueType_;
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

    public static Builder newBuilder(PlayQueue$GetActiveQueueResponse playQueue$GetActiveQueueResponse) {
        return DEFAULT_INSTANCE.createBuilder(playQueue$GetActiveQueueResponse);
    }

    public static PlayQueue$GetActiveQueueResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static PlayQueue$GetActiveQueueResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static PlayQueue$GetActiveQueueResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static PlayQueue$GetActiveQueueResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static PlayQueue$GetActiveQueueResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static PlayQueue$GetActiveQueueResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static PlayQueue$GetActiveQueueResponse parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PlayQueue$GetActiveQueueResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static PlayQueue$GetActiveQueueResponse parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static PlayQueue$GetActiveQueueResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PlayQueue$GetActiveQueueResponse, Builder> implements PlayQueue$GetActiveQueueResponseOrBuilder {
        private Builder() {
            super(PlayQueue$GetActiveQueueResponse.DEFAULT_INSTANCE);
        }

        public Builder clearQueueType() {
            copyOnWrite();
            this.instance.clearQueueType();
            return this;
        }

        public Builder clearResponse() {
            copyOnWrite();
            this.instance.clearResponse();
            return this;
        }

        @Override
        public PlayQueue$QueueType getQueueType() {
            return this.instance.getQueueType();
        }

        @Override
        public int getQueueTypeValue() {
            return this.instance.getQueueTypeValue();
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

        public Builder setQueueType(PlayQueue$QueueType playQueue$QueueType) {
            copyOnWrite();
            this.instance.setQueueType(playQueue$QueueType);
            return this;
        }

        public Builder setQueueTypeValue(int i) {
            copyOnWrite();
            this.instance.setQueueTypeValue(i);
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
