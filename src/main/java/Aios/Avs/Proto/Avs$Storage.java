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

public final class Avs$Storage extends GeneratedMessageLite<Avs$Storage, Avs$Storage.Builder> implements Avs$StorageOrBuilder {
    public static final int AUTH_FIELD_NUMBER = 1;
    public static final int DEVICESETTINGS_FIELD_NUMBER = 3;
    public static final int ENABLED_FIELD_NUMBER = 4;
    private static final Avs$Storage DEFAULT_INSTANCE = new Avs$Storage();
    private static volatile Parser<Avs$Storage> PARSER;
    private Avs$Auth auth_;
    private Avs$DeviceSettings deviceSettings_;
    private Avs$Enabled enabled_;

    static {
        GeneratedMessageLite.registerDefaultInstance(Avs$Storage.class, DEFAULT_INSTANCE);
    }

    private Avs$Storage() {
    }

    private void clearAuth() {
        this.auth_ = null;
    }

    private void clearDeviceSettings() {
        this.deviceSettings_ = null;
    }

    private void clearEnabled() {
        this.enabled_ = null;
    }

    public static Avs$Storage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeAuth(Avs$Auth auth) {
        auth.getClass();
        Avs$Auth current = this.auth_;
        if (current == null || current == Avs$Auth.getDefaultInstance()) {
            this.auth_ = auth;
        } else {
            this.auth_ = Avs$Auth.newBuilder(this.auth_).mergeFrom(auth).buildPartial();
        }
    }

    private void mergeDeviceSettings(Avs$DeviceSettings settings) {
        settings.getClass();
        Avs$DeviceSettings current = this.deviceSettings_;
        if (current == null || current == Avs$DeviceSettings.getDefaultInstance()) {
            this.deviceSettings_ = settings;
        } else {
            this.deviceSettings_ = Avs$DeviceSettings.newBuilder(this.deviceSettings_).mergeFrom(settings).buildPartial();
        }
    }

    private void mergeEnabled(Avs$Enabled enabled) {
        enabled.getClass();
        Avs$Enabled current = this.enabled_;
        if (current == null || current == Avs$Enabled.getDefaultInstance()) {
            this.enabled_ = enabled;
        } else {
            this.enabled_ = Avs$Enabled.newBuilder(this.enabled_).mergeFrom(enabled).buildPartial();
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Avs$Storage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Avs$Storage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Avs$Storage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAuth(Avs$Auth auth) {
        auth.getClass();
        this.auth_ = auth;
    }

    private void setDeviceSettings(Avs$DeviceSettings settings) {
        settings.getClass();
        this.deviceSettings_ = settings;
    }

    private void setEnabled(Avs$Enabled enabled) {
        enabled.getClass();
        this.enabled_ = enabled;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object first, Object second) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Avs$Storage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0004\u0003\u0000\u0000\u0000\u0001\t\u0003\t\u0004\t", new Object[]{"auth_", "deviceSettings_", "enabled_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Avs$Storage> parser = PARSER;
                if (parser == null) {
                    synchronized (Avs$Storage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public Avs$Auth getAuth() {
        Avs$Auth auth = this.auth_;
        return auth == null ? Avs$Auth.getDefaultInstance() : auth;
    }

    public Avs$DeviceSettings getDeviceSettings() {
        Avs$DeviceSettings settings = this.deviceSettings_;
        return settings == null ? Avs$DeviceSettings.getDefaultInstance() : settings;
    }

    public Avs$Enabled getEnabled() {
        Avs$Enabled enabled = this.enabled_;
        return enabled == null ? Avs$Enabled.getDefaultInstance() : enabled;
    }

    public boolean hasAuth() {
        return this.auth_ != null;
    }

    public boolean hasDeviceSettings() {
        return this.deviceSettings_ != null;
    }

    public boolean hasEnabled() {
        return this.enabled_ != null;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Avs$Storage, Builder> implements Avs$StorageOrBuilder {
        private Builder() {
            super(Avs$Storage.DEFAULT_INSTANCE);
        }

        public Builder clearAuth() {
            copyOnWrite();
            this.instance.clearAuth();
            return this;
        }

        public Builder clearDeviceSettings() {
            copyOnWrite();
            this.instance.clearDeviceSettings();
            return this;
        }

        public Builder clearEnabled() {
            copyOnWrite();
            this.instance.clearEnabled();
            return this;
        }

        public Avs$Auth getAuth() {
            return this.instance.getAuth();
        }

        public Avs$DeviceSettings getDeviceSettings() {
            return this.instance.getDeviceSettings();
        }

        public Avs$Enabled getEnabled() {
            return this.instance.getEnabled();
        }

        public boolean hasAuth() {
            return this.instance.hasAuth();
        }

        public boolean hasDeviceSettings() {
            return this.instance.hasDeviceSettings();
        }

        public boolean hasEnabled() {
            return this.instance.hasEnabled();
        }

        public Builder mergeAuth(Avs$Auth auth) {
            copyOnWrite();
            this.instance.mergeAuth(auth);
            return this;
        }

        public Builder mergeDeviceSettings(Avs$DeviceSettings settings) {
            copyOnWrite();
            this.instance.mergeDeviceSettings(settings);
            return this;
        }

        public Builder mergeEnabled(Avs$Enabled enabled) {
            copyOnWrite();
            this.instance.mergeEnabled(enabled);
            return this;
        }

        public Builder setAuth(Avs$Auth.Builder builder) {
            copyOnWrite();
            this.instance.setAuth(builder.build());
            return this;
        }

        public Builder setDeviceSettings(Avs$DeviceSettings.Builder builder) {
            copyOnWrite();
            this.instance.setDeviceSettings(builder.build());
            return this;
        }

        public Builder setEnabled(Avs$Enabled.Builder builder) {
            copyOnWrite();
            this.instance.setEnabled(builder.build());
            return this;
        }

        public Builder setAuth(Avs$Auth auth) {
            copyOnWrite();
            this.instance.setAuth(auth);
            return this;
        }

        public Builder setDeviceSettings(Avs$DeviceSettings settings) {
            copyOnWrite();
            this.instance.setDeviceSettings(settings);
            return this;
        }

        public Builder setEnabled(Avs$Enabled enabled) {
            copyOnWrite();
            this.instance.setEnabled(enabled);
            return this;
        }
    }

    public static Builder newBuilder(Avs$Storage storage) {
        return DEFAULT_INSTANCE.createBuilder(storage);
    }

    public static Avs$Storage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Avs$Storage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Avs$Storage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Avs$Storage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Avs$Storage parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Avs$Storage parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static Avs$Storage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Avs$Storage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Avs$Storage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Avs$Storage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
