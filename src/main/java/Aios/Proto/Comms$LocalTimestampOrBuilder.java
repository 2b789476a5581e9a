package Aios.Proto;

import com.google.protobuf.MessageLite;

/**
 * Read-only view of the value field, shared by the message and its builder so callers can read
 * either one.
 */
public  interface Comms$LocalTimestampOrBuilder {

  MessageLite getDefaultInstanceForType();

  /**
   * <code>uint64 value = 1;</code>
   * @return The value.
   */
  long getValue();

  boolean isInitialized();
}
