package Aios.Proto.Playback;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Playback$Volume extends GeneratedMessageLite<Playback$Volume, Playback$Volume.Builder> implements Playback$VolumeOrBuilder { 
    private static final Playback$Volume DEFAULT_INSTANCE = new Playback$Volume();
    public static final int ABSOLUTE_FIELD_NUMBER = 1;
    public static final int CHANNEL_FIELD_NUMBER = 3;
    public static final int DELTA_FIELD_NUMBER = 2;
    private int channel_;
    private java.lang.Object data_;
    private int dataCase_ = 0;
    private static volatile Parser<Playback$Volume> PARSER;

    static {
        GeneratedMessageLite.registerDefaultInstance(Playback$Volume.class, DEFAULT_INSTANCE);
    }

    public enum DataCase {
        ABSOLUTE(1),
        DELTA(2),
        DATA_NOT_SET(0);
        private final int value;

        DataCase(int n) {
            value = n;
        }

        public static DataCase forNumber(int n) {
            switch (n) {
                case 0:
                    return DATA_NOT_SET;
                case 1:
                    return ABSOLUTE;
                case 2:
                    return DELTA;
                default:
                    return null;
            }
        }
    }

    private Playback$Volume() {
    }

    private void clearAbsolute() {
        if (this.dataCase_ == 1) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    private void clearChannel() {
        this.channel_ = 0;
    }

    private void clearData() {
        this.dataCase_ = 0;
        this.data_ = null;
    }

    private void clearDelta() {
        if (this.dataCase_ == 2) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    public static Playback$Volume getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Playback$Volume parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Playback$Volume parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Playback$Volume> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAbsolute(int n) {
        this.dataCase_ = 1;
        this.data_ = Integer.valueOf(n);
    }

    private void setChannel(Playback$ChannelType playback$ChannelType) {
        this.channel_ = playback$ChannelType.getNumber();
    }

    private void setChannelValue(int n) {
        this.channel_ = n;
    }

    private void setDelta(int n) {
        this.dataCase_ = 2;
        this.data_ = Integer.valueOf(n);
    }

    @Override
    protected final java.lang.Object dynamicMethod(MethodToInvoke methodToInvoke, java.lang.Object object, java.lang.Object object2) {
        switch (methodToInvoke) {
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Playback$Volume.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Playback$Volume>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case NEW_MUTABLE_INSTANCE:
                return new Playback$Volume();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0001\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001>\u0000\u0002B\u0000\u0003\f", new java.lang.Object[]{"data_", "dataCase_", "channel_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return null;
    }

    @Override
    public int getAbsolute() {
        if (this.dataCase_ == 1) {
            return (Integer)this.data_;
        }
        return 0;
    }

    @Override
    public Playback$ChannelType getChannel() {
        Playback$ChannelType playback$ChannelType = Playback$ChannelType.forNumber(this.channel_);
        return playback$ChannelType == null ? Playback$ChannelType.UNRECOGNIZED : playback$ChannelType;
    }

    @Override
    public int getChannelValue() {
        return this.channel_;
    }

    @Override
    public DataCase getDataCase() {
        return DataCase.forNumber(this.dataCase_);
    }

    @Override
    public int getDelta() {
        if (this.dataCase_ == 2) {
            return (Integer)this.data_;
        }
        return 0;
    }

    public static Builder newBuilder(Playback$Volume volume) {
        return DEFAULT_INSTANCE.createBuilder(volume);
    }

    public static Playback$Volume parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Playback$Volume parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Playback$Volume parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Playback$Volume parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static Playback$Volume parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Playback$Volume parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static Playback$Volume parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Playback$Volume parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Playback$Volume parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Playback$Volume parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Playback$Volume, Builder> implements Playback$VolumeOrBuilder {
        public Builder clearAbsolute() {
            this.copyOnWrite();
            this.instance.clearAbsolute();
            return this;
        }

        public Builder clearChannel() {
            this.copyOnWrite();
            this.instance.clearChannel();
            return this;
        }

        public Builder clearData() {
            this.copyOnWrite();
            this.instance.clearData();
            return this;
        }

        public Builder clearDelta() {
            this.copyOnWrite();
            this.instance.clearDelta();
            return this;
        }

        @Override
        public int getAbsolute() {
            return this.instance.getAbsolute();
        }

        @Override
        public Playback$ChannelType getChannel() {
            return this.instance.getChannel();
        }

        @Override
        public int getChannelValue() {
            return this.instance.getChannelValue();
        }

        @Override
        public DataCase getDataCase() {
            return this.instance.getDataCase();
        }

        @Override
        public int getDelta() {
            return this.instance.getDelta();
        }

        public Builder setAbsolute(int n) {
            this.copyOnWrite();
            this.instance.setAbsolute(n);
            return this;
        }

        public Builder setChannel(Playback$ChannelType playback$ChannelType) {
            this.copyOnWrite();
            this.instance.setChannel(playback$ChannelType);
            return this;
        }

        public Builder setChannelValue(int n) {
            this.copyOnWrite();
            this.instance.setChannelValue(n);
            return this;
        }

        public Builder setDelta(int n) {
            this.copyOnWrite();
            this.instance.setDelta(n);
            return this;
        }

        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
