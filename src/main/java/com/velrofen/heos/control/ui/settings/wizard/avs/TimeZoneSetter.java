/*
 * Sends a SetTimeZone action carrying the given time zone id to one device and reports the outcome
 * once through a TimeZoneCallback. The constructor builds the params and sends immediately. The
 * outcome arrives later through the ActionListener, or synchronously as false when the device id
 * is not registered.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$Setup;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.util.AppLog;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class TimeZoneSetter
{
	public interface TimeZoneCallback
	{
		void onResult(boolean success);
	}

	private final TimeZoneCallback callback;
	private final Avs$Setup.Actions.SetTimeZone.Params params;
	private final int deviceId;

	public TimeZoneSetter(int deviceId, String timeZoneId, TimeZoneCallback callback)
	{
		this.deviceId = deviceId;
		this.callback = callback;
		// The id is sent exactly as given; nothing here checks it against a list of time zones.
		this.params = Avs$Setup.Actions.SetTimeZone.Params.newBuilder().setTimeZone(timeZoneId).build();
		sendTimeZone();
	}

	private void sendTimeZone()
	{
		SoundbarDevice devCtrl = DeviceRegistry.getDevice(deviceId);
		if (devCtrl != null)
		{
			final String devName = devCtrl.getName();
			SoundbarDevice.ActionRequest actionRequest = new SoundbarDevice.ActionRequest()
			{
				@Override
				public byte[] getPayload()
				{
					return params.toByteArray();
				}

				@Override
				public String getCommand()
				{
					return "Aios.Avs.Proto.Setup.Actions.SetTimeZone";
				}
			};
			devCtrl.sendProtoSingleAction(actionRequest, new SoundbarDevice.ActionListener()
			{
				@Override
				public void onSuccess(byte[] resultPayload)
				{
					String payloadString = new String(resultPayload == null ? new byte[0] : resultPayload, StandardCharsets.US_ASCII);
					AppLog.logInfo("AVS SetterTimezone", String.format(Locale.US, "%s Error: %s", devName, payloadString));
					callback.onResult(false);
				}

				@Override
				public void onError(byte[] resultPayload)
				{
					AppLog.logInfo("AVS SetterTimezone", String.format(Locale.US, "%s: Success", devName));
					callback.onResult(true);
				}
			});
		}
		else
		{
			AppLog.logInfo("AVS SetterTimezone", "Error: Device not found");
			callback.onResult(false);
		}
	}
}
