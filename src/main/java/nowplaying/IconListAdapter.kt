/*
 * Shows a fixed list of ListItem rows with an icon and a title, where the selected state picks the
 * title style, the background and whether the icon shows. Rows are built from
 * item_icon_simple_right, and a tap runs the item's own action instead of calling back to a
 * listener.
 */
package nowplaying

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.item.ListItem
import com.velrofen.heos.phone.R

class IconListAdapter(private val mList: ArrayList<ListItem>) : RecyclerView.Adapter<IconListAdapter.IconViewHolder>() {
    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        return IconViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_icon_simple_right, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class IconViewHolder(ItemView: View) : RecyclerView.ViewHolder(ItemView) {
        /**
         * Non-null fields, so the layout must hold both ids or building the holder fails.
         */
        private val icon: ImageView = itemView.findViewById(R.id.icon)
        private val title: TextView = itemView.findViewById(R.id.title)

        fun bind(item: ListItem) {
            // All three values are set in both branches, so a recycled holder never keeps the look
            // of a row it showed before; a selected item gets the emphasis style,
            // item_cell_activated and a visible icon, any other item the plain style and
            // background with the icon gone.
            val titleStyle = if (item.isSelected) R.style.cell_general_heading_large_emphasis else R.style.cell_general_heading_large
            val itemBackground = if (item.isSelected) R.drawable.item_cell_activated else R.drawable.item_cell_background
            val checkVisibility = if (item.isSelected) View.VISIBLE else View.GONE

            icon.visibility = checkVisibility
            title.text = item.title
            TextViewCompat.setTextAppearance(title, titleStyle)
            itemView.setBackgroundResource(itemBackground)
            itemView.setOnClickListener{clickItem -> handleClick(item, clickItem)}
        }

        private fun handleClick(item: ListItem, view: View) {
            item.runAction()
        }
    }
}
