/*
 * Settings page for a soundbar's low-latency mode: a switch turns the mode on or off, and a second
 * row shows the current delay and opens AudioDelaySettings. Both rows are built in the constructor
 * from the device's current low-latency state, and refresh re-reads that state later. The switch
 * writes through the device's low-latency interface and only changes its checked state when the
 * write succeeds, then notifies the ChangeListener. cancel detaches the listener and both items,
 * and the deferred toggle checks for that before acting.
 */
package com.velrofen.heos.control.ui.settings;

import android.os.SystemClock;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.devices.AiosDeviceManager;
import app.devices.AiosDeviceWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.LowLatencyWrapper;
import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.status.Notice;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;
import app.devices.SoundbarDevice;

public class MediumLatencySettings extends BaseSettingsPage
{
	private int deviceId;
	/**
	 * Set only by refresh, to the device's enabled state; refreshAndIsEnabled returns it.
	 */
	public boolean enabled;
	/**
	 * Set once in the constructor from the device state; refresh does not update it.
	 */
	public boolean delayEnabled;
	private String zoneName;
	
	private ConfigDevice.DeviceModel deviceModel;
	private ChangeListener listener;
	
	public interface ChangeListener
	{
		void onVarietyChanged();
	}
	
	public MediumLatencySettings(int deviceId)
	{
		SoundbarDevice device;
		LowLatencyWrapper lowLatency;
		
		this.deviceId = deviceId;
		
		device = getDevice();
		// With no device the page gets no items, and enabledToggle and delayItem stay null.
		if (device == null)
			return;
		
		enabledToggle = new SwitchItem(ResourceHelper.getString(R.string.enabled), false);
		enabledToggle.setClickAction(new Runnable() {
			public void run() {
				MediumLatencySettings parent = MediumLatencySettings.this;
				// Minimum gap between two applied toggles. For example, a tap 400 ms after the
				// last applied toggle is held back and applied about 1000 ms later.
				int minDoubleClickDelayMS = 1000;
				
				Runnable setEnabled = new Runnable()
				{
					@Override public void run()
					{
						{
							// Dismisses the progress indicator raised for a deferred click; the
							// same CLOSE_DONE must be used on both sides.
							ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
							// Returns after cancel, which nulls both items, so a deferred run that
							// fires after the page is gone does nothing.
							if (parent.enabledToggle == null || parent.delayItem == null)
								return;
							// Stamped when the toggle runs, not when it was tapped, so the next
							// tap is measured from this point.
							parent.lastClickTime = SystemClock.elapsedRealtime();
							
							SoundbarDevice device;
							LowLatencyWrapper lowLatency;
							int result;
							boolean enable;
							
							// The target state is read at run time, so a deferred run flips
							// whatever state the switch has by then.
							enable = !parent.enabledToggle.isChecked();
							device = DeviceRegistry.getDevice(getDeviceId());
							if (device != null)
							{
								lowLatency = device.getLowLatency();
								if (lowLatency != null)
								{
									result = lowLatency.enableLowLatency(enable);
									if (ErrorController.isSuccess(result) == false)
										ErrorController.showError(ErrorController.createError(result));
									else
									{
										// The switch, delay row and arrow only change after
										// success; on failure the switch keeps its old state.
										parent.enabledToggle.setChecked(enable);
										delayItem.setEnabled(enable);
										delayItem.setArrowVisible(enable);
										
										if (listener != null)
											listener.onVarietyChanged();
										
										MediumLatencyAudioDelayView.LatencyPoller.stopPlayerForTest(getDeviceId());
									}
								}
							}
						}
					}
				};
				
				// A click shortly after the previous one is deferred behind a progress indicator
				if (SystemClock.elapsedRealtime() - parent.lastClickTime < minDoubleClickDelayMS)
				{
					ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
					
					UiThread.postOnMainDelayed(setEnabled, minDoubleClickDelayMS);
				}
				else
				{
					setEnabled.run();
				}
			}
		});
		
		addItem(enabledToggle);
		
		{
			int delayMS = 0;
			// Shadows the enabled field, which is left untouched here.
			boolean enabled = false;
			lowLatency = device.getLowLatency();
			if (lowLatency != null)
			{
				delayMS = lowLatency.getLatencyDelay();
				enabled = lowLatency.isLowLatencyEnabled();
				this.delayEnabled = enabled;
			}
			
			// The status shows the delay in milliseconds when low latency is on, and "off"
			// otherwise, including when the device has no low-latency interface.
			delayItem = new SettingItem(ResourceHelper.getString(R.string.audio_delay), 
					enabled ? 
							String.format(Locale.US, ResourceHelper.getString(R.string.audio_delay_value_ms), delayMS) 
															: ResourceHelper.getString(R.string.off));
			delayItem.setAction(new Runnable()
			{
				public void run()
				{
					// Taps on a disabled delay row are ignored.
					if (delayItem.isEnabled() == true)
					{
						AiosDeviceWrapper device = AiosDeviceManager.getDevice(getDeviceId());
						// The delay screen opens only for a zone leader; otherwise a notice names
						// the zone returned by getZoneName.
						if (device == null || !device.isZoneLeader())
						{
							ErrorController.showError(new Notice(
								ResourceHelper.getString(R.string.tv_sound_grouping),
								String.format(Locale.getDefault(),
									ResourceHelper.getString(R.string.tv_sound_grouping_need_zone),
									getZoneName())));
						}
						else
						{
							BaseItem sub = new AudioDelaySettings(
								new AudioDelaySettings.AudioDelayHost()
							{
								@Override public int getDeviceId()
								{
									return MediumLatencySettings.this.getDeviceId();
								}
							});
		
							// The sub-page takes this page's position before being pushed.
							sub.setPosition(getPosition());
							ViewHandlerProvider.pushView(sub);
						}
					}
				}
			});
			addItem(delayItem);
		}
		this.deviceModel = device.getDeviceModel();
		// The zone name comes from the device model name and is set after the rows exist; the row
		// action only reads it when tapped.
		setZoneName(device.getDeviceModelName());
	}
	
	private SoundbarDevice getDevice()
	{
		return DeviceRegistry.getDevice(getDeviceId());
	}
	
	private void setZoneName(String zoneName)
	{
		this.zoneName = zoneName;
	}

	private SettingItem delayItem;
	private SwitchItem enabledToggle;
	private long lastClickTime;
	
	/**
	 * Re-reads the device state, then returns the enabled value that refresh stored.
	 */
	public boolean refreshAndIsEnabled()
	{
		refresh();
		return this.enabled;
	}
	
	public String getZoneName()
	{
		return zoneName;
	}
	
	public int getDeviceId()
	{
		return this.deviceId;
	}
	
	@Override public MediumLatencyView getView()
	{
		MediumLatencyView view = (MediumLatencyView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		return view;
	}
	
	/**
	 * Does nothing if the device or its low-latency interface is gone. Otherwise it syncs the
	 * switch, the field, the delay text and the row state, then notifies the listener. Unlike the
	 * constructor, it always shows the delay text in milliseconds.
	 */
	public void refresh()
	{
		boolean flag;
		SoundbarDevice device;
		LowLatencyWrapper lowLatency;
		int delayMs;
		
		device = DeviceRegistry.getDevice(getDeviceId());
		if (device != null)
		{
			lowLatency = device.getLowLatency();
			if (lowLatency != null)
			{
				flag = lowLatency.isLowLatencyEnabled();
				this.enabledToggle.setChecked(flag);
				this.enabled = flag;
				
				delayMs = lowLatency.getLatencyDelay();
				delayItem.setStatus(String.format(Locale.US, ResourceHelper.getString(R.string.audio_delay_value_ms), delayMs));
				delayItem.setEnabled(flag);
				delayItem.setArrowVisible(flag);
				
				if (listener != null)
					listener.onVarietyChanged();
			}
		}
	}
	
	public void setListener(ChangeListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * The click action is cleared and the items nulled before super.cancel, so later taps and
	 * deferred toggles have nothing to act on.
	 */
	@Override public void cancel()
	{
		this.listener = null;
		if (this.enabledToggle != null)
			this.enabledToggle.clearClickAction();
		this.enabledToggle = null;
		this.delayItem = null;
		super.cancel();
	}
	
	@Override public String getTitle()
	{
		return ResourceHelper.getString(R.string.tv_sound_grouping);
	}

	@Override public int getLayoutId()
	{
		return R.layout.settings_view_medium_latency;
	}
}
