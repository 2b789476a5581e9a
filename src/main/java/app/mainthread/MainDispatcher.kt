package app.mainthread

import kotlinx.coroutines.h2_2
import kotlinx.coroutines.w0_2

/**
 * Subclasses must return a MainDispatcher from U0 so callers keep the main-thread type.
 */
sealed class MainDispatcher :
  h2_2(),
  w0_2 {
  abstract override fun U0(): MainDispatcher
}
