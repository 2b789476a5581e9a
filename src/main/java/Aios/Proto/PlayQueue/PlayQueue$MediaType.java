/*
 * Lite protobuf enum for the media type of a queue entry. forNumber is the only lookup: the
 * anonymous value map and the private verifier both delegate to it, so a number counts as in range
 * exactly when it maps to a constant; 0 gives MEDIA_TYPE_UNKNOWN and true, while 3 gives null and
 * false.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.Internal;

/**
 * MediaType of a queued PlayQueue$Media (wire field media_type). Only the zero value is known here;
 * other numbers read back as UNRECOGNIZED through getMediaType(), and getMediaTypeValue() keeps them.
 */
public enum PlayQueue$MediaType implements Internal.EnumLite {
    MEDIA_TYPE_UNKNOWN(0),
    /**
     * Placeholder for numbers outside the known set; its -1 is only a marker.
     */
    UNRECOGNIZED(-1);

    public static final int MEDIA_TYPE_UNKNOWN_VALUE = 0;
    private static final Internal.EnumLiteMap<PlayQueue$MediaType> internalValueMap = new Internal.EnumLiteMap<PlayQueue$MediaType>() {
        @Override // com.google.protobuf.Internal.EnumLiteMap
        public PlayQueue$MediaType findValueByNumber(int number) {
            return PlayQueue$MediaType.forNumber(number);
        }
    };
    private final int value;

    PlayQueue$MediaType(int value) {
        this.value = value;
    }

    public static PlayQueue$MediaType forNumber(int value) {
        return value == 0 ? MEDIA_TYPE_UNKNOWN : null;
    }

    public static Internal.EnumLiteMap<PlayQueue$MediaType> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return MediaTypeVerifier.INSTANCE;
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        // Only real constants have a number; asking UNRECOGNIZED throws instead of returning its
        // -1.
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    private static final class MediaTypeVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new MediaTypeVerifier();

        @Override // com.google.protobuf.Internal.EnumVerifier
        public boolean isInRange(int number) {
            return PlayQueue$MediaType.forNumber(number) != null;
        }
    }
}
