/*
 * Supplies a settings-kind page titled "Example List". Its view is inflated from the
 * view_example_list layout, cast to ExampleListScreen and returned after findViews runs.
 * populateItems adds thirteen IconItems, One to Thirteen, in order. Each item passes 0 as its
 * second argument.
 */
package app.examples

import app.browse2.ItemHolder
import app.browse2.ViewHandlerProvider
import app.pages.PageStack.PageKind
import app.ui.item.IconItem
import com.velrofen.heos.control.ui.v3.ExampleListScreen
import com.velrofen.heos.control.ui.v3.ListScreen
import com.velrofen.heos.phone.R

class ExampleListPage : BaseOutputConfigPage() {
    override fun getView(): ItemHolder? {
        // The view is typed as the ListScreen supertype, and the cast fails with
        // ClassCastException unless the layout root is an ExampleListScreen.
        val view: ListScreen = ViewHandlerProvider.getInflater().inflate(getLayoutId(), null) as ExampleListScreen

        // findViews is called after inflation and before the view is returned.
        view.findViews()

        return view
    }

    fun populateItems() {
        // Items are added in call order, so the list reads One through Thirteen.
        addItem(IconItem("One", 0))
        addItem(IconItem("Two", 0))
        addItem(IconItem("Three", 0))
        addItem(IconItem("Four", 0))
        addItem(IconItem("Five", 0))
        addItem(IconItem("Six", 0))
        addItem(IconItem("Seven", 0))
        addItem(IconItem("Eight", 0))
        addItem(IconItem("Nine", 0))
        addItem(IconItem("Ten", 0))
        addItem(IconItem("Eleven", 0))
        addItem(IconItem("Twelve", 0))
        addItem(IconItem("Thirteen", 0))
    }

    fun getLayoutId(): Int {
        return R.layout.view_example_list
    }

    override fun getTitle(): String? {
        return "Example List"
    }

    override fun getType(): PageKind? {
        return PageKind.Settings
    }

    fun isEnabled(): Boolean {
        return true
    }

    override fun isVisible(): Boolean {
        return true
    }

    fun getFlags(): Int {
        return 0
    }
}
