/*
 * Shows the home screen in Compose from a shared state holder and routes taps to the screens
 * opened from it. Tab and section taps go through onTabClicked and openSubView to the open and
 * play methods. Most of these send analytics and return early in demo mode. Otherwise they pass a
 * ComputeTask and the home page's position to UserManager.requireLogin, and the task builds
 * request-backed adapters and pushes a page through ViewHandlerProvider. Item actions are prepared
 * by the presenter before the shared bottom sheet is shown.
 */
package com.velrofen.heos.control.ui.v3.home

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import actionsheet.ActionSheetFragment
import actionsheet.Home
import actionsheet.HomeScreenController
import app.browse2.BaseRequestPage
import app.browse2.ViewHandlerProvider
import app.devices.PlayerManager
import app.home.HomeSection
import app.home.HomeStateHolder
import app.home.music.EditSourcesController
import app.home.music.EditMusicServicesPage
import app.media.pages.FavouritesPage
import app.media.pages.PlaylistsPage
import app.setup.ComputeTask
import app.source.ServiceProvider
import app.ui.item.FavouriteStationItem
import app.ui.item.ListItem
import app.ui.item.EntryItem
import app.user.UserManager
import app.util.AnalyticsReporter
import app.util.ButtonId
import app.util.DeviceController
import app.util.OneSignalHelper
import app.util.ResourceHelper
import app.util.ScreenName
import analytics.AnalyticsEvent
import analytics.MusicServiceReport
import analytics.AnalyticsScreen
import ui.browse.TabItem
import ui.browse.TabType
import com.velrelor.aios.aci.Media
import com.velrelor.aios.aci.Station
import com.velrelor.aios.aci.Status
import com.velrofen.heos.control.ui.media.MediaBrowseContent
import com.velrofen.heos.control.ui.settings.QuickSelectList
import com.velrofen.heos.control.ui.settings.SettingsMainScreen
import com.velrofen.heos.control.ui.v3.common.ComposeScreen
import com.velrofen.heos.phone.R
import app.tabs.ListContainer
import kotlinx.coroutines.launch
import app.analytics.Analytics
import androidx.compose.foundation.layout.fillMaxSize

@Suppress("DEPRECATION")
class HomeScreen : ComposeScreen {
    /**
     * The presenter comes from a getInstance accessor, so its state is shared rather than owned by
     * this screen.
     */
    private val presenter = HomeStateHolder.getInstance()
    /**
     * One sheet instance is reused for every item; showBottomSheet checks it before showing it
     * again.
     */
    private val bottomSheet = ActionSheetFragment()

    @Suppress("unused")
    constructor(context: Context) : super(context)

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Wraps a HistoryAdapter for one media type so its tab shows a title from a string resource;
     * openHistory builds its track and station pages this way.
     */
    private fun newMediaAdapter(mediaType: Media.MediaType, titleRes: Int): MediaBrowseContent {
        val adapter = HistoryAdapter(mediaType)
        return TitledMediaAdapter(adapter, titleRes)
    }

    /**
     * An unchecked cast that throws ClassCastException if page2 is not a HomeScreenController;
     * several open methods read its position.
     */
    val homePage: HomeScreenController
        get() = page2 as HomeScreenController

    private fun navigateToSettings() {
        // Add analytics events
        AnalyticsReporter.sendButtonTap(ButtonId.buttonSettings)
        OneSignalHelper.addTrigger("tapped_settings", "settings")
        ViewHandlerProvider.pushView(SettingsMainScreen())
    }

    /**
     * Only four tab types lead anywhere; any other type is ignored.
     */
    private fun onTabClicked(item: TabItem) {
        when (item.type) {
            TabType.RECENT ->
                openHistory()

            TabType.FAVOURITE_STATIONS ->
                openFavourites()

            TabType.RADIO ->
                playRadio()

            TabType.HEOS_PLAYLISTS ->
                openPlaylists()

            else -> {}
        }
    }

    private fun showBottomSheet() {
        // Showing a fragment that is already added would fail, so a second tap while the sheet is
        // open does nothing.
        if (bottomSheet.isAdded) return
        bottomSheet.showNow(ViewHandlerProvider.getFragmentManager(), "BottomSheet");
    }

    @Composable
    override fun ScreenContent() {
        val scope = rememberCoroutineScope()

        // The state is read during composition, so the Home call below renders whatever the
        // presenter holds at that moment.
        val homeState = presenter.getHomeState()

        Home(
            homeState,
            presenter.getRefreshing(),
            Modifier.fillMaxSize(),
            this::navigateToSettings,
            this::openSubView,
            this::onTabClicked,
            presenter::playOrOpenItem,
            { item ->
                // Prepare the item's actions, then open the bottom sheet
                scope.launch {
                    // Actions are set up before the sheet is shown, in order within the same
                    // coroutine, so the sheet opens with this item's actions.
                    presenter.showItemActions(item)
                    showBottomSheet()
                }
            },
            presenter::handleSectionAction,
            presenter::handleSectionSelect
        ) {
            // The trailing lambda is the refresh callback, which asks the presenter to refresh
            // with true.
            presenter.refreshScreen(true)
        }
    }

    private fun openSources() {
        ViewHandlerProvider.pushView(EditSourcesController())
    }

    private fun openFavourites() {
        // Add analytics events
        val service = MusicServiceReport.MusicService.FAVOURITES
        Analytics.track(context, AnalyticsEvent.TAP_MUSIC_TILE, MusicServiceReport(service, DeviceController.isDemoMode()))
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)

        // In demo mode the tile tap is still tracked, but the bookmarks are never loaded.
        if (DeviceController.isDemoMode()) {
            return
        }

        // Retrieve the bookmarks.
        val position = homePage.position
        // Unlike PlaylistsTask, BookmarksTask gets no position, so only requireLogin receives it
        // here.
        UserManager.requireLogin(BookmarksTask(), position)
    }

    private fun openMusicServices() {
        ViewHandlerProvider.pushView(EditMusicServicesPage())
    }

    private fun openPlaylists() {
        val service = MusicServiceReport.MusicService.PLAYLISTS

        // Add analytics events
        Analytics.track(context, AnalyticsEvent.TAP_MUSIC_TILE, MusicServiceReport(service, DeviceController.isDemoMode()))
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)

        if (DeviceController.isDemoMode()) {
            // Demo mode reports its own button id instead of buttonSourcePlaylists.
            AnalyticsReporter.sendButtonTap(ButtonId.buttonSourcePlaylistsDemoMode)
            return
        }
        AnalyticsReporter.sendButtonTap(ButtonId.buttonSourcePlaylists)

        val position = homePage.position
        // The same position goes to the task, which uses it to place the pushed page, and to
        // requireLogin.
        UserManager.requireLogin(PlaylistsTask(position), position)
    }

    private fun playQuickSelect() {
        // With no active player, or no id, the tap does nothing.
        val playerId = PlayerManager.getActive()?.player?.id
        if (playerId != null) {
            val screen = QuickSelectList(playerId)
            screen.setPosition(homePage.position)
            ViewHandlerProvider.pushView(screen)
        }
    }

    private fun openHistory() {
        val service = MusicServiceReport.MusicService.HISTORY

        // Add analytics events
        Analytics.track(context, AnalyticsEvent.TAP_MUSIC_TILE, MusicServiceReport(service, DeviceController.isDemoMode()))
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)

        if (DeviceController.isDemoMode()) {
            AnalyticsReporter.sendButtonTap(ButtonId.buttonSourceHistoryDemoMode)
            return
        }
        AnalyticsReporter.sendButtonTap(ButtonId.buttonSourceHistory)

        val position = homePage.position
        // The task builds a two-page container (tracks, then stations), pushes it, records the
        // history screen and returns 1.
        UserManager.requireLogin(object : ComputeTask() {
            public override fun compute(): Int {
                val view = ListContainer("Recent")
                val tracks: MediaBrowseContent = newMediaAdapter(Media.MediaType.MEDIA_TRACK, R.string.tracks)
                val stations = newMediaAdapter(Media.MediaType.MEDIA_STATION, R.string.stations)
                view.addPage(tracks)
                view.addPage(stations)

                // Both pages are added before the container is pushed with the saved position.
                ViewHandlerProvider.pushView(view.setPosition(position))

                AnalyticsReporter.sendScreenName(ScreenName.screenHistory)
                ViewHandlerProvider.setTitle(AnalyticsScreen.screenHistory.value)
                return 1
            }
        }, position)
    }

    /**
     * heosId is used only for HIGHLIGHTED_MUSIC_SERVICE; every other section ignores it.
     */
    private fun openSubView(section: HomeSection, heosId: String) {
        when (section) {
            HomeSection.RECENT ->
                openHistory()

            HomeSection.FAVOURITE_STATIONS ->
                openFavourites()

            HomeSection.PLAYLISTS ->
                openPlaylists()

            HomeSection.RADIO ->
                playRadio()

            HomeSection.QUICK_SELECT ->
                playQuickSelect()

            HomeSection.HIGHLIGHTED_MUSIC_SERVICE ->
                presenter.loadItemById(heosId)

            HomeSection.MUSIC_SERVICES ->
                openMusicServices()

            HomeSection.SOURCES ->
                openSources()

            else -> {}
        }
    }

    /**
     * Builds a favourites page backed by the user's bookmarks and pushes it once login is
     * satisfied.
     */
    internal class BookmarksTask : ComputeTask() {
        public override fun compute(): Int {
            val adapter: BookmarksAdapter = BookmarksAdapter()
            // Browsing of bookmarks is capped at 200 items.
            adapter.setMaxItems(200)

            val screen = FavouritesPage(adapter)
            // Browsing starts before the page is pushed, whereas PlaylistsTask pushes first and
            // then starts.
            adapter.startBrowse()

            ViewHandlerProvider.pushView(screen)
            return 1
        }

        private class BookmarksAdapter : BaseRequestPage() {
            override fun cancelServerRequest(id: Int) {
                // With no current user there is nothing to cancel, so this does nothing.
                UserManager.getUser()?.cancel(id)
            }

            override fun newStationItem(s: Station): EntryItem {
                return FavouriteStationItem(s, true)
            }

            override fun sendRequest(start: Int, count: Int): Int {
                // With no current user this returns the INVALID_NULL_ARG status value instead of a
                // request id.
                return UserManager.getUser()?.retrieveBookmarks(this, start, count)
                    ?: Status.Result.INVALID_NULL_ARG.value
            }
        }
    }

    /**
     * The count argument holds the home page position passed by openPlaylists and is used only to
     * place the pushed page.
     */
    internal class PlaylistsTask(val count: Int) : ComputeTask() {
        public override fun compute(): Int {
            // Create a playlists adapter
            val adapter = PlaylistsAdapter()
            val screen = HomePlaylistsPage(adapter)

            ViewHandlerProvider.pushView(screen.setPosition(this.count))
            adapter.startBrowse()

            return 1
        }

        private class PlaylistsAdapter : BaseRequestPage() {
            override fun cancelServerRequest(id: Int) {
                UserManager.getUser()?.cancel(id)
            }

            override fun sendRequest(start: Int, count: Int): Int {
                // Falls back to the INVALID_NULL_ARG status value when no user is available.
                return UserManager.getUser()?.retrievePlaylists(this, start, count)
                    ?: Status.Result.INVALID_NULL_ARG.value
            }
        }

        /**
         * Gives the playlists page a fixed title and shows an arrow on each row.
         */
        private class HomePlaylistsPage(adapter: PlaylistsAdapter) : PlaylistsPage(adapter) {
            override fun getTitle(): String {
                return "HEOS Playlists"
            }

            override fun onItemBound(item: ListItem) {
                // The arrow is set before the base binding runs.
                item.setArrowVisible(true)
                super.onItemBound(item)
            }
        }
    }

    /**
     * Loads playback history for one media type from the feedback service.
     */
    private class HistoryAdapter(private val mediaType: Media.MediaType) :
        BaseRequestPage() {

        /**
         * History requests are never cancelled.
         */
        override fun cancelServerRequest(id: Int) {
            // Do nothing
        }

        override fun supportsPartialLoad(): Boolean {
            return true
        }

        override fun getPageSizeLimit(): Int {
            // The page size follows the active player's queue capacity; for example, a capacity of
            // 50 gives 50. It is 0 when there is no active player, queue or capacity.
            return PlayerManager.getActive()?.player?.playQueue?.maxCapacity?.toInt() ?: 0
        }

        public override fun newStationItem(station: Station): EntryItem {
            return FavouriteStationItem(station, false)
        }

        override fun sendRequest(start: Int, count: Int): Int {
            val dc = DeviceController.getFeedbackService()
            // Without a feedback service this returns the INVALID_NULL_ARG status value.
            return dc?.retrieveHistory(this, mediaType, start, count) ?: Status.Result.INVALID_NULL_ARG.value
        }
    }

    /**
     * Gives a media page a title from a resource and turns off selection and the parent link.
     */
    private class TitledMediaAdapter internal constructor(
        adapter: BaseRequestPage,
        private val titleResId: Int) : MediaBrowseContent(adapter) {
        override fun getTitle(): String {
            return ResourceHelper.getString(titleResId)
        }

        override fun supportsSelection(): Boolean {
            return false
        }

        override fun hasParent(): Boolean {
            return false
        }
    }

    private fun playRadio() {
        val position = homePage.position
        // Builds an opener for the radio source with the home page's position and runs it at once,
        // with no demo-mode check or analytics here.
        ServiceProvider.createServiceOpener(ServiceProvider.getRadioSource().id, false, position).run()
    }
}
