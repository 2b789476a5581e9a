/*
 * Holds the tone-control screen's state as one shared observable for data binding. That state is
 * which of off, tone or tilt is selected, plus the range, step count and value of bass, tilt and
 * treble. Each setter stores its value and notifies the binding, either by property id or with a
 * full rebind. Button handlers forward presses to uiEventHost and only log when none is set.
 * setToneControlOption turns one option into the three selection flags.
 */
package settings.audio

import androidx.databinding.BaseObservable
import app.util.AppLog
import com.velrelor.aios.aci.AudioConfigCapability.ToneControlOption

// The numbers passed to notifyPropertyChanged are the generated binding property ids.
class ToneControlViewModel private constructor() : BaseObservable() {
    /**
     * Receives the presses forwarded by the button handlers below.
     */
    interface ToneControlHost {
        fun onTone()
        fun onTilt()
        fun onOff()
        fun onReset()
        fun onTiltMinus()
        fun onTiltPlus()
    }

    /**
     * Exposed as a plain field; because the instance is shared, whichever host was assigned last
     * receives every press.
     */
    @JvmField
    var uiEventHost: ToneControlHost? = null
    /**
     * Stored by setDeviceId without any notification, so no bound view reacts to it.
     */
    private var deviceId = 0
    /**
     * setToneControlOption leaves exactly one of these three flags true; their own setters can
     * still change them independently.
     */
    private var offSelected = false
    private var toneSelected = false
    private var tiltSelected = false
    /**
     * Ranges and values are Double, while steps are Int counts.
     */
    private var bassMax = 0.0
    private var bassMin = 0.0
    private var bassStep = 0
    private var bassValue = 0.0
    private var tiltLevel = 0
    private var tiltMax = 0.0
    private var tiltMin = 0.0
    private var tiltStep = 0
    private var tiltValue = 0.0
    private var trebleMax = 0.0
    private var trebleMin = 0.0
    private var trebleStep = 0
    private var trebleValue = 0.0

    private var toneControlOption = ToneControlOption.TONE_CONTROL_OPTION_OFF

    fun onResetButton() {
        // The log branch runs only when uiEventHost is null, since onReset returns Unit, which is
        // never null.
        uiEventHost?.onReset() ?: logInternal("uiEventHost is NULL, skip processing of onResetButton")
    }

    fun onTiltButtonMinus() {
        uiEventHost?.onTiltMinus()
            ?: logInternal("uiEventHost is NULL, skip processing of onTiltButtonMinus")
    }

    fun onTiltButtonPlus() {
        uiEventHost?.onTiltPlus() ?: logInternal("uiEventHost is NULL, skip processing of onTiltButtonPlus")
    }

    fun setBassMax(bassMax: Double) {
        this.bassMax = bassMax
        // Notifies only this property id, so bound views re-read just the bass maximum.
        notifyPropertyChanged(11)
    }

    /** The binding watches no id of its own for the minimums, so their change rebinds everything. */
    fun setBassMin(bassMin: Double) {
        this.bassMin = bassMin
        notifyChange()
    }

    fun setBassStep(bassStep: Int) {
        this.bassStep = bassStep
        notifyPropertyChanged(12)
    }

    fun setBassValue(bassValue: Double) {
        this.bassValue = bassValue
        notifyPropertyChanged(13)
    }

    fun setDeviceId(deviceId: Int) {
        this.deviceId = deviceId
    }

    fun setOffSelected(offSelected: Boolean) {
        this.offSelected = offSelected
        notifyPropertyChanged(37)
    }

    fun setTiltSelected(tiltSelected: Boolean) {
        this.tiltSelected = tiltSelected
        notifyPropertyChanged(38)
    }

    fun setToneSelected(toneSelected: Boolean) {
        this.toneSelected = toneSelected
        notifyPropertyChanged(39)
    }

    fun setTiltLevel(tiltLevel: Int) {
        this.tiltLevel = tiltLevel
        notifyPropertyChanged(87)
    }

    fun setTiltMax(tiltMax: Double) {
        this.tiltMax = tiltMax
        notifyPropertyChanged(88)
    }

    fun setTiltMin(tiltMin: Double) {
        this.tiltMin = tiltMin
        notifyPropertyChanged(89)
    }

    fun setTiltStep(tiltStep: Int) {
        this.tiltStep = tiltStep
        notifyPropertyChanged(90)
    }

    fun setTiltValue(tiltValue: Double) {
        this.tiltValue = tiltValue
        notifyPropertyChanged(91)
    }

    /**
     * The option itself is stored without notification; the binding then receives four flag
     * notifications, first all three cleared and then one raised. An option other than off, tone
     * or tilt, such as unknown, selects off.
     */
    fun setToneControlOption(toneControlOption: ToneControlOption) {
        this.toneControlOption = toneControlOption
        setOffSelected(false)
        setToneSelected(false)
        setTiltSelected(false)
        when (toneControlOption) {
            ToneControlOption.TONE_CONTROL_OPTION_OFF -> setOffSelected(true)
            ToneControlOption.TONE_CONTROL_OPTION_TONE -> setToneSelected(true)
            ToneControlOption.TONE_CONTROL_OPTION_TILT -> setTiltSelected(true)
            else -> setOffSelected(true)
        }
    }

    fun setTrebleMax(trebleMax: Double) {
        this.trebleMax = trebleMax
        notifyPropertyChanged(109)
    }

    fun setTrebleMin(trebleMin: Double) {
        this.trebleMin = trebleMin
        // Full rebind, as with setBassMin.
        notifyChange()
    }

    fun setTrebleStep(trebleStep: Int) {
        this.trebleStep = trebleStep
        notifyPropertyChanged(110)
    }

    fun setTrebleValue(trebleValue: Double) {
        this.trebleValue = trebleValue
        notifyPropertyChanged(111)
    }

    /**
     * Getters return stored values unchanged; the binding reads them after each notification.
     */
    fun getBassMax(): Double {
        return bassMax
    }

    fun getBassMin(): Double {
        return bassMin
    }

    fun getBassStep(): Int {
        return bassStep
    }

    fun getBassValue(): Double {
        return bassValue
    }

    fun getTiltMax(): Double {
        return tiltMax
    }

    fun getTiltMin(): Double {
        return tiltMin
    }

    fun getTiltStep(): Int {
        return tiltStep
    }

    fun getTiltValue(): Double {
        return tiltValue
    }

    fun getToneControlOption(): ToneControlOption {
        return toneControlOption
    }

    fun getTrebleMax(): Double {
        return trebleMax
    }

    fun getTrebleMin(): Double {
        return trebleMin
    }

    fun getTrebleStep(): Int {
        return trebleStep
    }

    fun getTrebleValue(): Double {
        return trebleValue
    }

    fun isOffSelected(): Boolean {
        return offSelected
    }

    fun isTiltSelected(): Boolean {
        return tiltSelected
    }

    fun isToneSelected(): Boolean {
        return toneSelected
    }

    fun onButtonOff() {
        // Same pattern as onResetButton: the press goes to the host's onOff, or is only logged
        // when no host is set.
        uiEventHost?.onOff() ?: logInternal("uiEventHost is NULL, skip processing of onButtonOff")
    }

    fun onButtonTilt() {
        uiEventHost?.onTilt() ?: logInternal("uiEventHost is NULL, skip processing of onButtonTilt")
    }

    fun onButtonTone() {
        uiEventHost?.onTone() ?: logInternal("uiEventHost is NULL, skip processing of onButtonTone")
    }

    companion object {
        private var instance: ToneControlViewModel? = null
        /**
         * The return type is nullable, but instance is assigned before it is returned, so every
         * caller gets the same object.
         */
        fun getInstance(): ToneControlViewModel? {
            if (instance == null) {
                instance = ToneControlViewModel()
            }
            return instance
        }

        private fun logInternal(msg: String) {
            // Wraps the message as ":: message ::" under the ToneControlViewModel tag.
            AppLog.logInfo("ToneControlViewModel", java.lang.String.format(":: %s ::", msg))
        }
    }
}
