package app.mainthread

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Subclasses must return a MainDispatcher from immediate so callers keep the main-thread type.
 */
@OptIn(InternalCoroutinesApi::class)
sealed class MainDispatcher :
  MainCoroutineDispatcher(),
  Delay {
  abstract override val immediate: MainDispatcher
}
