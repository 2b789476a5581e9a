package Aios.Proto.Device;

import Aios.Proto.Comms$FriendlyName;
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

public final class Device$FriendlyNameResponse extends
        GeneratedMessageLite<Device$FriendlyNameResponse, Device$FriendlyNameResponse.Builder> implements
        Device$FriendlyNameResponseOrBuilder {
    private Device$FriendlyNameResponse() {
    }

    public static final int RES_FIELD_NUMBER = 1;
    private Comms$Response res_;

    @Override
    public boolean hasRes() {
        return res_ != null;
    }

    @Override
    public Comms$Response getRes() {
        return res_ == null ? Comms$Response.getDefaultInstance() : res_;
    }

    private void setRes(Comms$Response value) {
        value.getClass();
        res_ = value;
    }

    private void mergeRes(Comms$Response value) {
        value.getClass();
        if (res_ != null &&
                res_ != Comms$Response.getDefaultInstance()) {
            res_ =
                    Comms$Response.newBuilder(res_).mergeFrom(value).buildPartial();
        } else {
            res_ = value;
        }

    }

    private void clearRes() {
        res_ = null;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private Comms$FriendlyName name_;

    @Override
    public boolean hasName() {
        return name_ != null;
    }

    @Override
    public Comms$FriendlyName getName() {
        return name_ == null ? Comms$FriendlyName.getDefaultInstance() : name_;
    }

    private void setName(Comms$FriendlyName value) {
        value.getClass();
        name_ = value;
    }

    private void mergeName(Comms$FriendlyName value) {
        value.getClass();
        if (name_ != null &&
                name_ != Comms$FriendlyName.getDefaultInstance()) {
            name_ =
                    Comms$FriendlyName.newBuilder(name_).mergeFrom(value).buildPartial();
        } else {
            name_ = value;
        }

    }

    private void clearName() {
        name_ = null;
    }

    public static Device$FriendlyNameResponse parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Device$FriendlyNameResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Device$FriendlyNameResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Device$FriendlyNameResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Device$FriendlyNameResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Device$FriendlyNameResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Device$FriendlyNameResponse parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Device$FriendlyNameResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Device$FriendlyNameResponse parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Device$FriendlyNameResponse parseDelimitedFrom(InputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Device$FriendlyNameResponse parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Device$FriendlyNameResponse parseFrom(CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Device$FriendlyNameResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Device$FriendlyNameResponse, Builder> implements
            Device$FriendlyNameResponseOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public boolean hasRes() {
            return instance.hasRes();
        }

        @Override
        public Comms$Response getRes() {
            return instance.getRes();
        }

        public Builder setRes(Comms$Response value) {
            copyOnWrite();
            instance.setRes(value);
            return this;
        }

        public Builder setRes(
                Comms$Response.Builder builderForValue) {
            copyOnWrite();
            instance.setRes(builderForValue.build());
            return this;
        }

        public Builder mergeRes(Comms$Response value) {
            copyOnWrite();
            instance.mergeRes(value);
            return this;
        }

        public Builder clearRes() {
            copyOnWrite();
            instance.clearRes();
            return this;
        }

        @Override
        public boolean hasName() {
            return instance.hasName();
        }

        @Override
        public Comms$FriendlyName getName() {
            return instance.getName();
        }

        public Builder setName(Comms$FriendlyName value) {
            copyOnWrite();
            instance.setName(value);
            return this;
        }

        public Builder setName(
                Comms$FriendlyName.Builder builderForValue) {
            copyOnWrite();
            instance.setName(builderForValue.build());
            return this;
        }

        public Builder mergeName(Comms$FriendlyName value) {
            copyOnWrite();
            instance.mergeName(value);
            return this;
        }

        public Builder clearName() {
            copyOnWrite();
            instance.clearName();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Device$FriendlyNameResponse();
            }
            case NEW_BUILDER: {
                return new Device$FriendlyNameResponse.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects =
                        new Object[]{
                                "res_",
                                "name_",
                        };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Device$FriendlyNameResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Device$FriendlyNameResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Device$FriendlyNameResponse>(
                                            DEFAULT_INSTANCE);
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


    private static final Device$FriendlyNameResponse DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Device$FriendlyNameResponse();
        GeneratedMessageLite.registerDefaultInstance(
                Device$FriendlyNameResponse.class, DEFAULT_INSTANCE);
    }

    public static Device$FriendlyNameResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Device$FriendlyNameResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private static volatile com.google.protobuf.Parser<Device$FriendlyNameResponse> PARSER;
}
