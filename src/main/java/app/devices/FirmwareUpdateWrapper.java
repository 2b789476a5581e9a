/*
 * Tracks firmware update state for one device id and relays it to UI listeners. The capability
 * reports through the inner observer, which caches status and progress on the calling thread and
 * posts a notifier carrying a listener snapshot to the main thread. Each notifier passes the event
 * only to listeners whose acceptsId matches this wrapper's id. The constructor registers the
 * observer through attachObserver and release unregisters it, after which most calls fall back to
 * defaults. attemptUpdate and checkUpdate start work on the capability and surface failure codes
 * through ErrorController.
 */
package app.devices;

import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrelor.aios.aci.FirmwareUpdateCapability.UpdateAction;
import com.velrelor.aios.aci.FirmwareUpdateCapability.UpdateLevel;
import com.velrelor.aios.aci.FirmwareUpdateCapability.UpdateStatus;
import com.velrelor.aios.aci.FirmwareUpdateObserver;
import com.velrelor.aios.aci.Status.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.setup.ConfigCallback;
import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;

public class FirmwareUpdateWrapper {

	/**
	 * One listener may serve several devices; acceptsId filters which wrapper's events it
	 * receives.
	 */
	public interface UpdateListener {

		void onLevelChanged(UpdateLevel level, int id);

		void onProgressChanged(int progress, int id);

		void onStatusChanged(UpdateStatus status, int id);

		boolean acceptsId(int id);

	}

	/**
	 * Posted to the main thread; it reads getId() of the outer wrapper when it runs.
	 */
	private class LevelNotifier implements Runnable {

		private UpdateLevel level;
		private List<UpdateListener> listeners;

		public LevelNotifier(List<UpdateListener> listeners, UpdateLevel level) {
			this.level = level;
			this.listeners = listeners;
		}

		@Override
		public void run() {
			for (UpdateListener listener : listeners) {
				if (listener.acceptsId(getId())) {
					listener.onLevelChanged(level, getId());
				}
			}
		}
	}

	private class ProgressNotifier implements Runnable {

		private int progress;
		private List<UpdateListener> listeners;

		public ProgressNotifier(List<UpdateListener> listeners, int progress) {
			this.progress = progress;
			this.listeners = listeners;
		}

		@Override
		public void run() {
			for (UpdateListener listener : listeners) {
				if (listener.acceptsId(getId())) {
					listener.onProgressChanged(progress, getId());
				}
			}
		}

	}

	private class StatusNotifier implements Runnable {

		private List<UpdateListener> listeners;
		private UpdateStatus status;

		public StatusNotifier(List<UpdateListener> listeners, UpdateStatus status) {
			this.status = status;
			this.listeners = listeners; // pick up from snapshot. Should not be manipulated while iterating.
		}

		@Override
		public void run() {
			for (UpdateListener listener : listeners) {
				if (listener.acceptsId(getId())) {
					listener.onStatusChanged(status, getId());
				}
			}
		}
	}

	/**
	 * Guarded by its own monitor; every notifier gets a copy, never this list.
	 */
	private final List<UpdateListener> listeners = new ArrayList<UpdateListener>();

	private FirmwareUpdateCapability capability;

	private UpdateStatus updateStatus = UpdateStatus.UPDATE_STATUS_UNKNOWN;

	private String name;

	private int id;

	/**
	 * Holds the id returned by updateFirmware; -100200333 is the value hasPendingCall treats as no
	 * call pending.
	 */
	private int pendingCallId = -100200333;

	/**
	 * Highest progress reported so far; status changes move it to 0 or 100.
	 */
	private int progress;

	private FirmwareUpdateObserver observer = new FirmwareUpdateObserver() {

		@Override
		public void onUpdateLevelChanged(UpdateLevel level) {
			List<UpdateListener> listenerList;

			synchronized (listeners) {
				listenerList = new ArrayList<UpdateListener>(listeners);
			}
			UiThread.postOnMain(new LevelNotifier(listenerList, level));

		}

		@Override
		public void onUpdateProgress(int updateProgress) {
			AppLog.logInfo("Update", String.format(Locale.US, "%s.FirmwareUpdateObserver.updateProgress %d", FirmwareUpdateWrapper.this.toString(), updateProgress));

			// Update display only when the progress increases
			if (updateProgress <= progress) return;

			// Example: with progress at 40, a report of 30 is dropped, while 55 is stored and
			// posted.
			progress = updateProgress;

			List<UpdateListener> listenerList;
			synchronized (listeners) {
				listenerList = new ArrayList<UpdateListener>(listeners);
			}
			UiThread.postOnMain(new ProgressNotifier(listenerList, progress));
		}

		@Override
		public void onUpdateStatusChanged(UpdateStatus status) {
			AppLog.logInfo("Update", String.format(Locale.US, "%s.FirmwareUpdateObserver.updateStatusChanged %s", FirmwareUpdateWrapper.this.toString(), status.name()));
			updateStatus = status;
			// Done and component-in-progress pin progress at 100, and a new in-progress status
			// resets it to 0, so the first report after it, say 5, passes the increase check.
			if (status == UpdateStatus.UPDATE_DONE || status == UpdateStatus.UPDATE_COMPONENT_IN_PROGRESS) {
				progress = 100;
			} else if (status == UpdateStatus.UPDATE_IN_PROGRESS) {
				progress = 0;
			}
			List<UpdateListener> listenerList;
			synchronized (listeners) {
				listenerList = new ArrayList<UpdateListener>(listeners);
			}
			UiThread.postOnMain(new StatusNotifier(listenerList, status));
		}

	};

	public FirmwareUpdateWrapper(FirmwareUpdateCapability capability, int id, String name) {
		this.capability = capability;
		this.id = id;
		this.name = name;
		attachObserver();
	}

	private void resetUpdateCallInfo() {
		AppLog.logInfo("Update", String.format(Locale.US, "%s.resetUpdateCallInfo", FirmwareUpdateWrapper.this.toString()));
		pendingCallId = -100200333;
	}

	/**
	 * Refuses while the cached status is in progress or a call id is held. Otherwise it stores the
	 * call id, and on a failure code shows the error and clears the id back to the sentinel. The
	 * callback passed in does nothing on success or failure.
	 */
	public boolean attemptUpdate() {
		// Returns whether the update started successfully.
		if (updateStatus == UpdateStatus.UPDATE_IN_PROGRESS) {
			return false;
		}
		AppLog.logInfo("Update", String.format("%s.attemptUpdate", FirmwareUpdateWrapper.this.toString()));

		if(hasPendingCall()) return false;

		pendingCallId = capability.updateFirmware(new ConfigCallback() {

			@Override
			public void onSuccess() {
			}

			@Override
			public String getConfigName() {
				return String.format("Wizard:Update:Start for %s", FirmwareUpdateWrapper.this.toString());
			}

			@Override
			public void onFailure(int errorCode) {
			}
		});
		if (!ErrorController.isSuccess(pendingCallId)) {
			ErrorController.showError(ErrorController.createError(pendingCallId));
			resetUpdateCallInfo();
			return false;
		}
		return true;
	}

	public void checkUpdate() {
		// Skips the check while an update is running or already offered, or while the capability
		// reports progress above zero.
		if (updateStatus != UpdateStatus.UPDATE_IN_PROGRESS && updateStatus != UpdateStatus.UPDATE_AVAILABLE && updateStatus != UpdateStatus.UPDATE_OPTIONAL_AVAILABLE && capability.getUpdateProgress() <= 0) {
			AppLog.logInfo("Update", String.format("%s: checkUpdate", FirmwareUpdateWrapper.this.toString()));
			int errorCode = capability.checkForFirmwareUpdate();
			if (!ErrorController.isSuccess(errorCode)) {
				ErrorController.showError(ErrorController.createError(errorCode));
			}
		}
	}

	public int getId() {
		return id;
	}

	public long getInstallTimeMillis() {
		// Scales the capability's estimate by 1000, e.g. 90 becomes 90000; 0 after release.
		if (capability != null) return capability.getEstimatedInstallTime() * 1000;
		else return 0;
	}

	/**
	 * Cached status from the last observer callback or attachObserver, unlike getUpdateStatus,
	 * which asks the capability.
	 */
	public UpdateStatus getLastStatus() {
		return updateStatus;
	}

	public UpdateLevel getUpdateLevel() {
		UpdateLevel result = UpdateLevel.UL_AUTO_DOWNLOAD;
		if (capability != null) {
			result = capability.getUpdateLevel();
		}
		return result;
	}

	public int getUpdateProgress() {
		return progress;
	}

	public UpdateStatus getUpdateStatus() {
		return queryUpdateStatus(false);
	}

	/**
	 * Duplicates are ignored. The cached status is delivered at once on the caller's thread rather
	 * than posted, so a new listener does not wait for the next change.
	 */
	public void addListener(UpdateListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}

		if (listener != null && listener.acceptsId(getId())) {
			listener.onStatusChanged(updateStatus, getId());
		}
	}

	/**
	 * Notifiers already posted keep their snapshots and can still call listeners after this.
	 */
	public void release() {
		if (capability != null) {
			capability.setFirmwareUpdateObserver(null);
		}
		capability = null;

		synchronized (listeners) {
			listeners.clear();
		}
	}

	/**
	 * Reads the current status and posts it to the listeners registered at that moment, then sets
	 * the observer; the capability must be non-null here.
	 */
	public void attachObserver() {
		updateStatus = capability.getUpdateStatus(false);
		List<UpdateListener> listenerList;
		synchronized (listeners) {
			listenerList = new ArrayList<UpdateListener>(listeners);
		}
		//update UI with the current status
		UiThread.postOnMain(new StatusNotifier(listenerList, updateStatus));

		capability.setFirmwareUpdateObserver(observer);

		AppLog.logInfo("Update", String.format(Locale.US, "%s.setDefaultFirmwareUpdateObserver, lastUpdateStatus = %s", toString(), updateStatus.name()));
	}

	/**
	 * Both setters return the capability's result code, or INVALID_NULL_ARG after release.
	 */
	public int setUpdateAction(UpdateAction action) {
		int result = Result.INVALID_NULL_ARG.getValue();
		if (capability != null) {
			result = capability.setUpdateAction(action);
		}
		return result;
	}

	public int setUpdateLevel(UpdateLevel level) {
		int result = Result.INVALID_NULL_ARG.getValue();
		if (capability != null) {
			result = capability.setUpdateLevel(level);
		}
		return result;
	}

	/**
	 * Returns UPDATE_STATUS_UNKNOWN after release and does not touch the cached status.
	 */
	public UpdateStatus queryUpdateStatus(boolean isSyncUa) {
		UpdateStatus result = UpdateStatus.UPDATE_STATUS_UNKNOWN;
		if (capability != null) {
			result = capability.getUpdateStatus(isSyncUa);
		}
		return result;
	}

	public void removeListener(UpdateListener observer) {
		synchronized (listeners) {
			listeners.remove(observer);
		}
	}

	@Override
	public String toString() {
		// Used as the prefix of this class's log lines and in the update callback's config name.
		return String.format(Locale.US, "FirmwareUpdateCapabilityWrapper [%s, ID=%d]", name, id);
	}

	public boolean hasPendingCall() { return pendingCallId != -100200333; }
}
