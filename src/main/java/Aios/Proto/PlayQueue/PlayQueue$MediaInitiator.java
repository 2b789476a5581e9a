/*
 * Lists where a play-queue media request came from and maps each constant to its protobuf number.
 * forNumber turns a parsed number into a constant, getNumber turns a constant back into its
 * number, and the verifier checks whether a number is known. UNRECOGNIZED represents numbers that
 * match no listed constant.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.Internal;

public enum PlayQueue$MediaInitiator implements Internal.EnumLite {
    MEDIA_INITIATOR_UNKNOWN(0),
    MEDIA_INITIATOR_ALEXA(1),
    MEDIA_INITIATOR_GOOGLE(2),
    MEDIA_INITIATOR_APP(3),
    MEDIA_INITIATOR_INTERNAL(4),
    MEDIA_INITIATOR_AUDIO_SRC(5),
    MEDIA_INITIATOR_AVS(6),
    UNRECOGNIZED(-1);

    /**
     * These ints mirror the enum numbers as compile-time constants, for use where an enum value
     * can't appear, such as switch labels on raw numbers.
     */
    public static final int MEDIA_INITIATOR_ALEXA_VALUE = 1;
    public static final int MEDIA_INITIATOR_APP_VALUE = 3;
    public static final int MEDIA_INITIATOR_AUDIO_SRC_VALUE = 5;
    public static final int MEDIA_INITIATOR_AVS_VALUE = 6;
    public static final int MEDIA_INITIATOR_GOOGLE_VALUE = 2;
    public static final int MEDIA_INITIATOR_INTERNAL_VALUE = 4;
    public static final int MEDIA_INITIATOR_UNKNOWN_VALUE = 0;
    /**
     * The runtime calls this map when decoding; it adds nothing beyond forNumber.
     */
    private static final Internal.EnumLiteMap<PlayQueue$MediaInitiator> internalValueMap = new Internal.EnumLiteMap<PlayQueue$MediaInitiator>() {
        @Override // com.google.protobuf.Internal.EnumLiteMap
        public PlayQueue$MediaInitiator findValueByNumber(int number) {
            return PlayQueue$MediaInitiator.forNumber(number);
        }
    };
    private final int value;

    PlayQueue$MediaInitiator(int value) {
        this.value = value;
    }

    /**
     * Known numbers run from 0 to 6, so 6 gives MEDIA_INITIATOR_AVS. Any number outside that
     * range, such as 7 or -1, falls to the default and yields null, not UNRECOGNIZED.
     */
    public static PlayQueue$MediaInitiator forNumber(int value) {
        switch (value) {
            case 0:
                return MEDIA_INITIATOR_UNKNOWN;
            case 1:
                return MEDIA_INITIATOR_ALEXA;
            case 2:
                return MEDIA_INITIATOR_GOOGLE;
            case 3:
                return MEDIA_INITIATOR_APP;
            case 4:
                return MEDIA_INITIATOR_INTERNAL;
            case 5:
                return MEDIA_INITIATOR_AUDIO_SRC;
            case 6:
                return MEDIA_INITIATOR_AVS;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<PlayQueue$MediaInitiator> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return MediaInitiatorVerifier.INSTANCE;
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        // Only real constants have a number to return. UNRECOGNIZED throws here, so it can't be
        // serialized as -1.
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    /**
     * Behaves exactly like forNumber, including returning null for unknown numbers.
     */
    @Deprecated
    public static PlayQueue$MediaInitiator valueOf(int value) {
        return forNumber(value);
    }

    private static final class MediaInitiatorVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new MediaInitiatorVerifier();

        private MediaInitiatorVerifier() {
        }

        /**
         * This returns true only for numbers forNumber maps to a constant, that is 0 through 6.
         */
        @Override // com.google.protobuf.Internal.EnumVerifier
        public boolean isInRange(int number) {
            return PlayQueue$MediaInitiator.forNumber(number) != null;
        }
    }
}
