package range

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public class IntProgressionIterator(
  first: Int,
  private val last: Int,
  private val step: Int
) : IntIterator() {
  private var hasNextElement = if (step > 0) first <= last else first >= last
  /**
   * When empty, next starts at last so the first nextInt throws.
   */
  private var next = if (hasNextElement) first else last

  override fun hasNext(): Boolean = hasNextElement

  override fun nextInt(): Int {
    val value = next
    // Stopping at last avoids stepping past it and overflowing near Int.MAX_VALUE.
    if (value == last) {
      if (!hasNextElement) throw NoSuchElementException()
      hasNextElement = false
    } else {
      next += step
    }
    return value
  }
}
