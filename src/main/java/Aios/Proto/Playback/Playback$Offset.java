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

public final class Playback$Offset extends GeneratedMessageLite<Playback$Offset, Playback$Offset.Builder> implements Playback$OffsetOrBuilder {
   public static final int VALUE_FIELD_NUMBER = 1;
   private long value_;
   private static final Playback$Offset DEFAULT_INSTANCE;
   private static volatile Parser<Playback$Offset> PARSER;

   private Playback$Offset() {
   }

   @Override
   public long getValue() {
      return this.value_;
   }

   private void setValue(long value) {
      this.value_ = value;
   }

   private void clearValue() {
      this.value_ = 0L;
   }

   public static Playback$Offset parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Playback$Offset parseFrom(
      ByteBuffer data, ExtensionRegistryLite extensionRegistry
   ) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Playback$Offset parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Playback$Offset parseFrom(
      ByteString data, ExtensionRegistryLite extensionRegistry
   ) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Playback$Offset parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Playback$Offset parseFrom(
      byte[] data, ExtensionRegistryLite extensionRegistry
   ) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Playback$Offset parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Playback$Offset parseFrom(
      InputStream input, ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Playback$Offset parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Playback$Offset parseDelimitedFrom(
      InputStream input, ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Playback$Offset parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Playback$Offset parseFrom(
      CodedInputStream input, ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Playback$Offset.Builder newBuilder() {
      return (Playback$Offset.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Playback$Offset.Builder newBuilder(
      Playback$Offset prototype
   ) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Playback$Offset getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<Playback$Offset> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1
   ) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new Playback$Offset();
         case NEW_BUILDER:
            return new Playback$Offset.Builder();
         case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[]{"value_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0003", objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser<Playback$Offset> parser = PARSER;
            if (parser == null) {
               synchronized (Playback$Offset.class) {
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
      DEFAULT_INSTANCE = new Playback$Offset();
      GeneratedMessageLite.registerDefaultInstance(Playback$Offset.class, DEFAULT_INSTANCE);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<Playback$Offset, Playback$Offset.Builder> implements Playback$OffsetOrBuilder {
      private Builder() {
         super(Playback$Offset.DEFAULT_INSTANCE);
      }

      @Override
      public long getValue() {
         return this.instance.getValue();
      }

      public Playback$Offset.Builder setValue(long value) {
         this.copyOnWrite();
         this.instance.setValue(value);
         return this;
      }

      public Playback$Offset.Builder clearValue() {
         this.copyOnWrite();
         this.instance.clearValue();
         return this;
      }
   }
}
