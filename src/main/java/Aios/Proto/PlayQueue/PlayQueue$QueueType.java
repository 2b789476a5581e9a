/*
 * Maps the queue kinds used in play-queue messages to and from their numbers 0 to 3. forNumber is
 * the single lookup behind the value map and the range verifier. UNRECOGNIZED stands for any
 * number outside that set.
 */
package Aios.Proto.PlayQueue;

import com.google.protobuf.Internal;

public enum PlayQueue$QueueType implements Internal.EnumLite {
    QUEUE_TYPE_UNKNOWN(0),
    QUEUE_TYPE_TRACKS(1),
    QUEUE_TYPE_STATIONS(2),
    QUEUE_TYPE_ALL(3),
    /**
     * Its -1 is never a real number, so getNumber throws for this constant instead of returning
     * -1.
     */
    UNRECOGNIZED(-1);

    public static final int QUEUE_TYPE_ALL_VALUE = 3;
    public static final int QUEUE_TYPE_STATIONS_VALUE = 2;
    public static final int QUEUE_TYPE_TRACKS_VALUE = 1;
    public static final int QUEUE_TYPE_UNKNOWN_VALUE = 0;
    private static final Internal.EnumLiteMap<PlayQueue$QueueType> internalValueMap = new Internal.EnumLiteMap<PlayQueue$QueueType>() {
        @Override
        public PlayQueue$QueueType findValueByNumber(int i) {
            return PlayQueue$QueueType.forNumber(i);
        }
    };
    private final int value;

    private static final class QueueTypeVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new QueueTypeVerifier();

        @Override
        public boolean isInRange(int number) {
            // A number is in range only when forNumber knows it: 0 to 3 pass, while 4 or -1 fail.
            return PlayQueue$QueueType.forNumber(number) != null;
        }
    }

    @Override
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    @Deprecated
    public static PlayQueue$QueueType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Returns null, not UNRECOGNIZED, for any number other than 0 to 3; valueOf behaves the same
     * way.
     */
    public static PlayQueue$QueueType forNumber(int value) {
        if (value == 0) {
            return QUEUE_TYPE_UNKNOWN;
        }
        if (value == 1) {
            return QUEUE_TYPE_TRACKS;
        }
        if (value == 2) {
            return QUEUE_TYPE_STATIONS;
        }
        if (value != 3) {
            return null;
        }
        return QUEUE_TYPE_ALL;
    }

    /**
     * Shared lookup object with no state that passes each number to forNumber.
     */
    public static Internal.EnumLiteMap<PlayQueue$QueueType> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return QueueTypeVerifier.INSTANCE;
    }

    private PlayQueue$QueueType(int value) {
        this.value = value;
    }
}
