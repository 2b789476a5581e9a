package Aios.Proto.PlayQueue;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public  final class PlayQueue$AddQueue extends
    GeneratedMessageLite<
        PlayQueue$AddQueue, PlayQueue$AddQueue.Builder> implements
    PlayQueue$AddQueueOrBuilder {
  private PlayQueue$AddQueue() {
    media_ = emptyProtobufList();
  }
  public static final int ACTION_FIELD_NUMBER = 1;
  private int action_;
  @java.lang.Override public int getActionValue() {
    return action_;
  }
  @java.lang.Override public Aios.Proto.PlayQueue.PlayQueue$AddQueueAction getAction() {
    Aios.Proto.PlayQueue.PlayQueue$AddQueueAction result = Aios.Proto.PlayQueue.PlayQueue$AddQueueAction.forNumber(action_);
    return result == null ? Aios.Proto.PlayQueue.PlayQueue$AddQueueAction.UNRECOGNIZED : result;
  }
  private void setActionValue(int value) {
      action_ = value;
  }
  private void setAction(Aios.Proto.PlayQueue.PlayQueue$AddQueueAction value) {
    action_ = value.getNumber();
    
  }
  private void clearAction() {
    
    action_ = 0;
  }

  public static final int POSITION_FIELD_NUMBER = 2;
  private int position_;
  @java.lang.Override
  public int getPosition() {
    return position_;
  }
  private void setPosition(int value) {
    
    position_ = value;
  }
  private void clearPosition() {
    
    position_ = 0;
  }

  public static final int MEDIA_FIELD_NUMBER = 3;
  private com.google.protobuf.Internal.ProtobufList<PlayQueue$Media> media_;
  @java.lang.Override
  public java.util.List<PlayQueue$Media> getMediaList() {
    return media_;
  }
  public java.util.List<? extends PlayQueue$MediaOrBuilder>
      getMediaOrBuilderList() {
    return media_;
  }
  @java.lang.Override
  public int getMediaCount() {
    return media_.size();
  }
  @java.lang.Override
  public PlayQueue$Media getMedia(int index) {
    return media_.get(index);
  }
  public PlayQueue$MediaOrBuilder getMediaOrBuilder(
      int index) {
    return media_.get(index);
  }
  private void ensureMediaIsMutable() {
    com.google.protobuf.Internal.ProtobufList<PlayQueue$Media> tmp = media_;
    if (!tmp.isModifiable()) {
      media_ =
          GeneratedMessageLite.mutableCopy(tmp);
    }
  }
  private void setMedia(
      int index, PlayQueue$Media value) {
    value.getClass();
    ensureMediaIsMutable();
    media_.set(index, value);
  }
  private void addMedia(PlayQueue$Media value) {
    value.getClass();
    ensureMediaIsMutable();
    media_.add(value);
  }
  private void addMedia(
      int index, PlayQueue$Media value) {
    value.getClass();
    ensureMediaIsMutable();
    media_.add(index, value);
  }
  private void addAllMedia(
      java.lang.Iterable<? extends PlayQueue$Media> values) {
    ensureMediaIsMutable();
    com.google.protobuf.AbstractMessageLite.addAll(
        values, media_);
  }
  private void clearMedia() {
    media_ = emptyProtobufList();
  }
  private void removeMedia(int index) {
    ensureMediaIsMutable();
    media_.remove(index);
  }

  public static PlayQueue$AddQueue parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static PlayQueue$AddQueue parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static PlayQueue$AddQueue parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static PlayQueue$AddQueue parseFrom(
      com.google.protobuf.ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static PlayQueue$AddQueue parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static PlayQueue$AddQueue parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static PlayQueue$AddQueue parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static PlayQueue$AddQueue parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static PlayQueue$AddQueue parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static PlayQueue$AddQueue parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static PlayQueue$AddQueue parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static PlayQueue$AddQueue parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(PlayQueue$AddQueue prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        PlayQueue$AddQueue, Builder> implements
      PlayQueue$AddQueueOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    @java.lang.Override
    public int getActionValue() {
      return instance.getActionValue();
    }
    public Builder setActionValue(int value) {
      copyOnWrite();
      instance.setActionValue(value);
      return this;
    }
    @java.lang.Override
    public Aios.Proto.PlayQueue.PlayQueue$AddQueueAction getAction() {
      return instance.getAction();
    }
    public Builder setAction(Aios.Proto.PlayQueue.PlayQueue$AddQueueAction value) {
      copyOnWrite();
      instance.setAction(value);
      return this;
    }
    public Builder clearAction() {
      copyOnWrite();
      instance.clearAction();
      return this;
    }

    @java.lang.Override
    public int getPosition() {
      return instance.getPosition();
    }
    public Builder setPosition(int value) {
      copyOnWrite();
      instance.setPosition(value);
      return this;
    }
    public Builder clearPosition() {
      copyOnWrite();
      instance.clearPosition();
      return this;
    }

    @java.lang.Override
    public java.util.List<PlayQueue$Media> getMediaList() {
      return java.util.Collections.unmodifiableList(
          instance.getMediaList());
    }
    @java.lang.Override
    public int getMediaCount() {
      return instance.getMediaCount();
    }
    @java.lang.Override
    public PlayQueue$Media getMedia(int index) {
      return instance.getMedia(index);
    }
    public Builder setMedia(
        int index, PlayQueue$Media value) {
      copyOnWrite();
      instance.setMedia(index, value);
      return this;
    }
    public Builder setMedia(
        int index, PlayQueue$Media.Builder builderForValue) {
      copyOnWrite();
      instance.setMedia(index,
          builderForValue.build());
      return this;
    }
    public Builder addMedia(PlayQueue$Media value) {
      copyOnWrite();
      instance.addMedia(value);
      return this;
    }
    public Builder addMedia(
        int index, PlayQueue$Media value) {
      copyOnWrite();
      instance.addMedia(index, value);
      return this;
    }
    public Builder addMedia(
        PlayQueue$Media.Builder builderForValue) {
      copyOnWrite();
      instance.addMedia(builderForValue.build());
      return this;
    }
    public Builder addMedia(
        int index, PlayQueue$Media.Builder builderForValue) {
      copyOnWrite();
      instance.addMedia(index,
          builderForValue.build());
      return this;
    }
    public Builder addAllMedia(
        java.lang.Iterable<? extends PlayQueue$Media> values) {
      copyOnWrite();
      instance.addAllMedia(values);
      return this;
    }
    public Builder clearMedia() {
      copyOnWrite();
      instance.clearMedia();
      return this;
    }
    public Builder removeMedia(int index) {
      copyOnWrite();
      instance.removeMedia(index);
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PlayQueue$AddQueue();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "action_",
            "position_",
            "media_",
            PlayQueue$Media.class,
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\f\u0002\u000b" +
              "\u0003\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<PlayQueue$AddQueue> parser = PARSER;
        if (parser == null) {
          synchronized (PlayQueue$AddQueue.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<PlayQueue$AddQueue>(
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


  private static final PlayQueue$AddQueue DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new PlayQueue$AddQueue();
    GeneratedMessageLite.registerDefaultInstance(
      PlayQueue$AddQueue.class, DEFAULT_INSTANCE);
  }

  public static PlayQueue$AddQueue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<PlayQueue$AddQueue> PARSER;

  public static Parser<PlayQueue$AddQueue> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
