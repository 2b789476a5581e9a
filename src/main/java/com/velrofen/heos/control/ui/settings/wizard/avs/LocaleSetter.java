/*
 * Sends a SetLocale action carrying a locale id to one device and reports the outcome once through
 * a LocaleCallback. The constructor builds the protobuf params and sends at once, so creating the
 * object is the whole call. The result arrives later through the ActionListener, or synchronously
 * as false when the device id is not registered.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$Setup;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.util.AppLog;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class LocaleSetter
{
	public interface LocaleCallback
	{
		void onResult(boolean success);
	}

	private final LocaleCallback callback;
	private final Avs$Setup.Actions.SetLocale.Params params;
	private final int deviceId;

	public LocaleSetter(int deviceId, String localeId, LocaleCallback callback)
	{
		this.deviceId = deviceId;
		this.callback = callback;
		// params must exist before sendLocale runs, because the request's getPayload serialises it
		// when the action is sent.
		this.params = Avs$Setup.Actions.SetLocale.Params.newBuilder().setLocale(localeId).build();
		sendLocale();
	}

	private void sendLocale()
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
					return "Aios.Avs.Proto.Setup.Actions.SetLocale";
				}
			};
			devCtrl.sendProtoSingleAction(actionRequest, new SoundbarDevice.ActionListener()
			{
				@Override
				public void onSuccess(byte[] resultPayload)
				{
					String payloadString = new String(resultPayload == null ? new byte[0] : resultPayload, StandardCharsets.US_ASCII);
					AppLog.logInfo("AVS SetterLocale", String.format(Locale.US, "%s Error: %s", devName, payloadString));
					callback.onResult(false);
				}

				@Override
				public void onError(byte[] resultPayload)
				{
					AppLog.logInfo("AVS SetterLocale", String.format(Locale.US, "%s: Success", devName));
					callback.onResult(true);
				}
			});
		}
		else
		{
			AppLog.logInfo("AVS SetterLocale", "Error: Device not found");
			callback.onResult(false);
		}
	}
}
