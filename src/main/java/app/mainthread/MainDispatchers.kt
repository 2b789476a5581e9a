/*
 * Builds Handler-backed coroutine dispatchers, preferring asynchronous handlers, and keeps one
 * shared dispatcher for the main looper.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

internal object MainDispatchers {
  /**
   * Any failure while building the main dispatcher is caught and leaves this null, so callers must
   * check it.
   */
  @JvmField
  val main: HandlerDispatcher? =
    runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()

  @JvmStatic
  fun createHandler(
    looper: Looper,
    async: Boolean
  ): Handler {
    if (!async) return Handler(looper)
    // On API 28 and above the static createAsync factory is called by reflection with a null
    // receiver.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Handler::class.java
        .getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper) as Handler
    } else {
      // Older versions try the hidden constructor that takes an async flag; if it is absent, a
      // plain synchronous Handler is returned instead.
      val constructor = try {
        Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
      } catch (ignored: NoSuchMethodException) {
        return Handler(looper)
      }
      constructor.newInstance(looper, null, true)
    }
  }

  @JvmStatic
  fun createDispatcher(
    handler: Handler,
    name: String
  ): HandlerDispatcher = handler.asCoroutineDispatcher(name)

  @Volatile
  private var choreographer: Choreographer? = null
}
