/*
 * Maps sign-in states to wire numbers 0 to 5 and back; forNumber is the single lookup that both
 * the value map and the verifier delegate to.
 */
package Aios.Avs.Proto;

import com.google.protobuf.Internal;

public enum Avs$SignInState implements Internal.EnumLite {
    SIGN_IN_UNKNOWN(0),
    SIGN_IN_SIGNED_OUT(1),
    SIGN_IN_SIGNING_IN(2),
    SIGN_IN_SIGNED_IN(3),
    SIGN_IN_SIGNING_OUT(4),
    SIGN_IN_REFRESHING(5),
    /**
     * Stands for numbers outside 0 to 5; it carries -1 but has no usable number, so getNumber
     * rejects it.
     */
    UNRECOGNIZED(-1);
    
    public static final int SIGN_IN_REFRESHING_VALUE = 5;
    public static final int SIGN_IN_SIGNED_IN_VALUE = 3;
    public static final int SIGN_IN_SIGNED_OUT_VALUE = 1;
    public static final int SIGN_IN_SIGNING_IN_VALUE = 2;
    public static final int SIGN_IN_SIGNING_OUT_VALUE = 4;
    public static final int SIGN_IN_UNKNOWN_VALUE = 0;
    /**
     * Adapter letting the protobuf runtime resolve numbers through forNumber.
     */
    private static final Internal.EnumLiteMap<Avs$SignInState> internalValueMap = new Internal.EnumLiteMap<Avs$SignInState>() {
        @Override
        public Avs$SignInState findValueByNumber(int number) {
            return Avs$SignInState.forNumber(number);
        }
    };
    private final int value;

    private static final class SignInStateVerifier implements Internal.EnumVerifier {
        static final Internal.EnumVerifier INSTANCE = new SignInStateVerifier();

        @Override
        public boolean isInRange(int number) {
            // A number is in range exactly when forNumber finds a constant: 5 is, while 6 and -1
            // are not.
            return Avs$SignInState.forNumber(number) != null;
        }
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    /**
     * Same result as forNumber, kept only as a deprecated alias.
     */
    @Deprecated
    public static Avs$SignInState valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Returns null, not UNRECOGNIZED, for unknown numbers, so callers must check; for example 7
     * fails every equality test and reaches the value != 5 branch.
     */
    public static Avs$SignInState forNumber(int value) {
        if (value == 0) {
            return SIGN_IN_UNKNOWN;
        }
        if (value == 1) {
            return SIGN_IN_SIGNED_OUT;
        }
        if (value == 2) {
            return SIGN_IN_SIGNING_IN;
        }
        if (value == 3) {
            return SIGN_IN_SIGNED_IN;
        }
        if (value == 4) {
            return SIGN_IN_SIGNING_OUT;
        }
        if (value != 5) {
            return null;
        }
        return SIGN_IN_REFRESHING;
    }

    public static Internal.EnumLiteMap<Avs$SignInState> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return SignInStateVerifier.INSTANCE;
    }

    private Avs$SignInState(int value) {
        this.value = value;
    }
}
