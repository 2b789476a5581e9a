/*
 * Draws a full-width tile for a collection, with artwork on the left and a column holding a
 * subtitle, a heading and a subheading on the right. An optional badge icon sits over the
 * bottom-right corner. While isLoading is true, the tile is replaced by a single skeleton block.
 * Each colour comes from a resource id on the state or parameter when one is set. Otherwise it
 * falls back to a light or dark default picked by isSystemInDarkTheme. Click and long-click
 * handlers are attached only when the state's artwork is not EMPTY.
 */
package ui.v3.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.editorial.TextGeneralHeadingSEmp
import app.editorial.TextGeneralSubtitle
import app.editorial.renderHeading
import theme.Colors
import ui.browse.ArtworkState
import ui.browse.CollectionTileState

/**
 * The opt-in is needed for combinedClickable. The color parameter is a colour resource id, and
 * null selects the theme default background.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HighlightedTrack(
    state: CollectionTileState,
    modifier: Modifier = Modifier,
    subtitle: String = "",
    color: Int? = null,
    isLoading: Boolean=false,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
) {
    // The skeleton is 143dp tall, the same height as the artwork, and it uses the same small shape
    // as the loaded Surface. The modifier passed in goes on the skeleton here, so outer padding or
    // size applies in both states.
    if(isLoading) {
        // Placeholder block shown while the tile is loading
        Spacer(
            modifier
                .height(143.dp)
                .fillMaxWidth()
                .background(
                    if (isSystemInDarkTheme()) Colors.skeletonBackgroundDark else Colors.skeletonBackgroundLight,
                    MaterialTheme.shapes.small
                )
        )
    } else {
        Surface(
            modifier = modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.small,
            color = if (color != null) {
                // The Int is resolved as a colour resource. For example, a null color in dark
                // theme gives Colors.backgroundSecondary, and in light theme it gives
                // Colors.settingsSectionLightModeBG.
                colorResource(id = color)
            } else {
                if (isSystemInDarkTheme()) Colors.backgroundSecondary else Colors.settingsSectionLightModeBG
            }

        ) {
            // With EMPTY artwork the Box gets a plain Modifier, so taps and long presses are
            // ignored. In every other case, both callbacks are routed through combinedClickable.
            // fillMaxWidth is chained after either branch, so the Box spans the tile in both
            // cases.
            Box(
                (if (state.artworkState == ArtworkState.EMPTY) Modifier
                else Modifier.combinedClickable(
                    onClick = onClick,
                    onLongClick = onLongClick
                ))
                    .fillMaxWidth()
            ) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // A fresh Modifier, so any size, padding or background passed in applies only
                    // to the outer Surface, not to the artwork.
                    AlbumArtwork(state, Modifier.width(136.dp).height(143.dp))
                    // This 12dp gap sits between the artwork and the text, and the matching spacer
                    // after the column keeps the text 12dp from the right edge.
                    Spacer(Modifier.size(12.dp))
                    // weight(1f) gives this column whatever width remains after the fixed 136dp
                    // artwork and the two 12dp spacers.
                    Column(
                        Modifier.weight(1f).fillMaxWidth(),
                        verticalArrangement = Arrangement.Center
                    ) {
                        TextGeneralSubtitle(subtitle, color = Colors.highlightColor)
                        Spacer(Modifier.size(6.dp))
                        // The heading and subheading each use their own colour id from the state
                        // when it is set. Otherwise they fall back to the primary text colour for
                        // the current theme.
                        renderHeading(
                            state.heading,
                            color = if (state.headingColor != null) {
                                colorResource(id = state.headingColor!!)
                            } else {
                                if (isSystemInDarkTheme()) Colors.textPrimaryDark else Colors.textPrimary
                            },
                        )
                        Spacer(Modifier.size(6.dp))
                        TextGeneralHeadingSEmp(
                            text = state.subHeading,
                            color = if (state.subHeadingColor != null) {
                                colorResource(id = state.subHeadingColor!!)
                            } else {
                                if (isSystemInDarkTheme()) Colors.textPrimaryDark else Colors.textPrimary
                            }
                        )

                    }
                    Spacer(Modifier.size(12.dp))
                }
                // The badge is declared after the Row inside the Box, so it is drawn on top of the
                // row. It is inset 8dp from the bottom-right corner and sized 24dp square. With a
                // null content description, accessibility services treat it as decorative.
                if (state.badgeIcon != null) {
                    Image(
                        painter = painterResource(id = state.badgeIcon!!),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.BottomEnd)
                            .padding(8.dp)
                            .size(24.dp)
                    )
                }
            }
        }
    }
}
