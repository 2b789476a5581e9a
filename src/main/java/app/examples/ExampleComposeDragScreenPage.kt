/*
 * Defines a settings-kind page titled "Example Drag Screen". Its view is an
 * ExampleComposeDragScreen built from the context of the shared inflater. getView calls onEnter
 * before returning, so each call yields a new view that has already been entered.
 */
package app.examples

import app.pages.PageStack.PageKind
import com.velrofen.heos.control.ui.v3.ExampleComposeDragScreen
import app.browse2.ViewHandlerProvider

class ExampleComposeDragScreenPage : BaseToneControlPage() {
    override fun getView(): ExampleComposeDragScreen {
        // The context comes from ViewHandlerProvider's inflater, not from the page itself.
        val view = ExampleComposeDragScreen(ViewHandlerProvider.getInflater().context)
        view.onEnter()
        return view
    }

    override fun cancel() {
        super.cancel()
    }

    override fun getTitle(): String {
        return "Example Drag Screen"
    }

    override fun getType(): PageKind {
        return PageKind.Settings
    }

    fun isEnabled(): Boolean {
        return true
    }

    override fun isVisible(): Boolean {
        return true
    }

    fun getFlags(): Int {
        return 0
    }
}
