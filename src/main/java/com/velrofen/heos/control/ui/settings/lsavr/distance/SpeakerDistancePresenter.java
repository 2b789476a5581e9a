package com.velrofen.heos.control.ui.settings.lsavr.distance;

import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrofen.heos.phone.R;

import app.devices.SoundbarDevice;
import app.devices.SurroundSpeakerWrapper;
import app.settings.BaseSettingsPage;
import app.util.ResourceHelper;
import app.devices.DeviceRegistry;
import app.devices.SoundbarDevice;

/**
 * Speaker distance settings page of one device; its view lists a distance row per speaker.
 */
public class SpeakerDistancePresenter extends BaseSettingsPage
{
	private final int speakerId;

	public SpeakerDistancePresenter(int speakerId)
	{
		this.speakerId = speakerId;
	}

	public int getSpeakerId()
	{
		return speakerId;
	}

	/** Speaker configuration of the device, or null when the device is gone. */
	public SurroundSpeakerWrapper getSurroundSpeaker()
	{
		SoundbarDevice device = DeviceRegistry.getDevice(speakerId);
		return device != null ? device.getSurroundSpeaker() : null;
	}

	/** Unit the device reports, feet when it reports none. */
	public SurroundSpeakerConfigCapability.DistUnit getDistanceUnit()
	{
		SurroundSpeakerWrapper speaker = getSurroundSpeaker();
		return speaker != null ? speaker.getDistanceUnit() : SurroundSpeakerConfigCapability.DistUnit.DU_FEET;
	}

	@Override
	public LS_SpeakerDistanceView getView()
	{
		LS_SpeakerDistanceView v = (LS_SpeakerDistanceView)createInflater().inflate(getLayoutId(), null);
		v.initViews(getLayoutId());
		return v;
	}

	@Override
	public String getTitle()
	{
		return ResourceHelper.getString(R.string.speakers_avr_distances);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.settings_view_speaker_distance;
	}
}
