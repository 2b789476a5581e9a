/*
 * Singleton ObjectEncoder for ModelInfo describing three protobuf fields: modelType at tag 1,
 * isSuccessful at tag 2 and modelName at tag 3. The static block builds each descriptor once from
 * a field name plus a ProtobufFieldBuilder tag. LogEncoderConfigurator registers INSTANCE for
 * ModelInfo.class.
 */
package data.proto;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class ModelInfoEncoder implements ObjectEncoder<ModelInfo> {

  static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder();

  private static final FieldDescriptor modelTypeDescriptor;

  private static final FieldDescriptor isSuccessfulDescriptor;

  private static final FieldDescriptor modelNameDescriptor;

  static {
    FieldDescriptor.Builder modelTypeBuilder = FieldDescriptor.builder("modelType");
    ProtobufFieldBuilder modelTypeField = new ProtobufFieldBuilder();
    // Tags are the field numbers in the protobuf encoding. Renumbering one changes how existing
    // encoded data is read, so a new field should take the next free number, here 4.
    modelTypeField.tag(1);
    modelTypeDescriptor = modelTypeBuilder.withProperty(modelTypeField.build()).build();
    FieldDescriptor.Builder isSuccessfulBuilder = FieldDescriptor.builder("isSuccessful");
    ProtobufFieldBuilder isSuccessfulField = new ProtobufFieldBuilder();
    isSuccessfulField.tag(2);
    isSuccessfulDescriptor = isSuccessfulBuilder.withProperty(isSuccessfulField.build()).build();
    FieldDescriptor.Builder modelNameBuilder = FieldDescriptor.builder("modelName");
    ProtobufFieldBuilder modelNameField = new ProtobufFieldBuilder();
    modelNameField.tag(3);
    modelNameDescriptor = modelNameBuilder.withProperty(modelNameField.build()).build();
  }

  private ModelInfoEncoder() {}

  @Override
  public final void encode(ModelInfo value, ObjectEncoderContext context) throws IOException {
    throw null;
  }
}
