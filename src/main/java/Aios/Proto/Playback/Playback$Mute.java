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

public final class Playback$Mute extends GeneratedMessageLite<Playback$Mute, Playback$Mute.Builder> implements Playback$MuteOrBuilder {
   public static final int VALUE_FIELD_NUMBER = 1;
   private boolean value_;
   public static final int CHANNEL_FIELD_NUMBER = 2;
   private int channel_;
   private static final Playback$Mute DEFAULT_INSTANCE;
   private static volatile Parser<Playback$Mute> PARSER;

   private Playback$Mute() {
   }

   @Override
   public boolean getValue() {
      return this.value_;
   }

   private void setValue(boolean value) {
      this.value_ = value;
   }

   private void clearValue() {
      this.value_ = false;
   }

   @Override
   public int getChannelValue() {
      return this.channel_;
   }

   @Override
   public Playback$ChannelType getChannel() {
      Playback$ChannelType result = Playback$ChannelType.forNumber(this.channel_);
      return result == null ? Playback$ChannelType.UNRECOGNIZED : result;
   }

   private void setChannelValue(int value) {
      this.channel_ = value;
   }

   private void setChannel(Playback$ChannelType value) {
      this.channel_ = value.getNumber();
   }

   private void clearChannel() {
      this.channel_ = 0;
   }

   public static Playback$Mute parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Playback$Mute parseFrom(
      ByteBuffer data, ExtensionRegistryLite extensionRegistry
   ) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Playback$Mute parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Playback$Mute parseFrom(
      ByteString data, ExtensionRegistryLite extensionRegistry
   ) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Playback$Mute parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Playback$Mute parseFrom(
      byte[] data, ExtensionRegistryLite extensionRegistry
   ) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Playback$Mute parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Playback$Mute parseFrom(
      InputStream input, ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Playback$Mute parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Playback$Mute parseDelimitedFrom(
      InputStream input, ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Playback$Mute parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Playback$Mute parseFrom(
      CodedInputStream input, ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Playback$Mute.Builder newBuilder() {
      return (Playback$Mute.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Playback$Mute.Builder newBuilder(
      Playback$Mute prototype
   ) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Playback$Mute getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<Playback$Mute> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1
   ) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new Playback$Mute();
         case NEW_BUILDER:
            return new Playback$Mute.Builder();
         case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[]{"value_", "channel_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\f", objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser<Playback$Mute> parser = PARSER;
            if (parser == null) {
               synchronized (Playback$Mute.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }

   static {
      DEFAULT_INSTANCE = new Playback$Mute();
      GeneratedMessageLite.registerDefaultInstance(Playback$Mute.class, DEFAULT_INSTANCE);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<Playback$Mute, Playback$Mute.Builder> implements Playback$MuteOrBuilder {
      private Builder() {
         super(Playback$Mute.DEFAULT_INSTANCE);
      }

      @Override
      public boolean getValue() {
         return this.instance.getValue();
      }

      public Playback$Mute.Builder setValue(boolean value) {
         this.copyOnWrite();
         this.instance.setValue(value);
         return this;
      }

      public Playback$Mute.Builder clearValue() {
         this.copyOnWrite();
         this.instance.clearValue();
         return this;
      }

      @Override
      public int getChannelValue() {
         return this.instance.getChannelValue();
      }

      public Playback$Mute.Builder setChannelValue(int value) {
         this.copyOnWrite();
         this.instance.setChannelValue(value);
         return this;
      }

      @Override
      public Playback$ChannelType getChannel() {
         return this.instance.getChannel();
      }

      public Playback$Mute.Builder setChannel(Playback$ChannelType value) {
         this.copyOnWrite();
         this.instance.setChannel(value);
         return this;
      }

      public Playback$Mute.Builder clearChannel() {
         this.copyOnWrite();
         this.instance.clearChannel();
         return this;
      }
   }
}
