package app.examples

import app.browse2.BaseItem

/**
 * Base of the 3.0 pages (Home, Now Playing and their panels, tone and output settings): a page
 * with lifecycle hooks its subclasses extend, and the flags of its top bar.
 */
abstract class BaseToneControlPage : BaseItem() {
    /**
     * A screen sets the id to its bind time when it binds this page and back to 0 when it releases
     * it: binding runs attach, start, resume and enter; releasing (page covered or leaving) runs
     * exit, stop and detach.
     */
    override fun setId(id: Long) {
        super.setId(id)
        if (id != 0L) {
            onAttach(); onStart(); onResume(); onEnter()
        } else {
            onExit(); onStop(); onDetach()
        }
    }

    /** The page stack calls this when it removes the page. */
    override fun onVisible() {
        super.onVisible()
        onDestroy()
    }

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
