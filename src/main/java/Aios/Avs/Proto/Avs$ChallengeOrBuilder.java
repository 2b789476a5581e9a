/*
 * Read-only accessors shared by the Challenge message and its Builder.
 */
package Aios.Avs.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

public interface Avs$ChallengeOrBuilder {
    MessageLite getDefaultInstanceForType();

    String getHash();

    /**
     * Each call encodes the hash into new UTF-8 bytes.
     */
    ByteString getHashBytes();

    boolean isInitialized();
}
