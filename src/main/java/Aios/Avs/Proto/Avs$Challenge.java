package Aios.Avs.Proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Avs$Challenge extends GeneratedMessageLite<Avs$Challenge, Avs$Challenge.Builder> implements Avs$ChallengeOrBuilder {
    private static final Avs$Challenge DEFAULT_INSTANCE = new Avs$Challenge();
    public static final int HASH_FIELD_NUMBER = 1;
    private static volatile Parser<Avs$Challenge> PARSER = null;
    private String hash_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(Avs$Challenge.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Avs$Challenge, Avs$Challenge.Builder> implements Avs$ChallengeOrBuilder {
        private Builder() {
            super(Avs$Challenge.DEFAULT_INSTANCE);
        }

        @Override
        public String getHash() {
            return this.instance.getHash();
        }

        @Override
        public ByteString getHashBytes() {
            return this.instance.getHashBytes();
        }

        public Builder setHash(String value) {
            copyOnWrite();
            this.instance.setHash(value);
            return this;
        }

        public Builder setHashBytes(ByteString value) {
            copyOnWrite();
            this.instance.setHashBytes(value);
            return this;
        }

        public Builder clearHash() {
            copyOnWrite();
            this.instance.clearHash();
            return this;
        }
    }

    public static Avs$Challenge getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public String getHash() {
        return this.hash_;
    }

    @Override
    public ByteString getHashBytes() {
        return ByteString.copyFromUtf8(this.hash_);
    }

    private void setHash(String value) {
        if (value != null) {
            this.hash_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setHashBytes(ByteString value) {
        if (value != null) {
            AbstractMessageLite.checkByteStringIsUtf8(value);
            this.hash_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    private void clearHash() {
        this.hash_ = getDefaultInstance().getHash();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Avs$Challenge prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    private Avs$Challenge() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Avs$Challenge();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"hash_"};
                // Field layout descriptor read by the protobuf runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (Avs$Challenge.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static Avs$Challenge parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Avs$Challenge parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Avs$Challenge parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Avs$Challenge parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Avs$Challenge parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Avs$Challenge parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Avs$Challenge parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Avs$Challenge parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Avs$Challenge parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Avs$Challenge parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Avs$Challenge parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Avs$Challenge parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Avs$Challenge> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
