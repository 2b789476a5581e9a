/*
 * Default do-nothing onItemClick callback for EditSources when callers give none.
 */
package app.home.music

import ui.v3.common.MovableItemState

internal object EditSourcesNoopItemAction : (MovableItemState) -> Unit {
    override fun invoke(item: MovableItemState) {
        // no operation
    }
}
