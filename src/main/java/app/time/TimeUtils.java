/*
 * Converts seconds to milliseconds, for example 90 to 90000; products beyond the long range wrap
 * silently.
 */
package app.time;

public abstract class TimeUtils implements TimeConstants {

  public static long toMillis(long sec) {
    return sec * 1000L;
  }
}
