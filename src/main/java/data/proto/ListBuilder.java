/*
 * Accumulates elements in a growable array that starts with room for 4. add returns the builder
 * for chaining, and build passes the contents and current size to ImmutableListBase.fromArray.
 */
package data.proto;

public final class ListBuilder<E> extends GrowableArrayBuilder<E> {
  public ListBuilder() {
    super(4);
  }

  public final ListBuilder<E> add(E element) {
    super.append(element);
    return this;
  }

  public final ImmutableListBase<E> build() {
    // the built list shares the backing array
    this.shared = true;
    return ImmutableListBase.fromArray(this.contents, this.size);
  }
}
