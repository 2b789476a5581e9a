package app.home.music

import app.browse2.ViewHandlerProvider
import app.examples.BaseToneControlPage
import app.home.MusicServicesStateHolder
import com.velrofen.heos.control.ui.v3.home.subview.EditMusicServicesScreen

/** Page of the Home "Music Services" list, where services are ordered; its state lives in [viewModel]. */
class EditMusicServicesPage : BaseToneControlPage() {
    val viewModel = MusicServicesStateHolder()

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.cancel()
    }

    override fun getTitle(): String = "Music Services"

    override fun getView(): EditMusicServicesScreen =
        EditMusicServicesScreen(ViewHandlerProvider.getInflater().context).apply { onEnter() }
}
