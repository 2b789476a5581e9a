package com.velrofen.heos.control.ui.settings.classe

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import app.browse2.BrowseItem
import app.browse2.ViewHandlerProvider
import app.devices.AudioConfigWrapper
import app.devices.AudioConfigWrapper.AudioConfigListener
import app.devices.CapabilityProvider
import app.devices.DeviceRegistry
import app.devices.EventType
import app.devices.HostProvider
import app.devices.PlayerManager
import app.status.ErrorController
import app.ui.binding.ToneControlBinding
import app.util.AnalyticsReporter
import app.util.AppLog
import app.util.ButtonId
import app.util.InterruptManager
import app.util.InterruptManager.InterruptEvent
import app.util.InterruptManager.InterruptListener
import app.util.UiThread
import com.velrelor.aios.aci.AudioConfigCapability.ToneControlOption
import com.velrofen.heos.control.ui.components.SeekBarWithTicks
import com.velrofen.heos.control.ui.v3.Screen
import com.velrofen.heos.phone.R
import java.util.Locale
import settings.audio.ToneControlPage
import settings.audio.ToneControlViewModel.ToneControlHost
import settings.audio.ToneControlViewModel
import settings.audio.ToneControlPage.ToneControlListener

/**
 * Screen for the "Tone Control" settings page.
 *
 * It handles the user interface and interaction for adjusting bass, treble (tone), and overall tilt.
 * An [EqualizerEffect] refreshes the seekbars whenever the device's EQ changes.
 */
class ToneControlScreen(context: Context?, attrs: AttributeSet?) : Screen(context, attrs), ToneControlListener, InterruptListener, ToneControlHost {
    val page: ToneControlPage
        get() = super.state as ToneControlPage

    /**
     * Calculates the appropriate step size for a given seekbar [band].
     *
     * It adjusts the scale based on whether the raw capability count fits within the UI tick limit,
     * or if it needs to be scaled down/up.
     *
     * @param band The band being configured.
     * @return The step size.
     */
    private fun getStepSize(band: Band): Float {
        var stepSize = 0.0f
        when (band) {
            Band.TILT -> {
                // Worked example when the count fits: 12 steps over 13 values gives a scale of 12
                // / 12 = 1.0 per tick. When the count exceeds MAX_TICKS, the value range is spread
                // over MAX_TICKS ticks instead.
                if (page.getTiltValueCount() <= SeekBarWithTicks.MAX_TICKS) stepSize = page.getTiltSteps() / (page.getTiltValueCount() - 1).toFloat()
                else stepSize = (page.getTiltValueCount() - 1).toFloat() / SeekBarWithTicks.MAX_TICKS
            }

            // Same rule as tilt, using the treble step and value counts.
            Band.TREBLE -> {
                if (page.getTrebleValueCount() <= SeekBarWithTicks.MAX_TICKS) stepSize = page.getTrebleSteps() / (page.getTrebleValueCount() - 1).toFloat()
                else stepSize = (page.getTrebleValueCount() - 1).toFloat() / SeekBarWithTicks.MAX_TICKS
            }

            // Same rule as tilt, using the bass step and value counts.
            Band.BASS -> {
                if (page.getBassValueCount() <= SeekBarWithTicks.MAX_TICKS) stepSize = page.getBassSteps() / (page.getBassValueCount() - 1).toFloat()
                else stepSize = (page.getBassValueCount() - 1).toFloat() / SeekBarWithTicks.MAX_TICKS
            }
        }
        AppLog.logInfo(TAG, "StepSize: " + stepSize)
        return stepSize
    }

    /**
     * Refreshes the tone settings when the UI resumes.
     *
     * @param condition The interrupt event type.
     */
    override fun onInterrupt(condition: InterruptEvent) {
        if (condition == InterruptEvent.UI_RESUME) onToneChanged()
    }

    override fun findViews() {
        super.findViews()

        // set up the equalizer handler
        eqEffect = EqualizerEffect()

        val instance = ToneControlViewModel.getInstance()
        if (instance != null) instance.uiEventHost = this

        mBinding = DataBindingUtil.bind(this)
        if (mBinding != null) {
            mBinding!!.setLifecycleOwner(ViewHandlerProvider.getLifecycleOwner())
        }
        eqModel = ToneControlViewModel.getInstance()
        if (mBinding != null) {
            mBinding!!.setToneControlModel(eqModel)
        }
    }

    /**
     * The listeners and host are registered before the seekbars are configured, so an EQ or tone
     * event that arrives during setup still reaches this screen. onCancel removes them again.
     */
    override fun bind(item: BrowseItem) {
        super.bind(item)
        AudioConfigWrapper.addListener(toneListener)

        HostProvider.registerHost(eqEffect)
        InterruptManager.addListener(this)
        page.setListener(this)

        // Initialize the Tone Control ViewModel and model
        applyToneOption(page.getToneControlOption())

        eqModel?.setTiltValue(page.getTilt().toDouble())

        // Initialize the Tilt seekbar
        val tiltIndex = Band.TILT
        val min = getBandMin(tiltIndex)
        val max = getBandMax(tiltIndex)
        val mid = getBandMidpoint(tiltIndex)

        // Half the step count is the neutral value. onReset returns to it, and the tilt bar shows
        // it whenever tilt is not the selected option.
        tiltValue = page.getTiltSteps() / 2
        if (mBinding != null) {
            if (mBinding!!.tiltSeekBar != null) {
                mBinding!!.tiltSeekBar.setShowTrack(true)
                // The scale must be set before the ticks and range, because the scaled progress
                // set at the end depends on it.
                mBinding!!.tiltSeekBar.setScale(getStepSize(tiltIndex))
                mBinding!!.tiltSeekBar.applyNoColorProgress(true)
                mBinding!!.tiltSeekBar.updateTicks(true, page.getTiltSteps())
                mBinding!!.tiltSeekBar.setOffsetEnabled(true)
                mBinding!!.tiltSeekBar.setSeekListener(ToneSeekBarListener(tiltIndex))
                mBinding!!.tiltSeekBar.setThumbResource(-1, R.drawable.now_playing_controls_volume_thumb)
                mBinding!!.tiltSeekBar.setMinValue(min)
                // The bar's max is the midpoint, not getBandMax. The computed max is only passed
                // to the model for its label.
                mBinding!!.tiltSeekBar.setMaxValue(mid)
                // Saved state is disabled so a restored view cannot overwrite the progress read
                // from the page below.
                mBinding!!.tiltSeekBar.setSaveFromParentEnabled(false)
                mBinding!!.tiltSeekBar.scaledProgress = page.getTiltProgress()
            }
        }
        eqModel?.setTiltMin(page.getTiltMin().toDouble())
        eqModel?.setTiltMax(max.toDouble())
        eqModel?.setTiltMax(page.getTiltMax().toDouble())


        // Initialize the Bass seekbar
        val bassIndex = Band.BASS
        val bassMin = getBandMin(bassIndex)
        val bassMax = getBandMax(bassIndex)
        val bassMid = getBandMidpoint(bassIndex)

        bassValue = page.getBassSteps() / 2

        if (mBinding != null) {
            if (mBinding!!.bassSeekBar != null) {
                mBinding!!.bassSeekBar.setShowTrack(true)
                mBinding!!.bassSeekBar.setScale(getStepSize(bassIndex))
                mBinding!!.bassSeekBar.applyNoColorProgress(true)
                mBinding!!.bassSeekBar.updateTicks(true, 24)
                mBinding!!.bassSeekBar.setOffsetEnabled(true)
                mBinding!!.bassSeekBar.setSeekListener(ToneSeekBarListener(bassIndex))
                mBinding!!.bassSeekBar.setThumbResource(-1, R.drawable.now_playing_controls_volume_thumb)
                mBinding!!.bassSeekBar.setMinValue(bassMin)
                mBinding!!.bassSeekBar.setMaxValue(bassMid)
                mBinding!!.bassSeekBar.setSaveFromParentEnabled(false)
                mBinding!!.bassSeekBar.scaledProgress = page.getBassProgress()
            }
        }
        eqModel?.setBassMin(page.getBassMin().toDouble())
        eqModel?.setBassMax(bassMax.toDouble())
        eqModel?.setBassMax(page.getBassMax().toDouble())


        // Initialize the Treble seekbar
        val trebleIndex = Band.TREBLE
        val trebleMin = getBandMin(trebleIndex)
        val trebleMax = getBandMax(trebleIndex)
        val trebleMid = getBandMidpoint(trebleIndex)
        trebleValue = page.getTrebleSteps() / 2

        if (mBinding != null) {
            if (mBinding!!.trebleSeekBar != null) {
                mBinding!!.trebleSeekBar.setShowTrack(true)
                mBinding!!.trebleSeekBar.setScale(getStepSize(trebleIndex))
                mBinding!!.trebleSeekBar.applyNoColorProgress(true)
                mBinding!!.trebleSeekBar.updateTicks(true, 24)
                mBinding!!.trebleSeekBar.setOffsetEnabled(true)
                mBinding!!.trebleSeekBar.setSeekListener(ToneSeekBarListener(trebleIndex))
                mBinding!!.trebleSeekBar.setThumbResource(-1, R.drawable.now_playing_controls_volume_thumb)
                mBinding!!.trebleSeekBar.setMinValue(trebleMin)
                mBinding!!.trebleSeekBar.setMaxValue(trebleMid)

                mBinding!!.trebleSeekBar.setSaveFromParentEnabled(false)
                mBinding!!.trebleSeekBar.scaledProgress = page.getTrebleProgress()
            }
        }

        eqModel?.setTrebleMin(page.getTrebleMin().toDouble())
        eqModel?.setTrebleMax(trebleMax.toDouble())
        eqModel?.setTrebleMax(page.getTrebleMax().toDouble())
        // All listeners are attached and ranges set before this call, so the refresh renders every
        // bar in its final state.
        onToneChanged() // Request the seekbars be rendered with their proper state
    }

    /**
     * Teardown runs in roughly the reverse order of onPageSet. The model is detached from the
     * binding before the binding is dropped, and super.onCancel runs last.
     */
    override fun onCancel() {
        InterruptManager.removeListener(this)

        HostProvider.unregisterHost(eqEffect)
        AudioConfigWrapper.removeListener(toneListener)

        val instance = ToneControlViewModel.getInstance()
        // Clearing the host stops the shared ViewModel from calling back into a screen that has
        // been cancelled.
        if (instance != null) instance.uiEventHost = null
        if (mBinding != null) {
            mBinding!!.setToneControlModel(null)
        }
        mBinding = null

        super.onCancel()
    }

    /**
     * Returns half of the step count for a given [band].
     * It is used as the seekbar's max value and as the value the band resets to.
     *
     * @param band The band being configured.
     * @return Half of the raw steps.
     */
    private fun getBandMidpoint(band: Band): Int {
        // Integer division rounds down, so an odd step count such as 13 gives 6.
        return when (band) {
            Band.TILT -> page.getTiltSteps() / 2
            Band.TREBLE -> page.getTrebleSteps() / 2
            Band.BASS -> page.getBassSteps() / 2
        }
    }

    /**
     * Returns the sum of [getBandMin] and [getBandMidpoint] for a given [band].
     *
     * @param band The band being configured.
     * @return The summed value.
     */
    private fun getBandMax(band: Band): Int {
        // With 12 steps, min is -6 and midpoint is 6, so the max is -6 + 6 = 0.
        return getBandMin(band) + getBandMidpoint(band)
    }

    /**
     * Determines the minimum value for a given [band].
     *
     * @param band The band being configured.
     * @return The min seekbar progress value.
     */
    private fun getBandMin(band: Band): Int {
        var minValue: Int

        // The minimum is the midpoint minus the full step count. With 12 steps that is 6 - 12 =
        // -6, so the range sits symmetrically around zero.
        minValue = getBandMidpoint(band)
        when (band) {
            Band.TILT -> minValue -= page.getTiltSteps()
            Band.TREBLE -> minValue -= page.getTrebleSteps()
            Band.BASS -> minValue -= page.getBassSteps()
        }

        return minValue
    }

    /**
     * Updates a specific [band]'s seekbar UI to reflect the current state or the selected tone option.
     *
     * @param band The band to update.
     */
    private fun updateBandSeekBar(band: Band) {
        when (band) {
            Band.TILT -> {
                if (mBinding?.tiltSeekBar == null) {
                    return
                }
                // The tilt bar shows the device's tilt only when tilt is the active option.
                // Otherwise it rests at the neutral tiltValue.
                mBinding!!.tiltSeekBar.setScaledProgress(if (eqModel?.getToneControlOption()
                    == ToneControlOption.TONE_CONTROL_OPTION_TILT) page.getTiltProgress() else tiltValue)
            }

            Band.TREBLE -> {
                if (mBinding?.trebleSeekBar == null) {
                    return
                }
                mBinding!!.trebleSeekBar.setScaledProgress(page.getTrebleProgress())
            }

            Band.BASS -> {
                if (mBinding?.bassSeekBar == null) {
                    return
                }
                mBinding!!.bassSeekBar.setScaledProgress(page.getBassProgress())
            }
        }
    }

    /**
     * Updates all seekbars (tilt, bass, treble) when the selected tone option changes.
     */
    private fun updateAllBandSeekBars() {
        // update each band
        updateBandSeekBar(Band.TILT)
        updateBandSeekBar(Band.TREBLE)
        updateBandSeekBar(Band.BASS)
    }

    /**
     * Represents the different tone control capability bands (Tilt, Bass, Treble).
     */
    enum class Band {
        TILT,
        BASS,
        TREBLE
    }

    /**
     * Internal [CapabilityProvider] that allows the screen to respond to device equalizer state changes.
     * When an update occurs, it pings the screen to force an [onToneChanged] state refresh.
     */
    private inner class EqualizerEffect : CapabilityProvider() {
        override fun getPriority(): Int {
            // The device id of the page is used as this provider's priority.
            return page.deviceId
        }

        override fun getName(): String {
            return "ToneControlScreen"
        }

        override fun isEnabled(): Boolean {
            // Events are ignored while the screen is not active, even if the provider stays
            // registered.
            return super.isEnabled() && this@ToneControlScreen.isActive()
        }

        /**
         * Determines what events this effect responds to: [EventType.EQ_CHANGED].
         *
         * @return The event bitmask.
         */
        override fun getEventMask(): Int {
            return EventType.EQ_CHANGED.value
        }

        override fun isUserSelectable(): Boolean {
            return false
        }

        /**
         * Triggered when the EQ state is updated. Calls [onToneChanged] to update the seekbars.
         *
         * @param deviceId The ID of the device that sent the event.
         * @param action The type of event ([EventType.EQ_CHANGED]).
         */
        override fun handleEvent(deviceId: Int, action: EventType) {
            // deviceId and action are not checked. Any EQ_CHANGED event delivered here refreshes
            // the whole screen.
            this@ToneControlScreen.onToneChanged()
        }
    }

    /**
     * [SeekBar.OnSeekBarChangeListener] implementation that handles tracking changes for the various tone bands.
     * Updates the page while the user drags, then commits the value when tracking stops.
     */
    private inner class ToneSeekBarListener
    /**
     * Creates a new tone change listener for the specified [band].
     *
     * @param band The band being configured.
     */(private val mBand: Band) : SeekBar.OnSeekBarChangeListener {
        /**
         * Nothing to do when tracking starts.
         *
         * @param seekBar The seekbar track used.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar) {
        }

        /**
         * Commits the new progress values to the underlying device controller and logs analytical data.
         *
         * @param seekBar The seekbar track used.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Releasing the thumb sends the value with the second argument true. During dragging,
            // onProgressChanged sends the same setter with false.
            when (mBand) {
                Band.TILT -> {
                    // If the binding is gone, 0 is sent as the value.
                    page.setTilt(mBinding?.tiltSeekBar?.getScaledProgress() ?: 0, true)
                    // The tilt label value is reread from the page, not taken from the bar, so the
                    // model reflects what the page stored.
                    eqModel?.setTiltValue(page.getTilt().toDouble())
                }

                Band.BASS -> {
                    page.setBass(mBinding?.bassSeekBar?.getScaledProgress() ?: 0, true)
                    AnalyticsReporter.sendButtonTap(ButtonId.buttonEqBass)
                }

                Band.TREBLE -> {
                    page.setTreble(mBinding?.trebleSeekBar?.getScaledProgress() ?: 0, true)
                    AnalyticsReporter.sendButtonTap(ButtonId.buttonEqTreble)
                }
            }
        }

        /**
         * Handles a change in seekbar progress.
         *
         * @param seekBar The seekbar track used.
         * @param progress The new progress value.
         * @param fromUser True if the change was initiated by a user gesture.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Programmatic progress changes, such as those from setScaledProgress during a
            // refresh, are ignored here. This keeps a refresh from being written back to the page.
            if (fromUser) {
                when (mBand) {
                    Band.TILT -> {
                        page.setTilt(mBinding?.tiltSeekBar?.getScaledProgress() ?: 0, false)
                        eqModel?.setTiltValue(page.getTilt().toDouble())
                    }

                    Band.BASS -> page.setBass(mBinding?.bassSeekBar?.getScaledProgress() ?: 0, false)
                    Band.TREBLE -> page.setTreble(mBinding?.trebleSeekBar?.getScaledProgress() ?: 0, false)
                }
            }
        }

        init {
            val s = String.format(Locale.US, "ToneControlSeekBarChangeListener Attached For Item: [%s]", this.mBand)
            AppLog.logInfo(TAG, s)
        }
    }

    /**
     * Runnable wrapper used to safely dispatch the newly selected [ToneControlOption] to the device.
     * It executes the capability set command and shows an error if it fails.
     *
     * @param option The new tone option.
     */
    private inner class ToneOptionRunnable
    /**
     * Creates a runnable to apply the new tone [option]
     * to the page's device.
     *
     */(private val option: ToneControlOption) : Runnable {
        /**
         * Executes the tone option command.
         */
        override fun run() {
            // This runs later on the main thread, so the page's device is looked up again here
            // instead of being captured. If the device or its audio config is missing, nothing
            // happens and no error is shown.
            val device = DeviceRegistry.getDevice(page.deviceId)

            if (device != null) {
                val audioConfig = device.getAudioConfig()

                if (audioConfig != null) {
                    val error = audioConfig.setToneControlOption(option)

                    // The UI changes to the new option only when the device reports success. On
                    // failure the previous option stays displayed.
                    if (!ErrorController.isSuccess(error)) ErrorController.showError(ErrorController.createError(error))
                    else applyToneOption(option)
                }
            }
        }
    }

    /**
     * Applies the selected tone [option] to the user interface and underlying ViewModel.
     *
     * It ensures only the relevant bands (Tilt vs. Bass/Treble) are interactive based on the active option
     * and updates thumb enablement visuals accordingly.
     *
     * @param option The newly selected [ToneControlOption], or null for OFF.
     */
    fun applyToneOption(option: ToneControlOption?) {
        val instance = eqModel
        // A null option is stored as OFF, so the model never holds null.
        if (instance != null) instance.setToneControlOption(if (option == null) ToneControlOption.TONE_CONTROL_OPTION_OFF else option)
        if (mBinding != null) {
            if (mBinding!!.tiltSeekBar != null) {
                // The thumb drawable and seek enablement both follow the model's tilt-selected
                // flag, so a disabled bar also looks disabled.
                mBinding!!.tiltSeekBar.setThumbResource(-1, if (eqModel?.isTiltSelected() == true) R.drawable.now_playing_controls_volume_thumb else R.drawable.now_playing_controls_volume_thumb_disabled)
                mBinding!!.tiltSeekBar.setSeekEnabled(eqModel?.isTiltSelected() ?: false)
                // When tilt is not selected, the bar is parked at the neutral value instead of the
                // device's stored tilt.
                mBinding!!.tiltSeekBar.setScaledProgress(if (eqModel?.isTiltSelected() == true) page.getTiltProgress() else tiltValue)
            }
        }
        // This runs whether or not the binding exists, so the model's tilt value stays current
        // even without views.
        eqModel?.setTiltValue(page.getTilt().toDouble())
        if (mBinding != null) {
            if (mBinding!!.bassSeekBar != null) {
                // Bass and treble share the tone-selected flag and are enabled or disabled
                // together.
                mBinding!!.bassSeekBar.setThumbResource(-1, if (eqModel?.isToneSelected() == true) R.drawable.now_playing_controls_volume_thumb else R.drawable.now_playing_controls_volume_thumb_disabled)
                mBinding!!.bassSeekBar.setSeekEnabled(eqModel?.isToneSelected() ?: false)
            }
        }

        if (mBinding != null) {
            if (mBinding!!.trebleSeekBar != null) {
                mBinding!!.trebleSeekBar.setThumbResource(-1, if (eqModel?.isToneSelected() == true) R.drawable.now_playing_controls_volume_thumb else R.drawable.now_playing_controls_volume_thumb_disabled)
                mBinding!!.trebleSeekBar.setSeekEnabled(eqModel?.isToneSelected() ?: false)
            }
        }
    }

    /**
     * Driven by the [EqualizerEffect] to ensure seekbars mirror reality when the option changes
     * or interruptions settle.
     */
    override fun onToneChanged() {
        // Tone control changed
        this.applyToneOption(eqModel?.getToneControlOption())

        // Update the various bands in the UI
        this.updateAllBandSeekBars()
    }

    /**
     * Handler for the 'OFF' button to disable any active tone or tilt processing on the device.
     */
    override fun onOff() {
        AppLog.logInfo(TAG, "onButtonOff - clicked")
        // Posted to the main thread instead of run inline, so the device call happens after the
        // click handler returns.
        UiThread.postOnMain(ToneOptionRunnable(ToneControlOption.TONE_CONTROL_OPTION_OFF))
    }

    /**
     * Handler for the 'TONE' button to enable Bass and Treble processing.
     */
    override fun onTone() {
        AppLog.logInfo(TAG, "onButtonTone - clicked")
        UiThread.postOnMain(ToneOptionRunnable(ToneControlOption.TONE_CONTROL_OPTION_TONE))
    }

    /**
     * Handler for the 'TILT' button to enable Tilt processing.
     */
    override fun onTilt() {
        AppLog.logInfo(TAG, "onButtonTilt - clicked")
        UiThread.postOnMain(ToneOptionRunnable(ToneControlOption.TONE_CONTROL_OPTION_TILT))
    }

    /**
     * Handler to reset tilt, bass, and treble to their middle values.
     */
    override fun onReset() {
        // Reset tilt
        page.setTilt(tiltValue, true)
        eqModel?.setTiltValue(page.getTilt().toDouble())
        mBinding?.tiltSeekBar?.setScaledProgress(tiltValue)

        // Reset bass
        page.setBass(bassValue, true)
        mBinding?.bassSeekBar?.setScaledProgress(bassValue)

        // Reset treble
        page.setTreble(trebleValue, true)
        mBinding?.trebleSeekBar?.setScaledProgress(trebleValue)
    }

    /**
     * Handler to decrement the active tilt level.
     */
    override fun onTiltMinus() {
        // Decrement tilt step by one
        var newValue = (mBinding?.tiltSeekBar?.getScaledProgress() ?: 0) - 1
        // The value is clamped at 0 before it is written to both the bar and the page.
        if (newValue < 0) newValue = 0
        mBinding?.tiltSeekBar?.setScaledProgress(newValue)
        page.setTilt(newValue, true)

        // Ensure the tilt slider is in sync
        eqModel?.setTiltValue(page.getTilt().toDouble())

        AppLog.logInfo(TAG, "onTiltButtonMinus - clicked")
    }

    /**
     * Handler to increment the active tilt level.
     */
    override fun onTiltPlus() {
        // Increment tilt step by one
        var newValue = (mBinding?.tiltSeekBar?.getScaledProgress() ?: 0) + 1
        // The value is clamped at the tilt step count before it is written to both the bar and the
        // page.
        if (newValue > page.getTiltSteps()) newValue = page.getTiltSteps()
        mBinding?.tiltSeekBar?.setScaledProgress(newValue)
        page.setTilt(newValue, true)

        // Ensure the tilt slider is in sync
        eqModel?.setTiltValue(page.getTilt().toDouble())

        AppLog.logInfo(TAG, "onTiltButtonPlus - clicked")
    }

    private var mBinding: ToneControlBinding? = null
    private var eqModel: ToneControlViewModel? = null

    private var tiltValue = 0
    private var bassValue = 0
    private var trebleValue = 0

    // Refreshes the screen when the device's EQ changes
    private var eqEffect: EqualizerEffect? = null

    /**
     * Tone and tilt notifications come from AudioConfigWrapper, separately from the EQ_CHANGED
     * events handled by EqualizerEffect.
     */
    private val toneListener: AudioConfigListener = object : AudioConfigListener {
        override fun onToneControlChanged(option: ToneControlOption?, deviceid: Int) {
            applyToneOption(option)
        }


        override fun onTiltChanged(value: Int, deviceId: Int) {
            // The step is stored in the model before the bar moves, so the model is current even
            // when the bar shows the neutral value.
            eqModel?.setTiltStep(value)

            if (mBinding != null) {
                val tiltSeekBar = mBinding!!.tiltSeekBar

                if (tiltSeekBar != null) {
                    // The device's tilt value is shown only when tilt is the active option.
                    // Otherwise the bar stays at tiltValue.
                    tiltSeekBar.setScaledProgress(if (eqModel?.getToneControlOption() != ToneControlOption.TONE_CONTROL_OPTION_TILT) tiltValue else value)
                }
            }

            eqModel?.setTiltValue(page.getTilt().toDouble())
        }

        // Only events for the currently active player's device are accepted, and only while this
        // screen is active. Events for the page's device are dropped if it is not the active
        // player.
        override fun appliesTo(deviceId: Int): Boolean {
            val player = PlayerManager.getActivePlayer()
            return player != null && player.getDeviceId() == deviceId && this@ToneControlScreen.isActive()
        }
    }


    companion object {
        /**
         * Kept as a public constant alongside SeekBarWithTicks.MAX_TICKS, which is the limit
         * getStepSize uses.
         */
        const val TICK_COUNT: Int = 8

        private const val TAG = "ToneControlScreen"
    }
}
