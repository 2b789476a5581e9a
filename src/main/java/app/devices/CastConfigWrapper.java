/*
 * Wraps one cast-configuration capability of a device instance and fans its change callbacks out
 * to listeners. The constructor registers an observer on the capability. Each callback is posted
 * to the main thread through UiThread, where the code takes a snapshot of the static listener
 * list. It then passes the event to each listener whose accepts() returns true for this wrapper's
 * instance id. The other public methods forward to the capability, or return a fallback once it is
 * null, either from construction or after release().
 */
package app.devices;

import com.velrelor.aios.aci.CastConfigCapability;
import com.velrelor.aios.aci.CastConfigObserver;
import com.velrelor.aios.aci.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;

public class CastConfigWrapper {
	/**
	 * Listeners are shared by every wrapper, so accepts() is how a listener picks events from one
	 * instance id only.
	 */
	public interface CastConfigListener {
		boolean accepts(int deviceInstanceObjectId);
		void onCastEnabled();
		void onUsageDataChanged(boolean castEnabled);
	}

	/**
	 * Static, so all wrappers share it; every access synchronizes on the list itself.
	 */
	private static List<CastConfigListener> listeners = new ArrayList<CastConfigListener>();

	private CastConfigCapability capability;
	private int instanceId;
	private CastConfigObserver observer = new CastConfigObserver() {
		@Override
		public void onCastEnabledChanged(final boolean castEnabled) {
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					AppLog.logInfo("CastWrapper", String.format("Wrapper:%s.usageDataChanged(%s)", CastConfigWrapper.this.toString(), castEnabled ? "true" : "false"));
					for (CastConfigListener listener : getListeners()) {
						if (listener.accepts(getId())) {
							listener.onUsageDataChanged(castEnabled);
						}
					}
				}
			});
		}

		@Override
		public void onCastUpdated() {
			UiThread.postOnMain(new Runnable() {
				@Override
				public void run() {
					AppLog.logInfo("CastWrapper", String.format("Wrapper:%s.castEnabled()", CastConfigWrapper.this.toString()));
					for (CastConfigListener listener : getListeners()) {
						if (listener.accepts(getId())) {
							listener.onCastEnabled();
						}
					}
				}
			});
		}
	};
	private String name;

	public CastConfigWrapper(CastConfigCapability capability, int instanceId, String name) {
		this.capability = capability;

		if (capability != null) {
			// A failed registration is only logged; the wrapper is still built, and its calls
			// still reach the capability.
			int result = capability.setCastConfigObserver(observer);
			if (!ErrorController.isSuccess(result)) {
				AppLog.logInfo("CastWrapper", String.format("Error setting CastConfigObserver: %d", result));
			}
		}
		else {
			AppLog.logInfo("CastWrapper", String.format("Error setting CastConfigObserver: no capability found"));
		}

		this.instanceId = instanceId;
		this.name = name;
	}

	private static List<CastConfigListener> getListeners() {
		synchronized (listeners) {
			// Returns a copy taken under the lock, so callbacks iterate without holding it while
			// listeners are added or cleared.
			return new ArrayList<CastConfigListener>(listeners);
		}
	}

	public static void addListener(CastConfigListener listener) {
		if (listener != null) {
			synchronized (listeners) {
				// A listener equal to one already present is ignored, so it is notified once per
				// event.
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	/**
	 * Removes all registered listeners.
	 */
	public static void clearListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

	public int showCastToS() {
		if (capability != null) {
			return capability.castToSShown();
		}
		else {
			// Without a capability, status-returning calls report INVALID_NULL_ARG instead of
			// throwing.
			return Status.Result.INVALID_NULL_ARG.getValue();
		}
	}

	public int enableCast() {
		if (capability != null) {
			return capability.enableCast();
		}
		else {
			return Status.Result.INVALID_NULL_ARG.getValue();
		}
	}

	public int getId() {
		return instanceId;
	}

	public String getVersion() {
		if (capability != null) {
			return capability.getVersion();
		}
		else {
			return "";
		}
	}

	/**
	 * Reports false when there is no capability, the same as a real disabled state.
	 */
	public boolean isCastEnabled() {
		boolean enabled = false;
		if (capability != null) {
			enabled = capability.isCastEnabled();
		}
		return enabled;
	}

	public boolean isUsageDataEnabled() {
		boolean enabled = false;
		if (capability != null) {
			enabled = capability.isUsageDataEnabled();
		}
		return enabled;
	}

	public void release() {
		if (capability != null) {
			// Unregisters the observer before dropping the capability; afterwards every method
			// takes its null branch.
			capability.setCastConfigObserver(null);
		}

		capability = null;
	}

	public int setUsageData(boolean enabled) {
		if (capability != null) {
			return capability.usageData(enabled);
		}
		else {
			return Status.Result.INVALID_NULL_ARG.getValue();
		}
	}

	@Override
	public String toString() {
		return String.format(Locale.getDefault(), "CastConfigCapability [%s:%d]", name, instanceId);
	}
}
