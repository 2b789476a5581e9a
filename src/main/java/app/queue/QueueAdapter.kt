/*
 * Binds PlaylistEntryItem rows into QueueViewHolders and applies drag reorders from
 * ItemTouchCallback to its items list. Each move changes the list first, then goes to
 * moveListener, then to RecyclerView through notifyItemMoved. The end of a drag passes straight
 * through to moveListener.
 */
package app.queue

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.item.PlaylistEntryItem
import com.velrofen.heos.phone.R
import java.util.Collections

class QueueAdapter(
    private val clickHandler: (PlaylistEntryItem) -> Unit,
    private val checkClickHandler: (PlaylistEntryItem) -> Unit,
    private val dragRequestHandler: (RecyclerView.ViewHolder) -> Unit
) : RecyclerView.Adapter<QueueViewHolder>(), ItemTouchCallback.DragListener {

    /**
     * Assigning a new list redraws every row, but changing the list in place does not notify the
     * view.
     */
    var items = mutableListOf<PlaylistEntryItem>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var moveListener: ItemMoveContract? = null

    override fun onBindViewHolder(holder: QueueViewHolder, position: Int) {
        holder.bind(items[position], clickHandler, checkClickHandler, dragRequestHandler)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_playlist_entry_v3, parent, false)
        return QueueViewHolder(view)
    }

    override fun onDragFinished() {
        moveListener?.onDragFinished()
    }

    override fun onItemMoved(original: Int, target: Int) {
        // Adjacent swaps shift the moved item one slot at a time. Moving 1 to 3 swaps (1,2) then
        // (2,3), so the item lands at 3 and the two rows after it move up by one.
        if (original < target) {
            for (i in original until target) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in original downTo target + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        moveListener?.onItemMoved(original, target)
        notifyItemMoved(original, target)
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
