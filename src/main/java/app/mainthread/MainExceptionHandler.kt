/*
 * A coroutine exception handler that forwards each exception to the platform's uncaught-exception
 * pre-handler on the API levels checked below, and otherwise drops it. The pre-handler method is
 * found once by reflection and then reused.
 */
package app.mainthread

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class MainExceptionHandler :
  AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
  CoroutineExceptionHandler {
  // Holds this instance until the lookup has run, afterwards the found method or null
  @Volatile
  private var _preHandler: Any? = this

  @Suppress("DiscouragedPrivateApi")
  private fun findPreHandler(): Method? {
    // Using the instance itself as the not-yet-looked-up marker lets null mean that the lookup ran
    // and found nothing.
    val prevHandler = _preHandler
    return when {
      prevHandler !== this -> prevHandler as Method?
      else -> {
        val newHandler = runCatching {
          // The method is kept only if it is public and static, since it is invoked with a null
          // receiver; any reflection failure gives null.
          Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
            .takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
        }.getOrNull()
        _preHandler = newHandler
        newHandler
      }
    }
  }

  override fun handleException(
    context: CoroutineContext,
    exception: Throwable
  ) {
    // The platform pre-handler is called only on API 26 and 27
    if (Build.VERSION.SDK_INT in Build.VERSION_CODES.O until Build.VERSION_CODES.P) {
      // A result that is null, or is not an UncaughtExceptionHandler, is skipped.
      val handler = findPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler
      handler?.uncaughtException(Thread.currentThread(), exception)
    }
  }
}
