/*
 * Builds the HEOS home screen in Compose: a title bar, a tab bar and a vertically scrolling list
 * of sections (recent items, favorite stations, music services, sources, quick selects, radio,
 * playlists), all drawn from one HomeState. Home holds no data of its own; scroll positions, lists
 * and flags come from the state, and every tap is passed out through a callback, usually tagged
 * with a HomeSection so a single handler can tell sections apart. While state.coldLoading is true,
 * the tabs and the list pulse in opacity and each section is given a loading flag. Pull-to-refresh
 * wraps only the scrolling area, not the title or tabs.
 */
package actionsheet

import androidx.compose.material.Text
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velrofen.heos.phone.R
import app.home.HomeSection
import app.home.HomeState
import ui.v3.common.ButtonScroller
import ui.v3.common.CollectionScroller
import ui.v3.common.CollectionTitle
import ui.v3.common.HighlightedMsp
import ui.v3.common.QuickSelectScroller
import ui.v3.common.TopTabBar
import ui.browse.ButtonTileState
import ui.browse.CollectionTileState
import ui.browse.TabItem

/**
 * Lays out the whole screen. The modifier parameter is applied to the pull-to-refresh box below
 * the tabs, not to the outer column, so callers can size only the scrolling part. For every
 * section callback except the highlighted service, the String passed to onItemClick is an empty
 * string; only the highlighted service's search change supplies a value.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Home(
    state: HomeState,
    fabEnabled: Boolean = false,
    modifier: Modifier = Modifier,
    onSettingsClick: () -> Unit = {},
    onItemClick: (HomeSection, String) -> Unit = { _, _ -> },
    onTabSelect: (TabItem) -> Unit = {},
    onEntryClick: (CollectionTileState) -> Unit = {},
    onEntryChange: (CollectionTileState) -> Unit = {},
    onMusicServiceSelect: (ButtonTileState, HomeSection) -> Unit = { _, _ -> },
    onSourceSelect: (ButtonTileState, HomeSection) -> Unit = { _, _ -> },
    onIgnoreClick: () -> Unit = {}
) {
    // Pulling down calls onIgnoreClick, and the spinner stays visible for as long as fabEnabled is
    // true, so the caller must set it back to false to end the refresh.
    val pullRefreshState = rememberPullRefreshState(refreshing = fabEnabled, onRefresh = onIgnoreClick)
    // Pulsing alpha applied to the content while the screen is loading
    val shimmerTransition = rememberInfiniteTransition()
    // Moves between 0.3 and 1.0 over 1000 ms, then reverses, so one full dim-bright-dim cycle
    // lasts 2000 ms. It runs even when it is not used, but is only applied during a cold load.
    val alpha by shimmerTransition.animateFloat(
        initialValue = 0.3f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    // This one modifier is shared by the tab bar and the scrolling column so both pulse in step.
    // When not cold loading it is the empty Modifier, which adds nothing.
    val shimmerModifier = if (state.coldLoading) {
        Modifier.alpha(alpha)
    } else {
        Modifier
    }

    // Horizontal padding of 16 dp on each side applies to the title, the tabs and the sections
    // alike.
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        TitleBar(onSettingsClick = onSettingsClick)
        Spacer(modifier = Modifier.height(6.dp))

        // Top Tabs
        TopTabBar(
            shimmerModifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 8.dp),
            tabList = state.tabList,
            scrollState = state.tabScrollState,
            onTabSelect = onTabSelect,
            selectable = state.coldLoading
        )

        // clipToBounds keeps anything drawn past the box, such as the indicator while it slides in
        // from above, from painting over the tab bar. The nested scroll from pullRefresh only sees
        // drags coming from the scrolling column inside.
        Box(
            modifier = modifier
                .clipToBounds()
                .pullRefresh(pullRefreshState)
        ) {
            // The scroll position lives in state.mainScrollState, so it survives as long as the
            // state object does, not just this composition.
            Column(
                modifier = shimmerModifier
                    .fillMaxSize()
                    .verticalScroll(state.mainScrollState)
            ) {
                Spacer(
                    modifier = Modifier.height(
                        dimensionResource(id = R.dimen.home_screen_column_top_padding)
                    )
                )

                // Recent is forced to show while cold loading so its placeholder appears even
                // before the flag is known. No scrollState is passed here, unlike the sections
                // below, so it uses CollectionScroller's own default.
                if (state.showRecentCollection || state.coldLoading) {
                    CollectionScroller(
                        collectionTitle = "Recent",
                        canEditCollection = false,
                        isLoading = state.coldLoading,
                        contentList = state.recentList,
                        onItemClick = onEntryClick,
                        onItemLongClick = onEntryChange,
                        onRefresh = { onItemClick(HomeSection.RECENT, "") }
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.collection_scroller_bottom_space)))
                }

                // Shown whether or not there are favorites; emptyContent supplies the layout that
                // appears when there are none, and tapping it emits the same FAVOURITE_STATIONS
                // event as refresh.
                CollectionScroller(
                    collectionTitle = stringResource(id = R.string.heos_favorites),
                    canEditCollection = false,
                    isLoading = state.coldLoading,
                    contentList = state.favouriteStationList,
                    scrollState = state.favStationScrollState,
                    onItemClick = onEntryClick,
                    onItemLongClick = onEntryChange,
                    onRefresh = { onItemClick(HomeSection.FAVOURITE_STATIONS, "") },
                    emptyContent = {
                        EmptyLayout(
                            iconRes = R.drawable.empty_state_favorites,
                            text = "Your favorited radio stations will appear here.",
                            modifier = Modifier.fillMaxWidth(),
                            onClick = { onItemClick(HomeSection.FAVOURITE_STATIONS, "") }
                        )
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.empty_layout_bottom_space)))
                    }
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.collection_scroller_bottom_space)))

                // Music Services Title
                CollectionTitle.ShowCollectionTitle(
                    title = "Music Services",
                    showEdit = true,
                    isLoading = state.coldLoading,
                    onClick = { onItemClick(HomeSection.MUSIC_SERVICES, "") }, onEditClick = { onItemClick(HomeSection.MUSIC_SERVICES, "") }
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.sources_title_space)))

                // Highlighted Music Service
                HighlightedMsp(
                    state = state.highlightedMspState,
                    modifier = Modifier.fillMaxWidth(),
                    forceLoading = state.coldLoading,
                    onSearchChange = { id ->
                        onItemClick(HomeSection.HIGHLIGHTED_MUSIC_SERVICE, id)
                    },
                    onItemClick = onEntryClick,
                    onItemLongClick = onEntryChange
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.sources_title_space)))

                // Music Services Scroller
                ButtonScroller(
                    list = state.mspList,
                    scrollState = state.mspScrollState,
                    isLoading = state.coldLoading,
                    onSelect = { onMusicServiceSelect(it, HomeSection.MUSIC_SERVICES) }
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.home_screen_section_space)))

                // Sources Scroller
                ButtonScroller(
                    list = state.sourceList,
                    scrollState = state.sourceScrollState,
                    isLoading = state.coldLoading,
                    title = "Sources",
                    isShowViewAll = true,
                    onSelect = { onMusicServiceSelect(it, HomeSection.SOURCES) },
                    onTitleClick = { onItemClick(HomeSection.SOURCES, "") }
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.home_screen_section_space)))

                // Quick Selects
                if (state.showQuickSelect) {
                    // Tap and long press go to different callbacks: a tap goes to
                    // onMusicServiceSelect and a long press goes to onSourceSelect, both tagged
                    // QUICK_SELECT.
                    QuickSelectScroller(
                        title = state.quickSelectTitle,
                        subtitle = state.deviceName,
                        contentList = state.quickSelectList,
                        showEdit = true,
                        isLoading = state.coldLoading,
                        editLabel = stringResource(id = R.string.rename),
                        onEditClick = { onItemClick(HomeSection.QUICK_SELECT, "") },
                        onItemClick = { onMusicServiceSelect(it, HomeSection.QUICK_SELECT) },
                        onItemLongClick = { onSourceSelect(it, HomeSection.QUICK_SELECT) }
                    )
                    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.home_screen_section_space)))
                }

                // Radio
                CollectionScroller(
                    collectionTitle = stringResource(id = R.string.radio),
                    canEditCollection = false,
                    isLoading = state.coldLoading,
                    contentList = state.radioList,
                    scrollState = state.radioListScrollState,
                    onItemClick = onEntryClick,
                    onItemLongClick = onEntryChange,
                    onRefresh = { onItemClick(HomeSection.RADIO, "") }
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.collection_scroller_bottom_space)))

                // Playlists
                CollectionScroller(
                    collectionTitle = "HEOS Playlists",
                    canEditCollection = false,
                    isLoading = state.coldLoading,
                    contentList = state.playlists,
                    scrollState = state.playListsScrollState,
                    onItemClick = onEntryClick,
                    onRefresh = { onItemClick(HomeSection.PLAYLISTS, "") },
                    emptyContent = {
                        EmptyLayout(
                            iconRes = R.drawable.empty_state_playlists,
                            text = "When you save playlists, they will appear here.",
                            modifier = Modifier.fillMaxWidth(),
                            onClick = { onItemClick(HomeSection.PLAYLISTS, "") }
                        )
                        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.empty_layout_bottom_space)))
                    }
                )
                Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.collection_scroller_bottom_space)))
            }

            // Placed after the column inside the Box, so it draws on top of the content, centered
            // at the top edge.
            PullRefreshIndicator(
                refreshing = fabEnabled,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Draws the home title on the left and a settings button at the far right of a full-width row.
 */
@Composable
fun TitleBar(modifier: Modifier = Modifier, onSettingsClick: () -> Unit) {
    Row(modifier = modifier.fillMaxWidth()) {
        // Weight 1f gives the title all the width left over, which pushes the settings button to
        // the end of the row.
        Text(
            stringResource(id = R.string.home),
            Modifier.weight(1f)
        )
        IconButton(onClick = onSettingsClick) {
            Icon(
                imageVector = Icons.Filled.Settings,
                contentDescription = "Open Settings"
            )
        }
    }
}
