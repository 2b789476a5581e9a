/*
 * Demo settings-kind screen that fills its inherited list with thirteen numbered IconItems and
 * shows them in an inflated ExampleRecyclerListScreen view. The view comes from getLayoutId and
 * must be wired with findViews before it is returned. The title, selectable flag, sort order and
 * default-screen flag are fixed constants.
 */
package app.examples

import app.browse2.ItemHolder
import app.browse2.ViewHandlerProvider
import app.pages.PageStack
import app.ui.item.IconItem
import com.velrofen.heos.control.ui.v3.ExampleRecyclerListScreen
import com.velrofen.heos.phone.R

class RecyclerExampleScreen()
    : ItemListScreen() {

        /**
         * Adds items in order from One to Thirteen, and each gets assignUuid before it is added.
         * Calling this again appends a second set, because nothing clears the list first.
         */
        fun populateItems() {
        IconItem("One", 0).assignUuid().also { addItem(it) }
        IconItem("Two", 0).assignUuid().also { addItem(it) }
        IconItem("Three", 0).assignUuid().also { addItem(it) }
        IconItem("Four", 0).assignUuid().also { addItem(it) }
        IconItem("Five", 0).assignUuid().also { addItem(it) }
        IconItem("Six", 0).assignUuid().also { addItem(it) }
        IconItem("Seven", 0).assignUuid().also { addItem(it) }
        IconItem("Eight", 0).assignUuid().also { addItem(it) }
        IconItem("Nine", 0).assignUuid().also { addItem(it) }
            IconItem("Ten", 0).assignUuid().also { addItem(it) }
            IconItem("Eleven", 0).assignUuid().also { addItem(it) }
            IconItem("Twelve", 0).assignUuid().also { addItem(it) }
            IconItem("Thirteen", 0).assignUuid().also { addItem(it) }
    }

    override fun getView(): ItemHolder {
        // Inflated with no parent. The cast throws ClassCastException if the layout root is not an
        // ExampleRecyclerListScreen.
        val v = ViewHandlerProvider.getInflater().inflate(getLayoutId(), null) as ExampleRecyclerListScreen
        v.findViews()
        return v
    }

    override fun getType(): PageStack.PageKind = PageStack.PageKind.Settings

    fun isDefaultScreen(): Boolean = true

    open fun getLayoutId(): Int {
        return R.layout.view_example_recycler_list
    }

    fun getSortOrder(): Int {
        return 0
    }

    fun isSelectable(): Boolean {
        return true
    }

    override fun getTitle(): String {
        return "Example List (Recycler)"
    }


}
