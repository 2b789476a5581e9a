/*
 * Maps the four play-mode numbers of the Aios.Proto.Playback.PlayMode protobuf enum, 0 through 3,
 * to Java constants and back. forNumber is the one lookup that valueOf, the value map and the
 * verifier all call, so for any number outside 0 to 3 the lookups return null and the verifier
 * returns false. UNRECOGNIZED holds -1 only as a placeholder and refuses to report a number.
 */
package Aios.Proto.Playback;

import com.google.protobuf.Internal;

/**
 * Protobuf enum {@code Aios.Proto.Playback.PlayMode}
 */
public enum Playback$PlayMode
        implements Internal.EnumLite {
    /**
     * <code>PLAY_MODE_UNKNOWN = 0;</code>
     */
    PLAY_MODE_UNKNOWN(0),
    /**
     * <code>PLAY_MODE_NORMAL = 1;</code>
     */
    PLAY_MODE_NORMAL(1),
    /**
     * <code>PLAY_MODE_REPEAT_ALL = 2;</code>
     */
    PLAY_MODE_REPEAT_ALL(2),
    /**
     * <code>PLAY_MODE_REPEAT_ONE = 3;</code>
     */
    PLAY_MODE_REPEAT_ONE(3),
    /**
     * Stands for a wire number with no matching constant; getNumber never returns its -1, and
     * forNumber does not match it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>PLAY_MODE_UNKNOWN = 0;</code>
     */
    public static final int PLAY_MODE_UNKNOWN_VALUE = 0;
    /**
     * <code>PLAY_MODE_NORMAL = 1;</code>
     */
    public static final int PLAY_MODE_NORMAL_VALUE = 1;
    /**
     * <code>PLAY_MODE_REPEAT_ALL = 2;</code>
     */
    public static final int PLAY_MODE_REPEAT_ALL_VALUE = 2;
    /**
     * <code>PLAY_MODE_REPEAT_ONE = 3;</code>
     */
    public static final int PLAY_MODE_REPEAT_ONE_VALUE = 3;


    @Override
    public final int getNumber() {
        // Throwing keeps the placeholder -1 from reaching callers as if it were a real mode
        // number.
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Playback$PlayMode valueOf(int value) {
        return forNumber(value);
    }

    public static Playback$PlayMode forNumber(int value) {
        switch (value) {
            case 0:
                return PLAY_MODE_UNKNOWN;
            case 1:
                return PLAY_MODE_NORMAL;
            case 2:
                return PLAY_MODE_REPEAT_ALL;
            case 3:
                return PLAY_MODE_REPEAT_ONE;
            default:
                // Any other number, -1 included, gives null; for example forNumber(4) is null, so
                // callers must check before use.
                return null;
        }
    }

    public static Internal.EnumLiteMap<Playback$PlayMode>
    internalGetValueMap() {
        return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
            Playback$PlayMode> internalValueMap =
            new Internal.EnumLiteMap<
                    Playback$PlayMode>() {
                @Override
                public Playback$PlayMode findValueByNumber(
                        int number) {
                    return Playback$PlayMode.forNumber(number);
                }
            };

    public static Internal.EnumVerifier internalGetVerifier() {
        return PlayModeVerifier.INSTANCE;
    }

    private static final class PlayModeVerifier implements
            Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new PlayModeVerifier();

        @Override
        public boolean isInRange(int number) {
            // True only for 0 through 3, because forNumber returns null for every other number.
            return Playback$PlayMode.forNumber(number) != null;
        }
    }

    private final int value;

    private Playback$PlayMode(int value) {
        this.value = value;
    }
}
