/*
 * Defines a toolbar page titled "Edit Sources" that shows an EditSourcesScreen, with back
 * disabled. The lifetime of its SourcesStateHolder is tied to the page: it starts on onStart and
 * is cancelled on onStop.
 */
package app.home.music

import app.browse2.ViewHandlerProvider
import app.examples.BaseToneControlPage
import app.home.SourcesStateHolder
import app.pages.PageStack
import com.velrofen.heos.control.ui.v3.home.subview.EditSourcesScreen

class EditSourcesController : BaseToneControlPage() {
    val holder = SourcesStateHolder()

    override fun onStart() {
        super.onStart()

        // Called after the base class's start, so the page is already running when the holder
        // begins.
        holder.onStart()
    }

    override fun onStop() {
        super.onStop()

        // Cancelling on stop pairs with the start above. Each stop and start cycle restarts the
        // same holder instance.
        holder.cancel()
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getTitle(): String {
        return "Edit Sources"
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    fun getPageIndex(): Int {
        return 0
    }

    override fun getType(): PageStack.PageKind {
        return PageStack.PageKind.Home
    }

    /**
     * Each call builds a new screen from the shared inflater's context and calls onEnter before
     * returning it.
     */
    override fun getView(): EditSourcesScreen {
        return EditSourcesScreen(ViewHandlerProvider.getInflater().context).apply {
            onEnter()
        }
    }
}
