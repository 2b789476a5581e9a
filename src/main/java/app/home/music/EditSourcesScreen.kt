/*
 * Shows the items of a SourcesState as a padded, full-height list the user can reorder by
 * dragging. Moves go to onMove and the end of a drag to onDone. Taps reach onItemClick through a
 * coroutine launched in a scope remembered by the composition. Each item is keyed by its tile
 * service type.
 */
package app.home.music

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

import app.home.SourcesState
import com.velrofen.heos.phone.R
import ui.v3.common.MovableItem
import ui.v3.common.MovableItemState
import reorderable.ReorderableLazyList

/**
 * Every callback defaults to a do-nothing object, so callers pass only the handlers they need.
 */
@Composable
fun EditSources(
    modifier: Modifier = Modifier,
    state: SourcesState,
    onMove: (Int, Int) -> Unit = EditSourcesNoopIntPairAction,
    onDone: () -> Unit = EditSourcesNoopAction,
    onItemClick: (MovableItemState) -> Unit = EditSourcesNoopItemAction,
) {
    // Start and end take the same dimension and there is no vertical padding; the list adds full
    // height on top of this.
    val paddingModifier = Modifier.padding(
        start = dimensionResource(R.dimen.more_music_padding),
        end = dimensionResource(R.dimen.more_music_padding),
    )
    Column(modifier) {
        // Remembered, so the scroll position is kept across recompositions.
        val listState = rememberLazyListState()
        // Click callbacks launched in this scope are cancelled once EditSources leaves the
        // composition.
        val scope = rememberCoroutineScope()
        // itemContent gets each item and a modifier from the list, which MovableItem takes as its
        // third argument next to a full-size modifier.
        ReorderableLazyList(
            modifier = paddingModifier.then(Modifier.fillMaxHeight()),
            list = state.itemStateList,
            listState = listState,
            onMove = onMove,
            onDragEnd = onDone,
            key = EditSourcesItemStatusMapper,
            itemContent = { item, modifier1 ->
                MovableItem(
                    item,
                    Modifier.fillMaxSize(),
                    modifier1,
                    leadingIconResId = R.drawable.icon_field_btn_unmask,
                    controlIconResId = R.drawable.icon_field_btn_mask,
                    onItemClick = EditSourcesItemClickAction(scope, onItemClick, item)
                )
            })
    }


}
