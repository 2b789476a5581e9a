/*
 * Contract for an animation element that takes part in Lottie key path resolution and accepts a
 * value callback for a given property.
 */
package app.animation;

import java.util.List;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

public interface ValueSink {
  void resolveKeyPath(KeyPath currentPartialKeyPath, int depth, List<KeyPath> accumulator,
                      KeyPath fullyResolvedKeyPath);

  <T> void addValueCallback(T property, LottieValueCallback<T> callback);
}
