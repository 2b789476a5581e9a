package homedata

import app.ui.item.EntryItem
import com.velrelor.aios.aci.MediaContainer

/** One section of the highlighted service (e.g. new releases): its entries and what "show more" opens. */
data class SectionGroup(
    val id: String,
    val title: String,
    val items: List<EntryItem>,
    val isExpanded: Boolean,
    val showMore: () -> Unit,
    val sourceMedia: MediaContainer?,
)
