package ui.browse

import androidx.compose.foundation.lazy.LazyListState

/**
 * UI model for a list of collection tiles.
 */
data class CollectionState(
    val id: String = "",
    val title: String? = null,
    val editLabel: String = "",
    val canEdit: Boolean = false,
    val contentList: List<CollectionTileState>,
    val scrollState: LazyListState = LazyListState(),
    val highlightedTrackState: CollectionTileState? = null,
    val highlightSubtitle: String = "",
    val loading: Boolean = false,
    val titleColor: Int? = null,
    val backgroundColor: Int? = null,
)
