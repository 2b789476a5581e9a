/*
 * Shows an output configuration page as a list screen, subscribing to the page when bound and
 * unsubscribing when recycled; a tapped row runs its action only if enabled.
 */
package com.velrofen.heos.control.ui.settings.classe

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import app.browse2.BrowseItem
import app.ui.item.ListItem
import com.velrofen.heos.control.ui.v3.ListScreen
import settings.audio.OutputConfigPage

class OutputConfigurationScreen(context: Context, attrs: AttributeSet)
    : ListScreen(context, attrs), OutputConfigPage.OutputConfigListener {

    /**
     * The cast throws ClassCastException if the base page is not an OutputConfigPage.
     */
    override val page: OutputConfigPage get() = super.page as OutputConfigPage

    override fun bind(item: BrowseItem?) {
        super.bind(item)
        page.setListener(this)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Assumes every adapter row is a ListItem.
        val item = adapter.getItem(position) as ListItem
        if (item.isEnabled)
            item.runAction()
    }

    override fun getEmptyText(): String {
        return "Nothing to see"
    }

    override fun onRecycled() {
        // Unsubscribes before the base class recycles the screen.
        page.setListener(null)
        super.onRecycled()
    }

}
