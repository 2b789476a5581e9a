package app.home

import ui.v3.common.MovableItemState
import w.h0_2

/**
 * The defaults give an empty list and a fresh scroll state.
 */
data class SourcesState(
    val itemStateList: List<MovableItemState> = emptyList(),
    val scrollState: h0_2 = h0_2()
)
