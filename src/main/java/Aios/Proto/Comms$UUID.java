package Aios.Proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * The .Aios.Proto.UUID message that DeviceInfo, Discovery and Sync carry. No code here reads its fields, so none are
 * declared; whatever a peer sends is kept as unknown fields and written back unchanged.
 */
public final class Comms$UUID extends GeneratedMessageLite<Comms$UUID, Comms$UUID.Builder> implements MessageLiteOrBuilder {
   private static final Comms$UUID DEFAULT_INSTANCE;
   private static volatile Parser<Comms$UUID> PARSER;

   private Comms$UUID() {
   }

   public static Comms$UUID getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Comms$UUID.Builder newBuilder() {
      return (Comms$UUID.Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static Parser<Comms$UUID> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Comms$UUID();
      case NEW_BUILDER:
         return new Comms$UUID.Builder();
      case BUILD_MESSAGE_INFO:
         return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER: {
         // lazily created parser, double-checked under the class lock
         Parser<Comms$UUID> parser = PARSER;
         if (parser == null) {
            synchronized(Comms$UUID.class) {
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

   public static Comms$UUID.Builder newBuilder(Comms$UUID prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
   }

   static {
      Comms$UUID defaultInstance = new Comms$UUID();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(Comms$UUID.class, defaultInstance);
   }

   public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Comms$UUID, Comms$UUID.Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(Comms$UUID.DEFAULT_INSTANCE);
      }
   }
}
