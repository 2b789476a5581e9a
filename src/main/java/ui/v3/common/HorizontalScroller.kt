/*
 * Shows a generic list as a horizontally scrolling lazy row, placed inside a Column that carries
 * the caller's modifier. Each item is drawn by itemContent, which receives the item together with
 * the optional click and long-click callbacks unchanged. The caller's content therefore decides
 * whether and how to wire those callbacks, and spacing sets the gap between adjacent items.
 */
package ui.v3.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun <T> HorizontalScroller(
    itemList: List<T>,
    scrollState: LazyListState = rememberLazyListState(),
    modifier: Modifier = Modifier,
    spacing: Dp = 0.dp,
    onItemClick: ((T) -> Unit)? = null,
    onItemLongClick: ((T) -> Unit)? = null,
    itemContent: @Composable (T, onClick: ((T) -> Unit)?, onLongClick: ((T) -> Unit)?) -> Unit
) {
    Column(modifier) {
        LazyRow(
            state = scrollState,
            horizontalArrangement = Arrangement.spacedBy(spacing),
        ) {
            // No key is given, so each item is identified by its position in itemList.
            items(itemList) { data ->
                itemContent(data, onItemClick, onItemLongClick)
            }
        }
    }
}
