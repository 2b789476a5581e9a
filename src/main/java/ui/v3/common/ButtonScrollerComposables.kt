/*
 * Holds two ready-made composable lambdas that can be passed wherever a composable slot is
 * expected. One draws a full-width "Sources" ButtonScroller with view-all turned on and an empty
 * list. The other draws a ButtonTile at the fixed tile width and height from dimension resources
 * and forwards taps.
 */
package ui.v3.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import ui.browse.ButtonTileState
import com.velrofen.heos.phone.R

/**
 * Marked internal, so these lambdas are visible only within this module.
 */
internal object ButtonScrollerComposables {
    /**
     * The title is a fixed string rather than a string resource, so it is not translated.
     */
    internal val sourcesChipLambda: @Composable () -> Unit = {
        ButtonScroller(
            modifier = Modifier.fillMaxWidth(),
            title = "Sources",
            isShowViewAll = true,
            list = emptyList(),
        )
    }

    /**
     * A tap runs the first callback with the tile's state; ButtonTile has no long press, so the
     * second callback is not used.
     */
    internal val buttonTileLambda: @Composable (ButtonTileState, (ButtonTileState) -> Unit, (ButtonTileState) -> Unit) -> Unit =
        { state, onSelect, _ ->
            ButtonTile(
                state = state,
                modifier = Modifier.size(
                    width = dimensionResource(R.dimen.button_tile_width),
                    height = dimensionResource(R.dimen.button_tile_height)
                ),
                onClick = { onSelect(state) }
            )
        }
}
