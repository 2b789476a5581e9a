package Aios.Proto.PlayQueue;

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

public final class PlayQueue$SetResponse extends GeneratedMessageLite<PlayQueue$SetResponse, PlayQueue$SetResponse.Builder> implements PlayQueue$SetResponseOrBuilder
{
    public static final int RESPONSE_FIELD_NUMBER = 1;
    public static final int REVISION_FIELD_NUMBER = 2;
    private static final PlayQueue$SetResponse DEFAULT_INSTANCE;
    private static volatile Parser<PlayQueue$SetResponse> PARSER;
    private Comms$Response response_;
    private PlayQueue$Revision revision_;

    private PlayQueue$SetResponse() {
        super();
    }

    private void clearResponse() {
        response_ = null;
    }

    private void clearRevision() {
        revision_ = null;
    }

    public static PlayQueue$SetResponse getDefaultInstance() {
        return PlayQueue$SetResponse.DEFAULT_INSTANCE;
    }

    private void mergeResponse(final Comms$Response response) {
        if (response == null) {
            throw null;
        }
        if (response_ != null && response_ != Comms$Response.getDefaultInstance()) {
            response_ = Comms$Response.newBuilder(response_).mergeFrom(response).buildPartial();
        }
        else {
            response_ = response;
        }
    }

    private void mergeRevision(final PlayQueue$Revision revision) {
        if (revision == null) {
            throw null;
        }
        if (revision_ != null && revision_ != PlayQueue$Revision.getDefaultInstance()) {
            revision_ = PlayQueue$Revision.newBuilder(revision_).mergeFrom(revision).buildPartial();
        }
        else {
            revision_ = revision;
        }
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(final PlayQueue$SetResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static PlayQueue$SetResponse parseDelimitedFrom(final InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$SetResponse parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$SetResponse parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$SetResponse parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$SetResponse parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$SetResponse parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$SetResponse parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$SetResponse parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$SetResponse parseFrom(final InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$SetResponse parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$SetResponse parseFrom(final CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$SetResponse parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<PlayQueue$SetResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setResponse(final Comms$Response value) {
        if (value == null) {
            throw null;
        }
        response_ = value;
    }

    private void setRevision(final PlayQueue$Revision value) {
        if (value == null) {
            throw null;
        }
        revision_ = value;
    }

    @Override
    protected final Object dynamicMethod(final MethodToInvoke method, final Object arg0, final Object arg1) {
        Object parser = null;
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new PlayQueue$SetResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                final Object[] objects = { "response_", "revision_" };
                return GeneratedMessageLite.newMessageInfo(PlayQueue$SetResponse.DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return PlayQueue$SetResponse.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                final Parser<PlayQueue$SetResponse> parser2 = PlayQueue$SetResponse.PARSER;
                if (parser2 != null) {
                    parser = parser2;
                }
                else {
                    final Class<PlayQueue$SetResponse> class1 = PlayQueue$SetResponse.class;
                    synchronized (class1) {
                        if ((parser = PlayQueue$SetResponse.PARSER) == null) {
                            PlayQueue$SetResponse.PARSER = new DefaultInstanceBasedParser<PlayQueue$SetResponse>(PlayQueue$SetResponse.DEFAULT_INSTANCE);
                            parser = PlayQueue$SetResponse.PARSER;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public Comms$Response getResponse() {
        return (response_ == null) ? Comms$Response.getDefaultInstance() : response_;
    }

    @Override
    public PlayQueue$Revision getRevision() {
        return (revision_ == null) ? PlayQueue$Revision.getDefaultInstance() : revision_;
    }

    @Override
    public boolean hasResponse() {
        return response_ != null;
    }

    @Override
    public boolean hasRevision() {
        return revision_ != null;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PlayQueue$SetResponse.class, DEFAULT_INSTANCE = new PlayQueue$SetResponse());
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PlayQueue$SetResponse, Builder> implements PlayQueue$SetResponseOrBuilder
    {
        private Builder() {
            super(PlayQueue$SetResponse.DEFAULT_INSTANCE);
        }

        public Builder clearResponse() {
            this.copyOnWrite();
            this.instance.clearResponse();
            return this;
        }

        public Builder clearRevision() {
            this.copyOnWrite();
            this.instance.clearRevision();
            return this;
        }

        @Override
        public Comms$Response getResponse() {
            return this.instance.getResponse();
        }

        @Override
        public PlayQueue$Revision getRevision() {
            return this.instance.getRevision();
        }

        @Override
        public boolean hasResponse() {
            return this.instance.hasResponse();
        }

        @Override
        public boolean hasRevision() {
            return this.instance.hasRevision();
        }

        public Builder mergeResponse(final Comms$Response comms$Response) {
            this.copyOnWrite();
            this.instance.mergeResponse(comms$Response);
            return this;
        }

        public Builder mergeRevision(final PlayQueue$Revision playQueue$Revision) {
            this.copyOnWrite();
            this.instance.mergeRevision(playQueue$Revision);
            return this;
        }

        public Builder setResponse(final Comms$Response comms$Response) {
            this.copyOnWrite();
            this.instance.setResponse(comms$Response);
            return this;
        }

        public Builder setResponse(final Comms$Response.Builder builder) {
            this.copyOnWrite();
            this.instance.setResponse(builder.build());
            return this;
        }

        public Builder setRevision(final PlayQueue$Revision playQueue$Revision) {
            this.copyOnWrite();
            this.instance.setRevision(playQueue$Revision);
            return this;
        }

        public Builder setRevision(final PlayQueue$Revision.Builder builder) {
            this.copyOnWrite();
            this.instance.setRevision(builder.build());
            return this;
        }
    }
}
