package extra

import androidx.fragment.app.Fragment
import app.browse2.ItemHolder
import app.browse2.ViewHandlerProvider
import app.examples.BaseToneControlPage
import app.examples.SettingsFragment
import app.util.ResourceHelper
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.nowplay.NowPlayView
import com.velrofen.heos.phone.R

/**
 * The Now Playing tab of the 3.0 Now Playing control bar when no TV input plays: album art,
 * metadata, transport and volume (NowPlayView).
 */
class ExtraPanel : BaseToneControlPage() {
    override fun getTitle(): String = ResourceHelper.getString(R.string.now_playing)

    override fun getView(): ItemHolder =
        (ViewHandlerProvider.getInflater().inflate(R.layout.v3_view_now_playing, null) as NowPlayView).apply { findViews() }

    fun createFragment(): Fragment = SettingsFragment().apply { setPresenter(this@ExtraPanel) }
}
