/*
 * Narrows the shared list screen's page to an ExampleListPage and supplies the text shown when the
 * list has no items, leaving binding to ListScreen.
 */
package com.velrofen.heos.control.ui.v3

import android.content.Context
import android.util.AttributeSet
import app.browse2.BrowseItem
import app.examples.ExampleListPage

class ExampleListScreen(context: Context, attrs: AttributeSet) : ListScreen(context, attrs) {

    override val page: ExampleListPage
        get() = super.page as ExampleListPage

    override fun bind(e: BrowseItem?) {
        super.bind(e)
    }

    override fun getEmptyText(): String {
        return "Nothing to see"
    }
}
