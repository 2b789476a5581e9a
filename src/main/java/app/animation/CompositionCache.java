package app.animation;

import app.collection.BoundedCache;

/**
 * Process-wide cache of loaded compositions keyed by URL, holding at most 20 entries.
 */
public class CompositionCache {
  private static final CompositionCache instance = new CompositionCache();
  private final BoundedCache<String, com.airbnb.lottie.d_2> cache = new BoundedCache<>(20);

  CompositionCache() {
  }

  public static CompositionCache getInstance() {
    return instance;
  }

  /**
   * A null URL is never cached, so it always misses.
   */
  public com.airbnb.lottie.d_2 get(String url) {
    if (url == null) {
      return null;
    }
    return cache.get(url);
  }

  /**
   * Null URLs are ignored rather than stored.
   */
  public void put(String url, com.airbnb.lottie.d_2 composition) {
    if (url == null) {
      return;
    }
    cache.put(url, composition);
  }
}
