package app.animation;

import java.util.List;

import app.value.ValueCallback;

/**
 * Something that can match key paths and accept value callbacks for its properties.
 */
public interface ValueSink {
  void resolveKeyPath(KeyPath currentPartialKeyPath, int depth, List<KeyPath> accumulator,
                      KeyPath fullyResolvedKeyPath);

  <T> void addValueCallback(T property, ValueCallback<T> callback);
}
