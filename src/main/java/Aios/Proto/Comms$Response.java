package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public  final class Comms$Response extends
        GeneratedMessageLite<
                Comms$Response, Comms$Response.Builder> implements
        Comms$ResponseOrBuilder {
    private Comms$Response() {
        text_ = "";
    }

    public enum Result
            implements Internal.EnumLite {
        OKAY(0),
        FAILED(1),
        TIMEOUT(2),
        PROTOCOL_ERROR(3),
        CONNECTION_CLOSED(4),
        NOT_IMPLEMENTED(5),
        MESSAGE_DROPPED(6),
        NO_ENDPOINT(7),
        INVALID_DATA(8),
        INTERRUPTED(9),
        UNKNOWN_DEVICE(10),
        NO_TRANSPORT(11),
        CUSTOM(1000),
        UNRECOGNIZED(-1),
        ;

        public static final int OKAY_VALUE = 0;
        public static final int FAILED_VALUE = 1;
        public static final int TIMEOUT_VALUE = 2;
        public static final int PROTOCOL_ERROR_VALUE = 3;
        public static final int CONNECTION_CLOSED_VALUE = 4;
        public static final int NOT_IMPLEMENTED_VALUE = 5;
        public static final int MESSAGE_DROPPED_VALUE = 6;
        public static final int NO_ENDPOINT_VALUE = 7;
        public static final int INVALID_DATA_VALUE = 8;
        public static final int INTERRUPTED_VALUE = 9;
        public static final int UNKNOWN_DEVICE_VALUE = 10;
        public static final int NO_TRANSPORT_VALUE = 11;
        public static final int CUSTOM_VALUE = 1000;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Result valueOf(int value) {
            return forNumber(value);
        }

        public static Result forNumber(int value) {
            switch (value) {
                case 0:
                    return OKAY;
                case 1:
                    return FAILED;
                case 2:
                    return TIMEOUT;
                case 3:
                    return PROTOCOL_ERROR;
                case 4:
                    return CONNECTION_CLOSED;
                case 5:
                    return NOT_IMPLEMENTED;
                case 6:
                    return MESSAGE_DROPPED;
                case 7:
                    return NO_ENDPOINT;
                case 8:
                    return INVALID_DATA;
                case 9:
                    return INTERRUPTED;
                case 10:
                    return UNKNOWN_DEVICE;
                case 11:
                    return NO_TRANSPORT;
                case 1000:
                    return CUSTOM;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Result>
                internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                Result> internalValueMap =
                new Internal.EnumLiteMap<Result>() {
                    @Override
                    public Result findValueByNumber(int number) {
                        return Result.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier internalGetVerifier() {
            return ResultValidator.INSTANCE;
        }

        private static final class ResultValidator implements Internal.EnumVerifier {
            static final Internal.EnumVerifier
                    INSTANCE = new ResultValidator();
            @Override
            public boolean isInRange(int number) {
                return Result.forNumber(number) != null;
            }
        }

        private final int value;

        Result(int value) {
            this.value = value;
        }
    }

    public static final int RESULT_FIELD_NUMBER = 1;
    private int result_;
    @Override
    public int getResultValue() {
        return result_;
    }
    @Override
    public Result getResult() {
        Result result = Result.forNumber(result_);
        return result == null ? Result.UNRECOGNIZED : result;
    }
    private void setResultValue(int value) {
        result_ = value;
    }
    private void setResult(Result value) {
        result_ = value.getNumber();
    }
    private void clearResult() {
        result_ = 0;
    }

    public static final int TEXT_FIELD_NUMBER = 2;
    private String text_;
    @Override
    public String getText() {
        return text_;
    }
    @Override
    public ByteString
    getTextBytes() {
        return ByteString.copyFromUtf8(text_);
    }
    private void setText(
            String value) {
        value.getClass();

        text_ = value;
    }
    private void clearText() {

        text_ = getDefaultInstance().getText();
    }
    private void setTextBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        text_ = value.toStringUtf8();
    }

    public static Comms$Response parseFrom(ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Comms$Response parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Comms$Response parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Comms$Response parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Comms$Response parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Comms$Response parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Comms$Response parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Comms$Response parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Comms$Response parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Comms$Response parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Comms$Response parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Comms$Response parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Comms$Response prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Comms$Response, Builder> implements
            Comms$ResponseOrBuilder {
        // Construct using Comms$Response.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public Result getResult() {
            return instance.getResult();
        }
        @Override
        public int getResultValue() {
            return instance.getResultValue();
        }
        public Builder setResultValue(int value) {
            copyOnWrite();
            instance.setResultValue(value);
            return this;
        }
        public Builder setResult(Result value) {
            copyOnWrite();
            instance.setResult(value);
            return this;
        }
        public Builder clearResult() {
            copyOnWrite();
            instance.clearResult();
            return this;
        }

        @Override
        public String getText() {
            return instance.getText();
        }
        @Override
        public ByteString
        getTextBytes() {
            return instance.getTextBytes();
        }
        public Builder setText(
                String value) {
            copyOnWrite();
            instance.setText(value);
            return this;
        }
        public Builder clearText() {
            copyOnWrite();
            instance.clearText();
            return this;
        }
        public Builder setTextBytes(
                ByteString value) {
            copyOnWrite();
            instance.setTextBytes(value);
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
                return new Comms$Response();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "result_",
                        "text_",
                };
                // Schema for the lite runtime: an enum field and a UTF-8 checked string field.
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\f\u0002\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Comms$Response> parser = PARSER;
                if (parser == null) {
                    synchronized (Comms$Response.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Comms$Response>(DEFAULT_INSTANCE);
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

    private static final Comms$Response DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Comms$Response();
        registerDefaultInstance(Comms$Response.class, DEFAULT_INSTANCE);
    }

    public static Comms$Response getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Comms$Response> PARSER;

    public static Parser<Comms$Response> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
