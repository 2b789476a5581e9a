package Aios.Avs.Proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * <code>Aios.Avs.Proto.Setup</code>: voice-assistant setup, holding either actions or events (getInfoCase).
 */
public final class Avs$Setup extends GeneratedMessageLite<Avs$Setup, Avs$Setup.Builder> implements Avs$SetupOrBuilder {
    private static final Avs$Setup DEFAULT_INSTANCE = new Avs$Setup();
    private static volatile Parser<Avs$Setup> PARSER;
    private int infoCase_ = 0;
    private Object info_;

    private Avs$Setup() {
    }

    public enum InfoCase {
        ACTIONS(1),
        EVENTS(2),
        INFO_NOT_SET(0);
        private final int value;

        InfoCase(int value) {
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

        public int getNumber() {
            return value;
        }
    }

    @Override // Aios.Avs.Proto.Avs$SetupOrBuilder
    public InfoCase getInfoCase() {
        return InfoCase.forNumber(infoCase_);
    }

    @Override // Aios.Avs.Proto.Avs$SetupOrBuilder
    public boolean hasActions() {
        return infoCase_ == 1;
    }

    @Override // Aios.Avs.Proto.Avs$SetupOrBuilder
    public Actions getActions() {
        return infoCase_ == 1 ? (Actions) info_ : Actions.getDefaultInstance();
    }

    @Override // Aios.Avs.Proto.Avs$SetupOrBuilder
    public boolean hasEvents() {
        return infoCase_ == 2;
    }

    @Override // Aios.Avs.Proto.Avs$SetupOrBuilder
    public Events getEvents() {
        return infoCase_ == 2 ? (Events) info_ : Events.getDefaultInstance();
    }

    /**
     * The setup requests; the wizard sends each by its full name (Aios.Avs.Proto.Setup.Actions.X) with the bytes of its params.
     */
    public static final class Actions extends GeneratedMessageLite<Actions, Actions.Builder> implements MessageLiteOrBuilder {
        private static final Actions DEFAULT_INSTANCE = new Actions();
        private static volatile Parser<Actions> PARSER;

        private Actions() {
        }

        /**
         * The SignIn request (signs the device in with an authorization code); it carries only its params.
         */
        public static final class SignIn {
            private SignIn() {
            }

            /**
             * <code>Aios.Avs.Proto.Setup.Actions.SignIn.Params</code>
             */
            public static final class Params extends GeneratedMessageLite<Params, Params.Builder> implements MessageLiteOrBuilder {
                private static final Params DEFAULT_INSTANCE = new Params();
                private static volatile Parser<Params> PARSER;
                public static final int AUTH_CODE_FIELD_NUMBER = 1;
                public static final int CLIENT_ID_FIELD_NUMBER = 2;
                public static final int REDIRECT_URI_FIELD_NUMBER = 3;
                private String authCode_ = "";
                private String clientId_ = "";
                private String redirectUri_ = "";

                private Params() {
                }

                public String getAuthCode() {
                    return authCode_;
                }

                private void setAuthCode(String value) {
                    value.getClass();
                    authCode_ = value;
                }

                public String getClientId() {
                    return clientId_;
                }

                private void setClientId(String value) {
                    value.getClass();
                    clientId_ = value;
                }

                public String getRedirectUri() {
                    return redirectUri_;
                }

                private void setRedirectUri(String value) {
                    value.getClass();
                    redirectUri_ = value;
                }

                public static Params getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Builder newBuilder() {
                    return DEFAULT_INSTANCE.createBuilder();
                }

                public static final class Builder extends GeneratedMessageLite.Builder<Params, Builder> implements MessageLiteOrBuilder {
                    private Builder() {
                        super(DEFAULT_INSTANCE);
                    }
                    public Builder setAuthCode(String value) {
                        copyOnWrite();
                        instance.setAuthCode(value);
                        return this;
                    }
                    public Builder setClientId(String value) {
                        copyOnWrite();
                        instance.setClientId(value);
                        return this;
                    }
                    public Builder setRedirectUri(String value) {
                        copyOnWrite();
                        instance.setRedirectUri(value);
                        return this;
                    }
                }

                @Override // com.google.protobuf.GeneratedMessageLite
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new Params();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208", new Object[]{"authCode_", "clientId_", "redirectUri_"});
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<Params> parser = PARSER;
                            if (parser == null) {
                                synchronized (Params.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return (byte) 1;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            return null;
                        default:
                            throw new UnsupportedOperationException();
                        }
                }

                static {
                    GeneratedMessageLite.registerDefaultInstance(Params.class, DEFAULT_INSTANCE);
                }
            }
        }

        /**
         * The GetSignInState request; the device answers with a SignInStateResponse.
         */
        public static final class GetSignInState {
            private GetSignInState() {
            }

            /**
             * <code>Aios.Avs.Proto.Setup.Actions.GetSignInState.SignInStateResponse</code>
             */
            public static final class SignInStateResponse extends GeneratedMessageLite<SignInStateResponse, SignInStateResponse.Builder> implements MessageLiteOrBuilder {
                private static final SignInStateResponse DEFAULT_INSTANCE = new SignInStateResponse();
                private static volatile Parser<SignInStateResponse> PARSER;
                public static final int SIGN_IN_STATE_FIELD_NUMBER = 1;
                private int signInState_;

                private SignInStateResponse() {
                }

                public int getSignInStateValue() {
                    return signInState_;
                }

                public Avs$SignInState getSignInState() {
                    Avs$SignInState result = Avs$SignInState.forNumber(signInState_);
                    return result == null ? Avs$SignInState.UNRECOGNIZED : result;
                }

                public static SignInStateResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static SignInStateResponse getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Builder newBuilder() {
                    return DEFAULT_INSTANCE.createBuilder();
                }

                public static final class Builder extends GeneratedMessageLite.Builder<SignInStateResponse, Builder> implements MessageLiteOrBuilder {
                    private Builder() {
                        super(DEFAULT_INSTANCE);
                    }
                }

                @Override // com.google.protobuf.GeneratedMessageLite
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new SignInStateResponse();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f", new Object[]{"signInState_"});
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<SignInStateResponse> parser = PARSER;
                            if (parser == null) {
                                synchronized (SignInStateResponse.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return (byte) 1;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            return null;
                        default:
                            throw new UnsupportedOperationException();
                        }
                }

                static {
                    GeneratedMessageLite.registerDefaultInstance(SignInStateResponse.class, DEFAULT_INSTANCE);
                }
            }
        }

        /**
         * The GetProductMetadata request; the device answers with a MetadataResponse.
         */
        public static final class GetProductMetadata {
            private GetProductMetadata() {
            }

            /**
             * <code>Aios.Avs.Proto.Setup.Actions.GetProductMetadata.MetadataResponse</code>
             */
            public static final class MetadataResponse extends GeneratedMessageLite<MetadataResponse, MetadataResponse.Builder> implements MessageLiteOrBuilder {
                private static final MetadataResponse DEFAULT_INSTANCE = new MetadataResponse();
                private static volatile Parser<MetadataResponse> PARSER;
                public static final int PRODUCT_METADATA_FIELD_NUMBER = 1;
                private Avs$ProductMetadata productMetadata_;

                private MetadataResponse() {
                }

                public boolean hasProductMetadata() {
                    return productMetadata_ != null;
                }

                public Avs$ProductMetadata getProductMetadata() {
                    return productMetadata_ == null ? Avs$ProductMetadata.getDefaultInstance() : productMetadata_;
                }

                public static MetadataResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
                    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
                }

                public static MetadataResponse getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Builder newBuilder() {
                    return DEFAULT_INSTANCE.createBuilder();
                }

                public static final class Builder extends GeneratedMessageLite.Builder<MetadataResponse, Builder> implements MessageLiteOrBuilder {
                    private Builder() {
                        super(DEFAULT_INSTANCE);
                    }
                }

                @Override // com.google.protobuf.GeneratedMessageLite
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new MetadataResponse();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"productMetadata_"});
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<MetadataResponse> parser = PARSER;
                            if (parser == null) {
                                synchronized (MetadataResponse.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return (byte) 1;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            return null;
                        default:
                            throw new UnsupportedOperationException();
                        }
                }

                static {
                    GeneratedMessageLite.registerDefaultInstance(MetadataResponse.class, DEFAULT_INSTANCE);
                }
            }
        }

        /**
         * The SetTimeZone request; it carries only its params.
         */
        public static final class SetTimeZone {
            private SetTimeZone() {
            }

            /**
             * <code>Aios.Avs.Proto.Setup.Actions.SetTimeZone.Params</code>
             */
            public static final class Params extends GeneratedMessageLite<Params, Params.Builder> implements MessageLiteOrBuilder {
                private static final Params DEFAULT_INSTANCE = new Params();
                private static volatile Parser<Params> PARSER;
                public static final int TIME_ZONE_FIELD_NUMBER = 1;
                private String timeZone_ = "";

                private Params() {
                }

                public String getTimeZone() {
                    return timeZone_;
                }

                private void setTimeZone(String value) {
                    value.getClass();
                    timeZone_ = value;
                }

                public static Params getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Builder newBuilder() {
                    return DEFAULT_INSTANCE.createBuilder();
                }

                public static final class Builder extends GeneratedMessageLite.Builder<Params, Builder> implements MessageLiteOrBuilder {
                    private Builder() {
                        super(DEFAULT_INSTANCE);
                    }
                    public Builder setTimeZone(String value) {
                        copyOnWrite();
                        instance.setTimeZone(value);
                        return this;
                    }
                }

                @Override // com.google.protobuf.GeneratedMessageLite
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new Params();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[]{"timeZone_"});
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<Params> parser = PARSER;
                            if (parser == null) {
                                synchronized (Params.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return (byte) 1;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            return null;
                        default:
                            throw new UnsupportedOperationException();
                        }
                }

                static {
                    GeneratedMessageLite.registerDefaultInstance(Params.class, DEFAULT_INSTANCE);
                }
            }
        }

        /**
         * The SetLocale request; it carries only its params.
         */
        public static final class SetLocale {
            private SetLocale() {
            }

            /**
             * <code>Aios.Avs.Proto.Setup.Actions.SetLocale.Params</code>
             */
            public static final class Params extends GeneratedMessageLite<Params, Params.Builder> implements MessageLiteOrBuilder {
                private static final Params DEFAULT_INSTANCE = new Params();
                private static volatile Parser<Params> PARSER;
                public static final int LOCALE_FIELD_NUMBER = 1;
                private String locale_ = "";

                private Params() {
                }

                public String getLocale() {
                    return locale_;
                }

                private void setLocale(String value) {
                    value.getClass();
                    locale_ = value;
                }

                public static Params getDefaultInstance() {
                    return DEFAULT_INSTANCE;
                }

                public static Builder newBuilder() {
                    return DEFAULT_INSTANCE.createBuilder();
                }

                public static final class Builder extends GeneratedMessageLite.Builder<Params, Builder> implements MessageLiteOrBuilder {
                    private Builder() {
                        super(DEFAULT_INSTANCE);
                    }
                    public Builder setLocale(String value) {
                        copyOnWrite();
                        instance.setLocale(value);
                        return this;
                    }
                }

                @Override // com.google.protobuf.GeneratedMessageLite
                protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                    switch (method) {
                        case NEW_MUTABLE_INSTANCE:
                            return new Params();
                        case NEW_BUILDER:
                            return new Builder();
                        case BUILD_MESSAGE_INFO:
                            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[]{"locale_"});
                        case GET_DEFAULT_INSTANCE:
                            return DEFAULT_INSTANCE;
                        case GET_PARSER:
                            Parser<Params> parser = PARSER;
                            if (parser == null) {
                                synchronized (Params.class) {
                                    parser = PARSER;
                                    if (parser == null) {
                                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                        PARSER = parser;
                                    }
                                }
                            }
                            return parser;
                        case GET_MEMOIZED_IS_INITIALIZED:
                            return (byte) 1;
                        case SET_MEMOIZED_IS_INITIALIZED:
                            return null;
                        default:
                            throw new UnsupportedOperationException();
                        }
                }

                static {
                    GeneratedMessageLite.registerDefaultInstance(Params.class, DEFAULT_INSTANCE);
                }
            }
        }

        public static Actions getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Actions, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Actions();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Actions> parser = PARSER;
                    if (parser == null) {
                        synchronized (Actions.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
                }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Actions.class, DEFAULT_INSTANCE);
        }
    }

    /**
     * Events the device reports about setup; none is read here.
     */
    public static final class Events extends GeneratedMessageLite<Events, Events.Builder> implements MessageLiteOrBuilder {
        private static final Events DEFAULT_INSTANCE = new Events();
        private static volatile Parser<Events> PARSER;

        private Events() {
        }

        public static Events getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Events, Builder> implements MessageLiteOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Events();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Events> parser = PARSER;
                    if (parser == null) {
                        synchronized (Events.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
                }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Events.class, DEFAULT_INSTANCE);
        }
    }

    public static Avs$Setup getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Avs$Setup, Builder> implements Avs$SetupOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override // Aios.Avs.Proto.Avs$SetupOrBuilder
        public InfoCase getInfoCase() {
            return instance.getInfoCase();
        }

        @Override // Aios.Avs.Proto.Avs$SetupOrBuilder
        public boolean hasActions() {
            return instance.hasActions();
        }

        @Override // Aios.Avs.Proto.Avs$SetupOrBuilder
        public Actions getActions() {
            return instance.getActions();
        }

        @Override // Aios.Avs.Proto.Avs$SetupOrBuilder
        public boolean hasEvents() {
            return instance.hasEvents();
        }

        @Override // Aios.Avs.Proto.Avs$SetupOrBuilder
        public Events getEvents() {
            return instance.getEvents();
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Avs$Setup();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000", new Object[]{"info_", "infoCase_", Actions.class, Events.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Avs$Setup> parser = PARSER;
                if (parser == null) {
                    synchronized (Avs$Setup.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
            }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(Avs$Setup.class, DEFAULT_INSTANCE);
    }
}
