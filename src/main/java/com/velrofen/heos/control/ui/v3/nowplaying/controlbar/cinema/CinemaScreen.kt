package com.velrofen.heos.control.ui.v3.nowplaying.controlbar.cinema

import android.content.Context
import android.util.AttributeSet
import androidx.databinding.DataBindingUtil
import app.browse2.BrowseItem
import app.nowplay.VolumeViewModel
import app.nowplaying.cinema.CinemaControlScreen
import app.ui.binding.NowPlayingCinemaBinding
import com.velrofen.heos.control.ui.v3.Screen

/**
 * Screen of the cinema now-playing layout (its root view) that binds it to the shared now-playing view
 * model and the parent page's screen model.
 */
class CinemaScreen(context: Context, attrs: AttributeSet) : Screen(context, attrs) {
    lateinit var binding: NowPlayingCinemaBinding

    public override fun findViews() {
        super.findViews()
        // This view is the root of its layout (v3_view_now_playing_cinema): its binding is attached here
        binding = DataBindingUtil.bind(this)!!
    }

    override fun onCancel() {
        binding.unbind()
        super.onCancel()
    }

    override fun bind(page: BrowseItem?) {
        super.bind(page)
        binding.setViewModel(VolumeViewModel())
        // Stays null when the current state is not a CinemaControlScreen, since the cast is a safe
        // one.
        binding.setPresenter(getParentPage()?.getScreenModel())
    }

    fun getParentPage(): CinemaControlScreen? {
        return state as? CinemaControlScreen
    }
}
