/*
 * Settings screen that opens a delay-adjustment view for one soundbar. The host it is given
 * supplies the device id, which the constructor copies once, along with the delay choices and the
 * apply step the view can call.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.LowLatencyWrapper;
import app.settings.SettingsScreen;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class AudioDelaySettings extends SettingsScreen
{
	/**
	 * Subclasses only supply getDeviceId. The options and applyDelay work from that id, looking
	 * the device up in the registry on each call.
	 */
	public static abstract class AudioDelayHost
	{
		public int[] getDelayOptions()
		{
			return new int[] {
				10,
				40,
				300
			};
		}
		
		/**
		 * Does nothing when the device or its low-latency interface is missing. Otherwise the call
		 * result is logged, and any non-success code is shown as an error with no retry.
		 */
		public void applyDelay(int delayMs)
		{
			SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
			if (device != null)
			{
				LowLatencyWrapper lowLatency = device.getLowLatency();
				if (lowLatency != null)
				{
					int result = lowLatency.setLatencyDelay(delayMs);
					AppLog.logInfo(
						"LowLatency",
						String.format(Locale.US, "%s.setLatencyDelay(%d ms) result %d", device.toString(), delayMs, result));
					if (ErrorController.isSuccess(result) == false)
						ErrorController.showError(ErrorController.createError(result));
				}
			}
		}
		
		public abstract int getDeviceId();
	}
	
	private int deviceId;
	private AudioDelayHost host;

	public AudioDelaySettings(AudioDelayHost host)
	{
		this.host = host;
		this.deviceId = host.getDeviceId();
	}

	@Override public String getTitle()
	{
		return ResourceHelper.getString(R.string.audio_delay);
	}

	public int getDeviceId()
	{
		return this.deviceId;
	}

	public AudioDelayHost getHost()
	{
		return this.host;
	}

	@Override public MediumLatencyAudioDelayView getView()
	{
		// The same layout resource is used to inflate and to initialise the view, so the inflated
		// root must be a MediumLatencyAudioDelayView or the cast fails.
		MediumLatencyAudioDelayView view = (MediumLatencyAudioDelayView) createInflater().inflate(getLayoutRes(), null);
		view.initViews(getLayoutRes());
		return view;
	}

	public int getLayoutRes()
	{
		return R.layout.settings_view_medium_latency_audio_delay;
	}
}
