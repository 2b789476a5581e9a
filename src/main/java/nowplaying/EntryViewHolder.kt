/*
 * Binds one ListItem into an item_entry row: separator styling, enabled state, a two-line title
 * whose color follows that state, the arrow's visibility and a click listener that passes the item
 * back to the adapter's callback.
 */
package nowplaying

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.item.ListItem
import app.ui.item.SeparatorItem
import app.util.ResourceHelper
import com.velrofen.heos.phone.R

class EntryViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Both views are nullable, so a layout without either one still binds and the matching steps
     * are skipped.
     */
    private val title: TextView? = itemView.findViewById(R.id.title)
    private val rightArrow: ImageView? = itemView.findViewById(R.id.right_arrow)
    private val defaultBackground = itemView.background

    fun bind(item: ListItem, onClick: (item: ListItem) -> Unit) {
        // Separators set their own background here; other rows get back the background the
        // holder was created with.
        if (item is SeparatorItem) {
            itemView.setBackgroundResource(R.drawable.item_cell_background_separator)
        } else {
            itemView.background = defaultBackground
        }

        itemView.isEnabled = item.isEnabled
        title?.apply {
            // Fixed at exactly two lines, so every row's title takes the same height whatever the
            // length of its text.
            setLines(2)
            text = item.title
            setTextColor(if (item.isEnabled) ResourceHelper.getColor(R.color.level7) else ResourceHelper.getColor(R.color.level3))
        }
        rightArrow?.visibility = if (item.isArrowVisible) View.VISIBLE else View.GONE
        itemView.setOnClickListener { view -> handleClick(onClick, item, view) }
    }

    /**
     * The clicked view is not used; only the item reaches the callback.
     */
    private fun handleClick(onClick: (item: ListItem) -> Unit, item: ListItem, view: View) {
        onClick(item)
    }
}
