/*
 * A playback command for the done message. computeSize asks the communicator for the sample count
 * under this command's timestamp, and createBuffer has it fill the samples, which are then wrapped
 * without copying. A null communicator or a RES_ERR result gives size 0 or a null buffer, and
 * writeToTrack writes nothing for a null buffer.
 */
package com.velrofen.heos.control.analog;

import java.nio.ShortBuffer;
import java.util.Locale;

public class DoneCommand extends PlaybackCommand {
   @Override
   public ShortBuffer createBuffer(short[] samples, AnalogPlayback.TwoWayCommunicator twoWayComm) {
      if (twoWayComm != null) {
         int rc = twoWayComm.sendAudio(this.getTimestamp(), samples, samples.length);
         if (rc != CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal()) {
            return ShortBuffer.wrap(samples);
         }
      }

      return null;
   }

   @Override
   public int computeSize(AnalogPlayback.TwoWayCommunicator twoWayComm) {
      if (twoWayComm != null) {
         int size = twoWayComm.sendCommand(this.getTimestamp());
         if (size != CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal()) {
            return size;
         }
      }

      return 0;
   }

   @Override
   public String toString() {
      return String.format(Locale.getDefault(), "DONE Command(%s)", this.getTimestamp());
   }
}
