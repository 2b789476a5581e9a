/*
 * Visitor that collects the ids of a zone leader and of each visited device it leads, keeping only
 * devices with treble/bass, balance or source-direct audio capability, or one of two model checks.
 * The leader's own id is added in the constructor, before any walk.
 */
package app.devices;

import com.velrelor.aios.aci.AudioConfigCapability;

import java.util.ArrayList;
import java.util.List;

import app.pages.BasePage;

public class TreblePresetFinder extends BasePage<AiosDeviceWrapper>
{
	private AiosDeviceWrapper source;
	public List<Integer> matchingIds = new ArrayList<Integer>();

	public TreblePresetFinder(AiosDeviceWrapper source)
	{
		// The source's leader, or the source itself, is used from here on.
		this.source = source.getLeaderOrSelf();
		final int id = this.source.getId();
		if (supportsAudioConfig(id))
			matchingIds.add(id);
	}

	@Override
	public void handle(AiosDeviceWrapper device)
	{
		if (source.isZoneLeaderOf(device))
		{
			final int id = device.getId();
			if (supportsAudioConfig(id))
				matchingIds.add(id);
		}
	}

	/**
	 * Returns false for an unknown id or a missing audio config. Otherwise it is true if any of
	 * the three capabilities is present, and failing those falls back to the device's two model
	 * checks.
	 */
	public static boolean supportsAudioConfig(int deviceId)
	{
		SoundbarDevice dc = DeviceRegistry.getDevice(deviceId);
		boolean result = false;
		if (dc != null)
		{
			AudioConfigWrapper ac = dc.getAudioConfig();
			result = ac != null && (ac.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_TREBLE_BASS)
					|| ac.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_BALANCE) || ac.hasCapability(AudioConfigCapability.AudioCapabilities.CAP_AUDIO_SOURCE_DIRECT));

			if (!result)
			{
				result = dc.isAvrModel() || dc.isMarantzAvp();
			}
		}

		return result;
	}
}
