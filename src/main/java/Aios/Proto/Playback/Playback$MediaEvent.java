/*
 * Lists media playback and download events with fixed wire numbers, and converts numbers to
 * constants through forNumber, which both the value map and the verifier call. UNRECOGNIZED holds
 * -1 and has no usable number of its own, so getNumber refuses it.
 */
package Aios.Proto.Playback;

import com.google.protobuf.Internal;

public enum Playback$MediaEvent implements Internal.EnumLite {
   PLAYBACK_UNKNOWN(0),
   PLAYBACK_STARTED(1),
   PLAYBACK_PAUSED(2),
   PLAYBACK_STOPPED(3),
   PLAYBACK_FINISHED(4),
   PLAYBACK_FAILED(5),
   DOWNLOAD_COMPLETE(10),
   PLAYLIST_DOWNLOADED(20),
   UNRECOGNIZED(-1);

   public static final int PLAYBACK_UNKNOWN_VALUE = 0;
   public static final int PLAYBACK_STARTED_VALUE = 1;
   public static final int PLAYBACK_PAUSED_VALUE = 2;
   public static final int PLAYBACK_STOPPED_VALUE = 3;
   public static final int PLAYBACK_FINISHED_VALUE = 4;
   public static final int PLAYBACK_FAILED_VALUE = 5;
   public static final int DOWNLOAD_COMPLETE_VALUE = 10;
   public static final int PLAYLIST_DOWNLOADED_VALUE = 20;
   /**
    * Lookup object returned by internalGetValueMap; it delegates to forNumber, so a number with no
    * listed constant yields null.
    */
   private static final Internal.EnumLiteMap<Playback$MediaEvent> internalValueMap = new Internal.EnumLiteMap<Playback$MediaEvent>() {
      @Override
      public Playback$MediaEvent findValueByNumber(int number) {
         return Playback$MediaEvent.forNumber(number);
      }
   };
   private final int value;

   @Deprecated
   public static Playback$MediaEvent valueOf(int value) {
      return forNumber(value);
   }

   /**
    * Returns null for any number not listed; the numbers are sparse, so 7 or 15 return null, and
    * -1 also returns null rather than UNRECOGNIZED.
    */
   public static Playback$MediaEvent forNumber(int value) {
      switch (value) {
         case 0:
            return PLAYBACK_UNKNOWN;
         case 1:
            return PLAYBACK_STARTED;
         case 2:
            return PLAYBACK_PAUSED;
         case 3:
            return PLAYBACK_STOPPED;
         case 4:
            return PLAYBACK_FINISHED;
         case 5:
            return PLAYBACK_FAILED;
         case 10:
            return DOWNLOAD_COMPLETE;
         case 20:
            return PLAYLIST_DOWNLOADED;
         default:
            return null;
      }
   }

   public static Internal.EnumLiteMap<Playback$MediaEvent> internalGetValueMap() {
      return internalValueMap;
   }

   @Override
   public final int getNumber() {
      // The -1 stored for UNRECOGNIZED is never returned; asking for its number throws instead.
      if (this == UNRECOGNIZED) {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      } else {
         return this.value;
      }
   }

   public static Internal.EnumVerifier internalGetVerifier() {
      return ValidityChecker.INSTANCE;
   }

   private Playback$MediaEvent(int value) {
      this.value = value;
   }

   /**
    * Accepts a number exactly when forNumber finds a constant for it, so 10 passes and 6 fails.
    */
   private static final class ValidityChecker implements Internal.EnumVerifier {
      static final Internal.EnumVerifier INSTANCE = new ValidityChecker();

      @Override
      public boolean isInRange(int number) {
         return Playback$MediaEvent.forNumber(number) != null;
      }
   }
}
