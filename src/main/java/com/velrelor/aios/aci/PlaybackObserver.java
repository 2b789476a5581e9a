/*
 * Declares callbacks for playback events: track starts and changes with their queue index,
 * elapsed, remaining and total time, start, pause and stop, queue state, mode, random and index
 * changes, clearing, and error codes.
 */
package com.velrelor.aios.aci;

public interface PlaybackObserver {
  void onTrackStarted(MediaEntry track, long index, long startAt);

  void onElapsedChanged(long elapsed);
  

  void onRemainingChanged(long remaining);

  void onPlaybackStarted();

  void onPlaybackStopped();

  void onPlaybackPaused();
  

  void onModeChanged(PlayQueue.Mode mode);

  void onQueueStateChanged(int numTracks, boolean full, int index, boolean repeat);

  void onQueueCleared();

  void onErrorOccurred(int errCode);

  void onTrackChanged(MediaEntry track, long index);
  
  void onQueueIndexChanged(int index);

  void onRandomChanged(boolean random);

  void onTotalTimeChanged(long totalTime);
}
