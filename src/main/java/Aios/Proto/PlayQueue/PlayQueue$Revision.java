package Aios.Proto.PlayQueue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PlayQueue$Revision extends GeneratedMessageLite<PlayQueue$Revision, PlayQueue$Revision.Builder> implements PlayQueue$RevisionOrBuilder
{
    public static final int REVISION_FIELD_NUMBER = 1;
    private static final PlayQueue$Revision DEFAULT_INSTANCE;
    private static volatile Parser<PlayQueue$Revision> PARSER;
    private int revision_;

    private PlayQueue$Revision() {
        super();
    }

    private void clearRevision() {
        revision_ = 0;
    }

    public static PlayQueue$Revision getDefaultInstance() {
        return PlayQueue$Revision.DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(final PlayQueue$Revision prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static PlayQueue$Revision parseDelimitedFrom(final InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$Revision parseDelimitedFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$Revision parseFrom(final ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$Revision parseFrom(final ByteBuffer data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$Revision parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$Revision parseFrom(final ByteString data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$Revision parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayQueue$Revision parseFrom(final byte[] data, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayQueue$Revision parseFrom(final InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$Revision parseFrom(final InputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayQueue$Revision parseFrom(final CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayQueue$Revision parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<PlayQueue$Revision> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setRevision(final int value) {
        revision_ = value;
    }

    @Override
    protected final Object dynamicMethod(final MethodToInvoke method, final Object arg0, final Object arg1) {
        Object parser = null;
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new PlayQueue$Revision();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                final Object[] objects = { "revision_" };
                return GeneratedMessageLite.newMessageInfo(PlayQueue$Revision.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return PlayQueue$Revision.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                final Parser<PlayQueue$Revision> parser2 = PlayQueue$Revision.PARSER;
                if (parser2 != null) {
                    parser = parser2;
                }
                else {
                    final Class<PlayQueue$Revision> class1 = PlayQueue$Revision.class;
                    synchronized (class1) {
                        if ((parser = PlayQueue$Revision.PARSER) == null) {
                            PlayQueue$Revision.PARSER = new DefaultInstanceBasedParser<PlayQueue$Revision>(PlayQueue$Revision.DEFAULT_INSTANCE);
                            parser = PlayQueue$Revision.PARSER;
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
    public int getRevision() {
        return revision_;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PlayQueue$Revision.class, DEFAULT_INSTANCE = new PlayQueue$Revision());
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PlayQueue$Revision, Builder> implements PlayQueue$RevisionOrBuilder
    {
        private Builder() {
            super(PlayQueue$Revision.DEFAULT_INSTANCE);
        }

        public Builder clearRevision() {
            this.copyOnWrite();
            this.instance.clearRevision();
            return this;
        }

        @Override
        public int getRevision() {
            return this.instance.getRevision();
        }

        public Builder setRevision(final int n) {
            this.copyOnWrite();
            this.instance.setRevision(n);
            return this;
        }
    }
}
