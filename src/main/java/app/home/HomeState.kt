/*
 * Holds everything the home screen draws as one immutable snapshot: the tile lists for each row,
 * tabs, titles, loading flags and the highlighted music service, together with the scroll
 * positions of the page and of each row.
 */
package app.home

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import ui.browse.ButtonTileState
import ui.browse.CollectionTileState
import ui.browse.HighlightedMspState
import ui.browse.TabItem

/**
 * Scroll states are created fresh only when the defaults are used at construction; copy() carries
 * the same instances over, so scroll positions survive a state update.
 */
data class HomeState(
    val tabList: List<TabItem>,
    val showRecentCollection: Boolean = false,
    val recentList: List<CollectionTileState>,
    val favouriteStationList: List<CollectionTileState>,
    val sourceList: List<ButtonTileState>,
    val playlists: List<CollectionTileState>,
    val radioList: List<CollectionTileState>,
    val mspList: List<ButtonTileState>,
    val quickSelectList: List<ButtonTileState>,
    val quickSelectTitle: String = "",
    val mainScrollState: ScrollState = ScrollState(0),
    val tabScrollState: LazyListState = LazyListState(),
    val recentScrollState: LazyListState = LazyListState(),
    val favStationScrollState: LazyListState = LazyListState(),
    val sourceScrollState: LazyListState = LazyListState(),
    val playListsScrollState: LazyListState = LazyListState(),
    val radioListScrollState: LazyListState = LazyListState(),
    val mspScrollState: LazyListState = LazyListState(),
    val quickSelectScrollState: LazyListState = LazyListState(),
    val coldLoading: Boolean = false,
    val deviceName: String = "",
    val showQuickSelect: Boolean = true,
    val highlightedMspState: HighlightedMspState = HighlightedMspState()
)
