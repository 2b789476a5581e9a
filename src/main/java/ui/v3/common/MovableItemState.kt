package ui.v3.common

import app.source.ServiceWrapper

/**
 * A row of a reorderable list (Home sources or music services): its title and icon, the state of
 * its left control, whether it can be dragged, and the tile it stands for.
 */
data class MovableItemState(
    val title: String = "",
    val icon: Int? = null,
    val showChevron: Boolean = true,
    val leftIconState: ControlState = ControlState.DISABLED,
    val controlState: ControlState = ControlState.ENABLED,
    val enabled: Boolean = true,
    val draggable: Boolean = true,
    val tile: ServiceWrapper.ServiceType? = null,
)
