/*
 * Wraps the Dolby audio processing library as one shared instance that logs failures instead of
 * throwing them. getInstance creates the instance, and initialize obtains a processor with the
 * MOVIE profile and registers this object for its events. The connected flag is set only by the
 * library's connect callback. Reading or changing the enabled state has an effect only while a
 * processor exists and is connected. release drops the processor and clears the shared instance,
 * so the next getInstance builds a new one; connect and disconnect events are passed on to an
 * optional wizard step.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.velrofen.heos.control.ui.settings.wizard.analog.AnalogSetupStep;
import com.zalsalin.dap.DolbyAudioProcessing;
import com.zalsalin.dap.OnDolbyAudioProcessingEventListener;

public class DolbyAudioManager implements OnDolbyAudioProcessingEventListener {

	/**
	 * Null until initialize succeeds, and set back to null after a successful release.
	 */
	private DolbyAudioProcessing processor = null;
	private Context context;

	private static DolbyAudioManager instance;

	/**
	 * Set only by the connect callback; cleared by initialize, by disconnect and by release.
	 */
	private boolean connected = false;
	/**
	 * Static and never set here, so toasts stay off, while log still writes every message to the
	 * app log.
	 */
	private static boolean debugEnabled = false;

	/**
	 * Optional step that is told about connects and disconnects; may stay null.
	 */
	private AnalogSetupStep wizardCallback = null;

	public DolbyAudioManager(Context context) {
		this.context = context;
	}

	private void releaseInstance() {
		instance.release();
	}

	private void logGeneralError(Exception e) {
        AppLog.logMessage("DolbyAudioApplication", "Dolby General Exception: ", e);
	}

	private void logInvalidArgument(Exception e) {
		AppLog.logMessage("DolbyAudioApplication", "One of the passed arguments is invalid", e);
		this.logGeneralError(e);
	}

	private void logWrongState(Exception e) {
		AppLog.logMessage("DolbyAudioApplication", "Dolby Audio Processing has a wrong state", e);
		this.logGeneralError(e);
	}

	private void logInternalError(Exception e) {
		AppLog.logMessage("DolbyAudioApplication", "Internal error occured in Dolby Audio Processing", e);
		this.logGeneralError(e);
	}

	/**
	 * The context given on the first call is kept; later calls return the same object and ignore
	 * their argument. Each call is logged.
	 */
	public static synchronized DolbyAudioManager getInstance(Context applicationContext) {
		if (instance == null){
			instance = (new DolbyAudioManager(applicationContext));
		}
		instance.log(":::::Dolby INIT called:::::", false);
		instance.log(":::::Dolby Instance Value= " + instance, false);
		return (instance);
	}

	/**
	 * Returns whether a processor was obtained; any runtime failure is logged and leaves the
	 * processor null, which makes the method return false.
	 */
	public boolean initialize() {
		try {
			this.processor = DolbyAudioProcessing.getDolbyAudioProcessing(this.context,
					DolbyAudioProcessing.PROFILE.MOVIE, this);
		}
		catch (IllegalStateException e) {
			this.logWrongState(e);
		}
		catch (IllegalArgumentException e) {
			this.logInvalidArgument(e);
		}
		catch (RuntimeException e) {
			this.logInternalError(e);
		}

		if (this.processor == null) {
			log("Dolby Audio Processing can't be instantiated on this device.",debugEnabled);
			return false;
		} else {
			log("Dolby Audio Processing was successully instantiated.", debugEnabled);
			// A new processor is not usable yet; connected waits for
			// onDolbyAudioProcessingClientConnected.
			connected = false;
			return true;
		}
	}

	/**
	 * Releases through the shared instance rather than through this object directly.
	 */
	public void shutdown() {
		this.log(":::::Dolby DE-INIT called:::::", false);
		instance.releaseInstance();
	}

	/*
	 * Checks if we are ready to interface with Dolby processing and if it is
	 * indeed enabled
	 */
	public boolean isProcessingEnabled() {
		// Reports false when there is no processor, when there is no connection, or when the query
		// throws.
		boolean isEnabled = false;

		if (this.processor != null) {
			if (this.connected) {
				try {
					isEnabled = this.processor.isEnabled();
				}
				catch (IllegalStateException e) {
					this.logWrongState(e);
				}
				catch (RuntimeException e) {
					this.logInternalError(e);
				}
			}
		}
		return (isEnabled);
	}

	/*
	 * Returns whether a Dolby processor instance exists.
	 */
	public boolean isInstantiated() {
		return (this.processor!=null);
	}

	/**
	 * Prints message to screen and the Log
	 *
	 * @param message the message to write to Log and screen
	 */
	public void log(String message, boolean isToastTime) {

		// A toast needs both the debug flag and the caller's flag; the log line is written either
		// way.
		if (debugEnabled && isToastTime) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
        AppLog.logInfo("DolbyAudioApplication","====Dolby=====>  " + message);
	}

	public void release() {

		if (this.processor != null) {
			try {
				this.processor.release();
				instance.log("Dolby Released", true);
				// Cleared only when the library release succeeds; on an exception the processor
				// stays set, though the shared instance is still cleared below.
				this.processor = null;
			}
			catch (IllegalStateException e) {
				this.logWrongState(e);
			}
			catch (RuntimeException e) {
				this.logInternalError(e);
			}
		}
		this.connected = false;
		instance = null;
	}

	public void setProcessingEnabled(boolean enabled) {

		if (debugEnabled) {
			log("[[ setDolbyAudioProcessingEnabled ]]", true);
			log("[[ we were asked to " + (enabled ? "enable Dolby ]]" : "disable Dolby ]]"), true);
			log("[[ Before we try to change, Dolby is currently "
					+ (this.isProcessingEnabled() ? "enabled ]]" : "disabled ]]"), true);
		}

		// The request is dropped without notice when there is no processor or no connection yet.
		if (this.processor != null) {
			if (this.connected) {
				if (debugEnabled) {
					log("[[ setDolbyAudioProcessingEnabled to " + (enabled ? "ENABLE ]]" : "DISABLE ]]"), true);
				}
				try {
					this.processor.setEnabled(enabled);
				}
				catch (IllegalStateException e) {
					this.logWrongState(e);
				}
				catch (RuntimeException e) {
					this.logInternalError(e);
				}
			}
		}

		if (debugEnabled) {
			log("[[ TIME TO CHECK... ]]", true);
			final boolean isEnabled = this.isProcessingEnabled();
			final String message = !isEnabled ? "disabled ]]" : "enabled ]]";
			log("[[ Currently Dolby is " + message, true);
		}

	}


	public void setWizardCallback(AnalogSetupStep wizardCallback) {
		this.wizardCallback = wizardCallback;
	}

	/*
	 * These two callbacks tell when a connection to the Dolby service is
	 * established and broken
	 */
	@Override
	public void onDolbyAudioProcessingClientConnected() {
		// Marks the processor usable first, then tells the wizard step.
		connected = true;
		log("onDolbyAudioProcessingClientConnected", true);
		if (wizardCallback != null) {
			wizardCallback.onClientConnected();
		}

	}

	@Override
	public void onDolbyAudioProcessingClientDisconnected() {
		this.connected = false;
		this.log("onDolbyAudioProcessingClientDisconnected", true);
		if (wizardCallback != null) {
			wizardCallback.onClientDisconnected();
		}

	}

	@Override
	public void onDolbyAudioProcessingEnabled(boolean enabled) {
		AppLog.logInfo("DolbyAudioApplication","onDolbyAudioProcessingEnabled is received : " + enabled);
	}

	@Override
	public void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE profile) {
		AppLog.logInfo("DolbyAudioApplication","onDolbyAudioProcessingProfileSelected is received : " + profile);
	}

}
