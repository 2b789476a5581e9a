/*
 * Declares a generic closed interval given by its start and inclusive end bound.
 */
package range

public interface ClosedRange<T : Comparable<T>> {
  public val start: T

  public val endInclusive: T
}
