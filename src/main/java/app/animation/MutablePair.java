package app.animation;

/**
 * Mutable holder for two values of the same type.
 */
public
class MutablePair<T> {
  T first;
  T second;

  /**
   * Null-tolerant equality: two nulls are equal.
   */
  private static boolean objectsEqual(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  public void set(T left, T right) {
    this.first = left;
    this.second = right;
  }

  /**
   * Equality is checked against androidx.core.util.Pair instances, not against other MutablePair objects.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof androidx.core.util.Pair)) {
      return false;
    }
    final androidx.core.util.Pair p = (androidx.core.util.Pair) o;
    return objectsEqual(p.first, first) && objectsEqual(p.second, second);
  }

  @Override
  public int hashCode() {
    // XOR makes the hash symmetric, so swapping first and second gives the same value.
    return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
  }

  @Override
  public String toString() {
    return "Pair{" + first + " " + second + "}";
  }
}
