package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Comms$DeviceInfo extends
        GeneratedMessageLite<Comms$DeviceInfo, Comms$DeviceInfo.Builder> implements
        Comms$DeviceInfoOrBuilder {
    public static final int ADDRESS_FIELD_NUMBER = 2;

    public enum DeviceType implements Internal.EnumLite {
        UNKNOWN(0),
        CONTROLLER(1),
        PLAYER(2),
        ALEXA(3),
        GOOGLE(4),
        CLOUD(5),
        UNRECOGNIZED(-1),;

        
        public static final int ALEXA_VALUE = 3;

        
        public static final int CLOUD_VALUE = 5;

        
        public static final int CONTROLLER_VALUE = 1;

        
        public static final int GOOGLE_VALUE = 4;

        
        public static final int PLAYER_VALUE = 2;

        
        public static final int UNKNOWN_VALUE = 0;

        private final int value;

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return this.value;
        }

        @Deprecated
        public static DeviceType valueOf(int value) {
            return forNumber(value);
        }

        public static DeviceType forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return CONTROLLER;
                case 2:
                    return PLAYER;
                case 3:
                    return ALEXA;
                case 4:
                    return GOOGLE;
                case 5:
                    return CLOUD;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<DeviceType> internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<DeviceType> internalValueMap = new Internal.EnumLiteMap<DeviceType>() {
            public DeviceType findValueByNumber(int number) {
                return DeviceType.forNumber(number);
            }
        };

        public static Internal.EnumVerifier internalGetVerifier() {
            return DeviceTypeVerifier.verifier;
        }

        private static final class DeviceTypeVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier verifier = new DeviceTypeVerifier();

            private DeviceTypeVerifier() {
            }

            public boolean isInRange(int number) {
                return DeviceType.forNumber(number) != null;
            }
        }

        private DeviceType(int value) {
            this.value = value;
        }
    }
    public static final int ID_FIELD_NUMBER = 3;
    public static final int MACHID_FIELD_NUMBER = 4;
    private static final Comms$DeviceInfo DEFAULT_INSTANCE = new Comms$DeviceInfo();
    private static volatile Parser<Comms$DeviceInfo> PARSER = null;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int VERSION_FIELD_NUMBER = 5;
    private Comms$NetAddress address_;
    private Comms$UUID id_;
    private Comms$MachineId machid_;
    private int type_;
    private Version version_;

    public static final class Builder extends
            GeneratedMessageLite.Builder<Comms$DeviceInfo, Builder> implements
            Comms$DeviceInfoOrBuilder {
        private Builder() {
            super(Comms$DeviceInfo.DEFAULT_INSTANCE);
        }

        public DeviceType getType() {
            return this.instance.getType();
        }

        public int getTypeValue() {
            return this.instance.getTypeValue();
        }

        public boolean hasAddress() {
            return this.instance.hasAddress();
        }

        public Comms$NetAddress getAddress() {
            return this.instance.getAddress();
        }

        public boolean hasId() {
            return this.instance.hasId();
        }

        public Comms$UUID getId() {
            return this.instance.getId();
        }

        public boolean hasMachid() {
            return this.instance.hasMachid();
        }

        public Comms$MachineId getMachid() {
            return this.instance.getMachid();
        }

        public boolean hasVersion() {
            return this.instance.hasVersion();
        }

        public Version getVersion() {
            return this.instance.getVersion();
        }

        public Builder setType(DeviceType value) {
            copyOnWrite();
            this.instance.setType(value);
            return this;
        }

        public Builder setTypeValue(int value) {
            copyOnWrite();
            this.instance.setTypeValue(value);
            return this;
        }

        public Builder clearType() {
            copyOnWrite();
            this.instance.clearType();
            return this;
        }

        public Builder setAddress(Comms$NetAddress value) {
            copyOnWrite();
            this.instance.setAddress(value);
            return this;
        }

        public Builder setAddress(Comms$NetAddress.Builder builderForValue) {
            copyOnWrite();
            this.instance.setAddress(builderForValue.build());
            return this;
        }

        public Builder mergeAddress(Comms$NetAddress value) {
            copyOnWrite();
            this.instance.mergeAddress(value);
            return this;
        }

        public Builder clearAddress() {
            copyOnWrite();
            this.instance.clearAddress();
            return this;
        }

        public Builder setId(Comms$UUID value) {
            copyOnWrite();
            this.instance.setId(value);
            return this;
        }

        public Builder setId(Comms$UUID.Builder builderForValue) {
            copyOnWrite();
            this.instance.setId(builderForValue.build());
            return this;
        }

        public Builder mergeId(Comms$UUID value) {
            copyOnWrite();
            this.instance.mergeId(value);
            return this;
        }

        public Builder clearId() {
            copyOnWrite();
            this.instance.clearId();
            return this;
        }

        public Builder setMachid(Comms$MachineId value) {
            copyOnWrite();
            this.instance.setMachid(value);
            return this;
        }

        public Builder setMachid(Comms$MachineId.Builder builderForValue) {
            copyOnWrite();
            this.instance.setMachid(builderForValue.build());
            return this;
        }

        public Builder mergeMachid(Comms$MachineId value) {
            copyOnWrite();
            this.instance.mergeMachid(value);
            return this;
        }

        public Builder clearMachid() {
            copyOnWrite();
            this.instance.clearMachid();
            return this;
        }

        public Builder setVersion(Version value) {
            copyOnWrite();
            this.instance.setVersion(value);
            return this;
        }

        public Builder setVersion(Version.Builder builderForValue) {
            copyOnWrite();
            this.instance.setVersion(builderForValue.build());
            return this;
        }

        public Builder mergeVersion(Version value) {
            copyOnWrite();
            this.instance.mergeVersion(value);
            return this;
        }

        public Builder clearVersion() {
            copyOnWrite();
            this.instance.clearVersion();
            return this;
        }
    }

    public static final class Version extends
            GeneratedMessageLite<Version, Version.Builder> implements VersionOrBuilder {
        public static final int LOWEST_PROTOCOL_FIELD_NUMBER = 3;
        private static final Version DEFAULT_INSTANCE = new Version();
        private static volatile Parser<Version> PARSER = null;
        public static final int PROTOCOL_FIELD_NUMBER = 2;
        public static final int SOFTWARE_FIELD_NUMBER = 1;
        private Comms$ProtocolVersion lowestProtocol_;
        private Comms$ProtocolVersion protocol_;
        private Comms$SoftwareVersion software_;

        public static final class Builder extends
                GeneratedMessageLite.Builder<Version, Builder> implements VersionOrBuilder {
            private Builder() {
                super(Version.DEFAULT_INSTANCE);
            }

            public boolean hasSoftware() {
                return this.instance.hasSoftware();
            }

            public Comms$SoftwareVersion getSoftware() {
                return this.instance.getSoftware();
            }

            public Builder setSoftware(Comms$SoftwareVersion value) {
                copyOnWrite();
                this.instance.setSoftware(value);
                return this;
            }

            public Builder setSoftware(Comms$SoftwareVersion.Builder builderForValue) {
                copyOnWrite();
                this.instance.setSoftware(builderForValue.build());
                return this;
            }

            public Builder mergeSoftware(Comms$SoftwareVersion value) {
                copyOnWrite();
                this.instance.mergeSoftware(value);
                return this;
            }

            public Builder clearSoftware() {
                copyOnWrite();
                this.instance.clearSoftware();
                return this;
            }

            public boolean hasProtocol() {
                return this.instance.hasProtocol();
            }

            public Comms$ProtocolVersion getProtocol() {
                return this.instance.getProtocol();
            }

            public Builder setProtocol(Comms$ProtocolVersion value) {
                copyOnWrite();
                this.instance.setProtocol(value);
                return this;
            }

            public Builder setProtocol(Comms$ProtocolVersion.Builder builderForValue) {
                copyOnWrite();
                this.instance.setProtocol(builderForValue.build());
                return this;
            }

            public Builder mergeProtocol(Comms$ProtocolVersion value) {
                copyOnWrite();
                this.instance.mergeProtocol(value);
                return this;
            }

            public Builder clearProtocol() {
                copyOnWrite();
                this.instance.clearProtocol();
                return this;
            }

            public boolean hasLowestProtocol() {
                return this.instance.hasLowestProtocol();
            }

            public Comms$ProtocolVersion getLowestProtocol() {
                return this.instance.getLowestProtocol();
            }

            public Builder setLowestProtocol(Comms$ProtocolVersion value) {
                copyOnWrite();
                this.instance.setLowestProtocol(value);
                return this;
            }

            public Builder setLowestProtocol(Comms$ProtocolVersion.Builder builderForValue) {
                copyOnWrite();
                this.instance.setLowestProtocol(builderForValue.build());
                return this;
            }

            public Builder mergeLowestProtocol(Comms$ProtocolVersion value) {
                copyOnWrite();
                this.instance.mergeLowestProtocol(value);
                return this;
            }

            public Builder clearLowestProtocol() {
                copyOnWrite();
                this.instance.clearLowestProtocol();
                return this;
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Version.class, DEFAULT_INSTANCE);
        }

        private Version() {
        }

        public boolean hasSoftware() {
            return this.software_ != null;
        }

        public Comms$SoftwareVersion getSoftware() {
            if (this.software_ == null) {
                return Comms$SoftwareVersion.getDefaultInstance();
            }
            return this.software_;
        }

        private void setSoftware(Comms$SoftwareVersion value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.software_ = value;
        }

        private void mergeSoftware(Comms$SoftwareVersion value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (this.software_ == null || this.software_ == Comms$SoftwareVersion
                    .getDefaultInstance()) {
                this.software_ = value;
            } else {
                this.software_ = Comms$SoftwareVersion
                        .newBuilder(this.software_).mergeFrom(value).buildPartial();
            }
        }

        private void clearSoftware() {
            this.software_ = null;
        }

        public boolean hasProtocol() {
            return this.protocol_ != null;
        }

        public Comms$ProtocolVersion getProtocol() {
            if (this.protocol_ == null) {
                return Comms$ProtocolVersion.getDefaultInstance();
            }
            return this.protocol_;
        }

        private void setProtocol(Comms$ProtocolVersion value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.protocol_ = value;
        }

        private void mergeProtocol(Comms$ProtocolVersion value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (this.protocol_ == null || this.protocol_ == Comms$ProtocolVersion
                    .getDefaultInstance()) {
                this.protocol_ = value;
            } else {
                this.protocol_ = Comms$ProtocolVersion
                        .newBuilder(this.protocol_).mergeFrom(value).buildPartial();
            }
        }

        private void clearProtocol() {
            this.protocol_ = null;
        }

        public boolean hasLowestProtocol() {
            return this.lowestProtocol_ != null;
        }

        public Comms$ProtocolVersion getLowestProtocol() {
            if (this.lowestProtocol_ == null) {
                return Comms$ProtocolVersion.getDefaultInstance();
            }
            return this.lowestProtocol_;
        }

        private void setLowestProtocol(Comms$ProtocolVersion value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.lowestProtocol_ = value;
        }

        private void mergeLowestProtocol(Comms$ProtocolVersion value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (this.lowestProtocol_ == null || this.lowestProtocol_ == Comms$ProtocolVersion.getDefaultInstance()) {
                this.lowestProtocol_ = value;
            } else {
                this.lowestProtocol_ = Comms$ProtocolVersion
                        .newBuilder(this.lowestProtocol_).mergeFrom(value).buildPartial();
            }
        }

        private void clearLowestProtocol() {
            this.lowestProtocol_ = null;
        }

        public static Version parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Version parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Version parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Version parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Version parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Version parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Version parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Version parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Version parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Version parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Version parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Version parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Version prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Version();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = {"software_", "protocol_", "lowestProtocol_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                            "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\t\u0002\t\u0003\t", objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Version.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Version>(DEFAULT_INSTANCE);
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

        public static Version getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Version> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface VersionOrBuilder {
        MessageLite getDefaultInstanceForType();

        Comms$ProtocolVersion getLowestProtocol();

        Comms$ProtocolVersion getProtocol();

        Comms$SoftwareVersion getSoftware();

        boolean hasLowestProtocol();

        boolean isInitialized();

        boolean hasProtocol();

        boolean hasSoftware();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(Comms$DeviceInfo.class, DEFAULT_INSTANCE);
    }

    private Comms$DeviceInfo() {
    }

    public int getTypeValue() {
        return this.type_;
    }

    public DeviceType getType() {
        DeviceType result = DeviceType.forNumber(this.type_);
        return result == null ? DeviceType.UNRECOGNIZED : result;
    }

    private void setTypeValue(int value) {
        this.type_ = value;
    }

    private void setType(DeviceType value) {
        this.type_ = value.getNumber();
    }

    private void clearType() {
        this.type_ = 0;
    }

    public boolean hasAddress() {
        return this.address_ != null;
    }

    public Comms$NetAddress getAddress() {
        if (this.address_ == null) {
            return Comms$NetAddress.getDefaultInstance();
        }
        return this.address_;
    }

    private void setAddress(Comms$NetAddress value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.address_ = value;
    }

    private void mergeAddress(Comms$NetAddress value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (this.address_ == null || this.address_ == Comms$NetAddress.getDefaultInstance()) {
            this.address_ = value;
        } else {
            this.address_ = Comms$NetAddress.newBuilder(this.address_).mergeFrom(value).buildPartial();
        }
    }

    private void clearAddress() {
        this.address_ = null;
    }

    public boolean hasId() {
        return this.id_ != null;
    }

    public Comms$UUID getId() {
        if (this.id_ == null) {
            return Comms$UUID.getDefaultInstance();
        }
        return this.id_;
    }

    private void setId(Comms$UUID value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.id_ = value;
    }

    private void mergeId(Comms$UUID value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (this.id_ == null || this.id_ == Comms$UUID.getDefaultInstance()) {
            this.id_ = value;
        } else {
            this.id_ = Comms$UUID.newBuilder(this.id_).mergeFrom(value).buildPartial();
        }
    }

    private void clearId() {
        this.id_ = null;
    }

    public boolean hasMachid() {
        return this.machid_ != null;
    }

    public Comms$MachineId getMachid() {
        if (this.machid_ == null) {
            return Comms$MachineId.getDefaultInstance();
        }
        return this.machid_;
    }

    private void setMachid(Comms$MachineId value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.machid_ = value;
    }

    private void mergeMachid(Comms$MachineId value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (this.machid_ == null || this.machid_ == Comms$MachineId.getDefaultInstance()) {
            this.machid_ = value;
        } else {
            this.machid_ = Comms$MachineId.newBuilder(this.machid_).mergeFrom(value).buildPartial();
        }
    }

    private void clearMachid() {
        this.machid_ = null;
    }

    public boolean hasVersion() {
        return this.version_ != null;
    }

    public Version getVersion() {
        if (this.version_ == null) {
            return Version.getDefaultInstance();
        }
        return this.version_;
    }

    private void setVersion(Version value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.version_ = value;
    }

    private void mergeVersion(Version value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (this.version_ == null || this.version_ == Version.getDefaultInstance()) {
            this.version_ = value;
        } else {
            this.version_ = Version.newBuilder(this.version_).mergeFrom(value).buildPartial();
        }
    }

    private void clearVersion() {
        this.version_ = null;
    }

    public static Comms$DeviceInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Comms$DeviceInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Comms$DeviceInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Comms$DeviceInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Comms$DeviceInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Comms$DeviceInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Comms$DeviceInfo parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Comms$DeviceInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Comms$DeviceInfo parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Comms$DeviceInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Comms$DeviceInfo parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Comms$DeviceInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Comms$DeviceInfo prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Comms$DeviceInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"type_", "address_", "id_", "machid_", "version_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0005\0\0\u0001\u0005\u0005\0\0\0\u0001\f\u0002\t\u0003\t\u0004\t\u0005\t", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (Comms$DeviceInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Comms$DeviceInfo>(DEFAULT_INSTANCE);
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

    public static Comms$DeviceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Comms$DeviceInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
