/*
 * Holds the movable item states for sources, plus a scroll state that starts at the list's top.
 */
package app.home

import ui.v3.common.MovableItemState
import androidx.compose.foundation.lazy.LazyListState

data class SourcesState(
    val itemStateList: List<MovableItemState> = emptyList(),
    val scrollState: LazyListState = LazyListState()
)
