package settings.audio

import android.os.SystemClock
import app.browse2.ViewHandlerProvider
import app.devices.AudioConfigWrapper
import app.devices.DeviceRegistry
import app.devices.EventType
import app.devices.HostProvider
import app.devices.CapabilityProvider
import app.examples.BaseToneControlPage
import app.pages.PageStack
import app.util.AppLog
import app.util.ResourceHelper
import com.velrelor.aios.aci.AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TONE_CONTROL
import com.velrelor.aios.aci.AudioConfigCapability.ControlType.CONTROL_TYPE_BASS
import com.velrelor.aios.aci.AudioConfigCapability.ControlType.CONTROL_TYPE_TILT
import com.velrelor.aios.aci.AudioConfigCapability.ControlType.CONTROL_TYPE_TREBLE
import com.velrelor.aios.aci.AudioConfigCapability.ToneControlOption
import com.velrelor.aios.aci.ConfigDevice
import com.velrelor.aios.aci.Status.Result
import com.velrofen.heos.control.ui.settings.classe.ToneControlScreen
import com.velrofen.heos.phone.R
import java.util.Locale

class ToneControlPage(
    val deviceId: Int,
) : BaseToneControlPage() {
    interface ToneControlListener {
        fun onToneChanged()
    }

    private var lastCommandTime: Long = 0
    private var deviceName = ""
    private var deviceModel: ConfigDevice.DeviceModel? = null
    private var device: AudioConfigWrapper? = null
    private var listener: ToneControlListener? = null

    private var toneSupported = false
    private var tiltMin = 0f
    private var tiltMax = 0f
    private var bassMin = 0f
    private var bassMax = 0f
    private var trebleMin = 0f
    private var trebleMax = 0f

    private val deviceListener: CapabilityProvider = object : CapabilityProvider() {
        override fun getPriority(): Int {
            return this@ToneControlPage.deviceId
        }

        // Events for other device ids are ignored; every masked event other than GROUP_STATUS for
        // this device leaves the page.
        override fun handleEvent(id: Int, action: EventType) {
            // Only handle events targeted for this device
            if (this@ToneControlPage.deviceId == id) {
                if (action === EventType.GROUP_STATUS) {
                    refreshDevice()
                } else {
                    ViewHandlerProvider.tryExit()
                }
            }
        }

        override fun getName(): String {
            return "SoundOptions.deviceHost"
        }

        override fun isUserSelectable(): Boolean {
            return false
        }

        // Only these event types reach handleEvent; adding a type here makes it trigger tryExit
        // unless it is handled above.
        override fun getEventMask(): Int {
            return EventType.AIOS_OUT.value or
                    EventType.CONFIG_OUT.value or
                    EventType.PLAYER_REMOVE.value or
                    EventType.GROUP_STATUS.value
        }
    }

    /**
     * Points the shared view model at this device before the first refresh.
     */
    init {
        val viewModel = ToneControlViewModel.getInstance()
        viewModel?.setDeviceId(deviceId)
        refreshDevice()
    }

    /**
     * Unregisters before the base detach so no event reaches a page that is leaving.
     */
    override fun onDetach() {
        HostProvider.unregisterHost(deviceListener)
        super.onDetach()
    }

    override fun onAttach() {
        super.onAttach()
        HostProvider.registerHost(deviceListener)
    }

    /**
     * Re-reads the device and its ranges from DeviceRegistry; if the device is gone, every range
     * falls back to 0 and tone support to false.
     */
    fun refreshDevice() {
        deviceName = ResourceHelper.getString(R.string.device_name_default)
        device = null

        val d = DeviceRegistry.getDevice(deviceId)
        device = d?.audioConfig
        deviceName = d?.deviceModelName ?: ResourceHelper.getString(R.string.device_name_default)
        deviceModel = d?.deviceModel

        val c = device
        toneSupported = c?.hasCapability(CAP_AUDIO_TONE_CONTROL) ?: false
        tiltMin = c?.getDisplayRangeMin(CONTROL_TYPE_TILT) ?: 0f
        tiltMax = c?.getDisplayRangeMax(CONTROL_TYPE_TILT) ?: 0f
        bassMin = c?.getDisplayRangeMin(CONTROL_TYPE_BASS) ?: 0f
        bassMax = c?.getDisplayRangeMax(CONTROL_TYPE_BASS) ?: 0f
        trebleMin = c?.getDisplayRangeMin(CONTROL_TYPE_TREBLE) ?: 0f
        trebleMax = c?.getDisplayRangeMax(CONTROL_TYPE_TREBLE) ?: 0f
        // Notify listener to update UI
        listener?.onToneChanged()
    }

    /**
     * The level, step and max getters read 0 when tone control is unsupported or the device is
     * missing.
     */
    fun getBassProgress(): Int =
        if (toneSupported && device != null) device!!.bass else 0

    fun getBassSteps(): Int =
        if (toneSupported && device != null) device!!.bassSteps else 0

    val maxBass: Int
        get() = if (toneSupported && device != null) device!!.maxBass else 0

    val maxTilt: Int
        get() = if (toneSupported && device != null) device!!.maxTilt else 0

    val maxTreble: Int
        get() = if (toneSupported && device != null) device!!.maxTreble else 0

    fun getTiltProgress(): Int =
        if (toneSupported && device != null) device!!.tilt else 0

    fun getTiltSteps(): Int =
        if (toneSupported && device != null) device!!.tiltSteps else 0

    fun getTrebleProgress(): Int =
        if (toneSupported && device != null) device!!.treble else 0

    fun getTrebleSteps(): Int =
        if (toneSupported && device != null) device!!.trebleSteps else 0

    /** A band of n steps has n + 1 values (0 to n). */
    fun getTiltValueCount(): Int = getTiltSteps() + 1

    fun getBassValueCount(): Int = getBassSteps() + 1

    fun getTrebleValueCount(): Int = getTrebleSteps() + 1

    fun getBassMax(): Float {
        return bassMax
    }

    fun getBassMin(): Float {
        return bassMin
    }

    /**
     * Unlike the level getters, this ignores toneSupported and only needs a device.
     */
    fun getTilt(): Float =
        if (device != null) device!!.getDisplayValue(CONTROL_TYPE_TILT) else 0f

    fun getTiltMax(): Float {
        return tiltMax
    }

    fun getTiltMin(): Float {
        return tiltMin
    }

    fun getTrebleMax(): Float {
        return trebleMax
    }

    fun getTrebleMin(): Float {
        return trebleMin
    }

    override fun getTitle(): String {
        return ResourceHelper.getString(R.string.temp_tone_control)
    }

    override fun getView(): ToneControlScreen {
        val screen = ViewHandlerProvider.getInflater().inflate(getLayoutId(), null) as ToneControlScreen
        screen.findViews()
        return screen
    }

    /**
     * Sets the bass level on the target device.  Ignores requests that arrive
     * too fast (i.e. less than 500 ms since the last request)
     *
     * @param target Target bass level
     * @param now    Set to true when the request should be honored regardless how recent
     * the last request was received
     * @return Aios Result OK if successful or ignored as too fast, an Aios error if the
     * call failed.
     */
    fun setBass(target: Int, now: Boolean): Int {
        val nowMillis = SystemClock.elapsedRealtime()
        // All three setters share lastCommandTime, so a bass change within 500 ms of a tilt or
        // treble change is also dropped; passing now = true bypasses the check and still resets
        // the timer.
        if (now || nowMillis - lastCommandTime >= 500) {
            lastCommandTime = nowMillis
            // Stays INVALID_NULL_ARG when tone control is unsupported, so the caller sees an error
            // and the log shows an empty device name.
            var result = Result.INVALID_NULL_ARG.value
            var name = ""
            if (toneSupported) {
                if (device != null) {
                    result = device!!.setBass(target)
                } else {
                    result = Result.INVALID_NULL_ARG.value
                }
                name =
                    if (device != null)
                        device.toString()
                    else
                        ResourceHelper.getString(R.string.device_name_default)
            }
            AppLog.logInfo(
                "ToneControl",
                String.format(Locale.US, "%s.setBass(%d)=%d", name, target, result)
            )
            return result
        } else {
            // Requests within 500 ms of the last one are dropped
            AppLog.logInfo(
                "ToneControl", String.format(
                    Locale.US, "setBass(%d) was filtered", target
                )
            )
        }
        // A filtered request reports OK, so callers cannot tell a dropped command from one the
        // device accepted.
        return Result.OK.value
    }

    /**
     * Sets the tilt level on the target device.  Ignores requests that arrive
     * too fast (i.e. less than 500 ms since the last request)
     *
     * @param target Target tilt level
     * @param now    Set to true when the request should be honored regardless how recent
     * the last request was received
     * @return Aios Result OK if successful or ignored as too fast, an Aios error if the
     * call failed.
     */
    fun setTilt(target: Int, now: Boolean): Int {
        val nowMillis = SystemClock.elapsedRealtime()
        // Shares the 500 ms window with setBass and setTreble; for example a tilt at 1000 ms
        // followed by a treble at 1300 ms drops the treble.
        if (now || nowMillis - lastCommandTime >= 500) {
            lastCommandTime = nowMillis
            var result = Result.INVALID_NULL_ARG.value
            var name = ""
            if (toneSupported) {
                if (device != null) {
                    result = device!!.setTilt(target)
                } else {
                    result = Result.INVALID_NULL_ARG.value
                }
                name =
                    if (device != null)
                        device.toString()
                    else
                        ResourceHelper.getString(R.string.device_name_default)
            }
            AppLog.logInfo(
                "ToneControl",
                String.format(Locale.US, "%s.setTilt(%d)=%d", name, target, result)
            )
            return result
        } else {
            // Requests within 500 ms of the last one are dropped
            AppLog.logInfo(
                "ToneControl", String.format(
                    Locale.US, "setTilt(%d) was filtered", target
                )
            )
        }
        // Dropped requests report OK, the same as a successful call.
        return Result.OK.value
    }

    /**
     * Sets the treble level on the target device.  Ignores requests that arrive
     * too fast (i.e. less than 500 ms since the last request)
     *
     * @param target Target treble level
     * @param now    Set to true when the request should be honored regardless how recent
     * the last request was received
     * @return Aios Result OK if successful or ignored as too fast, an Aios error if the
     * call failed.
     */
    fun setTreble(target: Int, now: Boolean): Int {
        val nowMillis = SystemClock.elapsedRealtime()
        // Shares the 500 ms window with setBass and setTilt through lastCommandTime.
        if (now || nowMillis - lastCommandTime >= 500) {
            lastCommandTime = nowMillis
            var result = Result.INVALID_NULL_ARG.value
            var name = ""
            if (toneSupported) {
                if (device != null) {
                    result = device!!.setTreble(target)
                } else {
                    result = Result.INVALID_NULL_ARG.value
                }
                name =
                    if (device != null)
                        device.toString()
                    else
                        ResourceHelper.getString(R.string.device_name_default)
            }
            AppLog.logInfo(
                "ToneControl",
                String.format(Locale.US, "%s.setTreble(%d)=%d", name, target, result)
            )
            return result
        } else {
            // Requests within 500 ms of the last one are dropped
            AppLog.logInfo(
                "ToneControl", String.format(Locale.US, "setTreble(%d) was filtered", target)
            )
        }
        // Dropped requests report OK, the same as a successful call.
        return Result.OK.value
    }

    /**
     * UNKNOWN means tone is supported but the device gave no option; OFF covers unsupported
     * devices.
     */
    fun getToneControlOption(): ToneControlOption {
        return if (toneSupported)
            device?.toneControlOption ?: ToneControlOption.TONE_CONTROL_OPTION_UNKNOWN
        else
            ToneControlOption.TONE_CONTROL_OPTION_OFF
    }

    fun setListener(listener: ToneControlListener?) {
        this.listener = listener
    }

    override fun getType(): PageStack.PageKind {
        return PageStack.PageKind.Settings
    }

    fun getLayoutId(): Int {
        return R.layout.settings_view_classe_tone_control
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun isCloseEnabled(): Boolean {
        return true
    }

    fun getMenuRes(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun getOptionLabel(option: ToneControlOption?): String {
            return when (option) {
                ToneControlOption.TONE_CONTROL_OPTION_OFF -> ResourceHelper.getString(R.string.off)
                ToneControlOption.TONE_CONTROL_OPTION_TONE -> ResourceHelper.getString(R.string.temp_tone_control)
                ToneControlOption.TONE_CONTROL_OPTION_TILT -> ResourceHelper.getString(R.string.temp_tilt)
                else -> ResourceHelper.getString(R.string.unknown)
            }
        }
    }
}
