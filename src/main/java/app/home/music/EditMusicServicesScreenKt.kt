/*
 * Builds the screen for reordering music services: an instruction paragraph, a fixed "Add More
 * Music" row, a divider, then a drag-to-reorder list drawn from state.itemStateList. The
 * composable holds no list data of its own. Drags go out through onItemMoved and onDone, and taps
 * go out through the three click callbacks, so the caller must update state for any change to
 * show. A coroutine scope and a lazy list state are shared by every row so that selecting a
 * service can scroll the list back to its first item.
 */
package app.home.music

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.editorial.renderParagraphM
import app.home.MusicServicesState
import app.source.ServiceWrapper
import theme.DividerColorDark
import theme.DividerColorLight
import ui.v3.common.ControlState
import ui.v3.common.MovableItem
import ui.v3.common.MovableItemState
import reorderable.ReorderableLazyList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.velrofen.heos.phone.R

@Composable
fun EditMusicServices(
    modifier: Modifier = Modifier,
    state: MusicServicesState,
    onItemMoved: (Int, Int) -> Unit = { _, _ -> },
    onDone: () -> Unit = {},
    onAddClick: () -> Unit = {},
    onItemClick: (MovableItemState) -> Unit = {},
    onItemSelect: (MovableItemState) -> Unit = {},
) {
    // Only horizontal padding is set. It is applied to the paragraph, the add row and the list but
    // not to the divider, so the divider spans the full width.
    val paddingModifier = Modifier
        .padding(
            start = dimensionResource(id = R.dimen.more_music_padding),
            top = 0.dp,
            end = dimensionResource(id = R.dimen.more_music_padding),
            bottom =0.dp
        )

    // The scope is tied to this composable, so a pending select-and-scroll job is cancelled when
    // the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    // Use remember to avoid creating new objects on every recomposition
    val addMoreItem = remember {
        // The add row is not draggable and hides its control, so it acts only as a tappable button
        // above the reorderable list.
        MovableItemState(
            title = "Add More Music",
            draggable = false,
            controlState = ControlState.GONE
        )
    }

    // Keyed on onAddClick, the wrapper lambda is rebuilt only when the caller passes a different
    // callback.
    val onAddItem = remember(onAddClick) { { onAddClick() } }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Add instruction text
        renderParagraphM(
            "The order of these items represent the order of the music sources on your home screen.",
            paddingModifier
        )
        // Add option
        MovableItem(
            item = addMoreItem,
            modifier = paddingModifier
                .clickable(
                    onClick = onAddItem
                )
                .fillMaxWidth(),
            leadingIconResId = R.drawable.icon_table_add
        )

        // The colour follows the system dark-theme setting at composition time, not the app's
        // theme.
        Divider(
            thickness = 2.dp,
            color = if (isSystemInDarkTheme()) DividerColorDark()
            else DividerColorLight()
        )

        // Reorderable list of music services
        ReorderableLazyList(
            modifier = paddingModifier.fillMaxSize(),
            list = state.itemStateList,
            listState = listState,
            key = { _, item -> item.tile ?: ServiceWrapper.ServiceType.UNKNOWN },
            onMove = onItemMoved,
            onDragEnd = onDone
        ) { item, swipeModifier ->
            // Selects the service, then scrolls back to the top of the list
            val toggleSelection: () -> Unit = {
                coroutineScope.launch {
                    // The order is: report the selection first, wait 150 ms, then animate to index
                    // 0. This gives the caller's state change time to land before the scroll
                    // starts.
                    onItemSelect(item)
                    delay(150)
                    listState.animateScrollToItem(0)
                }
            }

            // Toggle service - memoized
            val toggleService = remember(onItemClick, item) {
                { onItemClick(item) }
            }

            // swipeModifier comes from the reorderable list and carries the drag handling for this
            // row. The control icon runs select-and-scroll, while a tap on the row only calls
            // onItemClick.
            MovableItem(
                item = item,
                swipeModifier = swipeModifier,
                modifier = Modifier.fillMaxWidth(),
                leadingIconResId = R.drawable.services_icon_starred,
                controlIconResId = R.drawable.services_icon_starred_non_active,
                onControlClick = toggleSelection,
                onItemClick = toggleService
            )
        }
    }
}
