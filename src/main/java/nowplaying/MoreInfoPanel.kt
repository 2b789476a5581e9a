/*
 * Builds the more-info page for one media source: reload asks that source's service for its
 * categories and hands them to the registered MoreInfoCallback. getView inflates the page's layout
 * as a MoreInfoScreen, and createFragment wraps the panel in a SettingsFragment with the panel as
 * its presenter. setListener must come before reload, or the loaded list reaches no one.
 */
package nowplaying

import androidx.fragment.app.Fragment
import app.browse2.ItemHolder
import app.browse2.ViewHandlerProvider
import app.examples.BaseToneControlPage
import app.examples.SettingsFragment
import app.nowplay.NowPlayViewModel
import app.source.MediaSource
import app.ui.item.ListItem
import app.util.ResourceHelper
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.info.MoreInfoScreen
import com.velrofen.heos.phone.R

open class MoreInfoPanel(var currentOrigin: MediaSource): BaseToneControlPage() {
    val controller = NowPlayViewModel.getInstance()
    private var listener: MoreInfoCallback? = null
    /**
     * Subclasses may swap the layout, but its root must still be a MoreInfoScreen for the cast in
     * getView.
     */
    open val layoutId = R.layout.v3_view_now_playing_more_info
    var items = mutableListOf<ListItem>()

    /**
     * Always 0, so reload asks for level-0 categories.
     */
    fun getModalLevel(): Int = 0
    override fun getTitle(): String {
        return ResourceHelper.getString(R.string.more_info_title)
    }

    /**
     * Runs the item's own action; the panel does nothing else with it.
     */
    fun runItem(item: ListItem) {
        item.runAction()
    }

    fun setListener(callback: MoreInfoCallback?) {
        listener = callback
    }

    override fun getView(): ItemHolder? {
        return (ViewHandlerProvider.getInflater().inflate(
            layoutId,
            null
        ) as MoreInfoScreen).apply {
            findViews()
        }
    }

    fun notifyListener() {
        listener?.showItems(items)
    }

    fun reload() {
        items.clear()
        val temp = MediaSource.getService(currentOrigin).getCategories(getModalLevel())
        items = temp
        // The listener is handed the new list even when it is empty, so a list shown earlier is
        // replaced. Its clearItems asks for a reload, so it is not called here.
        notifyListener()
    }

    open fun createFragment(): Fragment {
        return SettingsFragment().apply {
            setPresenter(this@MoreInfoPanel)
        }
    }

    interface MoreInfoCallback {
        fun showItems(items: MutableList<ListItem>)
        fun clearItems()
    }
}
