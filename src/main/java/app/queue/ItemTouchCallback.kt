/*
 * Adapts ItemTouchHelper to vertical drag reordering of queue rows. Each move and the end of each
 * drag go to a DragListener. While a row is dragged, its QueueViewHolder shows the selected
 * background, and clearView restores the plain one. Long-press drag and swipe are both disabled,
 * so a drag starts only through an explicit startDrag call on the helper.
 */
package app.queue

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemTouchCallback(private val contract: DragListener) :
    ItemTouchHelper.Callback() {

    interface DragListener {
        fun onItemMoved(original: Int, target: Int)
        fun onDragFinished()
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Any non-idle state highlights the row; with swipe off, that means a drag. On the idle
        // call the holder is null, so the highlight is removed in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is QueueViewHolder) {
                viewHolder.setSelectedBackground(true)
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is QueueViewHolder) {
            viewHolder.setSelectedBackground(false)
            contract.onDragFinished()
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
        // dragged row at its new position.
        contract.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }
}
