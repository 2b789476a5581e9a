package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public  final class Comms$SoftwareVersion extends
        GeneratedMessageLite<
                Comms$SoftwareVersion, Comms$SoftwareVersion.Builder> implements
        Comms$SoftwareVersionOrBuilder {
    private Comms$SoftwareVersion() {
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

    public static final int PATCH_FIELD_NUMBER = 3;
    private int patch_;
    @Override
    public int getPatch() {
        return patch_;
    }
    private void setPatch(int value) {

        patch_ = value;
    }
    private void clearPatch() {

        patch_ = 0;
    }

    public static Comms$SoftwareVersion parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Comms$SoftwareVersion parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Comms$SoftwareVersion parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Comms$SoftwareVersion parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Comms$SoftwareVersion parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Comms$SoftwareVersion parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Comms$SoftwareVersion parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Comms$SoftwareVersion parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Comms$SoftwareVersion parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Comms$SoftwareVersion parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Comms$SoftwareVersion parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Comms$SoftwareVersion parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Comms$SoftwareVersion prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Comms$SoftwareVersion, Builder> implements
            Comms$SoftwareVersionOrBuilder {
        // Construct using Comms$SoftwareVersion.newBuilder()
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


        @Override
        public int getPatch() {
            return instance.getPatch();
        }
        public Builder setPatch(int value) {
            copyOnWrite();
            instance.setPatch(value);
            return this;
        }
        public Builder clearPatch() {
            copyOnWrite();
            instance.clearPatch();
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Comms$SoftwareVersion();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "major_",
                        "minor_",
                        "patch_",
                };
                // Schema for the lite runtime: three uint32 fields numbered 1 to 3.
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002"
                                + "\u000b\u0003\u000b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Comms$SoftwareVersion> parser = PARSER;
                if (parser == null) {
                    synchronized (Comms$SoftwareVersion.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Comms$SoftwareVersion>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final Comms$SoftwareVersion DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Comms$SoftwareVersion();
        registerDefaultInstance(Comms$SoftwareVersion.class, DEFAULT_INSTANCE);
    }

    public static Comms$SoftwareVersion getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Comms$SoftwareVersion> PARSER;

    public static Parser<Comms$SoftwareVersion> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
