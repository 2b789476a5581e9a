/*
 * Read-only accessors shared by Playback$Sync and its Builder; getTypeValue returns the raw stored
 * number, getType maps unlisted numbers to UNRECOGNIZED, and hasSyncer and hasSyncee report
 * whether a UUID is set.
 */
package Aios.Proto.Playback;

import com.google.protobuf.MessageLite;

public interface Playback$SyncOrBuilder {

  MessageLite getDefaultInstanceForType();

  int getTypeValue();
  Aios.Proto.Playback.Playback$Sync.Type getType();

  boolean hasSyncer();
  Aios.Proto.Comms$UUID getSyncer();

  boolean hasSyncee();
  Aios.Proto.Comms$UUID getSyncee();

  /**
   * <code>uint32 seq1 = 4;</code>
   */
  int getSeq1();

  /**
   * <code>uint32 seq2 = 5;</code>
   */
  int getSeq2();

  /**
   * <code>uint64 timestamp = 6;</code>
   */
  long getTimestamp();

  boolean isInitialized();
}
