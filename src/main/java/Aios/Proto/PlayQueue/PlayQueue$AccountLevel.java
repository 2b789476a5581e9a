/*
 * Maps the account-level integers 0 to 2 to enum constants and back for the protobuf lite runtime.
 * Every lookup goes through forNumber: valueOf, the value map and the verifier all call it. A
 * number outside 0..2 therefore gives null from the lookups and false from the verifier.
 * UNRECOGNIZED has no valid wire number, and getNumber throws for it.
 */
package Aios.Proto.PlayQueue;

public enum PlayQueue$AccountLevel
    implements com.google.protobuf.Internal.EnumLite {
  ACCOUNT_LEVEL_UNKNOWN(0),
  ACCOUNT_LEVEL_TRIAL(1),
  ACCOUNT_LEVEL_PREMIUM(2),
  /**
   * The -1 here is never matched by forNumber, so passing -1 returns null, not this constant.
   */
  UNRECOGNIZED(-1),
  ;

  public static final int ACCOUNT_LEVEL_UNKNOWN_VALUE = 0;
  public static final int ACCOUNT_LEVEL_TRIAL_VALUE = 1;
  public static final int ACCOUNT_LEVEL_PREMIUM_VALUE = 2;


  @java.lang.Override
  public final int getNumber() {
    // Refusing UNRECOGNIZED keeps its -1 from ever being written out as a real account level.
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static PlayQueue$AccountLevel valueOf(int value) {
    return forNumber(value);
  }

  public static PlayQueue$AccountLevel forNumber(int value) {
    switch (value) {
      case 0: return ACCOUNT_LEVEL_UNKNOWN;
      case 1: return ACCOUNT_LEVEL_TRIAL;
      case 2: return ACCOUNT_LEVEL_PREMIUM;
      // Any other number, for example 3 or -1, gives null rather than UNRECOGNIZED.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<PlayQueue$AccountLevel>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      PlayQueue$AccountLevel> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<PlayQueue$AccountLevel>() {
          @java.lang.Override
          public PlayQueue$AccountLevel findValueByNumber(int number) {
            return PlayQueue$AccountLevel.forNumber(number);
          }
        };

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return PlayQueue$AccountLevelVerifier.INSTANCE;
  }

  private static final class PlayQueue$AccountLevelVerifier implements 
       com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new PlayQueue$AccountLevelVerifier();
    @java.lang.Override
    public boolean isInRange(int number) {
      return PlayQueue$AccountLevel.forNumber(number) != null;
    }
  };

  private final int value;

  private PlayQueue$AccountLevel(int value) {
    this.value = value;
  }
}
