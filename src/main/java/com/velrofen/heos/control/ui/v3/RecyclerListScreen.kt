/*
 * Base screen that shows a page's ListItems in a RecyclerView, with a vertical LinearLayoutManager
 * set in findViews, which must run before bind. bind builds a ListModel whose click callback goes
 * to onItemClicked, attaches it to the view and hands it the page's items. onCancel detaches the
 * adapter from the view.
 */
package com.velrofen.heos.control.ui.v3

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browse2.BrowseItem
import app.examples.ItemListScreen
import app.ui.item.ListItem
import com.velrofen.heos.phone.R
import app.ui.list.ListModel

abstract class RecyclerListScreen(context: Context, attrs: AttributeSet) : Screen(context, attrs) {

    lateinit var listView: RecyclerView
    lateinit var adapter: ListModel
    open val page: ItemListScreen?
        get() = state as ItemListScreen

    private fun findRecyclerView(): RecyclerView {
        return findViewById(R.id.list)
    }

    override fun bind(e: BrowseItem?) {
        super.bind(e)

        this.adapter = createAdapter()
        this.listView.setAdapter(adapter)
        adapter.setItems(getItems())
    }

    override fun findViews() {
        super.findViews()
        this.listView = findRecyclerView()
        this.listView.setLayoutManager(LinearLayoutManager(context))
    }

    fun createAdapter() : ListModel {
        // Each click on a row reaches the overridable onItemClicked through this callback.
        return ListModel { item: ListItem -> onItemClicked(item) }
    }

    open fun onItemClicked(item: ListItem) {
        // Default click handling only shows a long toast with the item's title.
        Toast.makeText(context, "${item.getTitle()} clicked", Toast.LENGTH_LONG).show()
    }

    fun getItems() : MutableList<ListItem> {
        // Returns a new, unstored empty list when page is null.
        return page?.items ?: ArrayList()
    }

    override fun onCancel() {
        listView.setAdapter(null)
        super.onCancel()
    }
}
