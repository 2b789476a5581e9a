/*
 * Singleton ObjectEncoder declared for BuildFlavor, and registered for that class in
 * LogEncoderConfigurator. It describes four protobuf fields: errorCode 1, isColdCall 2, imageInfo
 * 3 and detectorOptions 4. Each descriptor pairs a field name with a tag set through
 * ProtobufFieldBuilder, called as tag then build.
 */
package data.proto;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class DetectionEventEncoder implements ObjectEncoder<BuildFlavor> {

  /**
   * INSTANCE is declared above the static block, and static initializers run in source order. It
   * is therefore constructed before any descriptor is assigned, so the empty private constructor
   * must not come to read them.
   */
  static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();

  private static final FieldDescriptor errorCodeDescriptor;

  private static final FieldDescriptor isColdCallDescriptor;

  private static final FieldDescriptor imageInfoDescriptor;

  private static final FieldDescriptor detectorOptionsDescriptor;

  static {
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    ProtobufFieldBuilder errorCodeField = new ProtobufFieldBuilder();
    // errorCode is tag 1 here but tag 2 in DetectionErrorEncoder; tags only have to be unique
    // within one message.
    errorCodeField.tag(1);
    errorCodeDescriptor = errorCodeBuilder.withProperty(errorCodeField.build()).build();
    FieldDescriptor.Builder isColdCallBuilder = FieldDescriptor.builder("isColdCall");
    ProtobufFieldBuilder isColdCallField = new ProtobufFieldBuilder();
    isColdCallField.tag(2);
    isColdCallDescriptor = isColdCallBuilder.withProperty(isColdCallField.build()).build();
    FieldDescriptor.Builder imageInfoBuilder = FieldDescriptor.builder("imageInfo");
    ProtobufFieldBuilder imageInfoField = new ProtobufFieldBuilder();
    imageInfoField.tag(3);
    imageInfoDescriptor = imageInfoBuilder.withProperty(imageInfoField.build()).build();
    FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
    ProtobufFieldBuilder detectorOptionsField = new ProtobufFieldBuilder();
    detectorOptionsField.tag(4);
    detectorOptionsDescriptor = detectorOptionsBuilder.withProperty(detectorOptionsField.build()).build();
  }

  private DetectionEventEncoder() {}

  @Override
  public final void encode(BuildFlavor value, ObjectEncoderContext context) throws IOException {
    throw null;
  }
}
