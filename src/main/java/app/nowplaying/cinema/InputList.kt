package app.nowplaying.cinema

import app.ui.item.ListItem
import app.ui.list.ListModel

/** The rows of the cinema panel's input sheet: one per input of the device; a tap hands the row to [onItemClick]. */
class InputList(onItemClick: (ListItem) -> Unit) : ListModel(onItemClick)
