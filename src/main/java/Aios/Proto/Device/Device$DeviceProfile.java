package Aios.Proto.Device;

import Aios.Proto.Comms$FriendlyName;
import Aios.Proto.Comms$Response;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Device$DeviceProfile extends
        GeneratedMessageLite<Device$DeviceProfile, Device$DeviceProfile.Builder> implements
        Device$DeviceProfileOrBuilder {
    private Device$DeviceProfile() {
    }

    public interface ActionsOrBuilder {

        boolean hasGetFriendlyName();

        Device$DeviceProfile.Actions.GetFriendlyName getGetFriendlyName();

        boolean hasSetFriendlyName();

        Device$DeviceProfile.Actions.SetFriendlyName getSetFriendlyName();

        Device$DeviceProfile.Actions.AllActionsCase getAllActionsCase();

        MessageLite getDefaultInstanceForType();

        boolean isInitialized();
    }

    public static final class Actions extends
            GeneratedMessageLite<Actions, Actions.Builder> implements
            ActionsOrBuilder {
        private Actions() {
        }

        public interface GetFriendlyNameOrBuilder {

            boolean hasOutput();

            Device$FriendlyNameResponse getOutput();

            MessageLite getDefaultInstanceForType();

            boolean isInitialized();
        }

        public static final class GetFriendlyName extends
                GeneratedMessageLite<GetFriendlyName, GetFriendlyName.Builder> implements
                GetFriendlyNameOrBuilder {
            private GetFriendlyName() {
            }

            public static final int OUTPUT_FIELD_NUMBER = 1;
            private Device$FriendlyNameResponse output_;

            @Override
            public boolean hasOutput() {
                return output_ != null;
            }

            @Override
            public Device$FriendlyNameResponse getOutput() {
                return output_ == null ? Device$FriendlyNameResponse.getDefaultInstance() : output_;
            }

            private void setOutput(Device$FriendlyNameResponse value) {
                value.getClass();
                output_ = value;
            }

            private void mergeOutput(Device$FriendlyNameResponse value) {
                value.getClass();
                if (output_ != null &&
                        output_ != Device$FriendlyNameResponse.getDefaultInstance()) {
                    output_ =
                            Device$FriendlyNameResponse.newBuilder(output_).mergeFrom(value).buildPartial();
                } else {
                    output_ = value;
                }

            }

            private void clearOutput() {
                output_ = null;
            }

            public static Device$DeviceProfile.Actions.GetFriendlyName parseFrom(
                    java.nio.ByteBuffer data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static GetFriendlyName parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static GetFriendlyName parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static GetFriendlyName parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static GetFriendlyName parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static GetFriendlyName parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static GetFriendlyName parseFrom(InputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static GetFriendlyName parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Device$DeviceProfile.Actions.GetFriendlyName parseDelimitedFrom(
                    java.io.InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static GetFriendlyName parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static GetFriendlyName parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static GetFriendlyName parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(GetFriendlyName prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Device$DeviceProfile.Actions.GetFriendlyName, Builder> implements
                    Device$DeviceProfile.Actions.GetFriendlyNameOrBuilder {
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }


                @Override
                public boolean hasOutput() {
                    return instance.hasOutput();
                }

                @Override
                public Device$FriendlyNameResponse getOutput() {
                    return instance.getOutput();
                }

                public Builder setOutput(Device$FriendlyNameResponse value) {
                    copyOnWrite();
                    instance.setOutput(value);
                    return this;
                }

                public Builder setOutput(
                        Device$FriendlyNameResponse.Builder builderForValue) {
                    copyOnWrite();
                    instance.setOutput(builderForValue.build());
                    return this;
                }

                public Builder mergeOutput(Device$FriendlyNameResponse value) {
                    copyOnWrite();
                    instance.mergeOutput(value);
                    return this;
                }

                public Builder clearOutput() {
                    copyOnWrite();
                    instance.clearOutput();
                    return this;
                }
            }

            @Override
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Device$DeviceProfile.Actions.GetFriendlyName();
                    }
                    case NEW_BUILDER: {
                        return new Device$DeviceProfile.Actions.GetFriendlyName.Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects =
                                new Object[]{
                                        "output_",
                                };
                        String info =
                                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        com.google.protobuf.Parser<Device$DeviceProfile.Actions.GetFriendlyName> parser = PARSER;
                        if (parser == null) {
                            synchronized (Device$DeviceProfile.Actions.GetFriendlyName.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new DefaultInstanceBasedParser<Device$DeviceProfile.Actions.GetFriendlyName>(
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


            private static final GetFriendlyName DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new GetFriendlyName();
                GeneratedMessageLite.registerDefaultInstance(
                        GetFriendlyName.class, DEFAULT_INSTANCE);
            }

            public static Device$DeviceProfile.Actions.GetFriendlyName getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<GetFriendlyName> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private static volatile com.google.protobuf.Parser<GetFriendlyName> PARSER;
        }

        public interface SetFriendlyNameOrBuilder {

            boolean hasInput();

            Comms$FriendlyName getInput();

            boolean hasOutput();

            Comms$Response getOutput();

            MessageLite getDefaultInstanceForType();

            boolean isInitialized();
        }

        public static final class SetFriendlyName extends
                GeneratedMessageLite<SetFriendlyName, SetFriendlyName.Builder> implements
                SetFriendlyNameOrBuilder {
            private SetFriendlyName() {
            }

            public static final int INPUT_FIELD_NUMBER = 1;
            private Comms$FriendlyName input_;

            @Override
            public boolean hasInput() {
                return input_ != null;
            }

            @Override
            public Comms$FriendlyName getInput() {
                return input_ == null ? Comms$FriendlyName.getDefaultInstance() : input_;
            }

            private void setInput(Comms$FriendlyName value) {
                value.getClass();
                input_ = value;
            }

            private void mergeInput(Comms$FriendlyName value) {
                value.getClass();
                if (input_ != null &&
                        input_ != Comms$FriendlyName.getDefaultInstance()) {
                    input_ =
                            Comms$FriendlyName.newBuilder(input_).mergeFrom(value).buildPartial();
                } else {
                    input_ = value;
                }

            }

            private void clearInput() {
                input_ = null;
            }

            public static final int OUTPUT_FIELD_NUMBER = 2;
            private Comms$Response output_;

            @Override
            public boolean hasOutput() {
                return output_ != null;
            }

            @Override
            public Comms$Response getOutput() {
                return output_ == null ? Comms$Response.getDefaultInstance() : output_;
            }

            private void setOutput(Comms$Response value) {
                value.getClass();
                output_ = value;
            }

            private void mergeOutput(Comms$Response value) {
                value.getClass();
                if (output_ != null &&
                        output_ != Comms$Response.getDefaultInstance()) {
                    output_ =
                            Comms$Response.newBuilder(output_).mergeFrom(value).buildPartial();
                } else {
                    output_ = value;
                }

            }

            private void clearOutput() {
                output_ = null;
            }

            public static Device$DeviceProfile.Actions.SetFriendlyName parseFrom(
                    java.nio.ByteBuffer data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static SetFriendlyName parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static SetFriendlyName parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static SetFriendlyName parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static SetFriendlyName parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static SetFriendlyName parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static SetFriendlyName parseFrom(InputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static SetFriendlyName parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Device$DeviceProfile.Actions.SetFriendlyName parseDelimitedFrom(
                    java.io.InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static SetFriendlyName parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static SetFriendlyName parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static SetFriendlyName parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(SetFriendlyName prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Device$DeviceProfile.Actions.SetFriendlyName, Builder> implements
                    Device$DeviceProfile.Actions.SetFriendlyNameOrBuilder {
                private Builder() {
                    super(DEFAULT_INSTANCE);
                }


                @Override
                public boolean hasInput() {
                    return instance.hasInput();
                }

                @Override
                public Comms$FriendlyName getInput() {
                    return instance.getInput();
                }

                public Builder setInput(Comms$FriendlyName value) {
                    copyOnWrite();
                    instance.setInput(value);
                    return this;
                }

                public Builder setInput(
                        Comms$FriendlyName.Builder builderForValue) {
                    copyOnWrite();
                    instance.setInput(builderForValue.build());
                    return this;
                }

                public Builder mergeInput(Comms$FriendlyName value) {
                    copyOnWrite();
                    instance.mergeInput(value);
                    return this;
                }

                public Builder clearInput() {
                    copyOnWrite();
                    instance.clearInput();
                    return this;
                }

                @Override
                public boolean hasOutput() {
                    return instance.hasOutput();
                }

                @Override
                public Comms$Response getOutput() {
                    return instance.getOutput();
                }

                public Builder setOutput(Comms$Response value) {
                    copyOnWrite();
                    instance.setOutput(value);
                    return this;
                }

                public Builder setOutput(
                        Comms$Response.Builder builderForValue) {
                    copyOnWrite();
                    instance.setOutput(builderForValue.build());
                    return this;
                }

                public Builder mergeOutput(Comms$Response value) {
                    copyOnWrite();
                    instance.mergeOutput(value);
                    return this;
                }

                public Builder clearOutput() {
                    copyOnWrite();
                    instance.clearOutput();
                    return this;
                }
            }

            @Override
            protected final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Device$DeviceProfile.Actions.SetFriendlyName();
                    }
                    case NEW_BUILDER: {
                        return new Device$DeviceProfile.Actions.SetFriendlyName.Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects =
                                new Object[]{
                                        "input_",
                                        "output_",
                                };
                        String info =
                                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t" +
                                        "\u0002\t";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        com.google.protobuf.Parser<Device$DeviceProfile.Actions.SetFriendlyName> parser = PARSER;
                        if (parser == null) {
                            synchronized (Device$DeviceProfile.Actions.SetFriendlyName.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new DefaultInstanceBasedParser<Device$DeviceProfile.Actions.SetFriendlyName>(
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


            private static final SetFriendlyName DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new SetFriendlyName();
                GeneratedMessageLite.registerDefaultInstance(
                        SetFriendlyName.class, DEFAULT_INSTANCE);
            }

            public static Device$DeviceProfile.Actions.SetFriendlyName getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<SetFriendlyName> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private static volatile com.google.protobuf.Parser<SetFriendlyName> PARSER;
        }

        public enum AllActionsCase {
            GET_FRIENDLY_NAME(1),
            SET_FRIENDLY_NAME(2),
            ALLACTIONS_NOT_SET(0);
            private final int value;

            private AllActionsCase(int value) {
                this.value = value;
            }

            public static AllActionsCase forNumber(int value) {
                switch (value) {
                    case 1:
                        return GET_FRIENDLY_NAME;
                    case 2:
                        return SET_FRIENDLY_NAME;
                    case 0:
                        return ALLACTIONS_NOT_SET;
                    default:
                        return null;
                }
            }
        }

        ;

        public static final int GET_FRIENDLY_NAME_FIELD_NUMBER = 1;

        @Override
        public boolean hasGetFriendlyName() {
            return allActionsCase_ == 1;
        }

        @Override
        public GetFriendlyName getGetFriendlyName() {
            if (allActionsCase_ == 1) {
                return (GetFriendlyName) allActions_;
            }
            return GetFriendlyName.getDefaultInstance();
        }

        private void setGetFriendlyName(GetFriendlyName value) {
            value.getClass();
            allActions_ = value;
            allActionsCase_ = 1;
        }

        private void mergeGetFriendlyName(GetFriendlyName value) {
            value.getClass();
            if (allActionsCase_ == 1 &&
                    allActions_ != GetFriendlyName.getDefaultInstance()) {
                allActions_ = GetFriendlyName.newBuilder((GetFriendlyName) allActions_)
                        .mergeFrom(value).buildPartial();
            } else {
                allActions_ = value;
            }

            allActionsCase_ = 1;
        }

        private void clearGetFriendlyName() {
            if (allActionsCase_ == 1) {
                allActionsCase_ = 0;
                allActions_ = null;
            }
        }

        public static final int SET_FRIENDLY_NAME_FIELD_NUMBER = 2;

        @Override
        public boolean hasSetFriendlyName() {
            return allActionsCase_ == 2;
        }

        @Override
        public SetFriendlyName getSetFriendlyName() {
            if (allActionsCase_ == 2) {
                return (SetFriendlyName) allActions_;
            }
            return SetFriendlyName.getDefaultInstance();
        }

        private void setSetFriendlyName(SetFriendlyName value) {
            value.getClass();
            allActions_ = value;
            allActionsCase_ = 2;
        }

        private void mergeSetFriendlyName(SetFriendlyName value) {
            value.getClass();
            if (allActionsCase_ == 2 &&
                    allActions_ != SetFriendlyName.getDefaultInstance()) {
                allActions_ = SetFriendlyName.newBuilder((SetFriendlyName) allActions_)
                        .mergeFrom(value).buildPartial();
            } else {
                allActions_ = value;
            }

            allActionsCase_ = 2;
        }

        private void clearSetFriendlyName() {
            if (allActionsCase_ == 2) {
                allActionsCase_ = 0;
                allActions_ = null;
            }
        }

        // Field number of the oneof member currently held in allActions_, 0 when none is set.
        private int allActionsCase_ = 0;
        private Object allActions_;

        @Override
        public AllActionsCase getAllActionsCase() {
            return AllActionsCase.forNumber(allActionsCase_);
        }

        private void clearAllActions() {
            allActionsCase_ = 0;
            allActions_ = null;
        }

        public static Device$DeviceProfile.Actions parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Actions parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Actions parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Actions parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Actions parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Actions parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Actions parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Actions parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Device$DeviceProfile.Actions parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Actions parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Actions parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Actions parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Actions prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Device$DeviceProfile.Actions, Builder> implements
                Device$DeviceProfile.ActionsOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public AllActionsCase getAllActionsCase() {
                return instance.getAllActionsCase();
            }

            public Builder clearAllActions() {
                copyOnWrite();
                instance.clearAllActions();
                return this;
            }


            @Override
            public boolean hasGetFriendlyName() {
                return instance.hasGetFriendlyName();
            }

            @Override
            public Device$DeviceProfile.Actions.GetFriendlyName getGetFriendlyName() {
                return instance.getGetFriendlyName();
            }

            public Builder setGetFriendlyName(Device$DeviceProfile.Actions.GetFriendlyName value) {
                copyOnWrite();
                instance.setGetFriendlyName(value);
                return this;
            }

            public Builder setGetFriendlyName(
                    Device$DeviceProfile.Actions.GetFriendlyName.Builder builderForValue) {
                copyOnWrite();
                instance.setGetFriendlyName(builderForValue.build());
                return this;
            }

            public Builder mergeGetFriendlyName(Device$DeviceProfile.Actions.GetFriendlyName value) {
                copyOnWrite();
                instance.mergeGetFriendlyName(value);
                return this;
            }

            public Builder clearGetFriendlyName() {
                copyOnWrite();
                instance.clearGetFriendlyName();
                return this;
            }

            @Override
            public boolean hasSetFriendlyName() {
                return instance.hasSetFriendlyName();
            }

            @Override
            public Device$DeviceProfile.Actions.SetFriendlyName getSetFriendlyName() {
                return instance.getSetFriendlyName();
            }

            public Builder setSetFriendlyName(Device$DeviceProfile.Actions.SetFriendlyName value) {
                copyOnWrite();
                instance.setSetFriendlyName(value);
                return this;
            }

            public Builder setSetFriendlyName(
                    Device$DeviceProfile.Actions.SetFriendlyName.Builder builderForValue) {
                copyOnWrite();
                instance.setSetFriendlyName(builderForValue.build());
                return this;
            }

            public Builder mergeSetFriendlyName(Device$DeviceProfile.Actions.SetFriendlyName value) {
                copyOnWrite();
                instance.mergeSetFriendlyName(value);
                return this;
            }

            public Builder clearSetFriendlyName() {
                copyOnWrite();
                instance.clearSetFriendlyName();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Device$DeviceProfile.Actions();
                }
                case NEW_BUILDER: {
                    return new Device$DeviceProfile.Actions.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects =
                            new Object[]{
                                    "allActions_",
                                    "allActionsCase_",
                                    Device$DeviceProfile.Actions.GetFriendlyName.class,
                                    Device$DeviceProfile.Actions.SetFriendlyName.class,
                            };
                    String info =
                            "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002" +
                                    "<\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<Device$DeviceProfile.Actions> parser = PARSER;
                    if (parser == null) {
                        synchronized (Device$DeviceProfile.Actions.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Device$DeviceProfile.Actions>(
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


        private static final Actions DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Actions();
            GeneratedMessageLite.registerDefaultInstance(
                    Actions.class, DEFAULT_INSTANCE);
        }

        public static Device$DeviceProfile.Actions getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Actions> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile com.google.protobuf.Parser<Actions> PARSER;
    }

    public interface EventsOrBuilder {

        boolean hasFriendlyNameChanged();

        Device$DeviceProfile.Events.FriendlyNameChanged getFriendlyNameChanged();

        Device$DeviceProfile.Events.AllEventsCase getAllEventsCase();

        MessageLite getDefaultInstanceForType();

        boolean isInitialized();
    }

    public static final class Events extends
            GeneratedMessageLite<Events, Events.Builder> implements
            EventsOrBuilder {
        private Events() {
        }

        public interface FriendlyNameChangedOrBuilder {

            boolean hasName();

            Comms$FriendlyName getName();

            MessageLite getDefaultInstanceForType();

            boolean isInitialized();
        }

        public static final class FriendlyNameChanged extends
                GeneratedMessageLite<FriendlyNameChanged, FriendlyNameChanged.Builder> implements
                FriendlyNameChangedOrBuilder {
            private FriendlyNameChanged() {
            }

            public static final int NAME_FIELD_NUMBER = 1;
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

            public static Device$DeviceProfile.Events.FriendlyNameChanged parseFrom(
                    java.nio.ByteBuffer data)
                    throws com.google.protobuf.InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static FriendlyNameChanged parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static FriendlyNameChanged parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static FriendlyNameChanged parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static FriendlyNameChanged parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static FriendlyNameChanged parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static FriendlyNameChanged parseFrom(InputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static FriendlyNameChanged parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Device$DeviceProfile.Events.FriendlyNameChanged parseDelimitedFrom(
                    java.io.InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static FriendlyNameChanged parseDelimitedFrom(InputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static FriendlyNameChanged parseFrom(CodedInputStream input) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static FriendlyNameChanged parseFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) throws IOException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(FriendlyNameChanged prototype) {
                return DEFAULT_INSTANCE.createBuilder(prototype);
            }

            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Device$DeviceProfile.Events.FriendlyNameChanged, Builder> implements
                    Device$DeviceProfile.Events.FriendlyNameChangedOrBuilder {
                private Builder() {
                    super(DEFAULT_INSTANCE);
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
                        return new Device$DeviceProfile.Events.FriendlyNameChanged();
                    }
                    case NEW_BUILDER: {
                        return new Device$DeviceProfile.Events.FriendlyNameChanged.Builder();
                    }
                    case BUILD_MESSAGE_INFO: {
                        Object[] objects =
                                new Object[]{
                                        "name_",
                                };
                        String info =
                                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t";
                        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    case GET_PARSER: {
                        com.google.protobuf.Parser<Device$DeviceProfile.Events.FriendlyNameChanged> parser = PARSER;
                        if (parser == null) {
                            synchronized (Device$DeviceProfile.Events.FriendlyNameChanged.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser =
                                            new DefaultInstanceBasedParser<Device$DeviceProfile.Events.FriendlyNameChanged>(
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


            private static final FriendlyNameChanged DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new FriendlyNameChanged();
                GeneratedMessageLite.registerDefaultInstance(
                        FriendlyNameChanged.class, DEFAULT_INSTANCE);
            }

            public static Device$DeviceProfile.Events.FriendlyNameChanged getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static Parser<FriendlyNameChanged> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private static volatile com.google.protobuf.Parser<FriendlyNameChanged> PARSER;
        }

        public enum AllEventsCase {
            FRIENDLY_NAME_CHANGED(1),
            ALLEVENTS_NOT_SET(0);
            private final int value;

            private AllEventsCase(int value) {
                this.value = value;
            }

            public static AllEventsCase forNumber(int value) {
                switch (value) {
                    case 1:
                        return FRIENDLY_NAME_CHANGED;
                    case 0:
                        return ALLEVENTS_NOT_SET;
                    default:
                        return null;
                }
            }
        }

        ;

        public static final int FRIENDLY_NAME_CHANGED_FIELD_NUMBER = 1;

        @Override
        public boolean hasFriendlyNameChanged() {
            return allEventsCase_ == 1;
        }

        @Override
        public FriendlyNameChanged getFriendlyNameChanged() {
            if (allEventsCase_ == 1) {
                return (FriendlyNameChanged) allEvents_;
            }
            return FriendlyNameChanged.getDefaultInstance();
        }

        private void setFriendlyNameChanged(FriendlyNameChanged value) {
            value.getClass();
            allEvents_ = value;
            allEventsCase_ = 1;
        }

        private void mergeFriendlyNameChanged(FriendlyNameChanged value) {
            value.getClass();
            if (allEventsCase_ == 1 &&
                    allEvents_ != FriendlyNameChanged.getDefaultInstance()) {
                allEvents_ = FriendlyNameChanged.newBuilder((FriendlyNameChanged) allEvents_)
                        .mergeFrom(value).buildPartial();
            } else {
                allEvents_ = value;
            }

            allEventsCase_ = 1;
        }

        private void clearFriendlyNameChanged() {
            if (allEventsCase_ == 1) {
                allEventsCase_ = 0;
                allEvents_ = null;
            }
        }

        // Field number of the oneof member currently held in allEvents_, 0 when none is set.
        private int allEventsCase_ = 0;
        private Object allEvents_;

        @Override
        public AllEventsCase getAllEventsCase() {
            return AllEventsCase.forNumber(allEventsCase_);
        }

        private void clearAllEvents() {
            allEventsCase_ = 0;
            allEvents_ = null;
        }

        public static Device$DeviceProfile.Events parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Events parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Events parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Events parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Events parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Events parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Events parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Events parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Device$DeviceProfile.Events parseDelimitedFrom(java.io.InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Events parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Events parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Events parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Events prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Device$DeviceProfile.Events, Builder> implements
                Device$DeviceProfile.EventsOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public AllEventsCase getAllEventsCase() {
                return instance.getAllEventsCase();
            }

            public Builder clearAllEvents() {
                copyOnWrite();
                instance.clearAllEvents();
                return this;
            }


            @Override
            public boolean hasFriendlyNameChanged() {
                return instance.hasFriendlyNameChanged();
            }

            @Override
            public Device$DeviceProfile.Events.FriendlyNameChanged getFriendlyNameChanged() {
                return instance.getFriendlyNameChanged();
            }

            public Builder setFriendlyNameChanged(Device$DeviceProfile.Events.FriendlyNameChanged value) {
                copyOnWrite();
                instance.setFriendlyNameChanged(value);
                return this;
            }

            public Builder setFriendlyNameChanged(
                    Device$DeviceProfile.Events.FriendlyNameChanged.Builder builderForValue) {
                copyOnWrite();
                instance.setFriendlyNameChanged(builderForValue.build());
                return this;
            }

            public Builder mergeFriendlyNameChanged(Device$DeviceProfile.Events.FriendlyNameChanged value) {
                copyOnWrite();
                instance.mergeFriendlyNameChanged(value);
                return this;
            }

            public Builder clearFriendlyNameChanged() {
                copyOnWrite();
                instance.clearFriendlyNameChanged();
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Device$DeviceProfile.Events();
                }
                case NEW_BUILDER: {
                    return new Device$DeviceProfile.Events.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects =
                            new Object[]{
                                    "allEvents_",
                                    "allEventsCase_",
                                    Device$DeviceProfile.Events.FriendlyNameChanged.class,
                            };
                    String info =
                            "\u0000\u0001\u0001\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001<\u0000";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<Device$DeviceProfile.Events> parser = PARSER;
                    if (parser == null) {
                        synchronized (Device$DeviceProfile.Events.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<Device$DeviceProfile.Events>(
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


        private static final Events DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Events();
            GeneratedMessageLite.registerDefaultInstance(
                    Events.class, DEFAULT_INSTANCE);
        }

        public static Device$DeviceProfile.Events getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Events> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static volatile com.google.protobuf.Parser<Events> PARSER;
    }

    public enum InfoCase {
        ACTIONS(1),
        EVENTS(2),
        INFO_NOT_SET(0);
        private final int value;

        private InfoCase(int value) {
            this.value = value;
        }

        public static InfoCase forNumber(int value) {
            switch (value) {
                case 1:
                    return ACTIONS;
                case 2:
                    return EVENTS;
                case 0:
                    return INFO_NOT_SET;
                default:
                    return null;
            }
        }
    }

    ;

    public static final int ACTIONS_FIELD_NUMBER = 1;

    @Override
    public boolean hasActions() {
        return infoCase_ == 1;
    }

    @Override
    public Actions getActions() {
        if (infoCase_ == 1) {
            return (Actions) info_;
        }
        return Actions.getDefaultInstance();
    }

    private void setActions(Actions value) {
        value.getClass();
        info_ = value;
        infoCase_ = 1;
    }

    private void mergeActions(Actions value) {
        value.getClass();
        if (infoCase_ == 1 &&
                info_ != Actions.getDefaultInstance()) {
            info_ = Actions.newBuilder((Actions) info_)
                    .mergeFrom(value).buildPartial();
        } else {
            info_ = value;
        }

        infoCase_ = 1;
    }

    private void clearActions() {
        if (infoCase_ == 1) {
            infoCase_ = 0;
            info_ = null;
        }
    }

    public static final int EVENTS_FIELD_NUMBER = 2;

    @Override
    public boolean hasEvents() {
        return infoCase_ == 2;
    }

    @Override
    public Events getEvents() {
        if (infoCase_ == 2) {
            return (Events) info_;
        }
        return Events.getDefaultInstance();
    }

    private void setEvents(Events value) {
        value.getClass();
        info_ = value;
        infoCase_ = 2;
    }

    private void mergeEvents(Events value) {
        value.getClass();
        if (infoCase_ == 2 &&
                info_ != Events.getDefaultInstance()) {
            info_ = Events.newBuilder((Events) info_)
                    .mergeFrom(value).buildPartial();
        } else {
            info_ = value;
        }

        infoCase_ = 2;
    }

    private void clearEvents() {
        if (infoCase_ == 2) {
            infoCase_ = 0;
            info_ = null;
        }
    }

    // Field number of the oneof member currently held in info_, 0 when none is set.
    private int infoCase_ = 0;
    private Object info_;

    @Override
    public InfoCase getInfoCase() {
        return InfoCase.forNumber(infoCase_);
    }

    private void clearInfo() {
        infoCase_ = 0;
        info_ = null;
    }

    public static Device$DeviceProfile parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Device$DeviceProfile parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Device$DeviceProfile parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Device$DeviceProfile parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Device$DeviceProfile parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Device$DeviceProfile parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Device$DeviceProfile parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Device$DeviceProfile parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Device$DeviceProfile parseDelimitedFrom(java.io.InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Device$DeviceProfile parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Device$DeviceProfile parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Device$DeviceProfile parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Device$DeviceProfile prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Device$DeviceProfile, Builder> implements
            Device$DeviceProfileOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public InfoCase getInfoCase() {
            return instance.getInfoCase();
        }

        public Builder clearInfo() {
            copyOnWrite();
            instance.clearInfo();
            return this;
        }


        @Override
        public boolean hasActions() {
            return instance.hasActions();
        }

        @Override
        public Actions getActions() {
            return instance.getActions();
        }

        public Builder setActions(Actions value) {
            copyOnWrite();
            instance.setActions(value);
            return this;
        }

        public Builder setActions(
                Actions.Builder builderForValue) {
            copyOnWrite();
            instance.setActions(builderForValue.build());
            return this;
        }

        public Builder mergeActions(Actions value) {
            copyOnWrite();
            instance.mergeActions(value);
            return this;
        }

        public Builder clearActions() {
            copyOnWrite();
            instance.clearActions();
            return this;
        }

        @Override
        public boolean hasEvents() {
            return instance.hasEvents();
        }

        @Override
        public Events getEvents() {
            return instance.getEvents();
        }

        public Builder setEvents(Events value) {
            copyOnWrite();
            instance.setEvents(value);
            return this;
        }

        public Builder setEvents(
                Events.Builder builderForValue) {
            copyOnWrite();
            instance.setEvents(builderForValue.build());
            return this;
        }

        public Builder mergeEvents(Events value) {
            copyOnWrite();
            instance.mergeEvents(value);
            return this;
        }

        public Builder clearEvents() {
            copyOnWrite();
            instance.clearEvents();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Device$DeviceProfile();
            }
            case NEW_BUILDER: {
                return new Device$DeviceProfile.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects =
                        new Object[]{
                                "info_",
                                "infoCase_",
                                Device$DeviceProfile.Actions.class,
                                Device$DeviceProfile.Events.class,
                        };
                String info =
                        "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002" +
                                "<\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Device$DeviceProfile> parser = PARSER;
                if (parser == null) {
                    synchronized (Device$DeviceProfile.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Device$DeviceProfile>(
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


    private static final Device$DeviceProfile DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Device$DeviceProfile();
        GeneratedMessageLite.registerDefaultInstance(
                Device$DeviceProfile.class, DEFAULT_INSTANCE);
    }

    public static Device$DeviceProfile getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Device$DeviceProfile> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private static volatile com.google.protobuf.Parser<Device$DeviceProfile> PARSER;
}
