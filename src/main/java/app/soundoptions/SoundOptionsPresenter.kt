/*
 * Shows treble, bass and balance controls for the leader of the current player and sends slider
 * input to that device's audio config. On construction it puts that leader into the device list
 * and registers an event host. Incoming EQ, balance, player, zone, group and config events are
 * matched by device id and passed to refreshDevice. refreshDevice copies capabilities, ranges,
 * labels and step sizes from the audio config into the SoundDevice and then notifies the Listener.
 * Slider changes are applied at once, while drag values are throttled against the time of the last
 * applied change. cancel unregisters the host and detaches the devices.
 */
package app.soundoptions

import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import app.browse2.ItemHolder
import app.browse2.ViewHandlerProvider
import app.devices.CapabilityProvider
import app.devices.DeviceRegistry
import app.devices.EventType
import app.devices.HostProvider
import app.devices.PlayerManager
import app.examples.BaseToneControlPage
import app.examples.SettingsFragment
import app.util.AppLog
import app.util.AppPreferences
import com.velrelor.aios.aci.AudioConfigCapability.AudioCapabilities
import com.velrofen.heos.control.ui.v3.nowplaying.controlbar.sound.SoundOptionsScreen
import com.velrofen.heos.phone.R

class SoundOptionsPresenter : BaseToneControlPage(), SoundDevice.DeviceListener {

    interface Listener {
        fun onDeviceChanged(soundDevice: SoundDevice)
    }

    /**
     * Caps the number of balance slider positions used to compute the step size.
     */
    private val maxSteps = 40
    private val deviceHost = createDeviceHost()
    /**
     * Filled by loadCurrentDevice and emptied by cancel; findDevice searches it in order.
     */
    private val devices = mutableListOf<SoundDevice>()
    private var listener: Listener? = null

    /** Time of the last applied tone change, used to throttle slider drags */
    private var lastUpdateTime = 0L
    /**
     * A drag value arriving within this many milliseconds of the last applied change is dropped.
     */
    private val filterIntervalMs = 500L
    private val logTag = "SoundOptions3.0"

    /**
     * Starting the clock at construction also drops drags in the first 500 ms. The refresh inside
     * loadCurrentDevice runs before setListener can be called, so it notifies nobody.
     */
    init {
        lastUpdateTime = SystemClock.elapsedRealtime()
        loadCurrentDevice()
        // Registered only after the device list is filled, so early events can find their device.
        HostProvider.registerHost(deviceHost)
    }

    /**
     * Returns the first match or null; a null passed to refreshDevice makes it do nothing.
     */
    fun findDevice(deviceId: Int): SoundDevice? {
        for (device in devices) {
            if (device.matchesDeviceId(deviceId)) {
                return device
            }
        }
        return null
    }

    /**
     * Returns the live list behind a read-only type, so a later cancel empties what callers hold.
     */
    fun getDevices(): List<SoundDevice> {
        return this.devices
    }

    override fun isActive(): Boolean {
        return super.isActive()
    }

    fun createDeviceHost(): CapabilityProvider {
        return object : CapabilityProvider() {
            override fun isActive(): Boolean {
                // The host counts as active only while both its base state and this presenter are
                // active.
                return super.isActive() && this@SoundOptionsPresenter.isActive()
            }

            override fun getEventMask(): Int {
                // GROUP_STATUS is in both the group and zone masks; OR-ing makes the repeat
                // harmless.
                return eqAndBalanceFlags() or playerFlags() or zoneFlags() or groupFlags() or configFlags()
            }

            override fun getName(): String {
                return logTag
            }

            /**
             * Events for ids not in the device list are logged and then ignored.
             */
            override fun handleEvent(deviceId: Int, action: EventType?) {
                val player = PlayerManager.getPlayerController(deviceId)
                AppLog.logInfo(logTag, "DeviceHost.update($player, Action=${action?.name})")
                refreshDevice(findDevice(deviceId), action)
            }

            fun eqAndBalanceFlags(): Int {
                return EventType.EQ_CHANGED.value or EventType.BALANCE_CHANGED.value
            }

            fun configFlags(): Int {
                return EventType.CONFIG_IN.value or EventType.CONFIG_OUT.value
            }

            fun groupFlags(): Int {
                return EventType.GROUP_STATUS.value or EventType.GROUP_UPDATED.value or EventType.GROUP_UPDATING.value
            }

            fun playerFlags(): Int {
                return EventType.PLAYER_REMOVE.value or EventType.NEW_CURRENT.value
            }

            fun zoneFlags(): Int {
                return EventType.ZONE_STATUS.value or EventType.GROUP_STATUS.value
            }

            override fun isUserSelectable(): Boolean {
                return false
            }

            override fun getPriority(): Int {
                return 0
            }
        }
    }

    fun createFragment(): Fragment {
        val settingsFragment = SettingsFragment()
        // The fragment gets a back-reference to this presenter.
        settingsFragment.setPresenter(this)
        return settingsFragment
    }

    /**
     * Uses the group leader of the stored current player. If there is no controller or no leader,
     * nothing is added and the list stays empty.
     */
    fun loadCurrentDevice() {
        val player = PlayerManager.getPlayerController(AppPreferences.getCurrentPlayerId())
        val leaderPlayer = player?.getLeader()
        if (leaderPlayer != null) {
            val device = SoundDevice(leaderPlayer.deviceId)
            device.setDeviceListener(this)
            devices.add(device)
            refreshDevice(device, null)
        }
    }

    /**
     * Unregistering first stops events from refreshing devices while the list is being cleared.
     */
    override fun cancel() {
        HostProvider.unregisterHost(deviceHost)
        for (device in devices) {
            device.setDeviceListener(null)
        }
        devices.clear()
        super.cancel()
    }

    fun setBalance(deviceId: Int, balance: Int, isInteractive: Boolean) {
        val currentTime = SystemClock.elapsedRealtime()
        // Only drag calls are throttled. For example, if the last change was applied at t=1000, a
        // drag at 1300 is dropped and one at 1500 goes through.
        if (!isInteractive && currentTime - lastUpdateTime < filterIntervalMs) {
            AppLog.logInfo(logTag, "setBalance(deviceId=$deviceId, value=$balance) was filtered")
            return
        }
        val device = DeviceRegistry.getDevice(deviceId)
        val audioConfig = device?.getAudioConfig()
        if (audioConfig != null) {
            val result = audioConfig.setBalance(balance)
            // The window restarts only when a config existed and the call was made, so a missing
            // config does not delay later drags.
            lastUpdateTime = currentTime
            AppLog.logInfo(logTag, "setBalance(deviceId=$deviceId, value=$balance)=$result")
        }
    }

    /**
     * Sends half of the treble and bass ranges and the stored balance value as interactive calls,
     * so the throttle never drops them. For example, a treble range of 12 sends 6.
     */
    override fun syncSliders(deviceId: Int) {
        val device = findDevice(deviceId)
        if (device != null) {
            setTreble(deviceId, device.getTrebleRange() / 2, isInteractive = true)
            setBass(deviceId, device.getBassRange() / 2, isInteractive = true)
            setBalance(deviceId, device.getBalanceValue(), isInteractive = true)
        }
    }

    fun getLayoutId(): Int {
        return R.layout.v3_view_now_playing_sound
    }

    override fun getView(): ItemHolder {
        // The layout's root must be a SoundOptionsScreen or the cast throws. It is inflated with
        // no parent.
        val view = ViewHandlerProvider.getInflater().inflate(getLayoutId(), null) as SoundOptionsScreen
        view.initialize()
        return view
    }

    /**
     * Taps and final values are interactive and never throttled; any other slider type is ignored.
     */
    override fun onSliderChanged(deviceId: Int, sliderType: SliderType, value: Int) {
        when (sliderType) {
            SliderType.TREBLE -> {
                setTreble(deviceId, value, isInteractive = true)
            }
            SliderType.BASS -> {
                setBass(deviceId, value, isInteractive = true)
            }
            SliderType.BALANCE -> {
                setBalance(deviceId, value, isInteractive = true)
            }
            else -> {
                // Do nothing
            }
        }
    }

    fun setBass(deviceId: Int, bass: Int, isInteractive: Boolean) {
        val currentTime = SystemClock.elapsedRealtime()
        // Same drag throttle and window update as setBalance, sharing one timestamp with it.
        if (!isInteractive && currentTime - lastUpdateTime < filterIntervalMs) {
            AppLog.logInfo(logTag, "setBass(deviceId=$deviceId, value=$bass) was filtered")
            return
        }
        val audioConfig = DeviceRegistry.getDevice(deviceId)?.getAudioConfig()
        if (audioConfig != null) {
            val result = audioConfig.setBass(bass)
            lastUpdateTime = currentTime
            AppLog.logInfo(logTag, "setBass(deviceId=$deviceId, value=$bass)=$result")
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun resetTreble(deviceId: Int) {
        // Acts through the player controller, not the audio config, and does nothing if the id has
        // no controller.
        PlayerManager.getPlayerController(deviceId)?.volumeDown(0, 0)
    }

    fun setTreble(deviceId: Int, treble: Int, isInteractive: Boolean) {
        val currentTime = SystemClock.elapsedRealtime()
        // Same shared throttle as setBalance and setBass, so a bass change can cause a treble drag
        // to be dropped.
        if (!isInteractive && currentTime - lastUpdateTime < filterIntervalMs) {
            AppLog.logInfo(logTag, "setTreble(deviceId=$deviceId, value=$treble) was filtered")
            return
        }
        val audioConfig = DeviceRegistry.getDevice(deviceId)?.getAudioConfig()
        if (audioConfig != null) {
            val result = audioConfig.setTreble(treble)
            lastUpdateTime = currentTime
            AppLog.logInfo(logTag, "setTreble(deviceId=$deviceId, value=$treble)=$result")
        }
    }

    override fun resetBass(deviceId: Int) {
        PlayerManager.getPlayerController(deviceId)?.volumeUp(0, 0)
    }

    /**
     * A null action refreshes both the EQ and balance sections; a specific event refreshes only
     * its own section.
     */
    fun refreshDevice(device: SoundDevice?, action: EventType?) {
        if (device == null) return
        val player = PlayerManager.getPlayerController(device.getDeviceId())
        val audioConfig = DeviceRegistry.getDevice(device.getDeviceId())?.getAudioConfig()

        // Volume support flags are updated even when the device has no audio config.
        if (player != null) {
            device.setSupportsVolume(player.supportsVolume())
            device.setSupportsContinuousVolume(player.supportsContinuousVolume())
        }

        // Without an audio config, the tone fields keep their old values and the listener is not
        // notified.
        if (audioConfig == null) return

        // Update EQ
        if (action == null || action == EventType.EQ_CHANGED) {
            // Treble and bass share one capability, so they are shown or hidden together.
            val hasBassTreble = audioConfig.hasCapability(AudioCapabilities.CAP_AUDIO_TREBLE_BASS)
            device.setTrebleVisibility(if (hasBassTreble) View.VISIBLE else View.GONE)

            if (hasBassTreble) {
                device.setTrebleProgress(0)
                device.setTrebleValue(audioConfig.getTreble())
                device.setTrebleMax(audioConfig.getMaxTreble())
                // The labels are symmetric through integer division. A range of 12 gives "-6",
                // "0", "6", and a range of 13 gives the same.
                device.setTrebleMinLabel((0 - device.getTrebleRange() / 2).toString())
                device.setTrebleCenterLabel("0")
                device.setTrebleMaxLabel((device.getTrebleRange() / 2).toString())
                device.setTrebleSteps(audioConfig.getTrebleSteps())
                // With a range of 12 and 13 steps, each step is 12 / 12 = 1.0.
                device.setTrebleStepSize(device.getTrebleRange().toFloat() / (device.getTrebleSteps() - 1))
                device.setBalanceProgress(0)
                device.setBassValue(audioConfig.getBass())
                device.setBassMax(audioConfig.getMaxBass())
                device.setBassMinLabel((0 - device.getBassRange() / 2).toString())
                device.setBassCenterLabel("0")
                device.setBassMaxLabel((device.getBassRange() / 2).toString())
                device.setBassSteps(audioConfig.getBassSteps())
                device.setBassStepSize(device.getBassRange().toFloat() / (device.getBassSteps() - 1))
            }
        }

        // Update Balance
        if (action == null || action == EventType.BALANCE_CHANGED) {
            // Balance is hidden only when the balance capability is missing and either
            // source-direct is unsupported or turned on. Thus a device that supports source-direct
            // but has it off still shows balance.
            val isHidden = !audioConfig.hasCapability(AudioCapabilities.CAP_AUDIO_BALANCE) &&
                    (!audioConfig.hasCapability(AudioCapabilities.CAP_AUDIO_SOURCE_DIRECT) || audioConfig.getSourceDirect())

            device.setBalanceVisibility(if (isHidden) View.GONE else View.VISIBLE)

            if (!isHidden) {
                val balanceRange = audioConfig.getBalanceRange()
                // With a range of 100, min is -50 and center 50. With an odd range of 101, min is
                // 50 - 101 = -51.
                val balanceMin = (balanceRange / 2) - balanceRange
                val steps = audioConfig.getBalanceSteps()
                // Step size is capped so the slider never shows more than maxSteps positions
                val stepSize = if (steps > maxSteps) {
                    // With a range of 100 and 101 steps this gives 100 / 40 = 2.5. With 21 steps
                    // the else branch gives 100 / 20 = 5.0.
                    balanceRange.toFloat() / maxSteps
                } else {
                    balanceRange.toFloat() / (steps - 1)
                }

                device.setBalanceMin(balanceMin)
                device.setBalanceValue(audioConfig.getBalance())
                device.setBalanceCenter(balanceRange / 2)
                device.setBalanceSteps(steps)
                device.setBalanceStepSize(stepSize)
            }
        }

        // Reached only when an audio config exists; nothing is sent if no listener is set.
        listener?.onDeviceChanged(device)
    }

    /**
     * Drag values go through the throttle, so rapid moves are reduced to at most one applied
     * change per 500 ms.
     */
    override fun onSliderDragged(deviceId: Int, sliderType: SliderType, value: Int) {
        when (sliderType) {
            SliderType.TREBLE -> {
                setTreble(deviceId, value, isInteractive = false)
            }
            SliderType.BASS -> {
                setBass(deviceId, value, isInteractive = false)
            }
            SliderType.BALANCE -> {
                setBalance(deviceId, value, isInteractive = false)
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Release sends nothing. A drag value dropped by the throttle is applied only if a later
     * change or drag call carries it.
     */
    override fun onSliderReleased(deviceId: Int, sliderType: SliderType) {}

    /**
     * Returns an empty title rather than null.
     */
    override fun getTitle(): String? {
        return ""
    }
}
