package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.item.ListItem
import com.velrofen.heos.phone.R
import nowplaying.IconListAdapter

/**
 * The rows of a bottom-sheet or list screen, drawn as the info panel's icon rows; a tap on a row
 * hands its item to [onItemClick].
 */
open class ListModel(private val onItemClick: (ListItem) -> Unit) : RecyclerView.Adapter<IconListAdapter.IconViewHolder>() {
    val items = ArrayList<ListItem>()

    fun add(item: ListItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItems(list: List<ListItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        IconListAdapter.IconViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_icon_simple_right, parent, false))

    override fun onBindViewHolder(holder: IconListAdapter.IconViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount() = items.size
}
