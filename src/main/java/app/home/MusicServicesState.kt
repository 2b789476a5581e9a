package app.home

import ui.browse.ButtonTileState
import ui.v3.common.MovableItemState
import androidx.compose.foundation.lazy.LazyListState

/**
 * Represents the state of the music services section.
 *
 * @property mspList List of available music services.
 * @property itemStateList List of music service items with their states.
 * @property scrollState The scroll state of the music service list.
 */
data class MusicServicesState(
    val mspList: List<ButtonTileState> = emptyList(),
    val itemStateList: List<MovableItemState> = emptyList(),
    val scrollState: LazyListState = LazyListState()
)
