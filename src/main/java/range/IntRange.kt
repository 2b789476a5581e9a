@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package range

/**
 * Defines an Int range as a step-1 progression that also implements ClosedRange, adding membership
 * tests and value equality in which all empty ranges are equal.
 */
public class IntRange(start: Int, endInclusive: Int) : IntProgression(
  start,
  endInclusive,
  1
),
  ClosedRange<Int> {

  public companion object {
    /**
     * 1..0 is empty because first exceeds last.
     */
    public val empty: IntRange = IntRange(1, 0)
  }

  override fun isEmpty(): Boolean = first > last

  public operator fun contains(i: Int): Boolean = i >= first && i <= last

  override val start: Int get() = first
  override val endInclusive: Int get() = last

  override fun equals(other: Any?): Boolean =
    other is IntRange && (isEmpty() && other.isEmpty() ||
      first == other.first && last == other.last)

  /**
   * Empty ranges share -1 so the hash stays consistent with equals.
   */
  override fun hashCode(): Int =
    if (isEmpty()) -1 else 31 * first + last

  override fun toString(): String = "$first..$last"
}
