/*
 * Builds a screen shell: a full-screen Surface in the theme's primary color holds a column with an
 * optional top bar above a content slot that fills the rest of the height. HeosScreen only decides
 * whether the bar appears at all. It passes icons and click callbacks to TopBar unchanged. TopBar
 * then shows each piece only when its own TopBarState flag is set and, for buttons, its icon id is
 * non-null.
 */
package ui.v3.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.velrofen.heos.phone.R
import ui.browse.TopBarState

@Composable
fun HeosScreen(
    modifier: Modifier = Modifier.fillMaxSize(),
    topBarState: TopBarState = TopBarState(),
    backIcon: Int? = R.drawable.navbar_icon_back,
    closeIcon: Int? = R.drawable.navbar_icon_x,
    onBackClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // The Surface always fills the screen with its own modifier, while the caller's modifier goes
    // to the Column, so caller padding insets the bar and content but not the background.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colors.primary
    ) {
        Column(
            modifier = modifier
        ) {
            // When all three flags are false, no bar is drawn and no height is reserved for it.
            // With showBackBtn true but backIcon null, the bar still takes its full height with an
            // empty back slot.
            if (topBarState.showBackBtn || topBarState.showCloseBtn || topBarState.showTitle) {
                TopBar(
                    modifier = Modifier.fillMaxWidth(),
                    topBarState = topBarState,
                    backIcon = backIcon,
                    closeIcon = closeIcon,
                    onBackClick = onBackClick,
                    onCloseClick = onCloseClick
                )
            }

            // weight(1f) gives the content whatever height is left after the bar, so content
            // cannot push the bar off screen.
            Box(modifier = Modifier
                .fillMaxSize()
                .weight(1f),) {
                content()
            }
        }
    }
}

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    topBarState: TopBarState = TopBarState(),
    backIcon: Int? = R.drawable.navbar_icon_back,
    closeIcon: Int? = R.drawable.navbar_icon_x,
    onBackClick: () -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    // The row has a fixed height from navigation_bar_height no matter which of its pieces are
    // shown.
    Row(
        modifier = modifier
            .height(dimensionResource(id = R.dimen.navigation_bar_height)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // BACK
        if (topBarState.showBackBtn && backIcon != null) {
            IconButton(onClick = onBackClick) {
                // The large gap is on the start side, facing the screen edge, while the gaps
                // toward the title are smaller.
                Icon(
                    painter = painterResource(id = backIcon),
                    contentDescription = null,
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen.gap_screen_large),
                        top = dimensionResource(id = R.dimen.gap_screen),
                        end = dimensionResource(id = R.dimen.gap_screen),
                        bottom = dimensionResource(id = R.dimen.gap_screen),
                    )
                )
            }
        }

        // TITLE
        if (topBarState.showTitle) {
            // weight(1f) lets the title take all width between the buttons, and it is centered
            // within that span. With only a back button, the center sits right of the screen's
            // middle. Long titles are cut to one line with an ellipsis.
            Text(
                text = topBarState.title,
                modifier = Modifier
                    .padding(
                        start = dimensionResource(R.dimen.gap_screen_small),
                        end = dimensionResource(R.dimen.gap_screen_small)
                    )
                    .weight(1f),
                style = MaterialTheme.typography.subtitle1,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // CLOSE
        if (topBarState.showCloseBtn && closeIcon != null) {
            IconButton(onClick = onCloseClick) {
                // This mirrors the back icon's padding, with the large gap on the end side at the
                // screen edge.
                Icon(
                    painter = painterResource(id = closeIcon),
                    contentDescription = null,
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen.gap_screen),
                        top = dimensionResource(id = R.dimen.gap_screen),
                        end = dimensionResource(id = R.dimen.gap_screen_large),
                        bottom = dimensionResource(id = R.dimen.gap_screen),
                    )
                )
            }
        }
    }
}
