/*
 * Lists the queue actions held in the action field of PlayQueue$AddQueue, numbered 0 to 5, and
 * converts between constants and integers. Every lookup goes through forNumber: valueOf, the value
 * map and the verifier all call it, so numbers outside 0..5 give null or false.
 * PlayQueue$AddQueue.getAction turns that null into UNRECOGNIZED. Because getNumber throws for
 * UNRECOGNIZED, such an action can be read but not passed back through setAction.
 */
package Aios.Proto.PlayQueue;

public enum PlayQueue$AddQueueAction
    implements com.google.protobuf.Internal.EnumLite {
  QUEUE_ACTION_UNKNOWN(0),
  QUEUE_ACTION_ADD(1),
  QUEUE_ACTION_ADD_NOW(2),
  QUEUE_ACTION_ADD_NEXT(3),
  QUEUE_ACTION_ADD_END(4),
  QUEUE_ACTION_CLEAR(5),
  /**
   * forNumber has no case for -1, so this constant is reached only through the null fallback in
   * PlayQueue$AddQueue.getAction.
   */
  UNRECOGNIZED(-1),
  ;

  public static final int QUEUE_ACTION_UNKNOWN_VALUE = 0;
  public static final int QUEUE_ACTION_ADD_VALUE = 1;
  public static final int QUEUE_ACTION_ADD_NOW_VALUE = 2;
  public static final int QUEUE_ACTION_ADD_NEXT_VALUE = 3;
  public static final int QUEUE_ACTION_ADD_END_VALUE = 4;
  public static final int QUEUE_ACTION_CLEAR_VALUE = 5;


  @java.lang.Override
  public final int getNumber() {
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
  public static PlayQueue$AddQueueAction valueOf(int value) {
    return forNumber(value);
  }

  public static PlayQueue$AddQueueAction forNumber(int value) {
    switch (value) {
      case 0: return QUEUE_ACTION_UNKNOWN;
      case 1: return QUEUE_ACTION_ADD;
      case 2: return QUEUE_ACTION_ADD_NOW;
      case 3: return QUEUE_ACTION_ADD_NEXT;
      case 4: return QUEUE_ACTION_ADD_END;
      case 5: return QUEUE_ACTION_CLEAR;
      // For example, 6 returns null, and each caller decides how to handle it.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<PlayQueue$AddQueueAction>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final com.google.protobuf.Internal.EnumLiteMap<
      PlayQueue$AddQueueAction> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<PlayQueue$AddQueueAction>() {
          @java.lang.Override
          public PlayQueue$AddQueueAction findValueByNumber(int number) {
            return PlayQueue$AddQueueAction.forNumber(number);
          }
        };

  public static com.google.protobuf.Internal.EnumVerifier
      internalGetVerifier() {
    return PlayQueueAddQueueActionVerifier.INSTANCE;
  }

  private static final class PlayQueueAddQueueActionVerifier implements 
       com.google.protobuf.Internal.EnumVerifier {
    static final com.google.protobuf.Internal.EnumVerifier INSTANCE = new PlayQueueAddQueueActionVerifier();
    @java.lang.Override
    public boolean isInRange(int number) {
      // Accepts exactly 0 to 5: true for 5, false for 6 or -1.
      return PlayQueue$AddQueueAction.forNumber(number) != null;
    }
  };

  /**
   * Wire number of each constant, read only through getNumber.
   */
  private final int value;

  private PlayQueue$AddQueueAction(int value) {
    this.value = value;
  }
}
