/*
 * Lite protobuf enum for the media source of a queue entry, with the number lookup and range check
 * that the protobuf runtime reaches through internalGetValueMap and internalGetVerifier. Both go
 * through forNumber, so they always agree: number 0 resolves to MEDIA_SOURCE_UNKNOWN and passes
 * the verifier, while 7 resolves to null and fails it.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.Internal;

/**
 * MediaSource of a queued PlayQueue$Media (wire field media_source). Only the zero value is known here;
 * other numbers read back as UNRECOGNIZED through getMediaSource(), and getMediaSourceValue() keeps them.
 */
public enum PlayQueue$MediaSource implements Internal.EnumLite {
    MEDIA_SOURCE_UNKNOWN(0),
    /**
     * Sentinel whose stored -1 is never reported, because getNumber throws for it.
     */
    UNRECOGNIZED(-1);

    public static final int MEDIA_SOURCE_UNKNOWN_VALUE = 0;
    private static final Internal.EnumLiteMap<PlayQueue$MediaSource> internalValueMap = new Internal.EnumLiteMap<PlayQueue$MediaSource>() {
        @Override // com.google.protobuf.Internal.EnumLiteMap
        public PlayQueue$MediaSource findValueByNumber(int number) {
            return PlayQueue$MediaSource.forNumber(number);
        }
    };
    private final int value;

    PlayQueue$MediaSource(int value) {
        this.value = value;
    }

    public static PlayQueue$MediaSource forNumber(int value) {
        // Every nonzero number, negative ones included, yields null here rather than UNRECOGNIZED.
        return value == 0 ? MEDIA_SOURCE_UNKNOWN : null;
    }

    public static Internal.EnumLiteMap<PlayQueue$MediaSource> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return MediaSourceVerifier.INSTANCE;
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    private static final class MediaSourceVerifier implements Internal.EnumVerifier {
        /**
         * The verifier holds no state, so one shared instance serves every check.
         */
        static final Internal.EnumVerifier INSTANCE = new MediaSourceVerifier();

        @Override // com.google.protobuf.Internal.EnumVerifier
        public boolean isInRange(int number) {
            return PlayQueue$MediaSource.forNumber(number) != null;
        }
    }
}
