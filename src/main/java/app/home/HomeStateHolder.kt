/*
 * Builds and publishes the home screen's Compose state, and can be shared as one instance through
 * getInstance. refreshScreen loads seven sections in parallel. The tile-row updates (favourites,
 * recents, playlists, trending) each fetch their items and keep at most ten. They map each item to
 * a tile with cached artwork or a LOADING marker, pad with EMPTY tiles, publish a copied
 * HomeState, and then launch one background task for each tile still missing artwork. The items
 * behind the tiles stay in mediaItems and the per-section lists, so taps, action sheets and
 * artwork tasks can find them by uuid. User, service, quick-select and device-host callbacks
 * re-run the matching refresh.
 */
package app.home

import actionsheet.ActionItem
import actionsheet.ActionSheetState
import analytics.AnalyticsEvent
import analytics.SelectionEvent
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import app.albumart.AlbumArtLoader
import app.albumart.HomeMspUseCase
import app.albumart.MspUseCase
import app.albumart.PlaylistUseCase
import app.albumart.QuickSelectUseCase
import app.albumart.SourcesUseCase
import app.albumart.TrendingUseCase
import app.albumart2.AlbumArtCache
import app.albumart2.AlbumArtTask
import app.browse2.BaseRequestPage
import app.browse2.ViewHandlerProvider
import app.devices.CapabilityProvider
import app.devices.EventType
import app.devices.HostProvider
import app.devices.PlayerController
import app.devices.PlayerManager
import app.devices.QuickSelectWrapper
import app.nowplaying.NowPlayingPage
import app.source.MediaSource
import app.source.ServiceProvider
import app.source.ServiceWrapper
import app.status.ErrorController
import app.status.Notice
import app.ui.item.AlbumArtItem
import app.ui.item.ContainerCell
import app.ui.item.EntryItem
import app.user.UserManager
import app.util.AnalyticsReporter
import app.util.AppPreferences
import app.util.ContextRegistry
import app.util.ResourceHelper
import com.velrelor.aios.aci.Media
import com.velrelor.aios.aci.Playlist
import com.velrelor.aios.aci.User
import com.velrofen.heos.phone.R
import homedata.HomeSource
import app.model.MspItem
import app.model.SourceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import actionsheet.ActionSheet
import actionsheet.StationPlayer
import ui.v3.common.ItemListBase
import ui.v3.common.MediaListItem
import app.analytics.Analytics
import ui.browse.ArtworkState
import ui.browse.ButtonTileState
import ui.browse.CollectionTileState
import ui.browse.ScopedViewModel
import ui.browse.TabItem
import ui.browse.TileStateMapper
import ui.browse.TrackState

class HomeStateHolder : ScopedViewModel(), UserManager.UserListener,
    ServiceProvider.ServiceChangeListener, QuickSelectWrapper.Listener {

    /**
     * Every item behind a published tile, gathered from all sections. Taps, action sheets and
     * artwork tasks look items up here by uuid and take the first match. Only refreshScreen clears
     * it; the update functions only append to it.
     */
    private var mediaItems = mutableListOf<EntryItem>()
    private var recentItems = mutableListOf<EntryItem>()
    private var favouriteStations = mutableListOf<EntryItem>()
    /**
     * The last list from SourcesUseCase, disabled entries included; only enabled ones reach the
     * state.
     */
    private var sources: List<SourceItem> = emptyList()
    /**
     * Playlist cells are kept apart from mediaItems because playOrOpenItem looks playlist tiles up
     * here.
     */
    internal var playlists = mutableListOf<ContainerCell>()
    private var trendingItems = mutableListOf<EntryItem>()
    /**
     * The last result of HomeMspUseCase.getMspData, replaced on each highlighted-service update.
     */
    internal var highlightState = HomeSource()

    companion object {
        // Volatile makes the instance written inside the lock visible to threads that read it on
        // the unlocked first check.
        @Volatile
        private var instance: HomeStateHolder? = null

        @JvmStatic
        fun getInstance(): HomeStateHolder {
            // Double-checked locking: the unlocked read covers the common case, and the second
            // check inside synchronized stops two threads that both saw null from each building a
            // holder.
            return instance ?: synchronized(this) {
                instance ?: HomeStateHolder().also { instance = it }
            }
        }
    }


    //PRIMITIVE STATE
    private val refreshing = mutableStateOf(false)
    /**
     * Replaces the whole snapshot at once. Each caller builds the new value by copying
     * homeState.value and changing only its own fields, so other sections keep their last
     * published data.
     */
    internal fun applyHomeState(state: HomeState) {
        homeState.value = state
    }

    /**
     * Starts with empty sections, the fixed tabs, the default quick-select title and coldLoading
     * true. coldLoading turns false only after a logged-in refreshScreen finishes all its tasks.
     */
    internal val homeState = mutableStateOf(
        HomeState(
            tabList = TabItem.getTabs(),
            recentList = emptyList(),
            favouriteStationList = emptyList(),
            sourceList = emptyList(),
            playlists = emptyList(),
            radioList = emptyList(),
            mspList = emptyList(),
            quickSelectList = emptyList(),
            quickSelectTitle = ResourceHelper.getString(R.string.quick_select),
            coldLoading = true
        )
    )

    /**
     * Drives the progress indicator that is read through getRefreshing.
     */
    private fun applyRefreshing(value: Boolean) {
        refreshing.value = value
    }

    fun getHomeState(): HomeState = homeState.value

    fun getRefreshing(): Boolean = refreshing.value

    //PHOTO ART UPDATE LOGIC
    internal suspend fun updateFavouriteStationList() {
        // Runs in the main-dispatcher context because it mutates the shared lists and publishes
        // state.
        withContext(Dispatchers.Main) {
            favouriteStations.clear()
            // A logged-out user gets no favourites, which leaves the list empty and also skips the
            // padding below.
            if (UserManager.isLoggedIn()) {
                favouriteStations.addAll(loadFavouriteStations())
            }
            // Reassigns to a new list of at most ten items, although the bookmark request asks for
            // up to 200.
            favouriteStations = favouriteStations.take(10).toMutableList()
            // Each tile gets its cached artwork path and LOADED, or LOADING when the path is blank
            // so that a background task can fill it in later; the badge is hidden either way.
            var updatedList = favouriteStations.map {
                val tile = TileStateMapper.toTileState(it)
                val location = AlbumArtCache.getCachedLocation(
                    MediaListItem(
                        it.sourceMedia,
                        AlbumArtTask.ArtScreen.BROWSE
                    )
                )
                val artwork = AlbumArtLoader.getAlbumArtPath(it, location)
                if (artwork.isNotBlank()) {
                    tile.copy(
                        thumbnailPath = artwork,
                        showBadge = false,
                        artworkState = ArtworkState.LOADED
                    )
                } else {
                    tile.copy(
                        showBadge = false,
                        artworkState = ArtworkState.LOADING
                    )
                }
            }.toMutableList()
            // Padding happens only when at least one favourite exists: 3 favourites give 7 EMPTY
            // tiles, ten in all, while none leaves the row empty.
            if (updatedList.isNotEmpty()) {
                val emptyState = 10 - updatedList.size
                if (emptyState > 0) {
                    for (index in 0..<emptyState) {
                        updatedList.add(CollectionTileState(artworkState = ArtworkState.EMPTY))
                    }
                }
            }
            // Registers the favourites so that playOrOpenItem and showItemActions can find them by
            // uuid.
            mediaItems.addAll(favouriteStations)
            applyHomeState(
                state = homeState.value.copy(
                    favouriteStationList = updatedList
                )
            )
            // Artwork tasks start only after the state is published, so each task updates a tile
            // that already exists. Tiles are matched back to their item by uuid, and a tile with
            // no match gets no task.
            updatedList.forEach {
                if (it.artworkState == ArtworkState.LOADING) {
                    favouriteStations.firstOrNull { item -> item.uuid == it.id }?.let { match ->
                        viewModelIOScope.launch {
                            FavouriteArtworkUpdate(match, this@HomeStateHolder)(this)
                        }
                    }
                }
            }
        }
    }

    private suspend fun updateHighlightedMsp(
        c : MspItem
    ) {
        // Marks the highlighted section as loading before the fetch, keeping its other fields.
        withContext(Dispatchers.Main) {
            applyHomeState(
                state = getHomeState().copy(
                    highlightedMspState = getHomeState().highlightedMspState.copy(
                        loading = true
                    )
                )
            )
        }
        // Fetched in the caller's context, between the two main-dispatcher blocks.
        highlightState = HomeMspUseCase.getMspData(c)
        withContext(Dispatchers.Main) {
            // Section items go into mediaItems before publishing, so the lookups below and later
            // taps can resolve each tile id.
            highlightState.sections.forEach {
                mediaItems.addAll(it.items)
            }
            // The mapper turns the fetched sections into collection states, and any of their tiles
            // may still be LOADING.
            val newState = HomeStateMapper.buildHomeState(highlightState)
            applyHomeState(
                homeState.value.copy(
                    highlightedMspState = newState
                )
            )
            // Two kinds of entry can still need artwork: each tile in a collection's content list,
            // and the collection's optional highlighted track. Each kind is handed to its own
            // update coroutine.
            newState.collections.forEach {
                it.contentList.forEach {
                    if (it.artworkState == ArtworkState.LOADING) {
                        mediaItems.firstOrNull { item -> item.uuid == it.id }?.let { match ->
                            viewModelIOScope.launch {
                                updateHighlightedMspCoroutine(match, this@HomeStateHolder)
                            }
                        }
                    }
                }
                if (it.highlightedTrackState?.artworkState == ArtworkState.LOADING) {
                    // The null-safe check on the line above is what makes this non-null assertion
                    // hold.
                    val trackState = it.highlightedTrackState!!
                    mediaItems.firstOrNull { item -> item.uuid == trackState.id }?.let { match ->
                        viewModelIOScope.launch {
                            mspArtworkUpdateCoroutine(match, this@HomeStateHolder)
                        }
                    }
                }
            }
        }
    }

    internal suspend fun updateMspState() {
        // The first entry becomes the highlighted service and the rest become the plain MSP list.
        // With services A, B, C the list shows B and C, and A is loaded as the highlighted one.
        var mspQueryList = MspUseCase.updateMspList().toMutableList()
        val highlightedSource = mspQueryList.removeAt(0)
        val mappedList =
            mspQueryList.map { MspItemMapper.toMspItem(it) }
        withContext(Dispatchers.Main) {
            applyHomeState(homeState.value.copy(mspList = mappedList))
        }

        //The first service is shown as the highlighted one
        updateHighlightedMsp(highlightedSource)
    }

    //-------------------------------
    //UTILITIES
    //-------------------------------

    //QUICKSELECT

    internal suspend fun updateQuickSelect() {
        // The device name falls back to an empty string when there is no current controller or
        // player. It is published before the availability check, so it is set even when quick
        // select ends up hidden.
        var player = PlayerManager.getCurrentController()
        val deviceName = player?.getPlayer()?.getDeviceName() ?: ""
        withContext(Dispatchers.Main) {
            applyHomeState(homeState.value.copy(deviceName = deviceName))
        }
        // When quick select is unavailable, only the visibility flag changes; the previous list
        // and title stay in the state.
        if (!QuickSelectUseCase.isQuickSelectAvailable()) {
            withContext(Dispatchers.Main) {
                applyHomeState(homeState.value.copy(showQuickSelect = false))
            }
            return
        }
        // The label and button titles are read before switching to main, then published together
        // with showQuickSelect set to true.
        var selected = QuickSelectUseCase.getQuickSelectLabel()
        var quickSelectList =
            QuickSelectUseCase.getQuickSelectList().map { ButtonTileState(title = it.title) }
        withContext(Dispatchers.Main) {
            applyHomeState(
                homeState.value.copy(
                    quickSelectList = quickSelectList,
                    quickSelectTitle = selected,
                    showQuickSelect = true
                )
            )
        }
    }

    /**
     * The id is not used; any change re-reads the whole quick-select state in the background.
     */
    override fun onQuickSelectUpdated(id: Int) {
        viewModelIOScope.launch {
            updateQuickSelect()
        }
    }

    /**
     * The error code is not used; the notice always carries the same title and message.
     */
    override fun onQuickSelectError(error: Int) {
        ErrorController.showError(
            Notice(
                ResourceHelper.getString(R.string.quick_select),
                "Setting or Recalling Quick Select Failed"
            )
        )
    }

    //Sources

    internal suspend fun updateSourceList() {
        // All sources are stored, but only enabled ones are mapped, so a disabled source drops out
        // of the tiles while staying in sources.
        sources = SourcesUseCase.updateSourceList()
        val sourceList = sources.mapNotNull {
            if (it.enabled) ItemStateMapper.mapToState(it) else null
        }
        withContext(Dispatchers.Main) {
            applyHomeState(
                homeState.value.copy(sourceList = sourceList)
            )
        }
    }

    /**
     * Any added or removed service triggers a full reload of the sources; the service and the flag
     * are not inspected.
     */
    override fun onServiceChanged(
        service: ServiceWrapper,
        added: Boolean
    ) {
        viewModelIOScope.launch {
            updateSourceList()
        }
    }

    /**
     * Returns the Job so callers can wait for the reload or cancel it.
     */
    fun updateSources() : Job {
        return viewModelIOScope.launch {
            updateSourceList()
        }
    }

    internal suspend fun updateRecentList() {
        withContext(Dispatchers.Main) {
            recentItems.clear()
            // MEDIA_UNDEFINED is passed as the history type, and each result is cast to EntryItem
            // for the shared lists.
            if (UserManager.isLoggedIn()) {
                recentItems.addAll(
                    loadMediaByType(Media.MediaType.MEDIA_UNDEFINED)
                        .map { it as EntryItem })
            }
            // Keeps the first ten entries in the order the loader returned them.
            recentItems = recentItems.take(10).toMutableList()

            var updatedList = recentItems.map {
                val tile = TileStateMapper.toTileState(it)
                val location = AlbumArtCache.getCachedLocation(
                    MediaListItem(
                        it.sourceMedia,
                        AlbumArtTask.ArtScreen.BROWSE
                    )
                )
                val artwork = AlbumArtLoader.getAlbumArtPath(it, location)
                if (artwork.isNotBlank()) {
                    tile.copy(
                        thumbnailPath = artwork,
                        artworkState = ArtworkState.LOADED
                    )
                } else {
                    tile.copy(artworkState = ArtworkState.LOADING)
                }
            }.toMutableList()
            // The recent row is shown only when history exists. Unlike favourites, its tiles are
            // always padded to ten, so an empty history still yields ten EMPTY tiles.
            val displaying = recentItems.isNotEmpty()
            val emptyState = 10 - updatedList.size
            if (emptyState > 0) {
                for (index in 0..<emptyState) {
                    updatedList.add(CollectionTileState(artworkState = ArtworkState.EMPTY))
                }
            }
            mediaItems.addAll(recentItems)
            applyHomeState(
                state = homeState.value.copy(
                    showRecentCollection = displaying,
                    recentList = updatedList
                )
            )
            // Follows the same deferred artwork pattern as favourites, using the recent-list task.
            updatedList.forEach {
                if (it.artworkState == ArtworkState.LOADING) {
                    recentItems.firstOrNull { item -> item.uuid == it.id }?.let { match ->
                        viewModelIOScope.launch {
                            recentListUpdateTask(match, this@HomeStateHolder)
                        }
                    }
                }
            }
        }
    }

    /**
     * Debug logging: prints the item count, then every metadata key with a non-blank value for
     * each item, with separator lines around each item.
     */
    private fun logEntries(items: List<AlbumArtItem>, label: String) {
        Log.d("HomeVM", "Number of $label: ${items.size}")
        Log.d("HomeVM", "-------------------------------------------")
        items.forEach { item ->
            for (key in Media.MetadataKey.values()) {
                if (item.sourceMedia.getMetadata(key).isNotBlank())
                    Log.d("HomeVM", "$key : ${item.sourceMedia.getMetadata(key)}")
            }
            Log.d("HomeVM", "-------------------------------------------")
        }
    }

    // pass-through loaders
    private suspend fun loadFavouriteStations(): List<EntryItem> {
        // Bookmarks are requested with a cap of 200, and the suspending wrapper returns the
        // resulting entries.
        val request: BaseRequestPage = BookmarkRequest()
        request.setMaxItems(200)
        return SuspendingEntryRequest(request)()
    }

    private suspend fun loadMediaByType(type: Media.MediaType): List<AlbumArtItem> {
        // Builds a history request for the given media type and runs it through the suspending
        // wrapper that yields AlbumArtItem values.
        val request = HistoryRequest(type)
        return SuspendingPlaylistRequest(request)()
    }

    /**
     * The cell's media must be a Playlist for the cast to succeed. The playlist page is pushed
     * first, then browsing of its tracks starts.
     */
    private fun playPlaylist(item: ContainerCell) {
        val playlist = item.sourceMedia as Playlist
        val playlistSource = PlaylistTrackSource(playlist)
        ViewHandlerProvider.pushView(PlaylistMediaItem(playlistSource, playlist))
        playlistSource.startBrowse()
    }

    /**
     * Loads the tracks of the cell's playlist; updatePlaylists keeps only the first four for the
     * tile's track previews.
     */
    private suspend fun loadPlaylistTracks(item: ContainerCell): List<EntryItem> {
        val playlist = item.sourceMedia as Playlist
        val request = TracksRequest(playlist)
        return SuspendingEntryRequest(request)()
    }

    private suspend fun loadPlaylists(): List<ContainerCell> {
        val request = PlaylistsRequest()
        return SuspendingTrackRequest(request)()
    }

    /**
     * Unlike the other rows, each playlist tile carries a list of track states. A tile counts as
     * LOADED only when areTracksLoaded holds for that list, or when the list came from the
     * PlaylistUseCase cache.
     */
    internal suspend fun updatePlaylists() {
        withContext(Dispatchers.Main) {
            playlists.clear()
            if (UserManager.isLoggedIn()) {
                // The playlist and track loaders are awaited from inside the main-dispatcher
                // block.
                playlists.addAll(loadPlaylists())
                logEntries(playlists, label = "Playlists")
            }
            playlists = playlists.take(10).toMutableList()
            val updatedList = playlists.map {
                var updatedCell = TileStateMapper.toTileState(it)
                //If the track states of this playlist are cached, we use those
                updatedCell = PlaylistUseCase.getPlaylist(it)?.let { tracks ->
                    updatedCell.copy(
                        artworkState = ArtworkState.LOADED,
                        trackStateList = tracks.toMutableList()
                    )
                } ?: run { //If it does not exist yet
                    //Get the first four entries
                    val playlistEntries = loadPlaylistTracks(it).take(4)
                    //Add them to our overall list
                    mediaItems.addAll(playlistEntries)
                    // Track i gets its cached artwork or a LOADING marker, written into slot i of
                    // the cell's trackStateList. That list must already hold a slot for each
                    // loaded track, up to four.
                    playlistEntries.forEachIndexed { index, track ->
                        val location = AlbumArtCache.getCachedLocation(
                            MediaListItem(
                                track.sourceMedia,
                                AlbumArtTask.ArtScreen.BROWSE
                            )
                        )
                        val artwork = AlbumArtLoader.getAlbumArtPath(track, location)
                        if (artwork.isNotBlank()) {
                            updatedCell.trackStateList[index] =
                                TrackState(
                                    id = track.uuid,
                                    thumbnailPath = artwork,
                                    artworkState = ArtworkState.LOADED
                                )
                        } else {
                            updatedCell.trackStateList[index] =
                                (TrackState(
                                    id = track.uuid,
                                    artworkState = ArtworkState.LOADING
                                ))
                        }
                    }
                    //Check to see if they are all loaded
                    val state = if (updatedCell.areTracksLoaded()) {
                        // Only fully loaded track sets are cached, so a playlist with any LOADING
                        // track is rebuilt from its tracks on the next update.
                        PlaylistUseCase.putPlaylist(it, updatedCell.trackStateList)
                        ArtworkState.LOADED
                    } else {
                        ArtworkState.LOADING
                    }
                    updatedCell.copy(artworkState = state)

                }
                updatedCell
            }.toMutableList()

            // Follows the same padding rule as favourites: 2 playlists give 8 EMPTY tiles, and
            // none gives an empty row.
            if (updatedList.isNotEmpty()) {
                val emptyState = 10 - updatedList.size
                if (emptyState > 0) {
                    for (index in 0..<emptyState) {
                        updatedList.add(CollectionTileState(artworkState = ArtworkState.EMPTY))
                    }
                }
            }
            applyHomeState(
                homeState.value.copy(
                    playlists = updatedList
                )
            )

            //Tracks whose artwork is still loading get loaded asynchronously
            updatedList.forEach { it ->
                it.trackStateList.forEachIndexed { index, trackState ->
                    if (trackState.artworkState == ArtworkState.LOADING) {
                        // Each loading track is found through mediaItems, where its entry was
                        // added above. Its coroutine gets the cell and the slot index, so it can
                        // update that one track state.
                        mediaItems.firstOrNull { item -> item.uuid == trackState.id }?.let { match ->
                            viewModelIOScope.launch {
                                playlistArtworkUpdateCoroutine(match, it, index, this@HomeStateHolder)
                            }
                        }
                    }
                }
            }
        }
    }

    internal suspend fun updateRadio() {
        withContext(Dispatchers.Main) {
            trendingItems.clear()
            // The trending list comes from a fixed "trending" query and, unlike favourites,
            // recents and playlists, does not depend on login.
            trendingItems = TrendingUseCase.loadTrending("trending").toMutableList()
            trendingItems = trendingItems.take(10).toMutableList()
            var updatedList = trendingItems.map {
                val tile = TileStateMapper.toTileState(it)
                val location = AlbumArtCache.getCachedLocation(
                    MediaListItem(
                        it.sourceMedia,
                        AlbumArtTask.ArtScreen.BROWSE
                    )
                )
                val artwork = AlbumArtLoader.getAlbumArtPath(it, location)
                if (artwork.isNotBlank()) {
                    tile.copy(
                        thumbnailPath = artwork,
                        showBadge = false,
                        artworkState = ArtworkState.LOADED
                    )
                } else {
                    tile.copy(
                        showBadge = false,
                        artworkState = ArtworkState.LOADING
                    )
                }
            }.toMutableList()
            // Always padded to ten, like recents: 4 trending items give 6 EMPTY tiles, and none
            // gives 10.
            val emptyState = 10 - updatedList.size
            if (emptyState > 0) {
                for (index in 0..<emptyState) {
                    updatedList.add(CollectionTileState(artworkState = ArtworkState.EMPTY))
                }
            }
            mediaItems.addAll(trendingItems)

            applyHomeState(
                state = homeState.value.copy(
                    radioList = updatedList
                )
            )
            updatedList.forEach {
                if (it.artworkState == ArtworkState.LOADING) {
                    // Matches against trendingItems rather than mediaItems, though both hold these
                    // items after the addAll above.
                    trendingItems.firstOrNull { item -> item.uuid == it.id }?.let { found ->
                        viewModelIOScope.launch {
                            radioUpdateTask(found, this@HomeStateHolder)
                        }
                    }
                }
            }
        }
    }

    /**
     * A playlist tile opens the playlist page. Any other tile plays its media at once, passing the
     * error code of the media's service, and then opens now-playing. An id with no match does
     * nothing.
     */
    fun playOrOpenItem(state: CollectionTileState) {
        if (state.playlist) {
            playlists.firstOrNull { it -> it.uuid == state.id }?.let {
                playPlaylist(it)
            }
        } else {
            mediaItems.firstOrNull { it -> it.uuid == state.id }?.let {
                StationPlayer.play(
                    it.sourceMedia,
                    PlayerController.PlayAction.PLAY_NOW,
                    ServiceProvider.errorCodeForService(MediaSource.getSource(it.sourceMedia)))
                ViewHandlerProvider.pushView(NowPlayingPage())
            }
        }
    }

    /**
     * The default, an empty tile with no actions, is also what showMediaActionSheet resets the
     * sheet to.
     */
    private val _actionSheet = mutableStateOf(
        ActionSheetState(tileState = CollectionTileState(), actionItems = emptyList())
    )

    fun getActionSheet(): ActionSheetState = _actionSheet.value

    private fun setActionSheet(sheet: ActionSheetState) {
        _actionSheet.value = sheet
    }

    /**
     * Marks the view handler busy, reports a cancel selection to both analytics channels and
     * resets the sheet to its empty default.
     */
    fun showMediaActionSheet() {
        ViewHandlerProvider.getHandler().setBusy(true)
        AnalyticsReporter.sendPlayOptionCancel()
        Analytics.trackEvent(
            ContextRegistry.getApplicationContext(),
            AnalyticsEvent.MEDIA_ACTION_SHEET,
            SelectionEvent(SelectionEvent.SelectionOption.Cancel)
        )
        setActionSheet(
            ActionSheetState(
                tileState = CollectionTileState(),
                actionItems = emptyList()
            )
        )
    }

    /**
     * The action runs first. Only a StationPlayer whose play action is PLAY_NOW or
     * PLAY_NOW_AND_REPLACE also opens now-playing; any other action leaves the view as is.
     */
    fun runActionItem(item: ActionItem) {
        ViewHandlerProvider.getHandler().setBusy(true)
        item.action?.run()
        val player = item.action as? StationPlayer

        when (player?.playAction) {
            PlayerController.PlayAction.PLAY_NOW,
            PlayerController.PlayAction.PLAY_NOW_AND_REPLACE -> {
                ViewHandlerProvider.pushView(NowPlayingPage())
            }

            else -> {}
        }
    }

    fun handleSectionSelect(state: ButtonTileState, section: HomeSection) {
        when (section) {
            HomeSection.QUICK_SELECT -> {
                // Stores the quick-select slot as a 1-based index, so the third button stores 3.
                // indexOf returns -1 for a state not in the list, which becomes 0 and is skipped.
                homeState.value.quickSelectList.indexOf(state).let {
                    val index = it + 1
                    if (index != 0) {
                        QuickSelectUseCase.storeQuickSelect(index)
                    }
                }

            }

            else -> {

            }
        }
    }

    /**
     * Runs in getScope rather than the IO scope, and returns the Job so callers can await the
     * button task.
     */
    fun handleSectionAction(state: ButtonTileState, section: HomeSection) : Job {
        return getScope().launch {
            buttonClickTask(section, state, this@HomeStateHolder)
        }
    }

    /**
     * Opens a sub-view for the given id through its task, in the same scope as the section
     * actions.
     */
    fun loadItemById(id: String) : Job {
        return getScope().launch {
            openMspSubViewTask(id, this@HomeStateHolder)
        }
    }

    /**
     * Finds the tile's media and builds an ActionSheet titled with its name. Each action becomes
     * an ActionItem, and only StationPlayer actions supply an icon; others get null. An id with no
     * match leaves the sheet unchanged.
     */
    fun showItemActions(state: CollectionTileState) {
        ViewHandlerProvider.getHandler().setBusy(false)
        mediaItems.firstOrNull { it -> it.uuid == state.id }
            ?.let { mfrm ->
                ActionSheet(mfrm.sourceMedia.title).also {
                    it.addMediaActions(mfrm.sourceMedia,
                        ServiceProvider.errorCodeForService(MediaSource.getSource(mfrm.sourceMedia)))
                }.let { it ->
                    it.actions
                        .map { ActionItem(it.name, (it as? StationPlayer)?.getIconId(), it) }
                        .let {
                            // The sheet gets its own copy of the tile state.
                            val updatedState = state.copy()
                           setActionSheet(ActionSheetState(updatedState, actionItems = it))
                        }
                }
            }

    }

    /**
     * Reloads only the favourites row, in the background.
     */
    fun updateHeosFavourites() {
      viewModelIOScope.launch {
          updateFavouriteStationList()
      }
    }

    /**
     * Reloads only the playlists row, in the background.
     */
    fun updateHeosPlaylists() {
        viewModelIOScope.launch {
            updatePlaylists()
        }
    }


    /**
     * Re-reads the service order and reloads the highlighted service, returning the Job so callers
     * can wait for it.
     */
    fun updateMspOrder() : Job {
        return viewModelIOScope.launch {
            updateMspState()
        }
    }

    //-------------------------------------------
    // Observer update pattern
    //-------------------------------------------
    override fun onUserChanged(user: User?) {
        // A null user is ignored. Once a user is set, the holder stops listening and runs a full
        // refresh, which adds the listener again if the user is still not logged in.
        user?.let {
            UserManager.removeListener(this )
            refreshScreen(false)
        }
    }

    //------------------------------------------------------
    //  LIFECYCLE
    //-------------------------------------------------------
    override fun onStart() {
        // Refreshes without a progress bar and starts listening for quick-select changes.
        super.onStart()
        refreshScreen(false)
        QuickSelectWrapper.addListener(this)
    }

    // refreshes the home screen when the zone status or the current player changes, or a player is removed
    private val deviceHost = object : CapabilityProvider() {
        // Active only while both the base provider and this holder report active; the holder's own
        // isActive always returns true.
        override fun isActive(): Boolean {
            return super.isActive() && this@HomeStateHolder.isActive()
        }

        override fun getEventMask(): Int {
            // Bit mask of the three event kinds this host handles, joined with bitwise or.
            return EventType.ZONE_STATUS.value or EventType.PLAYER_REMOVE.value or EventType.NEW_CURRENT.value
        }

        override fun getPriority(): Int {
            // Uses the current player's id as the priority value.
            return AppPreferences.getCurrentPlayerId()
        }

        override fun isUserSelectable(): Boolean {
            return false
        }

        // The player id and the event kind are ignored; each delivered event runs the same
        // device-host update.
        override fun handleEvent(playerId: Int, event: EventType) {
            viewModelIOScope.launch {
                deviceHostUpdateTask(this@HomeStateHolder)
            }
        }

        override fun getName(): String {
            return "Home.DeviceHost"
        }
    }

    override fun accepts(playerId: Int): Boolean {
        // Accepts an event only for the current controller's player. With no controller the left
        // side is null and the check fails.
        return PlayerManager.getCurrentController()?.getPlayer()?.getId() == playerId
    }

    override fun isActive(): Boolean {
        return true
    }

    /**
     * Releases the item data of each section list, then detaches the user and service listeners
     * and the device host that refreshScreen registers.
     */
    override fun cancel() {
        super.cancel()
        recentItems.forEach { it.clearValues() }
        favouriteStations.forEach { it.clearValues() }
        playlists.forEach { it.clearValues() }
        trendingItems.forEach { it.clearValues() }
        UserManager.removeListener(this)
        HostProvider.unregisterHost(deviceHost)
        ServiceProvider.removeChangeListener(this)
    }

    fun refreshScreen(showProgressBar: Boolean = false) {
        viewModelIOScope.launch {
            applyRefreshing(showProgressBar)
            // When not logged in, nothing is loaded. The spinner stops and the user, service and
            // device-host listeners are registered, so the login callback can start the real
            // refresh; coldLoading keeps its value on this path.
            if (!UserManager.isLoggedIn()) {
                applyRefreshing(false)
                UserManager.addListener(this@HomeStateHolder)
                ServiceProvider.addChangeListener(this@HomeStateHolder)
                HostProvider.registerHost(deviceHost)
                return@launch
            }
            // Shared lists are cleared on main before the tasks refill them, since each task
            // appends its own items.
            withContext(Dispatchers.Main) {
                mediaItems.clear()
                playlists.clear()
            }
            // All seven sections load concurrently as children of this coroutine. awaitAll waits
            // for each one and throws if any of them fails.
            listOf(
                async {
                    refreshRecentList(this@HomeStateHolder)
                },
                async {
                    refreshFavouriteStations(this@HomeStateHolder)
                },
                async {
                    refreshPlaylists(this@HomeStateHolder)
                },
                async {
                    refreshSources(this@HomeStateHolder)
                },
                async {
                    refreshQuickSelect(this@HomeStateHolder)
                },
                async {
                    refreshRadio(this@HomeStateHolder)
                },
                async {
                    RefreshScreenTask(this@HomeStateHolder)(this)
                }
            ).awaitAll()
            // Reached only after every section has finished; hides the spinner and ends the
            // cold-loading state.
            applyRefreshing(false)
            applyHomeState(
                homeState.value.copy(
                    coldLoading = false
                )
            )
            // On this path the service and device-host listeners are attached only after the full
            // load.
            ServiceProvider.addChangeListener(this@HomeStateHolder)
            HostProvider.registerHost(deviceHost)
        }

    }
}
