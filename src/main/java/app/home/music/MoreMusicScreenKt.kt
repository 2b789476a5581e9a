/*
 * Shows a two-column grid of music-service tiles under a heading and a short instruction that span
 * the full width. Each tile comes from one entry of the state's service list, and tapping it
 * passes that entry to the caller's click callback. One dimension resource sets both the row and
 * column gaps.
 */
package app.home.music

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.editorial.renderHeading
import app.editorial.renderParagraphM
import ui.v3.common.ButtonTile
import ui.browse.ButtonTileState
import app.home.MusicServicesState
import com.velrofen.heos.phone.R

@Composable
fun MoreMusic(
    modifier: Modifier = Modifier,
    state: MusicServicesState,
    onItemClick: (ButtonTileState) -> Unit = {},
) {
    // One value is used for both vertical and horizontal gaps, so tiles stay evenly spaced in both
    // directions.
    val spacing = dimensionResource(R.dimen.more_music_spacing)
    LazyVerticalGrid(
        modifier = modifier,
        columns = GridCells.Fixed(2),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // Header row spans both columns
        item(span = { GridItemSpan(2) }) {
            MoreMusicHeader()
        }
        // Adds one tile per entry of state.mspList, in list order; if the list is empty, only the
        // header row is shown.
        items(
            state.mspList,
        ) { item ->
            ButtonTile(
                item,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.button_tile_height)),
                onClick = { onItemClick(item) })
        }
    }
}

@Composable
fun MoreMusicHeader(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
    ) {
        renderHeading("Add More Music")
        Spacer(modifier = Modifier.size(8.dp))
        renderParagraphM("Select a music streaming service to sign in and add it to the Home screen.")
    }
}
