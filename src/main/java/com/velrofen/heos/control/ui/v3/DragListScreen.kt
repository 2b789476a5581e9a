/*
 * Registers the screen as its list's DragCallback on bind and removes it on recycle, before the
 * parent's own recycling. The list view must be a DragListView, or both casts throw.
 */
package com.velrofen.heos.control.ui.v3

import android.content.Context
import android.util.AttributeSet
import app.browse2.BrowseItem
import com.velrofen.heos.control.ui.DragListView

abstract class DragListScreen(context: Context, attrs: AttributeSet): ListScreen(context, attrs), DragListView.DragCallback {
    override fun bind(source: BrowseItem?) {
        super.bind(source)
        (listView as DragListView).apply {
            setCallback(this@DragListScreen)
        }
    }

    override fun onRecycled() {
        (listView as DragListView).apply {
            setCallback(null)
        }
        super.onRecycled()
    }
}
