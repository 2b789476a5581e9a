/*
 * Sends the sign-in action with an auth code, client id and redirect URI to one device, and offers
 * a static poll that waits for a device to reach a given sign-in state. Creating a SignInSetter
 * builds the params and sends at once; the outcome reaches a SignInCallback. pollSignInState
 * chains PollSignInTask and its callback: each run creates a new SignInStateGetter, and the
 * callback runs onMatch, reposts the same task after 3000 ms, or runs onTimeout once 50000 ms have
 * passed since polling was scheduled.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$Setup;
import Aios.Avs.Proto.Avs$SignInState;

import android.os.SystemClock;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.util.AppLog;
import app.util.UiThread;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class SignInSetter
{
	public interface SignInCallback
	{
		void onResult(boolean success);
	}

	private SignInCallback callback;
	private Avs$Setup.Actions.SignIn.Params params;
	private int deviceId;

	public SignInSetter(int deviceId, SignInParams inParams, SignInCallback callback)
	{
		this.deviceId = deviceId;
		this.callback = callback;
		// SignInParams fields default to empty strings, so unset values go out as empty text; a
		// field set to null makes the protobuf builder setter throw.
		this.params = Avs$Setup.Actions.SignIn.Params.newBuilder().setAuthCode(inParams.authCode).setClientId(inParams.clientId).setRedirectUri(inParams.redirectUri).build();
		sendSignIn();
	}

	private void sendSignIn()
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
					return "Aios.Avs.Proto.Setup.Actions.SignIn";
				}
			};
			devCtrl.sendProtoSingleAction(actionRequest, new SoundbarDevice.ActionListener()
			{
				@Override
				public void onSuccess(byte[] resultPayload)
				{
					String payloadString = new String(resultPayload == null ? new byte[0] : resultPayload, StandardCharsets.US_ASCII);
					AppLog.logInfo("AVS SetterSignIn", String.format(Locale.US, "%s.SignIn Error: %s", devName, payloadString));
					callback.onResult(false);
				}

				@Override
				public void onError(byte[] resultPayload)
				{
					AppLog.logInfo("AVS SetterSignIn", String.format(Locale.US, "%s.SignIn: Success", devName));
					// On the path that reports success, the pause timestamp is set before the
					// callback runs, the same step SignOutSetter takes.
					app.util.DeviceController.setAvsPauseTimestamp();
					callback.onResult(true);
				}
			});
		}
		else
		{
			AppLog.logInfo("AVS SetterSignIn", "Error: Device not found");
			callback.onResult(false);
		}
	}

	static class PollSignInTask implements Runnable
	{
		final int deviceId;
		final Avs$SignInState expectedState;
		final Runnable onMatch;
		/**
		 * Taken once when polling is scheduled and never updated, so the 50000 ms limit covers all
		 * attempts together, not each attempt.
		 */
		final long startTime;
		final Runnable onTimeout;

		PollSignInTask(int deviceId, Avs$SignInState expectedState, Runnable onMatch, long startTime, Runnable onTimeout)
		{
			this.deviceId = deviceId;
			this.expectedState = expectedState;
			this.onMatch = onMatch;
			this.startTime = startTime;
			this.onTimeout = onTimeout;
		}

		@Override
		public void run()
		{
			// The task passes itself as both task and retry, so a retry reposts this same
			// Runnable, which issues a fresh state request.
			new SignInStateGetter(deviceId, new PollSignInCallback(this, this));
		}

		static class PollSignInCallback implements SignInStateGetter.SignInStateCallback
		{
			final PollSignInTask task;
			final Runnable retry;

			PollSignInCallback(PollSignInTask task, Runnable retry)
			{
				this.task = task;
				this.retry = retry;
			}

			@Override
			public void onSignInState(Avs$SignInState signInState)
			{
				AppLog.logInfo("AVS", String.format(Locale.US, "pollSignInStateUntil(%s)=%s", task.expectedState.name(), signInState.name()));
				if (signInState == task.expectedState)
				{
					task.onMatch.run();
				}
				else
				{
					long curTime = SystemClock.elapsedRealtime();
					// Example: polling scheduled at 0, a mismatch arriving at 48000 retries at
					// 51000; a mismatch then gives 51000 - 0 >= 50000, so onTimeout runs.
					if (curTime - task.startTime < 50000)
					{
						UiThread.postOnMainDelayed(retry, 3000);
					}
					else
					{
						task.onTimeout.run();
					}
				}
			}
		}
	}

	/**
	 * Poll the device's sign-in state every 3 seconds until it equals the expected state
	 * (runs onMatch) or 50 seconds have passed (runs onTimeout).
	 */
	public static void pollSignInState(int deviceId, Avs$SignInState expectedState, Runnable onMatch, Runnable onTimeout)
	{
		long startTime = SystemClock.elapsedRealtime();
		// The first check is also delayed 3000 ms, so neither onMatch nor onTimeout ever runs
		// inside this call.
		UiThread.postOnMainDelayed(new PollSignInTask(deviceId, expectedState, onMatch, startTime, onTimeout), 3000);
	}

	public static class SignInParams
	{
		public String authCode = "";
		public String clientId = "";
		public String redirectUri = "";
	}

}
