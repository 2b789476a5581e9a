package Aios.Proto.PlayQueue;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PlayQueue$URI extends GeneratedMessageLite<PlayQueue$URI, PlayQueue$URI.Builder> implements PlayQueue$URIOrBuilder {
    public static final int AUDIO_FORMAT_FIELD_NUMBER = 11;
    public static final int BITRATE_FIELD_NUMBER = 8;
    public static final int CHANNELS_FIELD_NUMBER = 7;
    private static final PlayQueue$URI DEFAULT_INSTANCE;
    public static final int DURATION_SEC_FIELD_NUMBER = 10;
    public static final int IS_BYTE_SEEKABLE_FIELD_NUMBER = 2;
    public static final int IS_CONN_STALLABLE_FIELD_NUMBER = 1;
    public static final int IS_TIME_SEEKABLE_FIELD_NUMBER = 3;
    public static final int IS_TRANSCODED_FIELD_NUMBER = 4;
    public static final int MIME_TYPE_FIELD_NUMBER = 5;
    private static volatile Parser<PlayQueue$URI> PARSER = null;
    public static final int SAMPLE_RATE_FIELD_NUMBER = 6;
    public static final int SAMPLE_SIZE_FIELD_NUMBER = 13;
    public static final int SOUND_FORMAT_FIELD_NUMBER = 12;
    public static final int URL_FIELD_NUMBER = 9;
    private int bitrate_;
    private int channels_;
    private int durationSec_;
    private boolean isByteSeekable_;
    private boolean isConnStallable_;
    private boolean isTimeSeekable_;
    private boolean isTranscoded_;
    private int sampleRate_;
    private int sampleSize_;
    private String mimeType_ = "";
    private String url_ = "";
    private String audioFormat_ = "";
    private String soundFormat_ = "";

    private PlayQueue$URI() {
    }

    private void clearAudioFormat() {
        this.audioFormat_ = getDefaultInstance().getAudioFormat();
    }

    private void clearBitrate() {
        this.bitrate_ = 0;
    }

    private void clearChannels() {
        this.channels_ = 0;
    }

    private void clearDurationSec() {
        this.durationSec_ = 0;
    }

    private void clearIsByteSeekable() {
        this.isByteSeekable_ = false;
    }

    private void clearIsConnStallable() {
        this.isConnStallable_ = false;
    }

    private void clearIsTimeSeekable() {
        this.isTimeSeekable_ = false;
    }

    private void clearIsTranscoded() {
        this.isTranscoded_ = false;
    }

    private void clearMimeType() {
        this.mimeType_ = getDefaultInstance().getMimeType();
    }

    private void clearSampleRate() {
        this.sampleRate_ = 0;
    }

    private void clearSampleSize() {
        this.sampleSize_ = 0;
    }

    private void clearSoundFormat() {
        this.soundFormat_ = getDefaultInstance().getSoundFormat();
    }

    private void clearUrl() {
        this.url_ = getDefaultInstance().getUrl();
    }

    public static PlayQueue$URI getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PlayQueue$URI parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$URI parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<PlayQueue$URI> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAudioFormat(String value) {
        value.getClass();
        this.audioFormat_ = value;
    }

    private void setAudioFormatBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.audioFormat_ = value.toStringUtf8();
    }

    private void setBitrate(int value) {
        this.bitrate_ = value;
    }

    private void setChannels(int value) {
        this.channels_ = value;
    }

    private void setDurationSec(int value) {
        this.durationSec_ = value;
    }

    private void setIsByteSeekable(boolean value) {
        this.isByteSeekable_ = value;
    }

    private void setIsConnStallable(boolean value) {
        this.isConnStallable_ = value;
    }

    private void setIsTimeSeekable(boolean value) {
        this.isTimeSeekable_ = value;
    }

    private void setIsTranscoded(boolean value) {
        this.isTranscoded_ = value;
    }

    private void setMimeType(String value) {
        value.getClass();
        this.mimeType_ = value;
    }

    private void setMimeTypeBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.mimeType_ = value.toStringUtf8();
    }

    private void setSampleRate(int value) {
        this.sampleRate_ = value;
    }

    private void setSampleSize(int value) {
        this.sampleSize_ = value;
    }

    private void setSoundFormat(String value) {
        value.getClass();
        this.soundFormat_ = value;
    }

    private void setSoundFormatBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.soundFormat_ = value.toStringUtf8();
    }

    private void setUrl(String value) {
        value.getClass();
        this.url_ = value;
    }

    private void setUrlBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.url_ = value.toStringUtf8();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new PlayQueue$URI();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\r\0\0\u0001\r\r\0\0\0\u0001\u0007\u0002\u0007\u0003\u0007\u0004\u0007\u0005\u0208\u0006\u000b\u0007\u000b\b\u000b\t\u0208\n\u000b\u000b\u0208\f\u0208\r\u000b", new Object[]{"isConnStallable_", "isByteSeekable_", "isTimeSeekable_", "isTranscoded_", "mimeType_", "sampleRate_", "channels_", "bitrate_", "url_", "durationSec_", "audioFormat_", "soundFormat_", "sampleSize_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<PlayQueue$URI> parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (PlayQueue$URI.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getAudioFormat() {
        return this.audioFormat_;
    }

    @Override
    public ByteString getAudioFormatBytes() {
        return ByteString.copyFromUtf8(this.audioFormat_);
    }

    @Override
    public int getBitrate() {
        return this.bitrate_;
    }

    @Override
    public int getChannels() {
        return this.channels_;
    }

    @Override
    public int getDurationSec() {
        return this.durationSec_;
    }

    @Override
    public boolean getIsByteSeekable() {
        return this.isByteSeekable_;
    }

    @Override
    public boolean getIsConnStallable() {
        return this.isConnStallable_;
    }

    @Override
    public boolean getIsTimeSeekable() {
        return this.isTimeSeekable_;
    }

    @Override
    public boolean getIsTranscoded() {
        return this.isTranscoded_;
    }

    @Override
    public String getMimeType() {
        return this.mimeType_;
    }

    @Override
    public ByteString getMimeTypeBytes() {
        return ByteString.copyFromUtf8(this.mimeType_);
    }

    @Override
    public int getSampleRate() {
        return this.sampleRate_;
    }

    @Override
    public int getSampleSize() {
        return this.sampleSize_;
    }

    @Override
    public String getSoundFormat() {
        return this.soundFormat_;
    }

    @Override
    public ByteString getSoundFormatBytes() {
        return ByteString.copyFromUtf8(this.soundFormat_);
    }

    @Override
    public String getUrl() {
        return this.url_;
    }

    @Override
    public ByteString getUrlBytes() {
        return ByteString.copyFromUtf8(this.url_);
    }

    static {
        PlayQueue$URI defaultInstance = new PlayQueue$URI();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(PlayQueue$URI.class, defaultInstance);
    }

    public static Builder newBuilder(PlayQueue$URI prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static PlayQueue$URI parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$URI parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$URI parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$URI parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$URI parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$URI parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$URI parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$URI parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$URI parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$URI parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PlayQueue$URI, Builder> implements PlayQueue$URIOrBuilder {
        private Builder() {
            super(PlayQueue$URI.DEFAULT_INSTANCE);
        }

        public Builder clearAudioFormat() {
            copyOnWrite();
            this.instance.clearAudioFormat();
            return this;
        }

        public Builder clearBitrate() {
            copyOnWrite();
            this.instance.clearBitrate();
            return this;
        }

        public Builder clearChannels() {
            copyOnWrite();
            this.instance.clearChannels();
            return this;
        }

        public Builder clearDurationSec() {
            copyOnWrite();
            this.instance.clearDurationSec();
            return this;
        }

        public Builder clearIsByteSeekable() {
            copyOnWrite();
            this.instance.clearIsByteSeekable();
            return this;
        }

        public Builder clearIsConnStallable() {
            copyOnWrite();
            this.instance.clearIsConnStallable();
            return this;
        }

        public Builder clearIsTimeSeekable() {
            copyOnWrite();
            this.instance.clearIsTimeSeekable();
            return this;
        }

        public Builder clearIsTranscoded() {
            copyOnWrite();
            this.instance.clearIsTranscoded();
            return this;
        }

        public Builder clearMimeType() {
            copyOnWrite();
            this.instance.clearMimeType();
            return this;
        }

        public Builder clearSampleRate() {
            copyOnWrite();
            this.instance.clearSampleRate();
            return this;
        }

        public Builder clearSampleSize() {
            copyOnWrite();
            this.instance.clearSampleSize();
            return this;
        }

        public Builder clearSoundFormat() {
            copyOnWrite();
            this.instance.clearSoundFormat();
            return this;
        }

        public Builder clearUrl() {
            copyOnWrite();
            this.instance.clearUrl();
            return this;
        }

        @Override
        public String getAudioFormat() {
            return this.instance.getAudioFormat();
        }

        @Override
        public ByteString getAudioFormatBytes() {
            return this.instance.getAudioFormatBytes();
        }

        @Override
        public int getBitrate() {
            return this.instance.getBitrate();
        }

        @Override
        public int getChannels() {
            return this.instance.getChannels();
        }

        @Override
        public int getDurationSec() {
            return this.instance.getDurationSec();
        }

        @Override
        public boolean getIsByteSeekable() {
            return this.instance.getIsByteSeekable();
        }

        @Override
        public boolean getIsConnStallable() {
            return this.instance.getIsConnStallable();
        }

        @Override
        public boolean getIsTimeSeekable() {
            return this.instance.getIsTimeSeekable();
        }

        @Override
        public boolean getIsTranscoded() {
            return this.instance.getIsTranscoded();
        }

        @Override
        public String getMimeType() {
            return this.instance.getMimeType();
        }

        @Override
        public ByteString getMimeTypeBytes() {
            return this.instance.getMimeTypeBytes();
        }

        @Override
        public int getSampleRate() {
            return this.instance.getSampleRate();
        }

        @Override
        public int getSampleSize() {
            return this.instance.getSampleSize();
        }

        @Override
        public String getSoundFormat() {
            return this.instance.getSoundFormat();
        }

        @Override
        public ByteString getSoundFormatBytes() {
            return this.instance.getSoundFormatBytes();
        }

        @Override
        public String getUrl() {
            return this.instance.getUrl();
        }

        @Override
        public ByteString getUrlBytes() {
            return this.instance.getUrlBytes();
        }

        public Builder setAudioFormat(String value) {
            copyOnWrite();
            this.instance.setAudioFormat(value);
            return this;
        }

        public Builder setAudioFormatBytes(ByteString value) {
            copyOnWrite();
            this.instance.setAudioFormatBytes(value);
            return this;
        }

        public Builder setBitrate(int value) {
            copyOnWrite();
            this.instance.setBitrate(value);
            return this;
        }

        public Builder setChannels(int value) {
            copyOnWrite();
            this.instance.setChannels(value);
            return this;
        }

        public Builder setDurationSec(int value) {
            copyOnWrite();
            this.instance.setDurationSec(value);
            return this;
        }

        public Builder setIsByteSeekable(boolean value) {
            copyOnWrite();
            this.instance.setIsByteSeekable(value);
            return this;
        }

        public Builder setIsConnStallable(boolean value) {
            copyOnWrite();
            this.instance.setIsConnStallable(value);
            return this;
        }

        public Builder setIsTimeSeekable(boolean value) {
            copyOnWrite();
            this.instance.setIsTimeSeekable(value);
            return this;
        }

        public Builder setIsTranscoded(boolean value) {
            copyOnWrite();
            this.instance.setIsTranscoded(value);
            return this;
        }

        public Builder setMimeType(String value) {
            copyOnWrite();
            this.instance.setMimeType(value);
            return this;
        }

        public Builder setMimeTypeBytes(ByteString value) {
            copyOnWrite();
            this.instance.setMimeTypeBytes(value);
            return this;
        }

        public Builder setSampleRate(int value) {
            copyOnWrite();
            this.instance.setSampleRate(value);
            return this;
        }

        public Builder setSampleSize(int value) {
            copyOnWrite();
            this.instance.setSampleSize(value);
            return this;
        }

        public Builder setSoundFormat(String value) {
            copyOnWrite();
            this.instance.setSoundFormat(value);
            return this;
        }

        public Builder setSoundFormatBytes(ByteString value) {
            copyOnWrite();
            this.instance.setSoundFormatBytes(value);
            return this;
        }

        public Builder setUrl(String value) {
            copyOnWrite();
            this.instance.setUrl(value);
            return this;
        }

        public Builder setUrlBytes(ByteString value) {
            copyOnWrite();
            this.instance.setUrlBytes(value);
            return this;
        }
    }
}
