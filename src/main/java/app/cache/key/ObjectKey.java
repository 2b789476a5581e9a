/*
 * Cache key for an arbitrary non-null object: equality and hashing follow the object's own equals
 * and hashCode, while the digest comes from its string form.
 */
package app.cache.key;

import java.security.MessageDigest;

import app.checks.Checks;

import app.load.CacheKey;

/**
 * Key that wraps an object and delegates equality, hashing and the digest to it.
 */
public final class ObjectKey implements CacheKey {
  private final Object object;

  public ObjectKey(Object object) {
    this.object = Checks.checkNotNull(object);
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // CHARSET is inherited through CacheKey, since this file declares and imports no such
    // constant; two objects with the same toString feed identical bytes to the digest.
    messageDigest.update(
        object.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    // Any argument that is not an ObjectKey, null included, is unequal.
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return this.object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{"
        + "object=" + object + '}';
  }
}
