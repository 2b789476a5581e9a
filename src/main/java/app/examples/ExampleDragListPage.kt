/*
 * Supplies a settings-kind page whose view is inflated from the view_example_drag_list layout,
 * cast to ExampleDragListScreen and returned after findViews runs. populateItems adds thirteen
 * IconItems labelled One to Thirteen, in that order. Every item passes 0 as its second argument.
 */
package app.examples

import app.browse2.ItemHolder
import app.browse2.ViewHandlerProvider
import app.pages.PageStack.PageKind
import app.ui.item.IconItem
import com.velrofen.heos.control.ui.v3.ExampleDragListScreen
import com.velrofen.heos.phone.R

class ExampleDragListPage : BaseOutputConfigPage() {
    override fun getView(): ItemHolder? {
        // The layout is inflated with no parent, and the cast throws ClassCastException if its
        // root is not an ExampleDragListScreen.
        val view = ViewHandlerProvider.getInflater().inflate(getLayoutId(), null) as ExampleDragListScreen

        // findViews runs on the inflated view before the page returns it.
        view.findViews()

        return view
    }

    fun populateItems() {
        // Calls run in sequence, so the items appear as One through Thirteen.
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
        return R.layout.view_example_drag_list
    }

    override fun getTitle(): String? {
        return "Example Drag List Screen"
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
