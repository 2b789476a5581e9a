/*
 * Builds the list of music-source tiles shown to the user, and runs, reorders, shows and hides
 * them. updateSourceList reads the saved visibility bit set and each tile's order from
 * AppPreferences. It adds a SourceItem for each fixed tile, plus tiles that depend on the current
 * player, its leader device and a server search, then sorts them by order into the shared sources
 * list. runSourceAction looks a tile up in that last built list and invokes its action, so
 * updateSourceList must run first. The open* actions report analytics and then push a page or
 * start playback, while setTileEnabled and updateSourceOrder write changes back to preferences.
 */
package app.albumart

import app.browse2.ViewHandlerProvider
import app.devices.DeviceRegistry
import app.devices.PlayerController
import app.devices.PlayerManager
import app.home.music.AirplayPage
import app.home.music.AlexaPage
import app.home.music.BluetoothPage
import app.home.music.ChromecastPage
import app.home.music.SiriHowToPage
import app.media.pages.AvrInputsPage
import app.media.pages.InputsPage
import app.media.pages.LocalMusicServersPage
import app.nowplaying.NowPlayingPage
import app.pages.BasePage
import app.source.MediaSource
import app.source.ServiceWrapper.ServiceType
import app.status.ErrorController
import app.status.Notice
import app.util.AnalyticsReporter
import app.util.AppInfo
import app.util.AppLog
import app.util.AppPreferences
import app.util.ButtonId
import app.util.ContextRegistry
import app.util.DeviceController
import app.util.OneSignalHelper
import app.util.ProgressRequest
import app.util.ResourceHelper
import app.util.ScreenName
import analytics.AnalyticsEvent
import analytics.ErrorScreenReport
import analytics.MusicServiceReport
import analytics.MusicServiceReport.MusicService
import analytics.AnalyticsScreen
import com.velrelor.aios.aci.MediaPlayer.PlayerState
import com.velrelor.aios.aci.MediaServer
import com.velrelor.aios.aci.Stream
import com.velrelor.aios.aci.TVConfigCapability
import com.velrofen.heos.phone.R
import com.velrofen.heos.phone.mediaserver.LocalService
import app.model.SourceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.queue.ThisPhonePage
import actionsheet.StationPlayer
import app.analytics.Analytics
import app.mediaserver2.MediaSearch
import app.mediaserver2.MediaSearchResult
import app.mediaserver2.MediaSearchResult.StreamListener
import java.util.Locale

/**
 * A single shared instance: enabledTiles and sources are plain fields that updateSourceList fills
 * on the IO dispatcher and that the other methods read.
 */
object SourcesUseCase {

    // bit set of the visible tiles, one bit per tile ordinal
    private var enabledTiles = 0L
    /**
     * Holds the tiles from the most recent updateSourceList. The same list object is returned to
     * callers and cleared at the start of the next build, and runSourceAction searches it.
     */
    private val sources = mutableListOf<SourceItem>()

    /**
     * Tests the bit at the tile's ordinal. For example, ordinal 3 gives mask 1 shl 3 = 8, and a
     * mask of 0b1010 (10) has that bit set, so the tile counts as enabled.
     */
    fun isTileEnabled(tile: ServiceType): Boolean = (enabledTiles and (1L shl tile.ordinal)) > 0

    ///////////////////////////////////////////////////////////////////////////
    // Entry point
    ///////////////////////////////////////////////////////////////////////////
    suspend fun updateSourceList(): List<SourceItem> = withContext(Dispatchers.IO) {
        // Clearing first makes each call rebuild from scratch; without it, every refresh would
        // append duplicate tiles.
        sources.clear()
        // Reloading the mask here keeps isTileEnabled in step with any visibility change saved
        // since the last build.
        enabledTiles = AppPreferences.getSourceVisibility()

        // Reused by each block below. Every tile is added whether or not its bit is set and
        // carries the flag, so hidden tiles still appear in the result with enabled = false.
        var enabled = false
        var order = 0

        ServiceType.BLUETOOTH.let { tile ->
            enabled = isTileEnabled(tile)
            order = AppPreferences.getTileOrder(tile)
            // The action is a lambda that builds a new page each time it runs, so each tap gets a
            // fresh page instance.
            sources.add(SourceItem(R.drawable.v3_musicsource_bluetooth, "Bluetooth", tile, order, enabled) { ViewHandlerProvider.pushView(BluetoothPage()) })
        }

        ServiceType.DRALERIX.let { tile ->
            enabled = isTileEnabled(tile)
            order = AppPreferences.getTileOrder(tile)
            sources.add(SourceItem(R.drawable.v3_musicsource_chromecast, "Chromecast", tile, order, enabled) { ViewHandlerProvider.pushView(ChromecastPage()) })
        }

        ServiceType.AIRPLAY.let { tile ->
            enabled = isTileEnabled(tile)
            order = AppPreferences.getTileOrder(tile)
            sources.add(SourceItem(R.drawable.v3_musicsource_airplay, "Airplay", tile, order, enabled) { ViewHandlerProvider.pushView(AirplayPage()) })
        }

        ServiceType.LOCAL.let { tile ->
            enabled = isTileEnabled(tile)
            order = AppPreferences.getTileOrder(tile)
            // Tiles that need more than navigation use references to the private open* methods,
            // which report analytics before acting.
            sources.add(SourceItem(R.drawable.musicsource_icon_media_server, "Server", tile, order, enabled, ::openHomeLibrary))
        }

        ServiceType.USB.let { tile ->
            enabled = isTileEnabled(tile)
            order = AppPreferences.getTileOrder(tile)
            sources.add(SourceItem(R.drawable.v3_musicsource_usb, "USB", tile, order, enabled, ::openLocalUsb))
        }

        ServiceType.AUX.let { tile ->
            enabled = isTileEnabled(tile)
            order = AppPreferences.getTileOrder(tile)
            // Unlike the fixed-text titles, this one is a localized string resource.
            sources.add(SourceItem(R.drawable.v3_musicsource_aux_input, ResourceHelper.getString(R.string.inputs), tile, order, enabled, ::openInputs))
        }

        // only if we have players
        PlayerManager.getCurrentPlayer()?.let { player ->
            val d = DeviceRegistry.getDevice(player.deviceId)
            val tvConfig = d?.tvConfig
            // The TV tile needs the current player's device to have a TV config and not be one of
            // the excluded mini or amp models. It also needs a real input: TV_NONE and TV_UNKNOWN
            // both leave the tile out.
            if (d != null && tvConfig != null && !d.isMarantzMini && !d.isDenonMini && !d.isHifiAmp) {
                val input = tvConfig.tvInput
                if (input != null && input != TVConfigCapability.TVInput.TV_NONE && input != TVConfigCapability.TVInput.TV_UNKNOWN) {
                    val title = ResourceHelper.getString(R.string.tv)
                    val tile = ServiceType.TV
                    enabled = isTileEnabled(tile)
                    order = AppPreferences.getTileOrder(tile)
                    sources.add(SourceItem(R.drawable.v3_musicsource_tv, title, tile, order, enabled, ::openTv))
                }
            }

            // AVR Inputs
            player.leader?.deviceId?.let { leaderId ->
                val leaderDevice = DeviceRegistry.getDevice(leaderId)
                // The AV tile depends on the group leader's device, not the current player's. Its
                // action captures leaderId, so the inputs page opens for that leader.
                if (leaderDevice != null && (leaderDevice.isFy20PlusAvr || leaderDevice.isFy22PlusAvr)) {
                    val title = "AV"
                    val tile = ServiceType.AVRINPUTS
                    enabled = isTileEnabled(tile)
                    order = AppPreferences.getTileOrder(tile)
                    sources.add(SourceItem(R.drawable.v3_musicsource_hdmi, title, tile, order, enabled) { openAvrInputs(leaderId) })
                }

                // now do a search to see if we can find a CD or a Tuner on a HiFi leader
                leaderDevice?.let { playerDevice ->
                    if (playerDevice.isMarantzMini || playerDevice.isDenonMini || playerDevice.isDenonHifi || playerDevice.isMarantzHifi || playerDevice.isHifiAmp) {
                        // Each search result is checked for being a CD drive or tuner directly
                        // attached to the current player. Items added here reach the sorted return
                        // value only if the handler has run before the sort at the end of this
                        // function.
                        MediaSearch.visitServers(object : BasePage<MediaSearchResult>() {
                            override fun handle(item: MediaSearchResult?) {
                                if (item?.isDirectlyAttached(player) == true) {
                                    if (item.isCdDrive) {
                                        val title = ResourceHelper.getString(R.string.cd)
                                        val tile = ServiceType.HIFICD
                                        // These local vals shadow the outer enabled and order
                                        // vars, so the handler never writes to them.
                                        val enabled = isTileEnabled(tile)
                                        val order = AppPreferences.getTileOrder(tile)
                                        sources.add(SourceItem(R.drawable.v3_musicsource_cd, title, tile, order, enabled, ::openCd))
                                    } else if (item.isTuner) {
                                        val title = ResourceHelper.getString(R.string.tuner)
                                        val tile = ServiceType.HIFITUNER
                                        val enabled = isTileEnabled(tile)
                                        val order = AppPreferences.getTileOrder(tile)
                                        sources.add(SourceItem(R.drawable.v3_musicsource_tuner, title, tile, order, enabled, ::openTuner))
                                    }
                                }
                            }
                        })
                    }
                }
            }
        }

        // a settings option to display this phone as a source must be turned on
        if (AppPreferences.getThisPhone()) {
            val title = "Phone"
            val tile = ServiceType.THIS_PHONE
            enabled = isTileEnabled(tile)
            order = AppPreferences.getTileOrder(tile)
            sources.add(SourceItem(R.drawable.v3_musicsource_phone, title, tile, order, enabled, ::openThisPhone))
        }

        // Both voice-assistant tiles are always added; their actions just push a page, with no
        // analytics sent.
        ServiceType.SIRI.let { tile ->
            val title = "Siri"
            enabled = isTileEnabled(tile)
            order = AppPreferences.getTileOrder(tile)
            sources.add(SourceItem(R.drawable.v3_musicsource_siri, title, tile, order, enabled) { ViewHandlerProvider.pushView(SiriHowToPage()) })
        }

        ServiceType.ALEXA.let { tile ->
            val title = "Alexa"
            enabled = isTileEnabled(tile)
            order = AppPreferences.getTileOrder(tile)
            sources.add(SourceItem(R.drawable.v3_musicsource_alexa, title, tile, order, enabled) { ViewHandlerProvider.pushView(AlexaPage()) })
        }

        // sortBy is stable, so tiles with equal saved order keep the insertion order above; for
        // example, BLUETOOTH and USB both at order 0 stay BLUETOOTH first.
        sources.sortBy { it.order }
        logSources()

        // Returns the shared list itself, not a copy; a later call clears and refills it under the
        // caller.
        sources
    }

    suspend fun runSourceAction(tile: ServiceType) {
        // Acts on the list from the last build. It does nothing if updateSourceList has not run or
        // the tile was not added, and if a tile appeared twice only the first is used.
        sources.firstOrNull { it.tile == tile }?.action?.invoke()
    }

    suspend fun updateSourceOrder(list: List<SourceItem>) {
        withContext(Dispatchers.IO) {
            // The position in the given list becomes the stored order, and only changed entries
            // are written. For example, with [USB, AUX] stored at orders 5 and 1, USB is set to 0,
            // while AUX already equals index 1 and is skipped.
            list.forEachIndexed { i, source ->
                if (AppPreferences.getTileOrder(source.tile) != i && source.tile != null) {
                    AppPreferences.setTileOrder(source.tile, i)
                }
            }
        }
    }

    fun setTileEnabled(tile: ServiceType, enabled: Boolean) {
        val bit = 1L shl tile.ordinal
        // Sets or clears one bit and keeps the others. For example, mask 0b101 with ordinal 2
        // disabled gives 0b101 and 0b011 = 0b001.
        enabledTiles = if (enabled) enabledTiles or bit else enabledTiles and bit.inv()
        // The whole mask is saved, but items already in sources keep their old enabled flag until
        // the next updateSourceList.
        AppPreferences.setSourceVisibility(enabledTiles)
    }

    private fun logSources() {
        sources.forEach {
            // The logged flag is read from the mask at log time, not from the item's stored
            // enabled value.
            if (it.tile != null) AppLog.logDebug("SourceUseCase", "Source ${it.tile.toString()}: ${it.tile.ordinal} : ${isTileEnabled(it.tile)}" )
        }

    }

    /**
     * Reports the tap, then opens the inputs page for the leader device chosen in
     * updateSourceList.
     */
    private fun openAvrInputs(leaderId: Int) {
        AnalyticsReporter.sendButtonTap(ButtonId.buttonSourceAVRInputs)
        val service = MusicService.AVR_INPUTS
        Analytics.track(
            ContextRegistry.getApplicationContext(),
            AnalyticsEvent.TAP_MUSIC_TILE,
            MusicServiceReport(service, DeviceController.isDemoMode())
        )
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)
        ViewHandlerProvider.pushView(AvrInputsPage(leaderId))
    }

    /**
     * Reports the tile tap even in demo mode. It then searches the servers for a CD drive attached
     * to the current player and picks a page or playback from the player's active source.
     */
    private fun openCd() {
        val service = MusicService.CD
        Analytics.track(
            ContextRegistry.getCurrentContext(),
            AnalyticsEvent.TAP_MUSIC_TILE,
            MusicServiceReport(service, DeviceController.isDemoMode())
        )
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)

        // in demo mode we can never search for a CD so just return
        if (DeviceController.isDemoMode()) return
        // Read once before the search. If there is no current player the handler never acts, so
        // only the analytics were sent.
        val player = PlayerManager.getCurrentPlayer()
        MediaSearch.visitServers(object : BasePage<MediaSearchResult>() {
            override fun handle(item: MediaSearchResult?) {
                if (item?.isCdDrive == true) {
                    player?.let { player ->
                        if (item.isDirectlyAttached(player)) {
                            val source = MediaSource.getSource(player.activeEntry)
                            when {
                                // An empty disc or a data disc has nothing to start, so only the
                                // now-playing page opens.
                                MediaSource.isCdEmpty(source) || MediaSource.isCdData(source) -> {
                                    ViewHandlerProvider.pushView(NowPlayingPage())
                                }

                                MediaSource.isCdMusic(source) -> {
                                    // A music disc that is not already playing is started before
                                    // the page opens; if it is already playing, the page opens
                                    // without a play call.
                                    if (player.playerState != PlayerState.PLAYING) {
                                        player.player.play()
                                        ViewHandlerProvider.pushView(NowPlayingPage())
                                    } else {
                                        ViewHandlerProvider.pushView(NowPlayingPage())
                                    }
                                }

                                else -> {
                                    // The progress indicator with CLOSE_DONE is dismissed when the
                                    // stream answer arrives, null or not; only a stream is played.
                                    ProgressRequest.raise(ProgressRequest(ProgressRequest.CLOSE_DONE))
                                    // For any other source the drive's inputs are requested
                                    // through the listener. A returned stream is played with
                                    // PLAY_NOW, and a null answer only closes the progress
                                    // indicator.
                                    item.getInputs(object : StreamListener() {
                                        override fun onStream(stream: Stream?) {
                                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE)
                                            if (stream != null) {
                                                StationPlayer.play(stream, PlayerController.PlayAction.PLAY_NOW, 0)
                                                ViewHandlerProvider.pushView(NowPlayingPage())
                                            }
                                        }
                                    })
                                }
                            }
                            // stop() is reached only for a drive attached to the current player,
                            // after one branch above has run; other results fall through without
                            // it.
                            stop()
                        }
                    }
                }
            }
        })
    }


    /**
     * Picks the demo-mode or normal button id for the tap report, then opens the local music
     * servers page.
     */
    private fun openHomeLibrary() {
        AnalyticsReporter.sendButtonTap(if (DeviceController.isDemoMode()) ButtonId.buttonSourceMusicServersDemoMode else ButtonId.buttonSourceMusicServers)
        val service = MusicService.LOCAL_MUSIC_SERVERS
        Analytics.track(
            ContextRegistry.getCurrentContext(),
            AnalyticsEvent.TAP_MUSIC_TILE,
            MusicServiceReport(service, DeviceController.isDemoMode())
        )
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)
        ViewHandlerProvider.pushView(LocalMusicServersPage())
    }

    private fun openInputs() {
        // Same pattern as openHomeLibrary, with the inputs button ids and page.
        AnalyticsReporter.sendButtonTap(if (DeviceController.isDemoMode()) ButtonId.buttonSourceInputsDemoMode else ButtonId.buttonSourceInputs)
        val service = MusicService.INPUTS
        Analytics.track(
            ContextRegistry.getCurrentContext(),
            AnalyticsEvent.TAP_MUSIC_TILE,
            MusicServiceReport(service, DeviceController.isDemoMode())
        )
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)
        ViewHandlerProvider.pushView(InputsPage(0))
    }

    private fun openLocalUsb() {
        AnalyticsReporter.sendButtonTap(if (DeviceController.isDemoMode()) ButtonId.buttonSourceUSBMusicDemoMode else ButtonId.buttonSourceUSBMusic)
        val service = MusicService.USB
        Analytics.track(
            ContextRegistry.getCurrentContext(),
            AnalyticsEvent.TAP_MUSIC_TILE,
            MusicServiceReport(service, DeviceController.isDemoMode())
        )
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)
        // Reuses the servers page through an anonymous subclass that keeps only results flagged
        // isLocalUsb and replaces the title. A null result is treated as unavailable.
        ViewHandlerProvider.pushView(object : LocalMusicServersPage() {

            override fun isServerAvailable(search: MediaSearchResult?): Boolean {
                return search != null && search.isLocalUsb
            }

            override fun getTitle(): String {
                return ResourceHelper.getString(R.string.local_usb)
            }
        })
    }

    /**
     * Opens the phone's own library page, or shows an error notice when the local media server is
     * idle.
     */
    private fun openThisPhone() {
        AnalyticsReporter.sendButtonTap(if (DeviceController.isDemoMode()) ButtonId.buttonSourceThisDeviceDemoMode else ButtonId.buttonSourceThisDevice)
        val service = MusicService.THIS_DEVICE
        Analytics.track(
            ContextRegistry.getCurrentContext(),
            AnalyticsEvent.TAP_MUSIC_TILE,
            MusicServiceReport(service, DeviceController.isDemoMode())
        )
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)
        //this phone is not available if the local media server is not running
        if (LocalService.isServerIdle()) {
            // The failure is also reported as a controller error for the music screen before the
            // notice appears.
            Analytics.track(
                ContextRegistry.getCurrentContext(),
                AnalyticsEvent.CONTROLLER_ERRORS,
                ErrorScreenReport(AnalyticsScreen.screenMusic)
            )
            // The chosen platform name is passed as both format arguments of the not-available
            // message.
            val platform = if (AppInfo.isKindleFire()) {
                ResourceHelper.getString(R.string.this_phone_kindle)
            } else {
                ResourceHelper.getString(R.string.this_phone_android)
            }
            val message = String.format(
                Locale.getDefault(),
                ResourceHelper.getString(R.string.this_phone_not_available),
                platform, platform
            )
            ErrorController.showError(Notice(message))
        } else {
            ViewHandlerProvider.pushView(ThisPhonePage())
        }
    }

    /**
     * Follows the same flow as openCd, but looks for a directly attached tuner instead of a CD
     * drive.
     */
    private fun openTuner() {
        val service = MusicService.TUNER
        Analytics.track(
            ContextRegistry.getCurrentContext(),
            AnalyticsEvent.TAP_MUSIC_TILE,
            MusicServiceReport(service, DeviceController.isDemoMode())
        )
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)

        // in demo mode we can never search for a tuner so just return
        if (DeviceController.isDemoMode()) return
        val player = PlayerManager.getCurrentPlayer()
        MediaSearch.visitServers(object : BasePage<MediaSearchResult>() {
            override fun handle(item: MediaSearchResult?) {
                if (item?.isTuner == true) {
                    player?.let { player ->
                        if (item.isDirectlyAttached(player)) {
                            val entry = player.activeEntry
                            val state = player.playerState
                            when {
                                // If the player is already on tuner media it is started when not
                                // playing, and the page opens either way. Otherwise the tuner's
                                // inputs are fetched and a returned stream is played.
                                MediaSource.isHifiTunerMedia(entry) -> {
                                    if (state != PlayerState.PLAYING) {
                                        player.player.play()
                                        ViewHandlerProvider.pushView(NowPlayingPage())
                                    } else {
                                        ViewHandlerProvider.pushView(NowPlayingPage())
                                    }
                                }

                                else -> {
                                    ProgressRequest.raise(ProgressRequest(ProgressRequest.CLOSE_DONE))
                                    item.getInputs(object : StreamListener() {
                                        override fun onStream(stream: Stream?) {
                                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE)
                                            if (stream != null) {
                                                StationPlayer.play(stream, PlayerController.PlayAction.PLAY_NOW, 0)
                                                ViewHandlerProvider.pushView(NowPlayingPage())
                                            }
                                        }
                                    })
                                }
                            }
                            // As in openCd, stop() runs only after a tuner attached to the current
                            // player has been handled.
                            stop()
                        }
                    }
                }
            }
        })
    }

    /**
     * Starts TV playback on the current player's device and opens the now-playing page.
     */
    private fun openTv() {
        val service = MusicService.TV
        Analytics.track(
            ContextRegistry.getCurrentContext(),
            AnalyticsEvent.TAP_MUSIC_TILE,
            MusicServiceReport(service, DeviceController.isDemoMode())
        )
        OneSignalHelper.addTrigger("tapped_music_tile", service.label)
        // in demo mode only the button tap is reported. For a real player, we play from
        // the audio/TV input before pushing the NP page
        if (DeviceController.isDemoMode()) {
            AnalyticsReporter.sendButtonTap(ButtonId.buttonSourceTVDemoMode)
            // Returning here also skips the title change and the now-playing page below.
            return
        } else {
            AnalyticsReporter.sendButtonTap(ButtonId.buttonSourceTV)
            // A missing player, device or TV config skips playback without notice, yet the screen
            // name is still sent and the page still opens.
            PlayerManager.getCurrentPlayer()?.let { player ->
                DeviceRegistry.getDevice(player.deviceId)?.let { device ->
                    device.tvConfig?.let { config ->
                        if (device.isDt3dWide || device.isDenonBar550 || device.isDt3dMini) {
                            player.playFromServer(MediaServer.ServerInputs.INPUT_TV, null)
                        } else {
                            config.serverInput?.let { player.playFromServer(it, null) }
                        }
                    }
                }
            }
            AnalyticsReporter.sendScreenName(ScreenName.screenTV)
        }
        // Reached only outside demo mode. The title comes from the TV analytics screen value and
        // is set before the page is pushed.
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenTV.value)
        ViewHandlerProvider.pushView(NowPlayingPage())
    }
}
