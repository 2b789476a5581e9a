/*
 * Enumerates the channel types, each bound to a fixed wire number from 0 to 6, plus UNRECOGNIZED
 * with -1. forNumber is the single number-to-constant lookup, and both the value map and the
 * verifier delegate to it. A number is therefore in range exactly when forNumber returns non-null.
 */
package Aios.Proto.Playback;

import com.google.protobuf.Internal;

public enum Playback$ChannelType
        implements Internal.EnumLite {
    CHANNEL_TYPE_MASTER(0),
    CHANNEL_TYPE_ZONE1(1),
    CHANNEL_TYPE_ZONE2(2),
    CHANNEL_TYPE_ZONE3(3),
    CHANNEL_TYPE_ZONE4(4),
    CHANNEL_TYPE_SPEAKER_A(5),
    CHANNEL_TYPE_SPEAKER_B(6),
    /**
     * Sentinel with no wire number of its own: forNumber(-1) returns null rather than this
     * constant, and getNumber throws for it.
     */
    UNRECOGNIZED(-1);

    public static final int CHANNEL_TYPE_MASTER_VALUE = 0;
    public static final int CHANNEL_TYPE_SPEAKER_A_VALUE = 5;
    public static final int CHANNEL_TYPE_SPEAKER_B_VALUE = 6;
    public static final int CHANNEL_TYPE_ZONE1_VALUE = 1;
    public static final int CHANNEL_TYPE_ZONE2_VALUE = 2;
    public static final int CHANNEL_TYPE_ZONE3_VALUE = 3;
    public static final int CHANNEL_TYPE_ZONE4_VALUE = 4;
    private static final Internal.EnumLiteMap<Playback$ChannelType> internalValueMap =
            new Internal.EnumLiteMap<Playback$ChannelType>() {
                @Override
                public Playback$ChannelType findValueByNumber(int number) {
                    return Playback$ChannelType.forNumber(number);
                }
            };
    private final int value;

    Playback$ChannelType(int value) {
        this.value = value;
    }

    /**
     * Unknown numbers hit default and yield null. Case 0 is empty and leaves the switch to reach
     * the trailing return, so forNumber(0) gives CHANNEL_TYPE_MASTER while forNumber(7) gives
     * null.
     */
    public static Playback$ChannelType forNumber(int number) {
        switch (number) {
            default:
                return null;
            case 6:
                return CHANNEL_TYPE_SPEAKER_B;
            case 5:
                return CHANNEL_TYPE_SPEAKER_A;
            case 4:
                return CHANNEL_TYPE_ZONE4;
            case 3:
                return CHANNEL_TYPE_ZONE3;
            case 2:
                return CHANNEL_TYPE_ZONE2;
            case 1:
                return CHANNEL_TYPE_ZONE1;
            case 0:
        }
        return CHANNEL_TYPE_MASTER;
    }

    public static Internal.EnumLiteMap<Playback$ChannelType> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return ChannelTypeVerifier.INSTANCE;
    }

    /**
     * Alias of forNumber, with the same null result for unknown numbers.
     */
    @Deprecated
    public static Playback$ChannelType valueOf(int number) {
        return forNumber(number);
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.value;
    }

    private static final class ChannelTypeVerifier
            implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new ChannelTypeVerifier();

        @Override
        public boolean isInRange(int number) {
            // True for 0 through 6 only: 4 maps to ZONE4 and passes, while -1 maps to null and
            // fails.
            return Playback$ChannelType.forNumber(number) != null;
        }
    }
}
