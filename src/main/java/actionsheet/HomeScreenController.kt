/*
 * Hosts the home screen as a page that builds a new view and calls onEnter on it each time getView
 * is called. It ties the state holder to the page's lifecycle: it is started on resume and
 * cancelled on destroy. Back and close are disabled, and the title is empty.
 */
package actionsheet

import com.velrofen.heos.control.ui.v3.home.HomeScreen
import app.browse2.ViewHandlerProvider
import app.examples.BaseToneControlPage
import app.home.HomeStateHolder

class HomeScreenController : BaseToneControlPage() {
    private val presenter = HomeStateHolder.getInstance()

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
    }

    override fun getView(): HomeScreen {
        val screen = HomeScreen(ViewHandlerProvider.getInflater().context)
        screen.onEnter()
        return screen
    }

    override fun cancel() {
        super.cancel()
    }

    override fun isCloseEnabled(): Boolean {
        return false
    }

    override fun isBackEnabled(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        presenter.onStart()
    }

    override fun getTitle(): String {
        return ""
    }

    override fun isTopLevel(): Boolean {
        return false
    }
}
