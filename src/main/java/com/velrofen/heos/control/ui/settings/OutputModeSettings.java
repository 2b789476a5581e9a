/*
 * Settings page with two rows, stereo and dual mono, where a tap writes that output mode to the
 * device's audio config and ticks the matching row. refreshSelection reads the current mode from
 * the device and applies the same tick logic. Every selection change ends in updateSelection,
 * which notifies the listener without a null check, so setListener must be called before any tap
 * or refresh.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrelor.aios.aci.AudioConfigCapability.OutputMode;
import com.velrofen.heos.phone.R;

import app.devices.AudioConfigWrapper;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.ui.item.IconItem;
import app.settings.BaseSettingsPage;
import app.status.ErrorController;
import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class OutputModeSettings extends BaseSettingsPage
{
	private int deviceId;
	private OutputModeListener listener;
	
	public interface OutputModeListener
	{
		void onVarietyChanged();
	}
	
	private IconItem stereoItem;
	private IconItem monoItem;
	
	public OutputModeSettings(int deviceId)
	{
		IconItem item;
		
		this.deviceId = deviceId;
		
		item = new IconItem(ResourceHelper.getString(R.string.output_mode_stereo), 0);
		item.setLayoutRes(R.layout.item_icon_simple_right);
		item.setAction(new OutputModeSetter(OutputMode.OUTPUT_MODE_STEREO));
		stereoItem = item;
		addItem(stereoItem);
		
		item = new IconItem(ResourceHelper.getString(R.string.output_mode_dual_mono), 0);
		item.setLayoutRes(R.layout.item_icon_simple_right);
		item.setAction(new OutputModeSetter(OutputMode.OUTPUT_MODE_MONO));
		monoItem = item;
		addItem(monoItem);
	}

	/**
	 * Tap action for one row. A success ticks that row, while a failure, a missing device or a
	 * missing audio config leaves neither row ticked. An error is shown only when the write
	 * returns a failing status.
	 */
	private class OutputModeSetter implements Runnable
	{
		private OutputMode mode;
		
		public OutputModeSetter(OutputMode mode)
		{
			this.mode = mode;
		}
		
		@Override public void run()
		{
			AudioConfigWrapper audioConfig;
			int status;
			
			audioConfig = getAudioConfig();
			
			if (audioConfig != null)
			{
				status = audioConfig.setOutputMode(this.mode);
				
				if (ErrorController.isSuccess(status) == true)
					updateSelection(this.mode);
				else
				{
					ErrorController.showError(ErrorController.createError(status));
					updateSelection(OutputMode.OUTPUT_MODE_UNKNOWN);
				}
			}
			else
				updateSelection(OutputMode.OUTPUT_MODE_UNKNOWN);
		}
	}
	
	/**
	 * Returns null when the device is not registered or has no audio config.
	 */
	private AudioConfigWrapper getAudioConfig()
	{
		AudioConfigWrapper audioConfig;
		SoundbarDevice device;
		
		audioConfig = null;
		
		device = DeviceRegistry.getDevice(getDeviceId());
		if (device != null)
			audioConfig = device.getAudioConfig();
		
		return audioConfig;
	}
	
	/**
	 * Returns the row label for stereo or dual mono, and an empty string for any other mode.
	 */
	public static String getOutputModeLabel(OutputMode mode)
	{
		int resId;
		
		resId = 0;
		
		switch (mode)
		{
		case OUTPUT_MODE_STEREO:
			resId = R.string.output_mode_stereo;
			break;
		case OUTPUT_MODE_MONO:
			resId = R.string.output_mode_dual_mono;
			break;
		}
		
		if (resId != 0)
			return ResourceHelper.getString(resId);
		else
			return "";
	}
	
	/**
	 * Both rows are cleared first, so at most one is ever ticked. Unknown or any other mode leaves
	 * both clear.
	 */
	private void updateSelection(OutputMode newSelection)
	{
		IconItem itemToSelect;
		
		itemToSelect = null;
		
		stereoItem.setIconRes(0);
		stereoItem.setSelected(false);
		
		monoItem.setIconRes(0);
		monoItem.setSelected(false);
		
		switch (newSelection)
		{
		case OUTPUT_MODE_UNKNOWN:
			break;
		case OUTPUT_MODE_STEREO:
			itemToSelect = stereoItem;
			break;
		case OUTPUT_MODE_MONO:
			itemToSelect = monoItem;
			break;
		default:
			break;
		}
		
		if (itemToSelect != null)
		{
			itemToSelect.setIconRes(R.drawable.cell_background_selected_tick);
			itemToSelect.setSelected(true);
		}
		
		listener.onVarietyChanged();
	}
	
	public int getDeviceId()
	{
		return this.deviceId;
	}

	@Override public OutputModeSettingsView getView()
	{
		OutputModeSettingsView view;
		
		view = (OutputModeSettingsView) createInflater().inflate(getLayoutId(), null);
		view.initViews(getLayoutId());
		
		return view;
	}
	
	/**
	 * Without an audio config nothing changes, so the previous ticks stay.
	 */
	public void refreshSelection()
	{
		AudioConfigWrapper audioConfig;
		
		audioConfig = getAudioConfig();
		if (audioConfig != null)
			updateSelection(audioConfig.getOutputMode());
	}
	
	public void setListener(OutputModeListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * After cancel the rows are null, so no selection update may run.
	 */
	@Override public void cancel()
	{
		this.listener = null;
		stereoItem = null;
		monoItem = null;
		super.cancel();
	}
	
	@Override public String getTitle()
	{
		return ResourceHelper.getString(R.string.output_mode);
	}

	@Override public int getLayoutId()
	{
		return R.layout.settings_view_output_mode;
	}
}
