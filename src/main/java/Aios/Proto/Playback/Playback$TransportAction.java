/*
 * Maps protobuf wire numbers 0 to 8 to transport commands and back for the lite runtime. forNumber
 * is the single lookup: valueOf, the value map and the verifier all delegate to it, so a new
 * constant also needs a new case there. UNRECOGNIZED stands for numbers outside the list and has
 * no usable number of its own.
 */
package Aios.Proto.Playback;

public enum Playback$TransportAction
    implements com.google.protobuf.Internal.EnumLite {
  /**
   * <code>ACTION_UNKNOWN = 0;</code>
   */
  ACTION_UNKNOWN(0),
  /**
   * <code>ACTION_PLAY = 1;</code>
   */
  ACTION_PLAY(1),
  /**
   * <code>ACTION_PAUSE = 2;</code>
   */
  ACTION_PAUSE(2),
  /**
   * <code>ACTION_STOP = 3;</code>
   */
  ACTION_STOP(3),
  /**
   * <code>ACTION_PREV = 4;</code>
   */
  ACTION_PREV(4),
  /**
   * <code>ACTION_NEXT = 5;</code>
   */
  ACTION_NEXT(5),
  /**
   * <code>ACTION_SEEK = 6;</code>
   */
  ACTION_SEEK(6),
  /**
   * <code>ACTION_TIME_SEEK = 7;</code>
   */
  ACTION_TIME_SEEK(7),
  /**
   * <code>ACTION_RESTART = 8;</code>
   */
  ACTION_RESTART(8),
  /**
   * Sentinel holding -1; forNumber never returns it, so it appears only when a caller maps a null
   * lookup to it, as Playback$Sync.getType does.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>ACTION_UNKNOWN = 0;</code>
   */
  public static final int ACTION_UNKNOWN_VALUE = 0;
  /**
   * <code>ACTION_PLAY = 1;</code>
   */
  public static final int ACTION_PLAY_VALUE = 1;
  /**
   * <code>ACTION_PAUSE = 2;</code>
   */
  public static final int ACTION_PAUSE_VALUE = 2;
  /**
   * <code>ACTION_STOP = 3;</code>
   */
  public static final int ACTION_STOP_VALUE = 3;
  /**
   * <code>ACTION_PREV = 4;</code>
   */
  public static final int ACTION_PREV_VALUE = 4;
  /**
   * <code>ACTION_NEXT = 5;</code>
   */
  public static final int ACTION_NEXT_VALUE = 5;
  /**
   * <code>ACTION_SEEK = 6;</code>
   */
  public static final int ACTION_SEEK_VALUE = 6;
  /**
   * <code>ACTION_TIME_SEEK = 7;</code>
   */
  public static final int ACTION_TIME_SEEK_VALUE = 7;
  /**
   * <code>ACTION_RESTART = 8;</code>
   */
  public static final int ACTION_RESTART_VALUE = 8;


  @Override
  public final int getNumber() {
    // Asking UNRECOGNIZED for its number throws IllegalArgumentException instead of yielding the
    // stored -1.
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
  public static Playback$TransportAction valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Any number outside 0 to 8, such as 9 or -1, gives null, so -1 does not come back as
   * UNRECOGNIZED.
   */
  public static Playback$TransportAction forNumber(int value) {
    switch (value) {
      case 0: return ACTION_UNKNOWN;
      case 1: return ACTION_PLAY;
      case 2: return ACTION_PAUSE;
      case 3: return ACTION_STOP;
      case 4: return ACTION_PREV;
      case 5: return ACTION_NEXT;
      case 6: return ACTION_SEEK;
      case 7: return ACTION_TIME_SEEK;
      case 8: return ACTION_RESTART;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap<Playback$TransportAction>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * One shared map returned by internalGetValueMap; it keeps no table of its own and answers each
   * lookup through forNumber.
   */
  private static final com.google.protobuf.Internal.EnumLiteMap<
      Playback$TransportAction> internalValueMap =
        new com.google.protobuf.Internal.EnumLiteMap<
            Playback$TransportAction>() {
          @Override
          public Playback$TransportAction findValueByNumber(int number) {
            return Playback$TransportAction.forNumber(number);
          }
        };

  public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
    return TransportActionVerifier.VERIFIER;
  }

  private static final class TransportActionVerifier implements
       com.google.protobuf.Internal.EnumVerifier{
    static final com.google.protobuf.Internal.EnumVerifier VERIFIER = new TransportActionVerifier();
    @Override
    public boolean isInRange(int number) {
      // A number is in range exactly when forNumber knows it, so 8 passes and 9 fails.
      return Playback$TransportAction.forNumber(number) != null;
    }
  };

  /**
   * Wire number given to the constructor; only UNRECOGNIZED holds -1.
   */
  private final int value;

  private Playback$TransportAction(int value) {
    this.value = value;
  }
}
