/*
 * Narrows the recycler list screen's page to a RecyclerExampleScreen; bind only delegates, so
 * adapter setup and item loading come from RecyclerListScreen.
 */
package com.velrofen.heos.control.ui.v3

import android.content.Context
import android.util.AttributeSet
import app.browse2.BrowseItem
import app.examples.RecyclerExampleScreen

class ExampleRecyclerListScreen(context: Context, attrs: AttributeSet) : RecyclerListScreen(context, attrs) {

override val page: RecyclerExampleScreen
    get() = super.page as RecyclerExampleScreen

    override fun bind(e: BrowseItem?) {
        super.bind(e)
    }
}
