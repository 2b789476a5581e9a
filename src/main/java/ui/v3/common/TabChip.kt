/*
 * Pill-shaped chip showing a tab label that reacts to click and long click; when selected it fills
 * with the theme primary color and gains a 2 dp outline in the theme-dependent chip color.
 */
package ui.v3.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.editorial.TabText
import theme.TabChipOnDark
import theme.TabChipOnLight

/**
 * Horizontal padding on each side of the chip label.
 */
val TAB_PADDING = 16.dp


/**
 * A chip that looks like a tab.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TabChip(
    value: String,
    selected: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { },
    onLongClick: () -> Unit = { },
    ) {
    val isDark = isSystemInDarkTheme()
    // Clickable is chained after the caller's modifier, so any padding the caller adds lies
    // outside the clickable area.
    val modifier = modifier.combinedClickable(
        onLongClick = { onLongClick() },
        onClick = { onClick() }
        )
    // CornerSize(50) is a percentage, so both ends become fully round once the chip is wider than
    // tall.
    val shape = MaterialTheme.shapes.medium.copy(CornerSize(50))
    val border = if (selected) {
        BorderStroke(2.dp, if (isDark) TabChipOnDark else TabChipOnLight)
        }
    else {
        null
        }
    // Used as the Surface fill; unselected chips take the same color the selected border uses.
    val contentColor = if (selected) {
        MaterialTheme.colors.primary
        }
    else {
        if (isDark) TabChipOnDark else TabChipOnLight
        }

    Surface(
        modifier = modifier,
        shape = shape,
        color = contentColor,
        border = border
        ) {
        Row(
            modifier = Modifier
                .padding(start = TAB_PADDING, end = TAB_PADDING)
                .defaultMinSize(minHeight = 32.dp),
            verticalAlignment = Alignment.CenterVertically
            ) {
            TabText(value)
            }
        }
}
