/*
 * Singleton ObjectEncoder declared for ResourceUtil, which LogEncoderConfigurator registers under
 * that class. It describes three protobuf fields: logEventKey at tag 1, eventCount at tag 2 and
 * inferenceDurationStats at tag 3. The static block builds each descriptor once from a field name
 * and a ProtobufFieldBuilder tag.
 */
package data.proto;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class LogEventEncoder implements ObjectEncoder<ResourceUtil> {

  /**
   * Created before the static block runs, since static initializers run in source order. The
   * constructor is empty, so nothing in it may depend on the descriptors.
   */
  static final LogEventEncoder INSTANCE = new LogEventEncoder();

  private static final FieldDescriptor logEventKeyDescriptor;

  private static final FieldDescriptor eventCountDescriptor;

  private static final FieldDescriptor inferenceDurationStatsDescriptor;

  static {
    FieldDescriptor.Builder logEventKeyBuilder = FieldDescriptor.builder("logEventKey");
    ProtobufFieldBuilder logEventKeyField = new ProtobufFieldBuilder();
    logEventKeyField.tag(1);
    logEventKeyDescriptor = logEventKeyBuilder.withProperty(logEventKeyField.build()).build();
    FieldDescriptor.Builder eventCountBuilder = FieldDescriptor.builder("eventCount");
    ProtobufFieldBuilder eventCountField = new ProtobufFieldBuilder();
    eventCountField.tag(2);
    eventCountDescriptor = eventCountBuilder.withProperty(eventCountField.build()).build();
    FieldDescriptor.Builder inferenceDurationStatsBuilder = FieldDescriptor.builder("inferenceDurationStats");
    ProtobufFieldBuilder inferenceDurationStatsField = new ProtobufFieldBuilder();
    inferenceDurationStatsField.tag(3);
    inferenceDurationStatsDescriptor = inferenceDurationStatsBuilder.withProperty(inferenceDurationStatsField.build()).build();
  }

  private LogEventEncoder() {}

  @Override
  public final void encode(ResourceUtil value, ObjectEncoderContext context) throws IOException {
    throw null;
  }
}
