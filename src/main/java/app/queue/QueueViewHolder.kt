/*
 * Fills one queue row from a PlaylistEntryItem and wires its clicks and drag handle to callbacks
 * from the adapter. Because holders are reused, bind resets every view it touches in both
 * branches: the background, state icon, highlight layer and title padding. ItemTouchCallback calls
 * setSelectedBackground while the row is dragged, and the next bind restores the plain background.
 */
package app.queue

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.item.PlaylistEntryItem
import app.util.ResourceHelper
import com.velrofen.heos.phone.R
import java.util.Locale

class QueueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val rootView: View = itemView
    private val titleView: TextView? = itemView.findViewById(R.id.line1)
    private val subtitleView: TextView? = itemView.findViewById(R.id.line2)
    private val checkView: AppCompatImageView? = itemView.findViewById(R.id.check)
    private val checkBox: View? = itemView.findViewById(R.id.checkBox)
    private val dragHandle: View? = itemView.findViewById(R.id.dragBox)
    private val stateView: AppCompatImageView? = itemView.findViewById(R.id.state)
    private val selectionBackground : View? = itemView.findViewById(R.id.bg)

    fun bind(item: PlaylistEntryItem,
             onClick: (PlaylistEntryItem) -> Unit,
             onCheckClick: (PlaylistEntryItem) -> Unit,
             onRequestDrag: (RecyclerView.ViewHolder) -> Unit) {
        rootView.setBackgroundResource(R.drawable.item_cell_background)
        titleView?.text = item.title

        // The subtitle joins artist and album. Artist "A" with album "B" gives "A, B", and no
        // artist gives "B". A null or empty album leaves just the artist, or an empty string.
        var subtitle: String = item.sourceMedia?.artistName ?: ""
        val albumName = item.sourceMedia?.albumName
        if (!albumName.isNullOrEmpty()) {
            subtitle = if (subtitle.isEmpty()) {
                albumName
            } else {
                String.format(Locale.getDefault(), "%s, %s", subtitle, albumName)
            }
        }

        subtitleView?.text = subtitle

        // The check icon is forced visible on every bind and shows the on or off drawable from
        // isChecked.
        checkView?.apply {
            visibility = View.VISIBLE
            setImageResource(if (item.isChecked) R.drawable.now_playing_queue_checkbox_on else R.drawable.now_playing_queue_checkbox_off)
        }

        checkBox?.setOnClickListener { onCheckClick(item) }
        rootView.setOnClickListener { onClick(item) }

        // Only ACTION_DOWN on the handle asks for a drag. Returning false leaves every touch
        // unconsumed.
        dragHandle?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                onRequestDrag(this)
            }
            false
        }

        // Only the playing entry shows the play or pause icon and the highlight layer and indents
        // its title by pad_small. Other rows hide both views and clear the padding.
        if (item.isPlaying) {
            stateView?.apply {
                visibility = View.VISIBLE
                setImageResource(if (item.isPaused) R.drawable.room_cell_paused else R.drawable.room_cell_playing_active)
            }
            selectionBackground?.visibility = View.VISIBLE
            titleView?.setPadding(ResourceHelper.getResources().getDimensionPixelSize(R.dimen.pad_small), 0, 0, 0)
        } else {
            stateView?.visibility = View.GONE
            selectionBackground?.visibility = View.GONE
            titleView?.setPadding(0, 0, 0, 0)
        }
    }

    fun setSelectedBackground(selected : Boolean) {
        if (selected) {
            rootView.setBackgroundResource(R.drawable.item_cell_background_selected)
        } else {
            rootView.setBackgroundResource(R.drawable.item_cell_background)
        }
    }
}
