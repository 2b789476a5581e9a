/*
 * Immutable list over an array in which only the first count slots are elements. EMPTY is a shared
 * instance with a zero-length array.
 */
package data.proto;

import java.util.Objects;

final class RegularImmutableList<E> extends ImmutableListBase<E> {
  static final ImmutableListBase<Object> EMPTY = new RegularImmutableList<Object>(new Object[0], 0);

  final transient Object[] elements;
  private final transient int count;

  RegularImmutableList(Object[] elements, int count) {
    this.elements = elements;
    this.count = count;
  }

  @Override
  final int copyIntoArray(Object[] dst, int dstOff) {
    // Returns the next free offset in dst: copying 3 elements to offset 2 returns 5.
    System.arraycopy(elements, 0, dst, dstOff, count);
    return dstOff + count;
  }

  @Override
  public final int size() {
    return count;
  }

  @Override
  final Object[] internalArray() {
    return elements;
  }

  @Override
  public final E get(int index) {
    // The index is checked against count, not the array length, and a null slot fails
    // requireNonNull.
    IndexChecks.checkElementIndex(index, count, "index");
    Object element = elements[index];
    Objects.requireNonNull(element);
    @SuppressWarnings("unchecked")
    E result = (E) element;
    return result;
  }

  @Override
  final int internalArrayStart() {
    return 0;
  }

  @Override
  final int internalArrayEnd() {
    return count;
  }
}
