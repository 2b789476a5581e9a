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

public final class Playback$Ducking extends GeneratedMessageLite<Playback$Ducking, Playback$Ducking.Builder> implements Playback$DuckingOrBuilder {
   public static final int VALUE_FIELD_NUMBER = 1;
   private int value_;
   private static final Playback$Ducking DEFAULT_INSTANCE;
   private static volatile Parser<Playback$Ducking> PARSER;

   private Playback$Ducking() {
   }

   @Override
   public int getValue() {
      return this.value_;
   }

   private void setValue(int value) {
      this.value_ = value;
   }

   private void clearValue() {
      this.value_ = 0;
   }

   public static Playback$Ducking parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Playback$Ducking parseFrom(
      ByteBuffer data, ExtensionRegistryLite extensionRegistry
   ) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Playback$Ducking parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Playback$Ducking parseFrom(
      ByteString data, ExtensionRegistryLite extensionRegistry
   ) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Playback$Ducking parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Playback$Ducking parseFrom(
      byte[] data, ExtensionRegistryLite extensionRegistry
   ) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Playback$Ducking parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Playback$Ducking parseFrom(
      InputStream input, ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Playback$Ducking parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Playback$Ducking parseDelimitedFrom(
      InputStream input, ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Playback$Ducking parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Playback$Ducking parseFrom(
      CodedInputStream input, ExtensionRegistryLite extensionRegistry
   ) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Playback$Ducking.Builder newBuilder() {
      return (Playback$Ducking.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Playback$Ducking.Builder newBuilder(
      Playback$Ducking prototype
   ) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Playback$Ducking getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<Playback$Ducking> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   protected final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1
   ) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new Playback$Ducking();
         case NEW_BUILDER:
            return new Playback$Ducking.Builder();
         case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[]{"value_"};
            return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u000b", objects);
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            Parser<Playback$Ducking> parser = PARSER;
            if (parser == null) {
               synchronized (Playback$Ducking.class) {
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
      DEFAULT_INSTANCE = new Playback$Ducking();
      GeneratedMessageLite.registerDefaultInstance(Playback$Ducking.class, DEFAULT_INSTANCE);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<Playback$Ducking, Playback$Ducking.Builder> implements Playback$DuckingOrBuilder {
      private Builder() {
         super(Playback$Ducking.DEFAULT_INSTANCE);
      }

      @Override
      public int getValue() {
         return this.instance.getValue();
      }

      public Playback$Ducking.Builder setValue(int value) {
         this.copyOnWrite();
         this.instance.setValue(value);
         return this;
      }

      public Playback$Ducking.Builder clearValue() {
         this.copyOnWrite();
         this.instance.clearValue();
         return this;
      }
   }
}
