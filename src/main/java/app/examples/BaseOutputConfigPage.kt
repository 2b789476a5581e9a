/*
 * Keeps a mutable ListItem list and an optional saved Parcelable state, plus an ordering rule for
 * the items.
 */
package app.examples

import android.os.Parcelable
import app.ui.item.ListItem
import app.ui.item.ProgressTextItem
import app.util.TextFormat

abstract class BaseOutputConfigPage : BaseToneControlPage() {
    var savedState: Parcelable? = null
    val items = ArrayList<ListItem>()
    private val comparator = Comparator { o1: ListItem, o2: ListItem ->
        compareItems(o1, o2)
    }


    fun addItem(item: ListItem) {
        items.add(item)
    }

    /**
     * Calls clearValues on each item before emptying the list, then drops savedState.
     */
    fun clearItems() {
        for (item in items) {
            item.clearValues()
        }
        items.clear()
        savedState = null
    }

    fun compareItems(a: ListItem, b: ListItem): Int {
        val l = a.title
        val r = b.title
        // A ProgressTextItem sorts first. Other titles compare ignoring case, so "apple" comes
        // before "Banana", and an empty title makes the pair equal.
        return if (a is ProgressTextItem) {
            -1
        } else if (b is ProgressTextItem) {
            1
        } else if (TextFormat.isEmpty(l) || TextFormat.isEmpty(r)) {
            0
        } else l.compareTo(r, true)
    }
}
