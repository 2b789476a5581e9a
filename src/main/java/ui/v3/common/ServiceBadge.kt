/*
 * Draws a service icon centered on a filled circle, 20 dp when small and 38 dp otherwise, with the
 * circle color chosen opposite to the system theme, light on dark and dark on light.
 */
package ui.v3.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.ServiceBadgeDark
import theme.ServiceBadgeLight

@Composable
fun ServiceBadge(
    modifier: Modifier = Modifier,
    small: Boolean = false,
    @DrawableRes iconRes: Int,
    contentDescription: String,
    ) {
    val size = if (small) 20.dp else 38.dp
    // Shadows the parameter and appends the fixed size after the caller's modifiers, so a size set
    // by the caller constrains first and takes precedence.
    val modifier = modifier.size(size)
    val isDarkMode = isSystemInDarkTheme()
    val badgeColor = if (isDarkMode) ServiceBadgeLight else ServiceBadgeDark
    Box(
        modifier = modifier.background(badgeColor, CircleShape),
        contentAlignment = Alignment.Center
        ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            modifier = if (small) Modifier.width(12.dp) else Modifier
            )
        }
}
