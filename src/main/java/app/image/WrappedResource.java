/*
 * Wraps a non-null value as a resource that reports size 1 and does nothing on recycle, so the
 * wrapper never frees or reuses the value.
 */
package app.image;

import app.checks.Preconditions;

import app.resource.Resource;

public class WrappedResource<T> implements Resource<T> {
  protected final T value;

  public WrappedResource(T value) {
    this.value = Preconditions.checkNotNull(value);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class<T> getResourceClass() {
    return (Class<T>) value.getClass();
  }

  @Override
  public final T get() {
    return value;
  }

  @Override
  public final int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
    // No op
  }
}
