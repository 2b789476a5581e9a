package actionsheet

import ui.browse.CollectionTileState

/**
 * State of the action sheet: a tile state and its action items.
 */
data class ActionSheetState(
  val tileState: CollectionTileState,
  val actionItems: List<ActionItem>,
)
