/*
 * Drives a now-playing screen for a soundbar's TV input. It pushes signal and sound format
 * metadata and three TV audio settings (dialogue enhance, night mode, bilingual mode) into a
 * CinemaSettingsModel, and it opens bottom sheets where the user picks an input, a sound mode or
 * one of those settings. State arrives three ways: the init block reads device capabilities once
 * and seeds the model from the current stream, PlayerObserver2 callbacks send each new media entry
 * through updateFromMedia, and a TvConfigListener sends setting changes. Each sheet pairs a lazily
 * built ListModel with a BottomSheetDialog. Picking an item dismisses the sheet and runs the
 * item's Runnable, which writes to the device and reports failures through ErrorController.
 * cancel() unregisters the listeners that init added.
 */
package app.nowplaying.cinema

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.velrelor.aios.aci.AiosDevice
import com.velrelor.aios.aci.AudioConfigCapability
import com.velrelor.aios.aci.Media
import com.velrelor.aios.aci.MediaEntry
import com.velrelor.aios.aci.MediaPlayer
import com.velrelor.aios.aci.PlayQueue
import com.velrelor.aios.aci.Stream
import com.velrelor.aios.aci.TVConfigCapability
import app.ui.item.StreamIconItem
import app.ui.item.IconItem
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.cinema.CinemaScreen
import com.velrofen.heos.phone.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.browse2.ItemHolder
import app.browse2.ViewHandlerProvider
import app.util.ContextRegistry
import app.util.ResourceHelper
import app.devices.AudioConfigWrapper
import app.devices.DeviceRegistry
import app.devices.PlayerController
import app.devices.PlayerController.PlayerObserver2
import app.devices.PlayerManager
import app.devices.SoundbarDevice
import app.devices.TvConfigWrapper
import app.devices.TvConfigWrapper.TvConfigListener
import app.status.ErrorController
import app.status.Notice
import app.pages.BasePage
import app.ui.binding.BottomSheetGenericBinding
import app.ui.binding.BottomSheetInputsBinding
import app.ui.list.ListModel
import app.nowplay.NowPlayViewModel
import app.examples.BaseToneControlPage
import app.examples.SettingsFragment
import app.mediaserver2.MediaSearch
import app.mediaserver2.MediaSearchResult
import actionsheet.StationPlayer
import java.util.Locale

class CinemaControlScreen (
    private val mediaEntry: MediaEntry,
    private val deviceId: Int
) : BaseToneControlPage(),
    PlayerObserver2,
    CinemaSettingsModel.CinemaSettingsListener {

    /**
     * Each flag is a distinct power of two (1, 2, 4, 8, 16), so they act as independent bits in
     * suppressedFlags. A set bit blocks the matching click handler.
     */
    companion object {
        private const val DIALOG_ENHANCE_FLAG = 1
        private const val NIGHT_MODE_FLAG = 2
        private const val SOUND_MODE_FLAG = 4
        private const val INPUT_FLAG = 8
        private const val BILINGUAL_MODE_FLAG = 16
    }

    /**
     * Created lazily by getTvConfigListener and kept, so cancel() removes the same instance that
     * init registered.
     */
    private var tvConfigListener: TvConfigListener? = null

    // Media/source
    private var sourceDeviceId = 0
    /**
     * sourceIndex holds the id of the media-search result matched in loadInputSources and is used
     * to look that server up again. currentMedia is the stream snapshot taken at that moment, used
     * to tick the input that is playing.
     */
    private var sourceIndex = 0
    private var currentMedia: Media? = null

    /**
     * Bit set of the *_FLAG values. It starts at 0, so every click handler is open at first; the
     * TV config listener clears a bit through updateSuppressedFlags when the matching setting
     * changes.
     */
    private var suppressedFlags = 0
    // Sheets
    private var inputSheet: BottomSheetDialog? = null
    /**
     * Each sheet field is replaced every time its show method runs. Most dismiss helpers use !! on
     * these fields, so they must run only after the sheet has been built.
     */
    private var soundModeSheet: BottomSheetDialog? = null
    private var dialogEnhanceSheet: BottomSheetDialog? = null
    private var nightModeSheet: BottomSheetDialog? = null
    private var bilingualSheet: BottomSheetDialog? = null


    // Lists
    private var inputList: InputList? = null
    /**
     * Created on first use by the get*List methods and reused across sheet openings. Each show
     * method clears its list before refilling it.
     */
    private var soundModeList: ListModel? = null
    private var dialogEnhanceList: ListModel? = null
    private var nightModeList: ListModel? = null
    private var bilingualList: ListModel? = null

    /**
     * Declared above the init block, so it already exists when init calls updateFromMedia. Kotlin
     * runs property initializers and init blocks in textual order, and moving init above this line
     * would leave it null there.
     */
    private val screenModel = CinemaSettingsModel(this)

    // Device capabilities
    private var hasDialogEnhance: Boolean = false
    /**
     * Both are read once in init. Together they choose the home-cinema path (hasDialogEnhance true
     * and dialogEnhanceDisabled false) in updateDialogEnhanceText, updateNightModeToggleText and
     * showDialogEnhanceSheet.
     */
    private var dialogEnhanceDisabled: Boolean = false
    /**
     * True for three device models. On those models the dialogue-enhance and night-mode sheets
     * open only when the current sound mode allows it.
     */
    private var isLimitedAudio: Boolean = false

    /**
     * Capability flags from the device's tvConfig, also read once. The click handlers refuse to
     * open a sheet while the matching flag is false.
     */
    private var dialogEnhanceSupported: Boolean = false
    private var nightModeSupported: Boolean = false
    private var bilingualSupported: Boolean = false




    // Menu items
    private val dialogEnhanceOffItem: IconItem =
        IconItem(
            ResourceHelper.getString(R.string.dialoge_enhance_item_off),
            0
        )
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(DialogEnhanceRunnable(deviceId, TVConfigCapability.DialogueEnhance.DE_OFF)) as IconItem
    /**
     * These items are built once per screen and reused, so their tick and selected state survive
     * between sheet openings; that is why the update*Selection methods clear every item before
     * ticking one. This On item and the Low item below both send DE_ON_LOW, so choosing either
     * writes the same level.
     */
    private val dialogEnhanceOnItem: IconItem =
        IconItem(ResourceHelper.getString(R.string.cinema_nowplaying_value_on), 0)
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(DialogEnhanceRunnable(deviceId,TVConfigCapability.DialogueEnhance.DE_ON_LOW)) as IconItem
    private val dialogEnhanceLowItem: IconItem =
        IconItem(
            ResourceHelper.getString(R.string.dialoge_enhance_item_low),
            0
        )
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(DialogEnhanceRunnable(deviceId,TVConfigCapability.DialogueEnhance.DE_ON_LOW)) as IconItem
    private val dialogEnhanceMediumItem: IconItem =
        IconItem(
            ResourceHelper.getString(R.string.dialoge_enhance_item_medium),
            0
        )
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(DialogEnhanceRunnable(deviceId,TVConfigCapability.DialogueEnhance.DE_MEDIUM)) as IconItem
    private val dialogEnhanceHighItem: IconItem =
        IconItem(
            ResourceHelper.getString(R.string.dialoge_enhance_item_high),
            0
        )
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(DialogEnhanceRunnable(deviceId, TVConfigCapability.DialogueEnhance.DE_HIGH)) as IconItem
    /**
     * Night-mode items carry a fixed false or true, so choosing one writes that exact state rather
     * than toggling.
     */
    private val nightModeOffItem: IconItem =
        IconItem(
            ResourceHelper.getString(R.string.cinema_nowplaying_value_off),
            0
        )
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(NightModeRunnable(deviceId, false)) as IconItem
    private val nightModeOnItem: IconItem =
        IconItem(
            ResourceHelper.getString(R.string.cinema_nowplaying_value_on),
            0
        )
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(NightModeRunnable(deviceId, true)) as IconItem
    /**
     * The bilingual items map onto four TVBilingualMode values. Any other mode has no item and
     * gets no tick.
     */
    private val bilingualMainItem: IconItem =
        IconItem(ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_main), 0)
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(BilingualModeRunnable(deviceId,TVConfigCapability.TVBilingualMode.TBM_MAIN_VOICE)) as IconItem
    private val bilingualSubItem: IconItem =
        IconItem(ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_sub), 0)
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(BilingualModeRunnable(deviceId,TVConfigCapability.TVBilingualMode.TBM_SUB_VOICE)) as IconItem
    private val bilingualMainSubItem: IconItem =
        IconItem(ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_main_sub), 0)
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(BilingualModeRunnable(deviceId,TVConfigCapability.TVBilingualMode.TBM_MAIN_SUB_VOICE)) as IconItem
    private val bilingualMixedItem: IconItem =
        IconItem(ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_mixed), 0)
            .setLayoutRes(R.layout.item_icon_simple_right)
            .setAction(BilingualModeRunnable(deviceId,TVConfigCapability.TVBilingualMode.TBM_MAIN_SUB_MIXED_VOICE)) as IconItem

    /* ============================================================
       Initialization
       ============================================================ */
    init {
        // Registers for TV config and player callbacks. cancel() undoes both registrations.
        TvConfigWrapper.addListener(getTvConfigListener())
        PlayerController.addObserver(this)
        val device = DeviceRegistry.getDevice(deviceId)
        // For a missing device these two flags are also false, which sends the dialogue-enhance
        // code down its non-home-cinema branches.
        hasDialogEnhance = (device?.isHeosHomeCinema == true)
        dialogEnhanceDisabled = (device?.isHomeCinemaMt40 == true)
        // When the device is not found, the limited-audio flag and the capability flags below
        // stay false.
        isLimitedAudio = device != null && (device.isDenonBar550 ||
                device.isDt3dWide ||
                device.isDt3dMini)
        dialogEnhanceSupported = device?.tvConfig?.supportsDialogEnhance() == true
        nightModeSupported = device?.tvConfig?.supportsNightMode() == true
        bilingualSupported = device?.tvConfig?.supportsBilingualMode() == true
        // Seeds the model from whatever the player is streaming now. With no player, media is null
        // and the three format fields are set to null.
        updateFromMedia(fetchCurrentMedia())
    }

    /* ============================================================
       Lifecycle
       ============================================================ */
    override fun getView(): ItemHolder {
        // Inflates the cinema layout fresh on each call, casts the root to CinemaScreen and calls
        // findViews on it before returning it.
        val itemHolder =
            ViewHandlerProvider.getInflater().inflate(
                layoutResId,
                null
            ) as CinemaScreen
        itemHolder.findViews()
        return itemHolder
    }

    override fun getTitle(): String {
        return ResourceHelper.getString(R.string.tv_input)
    }

    val layoutResId: Int
        get() = R.layout.v3_view_now_playing_cinema

    /**
     * Detaches the model listener and both registrations made in init, then clears and drops the
     * input list. The other lists and the sheets are kept, and super.cancel() runs last.
     */
    override fun cancel() {
        screenModel.setListener(null)
        TvConfigWrapper.removeListener(tvConfigListener)
        PlayerController.removeObserver(this)

        inputList?.clear()
        inputList = null
        super.cancel()
    }

    /**
     * Builds a new SettingsFragment with this screen as its presenter.
     */
    fun createSettingsFragment(): Fragment {
        return SettingsFragment().apply {
            setPresenter(this@CinemaControlScreen)
        }
    }

    /**
     * These getters and isNightModeOn go through the non-null tvConfig property, so they expect
     * the device to be registered. updateFromMedia uses getTvConfigOrNull instead and falls back
     * to defaults.
     */
    fun getBilingualMode(): TVConfigCapability.TVBilingualMode {
        return tvConfig.getBilingualMode()
    }
    fun getDialogEnhanceLevel(): TVConfigCapability.DialogueEnhance {
        return tvConfig.getDialogueEnhance()
    }
    fun getDeviceId(): Int = deviceId

    val isNightModeOn: Boolean
        get() {
            return tvConfig.getNightMode()
        }


    /**
     * Looks the device up in the registry on every access instead of caching it.
     */
    private val tvConfig: TvConfigWrapper
        get() = DeviceRegistry.getDevice(deviceId).tvConfig

    /**
     * Returns null when the device is not registered or has no tvConfig.
     */
    private fun getTvConfigOrNull(): TvConfigWrapper? {
        val device: SoundbarDevice? = DeviceRegistry.getDevice(deviceId)
        return device?.tvConfig
    }


    /* ============================================================
       Events
       ============================================================ */

    override fun onInputClick() {
        // isFlagSuppressed is true while the bit is clear, so this goes on only when INPUT_FLAG is
        // not set. Otherwise the click is ignored with no feedback.
        if (!isFlagSuppressed(INPUT_FLAG)) return

        loadInputSources()
    }

    override fun onDialogEnhanceClick() {
        // A set bit and a missing capability end in the same toast. The sheet opens only when the
        // bit is clear and the device reports support.
        if (!isFlagSuppressed(DIALOG_ENHANCE_FLAG) || !dialogEnhanceSupported) {
            Toast.makeText(
                ContextRegistry.getApplicationContext(),
                "TV Dialog Enhance not supported",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        showDialogEnhanceSheet()
    }

    override fun onSoundModeClick() {
        // Sound mode has no capability check; only the flag bit decides.
        if (!isFlagSuppressed(SOUND_MODE_FLAG)) return
        showSoundModeSheet()
    }

    override fun onNightModeClick() {
        // Same gate as dialogue enhance: the bit must be clear and night mode must be supported.
        if (!isFlagSuppressed(NIGHT_MODE_FLAG) || !nightModeSupported) {
            Toast.makeText(
                ContextRegistry.getApplicationContext(),
                "TV Night Mode not supported",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        showNightModeSheet()
    }

    override fun onBilingualClick() {
        // Same gate, using the bilingual bit and the bilingual capability.
        if (!isFlagSuppressed(BILINGUAL_MODE_FLAG) || !bilingualSupported) {
            Toast.makeText(
                ContextRegistry.getApplicationContext(),
                "TV Bilingual Mode not supported",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        showBilingualSheet()
    }

    override fun onInputSheetDismissed() {
        // inputSheet is assigned only inside loadInputSources, so this throws if no input sheet
        // has been built yet.
        inputSheet!!.dismiss()
    }

    /* ============================================================
       PlayerObserver
       ============================================================ */

    override fun onPlayerStateChanged(state: MediaPlayer.PlayerState?) {
    }

    /**
     * Every progress tick re-reads metadata and TV settings, so the labels follow the stream
     * without a separate refresh.
     */
    override fun onProgress(entry: MediaEntry?, elapsed: Long, duration: Long) {
        updateFromMedia(entry)
    }

    /**
     * A new entry refreshes the labels the same way; status is not used.
     */
    override fun onNewEntry(entry: MediaEntry?, status: Long) {
        updateFromMedia(entry)
    }

    /**
     * This and the remaining PlayerObserver2 callbacks do nothing on this screen.
     */
    override fun onPlayQueueUpdated() {
    }

    override fun onGroupUpdated(
        group: AiosDevice?,
        ids: Int,
        wasOnline: Boolean,
        isOnline: Boolean
    ) {
    }

    override fun onShuffleChanged(shuffle: Boolean) {
    }

    override fun onRepeatModeChanged(repeat: PlayQueue.Mode?) {
    }

    override fun onActivated() {
    }

    override fun onStatusChanged(status: Int) {
    }

    override fun onVolumeChanged(
        volume: Int,
        adjustment: Int,
        isMuted: Boolean,
        isAdjusting: Boolean,
        flags: Int
    ) {
    }

    /* ============================================================
       Presenter / UI actions
       ============================================================ */

    fun updateNightModeFromConfig() {
        // Ticks the Off or On night-mode item from the device's current state. nightModeList must
        // already exist.
        updateNightModeSelection(this.isNightModeOn)
    }

    fun refreshBilingualSelection() {
        // bilingualList must already exist, because updateBilingualSelection dereferences it with
        // !!.
        updateBilingualSelection(getBilingualMode())
    }

    fun getScreenModel(): CinemaSettingsModel {
        return screenModel
    }

    fun getInputList(): InputList? {
        // Built on first call. The click lambda casts each item to StreamIconItem, so only such
        // items may be added to this list.
        if (inputList == null) {
            inputList =
                InputList { item -> onInputSelect(item as StreamIconItem) }
        }
        return inputList
    }

    /**
     * Returns the list without creating it. loadInputSources calls this inside the stream
     * callback, after getInputList has already built the list.
     */
    fun peekInputList(): InputList? {
        return inputList
    }

    fun getDialogEnhanceList(): ListModel? {
        // The lambda casts to IconItem, so every item added here must be an IconItem. The same
        // holds for the night-mode, bilingual and sound-mode lists below.
        if (dialogEnhanceList == null) {
            dialogEnhanceList = ListModel { item ->
                onDialogEnhanceSelect(
                    item as IconItem
                )
            }
        }
        return dialogEnhanceList
    }

    fun getNightModeList(): ListModel? {
        if (nightModeList == null) {
            nightModeList = ListModel { item -> onNightModeSelect(item as IconItem) }
        }
        return nightModeList
    }

    fun getBilingualList(): ListModel? {
        if (bilingualList == null) {
            bilingualList =
                ListModel { item -> onBilingualModeSelect(item as IconItem) }
        }
        return bilingualList
    }

    fun getSoundModeList(): ListModel? {
        if (soundModeList == null) {
            soundModeList = ListModel { item -> onSoundModeSelect(item as IconItem) }
        }
        return soundModeList
    }

    /**
     * Used by the four-level sheets. Passing false makes a DE_ON_LOW level tick the Low item.
     */
    fun refreshDialogEnhanceDefault() {
        val level = getDialogEnhanceLevel()
        updateDialogEnhanceSelection(level, false)
    }

    /**
     * Passing true makes a DE_ON_LOW level tick the On item, which the home-cinema sheet uses.
     */
    fun refreshDialogEnhance(enabled: Boolean) {
        val level = getDialogEnhanceLevel()
        updateDialogEnhanceSelection(level, enabled)
    }


    fun dismissSoundModeSheet() {
        // Throws if the sound-mode sheet was never built. The title click set in
        // showSoundModeSheet can only fire after the sheet exists.
        soundModeSheet!!.dismiss()
    }

    fun dismissNightModeSheet() {
        // Unlike the other dismiss helpers, this one tolerates a null sheet.
        if (nightModeSheet != null) nightModeSheet!!.dismiss()
    }

    fun dismissBilingualSheet() {
        bilingualSheet!!.dismiss()
    }

    fun dismissDialogEnhanceSheet() {
        dialogEnhanceSheet!!.dismiss()
    }

    /* ============================================================
       Helpers (Screen logic + model updates)
       ============================================================ */

    private fun onInputSelect(item: StreamIconItem) {
        // Closes the sheet first, then runs the Runnable the item was built with (an
        // InputItemRunnable for inputs).
        onInputSheetDismissed()
        item.runAction()
    }

    private fun onDialogEnhanceSelect(item: IconItem) {
        // Same order here and in the three handlers below: dismiss the sheet, then run the item's
        // device write.
        dismissDialogEnhanceSheet()
        item.runAction()
    }

    private fun onNightModeSelect(item: IconItem) {
        dismissNightModeSheet()
        item.runAction()
    }

    private fun onBilingualModeSelect(item: IconItem) {
        dismissBilingualSheet()
        item.runAction()
    }

    private fun onSoundModeSelect(item: IconItem) {
        dismissSoundModeSheet()
        item.runAction()
    }

    /**
     * Fetches the audio config from the registry on each access. It is null when the device or its
     * audio config is missing.
     */
    private val currentAudioConfig: AudioConfigWrapper?
        get() {
            val device: SoundbarDevice? = DeviceRegistry.getDevice(deviceId)
            return device?.audioConfig
        }

    /**
     * True only for the two Dolby movie sound modes, and false when there is no audio config. Each
     * read of currentAudioConfig queries the registry again.
     */
    private val isDolbyMovieMode: Boolean
        // Device Settings Helpers
        get() {
            var isDolby: Boolean = false
            if (currentAudioConfig != null) {
                val mode: AudioConfigCapability.SoundMode? = currentAudioConfig?.getSoundMode()
                isDolby =
                    mode == AudioConfigCapability.SoundMode.SOUND_MODE_DOLBY_ATMOS_MOVIE ||
                            currentAudioConfig?.getSoundMode() == AudioConfigCapability.SoundMode.SOUND_MODE_DOLBY_AUDIO_SURROUND_MOVIE
            }
            return isDolby
        }

    /**
     * False when there is no audio config; otherwise true only for SOUND_MODE_PURE.
     */
    private val isPureMode: Boolean
        get() {
            var isPureMode: Boolean = false
            if (currentAudioConfig != null) isPureMode =
                currentAudioConfig?.getSoundMode() == AudioConfigCapability.SoundMode.SOUND_MODE_PURE
            return isPureMode
        }

    /**
     * Brings the bit for flag in line with state: true sets it, false clears it, and a bit that
     * already matches is left alone. Example: suppressedFlags 6 (binary 110), flag 2, state false;
     * the bit is set, so 6 xor 2 gives 4. The xor runs only when the bit is set, so it can only
     * clear.
     */
    private fun updateSuppressedFlags(flag: Int, state: Boolean) {
        val isSet: Boolean = !isFlagSuppressed(flag)

        if (isSet && !state) {
            suppressedFlags = suppressedFlags xor flag
        } else if (!isSet && state) {
            suppressedFlags = suppressedFlags or flag
        }
    }

    // True while the flag bit is not set
    private fun isFlagSuppressed(flag: Int): Boolean {
        return (suppressedFlags and flag) == 0
    }

    /**
     * Null when no player is registered for this device.
     */
    private fun fetchCurrentMedia(): Media? {
        val player: PlayerController? = PlayerManager.getPlayer(deviceId)
        return if (player != null) player.getCurrentStream() else null
    }

    /**
     * A null media clears all three format fields. When the TV config is missing, the settings
     * fall back to DE_OFF, night mode off and TBM_UNKNOWN, which show Off labels and a null
     * bilingual label.
     */
    private fun updateFromMedia(media: Media?) {
        val signalFormat: String? =
            if (media != null) media.getMetadata(Media.MetadataKey.MD_SIGNAL_FORMAT) else null
        val shortDesc: String? =
            if (media != null) media.getMetadata(Media.MetadataKey.MD_SHORT_DESC) else null
        val soundFormat: String? =
            if (media != null) media.getMetadata(Media.MetadataKey.MD_SOUND_FORMAT) else null

        setSignalFormat(signalFormat)
        setShortDescription(shortDesc)
        setSoundFormat(soundFormat)

        var dialogueEnhance: TVConfigCapability.DialogueEnhance = TVConfigCapability.DialogueEnhance.DE_OFF
        var isNightModeOn = false
        var bilingual: TVConfigCapability.TVBilingualMode = TVConfigCapability.TVBilingualMode.TBM_UNKNOWN
        val tvConfig = getTvConfigOrNull()

        var dialogueEnhanceToggleOn = false
        var nightModeToggleOn = false
        if (tvConfig != null) {
            dialogueEnhance = tvConfig.getDialogueEnhance()
            isNightModeOn = tvConfig.getNightMode()
            bilingual = tvConfig.getBilingualMode()

            // A toggle counts as on only when the config reports it enabled and the sound mode is
            // neither Pure nor a Dolby movie mode. Example: night mode enabled while
            // SOUND_MODE_PURE is active gives nightModeToggleOn false, so the status reads Off.
            dialogueEnhanceToggleOn = tvConfig.isDialogueEnhanceEnabled && !isPureMode && !isDolbyMovieMode
            nightModeToggleOn = tvConfig.isNightModeEnabled && !isPureMode && !isDolbyMovieMode
        }
        updateDialogEnhanceText(dialogueEnhance, dialogueEnhanceToggleOn)
        updateNightModeToggleText(isNightModeOn, nightModeToggleOn)
        updateBilingualText(bilingual)
    }


    private fun setSignalFormat(signalFormat: String?) {
        screenModel.setSignalFormat(signalFormat)
    }

    private fun setSoundFormat(soundFormat: String?) {
        screenModel.setSoundFormat(soundFormat)
    }

    private fun setShortDescription(shortDesc: String?) {
        // The short-description metadata is passed to the shared NowPlayViewModel as its cover
        // URL.
        NowPlayViewModel.getInstance().setCoverUrl(shortDesc)
    }


    private fun updateDialogEnhanceText(
        level: TVConfigCapability.DialogueEnhance,
        enabled: Boolean
    ) {
        // Non-home-cinema path: the active state follows enabled directly, and the label names the
        // level only while enabled. Example: DE_MEDIUM with enabled false gives active false and
        // the label Off.
        if (!hasDialogEnhance || dialogEnhanceDisabled) {
            screenModel.setDialogEnhanceActive(enabled)
            if (enabled) {
                when (level) {
                    TVConfigCapability.DialogueEnhance.DE_OFF ->
                        screenModel.setDialogEnhanceLabel(
                            ResourceHelper.getString(R.string.cinema_nowplaying_value_off)
                        )

                    TVConfigCapability.DialogueEnhance.DE_ON_LOW ->
                        screenModel.setDialogEnhanceLabel(
                            ResourceHelper.getString(R.string.cinema_nowplaying_value_low)
                        )

                    TVConfigCapability.DialogueEnhance.DE_MEDIUM ->
                        screenModel.setDialogEnhanceLabel(
                            ResourceHelper.getString(R.string.cinema_nowplaying_value_medium)
                        )

                    TVConfigCapability.DialogueEnhance.DE_HIGH ->
                        screenModel.setDialogEnhanceLabel(
                            ResourceHelper.getString(R.string.cinema_nowplaying_value_high)
                        )

                    else -> {}
                }
            } else {
                screenModel.setDialogEnhanceLabel(
                    ResourceHelper.getString(R.string.cinema_nowplaying_value_off)
                )
            }
        } else {
            // The home-cinema path knows only On and Off. Any level other than DE_OFF reads On,
            // and the toggle is active only when enabled is also true. Example: DE_HIGH with
            // enabled true gives active true and On; DE_OFF gives active false and Off whatever
            // enabled is.
            val toggleEnabled = enabled && level != TVConfigCapability.DialogueEnhance.DE_OFF
            screenModel.setDialogEnhanceActive(toggleEnabled)
            screenModel.setDialogEnhanceLabel(
                ResourceHelper.getString(
                    if (level == TVConfigCapability.DialogueEnhance.DE_OFF) {
                        R.string.cinema_nowplaying_value_off
                    } else {
                        R.string.cinema_nowplaying_value_on
                    }
                )
            )
        }
    }


    private fun updateNightModeToggleText(enabled: Boolean, isActive: Boolean) {
        // On the home-cinema path both arguments must be true to enable the control; elsewhere
        // isActive alone decides.
        if (hasDialogEnhance && !dialogEnhanceDisabled) {
            screenModel.setNightModeEnabled(isActive && enabled)
        } else {
            screenModel.setNightModeEnabled(isActive)
        }

        // The status reads On only when isActive and enabled are both true. Every other
        // combination reads Off.
        val state = if (isActive) {
            if (enabled)
                ResourceHelper.getString(R.string.cinema_nowplaying_value_on)
            else
                ResourceHelper.getString(R.string.cinema_nowplaying_value_off)
        } else {
            ResourceHelper.getString(R.string.cinema_nowplaying_value_off)
        }
        screenModel.setNightModeStatus(state)
    }

    private fun updateNightModeSelection(enabled: Boolean) {
        // Throws if getNightModeList has not run. Clearing every item first is needed because the
        // items are shared across openings.
        val items = nightModeList!!.items
        for (item in items) {
            (item as IconItem).setIconRes(0)
            item.setSelected(false)
        }
        // Exactly one of the two items ends up ticked.
        val active = if (enabled) nightModeOnItem else nightModeOffItem
        active.setIconRes(R.drawable.cell_background_selected_tick)
        active.setSelected(true)
    }

    private fun updateBilingualText(mode: TVConfigCapability.TVBilingualMode) {
        // Modes without a matching string, TBM_UNKNOWN among them, set a null label.
        var label: String? = null
        when (mode) {
            TVConfigCapability.TVBilingualMode.TBM_MAIN_VOICE ->
                label = ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_main)

            TVConfigCapability.TVBilingualMode.TBM_SUB_VOICE ->
                label = ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_sub)

            TVConfigCapability.TVBilingualMode.TBM_MAIN_SUB_VOICE ->
                label = ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_main_sub)

            TVConfigCapability.TVBilingualMode.TBM_MAIN_SUB_MIXED_VOICE ->
                label = ResourceHelper.getString(R.string.cinema_nowplaying_bilingual_mode_mixed)

            else -> label = null
        }
        screenModel.setBilingualText(label)
    }

    private fun updateDialogEnhanceSelection(
        level: TVConfigCapability.DialogueEnhance,
        enabled: Boolean
    ) {
        // Hide the tick from the previously active item to reset the UI
        val items = dialogEnhanceList!!.items
        for (item in items) {
            (item as IconItem).setIconRes(0)
            item.setSelected(false)
        }

        // dialogEnhanceList!! above throws if getDialogEnhanceList has not run. This when has no
        // else, so it covers every DialogueEnhance value and always yields an item to tick.
        val active: IconItem = when (level) {
            TVConfigCapability.DialogueEnhance.DE_OFF -> dialogEnhanceOffItem
            TVConfigCapability.DialogueEnhance.DE_ON_LOW ->
                // On some devices the enable toggle maps to LOW
                if (enabled) dialogEnhanceOnItem else dialogEnhanceLowItem

            TVConfigCapability.DialogueEnhance.DE_MEDIUM -> dialogEnhanceMediumItem
            TVConfigCapability.DialogueEnhance.DE_HIGH -> dialogEnhanceHighItem
        }
        active.setIconRes(R.drawable.cell_background_selected_tick)
        active.setSelected(true)
    }

    private fun updateBilingualSelection(mode: TVConfigCapability.TVBilingualMode) {
        // Throws if getBilingualList has not run.
        val items = bilingualList!!.items
        for (item in items) {
            (item as IconItem).setIconRes(0)
            item.setSelected(false)
        }
        var active: IconItem? = null
        when (mode) {
            TVConfigCapability.TVBilingualMode.TBM_MAIN_VOICE -> active = bilingualMainItem
            TVConfigCapability.TVBilingualMode.TBM_SUB_VOICE -> active = bilingualSubItem
            TVConfigCapability.TVBilingualMode.TBM_MAIN_SUB_VOICE -> active = bilingualMainSubItem
            TVConfigCapability.TVBilingualMode.TBM_MAIN_SUB_MIXED_VOICE -> active = bilingualMixedItem
            else -> {}
        }
        // Modes with no item, such as TBM_UNKNOWN, leave every item unticked.
        if (active != null) {
            active.setIconRes(R.drawable.cell_background_selected_tick)
            active.setSelected(true)
        }
    }

    /* ============================================================
       Bottom sheet presentation - MEDIA SOURCE
       ============================================================ */

    private fun loadInputSources() {
        // Empties any earlier input items before the server walk refills the list. With no player
        // for this device nothing else happens and no sheet opens.
        inputList?.clear()
        val player: PlayerController? = PlayerManager.getPlayer(deviceId)
        if (player != null) {
            // visitServers calls handle with each media-search result. Only a result that is an
            // input source directly attached to this player builds the sheet.
            val page: BasePage<MediaSearchResult> = object : BasePage<MediaSearchResult>() {
                override fun handle(handler: MediaSearchResult?) {
                    if (handler != null && handler.isInputSource && handler.isDirectlyAttached(player)) {
                        // getDeviceId() here returns this screen's deviceId, so the filtering
                        // below looks up the same device.
                        sourceDeviceId = getDeviceId()
                        sourceIndex = handler.getId()
                        currentMedia = fetchCurrentMedia()

                        // Inflate bottom sheet view
                        val binding: BottomSheetInputsBinding =
                            BottomSheetInputsBinding.inflate(ViewHandlerProvider.getInflater())
                        // getInputList creates the list if needed, which makes the later
                        // peekInputList calls non-null.
                        binding.setInputsModel(getInputList())
                        binding.setSheetModel(getScreenModel())
                        binding.getSheetModel()?.setTitle(
                            ResourceHelper.getString(R.string.nowplaying_input_source_page_title)
                        )
                        binding.getSheetModel()?.setDescription(
                            ResourceHelper.getString(R.string.bottomsheet_input_message)
                        )

                        // Configure bottom sheet dialog
                        inputSheet = BottomSheetDialog(
                            ContextRegistry.getCurrentContext(),
                            R.style.BottomSheetDialogTheme
                        )
                        inputSheet?.setContentView(binding.getRoot())
                        inputSheet?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)

                        // The server is looked up again by the id just stored. A null result
                        // leaves the sheet built but never shown.
                        val result: MediaSearchResult? = MediaSearch.findServerById(sourceIndex)
                        if (result != null) {
                            val error: Int =
                                result.getInputs(object : MediaSearchResult.StreamListener() {
                                    override fun onStream(stream: Stream) {
                                        val hidden: Boolean =
                                            stream.getBoolMetadata(Media.MetadataKey.MD_HIDDEN)
                                        val realInputName: String =
                                            stream.getMetadata(Media.MetadataKey.MD_SHORT_DESC)
                                        val iD: String =
                                            stream.getMetadata(Media.MetadataKey.MD_ID)
                                        // supported stays false when the source device is not
                                        // registered, so no item is added.
                                        var supported = false
                                        val device: SoundbarDevice? =
                                            DeviceRegistry.getDevice(sourceDeviceId)
                                        // The ID checks are substring matches. Example: an ID
                                        // containing inputs/hdmi_in_2 passes the extended set but
                                        // not the reduced one. The default filter checks the short
                                        // description for HDMI, case-sensitively.
                                        if (device != null) {
                                            if (device.isHomeCinemaMt40)
                                                supported =
                                                    true // No input filtering
                                            else if (device.isDt3dMini || device.isDenonBar550)
                                            // Reduced input set
                                                supported = iD.contains("inputs/tv") ||
                                                        iD.contains("inputs/hdmi_in_1") ||
                                                        iD.contains("inputs/optical_in_1") ||
                                                        iD.contains("inputs/aux_in_1")
                                            else if (device.isDt3dWide)   // Extended input set
                                                supported = iD.contains("inputs/tv") ||
                                                        iD.contains("inputs/hdmi_in_1") ||
                                                        iD.contains("inputs/hdmi_in_2") ||
                                                        iD.contains("inputs/hdmi_in_3") ||
                                                        iD.contains("inputs/optical_in_1") ||
                                                        iD.contains("inputs/aux_in_1")
                                            else  // Default input filter
                                                supported = realInputName.contains("HDMI")
                                        }
                                        // Hidden inputs are skipped even when they pass the
                                        // filter.
                                        if (!hidden && supported) {
                                            val item =
                                                StreamIconItem(
                                                    sourceIndex,
                                                    stream
                                                )
                                            // Each item's action plays its own stream through
                                            // InputItemRunnable.
                                            item.setLayoutRes(R.layout.item_icon_simple_right)
                                            item.setAction(
                                                InputItemRunnable(
                                                    item
                                                )
                                            )

                                            val selected: Media? = currentMedia
                                            // Ticks the input whose ID matches the stream that was
                                            // current when the sheet was opened. With no current
                                            // media nothing is ticked.
                                            if (selected?.getMetadata(Media.MetadataKey.MD_ID) ==
                                                stream.getMetadata(Media.MetadataKey.MD_ID)
                                            ) {
                                                item.setIconResource(R.drawable.cell_background_selected_tick)
                                                item.setSelected(true)
                                            }
                                            peekInputList()?.add(item)
                                        }
                                    }
                                })
                            // When getInputs fails, the error is shown and the sheet stays hidden;
                            // any items added before the failure stay in the list.
                            if (!ErrorController.isSuccess(error)) {
                                ErrorController.showError(
                                    ErrorController.createError(
                                        error
                                    )
                                )
                            } else {
                                inputSheet?.show()
                            }
                        }
                    }
                }
            }

            MediaSearch.visitServers(page)
        }
    }

    /* ============================================================
       Bottom sheet presentation - SOUND MODE
       ============================================================ */

    private fun showSoundModeSheet() {
        // Each opening inflates a new binding and builds a new dialog. Clicking the title closes
        // it.
        val binding: BottomSheetGenericBinding =
            BottomSheetGenericBinding.inflate(ViewHandlerProvider.getInflater())
        binding.setListModel(getSoundModeList())
        binding.setSheetModel(screenModel)
        binding.getSheetModel()?.setTitle(ResourceHelper.getString(R.string.sound_mode))

        binding.getSheetModel()
            ?.setDescription(ResourceHelper.getString(R.string.bottomsheet_soundmode_message))
        binding.titleText.setOnClickListener({ _ -> dismissSoundModeSheet() })

        soundModeSheet = BottomSheetDialog(
            ContextRegistry.getCurrentContext(),
            R.style.BottomSheetDialogTheme
        )
        soundModeSheet!!.setContentView(binding.getRoot())
        soundModeSheet?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)

        // The list is cleared after the dialog is built, so the sheet only holds modes added
        // during this call.
        soundModeList?.clear()
        val device: SoundbarDevice? = DeviceRegistry.getDevice(deviceId)
        // With no device or audio config the dialog is built but never shown.
        if (device != null) {
            val config: AudioConfigWrapper? = device.getAudioConfig()
            if (config != null) {
                val activeMode: AudioConfigCapability.SoundMode = config.getSoundMode()
                var pureItem: IconItem? = null

                // Modes follow SoundMode declaration order, filtered by isSoundModeAvailable, and
                // the active mode gets the tick.
                for (mode in AudioConfigCapability.SoundMode.values()) {
                    if (config.isSoundModeAvailable(mode)) {
                        val label: String? = config.getSoundModeName(mode)
                        val item =
                            IconItem(
                                label,
                                0
                            )
                        item.setLayoutRes(R.layout.item_icon_simple_right)
                        item.setAction(SoundModeRunnable(deviceId, mode))
                        if (activeMode == mode) {
                            item.setIconRes(R.drawable.cell_background_selected_tick)
                            item.setSelected(true)
                        }
                        // Pure mode is listed last on these devices
                        if (mode == AudioConfigCapability.SoundMode.SOUND_MODE_PURE && device.isDenonBar550)
                            pureItem = item
                        else {
                            soundModeList?.add(item)
                        }
                    }
                }

                // Example: if modes A, Pure and B are available on that model, the list reads A,
                // B, Pure. On other models Pure keeps its declaration position.
                if (device.isDenonBar550 && pureItem != null) soundModeList?.add(pureItem)

                soundModeSheet?.show()
            }
        }
    }

    /* ============================================================
       Bottom sheet presentation - DIALOG ENHANCE
       ============================================================ */

    private fun showDialogEnhanceSheet() {
        // Built the same way as the sound-mode sheet: new binding, new dialog, title click
        // dismisses.
        val binding: BottomSheetGenericBinding =
            BottomSheetGenericBinding.inflate(ViewHandlerProvider.getInflater())
        binding.setListModel(getDialogEnhanceList())
        binding.setSheetModel(screenModel)
        binding.getSheetModel()?.setTitle(ResourceHelper.getString(R.string.dialoge_enhancer))

        binding.getSheetModel()
            ?.setDescription(ResourceHelper.getString(R.string.bottom_sheet_dialog_enh_message))
        binding.titleText.setOnClickListener({ _ -> dismissDialogEnhanceSheet() })

        dialogEnhanceSheet = BottomSheetDialog(
            ContextRegistry.getCurrentContext(),
            R.style.BottomSheetDialogTheme
        )
        dialogEnhanceSheet!!.setContentView(binding.getRoot())
        dialogEnhanceSheet?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)

        // The sheet shows only when the device and its tvConfig exist. Which items it holds
        // depends on the path below.
        dialogEnhanceList?.clear()
        val device: SoundbarDevice? = DeviceRegistry.getDevice(deviceId)
        if (device != null) {
            val cfg: TvConfigWrapper? = device.getTvConfig()
            if (cfg != null) {
                if (hasDialogEnhance && !dialogEnhanceDisabled) {
                    // Home cinema path: on/off only
                    dialogEnhanceList?.add(dialogEnhanceOffItem)
                    dialogEnhanceList?.add(dialogEnhanceOnItem)
                    // true makes a DE_ON_LOW level tick the On item.
                    refreshDialogEnhance(true)
                    dialogEnhanceSheet?.show()
                } else if (isLimitedAudio) {
                    // This uses the dialog-enhance enabled state as the gate. In Pure or Dolby
                    // movie modes it shows a notice instead of the sheet.
                    if (!(cfg.isDialogueEnhanceEnabled && !isPureMode && !isDolbyMovieMode)) {
                        // Because the whole condition is negated, the notice also appears in an
                        // ordinary sound mode when the config reports dialogue enhance disabled.
                        val config: AudioConfigWrapper = device.getAudioConfig()
                        val mode: String =
                            config.getSoundModeName(config.getSoundMode())
                        val formatStr: String = ResourceHelper.getString(
                            R.string.warn_control_settings_function
                        )
                        val title: String = ResourceHelper.getString(
                            R.string.dialoge_enhancer
                        )
                        // The format string takes the dialog-enhance title, then the name of the
                        // current sound mode.
                        val message: String = String.format(
                            Locale.getDefault(),
                            formatStr,
                            title,
                            mode
                        )
                        ErrorController.showError(Notice(message))
                    } else {
                        dialogEnhanceList?.add(dialogEnhanceOffItem)
                        dialogEnhanceList?.add(dialogEnhanceLowItem)
                        dialogEnhanceList?.add(dialogEnhanceMediumItem)
                        dialogEnhanceList?.add(dialogEnhanceHighItem)
                        refreshDialogEnhanceDefault()
                        dialogEnhanceSheet?.show()
                    }
                } else {
                    // Devices that are neither home cinema nor limited-audio get the four-level
                    // list with no sound-mode gate.
                    dialogEnhanceList?.add(dialogEnhanceOffItem)
                    dialogEnhanceList?.add(dialogEnhanceLowItem)
                    dialogEnhanceList?.add(dialogEnhanceMediumItem)
                    dialogEnhanceList?.add(dialogEnhanceHighItem)
                    refreshDialogEnhanceDefault()
                    dialogEnhanceSheet?.show()
                }
            }
        }
    }

    /* ============================================================
       Bottom sheet presentation - NIGHT MODE
       ============================================================ */

    private fun showNightModeSheet() {
        val binding: BottomSheetGenericBinding =
            BottomSheetGenericBinding.inflate(ViewHandlerProvider.getInflater())
        binding.setListModel(getNightModeList())
        binding.setSheetModel(screenModel)
        binding.getSheetModel()?.setTitle(ResourceHelper.getString(R.string.night_mode))

        binding.getSheetModel()
            ?.setDescription(ResourceHelper.getString(R.string.bottomsheet_nightmode_message))
        binding.titleText.setOnClickListener({ _ -> dismissNightModeSheet() })

        nightModeSheet = BottomSheetDialog(
            ContextRegistry.getCurrentContext(),
            R.style.BottomSheetDialogTheme
        )
        nightModeSheet!!.setContentView(binding.getRoot())
        nightModeSheet?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)


        // Off and On are always added once a tvConfig exists. Only the limited-audio models make
        // showing depend on the sound mode.
        nightModeList?.clear()
        val device: SoundbarDevice? = DeviceRegistry.getDevice(deviceId)
        if (device != null) {
            val cfg: TvConfigWrapper? = device.getTvConfig()
            if (cfg != null) {
                nightModeList?.add(nightModeOffItem)
                nightModeList?.add(nightModeOnItem)
                if (!isLimitedAudio) {
                    updateNightModeFromConfig()
                    nightModeSheet?.show()
                } else if (cfg.isNightModeEnabled && !isPureMode && !isDolbyMovieMode) {
                    updateNightModeFromConfig()
                    nightModeSheet?.show()
                } else {
                    // Otherwise a notice built from the night-mode title and the current
                    // sound-mode name is shown, and the sheet stays hidden.
                    val config: AudioConfigWrapper = device.getAudioConfig()
                    val mode: String = config.getSoundModeName(config.getSoundMode())
                    val formatStr: String = ResourceHelper.getString(
                        R.string.warn_control_settings_function
                    )
                    val title: String = ResourceHelper.getString(
                        R.string.cinema_nowplaying_night_mode_title
                    )
                    val message: String = String.format(
                        Locale.getDefault(),
                        formatStr,
                        title,
                        mode
                    )
                    ErrorController.showError(Notice(message))
                }
            }
        }
    }

    /* ============================================================
       Bottom sheet presentation - BILINGUAL MODE
       ============================================================ */

    private fun showBilingualSheet() {
        val binding: BottomSheetGenericBinding =
            BottomSheetGenericBinding.inflate(ViewHandlerProvider.getInflater())
        binding.setListModel(getBilingualList())
        binding.setSheetModel(screenModel)
        binding.getSheetModel()?.setTitle(ResourceHelper.getString(R.string.bilingual_mode))

        binding.getSheetModel()?.setDescription("Description text TBD")
        binding.titleText.setOnClickListener({ _ -> dismissBilingualSheet() })

        bilingualSheet = BottomSheetDialog(
            ContextRegistry.getCurrentContext(),
            R.style.BottomSheetDialogTheme
        )
        bilingualSheet!!.setContentView(binding.getRoot())
        bilingualSheet?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)

        bilingualList?.clear()
        val device: SoundbarDevice? = DeviceRegistry.getDevice(deviceId)
        // With no device or tvConfig the list stays empty and the sheet is not shown.
        if (device != null && device.getTvConfig() != null) {
            bilingualList?.add(bilingualMainItem)
            bilingualList?.add(bilingualSubItem)
            bilingualList?.add(bilingualMainSubItem)
            bilingualList?.add(bilingualMixedItem)
            // Ticks the item for the device's current bilingual mode.
            refreshBilingualSelection()
            bilingualSheet?.show()
        }
    }

    /* ============================================================
       TV config listener
       ============================================================ */

    private fun getTvConfigListener(): TvConfigListener? {
        // Created once and cached, so init and cancel pass the same object to TvConfigWrapper.
        if (tvConfigListener == null) {
            tvConfigListener = object : TvConfigListener {
                // Callbacks unrelated to this screen's labels return Unit and do nothing.
                override fun onRemoteVolumeChanged(enabled: Boolean) = Unit

                override fun onDialogControlEnabledChanged(enabled: Boolean) =
                    Unit

                override fun onDialogControlLevelChanged(level: Int) =
                    Unit

                override fun onDialogueEnhanceChanged(
                    level: TVConfigCapability.DialogueEnhance,
                    enabled: Boolean
                ) {
                    // Clears the dialogue-enhance bit so the next click can open the sheet, then
                    // refreshes the label and active state.
                    updateSuppressedFlags(DIALOG_ENHANCE_FLAG, false)
                    updateDialogEnhanceText(level, enabled)
                }

                // NIGHT MODE STATE
                override fun onNightModeChanged(enabled: Boolean, isON: Boolean) {
                    // Clears the night-mode bit. enabled is passed as updateNightModeToggleText's
                    // first parameter and isON as its second.
                    updateSuppressedFlags(NIGHT_MODE_FLAG, false)
                    updateNightModeToggleText(enabled, isON)
                }

                override fun onAudioDelayChanged(delayMs: Int) = Unit

                override fun onBilingualModeChanged(
                    bilingualMode: TVConfigCapability.TVBilingualMode
                ) {
                    // Clears the bilingual bit and relabels. The bilingual sheet's ticks are not
                    // changed here.
                    updateSuppressedFlags(BILINGUAL_MODE_FLAG, false)
                    updateBilingualText(bilingualMode)
                }

                override fun onArcConnectionChanged(connected: Boolean, instanceIndex: Int) =
                    Unit

                override fun onHdmiVolumeEvent(volumeUp: Boolean) = Unit

                override fun onTvConnected(tvInput: TVConfigCapability.TVInput, index: Int) = Unit

                override fun onIrKeyRecorded(irKey: TVConfigCapability.IRKey, keyCode: Int) =
                    Unit

                override fun accepts(id: Int): Boolean {
                    val player: PlayerController? = PlayerManager.getActivePlayer()
                    // Consume only if this screen belongs to the active player
                    return player != null && player.getDeviceId() == id && isActive
                }
            }
        }
        return tvConfigListener
    }


    /* ============================================================
       Runnables (Player-side actions)
       ============================================================ */

    private inner class InputItemRunnable(
        private val item: StreamIconItem
    ) : Runnable {
        /**
         * Plays the item's stream now through StationPlayer.
         */
        override fun run() {
            StationPlayer.play(
                item.getStream(),
                PlayerController.PlayAction.PLAY_NOW,
                0
            )
        }
    }


    /**
     * Does nothing when the device or its audio config is missing. Its own deviceId field shadows
     * the screen's deviceId.
     */
    private inner class SoundModeRunnable(
        private val deviceId: Int,
        private val mode: AudioConfigCapability.SoundMode
    ) : Runnable {
        override fun run() {
            val device: SoundbarDevice? = DeviceRegistry.getDevice(deviceId)
            if (device != null) {
                val config: AudioConfigWrapper? = device.getAudioConfig()
                if (config != null) {
                    // Any non-success code is turned into an error and shown.
                    val error: Int = config.setSoundMode(mode)
                    if (!ErrorController.isSuccess(error)) {
                        ErrorController.showError(ErrorController.createError(error))
                    }
                }
            }
        }
    }

    /**
     * Unlike SoundModeRunnable, this reads the device and tvConfig with no null check, so the
     * device must still be registered when an item is chosen.
     */
    private class NightModeRunnable(private val deviceId: Int, private val on: Boolean) : Runnable {
        override fun run() {
            val cfg: TvConfigWrapper = DeviceRegistry.getDevice(deviceId).tvConfig
            // This sets the fixed state that belongs to the chosen Off or On item.
            val error: Int = cfg.setNightMode(on)
            if (!ErrorController.isSuccess(error)) {
                ErrorController.showError(ErrorController.createError(error))
            }
        }
    }

    /**
     * Writes the level fixed at construction. The Off item sends DE_OFF, and both On and Low send
     * DE_ON_LOW.
     */
    private class DialogEnhanceRunnable(
        private val deviceId: Int,
        private val mode: TVConfigCapability.DialogueEnhance
    ) : Runnable {
        override fun run() {
            val cfg: TvConfigWrapper = DeviceRegistry.getDevice(deviceId).tvConfig
            val error: Int = cfg.setDialogueEnhance(mode)

            if (!ErrorController.isSuccess(error)) {
                ErrorController.showError(ErrorController.createError(error))
            }
        }
    }

    /**
     * Writes its fixed bilingual mode. Error reporting and the registered-device requirement are
     * the same as for the other TV runnables.
     */
    private class BilingualModeRunnable(
        private val deviceId: Int,
        private val mode: TVConfigCapability.TVBilingualMode
    ) : Runnable {
        override fun run() {
            val cfg: TvConfigWrapper = DeviceRegistry.getDevice(deviceId).tvConfig
            val error: Int = cfg.setBilingualMode(mode)

            if (!ErrorController.isSuccess(error)) {
                ErrorController.showError(ErrorController.createError(error))
            }
        }
    }
}
