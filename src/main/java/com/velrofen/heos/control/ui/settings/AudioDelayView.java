/*
 * Shows and edits a soundbar's audio delay with a seek bar whose positions are steps of a range
 * taken from the page's controller. bind reads the range, labels its two ends, sizes the bar and
 * loads the device's current delay. The user's drag is sent to the controller only when the touch
 * ends, and TV config callbacks move the bar only while no drag is in progress. The delay loaded
 * at bind or resume is kept as a baseline, and on recycle a changed device value is logged and
 * sent as an analytics event.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import analytics.AnalyticsEvent;
import analytics.AudioDelayEvent;
import analytics.AnalyticsScreen;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.TvConfigWrapper;
import app.analytics.Analytics;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.InterruptManager;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class AudioDelayView extends BaseDataView implements InterruptManager.InterruptListener
{
	// [0] = step, [1] = minimum, [2] = maximum
	private int[] delayRange;
	/**
	 * Controller taken from the page in bind; it supplies the range and receives the final delay
	 * when a drag ends.
	 */
	private AudioDelayPage.AudioDelayController delaySetting;

	private SeekBar seekBar;
	private TextView delayText;
	private TextView minDelayText;
	private TextView maxDelayText;

	/**
	 * True between the start and the stop of a user touch on the seek bar; while it is set, device
	 * delay updates are ignored so they do not move the thumb under the finger.
	 */
	private boolean tracking;

	/**
	 * Delay read from the device at bind or UI resume; saveDelayIfChanged compares the device's
	 * value against it to decide whether to report a change.
	 */
	private int currentDelay;

	private TvConfigWrapper.TvConfigListener delayListener = new TvConfigWrapper.TvConfigListener()
	{
		// Events are taken only while this view is active and only for the device whose id equals
		// the page's current value, so changes on other devices are ignored.
		@Override
		public boolean accepts(int _pid)
		{
			return AudioDelayView.this.isActive() && _pid == AudioDelayView.this.getSource().getCurrentValue();
		}

		@Override
		public void onIrKeyRecorded(TVConfigCapability.IRKey irKey, int which)
		{
		}

		@Override
		public void onTvConnected(TVConfigCapability.TVInput tvInput, int which)
		{

		}

		// Mirrors a device-side delay change onto the bar and the label unless the user is
		// dragging; setProgress here is not a user change, so the label is set explicitly.
		@Override
		public void onAudioDelayChanged(int delay)
		{
			if (!tracking)
			{
				seekBar.setProgress(delayToProgress(delay));
				showDelayValue(delay);
			}
		}

		@Override
		public void onDialogControlEnabledChanged(boolean enabled)
		{
		}

		@Override
		public void onDialogControlLevelChanged(int level)
		{
		}

		@Override
		public void onDialogueEnhanceChanged(TVConfigCapability.DialogueEnhance dialogueEnhance, boolean enabled)
		{
		}

		@Override
		public void onNightModeChanged(boolean enabled, boolean dolby)
		{

		}

		@Override
		public void onRemoteVolumeChanged(boolean muted)
		{
		}

		@Override
		public void onArcConnectionChanged(boolean connected, int which)
		{
		}

		@Override
		public void onHdmiVolumeEvent(boolean started)
		{
		}

		@Override
		public void onBilingualModeChanged(TVConfigCapability.TVBilingualMode mode)
		{

		}
	};

	public AudioDelayView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Must run after initViews, because it writes to the labels and the bar found there. The range
	 * is read before loadDelaySetting because the progress conversions divide by its step, and the
	 * listeners added here are removed in onRecycled.
	 */
	@Override
	public void bind(BrowseItem item)
	{
		super.bind(item);

		delaySetting = getSource().getController();

		delayRange = delaySetting.getRange();

		minDelayText.setText(String.format(Locale.US, ResourceHelper.getString(R.string.audio_delay_value_ms), delayRange[1]));
		maxDelayText.setText(String.format(Locale.US, ResourceHelper.getString(R.string.audio_delay_value_ms), delayRange[2]));

		// The bar counts steps from the minimum, so its maximum is the step index of the top
		// delay: with step 10, minimum 20 and maximum 300 this is 30 - 2 = 28.
		seekBar.setMax(delayToProgress(delayRange[2]));

		loadDelaySetting();

		InterruptManager.addListener(this);
		TvConfigWrapper.addListener(delayListener);

		ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAudioDelaySetting.getValue());
	}

	/**
	 * Detaches the seek bar listener and drops the view references; showDelayValue checks
	 * delayText for null, so a later label update is skipped.
	 */
	@Override
	public void onCancel()
	{
		seekBar.setOnSeekBarChangeListener(null);
		seekBar = null;

		delayText = null;
		minDelayText = null;
		maxDelayText = null;

		super.onCancel();

	}

	@Override
	public AudioDelayPage getSource()
	{
		return (AudioDelayPage) super.getSource();
	}

	@Override
	public void onInterrupt(InterruptManager.InterruptEvent interruptEvent)
	{
		// On UI resume the device value is read again, which also resets the baseline used by
		// saveDelayIfChanged.
		if (interruptEvent == InterruptManager.InterruptEvent.UI_RESUME)
			loadDelaySetting();
	}

	@Override
	public void initViews(int timestamp)
	{
		super.initViews(timestamp);

		addBackButton();

		delayText = (TextView) findViewById(R.id.audio_delay_text);
		minDelayText = (TextView) findViewById(R.id.audio_delay_min);
		maxDelayText = (TextView) findViewById(R.id.audio_delay_max);

		seekBar = (SeekBar) findViewById(R.id.audio_delay_seek);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only user drags update the label here; programmatic setProgress calls already
				// show the value themselves.
				if (fromUser)
					showDelayValue(progressToDelay(progress));

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				tracking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// The delay is applied once, when the finger lifts, not on every progress step;
				// tracking is cleared only after the value is handed to the controller.
				int progress = seekBar.getProgress();
				int delay = progressToDelay(progress);
				delaySetting.setValue(delay);
				tracking = false;
			}
		});
	}

	@Override
	public void onRecycled()
	{
		// Reports before the listeners are removed, using the device's cached value rather than
		// the bar position.
		saveDelayIfChanged();
		InterruptManager.removeListener(this);
		TvConfigWrapper.removeListener(delayListener);
		super.onRecycled();
	}

	private void saveDelayIfChanged()
	{
		// Nothing is reported when the device or its TV config is missing. Otherwise, with a
		// baseline of 40 and a device value of 60, it logs the change and sends an audio delay
		// event carrying the device id and 60.
		SoundbarDevice device = DeviceRegistry.getDevice(getSource().getCurrentValue());
		if (device != null)
		{
			TvConfigWrapper tvConfigWrapper = device.getTvConfig();
			if (tvConfigWrapper != null)
			{
				int delay = tvConfigWrapper.getAudioDelay();
				if (currentDelay != delay)
				{
					AppLog.logInfo("AudioDelay", String.format(Locale.US, "Delay setting changed from %d to %d", currentDelay, delay));
					AudioDelayEvent deviceSettingEvent = new AudioDelayEvent(getSource().getCurrentValue(), delay);
					Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, deviceSettingEvent);
				}
			}
		}
	}

	private void loadDelaySetting()
	{
		SoundbarDevice device = DeviceRegistry.getDevice(getSource().getCurrentValue());
		if (device != null)
		{
			TvConfigWrapper tvConfigWrapper = device.getTvConfig();
			if (tvConfigWrapper != null)
			{
				// The label, the baseline and the bar are all set from the same device value;
				// nothing changes when the device or its config is missing.
				int delay = tvConfigWrapper.getAudioDelay();
				showDelayValue(delay);
				currentDelay = delay;
				seekBar.setProgress(delayToProgress(delay));

				AppLog.logInfo("AudioDelay", String.format(Locale.US, "Delay setting is %d", currentDelay));
			}
		}
	}

	private int progressToDelay(int progress)
	{
		// Maps a bar position to a delay: with step 10 and minimum 20, position 5 gives 20 + 50 =
		// 70.
		return delayRange[1] + progress * delayRange[0];
	}

	private int delayToProgress(int delay)
	{
		// Inverse of progressToDelay, with each term divided and truncated on its own. With step
		// 10, minimum 20 and delay 75 it gives 7 - 2 = 5, so a delay between steps lands on the
		// lower step, and 5 maps back to 70.
		return delay / delayRange[0] - delayRange[1] / delayRange[0];
	}

	private void showDelayValue(int delay)
	{
		if (delayText != null)
			delayText.setText(String.format(Locale.US, ResourceHelper.getString(R.string.audio_delay_value_ms), delay));
	}
}
