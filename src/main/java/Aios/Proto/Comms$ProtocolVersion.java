package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class Comms$ProtocolVersion extends
        GeneratedMessageLite<Comms$ProtocolVersion, Comms$ProtocolVersion.Builder> implements
        Comms$ProtocolVersionOrBuilder {
    private Comms$ProtocolVersion() {
    }

    public enum CurrentVersion implements Internal.EnumLite {
        UNKNOWN(0),
        MAJOR_VERSION(3),
        UNRECOGNIZED(-1),
        ;

        public static final int UNKNOWN_VALUE = 0;
        public static final int MAJOR_VERSION_VALUE = 3;
        public static final int MINOR_VERSION_VALUE = 0;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static CurrentVersion valueOf(int value) {
            return forNumber(value);
        }

        public static CurrentVersion forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 3:
                    return MAJOR_VERSION;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<CurrentVersion>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                CurrentVersion> internalValueMap =
                new Internal.EnumLiteMap<CurrentVersion>() {
                    @Override
                    public CurrentVersion findValueByNumber(int number) {
                        return CurrentVersion.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier internalGetVerifier() {
            return CurrentVersionVerifier.INSTANCE;
        }

        private static final class CurrentVersionVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new CurrentVersionVerifier();

            @Override
            public boolean isInRange(int number) {
                return CurrentVersion.forNumber(number) != null;
            }
        }

        private final int value;

        private CurrentVersion(int value) {
            this.value = value;
        }

        public static final CurrentVersion MINOR_VERSION = UNKNOWN;
    }


    public static final int MAJOR_FIELD_NUMBER = 1;
    private int major_;

    @Override
    public int getMajor() {
        return major_;
    }

    private void setMajor(int value) {

        major_ = value;
    }

    private void clearMajor() {

        major_ = 0;
    }

    public static final int MINOR_FIELD_NUMBER = 2;
    private int minor_;

    @Override
    public int getMinor() {
        return minor_;
    }

    private void setMinor(int value) {

        minor_ = value;
    }

    private void clearMinor() {

        minor_ = 0;
    }

    public static Comms$ProtocolVersion parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Comms$ProtocolVersion parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Comms$ProtocolVersion parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Comms$ProtocolVersion parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Comms$ProtocolVersion parseFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Comms$ProtocolVersion parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Comms$ProtocolVersion parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Comms$ProtocolVersion parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Comms$ProtocolVersion parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Comms$ProtocolVersion parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Comms$ProtocolVersion parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Comms$ProtocolVersion parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }


    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Comms$ProtocolVersion prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Comms$ProtocolVersion, Builder> implements
            Comms$ProtocolVersionOrBuilder {
        // Construct using Aios.Proto.Comms$ProtocolVersion.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public int getMajor() {
            return instance.getMajor();
        }

        public Builder setMajor(int value) {
            copyOnWrite();
            instance.setMajor(value);
            return this;
        }

        public Builder clearMajor() {
            copyOnWrite();
            instance.clearMajor();
            return this;
        }

        @Override
        public int getMinor() {
            return instance.getMinor();
        }

        public Builder setMinor(int value) {
            copyOnWrite();
            instance.setMinor(value);
            return this;
        }

        public Builder clearMinor() {
            copyOnWrite();
            instance.clearMinor();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Comms$ProtocolVersion();
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "major_",
                        "minor_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0002" +
                                "\u000b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case NEW_BUILDER: {
                return new Builder();
            }

            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Comms$ProtocolVersion> parser = PARSER;
                if (parser == null) {
                    synchronized (Comms$ProtocolVersion.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Comms$ProtocolVersion>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final Comms$ProtocolVersion DEFAULT_INSTANCE;

    static {
        // New instances are implicitly initialized to their default values, so
        // we don't need to do anything.
        Comms$ProtocolVersion defaultInstance = new Comms$ProtocolVersion();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Comms$ProtocolVersion.class, defaultInstance);
    }

    public static Comms$ProtocolVersion getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Comms$ProtocolVersion> PARSER;

    public static Parser<Comms$ProtocolVersion> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
