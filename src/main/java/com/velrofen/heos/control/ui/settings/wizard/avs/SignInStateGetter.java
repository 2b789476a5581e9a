/*
 * Fetches one device's AVS sign-in state, records it on the device with setSignInState and passes
 * it to a SignInStateCallback. The request starts in the constructor and carries no payload. The
 * onSuccess callback and a parse exception both store and report SIGN_IN_UNKNOWN; an unregistered
 * device id reports SIGN_IN_UNKNOWN without storing, since there is no device to store it on.
 * SignInSetter's polling creates one of these per attempt.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$Setup;
import Aios.Avs.Proto.Avs$SignInState;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.util.AppLog;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class SignInStateGetter
{
	public interface SignInStateCallback
	{
		void onSignInState(Avs$SignInState signInState);
	}

	private SignInStateCallback callback;
	private int deviceId;

	public SignInStateGetter(int deviceId, SignInStateCallback callback)
	{
		this.deviceId = deviceId;
		this.callback = callback;
		fetchSignInState();
	}

	/**
	 * Fetch the SignInState from the input device, store it on the device and notify the callback.
	 */
	private void fetchSignInState()
	{
		SoundbarDevice devCtrl = DeviceRegistry.getDevice(deviceId);
		if (devCtrl != null)
		{
			final String devName = devCtrl.getName();
			SoundbarDevice.ActionRequest actionRequest = new SoundbarDevice.ActionRequest()
			{
				@Override
				public String getCommand()
				{
					return "Aios.Avs.Proto.Setup.Actions.GetSignInState";
				}
			};
			// The listener captures devCtrl, so the result is written back to the same device
			// object that was looked up, not looked up again.
			devCtrl.sendProtoSingleAction(actionRequest, new SoundbarDevice.ActionListener()
			{
				@Override
				public void onSuccess(byte[] resultPayload)
				{
					String payloadString = new String(resultPayload == null ? new byte[0] : resultPayload, StandardCharsets.US_ASCII);
					AppLog.logInfo("AVS GetterSignInState", String.format(Locale.US, "%s.GetSignInState Error: %s", devName, payloadString));

					devCtrl.setSignInState(Avs$SignInState.SIGN_IN_UNKNOWN);
					callback.onSignInState(Avs$SignInState.SIGN_IN_UNKNOWN);
				}

				@Override
				public void onError(byte[] resultPayload)
				{
					String payloadString = new String(resultPayload == null ? new byte[0] : resultPayload, StandardCharsets.US_ASCII);
					AppLog.logInfo("AVS GetterSignInState", String.format(Locale.US, "%s.GetSignInState raw: %s", devName, payloadString));
					try
					{
						// parseFrom throws on bytes it cannot decode; the catch below then stores
						// and reports SIGN_IN_UNKNOWN, so the callback still runs once.
						Avs$Setup.Actions.GetSignInState.SignInStateResponse response = Avs$Setup.Actions.GetSignInState.SignInStateResponse.parseFrom(resultPayload);
						Avs$SignInState signInState = response.getSignInState();
						AppLog.logInfo("AVS GetterSignInState", String.format(Locale.US, "%s.GetSignInState: %s", devName, signInState.name()));
						// Stored before the callback, so code that reads the device's state from
						// inside the callback sees the new value.
						devCtrl.setSignInState(signInState);
						callback.onSignInState(signInState);
					}
					catch (Exception ex)
					{
						AppLog.logMessage("AVS GetterSignInState", String.format(Locale.US, "%s.Error parsing SignInStateResponse", devName), ex);
						devCtrl.setSignInState(Avs$SignInState.SIGN_IN_UNKNOWN);
						callback.onSignInState(Avs$SignInState.SIGN_IN_UNKNOWN);
					}
				}
			});
		}
		else
		{
			AppLog.logInfo("AVS GetterSignInState", "Error: Device not found");
			callback.onSignInState(Avs$SignInState.SIGN_IN_UNKNOWN);
		}
	}
}
