/*
 * Base for audio commands sent through an AudioTrack. prepare gives the command a new timestamp,
 * asks the subclass for its sample count, reuses or reallocates the sample array, and has the
 * subclass build the buffer that writeToTrack then plays. prepare must come before writeToTrack;
 * otherwise the buffer is null and 0 is written. The callback and done flag are only stored for
 * callers.
 */
package com.velrofen.heos.control.analog;

import android.media.AudioTrack;
import android.os.SystemClock;

import java.nio.ShortBuffer;

import app.util.AppLog;

public abstract class PlaybackCommand {
   private Runnable callback;
   private String timestamp = "";
   private boolean done;
   private short[] samples;
   private ShortBuffer buffer;

   public PlaybackCommand() {
      this.timestamp = String.valueOf(SystemClock.elapsedRealtime());
   }

   public String getTimestamp() {
      return this.timestamp;
   }

   public Runnable getCallback() {
      return this.callback;
   }

   public boolean isDone() {
      return this.done;
   }

   public int prepare(AnalogPlayback.TwoWayCommunicator twoWayComm) {
      // The timestamp is renewed on each prepare, so size and buffer are both computed for the
      // same value.
      this.timestamp = String.valueOf(SystemClock.elapsedRealtime());
      int size = this.computeSize(twoWayComm);
      // The array is reused only when its length already matches; a size of 0 gives an empty
      // array.
      if (this.samples == null || this.samples.length != size) {
         this.samples = new short[size];
      }

      this.buffer = this.createBuffer(this.samples, twoWayComm);
      return size;
   }

   protected abstract int computeSize(AnalogPlayback.TwoWayCommunicator twoWayComm);

   public abstract ShortBuffer createBuffer(short[] samples, AnalogPlayback.TwoWayCommunicator twoWayComm);

   public void setDone(boolean done) {
      this.done = done;
   }

   public PlaybackCommand setCallback(Runnable callback) {
      this.callback = callback;
      return this;
   }

   public abstract String toString();

   public int writeToTrack(AudioTrack track) {
      if (this.buffer == null) {
         return 0;
      } else {
         // Rewinding makes every call write from the start, so a prepared command can be played
         // again.
         this.buffer.rewind();
         int iTotal = 0;

         try {
            int size;
            // Writes until write returns 0 or a negative error; negatives are not counted.
            // Example: 1000 samples written as 600 and then 400 leaves nothing remaining, the next
            // write returns 0, and the total is 1000.
            do {
               int offset = this.buffer.position();
               size = this.buffer.remaining();
               size = track.write(this.buffer.array(), offset, size);
               this.buffer.position(size > 0 ? offset + size : offset);
               if (size > 0) {
                  iTotal += size;
               }
            } while(size > 0);
         } catch (Exception e) {
            AppLog.logMessage("Analog", String.format("BaseCommand.write()"), e);
            // After an exception the method reports 0 even if some samples were already written.
            iTotal = 0;
         }

         return iTotal;
      }
   }
}
