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

public final class Playback$VolumeMuteStatus extends GeneratedMessageLite<Playback$VolumeMuteStatus, Playback$VolumeMuteStatus.Builder> implements Playback$VolumeMuteStatusOrBuilder { 
    private static final Playback$VolumeMuteStatus DEFAULT_INSTANCE = new Playback$VolumeMuteStatus();
    public static final int CHANNEL_FIELD_NUMBER = 3;
    public static final int MUTE_FIELD_NUMBER = 2;
    private static volatile Parser<Playback$VolumeMuteStatus> PARSER;
    public static final int VOLUME_ABSOLUTE_FIELD_NUMBER = 1;
    private int channel_;
    private boolean mute_;
    private int volumeAbsolute_;

    static {
        GeneratedMessageLite.registerDefaultInstance(Playback$VolumeMuteStatus.class, DEFAULT_INSTANCE);
    }

    private Playback$VolumeMuteStatus() {
    }

    private void clearChannel() {
        this.channel_ = 0;
    }

    private void clearMute() {
        this.mute_ = false;
    }

    private void clearVolumeAbsolute() {
        this.volumeAbsolute_ = 0;
    }

    public static Playback$VolumeMuteStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Playback$VolumeMuteStatus parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Playback$VolumeMuteStatus parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Playback$VolumeMuteStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setChannel(Playback$ChannelType playback$ChannelType) {
        this.channel_ = playback$ChannelType.getNumber();
    }

    private void setChannelValue(int n) {
        this.channel_ = n;
    }

    private void setMute(boolean bl) {
        this.mute_ = bl;
    }

    private void setVolumeAbsolute(int n) {
        this.volumeAbsolute_ = n;
    }

    @Override
    protected final java.lang.Object dynamicMethod(MethodToInvoke methodToInvoke, java.lang.Object object, java.lang.Object object2) {
        switch (methodToInvoke) {
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Playback$VolumeMuteStatus.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Playback$VolumeMuteStatus>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case NEW_MUTABLE_INSTANCE:
                return new Playback$VolumeMuteStatus();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u000b\u0002\u0007\u0003\f", new java.lang.Object[]{"volumeAbsolute_", "mute_", "channel_"});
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
    public Playback$ChannelType getChannel() {
        Playback$ChannelType playback$ChannelType = Playback$ChannelType.forNumber(this.channel_);
        return playback$ChannelType == null ? Playback$ChannelType.UNRECOGNIZED : playback$ChannelType;
    }

    @Override
    public int getChannelValue() {
        return this.channel_;
    }

    @Override
    public boolean getMute() {
        return this.mute_;
    }

    @Override
    public int getVolumeAbsolute() {
        return this.volumeAbsolute_;
    }

    public static Builder newBuilder(Playback$VolumeMuteStatus status) {
        return DEFAULT_INSTANCE.createBuilder(status);
    }

    public static Playback$VolumeMuteStatus parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Playback$VolumeMuteStatus parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Playback$VolumeMuteStatus parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Playback$VolumeMuteStatus parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static Playback$VolumeMuteStatus parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Playback$VolumeMuteStatus parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static Playback$VolumeMuteStatus parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Playback$VolumeMuteStatus parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static Playback$VolumeMuteStatus parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Playback$VolumeMuteStatus parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static final class Builder
    extends GeneratedMessageLite.Builder<Playback$VolumeMuteStatus, Builder>
    implements Playback$VolumeMuteStatusOrBuilder {
        public Builder clearChannel() {
            this.copyOnWrite();
            this.instance.clearChannel();
            return this;
        }

        public Builder clearMute() {
            this.copyOnWrite();
            this.instance.clearMute();
            return this;
        }

        public Builder clearVolumeAbsolute() {
            this.copyOnWrite();
            this.instance.clearVolumeAbsolute();
            return this;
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
        public boolean getMute() {
            return this.instance.getMute();
        }

        @Override
        public int getVolumeAbsolute() {
            return this.instance.getVolumeAbsolute();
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

        public Builder setMute(boolean bl) {
            this.copyOnWrite();
            this.instance.setMute(bl);
            return this;
        }

        public Builder setVolumeAbsolute(int n) {
            this.copyOnWrite();
            this.instance.setVolumeAbsolute(n);
            return this;
        }

        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
