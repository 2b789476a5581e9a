package Aios.Proto.Playback;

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
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * Playback state and available actions
 * </pre>
 *
 * Protobuf type {@code Aios.Proto.Playback.State}
 */
public  final class Playback$State extends
        GeneratedMessageLite<
                Playback$State, Playback$State.Builder> implements
        Playback$StateOrBuilder {
    private Playback$State() {
        actions_ = emptyIntList();
    }
    /**
     * Protobuf enum {@code Aios.Proto.Playback.State.TransportState}
     */
    public enum TransportState
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>NO_MEDIA_PRESENT = 0;</code>
         */
        NO_MEDIA_PRESENT(0),
        /**
         * <code>STOPPED = 1;</code>
         */
        STOPPED(1),
        /**
         * <code>PLAYING = 2;</code>
         */
        PLAYING(2),
        /**
         * <code>TRANSITIONING = 3;</code>
         */
        TRANSITIONING(3),
        /**
         * <code>PAUSED_PLAYBACK = 4;</code>
         */
        PAUSED_PLAYBACK(4),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>NO_MEDIA_PRESENT = 0;</code>
         */
        public static final int NO_MEDIA_PRESENT_VALUE = 0;
        /**
         * <code>STOPPED = 1;</code>
         */
        public static final int STOPPED_VALUE = 1;
        /**
         * <code>PLAYING = 2;</code>
         */
        public static final int PLAYING_VALUE = 2;
        /**
         * <code>TRANSITIONING = 3;</code>
         */
        public static final int TRANSITIONING_VALUE = 3;
        /**
         * <code>PAUSED_PLAYBACK = 4;</code>
         */
        public static final int PAUSED_PLAYBACK_VALUE = 4;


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
        public static TransportState valueOf(int value) {
            return forNumber(value);
        }

        public static TransportState forNumber(int value) {
            switch (value) {
                case 0:
                    return NO_MEDIA_PRESENT;
                case 1:
                    return STOPPED;
                case 2:
                    return PLAYING;
                case 3:
                    return TRANSITIONING;
                case 4:
                    return PAUSED_PLAYBACK;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<TransportState>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                TransportState> internalValueMap =
                new Internal.EnumLiteMap<
                        TransportState>() {
                    @Override
                    public TransportState findValueByNumber(
                            int number) {
                        return TransportState.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier internalGetVerifier() {
            return TransportStateVerifier.INSTANCE;
        }

        private static final class TransportStateVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new TransportStateVerifier();

            @Override
            public boolean isInRange(int number) {
                return TransportState.forNumber(number) != null;
            }
        }

        private final int value;

        private TransportState(int value) {
            this.value = value;
        }
    }

    public static final int TRANSPORT_STATE_FIELD_NUMBER = 1;
    private int transportState_;
    /**
     * <pre>
     * Transport state information
     * </pre>
     *
     * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
     * @return The enum numeric value on the wire for transportState.
     */
    @Override
    public int getTransportStateValue() {
        return transportState_;
    }
    /**
     * <pre>
     * Transport state information
     * </pre>
     *
     * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
     * @return The transportState.
     */
    @Override
    public TransportState getTransportState() {
        TransportState result = TransportState.forNumber(transportState_);
        return result == null ? TransportState.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * Transport state information
     * </pre>
     *
     * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
     * @param value The enum numeric value on the wire for transportState to set.
     */
    private void setTransportStateValue(int value) {
        transportState_ = value;
    }
    /**
     * <pre>
     * Transport state information
     * </pre>
     *
     * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
     * @param value The transportState to set.
     */
    private void setTransportState(TransportState value) {
        transportState_ = value.getNumber();
    }
    /**
     * <pre>
     * Transport state information
     * </pre>
     *
     * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
     */
    private void clearTransportState() {
        transportState_ = 0;
    }

    public static final int ACTIONS_FIELD_NUMBER = 2;
    private Internal.IntList actions_;
    private static final Internal.ListAdapter.Converter<
            Integer, Playback$Command.Type> actions_converter_ =
            new Internal.ListAdapter.Converter<
                    Integer, Playback$Command.Type>() {
                @Override
                public Playback$Command.Type convert(Integer from) {
                    Playback$Command.Type result = Playback$Command.Type.forNumber(from);
                    return result == null ? Playback$Command.Type.UNRECOGNIZED : result;
                }
            };
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @return A list containing the actions.
     */
    @Override
    public List<Playback$Command.Type> getActionsList() {
        return new Internal.ListAdapter<Integer, Playback$Command.Type>(actions_, actions_converter_);
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @return The count of actions.
     */
    @Override
    public int getActionsCount() {
        return actions_.size();
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @param index The index of the element to return.
     * @return The actions at the given index.
     */
    @Override
    public Playback$Command.Type getActions(int index) {
        return actions_converter_.convert(actions_.getInt(index));
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @return A list containing the enum numeric values on the wire for actions.
     */
    @Override
    public List<Integer>
    getActionsValueList() {
        return actions_;
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @param index The index of the value to return.
     * @return The enum numeric value on the wire of actions at the given index.
     */
    @Override
    public int getActionsValue(int index) {
        return actions_.getInt(index);
    }
    private int actionsMemoizedSerializedSize;
    private void ensureActionsIsMutable() {
        Internal.IntList tmp = actions_;
        if (!tmp.isModifiable()) {
            actions_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @param index The index to set the value at.
     * @param value The actions to set.
     */
    private void setActions(
            int index, Playback$Command.Type value) {
        value.getClass();
        ensureActionsIsMutable();
        actions_.setInt(index, value.getNumber());
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @param index The index to set the value at.
     * @param value The enum numeric value on the wire for actions to set.
     */
    private void setActionsValue(
            int index, int value) {
        ensureActionsIsMutable();
        actions_.setInt(index, value);
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @param value The actions to add.
     */
    private void addActions(Playback$Command.Type value) {
        value.getClass();
        ensureActionsIsMutable();
        actions_.addInt(value.getNumber());
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @param value The enum numeric value on the wire for actions to add.
     */
    private void addActionsValue(int value) {
        ensureActionsIsMutable();
        actions_.addInt(value);
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @param values The actions to add.
     */
    private void addAllActions(
            Iterable<? extends Playback$Command.Type> values) {
        ensureActionsIsMutable();
        for (Playback$Command.Type value : values) {
            actions_.addInt(value.getNumber());
        }
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     * @param values The enum numeric values on the wire for actions to add.
     */
    private void addAllActionsValue(
            Iterable<Integer> values) {
        ensureActionsIsMutable();
        for (int value : values) {
            actions_.addInt(value);
        }
    }
    /**
     * <pre>
     * Available actions and commands
     * </pre>
     *
     * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
     */
    private void clearActions() {
        actions_ = emptyIntList();
    }

    public static Playback$State parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Playback$State parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Playback$State parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Playback$State parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Playback$State parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Playback$State parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Playback$State parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Playback$State parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Playback$State parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Playback$State parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Playback$State parseFrom(
            CodedInputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Playback$State parseFrom(
            CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Playback$State prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Playback$State();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                        "transportState_",
                        "actions_",
                };
                String info =
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\f" +
                                "\u0002,";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Playback$State> parser = PARSER;
                if (parser == null) {
                    synchronized (Playback$State.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Playback$State>(DEFAULT_INSTANCE);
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


    private static final Playback$State DEFAULT_INSTANCE;
    static {
        Playback$State defaultInstance = new Playback$State();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Playback$State.class, defaultInstance);
    }

    public static Playback$State getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Playback$State> PARSER;

    public static Parser<Playback$State> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Playback$State, Builder> implements
            Playback$StateOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <pre>
         * Transport state information
         * </pre>
         *
         * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
         * @return The enum numeric value on the wire for transportState.
         */
        @Override
        public int getTransportStateValue() {
            return instance.getTransportStateValue();
        }
        /**
         * <pre>
         * Transport state information
         * </pre>
         *
         * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
         * @param value The enum numeric value on the wire for transportState to set.
         * @return This builder for chaining.
         */
        public Builder setTransportStateValue(int value) {
            copyOnWrite();
            instance.setTransportStateValue(value);
            return this;
        }
        /**
         * <pre>
         * Transport state information
         * </pre>
         *
         * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
         * @return The transportState.
         */
        @Override
        public TransportState getTransportState() {
            return instance.getTransportState();
        }
        /**
         * <pre>
         * Transport state information
         * </pre>
         *
         * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
         * @param value The transportState to set.
         * @return This builder for chaining.
         */
        public Builder setTransportState(TransportState value) {
            copyOnWrite();
            instance.setTransportState(value);
            return this;
        }
        /**
         * <pre>
         * Transport state information
         * </pre>
         *
         * <code>.Aios.Proto.Playback.State.TransportState transport_state = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearTransportState() {
            copyOnWrite();
            instance.clearTransportState();
            return this;
        }

        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @return A list containing the actions.
         */
        @Override
        public List<Playback$Command.Type> getActionsList() {
            return instance.getActionsList();
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @return The count of actions.
         */
        @Override
        public int getActionsCount() {
            return instance.getActionsCount();
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @param index The index of the element to return.
         * @return The actions at the given index.
         */
        @Override
        public Playback$Command.Type getActions(int index) {
            return instance.getActions(index);
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @param index The index to set the value at.
         * @param value The actions to set.
         * @return This builder for chaining.
         */
        public Builder setActions(
                int index, Playback$Command.Type value) {
            copyOnWrite();
            instance.setActions(index, value);
            return this;
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @return A list containing the enum numeric values on the wire for actions.
         */
        @Override
        public List<Integer>
        getActionsValueList() {
            return Collections.unmodifiableList(
                    instance.getActionsValueList());
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @param index The index of the value to return.
         * @return The enum numeric value on the wire of actions at the given index.
         */
        @Override
        public int getActionsValue(int index) {
            return instance.getActionsValue(index);
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @param index The index to set the value at.
         * @param value The enum numeric value on the wire for actions to set.
         * @return This builder for chaining.
         */
        public Builder setActionsValue(
                int index, int value) {
            copyOnWrite();
            instance.setActionsValue(index, value);
            return this;
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @param value The actions to add.
         * @return This builder for chaining.
         */
        public Builder addActions(Playback$Command.Type value) {
            copyOnWrite();
            instance.addActions(value);
            return this;
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @param value The enum numeric value on the wire for actions to add.
         * @return This builder for chaining.
         */
        public Builder addActionsValue(int value) {
            copyOnWrite();
            instance.addActionsValue(value);
            return this;
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @param values The actions to add.
         * @return This builder for chaining.
         */
        public Builder addAllActions(
                Iterable<? extends Playback$Command.Type> values) {
            copyOnWrite();
            instance.addAllActions(values);
            return this;
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @param values The enum numeric values on the wire for actions to add.
         * @return This builder for chaining.
         */
        public Builder addAllActionsValue(
                Iterable<Integer> values) {
            copyOnWrite();
            instance.addAllActionsValue(values);
            return this;
        }
        /**
         * <pre>
         * Available actions and commands
         * </pre>
         *
         * <code>repeated .Aios.Proto.Playback.Command.Type actions = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearActions() {
            copyOnWrite();
            instance.clearActions();
            return this;
        }
    }
}
