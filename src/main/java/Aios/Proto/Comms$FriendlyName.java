package Aios.Proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Comms$FriendlyName extends GeneratedMessageLite<Comms$FriendlyName, Comms$FriendlyName.Builder> implements Comms$FriendlyNameOrBuilder {
   private static final Comms$FriendlyName DEFAULT_INSTANCE;
   private static volatile Parser<Comms$FriendlyName> PARSER;
   public static final int VALUE_FIELD_NUMBER = 1;
   private String value_;

   private Comms$FriendlyName() {
      this.value_ = "";
   }

   private void clearValue() {
      this.value_ = getDefaultInstance().getValue();
   }

   public static Comms$FriendlyName getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Comms$FriendlyName.Builder newBuilder() {
      return (Comms$FriendlyName.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Comms$FriendlyName parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Comms$FriendlyName parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Parser<Comms$FriendlyName> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setValue(String value) {
      value.getClass();
      this.value_ = value;
   }

   private void setValueBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.value_ = value.toStringUtf8();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Comms$FriendlyName();
      case NEW_BUILDER:
         return new Comms$FriendlyName.Builder();
      case BUILD_MESSAGE_INFO: {
         Object[] objects = new Object[]{"value_"};
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001Ȉ", objects);
      }
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER: {
         // lazily created parser, double-checked under the class lock
         Parser<Comms$FriendlyName> parser = PARSER;
         if (parser == null) {
            synchronized(Comms$FriendlyName.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }
         return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }

   @Override
   public String getValue() {
      return this.value_;
   }

   @Override
   public ByteString getValueBytes() {
      return ByteString.copyFromUtf8(this.value_);
   }

   public static Comms$FriendlyName.Builder newBuilder(Comms$FriendlyName prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Comms$FriendlyName parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Comms$FriendlyName parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Comms$FriendlyName parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Comms$FriendlyName parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Comms$FriendlyName parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Comms$FriendlyName parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Comms$FriendlyName parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Comms$FriendlyName parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Comms$FriendlyName parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Comms$FriendlyName parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   static {
      Comms$FriendlyName defaultInstance = new Comms$FriendlyName();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(Comms$FriendlyName.class, defaultInstance);
   }

   public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Comms$FriendlyName, Comms$FriendlyName.Builder> implements Comms$FriendlyNameOrBuilder {
      public Builder clearValue() {
         this.copyOnWrite();
         this.instance.clearValue();
         return this;
      }

      @Override
      public String getValue() {
         return this.instance.getValue();
      }

      @Override
      public ByteString getValueBytes() {
         return this.instance.getValueBytes();
      }

      public Builder setValue(String value) {
         this.copyOnWrite();
         this.instance.setValue(value);
         return this;
      }

      public Builder setValueBytes(ByteString value) {
         this.copyOnWrite();
         this.instance.setValueBytes(value);
         return this;
      }

      private Builder() {
         super(Comms$FriendlyName.DEFAULT_INSTANCE);
      }
   }
}
