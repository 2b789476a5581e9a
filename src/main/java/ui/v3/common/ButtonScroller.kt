/*
 * Compose pieces for horizontal rows of service or source tiles. ButtonScroller lays out an
 * optional collection title above a HorizontalScroller, and ButtonTile draws each item of that
 * scroller. While loading, the real list is swapped for placeholder states and clicks are ignored.
 * ButtonTile resolves its colour resources during composition and picks a gradient, a solid or a
 * theme-dependent background.
 */
package ui.v3.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.editorial.TextGeneralHeadingM
import com.velrofen.heos.phone.R
import theme.TileColors
import theme.TileShapes
import ui.browse.ButtonTileState

/**
 * A service or source tile: its icon, or its title when it has one, on the tile's colour (a
 * gradient when it has two).
 */
@Composable
fun ButtonTile(state: ButtonTileState, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // Both colour ids are optional, and each is resolved only when it is set.
    val primary = state.primaryColor?.let { colorResource(it) }
    val secondary = state.secondaryColor?.let { colorResource(it) }
    // Both colours set give a horizontal gradient from primary to secondary. Only primary set
    // gives a solid primary. Without primary, the tile uses the theme's tile colour even if
    // secondary is set.
    val background = when {
        primary != null && secondary != null -> Modifier.background(Brush.horizontalGradient(listOf(primary, secondary)), TileShapes.shape())
        primary != null -> Modifier.background(primary, TileShapes.shape())
        else -> Modifier.background(if (isSystemInDarkTheme()) TileColors.dark() else TileColors.light(), TileShapes.shape())
    }
    Box(modifier = modifier.clickable(onClick = onClick).then(background), contentAlignment = Alignment.Center) {
        // A title takes precedence over the thumbnail: with both set only the title shows. With
        // neither set, the tile shows only its background. A missing titleColor is passed as
        // Color.Unspecified.
        if (state.title != null) {
            TextGeneralHeadingM(
                text = state.title,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = state.titleColor?.let { colorResource(it) } ?: androidx.compose.ui.graphics.Color.Unspecified,
            )
        } else if (state.thumbnail != null) {
            // Decorative image with no content description, drawn at a fixed 32 dp.
            Image(painter = painterResource(state.thumbnail), contentDescription = null, modifier = Modifier.size(32.dp))
        }
    }
}

/**
 * A row of button tiles under an optional title; while loading it shows empty tiles instead.
 */
@Composable
fun ButtonScroller(
    list: List<ButtonTileState>,
    modifier: Modifier = Modifier,
    scrollState: LazyListState = rememberLazyListState(),
    isLoading: Boolean = false,
    title: String? = null,
    isShowViewAll: Boolean = false,
    onSelect: (ButtonTileState) -> Unit = {},
    onTitleClick: () -> Unit = {},
) {
    Column(modifier = modifier) {
        if (title != null) {
            // The same onTitleClick handles both a tap on the title and its edit or view-all
            // action, which appears only when isShowViewAll is true.
            CollectionTitle.ShowCollectionTitle(
                title = title,
                showEdit = isShowViewAll,
                isLoading = isLoading,
                onClick = onTitleClick,
                onEditClick = onTitleClick,
            )
            Spacer(Modifier.height(dimensionResource(R.dimen.sources_title_space)))
        }
        // While loading, six empty ButtonTileState placeholders replace list, so a loading row
        // with an empty list still draws six tiles. onClick checks isLoading, so placeholders
        // never reach onSelect.
        HorizontalScroller(
            itemList = if (isLoading) List(6) { ButtonTileState() } else list,
            scrollState = scrollState,
            spacing = dimensionResource(R.dimen.quick_select_spacing),
        ) { item, _, _ ->
            ButtonTile(
                state = item,
                modifier = Modifier.size(dimensionResource(R.dimen.button_tile_width), dimensionResource(R.dimen.button_tile_height)),
                onClick = { if (!isLoading) onSelect(item) },
            )
        }
    }
}
