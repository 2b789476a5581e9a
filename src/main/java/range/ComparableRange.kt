/*
 * Marks closed ranges over comparable values, adding no members to ClosedRange.
 */
package range

public interface ComparableRange<T : Comparable<T>> : ClosedRange<T>
