package app.examples

import app.browse2.BrowseItem
import ui.browse.ExampleItem

/** The page shown by the data-binding example screen (ExampleScreen): the item its layout binds. */
interface ExampleModel : BrowseItem {
    val item: ExampleItem?
}
