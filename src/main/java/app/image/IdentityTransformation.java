/*
 * Provides one shared, stateless transformation that returns every resource unchanged and adds
 * nothing to the disk cache key.
 */
package app.image;

import android.content.Context;

import java.security.MessageDigest;

import transform.Transformation;

import app.resource.Resource;

public final class IdentityTransformation<T> implements Transformation<T> {
  private static final Transformation<?> INSTANCE = new IdentityTransformation<>();

  private IdentityTransformation() {}

  public static <T> IdentityTransformation<T> get() {
    // The cast works for any T because the instance holds no T-typed state and returns its input
    // as given.
    return (IdentityTransformation<T>) INSTANCE;
  }

  @SuppressWarnings("unused")
  @Override
  public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }

  @SuppressWarnings("unused")
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
  }
}
