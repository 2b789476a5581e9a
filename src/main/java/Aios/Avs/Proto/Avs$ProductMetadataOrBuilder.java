/*
 * Read access shared by the product metadata message and its builder: two strings, each also
 * readable as UTF-8 bytes, plus a challenge.
 */
package Aios.Avs.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

public interface Avs$ProductMetadataOrBuilder {
    Avs$Challenge getCodeChallenge();

    MessageLite getDefaultInstanceForType();

    String getDeviceSerialNumber();

    ByteString getDeviceSerialNumberBytes();

    String getProductId();

    ByteString getProductIdBytes();

    boolean hasCodeChallenge();

    boolean isInitialized();
}
