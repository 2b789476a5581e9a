/*
 * Base for item lists that registers itself as listener of the given request page, serves an item
 * list that starts empty, and leaves the add, remove and page callbacks empty.
 */
package ui.v3.common

import app.browse2.BaseRequestPage
import app.ui.item.ListItem
import com.velrofen.heos.control.ui.media.tunein.TuneInBrowseView.TuneInBrowseOptions

abstract class ItemListBase(private val request: BaseRequestPage): TuneInBrowseOptions {
    private var items: List<ListItem> = mutableListOf()

    init {
        // Because this runs in the base initializer, the request can call back before a subclass's
        // own initializers have run.
        request.listener = this
    }

    fun refresh() {
        request.requestPage(true)
    }

    override fun getItems(): List<ListItem> {
        return items
    }

    override fun isCustomBrowse(): Boolean {
        return false
    }

    override fun onItemAdded(item: ListItem?) {
    }

    override fun onItemRemoved(item: ListItem?) {
    }

    override fun onPageRequested(offset: Int, limit: Int) {
    }

    companion object
}
