/*
 * Abstract screen whose subclasses fill a mutable ListItem list through addItem, and compareItems
 * gives the order for those items.
 */
package app.examples

import app.ui.item.ListItem
import app.ui.item.ProgressTextItem
import app.util.TextFormat

abstract class ItemListScreen
: BaseToneControlPage() {

    val items = mutableListOf<ListItem>()
    private val comparator = Comparator { o1: ListItem, o2: ListItem ->
        compareItems(o1, o2)
    }


    fun addItem(item: ListItem) {
        items.add(item)
    }


    fun compareItems(a: ListItem, b: ListItem): Int {
        val l = a.title
        val r = b.title
        // If a is a ProgressTextItem the result is -1, even when b is one too.
        return if (a is ProgressTextItem) {
            -1
        } else if (b is ProgressTextItem) {
            1
        } else if (TextFormat.isEmpty(l) || TextFormat.isEmpty(r)) {
            0
        } else l.compareTo(r, true)
    }
}
