/*
 * Shows the now-playing info panel driven by a MoreInfoPanel. On bind it registers itself as the
 * panel's callback, fills an EntryAdapter with the panel's items and hands the panel's controller
 * plus an InfoData built from it to the binding. findViews must run before bind, because bind only
 * writes to the binding once it exists. Entry taps go back to the panel through runItem, and
 * clearItems asks the panel to reload rather than emptying the list here.
 */
package com.velrofen.heos.control.ui.v3.nowplaying.controlbar.info

import android.content.Context
import android.util.AttributeSet
import app.browse2.BrowseItem
import app.browse2.ViewHandlerProvider
import app.source.MediaSource
import app.ui.binding.NowPlayingInfoMainBase
import app.ui.item.ListItem
import com.velrofen.heos.control.ui.v3.Screen
import nowplaying.EntryAdapter
import nowplaying.InfoData
import nowplaying.MoreInfoPanel

class MoreInfoScreen(context: Context, set: AttributeSet?) : Screen(context, set),
    MoreInfoPanel.MoreInfoCallback {

    private var binding: NowPlayingInfoMainBase? = null
    /**
     * The bound reference makes each entry tap read the presenter at the moment of the tap, not at
     * construction.
     */
    private val adapter = EntryAdapter(this::onClick)

    public override fun findViews() {
        super.findViews()
        binding = NowPlayingInfoMainBase.inflate(ViewHandlerProvider.getInflater(), this, true)
    }

    override fun onCancel() {
        binding?.unbind()
        adapter.clear()
        super.onCancel()
    }

    override fun bind(page: BrowseItem) {
        super.bind(page)
        presenter?.setListener(this)
        // With no presenter, the origin passed here is null.
        MediaSource.getService(presenter?.currentOrigin).onStateChanged(this)

        val items = presenter?.items
        items?.let {
            showItems(it)
        }

        val model = presenter?.controller
        if (model != null) {
            binding?.let { binding ->
                binding.volumeModel = model
                // The entry list is only attached when there is something to show
                binding.infoModel = if (items.isNullOrEmpty()) null else adapter
                // The values are read from the controller once per bind. The likes layout is shown
                // only when the current origin is SoundCloud.
                binding.infoViewModelBinding = InfoData(
                    model.title,
                    model.playingText,
                    model.artist,
                    model.trackIndex,
                    model.artUri,
                    model.volumeLevel,
                    model.elapsedTime,
                    currentEntry = model.currentEntry,
                    currentStream = model.nextEntry,
                    currentOrigin = model.queueItem,
                    currentService = model.stationItem,
                    currentMediaSource = model.stationName,
                    showLikesLayout = presenter?.currentOrigin == MediaSource.SOUNDCLOUD
                )
            }
        }
    }

    fun onClick(item: ListItem) {
        presenter?.runItem(item)
    }

    override fun showItems(items: MutableList<ListItem>) {
        adapter.setItems(items)
    }

    override fun clearItems() {
        presenter?.reload()
    }

    val presenter: MoreInfoPanel?
        get() = state as MoreInfoPanel?

}
