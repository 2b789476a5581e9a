/*
 * Converts a SourceItem into a ButtonTileState, carrying over its name, icon resource and tile.
 */
package app.home

import app.model.SourceItem
import ui.browse.ButtonTileState

object ItemStateMapper {
    fun mapToState(item: SourceItem): ButtonTileState {
        return ButtonTileState(item.name, item.iconRes, tile = item.tile)
    }
}
