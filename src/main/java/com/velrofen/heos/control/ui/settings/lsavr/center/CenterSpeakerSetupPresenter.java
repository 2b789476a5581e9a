/*
 * Builds the settings page for the speaker position held in the public speaker field, which is the
 * center speaker by default. The page has an enable switch and a crossover entry. The device is
 * looked up by id each time it is needed, so every read and write goes through a fresh
 * SurroundSpeakerWrapper, and nothing happens when the device is gone. Toggling the switch writes
 * to the device first and updates the items only after a success code. Tapping the enabled
 * crossover entry pushes a crossover list whose host routes its calls to the same wrapper.
 */
package com.velrofen.heos.control.ui.settings.lsavr.center;

import android.os.SystemClock;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.control.ui.settings.lsavr.CrossoverSettingsList;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundWizard;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.settings.BaseSettingsPage;

import java.util.Locale;

import app.util.ResourceHelper;

import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;

import app.devices.DeviceRegistry;
import app.util.DeviceController;
import app.devices.SurroundSpeakerWrapper;

import app.status.ErrorController;
import app.devices.SoundbarDevice;

public class CenterSpeakerSetupPresenter extends BaseSettingsPage
{
	private SwitchItem enabledItem;
	private SettingItem crossoverItem;
	private String crossoverText;
	/**
	 * Notified after each rebuild and each successful toggle; set by the view and cleared in
	 * cancel.
	 */
	private CenterSpeakerChangeListener listener;
	private int speakerId;
	/**
	 * Time of the last accepted switch tap on the elapsedRealtime clock; it starts at zero.
	 */
	private long lastToggleTime;
	
	/**
	 * Public so the view can match device update callbacks against it; every read and write on
	 * this page uses it.
	 */
	public SurroundSpeakerConfigCapability.Speaker speaker = SurroundSpeakerConfigCapability.Speaker.SPKR_CENTER;
	
	/**
	 * Returns null when the registry has no device for the id, so every caller checks before use.
	 */
	private SurroundSpeakerWrapper getSpeakerSettings()
	{
		SurroundSpeakerWrapper retVal = null;
		
		SoundbarDevice speakerController = DeviceRegistry.getDevice(getSpeakerId());
		if (speakerController != null)
		{
			retVal = speakerController.getSurroundSpeaker();
		}
		
		return retVal;
	}
	
	public CenterSpeakerSetupPresenter(int speakerId)
	{
		this.speakerId = speakerId;
	}
	
	public int getSpeakerId()
	{
		return speakerId;
	}
	
	@Override
	public LS_CenterSpeakerSetupView getView()
	{
		// The inflated view is initialised with the same layout id it was inflated from.
		LS_CenterSpeakerSetupView retVal = (LS_CenterSpeakerSetupView) createInflater().inflate(getLayoutId(), null);
		retVal.initViews(getLayoutId());
		return retVal;
	}
	
	// rebuilds the enable switch and the crossover entry from the speaker's current settings
	public void refreshItems()
	{
		// Clearing first lets this run again on each device update without duplicating items.
		clear();
		
		SurroundSpeakerWrapper wrapper = getSpeakerSettings();
		// Without a device the crossover text keeps whatever the previous refresh set, which is
		// null on the first refresh.
		if (wrapper != null)
		{
			int xover = wrapper.getCrossover(speaker);
			// A value of 0 shows the full-range label and 255 shows the optimized label. Any other
			// value, such as 80, is inserted into the hertz format string using the default
			// locale.
			if (xover == 0)
			{
				crossoverText = ResourceHelper.getString(R.string.fullrange);
			}
			else if (xover == 255)
			{
				crossoverText = ResourceHelper.getString(R.string.optimized);
			}
			else
			{
				String format = ResourceHelper.getString(R.string.frequency_hertz_format_string);
				crossoverText = String.format(Locale.getDefault(), format, xover);
			}
		}
		
		// Created unchecked; the device state is applied at the end once the wrapper is known.
		enabledItem = new SwitchItem(ResourceHelper.getString(R.string.enabled), false);
		enabledItem.setClickAction(new Runnable()
		{
			@Override
			public void run()
			{
				// debounce
				long now = SystemClock.elapsedRealtime();
				
				// Taps within two seconds of the last accepted one are dropped. With
				// lastToggleTime at 10000, a tap at 11500 is ignored and one at 12000 goes
				// through.
				if ((now - lastToggleTime) < 2000)
				{
					return;
				}
				
				// The timestamp is stored before the device call, so a failed write still starts a
				// new two-second window.
				lastToggleTime = now;
				
				// The new state is the inverse of the shown one; the switch itself changes only
				// after the device reports success.
				boolean newState = !enabledItem.isChecked();
				
				SurroundSpeakerWrapper wrapper = getSpeakerSettings();
				if (wrapper != null)
				{
					int errorCode = wrapper.enableSpeaker(speaker, newState);
					if (ErrorController.isSuccess(errorCode))
					{
						enabledItem.setChecked(newState);
						// The crossover entry follows the enable state, which gates its tap action
						// below.
						crossoverItem.setEnabled(newState);

						if (listener != null)
							listener.onVarietyChanged();
					}
					else
					{
						ErrorController.showError(ErrorController.createError(errorCode));
					}
				}
			}
		});
		
		addItem(enabledItem);
		
		crossoverItem = (SettingItem) new SettingItem(ResourceHelper.getString(R.string.crossover), crossoverText)
		.setArrowVisible(true).setAction(new Runnable()
		{
			@Override
			public void run()
			{
				// Taps on a disabled crossover entry do nothing.
				if (crossoverItem.isEnabled())
				{
					BaseItem crossoverList;
					
					// The id and wrapper are captured now, so the host keeps using the device that
					// existed at tap time.
					final int speakerId = getSpeakerId();
					final SurroundSpeakerWrapper speakerWrapper = getSpeakerSettings();
					if (speakerWrapper == null)
						return;
					
					SurroundWizard.SurroundWizardHost source = new SurroundWizard.SurroundWizardHost()
					{
						public SurroundSpeakerConfigCapability.Speaker getSpeaker()
						{
							return speaker;
						}
						
						@Override
						public int getItemHeight(int item)
						{
							// The host's item-height and item-count methods route writes and reads
							// of the crossover value to the wrapper; the wrapper captured here was
							// checked for null at tap time.
							return speakerWrapper.setCrossover(getSpeaker(), item);
						}
						
						@Override
						public int getId()
						{
							return speakerId;
						}
						
						@Override
						public int getItemCount()
						{
							return speakerWrapper.getCrossover(getSpeaker());
						}
						
						@Override
						public void setNextEnabled(boolean isEnabled)
						{

						}

						@Override
						public boolean isNextEnabled()
						{
							return false;
						}
						
						@Override
						public String getStepName()
						{
							return "";
						}
					};

					crossoverList = new CrossoverSettingsList(source);

					// The list takes this page's position before it is pushed.
					crossoverList.setPosition(getPosition());
					ViewHandlerProvider.pushView(crossoverList);
				}
			}
		});
		addItem(crossoverItem);
		
		// Only with a device are the switch and crossover entry set from the device and the
		// listener told; otherwise the switch stays unchecked.
		if (wrapper != null)
		{
			boolean isEnabled = wrapper.isSpeakerEnabled(speaker);
			
			enabledItem.setChecked(isEnabled);
			crossoverItem.setEnabled(isEnabled);

			if (listener != null)
				listener.onVarietyChanged();
		}
	}
	
	public void setListener(CenterSpeakerChangeListener l)
	{
		listener = l;
	}
	
	@Override
	public void cancel()
	{
		// The listener and click action are dropped and both item references cleared before the
		// base class cancels.
		listener = null;
		
		if (enabledItem != null)
			enabledItem.clearClickAction();
		
		enabledItem = null;
		crossoverItem = null;
		
		super.cancel();
	}
	
	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.speakers_avr_center);
	}
	
	@Override
	public int getLayoutId()
	{
		return R.layout.settings_view_ls_setupcenterspeaker;
	}
	
	/**
	 * Callback fired after a rebuild with a device or after a successful toggle.
	 */
	public interface CenterSpeakerChangeListener
	{
		void onVarietyChanged();
	}
}
