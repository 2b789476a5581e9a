/*
 * Runnable that looks up a device by id, sets amplifier power through its audio-config wrapper,
 * and logs the result. When the device or its audio config is missing, it logs the
 * INVALID_NULL_ARG value instead.
 */
package app.devices;

import com.velrelor.aios.aci.Status;

import java.util.Locale;

import app.util.AppLog;

public class SetAmpPowerTask implements Runnable
{
	private int deviceId;
	private boolean powerOn;
	private String logTag;

	public SetAmpPowerTask(int deviceId, boolean powerOn, String logTag)
	{
		super();
		this.deviceId = deviceId;
		this.powerOn = powerOn;
		this.logTag = logTag;
	}

	@Override
	public void run()
	{
		SoundbarDevice cfg;
		int result = Status.Result.INVALID_NULL_ARG.getValue();
		if ((cfg = DeviceRegistry.getDevice(deviceId)) != null)
		{
			AudioConfigWrapper adc;
			if ((adc = cfg.getAudioConfig()) != null)
			{
				result = adc.setAmpPower(powerOn);
			}
		}
		// Logs in every case, including when the device was not found.
		AppLog.logInfo(logTag, String.format(Locale.US, "%s.setAmpPower(%s)=%d",
				(cfg != null) ? cfg.toString() : "null", powerOn, result));
	}
}
