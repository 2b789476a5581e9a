/*
 * Lets the user set a device's audio delay in milliseconds with a seek bar. bind reads the step,
 * minimum and maximum from the host, sizes the bar and loads the device's current delay, and a
 * UI_RESUME interrupt loads it again. Releasing the bar applies the new delay through the host.
 * LatencyPoller then stops a playing player, shows a progress indicator and polls until playback
 * resumes. onRecycled stops that polling, detaches the poller and reports the delay to analytics
 * when it differs from the value last read from the device.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.SoundGroupingReport;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.LowLatencyWrapper;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.analytics.Analytics;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ChainRegistry;
import app.util.ContextRegistry;
import app.util.InterruptManager;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.UiThread;
import app.devices.SoundbarDevice;

public class MediumLatencyAudioDelayView extends BaseDataView implements InterruptManager.InterruptListener {
	private SeekBar seekBar;
	private TextView valueText;
	private TextView minText;
	private TextView maxText;
	/**
	 * Delay options from the host, as progressToMs and the labels use them: index 0 is the
	 * milliseconds per seek-bar unit, 1 the minimum and 2 the maximum.
	 */
	private int[] range;
	private AudioDelaySettings.AudioDelayHost latencyInfo;
	/**
	 * Delay read from the device in refreshFromDevice, kept so onRecycled reports only a changed
	 * value.
	 */
	private int lastLatency;

	public MediumLatencyAudioDelayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem dataSource) {
		super.bind(dataSource);

		latencyInfo = getSource().getHost();

		range = latencyInfo.getDelayOptions();
		minText.setText(String.format(Locale.US, ResourceHelper.getString(R.string.audio_delay_value_ms), range[1]));
		maxText.setText(String.format(Locale.US, ResourceHelper.getString(R.string.audio_delay_value_ms), range[2]));
		// The bar runs from 0 to the maximum in steps. With step 10, min 20 and max 200,
		// msToProgress gives 200/10 - 20/10 = 18, and progressToMs(18) = 10*18 + 20 = 200.
		seekBar.setMax(msToProgress(range[2]));

		// Runs after setMax so that setProgress is checked against the delay range rather than the
		// bar's default maximum.
		refreshFromDevice();

		// Registered here and removed in onRecycled.
		InterruptManager.addListener(this);

		//Analytics
		AnalyticsReporter.sendScreenName(ScreenName.screenSettingsAudioDelaySetting);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsAudioDelaySetting.getValue());
	}

	@Override
	public void onInterrupt(InterruptManager.InterruptEvent event) {
		if (event == InterruptManager.InterruptEvent.UI_RESUME) {
			refreshFromDevice();
		}
	}

	@Override
	public AudioDelaySettings getSource() {
		return (AudioDelaySettings) super.getSource();
	}

	@Override
	public void onCancel() {
		seekBar.setOnSeekBarChangeListener(null);
		seekBar = null;
		valueText = null;
		minText = null;
		maxText = null;
		super.onCancel();
	}

	@Override
	public void initViews(int idLayout) {
		super.initViews(idLayout);

		addBackButton();

		valueText = findViewById(R.id.audio_delay_text);
		minText = findViewById(R.id.audio_delay_min);
		maxText = findViewById(R.id.audio_delay_max);
		seekBar = findViewById(R.id.audio_delay_seek);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user update the label, because refreshFromDevice shows the
				// value itself before it sets the progress.
				if (fromUser)
					showDelayValue(progressToMs(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				// The delay is sent once, when the finger lifts, and not on every change. The
				// player is then stopped so playback restarts with the new delay.
				latencyInfo.applyDelay(progressToMs(progress));
				LatencyPoller.stopPlayerForTest(getSource().getDeviceId());
			}
		});
	}

	@Override
	public void onRecycled() {
		// The timer is cancelled and the entry callback cleared so a LatencyPoller left on the
		// player no longer reacts to state changes once the screen is gone.
		LatencyPoller.cancelTimer();
		PlayerController player = PlayerManager.getPlayer(getSource().getDeviceId());
		if (player != null) {
			player.setEntryCallback(null);
		}

		sendLatencySetting();
		InterruptManager.removeListener(this);

		super.onRecycled();
	}

	private void sendLatencySetting() {
		SoundbarDevice device = DeviceRegistry.getDevice(getSource().getDeviceId());
		if (device != null) {
			LowLatencyWrapper latencyWrapper = device.getLowLatency();
			if (latencyWrapper != null) {
				int currentLatency = latencyWrapper.getLatencyDelay();
				// Nothing is logged or sent when the delay equals the value last read from the
				// device.
				if (lastLatency != currentLatency) {
					AppLog.logInfo("LowLatency", String.format(Locale.US, "Latency setting changed from %d to %d.", lastLatency, currentLatency));
					AnalyticsReporter.sendLatencyValue(currentLatency);

					SoundGroupingReport report = new SoundGroupingReport(
							getSource().getDeviceId(),
							SoundGroupingReport.SoundGroupingSetting.SoundGroupingDelay.getLabel(),
							0,
							currentLatency);
					Analytics.sendEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.HEOS_DEVICE_SETTING_CHANGED, report);
				}
			}
		}
	}

	private void refreshFromDevice() {
		SoundbarDevice device = DeviceRegistry.getDevice(getSource().getDeviceId());
		if (device != null) {
			LowLatencyWrapper latencyWrapper = device.getLowLatency();
			if (latencyWrapper != null) {
				int currentLatency = latencyWrapper.getLatencyDelay();
				showDelayValue(currentLatency);
				lastLatency = currentLatency;
				seekBar.setProgress(msToProgress(currentLatency));
			}
		}
	}

	private int progressToMs(int progress) {
		// time is N*progress+min.
		return range[0] * progress + range[1];
	}

	private int msToProgress(int ms) {
		// Each term is divided separately in integer arithmetic. With step 10 and min 25, 105 ms
		// gives 10 - 2 = 8, and progressToMs(8) = 105.
		return ms / range[0] - range[1] / range[0];
	}

	private void showDelayValue(int delay) {
		if (valueText != null) {
			String message = String.format(Locale.US, ResourceHelper.getString(R.string.audio_delay_value_ms), delay);
			valueText.setText(message);
		}
	}

	/**
	 * Attached to a player as its entry callback so each state change calls pollState(true). Entry
	 * changes are ignored. pollTimer is static, so the static cancelTimer reaches the timer
	 * started by any instance.
	 */
	public static class LatencyPoller implements PlayerController.EntryCallback {
		private static Timer pollTimer;
		private int playerId;
		/**
		 * Stays true once a STOPPED state has been observed; until then timer ticks do nothing.
		 */
		private boolean stopSeen;

		public LatencyPoller(int playerId) {
			this.playerId = playerId;
		}

		@Override
		public void onStateChanged() {
			pollState(true);
		}

		@Override
		public void onEntryChanged(MediaEntry mediaEntry) {
		}

		private void finishPolling() {
			AppLog.logInfo("MediumLatency", "complete");
			// CLOSE_DONE must match the flag of the ProgressRequest raised in stopPlayerForTest.
			ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
		}

		private void pollState(boolean startTimer) {
			final PlayerController player = PlayerManager.getPlayer(playerId);
			if (player != null) {
				MediaPlayer.PlayerState nowPlayerState = player.getPlayerState();
				AppLog.logInfo("MediumLatency", String.format(Locale.US, "poll(%s)", nowPlayerState.name()));
				stopSeen |= (nowPlayerState == MediaPlayer.PlayerState.STOPPED);
				if (stopSeen || startTimer) {
					// A state change that reports STOPPED asks the player to play one second later
					// on the main thread, finishing at once if play returns false. It also
					// replaces any running timer with a new one whose one-second ticks call
					// pollState(false) on the Timer's thread.
					if (startTimer && nowPlayerState == MediaPlayer.PlayerState.STOPPED) {
						UiThread.postOnMainDelayed(new Runnable() {
							@Override
							public void run() {
								boolean playSent = player.play();
								if (!playSent) {
									finishPolling();
								}
							}
						}, 1000);

						cancelTimer();

						pollTimer = new Timer();
						pollTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								pollState(false);
							}
						}, 1000, 1000);
					} else if (nowPlayerState == MediaPlayer.PlayerState.PLAYING) {
						finishPolling();
					}
				}
			}
		}

		public static void cancelTimer() {
			AppLog.logInfo("MediumLatency", "resetTimer");
			// With no timer running, this only logs. Nulling the field makes the next poll create
			// a fresh Timer.
			if (pollTimer != null) pollTimer.cancel();
			pollTimer = null;
		}

		/**
		 * Stops the player if it is playing and polls its state until playback resumes.
		 */
		public static void stopPlayerForTest(int playerId) {
			final PlayerController player = PlayerManager.getPlayer(playerId);
			// Only a player that is PLAYING is stopped; otherwise no progress is raised and no
			// poller is attached.
			if (player != null && player.getPlayerState() == MediaPlayer.PlayerState.PLAYING) {
				boolean stopCalled = player.stop();
				AppLog.logInfo("MediumLatency", String.format(Locale.US, "%s.stop()=%s", player, Boolean.valueOf(stopCalled)));
				if (stopCalled) {
					//Wait for progress completion.
					ChainRegistry.ChainedRunnable stoppedRunnable = new ChainRegistry.ChainedRunnable() {
						@Override
						public void run() {
							player.setEntryCallback(null);
							cancelTimer();
						}
					};

					// The same runnable serves as success, cancel and timeout callback, so every
					// ending of the progress clears the poller and its timer.
					ProgressRequest request = new ProgressRequest(ProgressRequest.CLOSE_DONE);
					request.addSuccessCallback(stoppedRunnable);
					request.addCancelCallback(stoppedRunnable);
					request.addTimeoutCallback(stoppedRunnable);
					ProgressRequest.raise(request);

					//Initialize polling state.
					player.setEntryCallback(new LatencyPoller(playerId));
				}
			}
		}
	}
}
