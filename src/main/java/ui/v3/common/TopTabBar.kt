/*
 * Shows a horizontally scrolling row of TabChips built from tabList, sending clicks to
 * onTabSelect; when selectable is true it instead shows ten blank chips and ignores tabList and
 * scrollState.
 */
package ui.v3.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.velrofen.heos.phone.R
import ui.browse.TabItem
import ui.browse.TabType

/**
 * Top row of tab chips.
 */
@Composable
fun TopTabBar(
    modifier: Modifier = Modifier,
    tabList: List<TabItem>,
    scrollState: LazyListState = rememberLazyListState(),
    onTabSelect: (TabItem) -> Unit = {},
    selectable: Boolean = false,
    ) {
    if (selectable) {
        // Skeleton placeholders
        val skeletons = remember { List(10) { TabItem("", TabType.RADIO) } }
        HorizontalScroller(
            itemList = skeletons,
            modifier = modifier,
            spacing = dimensionResource(R.dimen.tab_spacing)
            ) { _, _, _ ->
            TabChip(value = "", selected = false)
            }
        }
    else {
        // The caller's scroll state is passed through so the row's position can be kept or driven
        // from outside.
        HorizontalScroller(
            itemList = tabList,
            scrollState = scrollState,
            modifier = modifier,
            spacing = dimensionResource(R.dimen.tab_spacing),
            ) { item, _, _ ->
            val tabName = item.value
            // Only a customize tab is drawn selected, and long clicks on any tab do nothing.
            val isCustomize = (item.type == TabType.CUSTOMIZE)

            TabChip(
                value = tabName,
                selected = isCustomize,
                onClick = { onTabSelect(item) },
                onLongClick = {}
                )
            }
        }
}
