package app.examples

import app.browse2.BaseItem

/**
 * Base of the 3.0 pages (Home, Now Playing and their panels, tone and output settings): a page
 * with lifecycle hooks its subclasses extend, and the flags of its top bar.
 */
abstract class BaseToneControlPage : BaseItem() {
    open fun onStart() {}

    open fun onResume() {}

    open fun onStop() {}

    open fun onDestroy() {}

    open fun onAttach() {}

    open fun onDetach() {}

    open fun onEnter() {}

    open fun onExit() {}

    open fun isBackEnabled(): Boolean = true

    open fun isCloseEnabled(): Boolean = true

    open fun isTopLevel(): Boolean = false

    open fun getPriority(): Int = 0
}
