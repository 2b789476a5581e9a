/*
 * Read-only view shared by PlayQueue$AddQueue and its Builder, so callers can read action,
 * position and media from either.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.MessageLite;

import java.util.List;

public  interface PlayQueue$AddQueueOrBuilder {

  int getActionValue();
  Aios.Proto.PlayQueue.PlayQueue$AddQueueAction getAction();

  MessageLite getDefaultInstanceForType();

  int getPosition();

  List<PlayQueue$Media> 
      getMediaList();
  PlayQueue$Media getMedia(int index);
  int getMediaCount();

  boolean isInitialized();
}
