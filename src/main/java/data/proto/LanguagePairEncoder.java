/*
 * Singleton ObjectEncoder for LanguagePair, registered in LogEncoderConfigurator, with two
 * protobuf fields: sourceLanguage at tag 1 and targetLanguage at tag 2. The descriptors are
 * created once when the class initializes and are shared by every use of INSTANCE.
 */
package data.proto;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class LanguagePairEncoder implements ObjectEncoder<LanguagePair> {

  static final LanguagePairEncoder INSTANCE = new LanguagePairEncoder();

  private static final FieldDescriptor sourceLanguageDescriptor;

  private static final FieldDescriptor targetLanguageDescriptor;

  static {
    FieldDescriptor.Builder sourceLanguageBuilder = FieldDescriptor.builder("sourceLanguage");
    ProtobufFieldBuilder sourceLanguageField = new ProtobufFieldBuilder();
    // Each field gets its own ProtobufFieldBuilder with its own tag. Reusing a number within this
    // message would leave the two fields with the same field number when encoded.
    sourceLanguageField.tag(1);
    sourceLanguageDescriptor = sourceLanguageBuilder.withProperty(sourceLanguageField.build()).build();
    FieldDescriptor.Builder targetLanguageBuilder = FieldDescriptor.builder("targetLanguage");
    ProtobufFieldBuilder targetLanguageField = new ProtobufFieldBuilder();
    targetLanguageField.tag(2);
    targetLanguageDescriptor = targetLanguageBuilder.withProperty(targetLanguageField.build()).build();
  }

  private LanguagePairEncoder() {}

  @Override
  public final void encode(LanguagePair value, ObjectEncoderContext context) throws IOException {
    throw null;
  }
}
