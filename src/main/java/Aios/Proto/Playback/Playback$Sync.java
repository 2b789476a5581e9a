package Aios.Proto.Playback;

import com.google.protobuf.GeneratedMessageLite;

public final class Playback$Sync extends GeneratedMessageLite<Playback$Sync,
    Playback$Sync.Builder> implements Aios.Proto.Playback.Playback$SyncOrBuilder {
  private Playback$Sync() {
  }
  public enum Type
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>REQUEST = 0;</code>
     */
    REQUEST(0),
    /**
     * <code>RESPONSE = 1;</code>
     */
    RESPONSE(1),
    /**
     * <code>FOLLOW_UP = 2;</code>
     */
    FOLLOW_UP(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>REQUEST = 0;</code>
     */
    public static final int REQUEST_VALUE = 0;
    /**
     * <code>RESPONSE = 1;</code>
     */
    public static final int RESPONSE_VALUE = 1;
    /**
     * <code>FOLLOW_UP = 2;</code>
     */
    public static final int FOLLOW_UP_VALUE = 2;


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
    public static Type valueOf(int value) {
      return forNumber(value);
    }

    public static Type forNumber(int value) {
      switch (value) {
        case 0: return REQUEST;
        case 1: return RESPONSE;
        case 2: return FOLLOW_UP;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<Type>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        Type> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<
            Type>() {
              @Override
              public Type findValueByNumber(int number) {
                return Type.forNumber(number);
              }
            };

    public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
      return TypeVerifier.VERIFIER;
    }

    private static final class TypeVerifier implements
         com.google.protobuf.Internal.EnumVerifier{
      static final com.google.protobuf.Internal.EnumVerifier VERIFIER = new TypeVerifier();
      @Override
      public boolean isInRange(int number) {
        return Type.forNumber(number) != null;
      }
    };

    private final int value;

    private Type(int value) {
      this.value = value;
    }
  }

  public static final int TYPE_FIELD_NUMBER = 1;
  private int type_;
  @Override
  public int getTypeValue() {
    return type_;
  }
  @Override
  public Aios.Proto.Playback.Playback$Sync.Type getType() {
    Aios.Proto.Playback.Playback$Sync.Type result = Aios.Proto.Playback.Playback$Sync.Type.forNumber(type_);
    return result == null ? Aios.Proto.Playback.Playback$Sync.Type.UNRECOGNIZED : result;
  }
  private void setTypeValue(int value) {
      type_ = value;
  }
  private void setType(Aios.Proto.Playback.Playback$Sync.Type value) {
    type_ = value.getNumber();

  }
  private void clearType() {

    type_ = 0;
  }

  public static final int SYNCER_FIELD_NUMBER = 2;
  private Aios.Proto.Comms$UUID syncer_;
  @Override
  public boolean hasSyncer() {
    return syncer_ != null;
  }
  @Override
  public Aios.Proto.Comms$UUID getSyncer() {
    return syncer_ == null ? Aios.Proto.Comms$UUID.getDefaultInstance() : syncer_;
  }
  private void setSyncer(Aios.Proto.Comms$UUID value) {
    value.getClass();
  syncer_ = value;

  }
  private void mergeSyncer(Aios.Proto.Comms$UUID value) {
    value.getClass();
  if (syncer_ != null &&
        syncer_ != Aios.Proto.Comms$UUID.getDefaultInstance()) {
      syncer_ =
        Aios.Proto.Comms$UUID.newBuilder(syncer_).mergeFrom(value).buildPartial();
    } else {
      syncer_ = value;
    }

  }
  private void clearSyncer() {  syncer_ = null;

  }

  public static final int SYNCEE_FIELD_NUMBER = 3;
  private Aios.Proto.Comms$UUID syncee_;
  @Override
  public boolean hasSyncee() {
    return syncee_ != null;
  }
  @Override
  public Aios.Proto.Comms$UUID getSyncee() {
    return syncee_ == null ? Aios.Proto.Comms$UUID.getDefaultInstance() : syncee_;
  }
  private void setSyncee(Aios.Proto.Comms$UUID value) {
    value.getClass();
  syncee_ = value;

  }
  private void mergeSyncee(Aios.Proto.Comms$UUID value) {
    value.getClass();
  if (syncee_ != null &&
        syncee_ != Aios.Proto.Comms$UUID.getDefaultInstance()) {
      syncee_ =
        Aios.Proto.Comms$UUID.newBuilder(syncee_).mergeFrom(value).buildPartial();
    } else {
      syncee_ = value;
    }

  }
  private void clearSyncee() {  syncee_ = null;

  }

  public static final int SEQ1_FIELD_NUMBER = 4;
  private int seq1_;
  /**
   * <code>uint32 seq1 = 4;</code>
   */
  @Override
  public int getSeq1() {
    return seq1_;
  }
  /**
   * <code>uint32 seq1 = 4;</code>
   */
  private void setSeq1(int value) {
    
    seq1_ = value;
  }
  /**
   * <code>uint32 seq1 = 4;</code>
   */
  private void clearSeq1() {

    seq1_ = 0;
  }

  public static final int SEQ2_FIELD_NUMBER = 5;
  private int seq2_;
  /**
   * <code>uint32 seq2 = 5;</code>
   */
  @Override
  public int getSeq2() {
    return seq2_;
  }
  /**
   * <code>uint32 seq2 = 5;</code>
   */
  private void setSeq2(int value) {
    
    seq2_ = value;
  }
  /**
   * <code>uint32 seq2 = 5;</code>
   */
  private void clearSeq2() {

    seq2_ = 0;
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 6;
  private long timestamp_;
  /**
   * <code>uint64 timestamp = 6;</code>
   */
  @Override
  public long getTimestamp() {
    return timestamp_;
  }
  /**
   * <code>uint64 timestamp = 6;</code>
   */
  private void setTimestamp(long value) {
    
    timestamp_ = value;
  }
  /**
   * <code>uint64 timestamp = 6;</code>
   */
  private void clearTimestamp() {

    timestamp_ = 0L;
  }

  public static Aios.Proto.Playback.Playback$Sync parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Aios.Proto.Playback.Playback$Sync parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Aios.Proto.Playback.Playback$Sync parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Aios.Proto.Playback.Playback$Sync parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Aios.Proto.Playback.Playback$Sync parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Aios.Proto.Playback.Playback$Sync parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Aios.Proto.Playback.Playback$Sync parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Aios.Proto.Playback.Playback$Sync parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Aios.Proto.Playback.Playback$Sync parseFrom(
      com.google.protobuf.ByteString input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Aios.Proto.Playback.Playback$Sync parseFrom(
      com.google.protobuf.ByteString input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Aios.Proto.Playback.Playback$Sync parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Aios.Proto.Playback.Playback$Sync parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Aios.Proto.Playback.Playback$Sync prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Aios.Proto.Playback.Playback$Sync, Builder> implements
      Aios.Proto.Playback.Playback$SyncOrBuilder {
    // Construct using Aios.Proto.Playback.Playback$Sync.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public int getTypeValue() {
      return instance.getTypeValue();
    }
    public Builder setTypeValue(int value) {
      copyOnWrite();
      instance.setTypeValue(value);
      return this;
    }
    @Override
    public Aios.Proto.Playback.Playback$Sync.Type getType() {
      return instance.getType();
    }
    public Builder setType(Aios.Proto.Playback.Playback$Sync.Type value) {
      copyOnWrite();
      instance.setType(value);
      return this;
    }
    public Builder clearType() {
      copyOnWrite();
      instance.clearType();
      return this;
    }

    @Override
    public boolean hasSyncer() {
      return instance.hasSyncer();
    }
    @Override
    public Aios.Proto.Comms$UUID getSyncer() {
      return instance.getSyncer();
    }
    public Builder setSyncer(Aios.Proto.Comms$UUID value) {
      copyOnWrite();
      instance.setSyncer(value);
      return this;
      }
    public Builder setSyncer(
        Aios.Proto.Comms$UUID.Builder builderForValue) {
      copyOnWrite();
      instance.setSyncer(builderForValue.build());
      return this;
    }
    public Builder mergeSyncer(Aios.Proto.Comms$UUID value) {
      copyOnWrite();
      instance.mergeSyncer(value);
      return this;
    }
    public Builder clearSyncer() {  copyOnWrite();
      instance.clearSyncer();
      return this;
    }

    @Override
    public boolean hasSyncee() {
      return instance.hasSyncee();
    }
    @Override
    public Aios.Proto.Comms$UUID getSyncee() {
      return instance.getSyncee();
    }
    public Builder setSyncee(Aios.Proto.Comms$UUID value) {
      copyOnWrite();
      instance.setSyncee(value);
      return this;
      }
    public Builder setSyncee(
        Aios.Proto.Comms$UUID.Builder builderForValue) {
      copyOnWrite();
      instance.setSyncee(builderForValue.build());
      return this;
    }
    public Builder mergeSyncee(Aios.Proto.Comms$UUID value) {
      copyOnWrite();
      instance.mergeSyncee(value);
      return this;
    }
    public Builder clearSyncee() {  copyOnWrite();
      instance.clearSyncee();
      return this;
    }

    /**
     * <code>uint32 seq1 = 4;</code>
     */
    @Override
    public int getSeq1() {
      return instance.getSeq1();
    }
    /**
     * <code>uint32 seq1 = 4;</code>
     */
    public Builder setSeq1(int value) {
      copyOnWrite();
      instance.setSeq1(value);
      return this;
    }
    /**
     * <code>uint32 seq1 = 4;</code>
     */
    public Builder clearSeq1() {
      copyOnWrite();
      instance.clearSeq1();
      return this;
    }

    /**
     * <code>uint32 seq2 = 5;</code>
     */
    @Override
    public int getSeq2() {
      return instance.getSeq2();
    }
    /**
     * <code>uint32 seq2 = 5;</code>
     */
    public Builder setSeq2(int value) {
      copyOnWrite();
      instance.setSeq2(value);
      return this;
    }
    /**
     * <code>uint32 seq2 = 5;</code>
     */
    public Builder clearSeq2() {
      copyOnWrite();
      instance.clearSeq2();
      return this;
    }

    /**
     * <code>uint64 timestamp = 6;</code>
     */
    @Override
    public long getTimestamp() {
      return instance.getTimestamp();
    }
    /**
     * <code>uint64 timestamp = 6;</code>
     */
    public Builder setTimestamp(long value) {
      copyOnWrite();
      instance.setTimestamp(value);
      return this;
    }
    /**
     * <code>uint64 timestamp = 6;</code>
     */
    public Builder clearTimestamp() {
      copyOnWrite();
      instance.clearTimestamp();
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Aios.Proto.Playback.Playback$Sync();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "type_",
            "syncer_",
            "syncee_",
            "seq1_",
            "seq2_",
            "timestamp_",
          };
          // Encoded field schema read by the lite runtime
          String info =
              "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\f\u0002\t" +
              "\u0003\t\u0004\u000b\u0005\u000b\u0006\u0003";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Aios.Proto.Playback.Playback$Sync> parser = PARSER;
        if (parser == null) {
          synchronized (Aios.Proto.Playback.Playback$Sync.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Aios.Proto.Playback.Playback$Sync>(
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


  private static final Aios.Proto.Playback.Playback$Sync DEFAULT_INSTANCE;
  static {
    Playback$Sync defaultInstance = new Playback$Sync();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      Playback$Sync.class, defaultInstance);
  }

  public static Aios.Proto.Playback.Playback$Sync getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Aios.Proto.Playback.Playback$Sync> PARSER;

  public static com.google.protobuf.Parser<Aios.Proto.Playback.Playback$Sync> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
