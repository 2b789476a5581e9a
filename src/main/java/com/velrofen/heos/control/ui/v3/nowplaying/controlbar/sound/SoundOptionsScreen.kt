package com.velrofen.heos.control.ui.v3.nowplaying.controlbar.sound

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import app.browse2.BrowseItem
import app.browse2.ViewHandlerProvider
import app.nowplay.NowPlayViewModel
import app.soundoptions.SliderType
import app.soundoptions.SoundDevice
import app.soundoptions.SoundOptionsPresenter
import app.ui.binding.NowPlayingSoundBinding
import app.ui.binding.NowPlayingSoundDeviceBinding
import com.velrofen.heos.control.ui.components.SeekBarWithTicks
import com.velrofen.heos.control.ui.v3.Screen

/**
 * The sound panel of the 3.0 Now Playing: the playing track on top and, for each device of the
 * presenter, a row with its volume and its treble, bass and balance sliders. Slider moves go to the
 * presenter; the presenter's device refreshes come back through [onDeviceChanged].
 */
class SoundOptionsScreen(context: Context, attrs: AttributeSet?) : Screen(context, attrs), SoundOptionsPresenter.Listener {
    private var binding: NowPlayingSoundBinding? = null
    private val rows = HashMap<Int, NowPlayingSoundDeviceBinding>()

    /** This view is the root of the sound layout: its binding is attached here. */
    fun initialize() {
        findViews()
        binding = DataBindingUtil.bind(this)
        binding?.setNowPlaying(NowPlayViewModel.getInstance())
    }

    override fun bind(page: BrowseItem?) {
        super.bind(page)
        val presenter = presenter ?: return
        presenter.setListener(this)
        for (device in presenter.getDevices()) {
            val row = NowPlayingSoundDeviceBinding.inflate(ViewHandlerProvider.getInflater(), binding?.itemBox, true)
            row.setNowPlayingModel(NowPlayViewModel.getInstance())
            row.setSoundDeviceModel(device)
            row.volumeUpButton.seekBar.setSeekListener(SliderListener(device.deviceId, SliderType.TREBLE, row.volumeUpButton.seekBar))
            row.deviceStatusView.seekBar.setSeekListener(SliderListener(device.deviceId, SliderType.BASS, row.deviceStatusView.seekBar))
            row.volumeDownButton.seekBar.setSeekListener(SliderListener(device.deviceId, SliderType.BALANCE, row.volumeDownButton.seekBar))
            rows[device.deviceId] = row
            onDeviceChanged(device)
        }
    }

    override fun onDeviceChanged(soundDevice: SoundDevice) {
        val row = rows[soundDevice.deviceId] ?: return
        showValue(row.volumeUpButton.seekBar, soundDevice.trebleStepSize, soundDevice.trebleRange, soundDevice.trebleValue)
        showValue(row.deviceStatusView.seekBar, soundDevice.bassStepSize, soundDevice.bassRange, soundDevice.bassValue)
        showValue(row.volumeDownButton.seekBar, soundDevice.balanceStepSize, soundDevice.balanceCenter * 2, soundDevice.balanceValue)
    }

    private fun showValue(slider: SeekBarWithTicks, stepSize: Float, max: Int, value: Int) {
        // The scale comes first: the range and progress are given in device units and divided by it.
        if (stepSize > 0) slider.setScale(stepSize)
        slider.setMinValue(0)
        slider.setMaxValue(max)
        slider.setScaledProgress(value)
    }

    override fun onCancel() {
        presenter?.setListener(null)
        rows.values.forEach { it.unbind() }
        rows.clear()
        binding?.unbind()
        super.onCancel()
    }

    val presenter: SoundOptionsPresenter?
        get() = state as? SoundOptionsPresenter

    /** Drags are passed on as they happen (the presenter throttles them); the value at release is applied. */
    private inner class SliderListener(
        private val deviceId: Int,
        private val type: SliderType,
        private val slider: SeekBarWithTicks
    ) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) presenter?.onSliderDragged(deviceId, type, slider.scaledProgress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            presenter?.onSliderChanged(deviceId, type, slider.scaledProgress)
            presenter?.onSliderReleased(deviceId, type)
        }
    }
}
