/*
 * Keeps up to 20 Lottie compositions in one process-wide LRU cache keyed by URL, reached through
 * getInstance; a null URL misses on get and is ignored on put.
 */
package app.animation;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public class CompositionCache {
  private static final CompositionCache instance = new CompositionCache();
  /**
   * The default LruCache sizeOf counts each entry as 1, so adding a twenty-first distinct URL
   * evicts the least recently used composition.
   */
  private final LruCache<String, LottieComposition> cache = new LruCache<>(20);

  CompositionCache() {
  }

  public static CompositionCache getInstance() {
    return instance;
  }

  public LottieComposition get(String url) {
    if (url == null) {
      return null;
    }
    return cache.get(url);
  }

  public void put(String url, LottieComposition composition) {
    if (url == null) {
      return;
    }
    cache.put(url, composition);
  }
}
