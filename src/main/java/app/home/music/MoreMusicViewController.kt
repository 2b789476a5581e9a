/*
 * A Home-kind page that builds a MoreMusicScreen and ties a MusicServicesStateHolder to its
 * lifecycle: started on enter, cancelled on exit. It is full screen, has no action bar and has an
 * empty title.
 */
package app.home.music

import app.browse2.ViewHandlerProvider
import app.examples.BaseToneControlPage
import app.home.MusicServicesStateHolder
import app.pages.PageStack

import com.velrofen.heos.control.ui.v3.home.subview.MoreMusicScreen

class MoreMusicViewController : BaseToneControlPage() {
    override fun getTitle(): String =
        ""

    fun getTitleResource(): Int =
        0

    override fun getType(): PageStack.PageKind =
        PageStack.PageKind.Home

    /**
     * Each call builds a new screen from the inflater's context and enters it at once.
     */
    override fun getView(): MoreMusicScreen =
        MoreMusicScreen(ViewHandlerProvider.getInflater().context).apply {
            onEnter()
        }

    fun isFullScreen(): Boolean =
        true

    fun hasActionBar(): Boolean =
        false

    val viewModel = MusicServicesStateHolder()

    override fun onExit() {
        super.onExit()
        viewModel.cancel()
    }

    override fun onEnter() {
        super.onEnter()
        viewModel.onStart()
    }
}
