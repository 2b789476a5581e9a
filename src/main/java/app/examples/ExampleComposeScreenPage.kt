/*
 * Defines a settings-kind page titled "Example Compose Screen". Its view is an
 * ExampleComposeScreen built from the shared inflater's context. getView runs onEnter before
 * handing back each newly created view.
 */
package app.examples

import app.pages.PageStack.PageKind
import com.velrofen.heos.control.ui.v3.ExampleComposeScreen
import app.browse2.ViewHandlerProvider

class ExampleComposeScreenPage : BaseToneControlPage() {
    override fun getView(): ExampleComposeScreen {
        // Every call creates a new view instead of reusing an earlier one.
        val view = ExampleComposeScreen(ViewHandlerProvider.getInflater().context)
        view.onEnter()
        return view
    }

    override fun cancel() {
        super.cancel()
    }

    override fun getTitle(): String {
        return "Example Compose Screen"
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
