/*
 * Lists the media classes a play-queue item can carry and maps each constant to its protobuf
 * number in both directions. getNumber gives a constant's number, and forNumber turns a number
 * back into a constant. UNRECOGNIZED stands for numbers read from data that match no constant.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.Internal;

public enum PlayQueue$MediaClass implements Internal.EnumLite {
    MEDIA_CLASS_UNKNOWN(0),
    MEDIA_CLASS_STATION(1),
    MEDIA_CLASS_STREAM(2),
    MEDIA_CLASS_INPUT(3),
    MEDIA_CLASS_TRACK(4),
    MEDIA_CLASS_PODCAST(5),
    UNRECOGNIZED(-1);

    /**
     * These constants repeat each enum number as a compile-time int, so they can be used as switch
     * labels.
     */
    public static final int MEDIA_CLASS_INPUT_VALUE = 3;
    public static final int MEDIA_CLASS_PODCAST_VALUE = 5;
    public static final int MEDIA_CLASS_STATION_VALUE = 1;
    public static final int MEDIA_CLASS_STREAM_VALUE = 2;
    public static final int MEDIA_CLASS_TRACK_VALUE = 4;
    public static final int MEDIA_CLASS_UNKNOWN_VALUE = 0;
    /**
     * The protobuf runtime uses this lookup to turn a parsed number into a constant; it simply
     * delegates to forNumber.
     */
    private static final Internal.EnumLiteMap<PlayQueue$MediaClass> internalValueMap = new Internal.EnumLiteMap<PlayQueue$MediaClass>() {
        @Override // com.google.protobuf.Internal.EnumLiteMap
        public PlayQueue$MediaClass findValueByNumber(int number) {
            return PlayQueue$MediaClass.forNumber(number);
        }
    };
    private final int value;

    PlayQueue$MediaClass(int value) {
        this.value = value;
    }

    /**
     * Checks the known numbers 0 to 5 in turn, so 4 gives MEDIA_CLASS_TRACK. Any other number,
     * including -1, gives null rather than UNRECOGNIZED, so callers must handle null.
     */
    public static PlayQueue$MediaClass forNumber(int value) {
        if (value == 0) {
            return MEDIA_CLASS_UNKNOWN;
        }
        if (value == 1) {
            return MEDIA_CLASS_STATION;
        }
        if (value == 2) {
            return MEDIA_CLASS_STREAM;
        }
        if (value == 3) {
            return MEDIA_CLASS_INPUT;
        }
        if (value == 4) {
            return MEDIA_CLASS_TRACK;
        }
        if (value != 5) {
            return null;
        }
        return MEDIA_CLASS_PODCAST;
    }

    public static Internal.EnumLiteMap<PlayQueue$MediaClass> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return MediaClassVerifier.INSTANCE;
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        // UNRECOGNIZED carries -1 only as a marker, so asking for its number throws instead of
        // returning -1.
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    @Deprecated
    public static PlayQueue$MediaClass valueOf(int value) {
        return forNumber(value);
    }

    private static final class MediaClassVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new MediaClassVerifier();

        private MediaClassVerifier() {
        }

        /**
         * A number counts as in range only when forNumber finds a constant for it, so 0 to 5 pass
         * while -1 and 6 fail.
         */
        @Override // com.google.protobuf.Internal.EnumVerifier
        public boolean isInRange(int number) {
            return PlayQueue$MediaClass.forNumber(number) != null;
        }
    }
}
