/*
 * Draws a fixed-size collection tile in Compose. While its state reports loading, it shows a
 * bordered empty card and two tinted bars, sized from the heading and subtitle line heights, in
 * place of the content. Once loaded, the card holds AlbumArtwork above the heading and subheading
 * texts. Click and long-click are attached only when the artwork state is not EMPTY. PlayListImage
 * is separate: it shows a bundled default drawable for a blank url and otherwise loads the url
 * with Coil.
 */
package ui.v3.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Scale

import com.velrofen.heos.phone.R

import theme.PlaceholderDarkColor
import theme.PlaceholderLightColor
import theme.TileBorderColor
import app.editorial.headingSEmp
import app.editorial.TextGeneralHeadingSEmp
import app.editorial.TextGeneralSubtitleLight
import app.editorial.subtitle
import ui.browse.ArtworkState
import ui.browse.CollectionTileState

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CollectionTile(
    state: CollectionTileState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
) {
    // The loading branch never uses onClick or onLongClick, so a placeholder tile ignores taps.
    // Both branches apply the same tile width and height, so the tile keeps its footprint when
    // loading ends.
    if (state.loading) {
        // Placeholder shown while the collection is loading
        Column(
            modifier = modifier
                .width(dimensionResource(R.dimen.collection_tile_width))
                .height(dimensionResource(R.dimen.collection_tile_height))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // This empty card is square at the tile width, matching the loaded card, so only
                // its contents change when the data arrives.
                Card(
                    shape = MaterialTheme.shapes.medium,
                    border = BorderStroke(0.5.dp, TileBorderColor),
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.collection_tile_width))
                ) {

                }
            }
            Spacer(Modifier.size(dimensionResource(R.dimen.collection_tile_title_space)))
            val headingStyle = headingSEmp
            // The heading bar is half the tile width; a 160dp tile width would give an 80dp bar.
            // Its height is the heading style's line height converted to dp with the current
            // density.
            Spacer(
                Modifier
                    .width(
                        dimensionResource(R.dimen.collection_tile_width) / 2
                    )
                    .height(with(LocalDensity.current) {
                        headingStyle.lineHeight.toDp()
                    })
                    .background(
                        color = if (isSystemInDarkTheme()) {
                            PlaceholderDarkColor
                        } else {
                            PlaceholderLightColor
                        }
                    )
            )
            Spacer(Modifier.size(dimensionResource(R.dimen.collection_tile_subtitle_space)))
            val subTitleStyle = subtitle
            // The subtitle bar is three quarters of the tile width, multiplied before dividing; a
            // 160dp width gives 480dp / 4 = 120dp.
            Spacer(
                Modifier
                    .width(
                        (dimensionResource(R.dimen.collection_tile_width) * 3) / 4
                    )
                    .height(with(LocalDensity.current) {
                        subTitleStyle.lineHeight.toDp()
                    })
                    .background(
                        color = if (isSystemInDarkTheme()) {
                            PlaceholderDarkColor
                        } else {
                            PlaceholderLightColor
                        }
                    )
            )
        }
    } else {
        // then() inserts combinedClickable ahead of the size modifiers only when artwork is not
        // EMPTY. In the EMPTY case the plain Modifier adds nothing, so neither click handler can
        // fire.
        Column(
            modifier = modifier
                .then(
                    if (state.artworkState == ArtworkState.EMPTY)
                        Modifier
                    else
                        Modifier.combinedClickable(
                            onClick = onClick,
                            onLongClick = onLongClick
                        )
                )
                .width(dimensionResource(R.dimen.collection_tile_width))
                .height(dimensionResource(R.dimen.collection_tile_height))
        ) {
            Card(
                shape = MaterialTheme.shapes.medium,
                border = BorderStroke(0.5.dp, TileBorderColor),
                modifier = Modifier
                    .size(dimensionResource(R.dimen.collection_tile_width)),
            ) {
                // AlbumArtwork receives the whole tile state and fills the card's bounds.
                AlbumArtwork(state = state, modifier = Modifier.fillMaxSize())
            }

            Spacer(Modifier.size(dimensionResource(R.dimen.collection_tile_title_space)))
            // headingColor holds a colour resource id; when it is null the text falls back to
            // black, whatever the theme.
            TextGeneralHeadingSEmp(
                modifier = Modifier.fillMaxWidth(),
                text = state.heading,
                color = if (state.headingColor != null) colorResource(state.headingColor) else Color.Black,
            )
            Spacer(Modifier.size(dimensionResource(R.dimen.collection_tile_subtitle_space)))
            // let only binds the subheading as it, with no null check, so the subtitle text is
            // drawn whenever the tile is loaded. A null subHeadingColor also falls back to black.
            state.subHeading.let {
                TextGeneralSubtitleLight(
                    modifier = Modifier.fillMaxWidth(),
                    text = it,
                    color = if (state.subHeadingColor != null) colorResource(state.subHeadingColor) else Color.Black,
                )
            }
        }
    }
}

@Composable
fun PlayListImage(
    modifier: Modifier = Modifier,
    url: String = "",
    alpha: Float = 1.0f,
) {
    // An empty or whitespace-only url selects the bundled drawable. The alpha parameter is applied
    // only in this branch; the loaded image below does not use it.
    if (url.isBlank()) {
        Image(
            painter = painterResource(R.drawable.default_artwork_table_cell),
            contentDescription = null,
            modifier = modifier.alpha(alpha),
        )
    } else {
        // The Coil request uses the current context, scales the image to fit inside the modifier's
        // bounds, and crossfades it in once loaded.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .scale(Scale.FIT)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = modifier,
        )
    }
}
