package app.examples

import app.browse2.ItemHolder
import app.browse2.ViewHandlerProvider
import app.pages.PageStack
import app.ui.item.DataItemSimple
import com.velrofen.heos.control.ui.v3.ExampleRecyclerListScreen
import com.velrofen.heos.phone.R

class RecyclerExampleScreen()
    : ItemListScreen() {

        /**
         * Appends thirteen fixed entries in order; addItem only appends, so a second call adds all
         * thirteen again.
         */
        fun populateItems() {
        DataItemSimple("One", 0).generateItemId().also { addItem(it) }
        DataItemSimple("Two", 0).generateItemId().also { addItem(it) }
        DataItemSimple("Three", 0).generateItemId().also { addItem(it) }
        DataItemSimple("Four", 0).generateItemId().also { addItem(it) }
        DataItemSimple("Five", 0).generateItemId().also { addItem(it) }
        DataItemSimple("Six", 0).generateItemId().also { addItem(it) }
        DataItemSimple("Seven", 0).generateItemId().also { addItem(it) }
        DataItemSimple("Eight", 0).generateItemId().also { addItem(it) }
        DataItemSimple("Nine", 0).generateItemId().also { addItem(it) }
            DataItemSimple("Ten", 0).generateItemId().also { addItem(it) }
            DataItemSimple("Eleven", 0).generateItemId().also { addItem(it) }
            DataItemSimple("Twelve", 0).generateItemId().also { addItem(it) }
            DataItemSimple("Thirteen", 0).generateItemId().also { addItem(it) }
    }

    override fun getView(): ItemHolder {
        // The layout's root view must be an ExampleRecyclerListScreen or this cast throws
        // ClassCastException.
        val v = ViewHandlerProvider.getInflater().inflate(getLayoutId(), null) as ExampleRecyclerListScreen
        // findViews is called once here, straight after inflation and before the holder is handed
        // back.
        v.findViews()
        return v
    }

    override fun getCategory(): PageStack.PageKind = PageStack.PageKind.Settings

    override fun isDefaultScreen(): Boolean = true

    open fun getLayoutId(): Int {
        return R.layout.view_example_recycler_list
    }

    override fun getSortOrder(): Int {
        return 0
    }

    override fun isSelectable(): Boolean {
        return true
    }

    override fun getTitle(): String {
        return "Example List (Recycler)"
    }


}
