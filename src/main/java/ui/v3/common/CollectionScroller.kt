/*
 * Renders a collection strip: an optional title row, then a placeholder row, an empty-state slot,
 * or an optional highlighted track above a horizontally scrolling row of tiles. The
 * CollectionState overload copies its fields into the primitive overload, so both paths render the
 * same way. Title taps and edit taps both call onRefresh. Tile and highlighted-track taps and
 * long-presses pass the tapped tile state up to the caller. sampleItems and sampleState hold fixed
 * tile data built from the same CollectionTileState type.
 */
package ui.v3.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.velrofen.heos.phone.R
import ui.browse.ArtworkState
import ui.browse.CollectionState
import ui.browse.CollectionTileState

/**
 * Builds the composable tree for a collection strip from primitive values.
 * While loading, ten placeholder tiles are shown instead of [contentList].
 */
@Composable
@Suppress("LongParameterList", "LongMethod")
fun CollectionScroller(
    modifier: Modifier = Modifier,
    collectionTitle: String? = null,
    editCollectionLabel: String = stringResource(R.string.edit),
    canEditCollection: Boolean = false,
    contentList: List<CollectionTileState>,
    scrollState: LazyListState = rememberLazyListState(),
    onRefresh: () -> Unit = {},
    onItemClick: (CollectionTileState) -> Unit = {},
    onItemLongClick: (CollectionTileState) -> Unit = {},
    isLoading: Boolean = false,
    titleColorValue: Int? = null,
    highlightedTrackState: CollectionTileState? = null,
    recommendationLabel: String = "",
    backgroundColorValue: Int? = null,
    emptyContent: (@Composable () -> Unit)? = null,
) {
    // isLoading takes precedence over contentList: while it is true, the real list, scrollState,
    // highlighted track and emptyContent are all ignored, and no tile reacts to taps.
    if (isLoading) {
        // Each placeholder is built with only loading = true, so CollectionTile gets no heading or
        // artwork for it. The count is fixed at ten, however many items the loaded list will hold.
        val loadingTiles = List(10) { CollectionTileState(loading = true) }
        Column(modifier = modifier) {
            collectionTitle?.let {
                // The title is drawn in its loading form and without chevronColor, and both the
                // title tap and the edit tap call onRefresh.
                CollectionTitle.ShowCollectionTitle(
                    title = it,
                    showEdit = canEditCollection,
                    editLabel = editCollectionLabel,
                    onClick = onRefresh, onEditClick = onRefresh,
                    isLoading = true
                )
                // This gap under the title exists only in the loading branch; the loaded branch
                // places its gap after the optional highlighted track instead.
                Spacer(Modifier.height(dimensionResource(R.dimen.collection_scroller_title_space)))
            }
            // No scrollState is passed here, so the placeholder row does not share scroll position
            // with the loaded row that replaces it.
            HorizontalScroller(
                itemList = loadingTiles,
                spacing = dimensionResource(R.dimen.collection_scroller_title_space)
            ) { tile, _, _ ->
                CollectionTile(state = tile)
            }
        }
    } else {
        Column(modifier = modifier) {
            // chevronColor treats titleColorValue as a color resource id; when it is null, the
            // chevron color is left to ShowCollectionTitle.
            collectionTitle?.let {
                // The loaded title is given the same editCollectionLabel as the loading title.
                CollectionTitle.ShowCollectionTitle(
                    title = it,
                    showEdit = canEditCollection,
                    editLabel = editCollectionLabel,
                    onClick = onRefresh, onEditClick = onRefresh,
                    isLoading = false,
                    chevronColor = if (titleColorValue != null) colorResource(titleColorValue) else null
                )
            }
            // Both conditions must hold. An empty list with no emptyContent falls through to the
            // else branch and renders the highlighted track, if any, plus an empty scroller. A
            // non-empty list always shows tiles, even when emptyContent is supplied.
            if (contentList.isEmpty() && emptyContent != null) {
                Spacer(Modifier.height(dimensionResource(R.dimen.empty_layout_title_space)))
                emptyContent()
            } else {
                // The highlighted track is shown regardless of contentList. Its clicks forward its
                // own state to the same onItemClick and onItemLongClick the tiles use, so
                // callbacks receive only a tile state to tell them apart.
                highlightedTrackState?.let {
                    Spacer(Modifier.height(dimensionResource(R.dimen.collection_scroller_title_space)))
                    // backgroundColorValue is passed through unchanged as color, and
                    // recommendationLabel defaults to an empty string when no subtitle is given.
                    HighlightedTrack(
                        state = it,
                        subtitle = recommendationLabel,
                        color = backgroundColorValue,
                        onClick = { onItemClick(it) },
                        onLongClick = { onItemLongClick(it) }
                    )
                }
                // The same dimension serves as this vertical gap and as the horizontal spacing
                // between tiles.
                Spacer(Modifier.height(dimensionResource(R.dimen.collection_scroller_title_space)))
                // The caller's scrollState is used here, so scroll position carries across
                // recompositions as long as the same LazyListState is passed in; the default
                // rememberLazyListState is remembered per call site.
                HorizontalScroller(
                    itemList = contentList,
                    scrollState = scrollState,
                    spacing = dimensionResource(R.dimen.collection_scroller_title_space)
                ) { state, _, _ ->
                    CollectionTile(
                        state = state,
                        onClick = { onItemClick(state) },
                        onLongClick = { onItemLongClick(state) }
                    )
                }
            }
        }
    }
}

/**
 * Convenience entry point that destructures the presenter state and
 * forwards its values into the primitive-based [CollectionScroller].
 */
@Composable
fun CollectionScroller(
    state: CollectionState,
    modifier: Modifier = Modifier,
    onRefresh: () -> Unit = {},
    onItemClick: (CollectionTileState) -> Unit = {},
    onItemLongClick: (CollectionTileState) -> Unit = {},
    emptyContent: (@Composable () -> Unit)? = null,
) {
    // Every field read from CollectionState is forwarded: state.editLabel replaces the default
    // edit string, highlightSubtitle becomes recommendationLabel, and state.scrollState ties
    // scroll position to the state object.
    CollectionScroller(
        modifier = modifier,
        collectionTitle = state.title,
        editCollectionLabel = state.editLabel,
        canEditCollection = state.canEdit,
        contentList = state.contentList,
        scrollState = state.scrollState,
        onRefresh = onRefresh,
        onItemClick = onItemClick,
        onItemLongClick = onItemLongClick,
        isLoading = state.loading,
        titleColorValue = state.titleColor,
        highlightedTrackState = state.highlightedTrackState,
        recommendationLabel = state.highlightSubtitle,
        backgroundColorValue = state.backgroundColor,
        emptyContent = emptyContent
    )
}

/**
 * Sample tile states: two titled tiles followed by three tiles with
 * empty artwork.
 */
val sampleItems = listOf(
    CollectionTileState(
        heading = "Chasing Cars",
        subHeading = "Snow Patrol - Greatest Hits")
    ,
    CollectionTileState(
        heading = "Fire and the Flood",
        subHeading = "Vance Joy - Dream "),
    CollectionTileState(artworkState = ArtworkState.EMPTY),
    CollectionTileState(artworkState = ArtworkState.EMPTY),
    CollectionTileState(artworkState = ArtworkState.EMPTY),
)

/**
 * Sample collection state with a highlighted track.
 */
val sampleState: CollectionState = CollectionState(
    title = "New Music",
    canEdit = false,
    contentList = listOf(
        CollectionTileState(
            heading = "Chasing Cars",
            subHeading = "Snow Patrol - Greatest Hits"
        ),
        CollectionTileState(
            heading = "Fire and the Flood",
            subHeading = "Vance Joy - Dream"
        ),
        CollectionTileState(
            heading = "Anti-Hero",
            subHeading = "Taylor Swift"
        ),
        CollectionTileState(
            heading = "Rain On Me",
            subHeading = "Lady Gaga"
        ),
        CollectionTileState(
            heading = "Smile",
            subHeading = "Katy Perry"
        )
    ),
    highlightedTrackState = CollectionTileState(
        heading = "Kings",
        subHeading = "Florence and the Machine"
    ),
    highlightSubtitle = "Top recommended",
    loading = false
)
