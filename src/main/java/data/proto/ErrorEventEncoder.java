/*
 * Singleton ObjectEncoder for ErrorEvent with one protobuf field, errorCode, which the static
 * block builds once with AtProtobuf tag 1. The private constructor leaves INSTANCE as the only
 * object, and that object is what LogEncoderConfigurator registers.
 */
package data.proto;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class ErrorEventEncoder implements ObjectEncoder<ErrorEvent> {

  static final ErrorEventEncoder INSTANCE = new ErrorEventEncoder();

  private static final FieldDescriptor errorCodeDescriptor;

  static {
    FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
    AtProtobuf errorCodeField = new AtProtobuf();
    errorCodeField.tag(1);
    errorCodeDescriptor = errorCodeBuilder.withProperty(errorCodeField.build()).build();
  }

  private ErrorEventEncoder() {}

  @Override
  public final void encode(ErrorEvent value, ObjectEncoderContext context) throws IOException {
    throw null;
  }
}
