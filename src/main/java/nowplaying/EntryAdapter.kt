/*
 * Feeds a list of ListItem rows into a RecyclerView, inflating item_entry for each row and letting
 * EntryViewHolder bind it with the click callback given at construction. The list is swapped or
 * emptied through setItems and clear, and both redraw every row.
 */
package nowplaying

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.item.ListItem
import com.velrofen.heos.phone.R

class EntryAdapter(
    private val onClick: (item: ListItem) -> Unit,
) :
    RecyclerView.Adapter<EntryViewHolder>() {

    private var items: MutableList<ListItem> = mutableListOf()

    fun setItems(items: MutableList<ListItem>) {
        // Keeps the caller's list itself rather than a copy, so a later clear() empties that same
        // list object.
        this.items = items
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: EntryViewHolder, position: Int) {
        holder.bind(items[position], onClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.item_entry, parent, false)
        return EntryViewHolder(root)
    }

    override fun getItemCount(): Int = items.size

    // every row gets its own view type
    override fun getItemViewType(position: Int): Int = position
}
