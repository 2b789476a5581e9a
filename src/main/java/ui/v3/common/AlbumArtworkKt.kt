/*
 * Draws a collection tile's artwork from its CollectionTileState, choosing the content by
 * artworkState. A loaded playlist with at least four tracks shows a 2x2 grid of track thumbnails.
 * Otherwise a single cropped image loads through Coil, with an optional service badge, or a
 * bundled default drawable is shown when the thumbnail path is blank. While loading, the default
 * drawable sits under a centred spinner. The empty state fills the tile with a background colour
 * that depends on the theme. All content sits in one Box, so children can align against the bounds
 * the caller's modifier sets.
 */
package ui.v3.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.velrofen.heos.phone.R
import ui.browse.ArtworkState
import ui.browse.CollectionTileState
import theme.AppColours

/**
 * The image children use fillMaxSize, so the tile's size comes entirely from the modifier the
 * caller passes.
 */
@Composable
fun AlbumArtwork(
    state: CollectionTileState,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier) {
        // Any ArtworkState value not listed falls to the else branch and draws nothing inside the
        // Box.
        when (state.artworkState) {
            ArtworkState.LOADED -> {
                // The grid reads trackStateList[0] to [3], so a playlist with fewer than four
                // tracks uses the single-image branch instead.
                if (state.playlist && state.trackStateList.size >= 4) {
                    // Playlists show a 2x2 grid of the first four track images
                    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                        // Four references let each cell link its edges to its neighbours, forming
                        // a chain across each row and down each column.
                        val (image1, image2, image3, image4) = createRefs()
                        PlayListImage(
                            url = state.trackStateList[0].thumbnailPath,
                            modifier = Modifier
                                .constrainAs(image1) {
                                    // Top-left cell: its end links to image2 and its bottom to
                                    // image3, so the two cells in each chain share the row and
                                    // column space.
                                    start.linkTo(parent.start)
                                    top.linkTo(parent.top)
                                    bottom.linkTo(image3.top)
                                    end.linkTo(image2.start)
                                    // fillToConstraints stretches the cell to the space between
                                    // its links instead of using the image's own size.
                                    width = Dimension.fillToConstraints
                                    height = Dimension.fillToConstraints
                                }
                        )
                        // Top-right cell, drawn with alpha 0.8 like the bottom-left cell; the
                        // other two cells pass no alpha.
                        PlayListImage(
                            url = state.trackStateList[1].thumbnailPath,
                            modifier = Modifier
                                .constrainAs(image2) {
                                    start.linkTo(image1.end)
                                    top.linkTo(parent.top)
                                    bottom.linkTo(image4.top)
                                    end.linkTo(parent.end)
                                    width = Dimension.fillToConstraints
                                    height = Dimension.fillToConstraints
                                },
                            alpha = 0.8f
                        )
                        // Bottom-left cell; its top links to image1's bottom, completing the left
                        // column.
                        PlayListImage(
                            url = state.trackStateList[2].thumbnailPath,
                            modifier = Modifier
                                .constrainAs(image3) {
                                    start.linkTo(parent.start)
                                    top.linkTo(image1.bottom)
                                    bottom.linkTo(parent.bottom)
                                    end.linkTo(image4.start)
                                    width = Dimension.fillToConstraints
                                    height = Dimension.fillToConstraints
                                },
                            alpha = 0.8f
                        )
                        // Bottom-right cell, linked to image3's end and image2's bottom, closing
                        // both the lower row and the right column.
                        PlayListImage(
                            url = state.trackStateList[3].thumbnailPath,
                            modifier = Modifier
                                .constrainAs(image4) {
                                    start.linkTo(image3.end)
                                    top.linkTo(image2.bottom)
                                    bottom.linkTo(parent.bottom)
                                    end.linkTo(parent.end)
                                    width = Dimension.fillToConstraints
                                    height = Dimension.fillToConstraints
                                },
                        )
                    }
                }
                else {
                    // A blank or whitespace-only path skips the Coil request and falls through to
                    // the bundled default drawable.
                    if (!state.thumbnailPath.isBlank()) {
                        // The Coil request builder needs a Context, which is read here from the
                        // current composition.
                        val context = LocalContext.current
                        // crossfade fades the image in once it arrives, and Crop fills the whole
                        // tile, trimming whatever overflows the bounds.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(state.thumbnailPath)
                                .crossfade(true)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Crop,
                        )
                        // The badge needs both the showBadge flag and a non-null icon. Once null
                        // is ruled out, badgeIcon can be passed as iconRes.
                        if (state.showBadge && state.badgeIcon != null) {
                            // The badge always uses the fixed content description "Station",
                            // whatever icon it shows, and is placed 8dp in from the bottom-right
                            // corner.
                            ServiceBadge(
                                contentDescription = "Station",
                                iconRes = state.badgeIcon,
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(8.dp)
                            )
                        }
                    } else {
                        // Fit keeps the whole default drawable visible instead of cropping it as
                        // the loaded image is.
                        Image(
                            painter = painterResource(id = R.drawable.default_artwork_table_cell),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
            // The default drawable is drawn first, so the spinner overlays a placeholder rather
            // than a bare tile.
            ArtworkState.LOADING -> {
                Image(
                    painter = painterResource(id = R.drawable.default_artwork_table_cell),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
                // Overlay loading indicator
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColours.accent48
                )
            }
            // isSystemInDarkTheme reads the device configuration, so the background follows the
            // system theme and is re-read on recomposition.
            ArtworkState.EMPTY -> {
                // Background only
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            if (isSystemInDarkTheme()) AppColours.artworkBackgroundDark
                            else AppColours.artworkBackgroundLight
                        )
                )
            }
            else -> {}
        }
    }
}
