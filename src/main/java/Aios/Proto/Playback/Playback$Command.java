package Aios.Proto.Playback;

import Aios.Proto.PlayQueue.PlayQueue$MediaInitiator;
import Aios.Proto.PlayQueue.PlayQueue$MediaSource;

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

public final class Playback$Command extends GeneratedMessageLite<Playback$Command, Playback$Command.Builder> implements Playback$CommandOrBuilder {
    public static final int DUCKING_FIELD_NUMBER = 6;
    public static final int MUTE_FIELD_NUMBER = 5;
    public static final int ORIGIN_FIELD_NUMBER = 2;
    private static volatile Parser<Playback$Command> PARSER = null;
    public static final int PLAY_MODE_FIELD_NUMBER = 8;
    public static final int SEEK_FIELD_NUMBER = 3;
    public static final int SHUFFLE_FIELD_NUMBER = 9;
    public static final int SOURCE_FIELD_NUMBER = 7;
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int VOLUME_FIELD_NUMBER = 4;
    private static final Playback$Command DEFAULT_INSTANCE = new Playback$Command();
    private Object data_;
    private int dataCase_ = 0;
    private int origin_;
    private int source_;
    private int type_;

    static {
        GeneratedMessageLite.registerDefaultInstance(Playback$Command.class, DEFAULT_INSTANCE);
    }

    public enum DataCase {
        SEEK(3),
        VOLUME(4),
        MUTE(5),
        DUCKING(6),
        PLAY_MODE(8),
        SHUFFLE(9),
        DATA_NOT_SET(0);
        
        private final int value;

        private DataCase(int value) {
            this.value = value;
        }

        public static DataCase forNumber(int value) {
            switch (value) {
                case 0:
                    return DATA_NOT_SET;
                case 3:
                    return SEEK;
                case 4:
                    return VOLUME;
                case 5:
                    return MUTE;
                case 6:
                    return DUCKING;
                case 8:
                    return PLAY_MODE;
                case 9:
                    return SHUFFLE;
                default:
                    return null;
            }
        }
    }

    public interface SeekOrBuilder {
        MessageLite getDefaultInstanceForType();

        Playback$Offset getPosition();

        boolean hasPosition();

        boolean isInitialized();
    }

    public enum Type implements Internal.EnumLite {
        INVALID(0),
        PLAY(1),
        PAUSE(2),
        STOP(3),
        NEXT(4),
        PREVIOUS(5),
        SEEK(6),
        FLUSH(7),
        RESTART(8),
        SET_VOLUME(9),
        SET_MUTE(10),
        SET_DUCKING(11),
        INACTIVE(12),
        SET_PLAY_MODE(13),
        SET_SHUFFLE(14),
        ACTIVATE(15),
        UNRECOGNIZED(-1);
        
        public static final int ACTIVATE_VALUE = 15;
        public static final int FLUSH_VALUE = 7;
        public static final int INACTIVE_VALUE = 12;
        public static final int INVALID_VALUE = 0;
        public static final int NEXT_VALUE = 4;
        public static final int PAUSE_VALUE = 2;
        public static final int PLAY_VALUE = 1;
        public static final int PREVIOUS_VALUE = 5;
        public static final int RESTART_VALUE = 8;
        public static final int SEEK_VALUE = 6;
        public static final int SET_DUCKING_VALUE = 11;
        public static final int SET_MUTE_VALUE = 10;
        public static final int SET_PLAY_MODE_VALUE = 13;
        public static final int SET_SHUFFLE_VALUE = 14;
        public static final int SET_VOLUME_VALUE = 9;
        public static final int STOP_VALUE = 3;
        private static final Internal.EnumLiteMap<Type> internalValueMap = new Internal.EnumLiteMap<Type>() {
            @Override
            public Type findValueByNumber(int number) {
                return Type.forNumber(number);
            }
        };
        private final int value;

        private static final class TypeVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new TypeVerifier();

            @Override
            public boolean isInRange(int number) {
                return forNumber(number) != null;
            }
        }

        @Deprecated
        public static Type valueOf(int number) {
            return forNumber(number);
        }

        public static Internal.EnumLiteMap<Type> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return TypeVerifier.INSTANCE;
        }

        private Type(int value) {
            this.value = value;
        }

        public static Type forNumber(int number) {
            switch (number) {
                case 0:
                    return INVALID;
                case 1:
                    return PLAY;
                case 2:
                    return PAUSE;
                case 3:
                    return STOP;
                case 4:
                    return NEXT;
                case 5:
                    return PREVIOUS;
                case 6:
                    return SEEK;
                case 7:
                    return FLUSH;
                case 8:
                    return RESTART;
                case 9:
                    return SET_VOLUME;
                case 10:
                    return SET_MUTE;
                case 11:
                    return SET_DUCKING;
                case 12:
                    return INACTIVE;
                case 13:
                    return SET_PLAY_MODE;
                case 14:
                    return SET_SHUFFLE;
                case 15:
                    return ACTIVATE;
                default:
                    return null;
            }
        }

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public static final class Seek extends GeneratedMessageLite<Seek, Seek.Builder> implements SeekOrBuilder {
        private static final Seek DEFAULT_INSTANCE = new Seek();
        private static volatile Parser<Seek> PARSER = null;
        public static final int POSITION_FIELD_NUMBER = 1;
        private Playback$Offset position_;

        static {
            GeneratedMessageLite.registerDefaultInstance(Seek.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Seek, Builder> implements SeekOrBuilder {
            private Builder() {
                super(Seek.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasPosition() {
                return this.instance.hasPosition();
            }

            @Override
            public Playback$Offset getPosition() {
                return this.instance.getPosition();
            }

            public Builder setPosition(Playback$Offset value) {
                copyOnWrite();
                this.instance.setPosition(value);
                return this;
            }

            public Builder setPosition(Playback$Offset.Builder builderForValue) {
                copyOnWrite();
                this.instance.setPosition(builderForValue.build());
                return this;
            }

            public Builder mergePosition(Playback$Offset value) {
                copyOnWrite();
                this.instance.mergePosition(value);
                return this;
            }

            public Builder clearPosition() {
                copyOnWrite();
                this.instance.clearPosition();
                return this;
            }
        }

        private Seek() {
        }

        @Override
        public boolean hasPosition() {
            return this.position_ != null;
        }

        @Override
        public Playback$Offset getPosition() {
            Playback$Offset playback$Offset = this.position_;
            return playback$Offset == null ? Playback$Offset.getDefaultInstance() : playback$Offset;
        }

        private void setPosition(Playback$Offset value) {
            if (value != null) {
                this.position_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearPosition() {
            this.position_ = null;
        }

        private void mergePosition(Playback$Offset value) {
            if (value != null) {
                Playback$Offset playback$Offset = this.position_;
                if (playback$Offset == null || playback$Offset == Playback$Offset.getDefaultInstance()) {
                    this.position_ = value;
                } else {
                    this.position_ = Playback$Offset.newBuilder(this.position_).mergeFrom(value).buildPartial();
                }
            } else {
                throw new NullPointerException();
            }
        }

        public static Seek parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Seek parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Seek parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Seek parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Seek parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Seek parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Seek parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Seek parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Seek parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Seek parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Seek parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Seek parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Seek prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Seek();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"position_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Seek> parser = PARSER;
                    if (parser == null) {
                        synchronized (Seek.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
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

        public static Seek getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Seek> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Playback$Command, Builder> implements Playback$CommandOrBuilder {
        private Builder() {
            super(Playback$Command.DEFAULT_INSTANCE);
        }

        @Override
        public int getTypeValue() {
            return this.instance.getTypeValue();
        }

        public Builder setTypeValue(int value) {
            copyOnWrite();
            this.instance.setTypeValue(value);
            return this;
        }

        @Override
        public Type getType() {
            return this.instance.getType();
        }

        public Builder setType(Type value) {
            copyOnWrite();
            this.instance.setType(value);
            return this;
        }

        public Builder clearType() {
            copyOnWrite();
            this.instance.clearType();
            return this;
        }

        @Override
        public int getOriginValue() {
            return this.instance.getOriginValue();
        }

        public Builder setOriginValue(int value) {
            copyOnWrite();
            this.instance.setOriginValue(value);
            return this;
        }

        @Override
        public PlayQueue$MediaInitiator getOrigin() {
            return this.instance.getOrigin();
        }

        public Builder setOrigin(PlayQueue$MediaInitiator value) {
            copyOnWrite();
            this.instance.setOrigin(value);
            return this;
        }

        public Builder clearOrigin() {
            copyOnWrite();
            this.instance.clearOrigin();
            return this;
        }

        @Override
        public int getSourceValue() {
            return this.instance.getSourceValue();
        }

        public Builder setSourceValue(int value) {
            copyOnWrite();
            this.instance.setSourceValue(value);
            return this;
        }

        @Override
        public PlayQueue$MediaSource getSource() {
            return this.instance.getSource();
        }

        public Builder setSource(PlayQueue$MediaSource value) {
            copyOnWrite();
            this.instance.setSource(value);
            return this;
        }

        public Builder clearSource() {
            copyOnWrite();
            this.instance.clearSource();
            return this;
        }

        @Override
        public int getPlayModeValue() {
            return this.instance.getPlayModeValue();
        }

        public Builder setPlayModeValue(int value) {
            copyOnWrite();
            this.instance.setPlayModeValue(value);
            return this;
        }

        @Override
        public Playback$PlayMode getPlayMode() {
            return this.instance.getPlayMode();
        }

        public Builder setPlayMode(Playback$PlayMode value) {
            copyOnWrite();
            this.instance.setPlayMode(value);
            return this;
        }

        public Builder clearPlayMode() {
            copyOnWrite();
            this.instance.clearPlayMode();
            return this;
        }

        @Override
        public DataCase getDataCase() {
            return this.instance.getDataCase();
        }

        public Builder clearData() {
            copyOnWrite();
            this.instance.clearData();
            return this;
        }

        @Override
        public boolean hasSeek() {
            return this.instance.hasSeek();
        }

        @Override
        public Seek getSeek() {
            return this.instance.getSeek();
        }

        public Builder setSeek(Seek value) {
            copyOnWrite();
            this.instance.setSeek(value);
            return this;
        }

        public Builder setSeek(Seek.Builder builderForValue) {
            copyOnWrite();
            this.instance.setSeek(builderForValue.build());
            return this;
        }

        public Builder mergeSeek(Seek value) {
            copyOnWrite();
            this.instance.mergeSeek(value);
            return this;
        }

        public Builder clearSeek() {
            copyOnWrite();
            this.instance.clearSeek();
            return this;
        }

        @Override
        public boolean hasVolume() {
            return this.instance.hasVolume();
        }

        @Override
        public Playback$Volume getVolume() {
            return this.instance.getVolume();
        }

        public Builder setVolume(Playback$Volume value) {
            copyOnWrite();
            this.instance.setVolume(value);
            return this;
        }

        public Builder setVolume(Playback$Volume.Builder builderForValue) {
            copyOnWrite();
            this.instance.setVolume(builderForValue.build());
            return this;
        }

        public Builder mergeVolume(Playback$Volume value) {
            copyOnWrite();
            this.instance.mergeVolume(value);
            return this;
        }

        public Builder clearVolume() {
            copyOnWrite();
            this.instance.clearVolume();
            return this;
        }

        @Override
        public boolean hasMute() {
            return this.instance.hasMute();
        }

        @Override
        public Playback$Mute getMute() {
            return this.instance.getMute();
        }

        public Builder setMute(Playback$Mute value) {
            copyOnWrite();
            this.instance.setMute(value);
            return this;
        }

        public Builder setMute(Playback$Mute.Builder builderForValue) {
            copyOnWrite();
            this.instance.setMute(builderForValue.build());
            return this;
        }

        public Builder mergeMute(Playback$Mute value) {
            copyOnWrite();
            this.instance.mergeMute(value);
            return this;
        }

        public Builder clearMute() {
            copyOnWrite();
            this.instance.clearMute();
            return this;
        }

        @Override
        public boolean hasDucking() {
            return this.instance.hasDucking();
        }

        @Override
        public Playback$Ducking getDucking() {
            return this.instance.getDucking();
        }

        public Builder setDucking(Playback$Ducking value) {
            copyOnWrite();
            this.instance.setDucking(value);
            return this;
        }

        public Builder setDucking(Playback$Ducking.Builder builderForValue) {
            copyOnWrite();
            this.instance.setDucking(builderForValue.build());
            return this;
        }

        public Builder mergeDucking(Playback$Ducking value) {
            copyOnWrite();
            this.instance.mergeDucking(value);
            return this;
        }

        public Builder clearDucking() {
            copyOnWrite();
            this.instance.clearDucking();
            return this;
        }

        @Override
        public boolean getShuffle() {
            return this.instance.getShuffle();
        }

        public Builder setShuffle(boolean value) {
            copyOnWrite();
            this.instance.setShuffle(value);
            return this;
        }

        public Builder clearShuffle() {
            copyOnWrite();
            this.instance.clearShuffle();
            return this;
        }
    }

    private Playback$Command() {
    }

    @Override
    public int getTypeValue() {
        return this.type_;
    }

    @Override
    public Type getType() {
        Type result = Type.forNumber(this.type_);
        return result == null ? Type.UNRECOGNIZED : result;
    }

    private void setType(Type value) {
        this.type_ = value.getNumber();
    }

    private void setTypeValue(int value) {
        this.type_ = value;
    }

    private void clearType() {
        this.type_ = 0;
    }

    @Override
    public int getOriginValue() {
        return this.origin_;
    }

    @Override
    public PlayQueue$MediaInitiator getOrigin() {
        PlayQueue$MediaInitiator result = PlayQueue$MediaInitiator.forNumber(this.origin_);
        return result == null ? PlayQueue$MediaInitiator.UNRECOGNIZED : result;
    }

    private void setOrigin(PlayQueue$MediaInitiator value) {
        this.origin_ = value.getNumber();
    }

    private void setOriginValue(int value) {
        this.origin_ = value;
    }

    private void clearOrigin() {
        this.origin_ = 0;
    }

    @Override
    public int getSourceValue() {
        return this.source_;
    }

    @Override
    public PlayQueue$MediaSource getSource() {
        PlayQueue$MediaSource result = PlayQueue$MediaSource.forNumber(this.source_);
        return result == null ? PlayQueue$MediaSource.UNRECOGNIZED : result;
    }

    private void setSource(PlayQueue$MediaSource value) {
        this.source_ = value.getNumber();
    }

    private void setSourceValue(int value) {
        this.source_ = value;
    }

    private void clearSource() {
        this.source_ = 0;
    }

    @Override
    public int getPlayModeValue() {
        if (this.dataCase_ == 8) {
            return ((Integer) this.data_).intValue();
        }
        return 0;
    }

    @Override
    public Playback$PlayMode getPlayMode() {
        if (this.dataCase_ != 8) {
            return Playback$PlayMode.PLAY_MODE_UNKNOWN;
        }
        Playback$PlayMode result = Playback$PlayMode.forNumber(((Integer) this.data_).intValue());
        return result == null ? Playback$PlayMode.UNRECOGNIZED : result;
    }

    private void setPlayMode(Playback$PlayMode value) {
        this.data_ = Integer.valueOf(value.getNumber());
        this.dataCase_ = 8;
    }

    private void setPlayModeValue(int value) {
        this.dataCase_ = 8;
        this.data_ = Integer.valueOf(value);
    }

    private void clearPlayMode() {
        if (this.dataCase_ == 8) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    @Override
    public DataCase getDataCase() {
        return DataCase.forNumber(this.dataCase_);
    }

    private void clearData() {
        this.dataCase_ = 0;
        this.data_ = null;
    }

    @Override
    public boolean hasSeek() {
        return this.dataCase_ == 3;
    }

    @Override
    public Seek getSeek() {
        if (this.dataCase_ == 3) {
            return (Seek) this.data_;
        }
        return Seek.getDefaultInstance();
    }

    private void setSeek(Seek value) {
        if (value != null) {
            this.data_ = value;
            this.dataCase_ = 3;
            return;
        }
        throw new NullPointerException();
    }

    private void mergeSeek(Seek value) {
        if (value != null) {
            if (this.dataCase_ != 3 || this.data_ == Seek.getDefaultInstance()) {
                this.data_ = value;
            } else {
                this.data_ = Seek.newBuilder((Seek) this.data_).mergeFrom(value).buildPartial();
            }
            this.dataCase_ = 3;
            return;
        }
        throw new NullPointerException();
    }

    private void clearSeek() {
        if (this.dataCase_ == 3) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    @Override
    public boolean hasVolume() {
        return this.dataCase_ == 4;
    }

    @Override
    public Playback$Volume getVolume() {
        if (this.dataCase_ == 4) {
            return (Playback$Volume) this.data_;
        }
        return Playback$Volume.getDefaultInstance();
    }

    private void setVolume(Playback$Volume value) {
        if (value != null) {
            this.data_ = value;
            this.dataCase_ = 4;
            return;
        }
        throw new NullPointerException();
    }

    private void mergeVolume(Playback$Volume value) {
        if (value != null) {
            if (this.dataCase_ != 4 || this.data_ == Playback$Volume.getDefaultInstance()) {
                this.data_ = value;
            } else {
                this.data_ = Playback$Volume.newBuilder((Playback$Volume) this.data_).mergeFrom(value).buildPartial();
            }
            this.dataCase_ = 4;
            return;
        }
        throw new NullPointerException();
    }

    private void clearVolume() {
        if (this.dataCase_ == 4) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    @Override
    public boolean hasMute() {
        return this.dataCase_ == 5;
    }

    @Override
    public Playback$Mute getMute() {
        if (this.dataCase_ == 5) {
            return (Playback$Mute) this.data_;
        }
        return Playback$Mute.getDefaultInstance();
    }

    private void setMute(Playback$Mute value) {
        if (value != null) {
            this.data_ = value;
            this.dataCase_ = 5;
            return;
        }
        throw new NullPointerException();
    }

    private void mergeMute(Playback$Mute value) {
        if (value != null) {
            if (this.dataCase_ != 5 || this.data_ == Playback$Mute.getDefaultInstance()) {
                this.data_ = value;
            } else {
                this.data_ = Playback$Mute.newBuilder((Playback$Mute) this.data_).mergeFrom(value).buildPartial();
            }
            this.dataCase_ = 5;
            return;
        }
        throw new NullPointerException();
    }

    private void clearMute() {
        if (this.dataCase_ == 5) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    @Override
    public boolean hasDucking() {
        return this.dataCase_ == 6;
    }

    @Override
    public Playback$Ducking getDucking() {
        if (this.dataCase_ == 6) {
            return (Playback$Ducking) this.data_;
        }
        return Playback$Ducking.getDefaultInstance();
    }

    private void setDucking(Playback$Ducking value) {
        if (value != null) {
            this.data_ = value;
            this.dataCase_ = 6;
            return;
        }
        throw new NullPointerException();
    }

    private void mergeDucking(Playback$Ducking value) {
        if (value != null) {
            if (this.dataCase_ != 6 || this.data_ == Playback$Ducking.getDefaultInstance()) {
                this.data_ = value;
            } else {
                this.data_ = Playback$Ducking.newBuilder((Playback$Ducking) this.data_).mergeFrom(value).buildPartial();
            }
            this.dataCase_ = 6;
            return;
        }
        throw new NullPointerException();
    }

    private void clearDucking() {
        if (this.dataCase_ == 6) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    @Override
    public boolean getShuffle() {
        if (this.dataCase_ == 9) {
            return ((Boolean) this.data_).booleanValue();
        }
        return false;
    }

    private void setShuffle(boolean value) {
        this.dataCase_ = 9;
        this.data_ = Boolean.valueOf(value);
    }

    private void clearShuffle() {
        if (this.dataCase_ == 9) {
            this.dataCase_ = 0;
            this.data_ = null;
        }
    }

    public static Playback$Command parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Playback$Command parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Playback$Command parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Playback$Command parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Playback$Command parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Playback$Command parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Playback$Command parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Playback$Command parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Playback$Command parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Playback$Command parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Playback$Command parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Playback$Command parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Playback$Command prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Playback$Command();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0001\u0000\u0001\t\t\u0000\u0000\u0000\u0001\f\u0002\f\u0003<\u0000\u0004<\u0000\u0005<\u0000\u0006<\u0000\u0007\f\b?\u0000\t:\u0000", new Object[]{"data_", "dataCase_", "type_", "origin_", Seek.class, Playback$Volume.class, Playback$Mute.class, Playback$Ducking.class, "source_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Playback$Command> parser = PARSER;
                if (parser == null) {
                    synchronized (Playback$Command.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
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

    public static Playback$Command getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Playback$Command> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
