package ui.v3.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.editorial.TextGeneralHeadingM
import ui.browse.ButtonTileState
import theme.TileColors
import theme.TileShapes

private object NoOpClick : () -> Unit {
    override fun invoke() {
        // no op action
    }
}

private object NoOpLongClick : () -> Unit {
    override fun invoke() {
        // no op long click action
    }
}

/**
 * Composable for a Quick Select tile
 * @param state state of tile
 * @param modifier to apply to tile
 * @param onClick callback on tile pressed
 * @param onLongClick callback on tile long press
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun QuickSelectTile(
    state: ButtonTileState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = NoOpClick,
    onLongClick: () -> Unit = NoOpLongClick
) {
    // Follows the system dark setting, not the app's theme.
    val bg = if (isSystemInDarkTheme()) TileColors.dark() else TileColors.light()
    // The caller's modifier comes first, so any padding it adds lies outside both the clickable
    // area and the coloured background.
    val tileModifier = modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)
        .background(color = bg, shape = TileShapes.shape())

    Box(
        modifier = tileModifier, contentAlignment = Alignment.Center
    ) {
        // With a null title the tile is an empty coloured box sized only by the modifier.
        if (state.title != null) {
            TextGeneralHeadingM(
                text = state.title,
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 16.dp)
            )
        }
    }
}
