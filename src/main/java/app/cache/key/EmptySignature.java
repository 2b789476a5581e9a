/*
 * Stateless singleton CacheKey that adds no bytes to a message digest, so mixing it into a digest
 * leaves the digest unchanged.
 */
package app.cache.key;

import java.security.MessageDigest;

import app.load.CacheKey;

public final class EmptySignature implements CacheKey {

  private static final EmptySignature INSTANCE = new EmptySignature();

  /**
   * The private constructor keeps INSTANCE the only instance.
   */
  private EmptySignature() { }

  public static EmptySignature getInstance() {
    return INSTANCE;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
