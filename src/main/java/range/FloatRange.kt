/*
 * Models an inclusive Float interval in which every empty range equals every other and hashes to
 * -1.
 */
package range

/**
 * A range of values of type `Float`.
 */
private class FloatRange(
  override val start: Float,
  override val endInclusive: Float
) : ComparableRange<Float> {

  fun isEmpty(): Boolean {
    // The negated comparison also counts a NaN bound as empty, since any comparison with NaN is
    // false.
    return !(start <= endInclusive)
  }

  override fun equals(other: Any?): Boolean {
    if (other !is FloatRange) return false

    if (this.isEmpty() && other.isEmpty()) return true
    return (start == other.start &&
      endInclusive == other.endInclusive)
  }

  override fun hashCode(): Int {
    if (isEmpty()) return -1
    var result = start.hashCode()
    result = 31 * result + endInclusive.hashCode()
    return result
  }

  override fun toString(): String {
    return "$start..$endInclusive"
  }
}
