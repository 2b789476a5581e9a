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

public final class Comms$Endpoint extends GeneratedMessageLite<Comms$Endpoint, Comms$Endpoint.Builder> implements Comms$EndpointOrBuilder {
   public static final int NAME_FIELD_NUMBER = 2;
   private static final Comms$Endpoint DEFAULT_INSTANCE;
   private static volatile Parser<Comms$Endpoint> PARSER;
   public static final int TYPE_FIELD_NUMBER = 1;
   private String name_;
   private String type_;

   private Comms$Endpoint() {
      this.type_ = "";
      this.name_ = "";
   }

   private void clearName() {
      this.name_ = getDefaultInstance().getName();
   }

   private void clearType() {
      this.type_ = getDefaultInstance().getType();
   }

   public static Comms$Endpoint getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Comms$Endpoint.Builder newBuilder() {
      return (Comms$Endpoint.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Comms$Endpoint parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Comms$Endpoint parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Parser<Comms$Endpoint> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void setName(String value) {
      value.getClass();
      this.name_ = value;
   }

   private void setNameBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.name_ = value.toStringUtf8();
   }

   private void setType(String value) {
      value.getClass();
      this.type_ = value;
   }

   private void setTypeBytes(ByteString value) {
      AbstractMessageLite.checkByteStringIsUtf8(value);
      this.type_ = value.toStringUtf8();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Comms$Endpoint();
      case NEW_BUILDER:
         return new Comms$Endpoint.Builder();
      case BUILD_MESSAGE_INFO: {
         Object[] objects = new Object[]{"type_", "name_"};
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ", objects);
      }
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER: {
         // lazily created parser, double-checked under the class lock
         Parser<Comms$Endpoint> parser = PARSER;
         if (parser == null) {
            synchronized(Comms$Endpoint.class) {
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
   public String getName() {
      return this.name_;
   }

   @Override
   public ByteString getNameBytes() {
      return ByteString.copyFromUtf8(this.name_);
   }

   @Override
   public String getType() {
      return this.type_;
   }

   @Override
   public ByteString getTypeBytes() {
      return ByteString.copyFromUtf8(this.type_);
   }

   public static Comms$Endpoint.Builder newBuilder(Comms$Endpoint prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Comms$Endpoint parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Comms$Endpoint parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Comms$Endpoint parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Comms$Endpoint parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Comms$Endpoint parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Comms$Endpoint parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Comms$Endpoint parseFrom(CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Comms$Endpoint parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static Comms$Endpoint parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Comms$Endpoint parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   static {
      Comms$Endpoint defaultInstance = new Comms$Endpoint();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(Comms$Endpoint.class, defaultInstance);
   }

   public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Comms$Endpoint, Comms$Endpoint.Builder> implements Comms$EndpointOrBuilder {
      public Builder clearName() {
         this.copyOnWrite();
         this.instance.clearName();
         return this;
      }

      public Builder clearType() {
         this.copyOnWrite();
         this.instance.clearType();
         return this;
      }

      @Override
      public String getName() {
         return this.instance.getName();
      }

      @Override
      public ByteString getNameBytes() {
         return this.instance.getNameBytes();
      }

      @Override
      public String getType() {
         return this.instance.getType();
      }

      @Override
      public ByteString getTypeBytes() {
         return this.instance.getTypeBytes();
      }

      public Builder setName(String value) {
         this.copyOnWrite();
         this.instance.setName(value);
         return this;
      }

      public Builder setNameBytes(ByteString value) {
         this.copyOnWrite();
         this.instance.setNameBytes(value);
         return this;
      }

      public Builder setType(String value) {
         this.copyOnWrite();
         this.instance.setType(value);
         return this;
      }

      public Builder setTypeBytes(ByteString value) {
         this.copyOnWrite();
         this.instance.setTypeBytes(value);
         return this;
      }

      private Builder() {
         super(Comms$Endpoint.DEFAULT_INSTANCE);
      }
   }
}
