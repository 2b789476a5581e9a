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

public final class Avs$ProductMetadata extends GeneratedMessageLite<Avs$ProductMetadata, Avs$ProductMetadata.Builder> implements Avs$ProductMetadataOrBuilder {
    public static final int CODE_CHALLENGE_FIELD_NUMBER = 3;
    public static final int DEVICE_SERIAL_NUMBER_FIELD_NUMBER = 2;
    private static final Avs$ProductMetadata DEFAULT_INSTANCE = new Avs$ProductMetadata();
    private static volatile Parser<Avs$ProductMetadata> PARSER;
    public static final int PRODUCT_ID_FIELD_NUMBER = 1;
    private Avs$Challenge codeChallenge_;
    private String deviceSerialNumber_ = "";
    private String productId_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<Avs$ProductMetadata, Builder> implements Avs$ProductMetadataOrBuilder {
        public Builder clearCodeChallenge() {
            copyOnWrite();
            this.instance.clearCodeChallenge();
            return this;
        }

        public Builder clearDeviceSerialNumber() {
            copyOnWrite();
            this.instance.clearDeviceSerialNumber();
            return this;
        }

        public Builder clearProductId() {
            copyOnWrite();
            this.instance.clearProductId();
            return this;
        }

        @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
        public String getProductId() {
            return this.instance.getProductId();
        }

        @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
        public ByteString getProductIdBytes() {
            return this.instance.getProductIdBytes();
        }

        @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
        public String getDeviceSerialNumber() {
            return this.instance.getDeviceSerialNumber();
        }

        @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
        public ByteString getDeviceSerialNumberBytes() {
            return this.instance.getDeviceSerialNumberBytes();
        }

        @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
        public boolean hasCodeChallenge() {
            return this.instance.hasCodeChallenge();
        }

        @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
        public Avs$Challenge getCodeChallenge() {
            return this.instance.getCodeChallenge();
        }

        public Builder setCodeChallenge(Avs$Challenge value) {
            copyOnWrite();
            this.instance.setCodeChallenge(value);
            return this;
        }

        public Builder mergeCodeChallenge(Avs$Challenge value) {
            copyOnWrite();
            this.instance.mergeCodeChallenge(value);
            return this;
        }

        public Builder setProductId(String value) {
            copyOnWrite();
            this.instance.setProductId(value);
            return this;
        }

        public Builder setProductIdBytes(ByteString value) {
            copyOnWrite();
            this.instance.setProductIdBytes(value);
            return this;
        }

        public Builder setDeviceSerialNumber(String value) {
            copyOnWrite();
            this.instance.setDeviceSerialNumber(value);
            return this;
        }

        public Builder setDeviceSerialNumberBytes(ByteString value) {
            copyOnWrite();
            this.instance.setDeviceSerialNumberBytes(value);
            return this;
        }

        public Builder setCodeChallenge(Avs$Challenge.Builder challengeBuilderForType) {
            copyOnWrite();
            this.instance.setCodeChallenge(challengeBuilderForType.build());
            return this;
        }

        private Builder() {
            super(Avs$ProductMetadata.DEFAULT_INSTANCE);
        }
    }

    private Avs$ProductMetadata() {
    }

    @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
    public String getProductId() {
        return this.productId_;
    }

    @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
    public ByteString getProductIdBytes() {
        return ByteString.copyFromUtf8(this.productId_);
    }

    private void setProductId(String value) {
        value.getClass();
        this.productId_ = value;
    }

    private void setProductIdBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.productId_ = value.toStringUtf8();
    }

    private void clearProductId() {
        this.productId_ = getDefaultInstance().getProductId();
    }

    @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
    public String getDeviceSerialNumber() {
        return this.deviceSerialNumber_;
    }

    @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
    public ByteString getDeviceSerialNumberBytes() {
        return ByteString.copyFromUtf8(this.deviceSerialNumber_);
    }

    private void setDeviceSerialNumber(String value) {
        value.getClass();
        this.deviceSerialNumber_ = value;
    }

    private void setDeviceSerialNumberBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.deviceSerialNumber_ = value.toStringUtf8();
    }

    private void clearDeviceSerialNumber() {
        this.deviceSerialNumber_ = getDefaultInstance().getDeviceSerialNumber();
    }

    @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
    public boolean hasCodeChallenge() {
        return this.codeChallenge_ != null;
    }

    @Override // Aios.Avs.Proto.Avs$ProductMetadataOrBuilder
    public Avs$Challenge getCodeChallenge() {
        Avs$Challenge avs$Challenge = this.codeChallenge_;
        return avs$Challenge == null ? Avs$Challenge.getDefaultInstance() : avs$Challenge;
    }

    private void setCodeChallenge(Avs$Challenge value) {
        value.getClass();
        this.codeChallenge_ = value;
    }

    private void mergeCodeChallenge(Avs$Challenge value) {
        value.getClass();
        Avs$Challenge avs$Challenge = this.codeChallenge_;
        if (avs$Challenge == null || avs$Challenge == Avs$Challenge.getDefaultInstance()) {
            this.codeChallenge_ = value;
        } else {
            this.codeChallenge_ = Avs$Challenge.newBuilder(this.codeChallenge_).mergeFrom(value).buildPartial();
        }
    }

    private void clearCodeChallenge() {
        this.codeChallenge_ = null;
    }

    public static Avs$ProductMetadata parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Avs$ProductMetadata parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Avs$ProductMetadata parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Avs$ProductMetadata parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Avs$ProductMetadata parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Avs$ProductMetadata parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Avs$ProductMetadata parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Avs$ProductMetadata parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Avs$ProductMetadata parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Avs$ProductMetadata parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Avs$ProductMetadata parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Avs$ProductMetadata parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Avs$ProductMetadata prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Avs$ProductMetadata();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003\t", new Object[]{"productId_", "deviceSerialNumber_", "codeChallenge_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Avs$ProductMetadata> parser = PARSER;
                if (parser == null) {
                    synchronized (Avs$ProductMetadata.class) {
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

    static {
        GeneratedMessageLite.registerDefaultInstance(Avs$ProductMetadata.class, DEFAULT_INSTANCE);
    }

    public static Avs$ProductMetadata getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Avs$ProductMetadata> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
