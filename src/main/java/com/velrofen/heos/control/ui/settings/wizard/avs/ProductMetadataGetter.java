/*
 * Requests product metadata from one device and hands the parsed message, or null, to a
 * ProductMetadataCallback. The constructor starts the request immediately, and the
 * GetProductMetadata action is built with only a command name. The reply is decoded as a
 * MetadataResponse inside the ActionListener. Each path calls the callback once, and only a
 * successful parse passes a non-null value; an unregistered device, the onSuccess callback and a
 * parse exception all pass null.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$ProductMetadata;
import Aios.Avs.Proto.Avs$Setup;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.util.AppLog;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class ProductMetadataGetter
{
	public interface ProductMetadataCallback
	{
		void onMetadata(Avs$ProductMetadata productMetadata);
	}

	private ProductMetadataCallback callback;
	private int deviceId;

	public ProductMetadataGetter(int deviceId, ProductMetadataCallback callback)
	{
		this.deviceId = deviceId;
		this.callback = callback;
		fetchMetadata();
	}

	/**
	 * Fetch the ProductMetadata from the input device and notify the callback.
	 */
	private void fetchMetadata()
	{
		SoundbarDevice devCtrl = DeviceRegistry.getDevice(deviceId);
		if (devCtrl != null)
		{
			final String devName = devCtrl.getName();
			// Unlike the setters in this package, no getPayload is overridden here, since the
			// request carries no parameters.
			SoundbarDevice.ActionRequest actionRequest = new SoundbarDevice.ActionRequest()
			{
				@Override
				public String getCommand()
				{
					return "Aios.Avs.Proto.Setup.Actions.GetProductMetadata";
				}
			};
			devCtrl.sendProtoSingleAction(actionRequest, new SoundbarDevice.ActionListener()
			{
				// The onSuccess callback is handled as a failure: its payload is logged as ASCII
				// text, with null read as empty, and null metadata is reported.
				@Override
				public void onSuccess(byte[] resultPayload)
				{
					String payloadString = new String(resultPayload == null ? new byte[0] : resultPayload, StandardCharsets.US_ASCII);
					AppLog.logInfo("AVS GetterProductMetadata", String.format(Locale.US, "%s.GetProductMetadata Error: %s", devName, payloadString));

					callback.onMetadata(null);
				}

				@Override
				public void onError(byte[] resultPayload)
				{
					String payloadString = new String(resultPayload == null ? new byte[0] : resultPayload, StandardCharsets.US_ASCII);
					// The raw reply is logged before parsing so the bytes appear in the log even
					// when parsing fails.
					AppLog.logInfo("AVS GetterProductMetadata", String.format(Locale.US, "%s.GetProductMetadata raw: %s", devName, payloadString));

					// Any exception from parseFrom, such as on malformed bytes, is caught below,
					// logged with its stack and reported as null metadata.
					try
					{
						Avs$Setup.Actions.GetProductMetadata.MetadataResponse response = Avs$Setup.Actions.GetProductMetadata.MetadataResponse.parseFrom(resultPayload);
						Avs$ProductMetadata productMetadata = response.getProductMetadata();
						AppLog.logInfo("AVS GetterProductMetadata", String.format(Locale.US, "%s.GetProductMetadata: %s", devName, productMetadata.toString()));
						callback.onMetadata(productMetadata);
					}
					catch (Exception ex)
					{
						AppLog.logMessage("AVS GetterProductMetadata", String.format(Locale.US, "%s.Error parsing MetadataResponse", devName), ex);
						callback.onMetadata(null);
					}
				}
			});
		}
		else
		{
			AppLog.logInfo("AVS GetterProductMetadata", "Error: Device not found");
			callback.onMetadata(null);
		}
	}
}
