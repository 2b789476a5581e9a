/*
 * Shows an optional title row above a horizontal row of QuickSelectTile items, with one layout
 * while loading and another for real content. While loading, contentList is ignored and twelve
 * blank placeholder tiles are shown, with the title in its loading state and no edit or tile
 * callbacks passed. Otherwise contentList is shown and each tile's click and long click go to the
 * caller's callbacks with that tile's state. Both layouts pass the same listState to
 * HorizontalScroller.
 */
package ui.v3.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.velrofen.heos.phone.R
import ui.browse.ButtonTileState

/**
 * Default for onEditClick, so the edit action does nothing unless the caller passes a handler.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {
        // no op action
    }
}

/**
 * Default for onItemClick; the tapped tile's state is ignored.
 */
private object NoOpStateListener : (ButtonTileState) -> Unit {
    override fun invoke(state: ButtonTileState) {
        // no op listener
    }
}

/**
 * Default for onItemLongClick; a separate object that behaves the same as NoOpStateListener.
 */
private object NoOpStateCallback : (ButtonTileState) -> Unit {
    override fun invoke(state: ButtonTileState) {
        // no op listener
    }
}

/**
 * Edit title bar and list of quick select items
 */
@Composable
fun QuickSelectScroller(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    showEdit: Boolean = false,
    editLabel: String = stringResource(R.string.edit),
    onEditClick: () -> Unit = NoOpAction,
    contentList: List<ButtonTileState>,
    listState: LazyListState = rememberLazyListState(),
    onItemClick: (ButtonTileState) -> Unit = NoOpStateListener,
    onItemLongClick: (ButtonTileState) -> Unit = NoOpStateCallback,
    isLoading: Boolean = false,
) {
    // In this branch contentList and all three callbacks go unused.
    if (isLoading) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Placeholder tiles shown while the real content is loading
            val widestList = ArrayList<ButtonTileState>(12)
            // QuickSelectTile draws text only for a non-null title, so a title of spaces gives
            // each placeholder the padded size of a text tile with no visible characters.
            for (i in 0 until 12) {
                widestList.add(ButtonTileState("              "))
            }
            // The Spacer sits inside this check, so no gap is left when there is no title.
            if (title != null) {
                CollectionTitle.ShowCollectionTitle(
                    title = title,
                    showEdit = showEdit,
                    editLabel = editLabel,
                    subtitle = subtitle,
                    isLoading = true
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.sources_title_space)))
            }
            // No click handlers are passed, so placeholder tiles fall back to QuickSelectTile's
            // no-op defaults.
            HorizontalScroller(
                itemList = widestList,
                scrollState = listState,
                spacing = dimensionResource(R.dimen.quick_select_spacing),
                itemContent = { item, _, _ ->
                    QuickSelectTile(state = item)
                }
            )
        }

    } else {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (title != null) {
                CollectionTitle.ShowCollectionTitle(
                    title = title,
                    showEdit = showEdit,
                    editLabel = editLabel,
                    subtitle = subtitle,
                    onEditClick = onEditClick
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.sources_title_space)))
            }
            // Each tile's lambdas capture its own item, so the callbacks get the state of the tile
            // that was pressed.
            HorizontalScroller(
                itemList = contentList,
                scrollState = listState,
                spacing = dimensionResource(R.dimen.quick_select_spacing),
                itemContent = { item, _, _ ->
                    QuickSelectTile(
                        state = item,
                        onClick = { onItemClick(item) },
                        onLongClick = { onItemLongClick(item) }
                    )
                }
            )
        }
    }
}
