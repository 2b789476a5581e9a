/*
 * Builds a settings page with one crossover row for a device's front-left speaker, and opens a
 * crossover list when that row is tapped. updateCrossover reads the current crossover through the
 * device's surround speaker wrapper, turns it into a label, adds the row and tells the listener.
 * The pushed list's host reads and writes that same speaker's crossover through the wrapper. The
 * device is looked up by id on every read. When the device or wrapper is missing, the label keeps
 * its earlier value and a tap does nothing.
 */
package com.velrofen.heos.control.ui.settings.lsavr.front;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability.Speaker;
import com.velrofen.heos.control.ui.settings.lsavr.CrossoverSettingsList;
import com.velrofen.heos.control.ui.settings.wizard.lsavr.surround.SurroundWizard;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.SurroundSpeakerWrapper;
import app.settings.BaseSettingsPage;
import app.ui.item.SettingItem;
import app.util.ResourceHelper;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class FrontSpeakersPresenter extends BaseSettingsPage
{
	/*--------------------------------------------------------------
	 * Members
	 */

	private FrontSpeakersListener listener;
	/**
	 * Label for the crossover row. It stays null until a read succeeds and is not reset when the
	 * device is missing.
	 */
	private String crossoverValue;
	private SettingItem crossoverItem;
	private int deviceId;
	/**
	 * Public so the view can match speaker updates against it. It is also the speaker the row and
	 * the pushed list work on.
	 */
	public Speaker frontLeftSpeaker = Speaker.SPKR_FRONT_LEFT;


	/*--------------------------------------------------------------
	 * Construction
	 */

	/**
	 * public constructor
	 */
	public FrontSpeakersPresenter(int deviceId)
	{
		this.deviceId = deviceId;
	}


	/*--------------------------------------------------------------
	 * Implementation
	 */

	/**
	 * Returns the surround speaker config capability
	 */
	private SurroundSpeakerWrapper getSpeakerConfig()
	{
		// Looked up on each call, so this returns null whenever the device is not registered or
		// has no surround speaker wrapper.
		SoundbarDevice device = DeviceRegistry.getDevice(getDeviceId());
		return device != null ? device.getSurroundSpeaker() : null;
	}


	/*--------------------------------------------------------------
	 * Properties
	 */

	/**
	 * Returns the id of the AiosDevice containing this speaker
	 */
	public int getDeviceId()
	{
		return deviceId;
	}


	/*--------------------------------------------------------------
	 * Operations
	 */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LS_FrontSpeakersSetupView getView()
	{
		LS_FrontSpeakersSetupView v = (LS_FrontSpeakersSetupView)createInflater().inflate(getLayoutId(),  null);
		v.initViews(getLayoutId());
		return v;
	}

	/**
	 * Updates the crossover setting
	 */
	public void updateCrossover()
	{
		clear();
		SurroundSpeakerWrapper speakerConfig = getSpeakerConfig();
		if(speakerConfig != null)
		{
			// The raw value maps to a label: 0 gives the full-range text and 255 the optimized
			// text. Anything else goes through the hertz format string, so a reading of 80 is
			// formatted as 80 in the default locale.
			int cr = speakerConfig.getCrossover(frontLeftSpeaker);
			if(cr == 0)
			{
				crossoverValue = ResourceHelper.getString(R.string.fullrange);
			}
			else if(cr == 255)
			{
				crossoverValue = ResourceHelper.getString(R.string.optimized);
			}
			else
			{
				crossoverValue = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.frequency_hertz_format_string), cr);
			}
		}

		// The tap action reads the device id and wrapper again when it runs, so it acts on the
		// device as it is at tap time. It pushes nothing if the wrapper is gone by then.
		crossoverItem = (SettingItem) new SettingItem(ResourceHelper.getString(R.string.crossover), crossoverValue).setArrowVisible(true).setAction(
				new Runnable()
				{
					@Override
					public void run()
					{
						final int deviceId = getDeviceId();
						SurroundSpeakerWrapper speakerConfig = getSpeakerConfig();
						if(speakerConfig == null)
						{
							return;
						}
						// The host ties the list to this device and the front-left speaker.
						// getItemCount returns the speaker's current crossover, and getItemHeight
						// writes the given value through setCrossover and returns that call's
						// result.
						CrossoverSettingsList list = new CrossoverSettingsList(new SurroundWizard.SurroundWizardHost()
						{
							/**
							 * {@inheritDoc}
							 */
							@Override
							public int getId()
							{
								return deviceId;
							}

							/**
							 * {@inheritDoc}
							 */
							@Override
							public int getItemCount()
							{
								return speakerConfig.getCrossover(getSpeaker());
							}

							/**
							 * {@inheritDoc}
							 */
							@Override
							public int getItemHeight(int itemCount)
							{
								return speakerConfig.setCrossover(getSpeaker(), itemCount);
							}

							/**
							 * {@inheritDoc}
							 */
							@Override
							public void setNextEnabled(boolean enabled)
							{

							}

							/**
							 * {@inheritDoc}
							 */
							@Override
							public boolean isNextEnabled()
							{
								return false;
							}

							/**
							 * Returns the speaker being configured
							 */
							public Speaker getSpeaker()
							{
								return frontLeftSpeaker;

							}

							@Override
							public String getStepName() {
								return "";
							}
						});
						list.setPosition(FrontSpeakersPresenter.this.getPosition());
						ViewHandlerProvider.pushView(list);
					}
				});
		addItem(crossoverItem);

		// notify listener
		if(listener != null)
		{
			listener.onVarietyChanged();
		}
	}

	/**
	 * Sets the current event listener
	 * @param listener the listener to set
	 */
	public void setListener(FrontSpeakersListener listener)
	{
		this.listener = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancel()
	{
		// Listener and row are dropped before the base class cancels, so later updateCrossover
		// calls notify no one.
		listener = null;
		crossoverItem = null;
		super.cancel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.speakers_avr_front_lr);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLayoutId()
	{
		return R.layout.settings_view_ls_setupfrontspeakers;
	}


	/*--------------------------------------------------------------
	 * Inner Classes
	 */

	/**
	 * Implemented by listeners to this model
	 */
	public interface FrontSpeakersListener
	{
		void onVarietyChanged();
	}
}
