package app.examples

import app.browse2.ViewHandlerProvider
import app.pages.PageStack.PageKind
import com.velrofen.heos.control.ui.v3.ExampleScreen
import ui.browse.ExampleItem

/** Developer page for the data-binding example screen; it holds the one item the screen binds. */
class ExamplePage : BaseToneControlPage(), ExampleModel {
    override val item: ExampleItem? = ExampleItem("example", "Example")

    override fun getView(): ExampleScreen = ExampleScreen(ViewHandlerProvider.getInflater().context, null)

    override fun getTitle(): String = "Example"

    override fun getType(): PageKind = PageKind.Settings
}
