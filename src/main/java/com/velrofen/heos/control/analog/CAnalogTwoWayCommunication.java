/*
 * Java side of a native object reached through a long handle. It builds command audio (done,
 * wireless profile, ping) into caller-supplied 16-bit sample arrays, and it decodes responses by
 * feeding recorded microphone samples to a native parser. startFeedback resets the parser and
 * starts a RecordingThread, which reads 44.1 kHz audio and hands every read to this object's
 * onAudioData, and a copy to an optional feedback listener. stopFeedback signals the thread and
 * joins it. After discard the handle is 0, so native-backed methods return RES_ERR's ordinal or do
 * nothing. The running flag is volatile because the recording thread clears it when it ends.
 */
package com.velrofen.heos.control.analog;

import android.media.AudioRecord;

import com.velrelor.bridge.IActAnalogRespParserObserver;
import com.velrelor.bridge.InternalObject;

import java.util.Arrays;

import app.util.AppLog;

import audio.AudioDataListener;

public class CAnalogTwoWayCommunication implements AudioDataListener, InternalObject {
   /**
    * The thread of the current session; it is replaced on every startFeedback and set to null
    * after a successful join.
    */
   private CAnalogTwoWayCommunication.RecordingThread recordingThread;
   private volatile boolean running;
   /**
    * Scales the recorder's minimum buffer size; it is read when a thread is constructed, so a
    * change takes effect at the next startFeedback.
    */
   private int bufferMultiplier;
   private int audioSource;
   private AudioDataListener listener;
   /**
    * 0 means no native object; every native call is guarded on this.
    */
   private long nativeHandle;

   public CAnalogTwoWayCommunication() {
      this.bufferMultiplier = 10;
      this.audioSource = 0;
      this.nativeHandle = this.newCAnalogTwoWayCommunication();
      this.running = false;
   }

   /**
    * running is set before start() so a thread that fails at once and clears the flag in its
    * finally cannot have that overwritten afterwards. The return value is read after start, so it
    * can already be false.
    */
   public boolean startFeedback() {
      if (!this.isRunning()) {
         this.resetParser();
         // The thread's listener is this object, so every read reaches the native parser through
         // onAudioData.
         this.recordingThread = new CAnalogTwoWayCommunication.RecordingThread(this);
         this.running = true;
         this.recordingThread.start();
      }

      return this.isRunning();
   }

   /**
    * join waits until the loop's current read returns and the recorder is stopped and released. An
    * interrupted join is swallowed, leaving recordingThread set, yet running is still cleared.
    */
   public boolean stopFeedback() {
      if (this.isRunning()) {
         this.recordingThread.requestStop();

         try {
            this.recordingThread.join();
            this.recordingThread = null;
         } catch (Exception e) {
         }

         this.running = false;
      }

      return !this.isRunning();
   }

   @Override
   public void onAudioData(short[] audioData, int numberRead) {
      // Runs on the recording thread; the parser's result code is dropped.
      this.parseAnalogResponse(audioData, numberRead);
   }

   @Override
   public void discard() {
      this.stopFeedback();
      // The handle is zeroed after deletion, so a second discard (for example from finalize) does
      // not delete it twice.
      if (this.nativeHandle != 0L) {
         this.deleteCAnalogTwoWayCommunication(this.nativeHandle);
         this.nativeHandle = 0L;
      }

   }

   @Override
   public void finalize() {
      this.discard();
   }

   @Override
   public long getInternalObject() {
      return this.nativeHandle;
   }

   /**
    * Replaces the handle without deleting the previous native object.
    */
   @Override
   public void setInternalObject(long nativeHandle) {
      this.nativeHandle = nativeHandle;
   }

   public boolean isRunning() {
      return this.running;
   }

   private native long newCAnalogTwoWayCommunication();

   private native void setAnalogRespParserObserver(long handle, IActAnalogRespParserObserver observer);

   private native int analogRespParserProcess(long handle, short[] audioData, int numberRead);

   private native void resetAnalogRespParser(long handle);

   private native int deleteCAnalogTwoWayCommunication(long handle);

   private native int sizeOfSetFriendlyName(long handle, String timestamp, String name);

   private native int buildSetFriendlyName(long handle, String timestamp, String name, short[] audioBuffer, int bufferSize);

   private native int sizeOfDone(long handle, String timestamp);

   private native int buildDone(long handle, String timestamp, short[] audioBuffer, int bufferSize);

   private native int sizeOfSetWirelessProfile(long handle, String timestamp, String dfltName, String ssid, int security, String password);

   private native int buildSetWirelessProfile(long handle, String timestamp, String dfltName, String ssid, int security, String password, short[] audioBuffer, int bufferSize);

   private native int sizeOfPing(long handle, String timestamp, boolean isOn);

   private native int buildPing(long handle, String timestamp, boolean isOn, short[] audioBuffer, int bufferSize);

   public void setObserver(IActAnalogRespParserObserver observer) {
      if (this.nativeHandle != 0L) {
         this.setAnalogRespParserObserver(this.nativeHandle, observer);
      }

   }

   public void setBufferMultiplier(int multiplier) {
      // Values of zero or below are ignored; setBufferMultiplier(0) keeps the current multiplier.
      if (multiplier > 0) {
         this.bufferMultiplier = multiplier;
      }

   }

   public void setAudioSource(int audioSource) {
      this.audioSource = audioSource;
   }

   public void resetParser() {
      if (this.nativeHandle != 0L) {
         this.resetAnalogRespParser(this.nativeHandle);
      }

   }

   /**
    * With no handle, this returns RES_ERR.ordinal(), which is 1.
    */
   public int parseAnalogResponse(short[] audioData, int numberRead) {
      return this.nativeHandle != 0L ? this.analogRespParserProcess(this.nativeHandle, audioData, numberRead) : CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal();
   }

   public void setFeedbackListener(AudioDataListener listener) {
      this.listener = listener;
   }

   public int sizeOfDoneCommand(String timestamp) {
      return this.nativeHandle != 0L ? this.sizeOfDone(this.nativeHandle, timestamp) : CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal();
   }

   public int buildDoneCommand(String timestamp, short[] audioBuffer, int bufferSize) {
      return this.nativeHandle != 0L ? this.buildDone(this.nativeHandle, timestamp, audioBuffer, bufferSize) : CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal();
   }

   public int buildWirelessProfileCommand(String timestamp, String dfltName, String ssid, CAnalogTwoWayCommunication.WirelessSecurity security, String password, short[] audioBuffer, int bufferSize) {
      // The security choice crosses to native code as its ordinal, so the enum's declaration order
      // is the encoding the native side sees.
      return this.nativeHandle != 0L ? this.buildSetWirelessProfile(this.nativeHandle, timestamp, dfltName, ssid, security.ordinal(), password, audioBuffer, bufferSize) : CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal();
   }

   public int sizeOfWirelessProfileCommand(String timestamp, String dfltName, String ssid, CAnalogTwoWayCommunication.WirelessSecurity security, String password) {
      return this.nativeHandle != 0L ? this.sizeOfSetWirelessProfile(this.nativeHandle, timestamp, dfltName, ssid, security.ordinal(), password) : CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal();
   }

   public int sizeOfPingCommand(String timestamp, boolean isOn) {
      return this.nativeHandle != 0L ? this.sizeOfPing(this.nativeHandle, timestamp, isOn) : CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal();
   }

   public int buildPingCommand(String timestamp, boolean isOn, short[] audioBuffer, int bufferSize) {
      return this.nativeHandle != 0L ? this.buildPing(this.nativeHandle, timestamp, isOn, audioBuffer, bufferSize) : CAnalogTwoWayCommunication.ResultCode.RES_ERR.ordinal();
   }

   /**
    * Only the ordinals reach native code, so constants must not be reordered or inserted in the
    * middle.
    */
   public static enum WirelessSecurity {
      SECURITY_NONE,
      SECURITY_OPEN,
      SECURITY_WEP,
      SECURITY_WEP64,
      SECURITY_WEP128,
      SECURITY_WPA_AES,
      SECURITY_WPA_TKIP,
      SECURITY_WPA_AESTKIP,
      SECURITY_WPA_TKIPAES,
      SECURITY_WPA2_AES,
      SECURITY_WPA2_TKIP,
      SECURITY_WPA2_AESTKIP,
      SECURITY_WPA2_TKIPAES,
      SECURITY_UNKNOWN;
   }

   /**
    * Ordinals 0 and 1 are the result values compared against native return codes.
    */
   public static enum ResultCode {
      RES_OK,
      RES_ERR;
   }

   /**
    * An inner class, so it reads the outer object's bufferMultiplier, audioSource and listener,
    * and writes its running flag.
    */
   private class RecordingThread extends Thread {
      private AudioDataListener feedbackListener;
      private AudioRecord audioRecord;
      private short[] sampleBuffer;
      /**
       * Written by the caller's thread through requestStop and read by the loop, so it is
       * volatile.
       */
      private volatile boolean stopRequested = false;

      public RecordingThread(AudioDataListener listener) {
         this.feedbackListener = listener;
         // getMinBufferSize can return a negative error code; multiplied, it stays negative and
         // the 4096 floor below replaces it. Example: a minimum of 3584 times 10 gives 35840,
         // logged as 71680 bytes.
         int bufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);
         bufferSize *= CAnalogTwoWayCommunication.this.bufferMultiplier;
         if (bufferSize < 4096) {
            bufferSize = 4096;
         }

         // The same bufferSize is the recorder's buffer-size argument and the sample array's
         // length; the log reports the array's size at two bytes per sample.
         this.audioRecord = new AudioRecord(CAnalogTwoWayCommunication.this.audioSource, 44100, 16, 2, bufferSize);
         this.sampleBuffer = new short[bufferSize];
         AppLog.logInfo("Analog", String.format("Feedback: create AudioRecorder, buffer = %d bytes (mono 16 bit)", bufferSize * 2));
      }

      /**
       * The loop checks the flag only between reads, so stopping waits for the read in progress to
       * return.
       */
      public void requestStop() {
         this.stopRequested = true;
      }

      public void run() {
         // Urgent audio priority.
         android.os.Process.setThreadPriority(-19);
         short[] sampleArray;
         try {
            this.audioRecord.startRecording();

            while(!this.stopRequested) {
               // read returns the number of samples stored or a negative AudioRecord error code.
               int numberRead = this.audioRecord.read(this.sampleBuffer, 0, this.sampleBuffer.length);
               // Any negative error code ends the loop after this pass. A read of 0 is skipped and
               // reading continues.
               if (numberRead < 0) {
                  AppLog.logInfo("Analog", String.format("Feedback: AudioRecorder error: %s", numberRead == AudioRecord.ERROR_BAD_VALUE ? "A failure due to the use of an invalid value" : numberRead == AudioRecord.ERROR_INVALID_OPERATION ? "A failure due to the improper use of a method" : "Error code " + numberRead));
                  this.requestStop();
               } else if (numberRead > 0) {
                  // The parser gets the shared buffer, which the next read overwrites, so it must
                  // consume the data before returning.
                  this.feedbackListener.onAudioData(this.sampleBuffer, numberRead);
                  if (CAnalogTwoWayCommunication.this.listener != null) {
                     // The external listener gets its own copy of exactly numberRead samples, so
                     // it may keep the array after the next read.
                     sampleArray = Arrays.copyOfRange(this.sampleBuffer, 0, numberRead);
                     CAnalogTwoWayCommunication.this.listener.onAudioData(sampleArray, numberRead);
                  }
               }
            }
         } catch (Throwable e) {
            // Any Throwable, including one from startRecording or a listener, ends the session and
            // is only logged.
            AppLog.logInfo("Analog", String.format("Feedback error: %s", e.toString()));
         } finally {
            try {
               // stop and release each have their own try, so a failing stop still lets release
               // run.
               this.audioRecord.stop();
            } catch (Throwable ignored) {
            }

            try {
               this.audioRecord.release();
            } catch (Throwable ignored) {
            }

            // Cleared here as well, so isRunning turns false when the thread ends on its own after
            // an error.
            CAnalogTwoWayCommunication.this.running = false;

         }

      }
   }
}
