package Aios.Proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

/**
 * Read-only view of the string value field, shared by the message and its builder; getValueBytes
 * re-encodes the stored string as UTF-8.
 */
public  interface Comms$MachineIdOrBuilder {

  MessageLite getDefaultInstanceForType();

  /**
   * <code>string value = 1;</code>
   * @return The value.
   */
  String getValue();
  /**
   * <code>string value = 1;</code>
   * @return The bytes for value.
   */
  ByteString
      getValueBytes();

  boolean isInitialized();
}
