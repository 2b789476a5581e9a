/*
 * Shows the playback queue as a drag-sortable list driven by a QueuePresenter. bind registers this
 * screen as the presenter's listener and builds a new QueueAdapter whose clicks, check clicks and
 * drag requests call back into this class. It also attaches an ItemTouchHelper to the queue list.
 * The presenter pushes entries through onEntriesChanged and asks for the visible range and for
 * scrolling through getVisibleStart, getVisibleEnd and scrollTo. onRecycled detaches both
 * listeners. findViews must run before bind, onCancel and these callbacks, since they use the
 * lateinit binding.
 */
package com.velrofen.heos.control.ui.v3.nowplaying.controlbar.queue

import android.content.Context
import android.util.AttributeSet
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.browse2.BrowseItem
import app.nowplay.NowPlayViewModel
import app.queue.ItemTouchCallback
import app.queue.QueueAdapter
import app.queue.QueuePresenter
import app.ui.binding.NowPlayingQueueBinding
import app.ui.item.PlaylistEntryItem
import com.velrofen.heos.control.ui.v3.Screen

class QueueScreen(context: Context, attrs: AttributeSet) : Screen(context, attrs), QueuePresenter.QueueListener {
    private lateinit var binding: NowPlayingQueueBinding
    private lateinit var adapter: QueueAdapter
    private lateinit var touchHelper: ItemTouchHelper

    public override fun findViews() {
        super.findViews()
        // This view is the root of its layout (v3_view_now_playing_queue): its binding is attached here
        binding = DataBindingUtil.bind(this)!!
    }

    public override fun onCancel() {
        binding.unbind()
        super.onCancel()
    }

    override fun bind(page: BrowseItem?) {
        super.bind(page)
        presenter?.setListener(this)
        // A new adapter is built on every bind, so entries are loaded only after this line.
        // onEntriesChanged writes into whichever adapter is current.
        adapter = QueueAdapter(this::onClick, this::onCheckClick, this::requestDrag)
        presenter?.getEntries()?.let { onEntriesChanged(it) }
        adapter.moveListener = presenter

        binding.queueState = adapter
        binding.setMediaInfo(NowPlayViewModel.getInstance())
        binding.setTransportState(presenter?.getControlBar())
        val callback = ItemTouchCallback(binding.queueState)
        // Detaches the helper left from an earlier bind before it is replaced, so only one touch
        // helper handles the list. On the first bind the property is uninitialized and this step
        // is skipped.
        if (::touchHelper.isInitialized) touchHelper.attachToRecyclerView(null)
        touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.queueList)
    }

    fun onCheckClick(item: PlaylistEntryItem) {
        presenter?.updateSelection(item)
    }

    fun onClick(item: PlaylistEntryItem) {
        presenter?.playItem(item)
    }

    fun requestDrag(holder: RecyclerView.ViewHolder) {
        // A drag starts only when the presenter reports isResultOk. With no presenter nothing
        // happens.
        if (presenter?.isResultOk() == true) {
            touchHelper.startDrag(holder)
        }
    }

    override fun onEntriesChanged(items: List<PlaylistEntryItem>) {
        adapter.items = items.toMutableList()
    }

    override fun getVisibleStart(): Int {
            val manager = binding.queueList.layoutManager
            // Other layout managers offer no visible-range lookup, so both ends are reported as 0.
            return if (manager is LinearLayoutManager) {
                manager.findFirstVisibleItemPosition()
            } else {
                0
            }
        }

    override fun getVisibleEnd(): Int {
            val manager = binding.queueList.layoutManager
            return if (manager is LinearLayoutManager) {
                manager.findLastVisibleItemPosition()
            } else {
                0
            }
        }

    override fun scrollTo(position: Int) {
        val scroller = PositionScroller(context)
        // For example, scrollTo(12) scrolls smoothly until item 12 is aligned with the top of the
        // list. Without a LinearLayoutManager nothing scrolls.
        scroller.targetPosition = position
        val manager = binding.queueList.layoutManager
        if (manager is LinearLayoutManager) {
            manager.startSmoothScroll(scroller)
        }
    }

    public override fun onRecycled() {
        presenter?.setListener(null)
        adapter.moveListener = null
        super.onRecycled()
    }

    val presenter: QueuePresenter?
        get() = state as? QueuePresenter

    /**
     * Returning SNAP_TO_START (-1) from getVerticalSnapPreference() snaps the target to the start rather than scrolling by the least
     * amount.
     */
    class PositionScroller(context: Context) : LinearSmoothScroller(context) {
        // Snap the target item to the start of the list
        override fun getVerticalSnapPreference() = SNAP_TO_START
    }
}
