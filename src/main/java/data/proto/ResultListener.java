/*
 * Callback with a single method that is handed a ResultEvent.
 */
package data.proto;

public interface ResultListener {
  void onResult(ResultEvent result);
}
