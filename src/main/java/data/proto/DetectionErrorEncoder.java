/*
 * Singleton Firebase ObjectEncoder for DetectionError that declares two protobuf fields:
 * detectorOptions at tag 1 and errorCode at tag 2. The static block builds the descriptors once,
 * giving each field the name and field number it is written under.
 */
package data.proto;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class DetectionErrorEncoder implements ObjectEncoder<DetectionError> {

  static final DetectionErrorEncoder INSTANCE = new DetectionErrorEncoder();

  private static final FieldDescriptor detectorOptionsDescriptor;

  private static final FieldDescriptor errorCodeDescriptor;

  static {
    FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
    AtProtobuf detectorOptionsField = new AtProtobuf();
    // Field numbers identify fields in the protobuf encoding, so changing a tag breaks
    // compatibility with data written or read under the old number.
    detectorOptionsField.tag(1);
    detectorOptionsDescriptor = detectorOptionsBuilder.withProperty(detectorOptionsField.build()).build();
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    AtProtobuf errorCodeField = new AtProtobuf();
    errorCodeField.tag(2);
    errorCodeDescriptor = errorCodeBuilder.withProperty(errorCodeField.build()).build();
  }

  private DetectionErrorEncoder() {}

  @Override
  public final void encode(DetectionError value, ObjectEncoderContext context) throws IOException {
    throw null;
  }
}
