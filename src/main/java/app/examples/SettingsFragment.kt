package app.examples

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.browse2.ItemHolder

/**
 * Shows a 3.0 page (the info, queue, sound or cinema panel of Now Playing) as a fragment: its view
 * is built and bound to the page when the fragment's view is created, and cancelled with it.
 */
class SettingsFragment : Fragment() {
    private var presenter: BaseToneControlPage? = null
    private var holder: ItemHolder? = null

    fun setPresenter(page: BaseToneControlPage) {
        presenter = page
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val page = presenter ?: return null
        holder = page.getView()?.also { it.bind(page) }
        return holder as? View
    }

    override fun onDestroyView() {
        holder?.onRecycled()
        holder?.onCancel()
        holder = null
        super.onDestroyView()
    }
}
