/*
 * Base screen that shows a page's ListItems in an AbsListView, through an ItemAdapter built over
 * the page's own item list. findViews must run before bind, because bind uses the lateinit
 * listView to attach the empty view, the adapter and the scroll hooks and to restore saved scroll
 * state. Clicks run the item's action when it is enabled. onRecycled saves the list state into the
 * page for the next bind, and onCancel detaches the click and scroll listeners.
 */
package com.velrofen.heos.control.ui.v3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import app.browse2.BrowseItem
import app.browse2.ItemAdapter
import app.examples.BaseOutputConfigPage
import app.ui.item.ListItem
import com.velrofen.heos.phone.R

abstract class ListScreen(context: Context, attrs: AttributeSet) : Screen(context, attrs), AdapterView.OnItemClickListener {

    lateinit var listView: AbsListView
    lateinit var adapter: ArrayAdapter<ListItem>
    open val page: BaseOutputConfigPage?
        get() = state as BaseOutputConfigPage

    private fun findListView(): AbsListView {
        return findViewById(R.id.list)
    }

    override fun bind(e: BrowseItem?) {
        super.bind(e)

        // bind expects a BaseOutputConfigPage, and any other item, including null, makes this cast
        // throw.
        val k = e as BaseOutputConfigPage

        val emptyView = findViewById<TextView>(R.id.empty_list_item)
        if ( emptyView != null) {
            emptyView.text =  getEmptyText()
            listView.emptyView = emptyView
        }

        this.adapter = createAdapter()
        this.listView.adapter = adapter

        // Forwards scroll events to open hooks that do nothing here, so subclasses can react
        // without replacing the listener.
        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                onListScroll(firstVisibleItem, visibleItemCount, totalItemCount)
            }

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                onListScrollStateChanged(scrollState)
            }
        })

        // Restores the state saved by onRecycled, so a page that is bound again reopens where it
        // was left.
        if ( k.savedState != null) {
            listView.onRestoreInstanceState(k.savedState)

        }
        onChanged()
    }

    open fun onListScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }


    open fun onListScrollStateChanged(scrollState: Int) {}

    open fun getEmptyText() : String {
        return ""
    }

    override fun findViews() {
        super.findViews()
        this.listView = findListView()
        this.listView.onItemClickListener = this
    }

    fun createAdapter() : ArrayAdapter<ListItem> {
        return ItemAdapter(context, getItems())
    }

    fun getItems() : MutableList<ListItem> {
        // Falls back to a new empty list that is stored nowhere, so anything added to it is lost.
        return page?.items ?: ArrayList()
    }

    fun onChanged() {
        // Needs the adapter created by bind, since it is lateinit, and skips the refresh while the
        // screen is inactive.
        if ( isActive()) adapter.notifyDataSetChanged()
    }

    override fun onCancel() {
        listView.onItemClickListener = null
        listView.setOnScrollListener(null)
        super.onCancel()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
        val item = adapter.getItem(position) as ListItem

        // Clicks on disabled items are ignored.
        if ( item.isEnabled()) {
            item.runAction()
        }
    }

    override fun onRecycled() {
        page?.savedState = listView.onSaveInstanceState()
        super.onRecycled()
    }

}
