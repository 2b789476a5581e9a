/*
 * Maps the result codes of the Aios.Proto.Playback.Result protobuf enum to Java constants and
 * back: 0 for OKAY and an unbroken block from 1000 to 1015 for the specific outcomes listed below.
 * forNumber holds the only number-to-constant switch, and the deprecated valueOf, the shared value
 * map and the verifier all delegate to it, so they agree on which codes exist. The private
 * constructor stores each constant's number in the final value field. getNumber returns that
 * number for every constant except UNRECOGNIZED, which throws. A code with no constant comes back
 * from the lookups as null, never as UNRECOGNIZED.
 */
package Aios.Proto.Playback;

/**
 * Protobuf enum {@code Aios.Proto.Playback.Result}
 */
public enum Playback$Result
        implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>OKAY = 0;</code>
     */
    OKAY(0),
    /**
     * <pre>
     * Seeking (misc.)
     * </pre>
     *
     * <code>BAD_SEEK_MODE = 1000;</code>
     */
    BAD_SEEK_MODE(1000),
    /**
     * <code>BAD_SEEK_TARGET = 1001;</code>
     */
    BAD_SEEK_TARGET(1001),
    /**
     * <pre>
     * Skipping
     * </pre>
     *
     * <code>ERR_SKIP_LIMIT = 1002;</code>
     */
    ERR_SKIP_LIMIT(1002),
    /**
     * <pre>
     * Volume
     * </pre>
     *
     * <code>ERR_VOLUME_IS_MAX = 1003;</code>
     */
    ERR_VOLUME_IS_MAX(1003),
    /**
     * <code>ERR_VOLUME_IS_MIN = 1004;</code>
     */
    ERR_VOLUME_IS_MIN(1004),
    /**
     * <code>ERR_VOLUME_MAX_VOICE = 1005;</code>
     */
    ERR_VOLUME_MAX_VOICE(1005),
    /**
     * <pre>
     * Player (misc.)
     * </pre>
     *
     * <code>NO_QUEUE_ITEM = 1006;</code>
     */
    NO_QUEUE_ITEM(1006),
    /**
     * <code>NO_PREV_ITEM = 1007;</code>
     */
    NO_PREV_ITEM(1007),
    /**
     * <code>NO_SKIP_PREV = 1008;</code>
     */
    NO_SKIP_PREV(1008),
    /**
     * <code>NO_NEXT_ITEM = 1009;</code>
     */
    NO_NEXT_ITEM(1009),
    /**
     * <code>NO_SKIP_NEXT = 1010;</code>
     */
    NO_SKIP_NEXT(1010),
    /**
     * <code>NO_PAUSE = 1011;</code>
     */
    NO_PAUSE(1011),
    /**
     * <code>NO_RESTART = 1012;</code>
     */
    NO_RESTART(1012),
    /**
     * <code>NO_SEEK = 1013;</code>
     */
    NO_SEEK(1013),
    /**
     * <code>ERR_IS_PLAYING = 1014;</code>
     */
    ERR_IS_PLAYING(1014),
    /**
     * <code>ERR_NOT_PLAYING = 1015;</code>
     */
    ERR_NOT_PLAYING(1015),
    /**
     * Placeholder for a code that forNumber cannot map; -1 is only its stored value and not a code
     * of its own, since forNumber(-1) returns null.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>OKAY = 0;</code>
     */
    public static final int OKAY_VALUE = 0;
    /**
     * <pre>
     * Seeking (misc.)
     * </pre>
     *
     * <code>BAD_SEEK_MODE = 1000;</code>
     */
    public static final int BAD_SEEK_MODE_VALUE = 1000;
    /**
     * <code>BAD_SEEK_TARGET = 1001;</code>
     */
    public static final int BAD_SEEK_TARGET_VALUE = 1001;
    /**
     * <pre>
     * Skipping
     * </pre>
     *
     * <code>ERR_SKIP_LIMIT = 1002;</code>
     */
    public static final int ERR_SKIP_LIMIT_VALUE = 1002;
    /**
     * <pre>
     * Volume
     * </pre>
     *
     * <code>ERR_VOLUME_IS_MAX = 1003;</code>
     */
    public static final int ERR_VOLUME_IS_MAX_VALUE = 1003;
    /**
     * <code>ERR_VOLUME_IS_MIN = 1004;</code>
     */
    public static final int ERR_VOLUME_IS_MIN_VALUE = 1004;
    /**
     * <code>ERR_VOLUME_MAX_VOICE = 1005;</code>
     */
    public static final int ERR_VOLUME_MAX_VOICE_VALUE = 1005;
    /**
     * <pre>
     * Player (misc.)
     * </pre>
     *
     * <code>NO_QUEUE_ITEM = 1006;</code>
     */
    public static final int NO_QUEUE_ITEM_VALUE = 1006;
    /**
     * <code>NO_PREV_ITEM = 1007;</code>
     */
    public static final int NO_PREV_ITEM_VALUE = 1007;
    /**
     * <code>NO_SKIP_PREV = 1008;</code>
     */
    public static final int NO_SKIP_PREV_VALUE = 1008;
    /**
     * <code>NO_NEXT_ITEM = 1009;</code>
     */
    public static final int NO_NEXT_ITEM_VALUE = 1009;
    /**
     * <code>NO_SKIP_NEXT = 1010;</code>
     */
    public static final int NO_SKIP_NEXT_VALUE = 1010;
    /**
     * <code>NO_PAUSE = 1011;</code>
     */
    public static final int NO_PAUSE_VALUE = 1011;
    /**
     * <code>NO_RESTART = 1012;</code>
     */
    public static final int NO_RESTART_VALUE = 1012;
    /**
     * <code>NO_SEEK = 1013;</code>
     */
    public static final int NO_SEEK_VALUE = 1013;
    /**
     * <code>ERR_IS_PLAYING = 1014;</code>
     */
    public static final int ERR_IS_PLAYING_VALUE = 1014;
    /**
     * <code>ERR_NOT_PLAYING = 1015;</code>
     */
    public static final int ERR_NOT_PLAYING_VALUE = 1015;


    @Override
    public final int getNumber() {
        // Keeps the placeholder's -1 from being reported as a result code; asking UNRECOGNIZED for
        // its number throws IllegalArgumentException.
        if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Playback$Result valueOf(int value) {
        // Gives the same result as forNumber, including null for unmapped codes.
        return forNumber(value);
    }

    public static Playback$Result forNumber(int value) {
        // Codes jump from 0 straight to 1000, so 1 through 999 fall to the default; for example
        // 1003 returns ERR_VOLUME_IS_MAX, while 999 and 1016 return null.
        switch (value) {
            case 0:
                return OKAY;
            case 1000:
                return BAD_SEEK_MODE;
            case 1001:
                return BAD_SEEK_TARGET;
            case 1002:
                return ERR_SKIP_LIMIT;
            case 1003:
                return ERR_VOLUME_IS_MAX;
            case 1004:
                return ERR_VOLUME_IS_MIN;
            case 1005:
                return ERR_VOLUME_MAX_VOICE;
            case 1006:
                return NO_QUEUE_ITEM;
            case 1007:
                return NO_PREV_ITEM;
            case 1008:
                return NO_SKIP_PREV;
            case 1009:
                return NO_NEXT_ITEM;
            case 1010:
                return NO_SKIP_NEXT;
            case 1011:
                return NO_PAUSE;
            case 1012:
                return NO_RESTART;
            case 1013:
                return NO_SEEK;
            case 1014:
                return ERR_IS_PLAYING;
            case 1015:
                return ERR_NOT_PLAYING;
            default:
                // Null, not UNRECOGNIZED, marks an unknown code, so callers of forNumber must
                // handle null themselves.
                return null;
        }
    }

    /**
     * Returns the same map object on every call.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<Playback$Result>
    internalGetValueMap() {
        return internalValueMap;
    }
    /**
     * One shared lookup object whose findValueByNumber forwards to forNumber, so it returns the
     * same constants and the same null for unknown codes.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            Playback$Result> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<
                    Playback$Result>() {
                @Override
                public Playback$Result findValueByNumber(
                        int number) {
                    return Playback$Result.forNumber(number);
                }
            };

    /**
     * Hands out the shared verifier instead of creating a new one on each call.
     */
    public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
        return ResultVerifier.INSTANCE;
    }

    /**
     * Stateless check shared through the single INSTANCE; it keeps no state of its own because it
     * only asks forNumber.
     */
    private static final class ResultVerifier implements
            com.google.protobuf.Internal.EnumVerifier {
        static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new ResultVerifier();

        @Override
        public boolean isInRange(int number) {
            // True only for 0 and for 1000 through 1015; for example 1015 passes, while 1016 and
            // -1 fail.
            return Playback$Result.forNumber(number) != null;
        }
    }

    /**
     * Protobuf code of this constant, fixed at construction; UNRECOGNIZED stores -1 here.
     */
    private final int value;

    private Playback$Result(int value) {
        this.value = value;
    }
}
