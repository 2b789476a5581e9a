package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class Comms$NetAddress extends
        GeneratedMessageLite<Comms$NetAddress, Comms$NetAddress.Builder> implements
        Comms$NetAddressOrBuilder {
    private Comms$NetAddress() {
    }

    public enum IpAddrCase {
        IPV4(2),
        IPV6(3),
        IPADDR_NOT_SET(0);
        private final int value;

        private IpAddrCase(int value) {
            this.value = value;
        }

        public static IpAddrCase forNumber(int value) {
            switch (value) {
                case 2:
                    return IPV4;
                case 3:
                    return IPV6;
                case 0:
                    return IPADDR_NOT_SET;
                default:
                    return null;
            }
        }
    }

    @Override
    public IpAddrCase getIpAddrCase() {
        return IpAddrCase.forNumber(ipAddrCase_);
    }

    private void clearIpAddr() {
        ipAddrCase_ = 0;
        ipAddr_ = null;
    }

    public static final int IPV4_FIELD_NUMBER = 2;

    @Override
    public int getIpv4() {
        if (ipAddrCase_ == 2) {
            return (Integer) ipAddr_;
        }
        return 0;
    }

    private void setIpv4(int value) {
        ipAddrCase_ = 2;
        ipAddr_ = value;
    }

    private void clearIpv4() {
        if (ipAddrCase_ == 2) {
            ipAddrCase_ = 0;
            ipAddr_ = null;
        }
    }

    public static final int IPV6_FIELD_NUMBER = 3;

    @Override
    public ByteString getIpv6() {
        if (ipAddrCase_ == 3) {
            return (ByteString) ipAddr_;
        }
        return ByteString.EMPTY;
    }

    private void setIpv6(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ipAddrCase_ = 3;
        ipAddr_ = value;
    }

    private void clearIpv6() {
        if (ipAddrCase_ == 3) {
            ipAddrCase_ = 0;
            ipAddr_ = null;
        }
    }

    public static final int PORT_FIELD_NUMBER = 1;
    private int port_;

    @Override
    public int getPort() {
        return port_;
    }

    private void setPort(int value) {
        port_ = value;
    }

    private void clearPort() {
        port_ = 0;
    }

    private Object ipAddr_;
    private int ipAddrCase_ = 0;

    public static Comms$NetAddress parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Comms$NetAddress parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Comms$NetAddress parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Comms$NetAddress parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Comms$NetAddress parseFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Comms$NetAddress parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Comms$NetAddress parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Comms$NetAddress parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Comms$NetAddress parseFrom(CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Comms$NetAddress parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Comms$NetAddress parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Comms$NetAddress parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Comms$NetAddress prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Comms$NetAddress, Builder> implements
            Comms$NetAddressOrBuilder {
        // Construct using Aios.Proto.Comms$NetAddress.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public IpAddrCase getIpAddrCase() {
            return instance.getIpAddrCase();
        }

        public Builder clearIpAddr() {
            copyOnWrite();
            instance.clearIpAddr();
            return this;
        }


        @Override
        public int getIpv4() {
            return instance.getIpv4();
        }

        public Builder setIpv4(int value) {
            copyOnWrite();
            instance.setIpv4(value);
            return this;
        }

        public Builder clearIpv4() {
            copyOnWrite();
            instance.clearIpv4();
            return this;
        }

        @Override
        public ByteString getIpv6() {
            return instance.getIpv6();
        }

        public Builder setIpv6(ByteString value) {
            copyOnWrite();
            instance.setIpv6(value);
            return this;
        }

        public Builder clearIpv6() {
            copyOnWrite();
            instance.clearIpv6();
            return this;
        }

        @Override
        public int getPort() {
            return instance.getPort();
        }

        public Builder setPort(int value) {
            copyOnWrite();
            instance.setPort(value);
            return this;
        }

        public Builder clearPort() {
            copyOnWrite();
            instance.clearPort();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Comms$NetAddress();
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "ipAddr_",
                        "ipAddrCase_",
                        "port_",
                };
                String info =
                        "\u0000\u0003\u0001\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002" +
                                ">\u0000\u0003=\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case NEW_BUILDER: {
                return new Builder();
            }

            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Comms$NetAddress> parser = PARSER;
                if (parser == null) {
                    synchronized (Comms$NetAddress.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Comms$NetAddress>(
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

    private static final Comms$NetAddress DEFAULT_INSTANCE;

    static {
        // New instances are implicitly initialized to their default values, so
        // we don't need to do anything.
        Comms$NetAddress defaultInstance = new Comms$NetAddress();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Comms$NetAddress.class, defaultInstance);
    }

    public static Comms$NetAddress getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Comms$NetAddress> PARSER;

    public static Parser<Comms$NetAddress> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
