/*
 * Signs a device out of AVS and waits until it reports SIGN_IN_SIGNED_OUT. signOut raises a
 * progress request with a 60000 ms timeout, then sends the action through a new SignOutSetter
 * whose callback is a SignOutResultHandler. On a reported success the handler polls through
 * SignInSetter.pollSignInState: a match dismisses the progress and runs onSignedOut, while a
 * timeout shows an error dialog whose retry calls signOut again with the same device id and
 * runnable. A false result ends the chain without dismissing the progress.
 */
package com.velrofen.heos.control.ui.settings.wizard.avs;

import Aios.Avs.Proto.Avs$SignInState;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.util.AppLog;
import app.util.ProgressRequest;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class SignOutSetter
{
	public interface SignOutCallback
	{
		void onResult(boolean success);
	}

	private final SignOutCallback callback;
	private final int deviceId;

	public SignOutSetter(int deviceId, SignOutCallback callback)
	{
		this.deviceId = deviceId;
		this.callback = callback;
		sendSignOut();
	}

	private void sendSignOut()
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
					return "Aios.Avs.Proto.Setup.Actions.SignOut";
				}
			};
			devCtrl.sendProtoSingleAction(actionRequest, new SoundbarDevice.ActionListener()
			{
				// As in the other setters here, onSuccess is the path that reports false, and
				// onError is the path that reports true.
				@Override
				public void onSuccess(byte[] resultPayload)
				{
					String payloadString = new String(resultPayload == null ? new byte[0] : resultPayload, StandardCharsets.US_ASCII);
					AppLog.logInfo("AVS SetterSignOut", String.format(Locale.US, "%s.SignOut Error: %s", devName, payloadString));
					callback.onResult(false);
				}

				@Override
				public void onError(byte[] resultPayload)
				{
					AppLog.logInfo("AVS SetterSignOut", String.format(Locale.US, "%s.SignOut: Success", devName));
					// The pause timestamp is set before the callback, so it is already in place
					// when SignOutResultHandler starts polling.
					app.util.DeviceController.setAvsPauseTimestamp();
					callback.onResult(true);
				}
			});
		}
		else
		{
			AppLog.logInfo("AVS SetterSignOut", "Error: Device not found");
			callback.onResult(false);
		}
	}

	static class SignOutResultHandler implements SignOutCallback
	{
		final int deviceId;
		final Runnable onSignedOut;

		SignOutResultHandler(int deviceId, Runnable onSignedOut)
		{
			this.deviceId = deviceId;
			this.onSignedOut = onSignedOut;
		}

		@Override
		public void onResult(boolean success)
		{
			// A false result does nothing here: no poll, no dismissal of the progress and no call
			// to onSignedOut.
			if (success)
			{
				SignInSetter.pollSignInState(deviceId, Avs$SignInState.SIGN_IN_SIGNED_OUT, new Runnable()
				{
					@Override
					public void run()
					{
						// Dismisses the progress raised in signOut, which uses the same CLOSE_DONE.
						ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
						onSignedOut.run();
					}
				}, new SignOutPollTask(SignOutResultHandler.this));
			}
		}

		static class SignOutPollTask implements Runnable
		{
			final SignOutResultHandler handler;

			SignOutPollTask(SignOutResultHandler handler)
			{
				this.handler = handler;
			}

			@Override
			public void run()
			{
				// The dialog gets a retry task holding this poll task, which holds the handler, so
				// the device id and onSignedOut carry over to the next attempt.
				AvsSetupFlow.showSignOutErrorDialog(new SignOutRetryTask(SignOutPollTask.this));
			}

			static class SignOutRetryTask implements Runnable
			{
				final SignOutPollTask pollTask;

				SignOutRetryTask(SignOutPollTask pollTask)
				{
					this.pollTask = pollTask;
				}

				@Override
				public void run()
				{
					SignOutResultHandler handler = pollTask.handler;
					// Restarts the whole flow through signOut, raising a fresh progress request
					// rather than only resending the action.
					signOut(handler.deviceId, handler.onSignedOut);
				}
			}
		}
	}

	public static void signOut(int deviceId, Runnable onSignedOut)
	{
		ProgressRequest progressRequest = new ProgressRequest(ProgressRequest.CLOSE_DONE)
		{
			@Override
			public long getTimeout()
			{
				return 60000;
			}
		};
		// The progress is raised before the action is sent, so even the synchronous
		// device-not-found result happens while it is showing.
		ProgressRequest.raise(progressRequest);
		new SignOutSetter(deviceId, new SignOutResultHandler(deviceId, onSignedOut));
	}
}
