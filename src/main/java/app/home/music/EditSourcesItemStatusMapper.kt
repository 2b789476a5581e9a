/*
 * Yields an item's tile service type as its list key, or UNKNOWN when the item has no tile.
 */
package app.home.music

import app.source.ServiceWrapper
import ui.v3.common.MovableItemState

internal object EditSourcesItemStatusMapper : (Int, MovableItemState) -> ServiceWrapper.ServiceType {
    override fun invoke(index: Int, item: MovableItemState): ServiceWrapper.ServiceType {
        return item.tile ?: ServiceWrapper.ServiceType.UNKNOWN
    }
}
