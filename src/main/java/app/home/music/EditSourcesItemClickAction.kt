package app.home.music

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.v3.common.MovableItemState

// Runs the click callback for the item in a coroutine of the given scope.
internal class EditSourcesItemClickAction(
    private val scope: CoroutineScope,
    private val onClick: (MovableItemState) -> Unit,
    private val item: MovableItemState
) :
    () -> Unit {
    /**
     * Returns at once; the callback runs later in the scope, and never runs if the scope is
     * already cancelled.
     */
    override fun invoke() {
        scope.launch {
            onClick(item)
        }
    }
}
