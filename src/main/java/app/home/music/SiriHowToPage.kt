/*
 * Builds a settings-stack page for the Siri how-to screen, with a fixed title and with both back
 * and close enabled.
 */
package app.home.music

import app.examples.BaseToneControlPage
import app.pages.PageStack
import app.browse2.ViewHandlerProvider
import com.velrofen.heos.control.ui.v3.home.subview.SiriScreen

class SiriHowToPage : BaseToneControlPage() {
    /**
     * Each call creates a new SiriScreen from the shared inflater's context and runs onEnter
     * before returning it.
     */
    override fun getView(): SiriScreen {
        val ctx = ViewHandlerProvider.getInflater().context
        return SiriScreen(ctx).apply { onEnter() }
    }

    override fun cancel() {
        super.cancel()
    }

    override fun getType(): PageStack.PageKind {
        return PageStack.PageKind.Settings
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun getTitle(): String {
        return "Siri - How To"
    }

    fun getActionFlags(): Int {
        return 0
    }

    override fun isCloseEnabled(): Boolean {
        return true
    }

}
