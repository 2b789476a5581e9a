package Aios.Avs.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Avs$DeviceSettings extends GeneratedMessageLite<Avs$DeviceSettings, Avs$DeviceSettings.Builder> implements Avs$DeviceSettingsOrBuilder {
    public static final int ALERTVOLUME_FIELD_NUMBER = 1;
    private static final Avs$DeviceSettings DEFAULT_INSTANCE = new Avs$DeviceSettings();
    private static volatile Parser<Avs$DeviceSettings> PARSER;
    private int alertVolume_;

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Avs$DeviceSettings, Avs$DeviceSettings.Builder> implements Avs$DeviceSettingsOrBuilder {
        private Builder() {
            super(Avs$DeviceSettings.DEFAULT_INSTANCE);
        }

        @Override
        public int getAlertVolume() {
            return this.instance.getAlertVolume();
        }

        public Builder setAlertVolume(int value) {
            copyOnWrite();
            this.instance.setAlertVolume(value);
            return this;
        }

        public Builder clearAlertVolume() {
            copyOnWrite();
            this.instance.clearAlertVolume();
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(Avs$DeviceSettings.class, DEFAULT_INSTANCE);
    }

    private Avs$DeviceSettings() {
    }

    public static Avs$DeviceSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public int getAlertVolume() {
        return this.alertVolume_;
    }

    private void setAlertVolume(int value) {
        this.alertVolume_ = value;
    }

    private void clearAlertVolume() {
        this.alertVolume_ = 0;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Avs$DeviceSettings prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Avs$DeviceSettings();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"alertVolume_"};
                // Field layout descriptor read by the protobuf runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u000b", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (Avs$DeviceSettings.class) {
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

    public static Avs$DeviceSettings parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Avs$DeviceSettings parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Avs$DeviceSettings parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Avs$DeviceSettings parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Avs$DeviceSettings parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Avs$DeviceSettings parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Avs$DeviceSettings parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Avs$DeviceSettings parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Avs$DeviceSettings parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Avs$DeviceSettings parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Avs$DeviceSettings parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Avs$DeviceSettings parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Avs$DeviceSettings> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
