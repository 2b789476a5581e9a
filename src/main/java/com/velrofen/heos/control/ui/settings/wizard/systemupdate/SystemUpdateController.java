/*
 * Drives the system update wizard for speaker firmware and for the controller app itself. Static
 * code decides whether an update is needed. Device config events register firmware watchers, and
 * each change reruns refreshRunnable, which recomputes the UpdateState, notifies listeners and
 * calls scanAll(). scanAll() starts or resumes the wizard for a player update, or else offers a
 * controller update from fetched link data. An instance runs one flow: resumeUpdate() registers
 * observers that call attemptUpdate on players and gather updating ones into the players list,
 * while a background thread posts progress ticks every 500 ms until all are ready; MonitorFinisher
 * then tallies results and either shows the finish step or starts a second pass for extenders. The
 * players list and activeUpdateHandler are shared with that thread and guarded by their own locks.
 */
package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import android.os.SystemClock;
import android.util.SparseBooleanArray;

import com.velrelor.aios.aci.ConfigDevice;
import com.velrelor.aios.aci.FirmwareUpdateCapability;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.UpgradeService;
import com.velrofen.heos.control.ui.launch.StartupOnceView;
import com.velrofen.heos.phone.R;
import com.velrofen.heos.phone.mediaserver.LocalService;

import app.browse2.ViewHandlerProvider;
import app.setup.ComputeTask;
import app.setup.WizardBase;
import app.setup.WizardManager;
import app.setup.WizardStep;
import app.devices.CapabilityProvider;
import app.util.DeviceController;
import app.devices.DeviceGroup;
import app.devices.DeviceRegistry;
import app.devices.EventType;
import app.devices.FirmwareUpdateWrapper;
import app.devices.GroupRegistry;
import app.devices.HostProvider;
import app.ui.item.ListItem;
import app.pages.BasePage;
import setup.systemupdate.SystemUpdateCheckView;
import app.source.FeedbackSettings;
import app.startup.StartupController;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.AppShutdown;
import app.util.ChainRegistry;
import app.util.ActiveState;
import app.util.ContextRegistry;
import app.util.EnvironmentType;
import app.util.InterruptManager;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import app.devices.SoundbarDevice;

public class SystemUpdateController extends WizardBase implements SystemUpdatePlayerItem.UpdateCallback {
	/**
	 * Log tag, also used by MetadataLinkObserver.
	 */
	static final String TAG = "Update";
	/**
	 * Controller-update link data from the upgrade service. It is set by fetchUpdateMetadata's
	 * callback and read by startControllerUpdate, which needs this or appUpdateInfo to be non-null
	 * before it offers anything.
	 */
	private static Metadata metadata = null;
	/**
	 * Play Core update info, set only when the Play check returns the matching availability code;
	 * like metadata, it lets startControllerUpdate proceed.
	 */
	private static com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo = null;
	/**
	 * Static UpdateState listeners. refreshRunnable calls them on a copy taken under the lock, so
	 * a listener may add or remove listeners from inside its callback.
	 */
	private static final List<UpdateStateListener> updateListeners = new ArrayList<>();
	/**
	 * Posted to the main thread on every firmware status change and every device config event. It
	 * recomputes the state from all devices and notifies listeners only when the value differs.
	 */
	private static Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			UpdateState latest = getUpdateState();
			if (updateState != latest) {
				updateState = latest;
				AppLog.logInfo(TAG, String.format(Locale.US, "Optional changed: %s", updateState.name()));

				List<UpdateStateListener> copy;
				synchronized (updateListeners) {
					copy = new ArrayList<UpdateStateListener>(updateListeners);
				}
				for (UpdateStateListener listener : copy) {
					listener.onStateChanged(updateState);
				}
			}
			if (updateState != UpdateState.NONE) {
				// This runs even when the state is unchanged, so every event while an update is
				// pending retries starting the wizard.
				scanAll();
			}
		}
	};
	/**
	 * Shared watcher added to each device's firmware capability on config-in. Status changes
	 * schedule a full refresh on the main thread; progress changes call scanAll directly on the
	 * calling thread.
	 */
	private static final FirmwareUpdateWrapper.UpdateListener updateWatchListener = new FirmwareUpdateWrapper.UpdateListener() {
		@Override
		public void onLevelChanged(FirmwareUpdateCapability.UpdateLevel level, int did) {
		}

		@Override
		public void onStatusChanged(FirmwareUpdateCapability.UpdateStatus status, int did) {
			AppLog.logInfo(TAG, String.format(Locale.US, "UpgradeWatch.updateStatusChanged(%s)", status.name()));
			UiThread.postOnMain(refreshRunnable);
		}

		@Override
		public void onProgressChanged(int did, int percent) {
			SystemUpdateController.scanAll();
		}

		@Override
		public boolean acceptsId(int did) {
			return true;
		}
	};
	/**
	 * Host handed out by getGlobalObserver; it hears config-in and config-out events for single
	 * devices.
	 */
	private static CapabilityProvider globalPlayerObserver = new CapabilityProvider() {

		@Override
		public int getEventMask() {
			return EventType.CONFIG_IN.getValue() | EventType.CONFIG_OUT.getValue();
		}

		@Override
		public int getPriority() {
			return 0;
		}

		@Override
		public String getName() {
			return "Update.global";
		}

		@Override
		public boolean isUserSelectable() {
			return false;
		}

		@Override
		public void handleEvent(int did, EventType event) {
			// An id of 0 is ignored here, whereas dynamicPlayerObserver treats 0 as a sweep of
			// every device.
			if (did != 0) {
				if (event == EventType.CONFIG_IN) {
					SoundbarDevice device = DeviceRegistry.getDevice(did);
					if (device != null) {
						FirmwareUpdateWrapper fw = device.getFirmwareUpdate();
						if (fw != null) {
							AppLog.logInfo(TAG, String.format("%s.registerUpdateWatch()", device.getName()));
							// The watcher is attached only on config-in; config-out just triggers
							// the refresh below.
							fw.addListener(updateWatchListener);
						}
					}
				}
				UiThread.postOnMain(refreshRunnable);
			}
		}
	};
	/**
	 * Last computed state, compared against fresh results by refreshRunnable and sent to each new
	 * listener in addUpdateListener.
	 */
	private static UpdateState updateState = UpdateState.NONE;
	/**
	 * Saved copy of the bypass preference: 0 nothing saved, 1 was on, -1 was off. pauseUpdateCheck
	 * fills it and restoreDevSetting writes it back.
	 */
	private static int savedBypassState = 0;
	/**
	 * Module types that make isDeviceAffected return true when their firmware is older than the
	 * reference version.
	 */
	private static final ConfigDevice.ModuleType[] affectedModuleTypes = new ConfigDevice.ModuleType[] {
			ConfigDevice.ModuleType.MT_60F,
			ConfigDevice.ModuleType.MT_60R,
			ConfigDevice.ModuleType.MT_60S,
			ConfigDevice.ModuleType.MT_60V,
	};

	/**
	 * Counts of background and foreground transitions, attached as custom keys to each update
	 * failure record.
	 */
	private int backgroundedCount, foregroundedCount;
	/**
	 * Set by resumeUpdate and cleared by cancel. After a resume, a run that picked up zero devices
	 * counts as mismatched in hasMismatchedResults.
	 */
	private boolean resumed;
	/**
	 * Polled by the monitor thread to leave its loop. It is set by cancel, by the shutdown
	 * listener and by MonitorFinisher, and cleared at the start of each resumeUpdate.
	 */
	private boolean cancelled;
	/**
	 * Handler guarded by stepLock; it receives progress ticks and step updates only while
	 * isActive() returns true.
	 */
	private ActiveUpdateHandler activeUpdateHandler;
	/**
	 * Per-run watcher and observer created in resumeUpdate and torn down by MonitorFinisher or by
	 * the monitor thread's cancel path.
	 */
	private FirmwareUpdateWrapper.UpdateListener playerWatcher;
	private CapabilityProvider dynamicPlayerObserver;
	private InterruptManager.InterruptListener connectionListener;
	/**
	 * True when startCheckStep received a task; onFlowDone then exits the wizard instead of
	 * showing the finish step.
	 */
	private boolean hasDevice;
	/**
	 * Player ids already reported, so onUpdateFinished records at most one failure per player for
	 * this controller instance.
	 */
	private final SparseBooleanArray notifiedPlayers = new SparseBooleanArray();
	/**
	 * Registered only for runs that show the update screen; on app shutdown it marks the run
	 * cancelled so the monitor thread stops.
	 */
	private AppShutdown.ShutdownListener resumeCallback = new AppShutdown.ShutdownListener() {
		public void onShutdown() {
			setCancelled();
		}
	};
	/**
	 * Ids of devices gathered into a run; compound devices are added by parent id.
	 * hasMismatchedResults compares its size with succeededDevices.
	 */
	private UniqueIntList pickedUpDevices = new UniqueIntList();
	private UniqueIntList succeededDevices = new UniqueIntList();
	private final Object stepLock = new Object();
	/**
	 * Rows of the update screen. Each access here synchronizes on the list itself, and the loops
	 * treat every entry as a SystemUpdatePlayerItem.
	 */
	private final List<ListItem> players = new ArrayList<>();

	public SystemUpdateController() {
		// Each new instance refreshes the controller-update link data, with no follow-up callback.
		fetchUpdateMetadata(null);
	}

	/**
	 * Walks the registry twice: first to collect the distinct firmware versions, then to classify
	 * each non-extender's status against them.
	 */
	private static UpdateState getUpdateState() {
		VersionCollector versionCollector = new VersionCollector();
		DeviceRegistry.forEachDevice(versionCollector);
		UpdateImportanceCounter counter = new UpdateImportanceCounter(versionCollector.versions);
		DeviceRegistry.forEachDevice(counter);
		// Priority order: any required or in-progress update gives ENFORCED. Otherwise optional
		// updates give TONIGHT_ONLY when some device already runs a newer version than an
		// optional-update device, and OPTIONAL when none does. Example: devices at 1.583.301 and
		// 1.590.0, with the older one optional, give 1590000 > 1583301, so TONIGHT_ONLY.
		return counter.requiredCount > 0 ? UpdateState.ENFORCED :
				counter.optionalCount > 0 && counter.hasNewerVersion ? UpdateState.TONIGHT_ONLY :
						counter.optionalCount > 0 ? UpdateState.OPTIONAL :
								UpdateState.NONE;
	}

	/**
	 * Posted to the main thread by the monitor loop every 500 ms. It advances each row's progress,
	 * then ticks the active handler under stepLock.
	 */
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			synchronized (players) {
				for (ListItem ix : players) {
					((SystemUpdatePlayerItem) ix).tickProgress();
				}
			}
			synchronized (stepLock) {
				if (activeUpdateHandler != null && activeUpdateHandler.isActive()) {
					activeUpdateHandler.onTick();
				}
			}
		}
	};

	/**
	 * Linear scan of the rows by player id, under the players lock.
	 */
	private boolean isPlayerInProgress(int did) {
		synchronized (players) {
			for (ListItem ix : players) {
				if (did == ((SystemUpdatePlayerItem) ix).getPlayerId()) {
					return true;
				}
			}
		}
		return false;
	}

	private void setCancelled() {
		cancelled = true;
	}

	/**
	 * Duplicates are not added again, but the listener still receives the current state right away
	 * on every call.
	 */
	public static void addUpdateListener(UpdateStateListener listener) {
		if (listener != null) {
			synchronized (updateListeners) {
				if (!updateListeners.contains(listener)) {
					updateListeners.add(listener);
				}
			}
			listener.onStateChanged(updateState);
		}
	}

	/**
	 * Writes back the value saved by pauseUpdateCheck, if there is one, then clears the snapshot,
	 * so a second call changes nothing.
	 */
	public static void restoreDevSetting() {
		if (savedBypassState != 0) {
			AppPreferences.setBypassUpdateV2(savedBypassState > 0);
		}
		savedBypassState = 0;
	}

	/**
	 * Looks for a player that needs firmware and starts or resumes the wizard for the first one
	 * found. With reportIfBlocked false, a device that needs an update but cannot open the wizard
	 * is not counted, which lets scanAll fall through to the controller update.
	 */
	public static boolean scanForUpdates(final boolean reportIfBlocked) {
		boolean result = false;
		if (!app.util.DeviceController.isDemoMode() && app.util.DeviceController.isControllerCreated()) {
			if (AppPreferences.getBypassUpdateV2()) {
				AppLog.logInfo(TAG, "Scan: Skip by Dev setting");
			} else if (!WizardManager.isWizardShowing(0) || WizardManager.isWizardShowing(8)) {
				result = DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
					@Override
					public void handle(SoundbarDevice device) {
						if (detectPlayerUpdate(device, reportIfBlocked)) {
							AppLog.logInfo(TAG, String.format(Locale.US, "Scan: Detected for %s", device.toString()));
							// stop() is called at the first device that starts or resumes the
							// wizard, or that is reported while blocked, and the walk's boolean
							// result becomes the scan result.
							stop();
						}
					}
				});
			} else {
				AppLog.logInfo(TAG, "Scan: Skip by other wizard");
			}
		} else {
			AppLog.logInfo(TAG, "Scan: Skip by Demo/Offline");
		}
		AppLog.logInfo(TAG, String.format(Locale.US, "%s", result ? "Started" : "Not found"));

		return result;
	}

	/**
	 * Player firmware comes first; a controller app update is offered only when no player update
	 * was acted on.
	 */
	public static boolean scanAll() {
		AppLog.logInfo(TAG, "scanAll()");
		boolean result = scanForUpdates(false);
		if (!result) {
			result = startControllerUpdate();
		}
		return result;
	}

	/**
	 * An empty list counts as not ready, so the monitor keeps waiting until a player is picked up
	 * or its timeout passes. Every row is visited even after one is not ready, so each state gets
	 * logged.
	 */
	private boolean allPlayersReady() {
		synchronized (players) {
			boolean result = !players.isEmpty();
			for (ListItem ix : players) {
				boolean isReady = ((SystemUpdatePlayerItem) ix).isReady();
				AppLog.logInfo(TAG, String.format(Locale.US, "%s is %s", ((SystemUpdatePlayerItem) ix).getName(), isReady ? "READY" : "NOT READY"));
				result = result && isReady;
			}
			return result;
		}
	}

	/**
	 * Applies the level to the first device that has a firmware capability and then stops: enabled
	 * selects auto-install, disabled selects auto-download. A failure is only logged.
	 */
	public static void setAutoUpdateLevel(final boolean enabled) {
		DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
			@Override
			public void handle(SoundbarDevice device) {
				FirmwareUpdateWrapper capability = device.getFirmwareUpdate();
				if (capability != null) {
					int success = capability.setUpdateLevel(enabled ? FirmwareUpdateCapability.UpdateLevel.UL_AUTO_INSTALL : FirmwareUpdateCapability.UpdateLevel.UL_AUTO_DOWNLOAD);
					if (!ErrorController.isSuccess(success)) {
						AppLog.logInfo("SystemUpdate", String.format(Locale.US, "Error %d setting update level for %s", success, device.toString()));
					}
					stop();
				}
			}
		});
	}

	/**
	 * When forEachDevice returns false, the error shown is built from worker.result, which stays
	 * NO_RESULTS unless a matching device was handled.
	 */
	public static void applyUpdateAction(FirmwareUpdateCapability.UpdateAction action) {
		UpdateActionApplier worker = new UpdateActionApplier(action);
		if (!DeviceRegistry.forEachDevice(worker)) {
			ErrorController.showError(ErrorController.createError(worker.result));
		}
	}

	/**
	 * Opens the intro step; cleanup refreshes the local media server again when the wizard ends.
	 */
	private void startUpdate() {
		AppLog.logInfo(TAG, "START");
		pushStep(new IntroStep());
		LocalService.refreshServer();
	}

	public static boolean hasUpdateAvailable() {
		return getUpdateState() != UpdateState.NONE;
	}

	/**
	 * Saves the bypass preference as 1 or -1, then forces it off so scanForUpdates no longer
	 * skips; restoreDevSetting puts the saved value back.
	 */
	public static void pauseUpdateCheck() {
		savedBypassState = AppPreferences.getBypassUpdateV2() ? 1 : -1;
		AppPreferences.setBypassUpdateV2(false);
	}

	/**
	 * If the update wizard is already showing, resuming is allowed only while it is still before
	 * the update screen and the finish step. Otherwise it is allowed when isWizardShowing(0) is
	 * false. Without a controller it is always refused.
	 */
	private static boolean canResumeUpdate() {
		boolean canResume = false;
		if (app.util.DeviceController.isControllerCreated()) {
			if (WizardManager.isWizardShowing(8)) {
				SystemUpdateController controller = WizardManager.findOrCreate(SystemUpdateController.class);
				canResume = controller.isInIntroFlow();
				AppLog.logInfo(TAG, String.format(Locale.US, "In Update resume check: %s", canResume ? "TRUE" : "FALSE"));
			} else {
				canResume = !WizardManager.isWizardShowing(0);
				AppLog.logInfo(TAG, String.format(Locale.US, "Resume check: %s", canResume ? "TRUE" : "FALSE, in Wizard"));
			}
		} else {
			AppLog.logInfo(TAG, "Cannot resume: offline");
		}
		return canResume;
	}

	private boolean isInIntroFlow() {
		WizardStep step = getCurrentStep();
		return !(step instanceof UpdateScreenStep) && !(step instanceof FinishStep);
	}

	/**
	 * Same shape as canResumeUpdate, but inside the update wizard only the check step allows a
	 * start, and outside it the startup loading screen also blocks a start.
	 */
	private static boolean canStartUpdate() {
		boolean canStart = false;
		if (app.util.DeviceController.isControllerCreated()) {
			if (WizardManager.isWizardShowing(8)) {
				SystemUpdateController controller = WizardManager.findOrCreate(SystemUpdateController.class);
				canStart = controller.isCheckStep();
				AppLog.logInfo(TAG, String.format(Locale.US, "In Update start check: %s", canStart ? "TRUE" : "FALSE"));
			} else {
				canStart = !(WizardManager.isWizardShowing(0) || StartupOnceView.isLoadingScreenActive());
				AppLog.logInfo(TAG, String.format(Locale.US, "Start check: %s", canStart ? "TRUE" : "FALSE, in Wizard"));
			}
		} else {
			AppLog.logInfo(TAG, "Cannot start: offline");
		}
		return canStart;
	}

	private boolean isCheckStep() {
		return getCurrentStep() instanceof CheckStep;
	}

	/**
	 * Starts an asynchronous lookup of a newer controller app, but only when the FeedbackSettings
	 * condition holds; otherwise it returns false. Production builds that fail the AppInfo device
	 * check ask Play Core and return true at once. All other builds query the upgrade service by
	 * product alias and app version, and return true only if that query was accepted.
	 */
	private static boolean fetchUpdateLink(UpdateLinkCallback callback) {
		boolean pending = false;
		boolean supportedAppVersionFound = false;
		if (FeedbackSettings.isOsVersionSupported() || !FeedbackSettings.isAppVersionSupported()) {
			if (isProductionRelease() && !AppInfo.isKindleFire()) {
				supportedAppVersionFound = true;
				com.google.android.play.core.appupdate.AppUpdateManagerFactory.create(ContextRegistry.getApplicationContext()).getAppUpdateInfo()
						.addOnSuccessListener((com.google.android.play.core.appupdate.AppUpdateInfo _appUpdateInfo) -> {
					// Only this availability code forwards the info and dismisses the progress
					// request. Any other answer leaves appUpdateInfo unchanged and never calls the
					// callback.
					if (_appUpdateInfo.updateAvailability() == 2) {
						ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
						if (callback != null) {
							callback.onAppUpdateInfo(_appUpdateInfo);
						}
					}
				});
			} else {
				UpgradeService upgradeService = app.util.DeviceController.getUpgradeService();
				// The observer reports later, on the main thread, through MetadataLinkNotifier;
				// pending only means the query was accepted.
				if (upgradeService != null && upgradeService.checkByAlias(AppPreferences.getProductName(), AppInfo.getVersionName(), new MetadataLinkObserver(callback))) {
					pending = true;
				}
				if (!pending) {
					AppLog.logInfo(TAG, "ControllerUpdate: Error getting link");
				}
			}
		}
		// True means a result may still arrive; the Play path returns true even if the check finds
		// no update.
		return supportedAppVersionFound || pending;
	}

	public static boolean isProductionRelease() {
		return AppPreferences.getBuildType() == EnvironmentType.PRODUCTION && !AppPreferences.isChina();
	}

	/**
	 * Three-part form used for every firmware comparison in this class.
	 */
	public static long parseVersion(String verString) {
		return parseVersion(verString, 3);
	}

	/**
	 * Create a numeric value from the first max dot-separated parts of a version string,
	 * three digits per part. Returns 0 if no part can be parsed.
	 */
	public static long parseVersion(String verString, int max) {
		String formatted = "";
		long ver = 0;
		String[] parts = verString.split("\\.");
		String part = "";
		int count = 1;
		// Each numeric part becomes three zero-padded digits, and any suffix after '_' at position
		// 1 or later is dropped. Example: "1.583.301" gives 001583301, which is 1583301, and
		// "2.5.10_b" gives 2005010. The first part that is not numeric ends parsing and keeps the
		// earlier parts. Parts must stay below 1000 to keep the three-digit places aligned.
		for (String segment : parts) {
			if (count > max) {
				break;
			}
			part = segment;
			int sep = part.indexOf("_");
			if (sep > 0) {
				part = segment.substring(0, sep);
			}
			try {
				formatted = String.format(Locale.US, "%s%03d", formatted, Integer.parseInt(part));
				count++;
			} catch (Exception ignored) {
				AppLog.logInfo("Update.Version", String.format(Locale.US, "Parsing version: ignore non-numeric part '%s'", part));
				break;
			}
		}
		try {
			// When the first part was not numeric, formatted is still empty, the parse fails and
			// ver stays 0.
			ver = Long.parseLong(formatted);
		} catch (Exception e) {
			AppLog.logMessage("Update.Version", String.format(Locale.US, "Error parsing version %s", verString), e);
		}
		return ver;
	}

	/**
	 * The handler is read under stepLock but called outside it, so the call does not hold the
	 * lock. It is called from the watcher callbacks and from MonitorFinisher.
	 */
	private void dispatchStepUpdate() {
		ActiveUpdateHandler handler;
		synchronized (stepLock) {
			handler = activeUpdateHandler;
		}
		if (handler != null && handler.isActive()) {
			handler.onUpdateStep();
		}
	}

	/**
	 * When an affected device is found, the prompt-seen preference is set, so every later call
	 * returns false without scanning. Affected means firmware below 1.583.301 (parsed as 1583301)
	 * and a module type listed in affectedModuleTypes.
	 */
	private boolean isDeviceAffected() {
		if (!AppPreferences.getUpdatePartitionPromptSeen()) {
			final long referenceVersion = SystemUpdateController.parseVersion("1.583.301");
			return DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
				@Override
				public void handle(SoundbarDevice device) {
					long deviceVersion = SystemUpdateController.parseVersion(device.getFirmwareVersion());
					AppLog.logInfo(TAG, String.format(Locale.US, "DMS-85615 comparing device version %d to reference %d",
							deviceVersion, referenceVersion));

					if (deviceVersion < referenceVersion) {
						ConfigDevice.ModuleType type = device.getModuleType();

						AppLog.logInfo(TAG, String.format(Locale.US, "DMS-85615 checking device module %s", type.name()));
						for (ConfigDevice.ModuleType affectedType : affectedModuleTypes) {
							if (type == affectedType) {
								AppPreferences.setUpdatePartitionPromptSeen(true);
								// break only leaves the module loop; stop() ends the device walk,
								// whose result becomes the method's return value.
								stop();
								break;
							}
						}
					}
				}
			});
		} else {
			return false;
		}
	}

	public static void removeUpdateListener(UpdateStateListener listener) {
		if (listener != null) {
			synchronized (updateListeners) {
				updateListeners.remove(listener);
			}
		}
	}

	/**
	 * Checks only fully discovered non-extenders that have a firmware capability, using their last
	 * reported status. Available and optional updates try to start the wizard, and in-progress
	 * statuses try to resume it. When the wizard is blocked, the device counts as detected only if
	 * reportIfBlocked is set.
	 */
	private static boolean detectPlayerUpdate(SoundbarDevice device, final boolean reportIfBlocked) {
		boolean detected = false;
		if (device != null && !device.isExtender() && device.isFullyDiscovered()) {
			FirmwareUpdateWrapper fw = device.getFirmwareUpdate();
			if (fw != null) {
				FirmwareUpdateCapability.UpdateStatus status = fw.getLastStatus();
				String fwVer = device.getFirmwareVersion();
				AppLog.logInfo(TAG, String.format("Detect for player [%s,%s,%s]", device, status.name(), fwVer));
				if (status == FirmwareUpdateCapability.UpdateStatus.UPDATE_AVAILABLE ||
						status == FirmwareUpdateCapability.UpdateStatus.UPDATE_OPTIONAL_AVAILABLE) {
					AppLog.logInfo(TAG, String.format("Detected start [%s]", device.toString()));
					if (canStartUpdate()) {
						SystemUpdateController controller = WizardManager.findOrCreate(SystemUpdateController.class);
						controller.startUpdate();
					} else if (!reportIfBlocked) {
						return false;
					}
					detected = true;
				} else if (status == FirmwareUpdateCapability.UpdateStatus.UPDATE_IN_PROGRESS ||
						status == FirmwareUpdateCapability.UpdateStatus.UPDATE_COMPONENT_IN_PROGRESS) {
					AppLog.logInfo(TAG, String.format("Detected resume [%s]", device.toString()));
					if (canResumeUpdate()) {
						SystemUpdateController controller = WizardManager.findOrCreate(SystemUpdateController.class);
						controller.resumeUpdate(true);
					} else if (!reportIfBlocked) {
						return false;
					}
					detected = true;
				}
			}
		}
		return detected;
	}

	public static CapabilityProvider getGlobalObserver() {
		return globalPlayerObserver;
	}

	/**
	 * The supplied callback runs after either kind of result is stored; on the Play path that
	 * happens only when an update is available.
	 */
	public static boolean fetchUpdateMetadata(Runnable callback) {
		AppLog.logInfo(TAG, "ControllerUpdate: Fetch");
		return fetchUpdateLink(
				new UpdateLinkCallback() {
					@Override
					public void onMetadata(Metadata _metadata) {
						metadata = _metadata;
						AppLog.logInfo(TAG, String.format(Locale.US, "ControllerUpdate: link %s", metadata == null ? "NOT FOUND" : "FOUND"));
						if (callback != null) {
							callback.run();
						}
					}

					@Override
					public void onAppUpdateInfo(com.google.android.play.core.appupdate.AppUpdateInfo _appUpdateInfo) {
						appUpdateInfo = _appUpdateInfo;
						AppLog.logInfo(TAG, String.format(Locale.US, "ControllerUpdate: link %s", appUpdateInfo == null ? "NOT FOUND" : appUpdateInfo));
						if (callback != null) {
							callback.run();
						}
					}
				});
	}

	/**
	 * Offers the controller update by pushing the finish step, checking in this order: link data
	 * present, bypass preference off, version code not 10000 (logged as a debug bypass), at least
	 * 86,400,000 ms since the stored proposal time, and canStartUpdate. Example: a proposal 23
	 * hours ago gives 82,800,000 ms, so the offer is skipped.
	 */
	public static boolean startControllerUpdate() {
		if (metadata != null || appUpdateInfo != null) {
			if (!AppPreferences.getBypassUpdateV2()) {
				if (AppInfo.getVersionCode() != 10000) {
					if (System.currentTimeMillis() - AppPreferences.getSystemUpdateProposed() < 86400000L) {
						AppLog.logInfo(TAG, "ControllerUpdate: Bypass less than 24h since user skipped");
					} else if (canStartUpdate()) {
						SystemUpdateController controller = WizardManager.findOrCreate(SystemUpdateController.class);
						controller.showFinishStep();
						AppLog.logInfo(TAG, "ControllerUpdate: Starting ");
						return true;
					} else {
						AppLog.logInfo(TAG, "ControllerUpdate: Can't start");
					}
				} else {
					AppLog.logInfo(TAG, "ControllerUpdate: Bypass debug");
				}
			} else {
				AppLog.logInfo(TAG, "ControllerUpdate: Bypass setting");
			}
		} else {
			AppLog.logInfo(TAG, "ControllerUpdate: No link");
		}
		return false;
	}

	private void showFinishStep() {
		pushStep(new FinishStep());
	}

	public boolean isNotCheckStep() { return !(getCurrentStep() instanceof CheckStep); }

	public boolean hasNoPlayers() {
		synchronized (players) {
			return players.isEmpty();
		}
	}

	/**
	 * A null handler is ignored; clearActiveUpdateHandler detaches the current one.
	 */
	public void setActiveUpdateHandler(ActiveUpdateHandler handler) {
		if (handler != null) {
			synchronized (stepLock) {
				activeUpdateHandler = handler;
			}
		}
	}

	public void clearActiveUpdateHandler() {
		synchronized (stepLock) {
			activeUpdateHandler = null;
		}
	}

	/**
	 * Reports only the first device that has a firmware capability; false when no device has one.
	 */
	public static boolean hasAutoInstall() {
		AutoInstallChecker checker = new AutoInstallChecker();
		DeviceRegistry.forEachDevice(checker);
		return checker.autoInstall;
	}

	public static Metadata getMetadata() {
		return metadata;
	}

	public static com.google.android.play.core.appupdate.AppUpdateInfo getAppUpdateInfo() {
		return appUpdateInfo;
	}

	public void showInfo() {
		pushStep(new InfoStep());
	}

	/**
	 * Starts one monitoring run. With showUpdateScreen true it targets non-extenders and pushes
	 * the update screen; with false it targets only extenders and shows nothing new, as in
	 * MonitorFinisher's second pass. Old rows are dropped, but pickedUpDevices and
	 * succeededDevices keep growing across passes until restartUpdate clears them.
	 */
	public void resumeUpdate(final boolean showUpdateScreen) {
		AppLog.logInfo(TAG, "RESUME");
		resumed = true;
		cancelled = false;
		synchronized (players) {
			players.clear();
		}

		if (showUpdateScreen) {
			AppShutdown.addListener(resumeCallback);
		}

		// Attached to each targeted device. The first in-progress, done or progress event for a
		// device adds its row.
		playerWatcher = new FirmwareUpdateWrapper.UpdateListener() {

			@Override
			public void onLevelChanged(FirmwareUpdateCapability.UpdateLevel level, int did) {
			}

			@Override
			public void onStatusChanged(FirmwareUpdateCapability.UpdateStatus status, int did) {
				if (status == FirmwareUpdateCapability.UpdateStatus.UPDATE_IN_PROGRESS ||
						status == FirmwareUpdateCapability.UpdateStatus.UPDATE_DONE) {
					handlePlayer(did);
				}
			}

			@Override
			public void onProgressChanged(int component, int playerId) {
				handlePlayer(playerId);
			}

			// May run off the main thread, so the list is changed only under its lock. A plain
			// device gets its own row. A compound device is handled through its parent group: the
			// group walk stops after the first member with module id 1, and only that member gets
			// a row.
			private void handlePlayer(final int did) {
				SoundbarDevice device = DeviceRegistry.getDevice(did);
				if (device != null && device.isFullyDiscovered()) {
					if (!device.isCompoundDevice()) {
						if (!isPlayerInProgress(did)) {
							AppLog.logInfo(TAG, String.format(Locale.US, "dynamicPlayerHost:pickUpPlayer [%d]", did));
							ListItem item = new SystemUpdatePlayerItem(did, "", SystemUpdateController.this);
							pickedUpDevices.add(did);
							synchronized (players) {
								players.add(item);
								AppLog.logInfo(TAG, String.format(Locale.US, "playersInProgress size=%d", players.size()));
							}
							// Tells the active handler that the row list changed.
							dispatchStepUpdate();
						}
					} else {
						final int parentId = device.getParentId();
						if (!isPlayerInProgress(parentId)) {
							AppLog.logInfo(TAG, String.format(Locale.US, "dynamicPlayerHost:pickUpDrive [%d]", parentId));
							DeviceGroup group = GroupRegistry.findGroupById(parentId);
							if (group != null) {
								group.forEachDeviceId(new BasePage<Integer>() {
									@Override
									public void handle(Integer did) {
										SoundbarDevice drive = DeviceRegistry.getDevice(did);
										if (drive != null && drive.getModuleId() == 1) {
											ListItem item = new DriveMemberListView(parentId, drive.getId(),
													SystemUpdateController.this);
											pickedUpDevices.add(parentId);
											synchronized (players) {
												players.add(item);
												AppLog.logInfo(TAG, String.format(Locale.US, "playersInProgress size=%d", players.size()));
											}
											// Notifies the handler before stop() ends the group
											// walk.
											dispatchStepUpdate();
											stop();
										}
									}
								});
							}
						}
					}
				}
			}

			@Override
			public boolean acceptsId(int did) {
				return true;
			}
		};

		// Reacts to config-in for single devices, and when given id 0 sweeps every device. Each
		// eligible device without a row gets the watcher and an update attempt.
		dynamicPlayerObserver = new CapabilityProvider() {

			private void setupPlayer(SoundbarDevice device) {
				if (device != null) {
					boolean notExtender = !device.isExtender();
					// Passes non-extenders when the update screen is shown and extenders when it
					// is not: only the true/true and false/false pairs match.
					if (notExtender && showUpdateScreen || !notExtender && !showUpdateScreen) {
						AppLog.logInfo(TAG, String.format("dynamicPlayerHost:setupPlayer [%s]", device.getName()));
						if (!isPlayerInProgress(device.getId())) {
							FirmwareUpdateWrapper fw = device.getFirmwareUpdate();
							if (fw != null) {
								fw.addListener(playerWatcher);
								fw.attemptUpdate();
							}
						}
					}
				}
			}

			@Override
			public int getEventMask() {
				return EventType.CONFIG_IN.getValue();
			}

			@Override
			public int getPriority() {
				return 0;
			}

			@Override
			public String getName() {
				return "Update.dynamic";
			}

			@Override
			public boolean isUserSelectable() {
				return false;
			}

			@Override
			public void handleEvent(int did, EventType event) {
				if (did != 0) {
					setupPlayer(DeviceRegistry.getDevice(did));
				} else {
					DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
						@Override
						public void handle(SoundbarDevice device) {
							setupPlayer(device);
						}
					});
				}
			}
		};
		// Registered before the initial sweep with id 0, so both devices already present and
		// devices configured later go through setupPlayer.
		HostProvider.registerHost(dynamicPlayerObserver);
		dynamicPlayerObserver.handleEvent(0, EventType.NEUTRAL);

		//need to watch players in progress
		final CapabilityProvider monitorObserver = dynamicPlayerObserver;
		final FirmwareUpdateWrapper.UpdateListener monitorWatcher = playerWatcher;
		// Monitor thread: posts a tick, sleeps 500 ms, and repeats until every row is ready, the
		// run is cancelled, or no row has appeared before the timeout (30 s with the update
		// screen, 15 s without). Example: with the screen shown and no rows, it stops after about
		// 60 rounds.
		Thread doThread = new Thread(new Runnable() {
			@Override
			public void run() {
				AppLog.logInfo(TAG, "start monitoring players currently updating");
				Thread.currentThread().setName("AcmeController:Update");
				long startTime = SystemClock.elapsedRealtime();
				boolean ready;
				do {
					// Update progress display.
					UiThread.postOnMain(progressRunnable);
					// Sleep in between checks.
					try {
						// An interrupted sleep is logged and the loop carries on to its checks.
						Thread.sleep(500);
					} catch (Exception e) {
						AppLog.logMessage(TAG, "Error in Thread.sleep for progress tracking loop", e);
					}

					ready = allPlayersReady();
					boolean isEmpty;
					synchronized (players) {
						isEmpty = players.isEmpty();
					}

					// The timeout applies only while the list is empty; once any player is picked
					// up, the loop waits for readiness with no time limit.
					if (isEmpty && (SystemClock.elapsedRealtime() - startTime) > (showUpdateScreen ? 30 : 15) * 1000) {
						break;
					} else if (cancelled) {
						break;
					}
				} while (!ready);

				// MonitorFinisher runs on the main thread 5 s from here, while an extra tick
				// refreshes the rows right away.
				if (!cancelled) {
					// Collect the results after a short delay.
					UiThread.postOnMainDelayed(new MonitorFinisher(showUpdateScreen), 5000);

					// Final progress update.
					UiThread.postOnMain(progressRunnable);
				} else {
					// A cancelled run detaches its own watcher from every device and unregisters
					// its observer. The fields and the shutdown listener are cleared only if no
					// newer run has replaced the observer.
					UiThread.postOnMain(new Runnable() {
						@Override
						public void run() {
							DeviceRegistry.forEachDevice(new BasePage<SoundbarDevice>() {
								@Override
								public void handle(SoundbarDevice device) {
									FirmwareUpdateWrapper fw = device.getFirmwareUpdate();
									if (fw != null) {
										fw.removeListener(monitorWatcher);
									}
								}
							});
							HostProvider.unregisterHost(monitorObserver);
							if (dynamicPlayerObserver == monitorObserver) {
								dynamicPlayerObserver = null;
								playerWatcher = null;
								AppShutdown.removeListener(resumeCallback);
							}
						}
					});
				}
			}
		});
		doThread.start();

		if (showUpdateScreen) {
			pushStep(new UpdateScreenStep());
		}
	}

	/**
	 * Unlike a plain resumeUpdate, this also clears the picked-up and succeeded tallies before the
	 * new run.
	 */
	public void restartUpdate() {
		pickedUpDevices.clear();
		succeededDevices.clear();
		resumeUpdate(true);
	}

	/**
	 * Releases every row and empties the list under its lock, then shows the finish step.
	 */
	public void stopUpdate() {
		InterruptManager.removeListener(connectionListener);
		connectionListener = null;

		synchronized (players) {
			for (ListItem p : players) {
				((SystemUpdatePlayerItem) p).release();
			}
			players.clear();
		}
		showFinishStep();
	}

	/**
	 * Reports a mismatch when the two counts differ, or when a resumed run picked up no devices.
	 * Example: 3 picked up and 2 succeeded gives true; 0 picked up after a resume also gives true.
	 */
	public boolean hasMismatchedResults() {
		int successSize = succeededDevices.size();
		int pickupSize = pickedUpDevices.size();

		AppLog.logInfo(TAG, String.format(Locale.US, "Devices summary: Picked up: %d, Succeeded: %d",
				pickupSize,
				successSize));
		return successSize != pickupSize || (pickupSize == 0 && resumed);
	}

	/**
	 * Only the first call for a player records a synthetic exception in Crashlytics. The starting
	 * version, final status, screen state, reason and the background and foreground counts are set
	 * as custom keys before recording; later calls for that player do nothing.
	 */
	@Override
	public void onUpdateFinished(int playerId, String firstVersion, FirmwareUpdateCapability.UpdateStatus status, String deviceState,
								 String reason) {
		if (!notifiedPlayers.get(playerId)) {
			notifiedPlayers.put(playerId, true);

			UpdateAnalyticsException exception = new UpdateAnalyticsException();

			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("Number.Backgrounded", backgroundedCount);
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("Number.Foregrounded", foregroundedCount);

			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("initial_firmware_version", firstVersion);
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("FirmwareUpdateCapability.UpdateStatus", status.name());
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("Screen.DeviceState", deviceState);
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("reason", reason);

			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(exception);
		}
	}

	public boolean isNotResumed() {
		return !resumed;
	}

	/**
	 * Restores the bypass preference and marks the run cancelled so the monitor thread leaves its
	 * loop, then runs the base wizard cancel.
	 */
	@Override
	public void cancel() {
		restoreDevSetting();
		cancelled = true;
		resumed = false;
		super.cancel();
	}

	public void exitFlowFromUi() {
		exitFlow();
	}

	/**
	 * The task is stored as the delayed-exit attachment; a non-null task also makes onFlowDone
	 * exit instead of showing the finish step.
	 */
	public void startCheckStep(ComputeTask task) {
		putAttachment(R.id.wizard_attachment_delayed_exit, task);
		hasDevice = task != null;
		pushStep(new CheckStep());
	}

	public void onFlowDone() {
		if (!hasDevice) {
			showFinishStep();
		}
		else {
			exitFlow();
		}
	}

	public void exitFlow() {
		finish();
		StartupController.setStarted(false);
	}

	protected void onBackground() {
		backgroundedCount++;
	}

	protected void onForeground() {
		foregroundedCount++;
	}

	@Override
	protected void cleanup() {
		super.cleanup();
		LocalService.refreshServer();
	}

	/**
	 * Returns the live list, not a copy; code here synchronizes on it while iterating.
	 */
	public List<ListItem> getPlayers() {
		return players;
	}

	@Override
	public int getWizardOwnerId() {
		// The owner id that the scan, start and resume checks test with isWizardShowing(8).
		return 8;
	}

	/**
	 * setActiveUpdateHandler and dispatchStepUpdate deliver both callbacks only while isActive()
	 * is true.
	 */
	public interface ActiveUpdateHandler extends ActiveState {
		void onTick();
		void onUpdateStep();
	}

	/**
	 * Values returned by getUpdateState, in rising order of urgency.
	 */
	public enum UpdateState {
		NONE,
		OPTIONAL,
		TONIGHT_ONLY,
		ENFORCED
	}

	public interface UpdateLinkCallback {
		public void onMetadata(Metadata metadata);
		public void onAppUpdateInfo(com.google.android.play.core.appupdate.AppUpdateInfo appUpdateInfo);
	}

	public interface UpdateStateListener {
		void onStateChanged(UpdateState state);
	}

	/**
	 * Collects each distinct parsed firmware version, extenders included, for
	 * UpdateImportanceCounter to compare against.
	 */
	private static class VersionCollector extends BasePage<SoundbarDevice> {
		private List<Long> versions = new ArrayList<>();

		@Override
		public void handle(SoundbarDevice device) {
			long ver = SystemUpdateController.parseVersion(device.getFirmwareVersion());
			if (!versions.contains(ver)) {
				versions.add(ver);
			}
		}
	}

	private static class UpdateImportanceCounter extends BasePage<SoundbarDevice> {
		private int optionalCount;
		private int requiredCount;
		private boolean hasNewerVersion;
		private List<Long> versions;

		public UpdateImportanceCounter(List<Long> versions) {
			this.versions = versions;
		}

		@Override
		public void handle(SoundbarDevice device) {
			if (!device.isExtender()) {
				FirmwareUpdateWrapper capability = device.getFirmwareUpdate();
				if (capability != null) {
					FirmwareUpdateCapability.UpdateStatus status = capability.getUpdateStatus();
					AppLog.logInfo(TAG, String.format(Locale.US, "%s.getUpdateImportance() status:%s", device.toString(), status.name()));

					if (status == FirmwareUpdateCapability.UpdateStatus.UPDATE_OPTIONAL_AVAILABLE) {
						optionalCount++;
						// Once a newer version has been found, later devices skip the search; the
						// result is one flag for the whole system.
						if (!hasNewerVersion) {
							long deviceVersion = SystemUpdateController.parseVersion(device.getFirmwareVersion());
							for (long version : versions) {
								hasNewerVersion |= version > deviceVersion;
								if (hasNewerVersion) {
									break;
								}
							}
						}
					} else if (
							status == FirmwareUpdateCapability.UpdateStatus.UPDATE_AVAILABLE ||
							status == FirmwareUpdateCapability.UpdateStatus.UPDATE_IN_PROGRESS ||
							status == FirmwareUpdateCapability.UpdateStatus.UPDATE_COMPONENT_IN_PROGRESS) {
						// Plain available updates and both in-progress statuses all count as
						// required.
						requiredCount++;
					}
				}
			}
		}
	}

	/**
	 * Handles only the first non-extender whose last status is optional-available, then stops.
	 * Success raises a CLOSE_DONE progress request; failure shows an error here.
	 */
	public static class UpdateActionApplier extends BasePage<SoundbarDevice> {
			/**
			 * Stays NO_RESULTS when no device matched, and is then used for the error in
			 * applyUpdateAction.
			 */
			private int result = Status.Result.NO_RESULTS.getValue();
			private FirmwareUpdateCapability.UpdateAction action;

			public UpdateActionApplier(FirmwareUpdateCapability.UpdateAction action) {
				this.action = action;
			}

			@Override
			public void handle(SoundbarDevice device) {
				if (!device.isExtender()) {
					FirmwareUpdateWrapper capability = device.getFirmwareUpdate();
					if (capability != null && capability.getLastStatus() == FirmwareUpdateCapability.UpdateStatus.UPDATE_OPTIONAL_AVAILABLE) {
						result = capability.setUpdateAction(action);
						if (!ErrorController.isSuccess(result)) {
							ErrorController.showError(ErrorController.createError(result));
						} else {
							ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE));
						}
						stop();
					}
				}
			}
		}

	private class IntroStep extends WizardStep {
		@Override
		public void show() {
			ViewHandlerProvider.pushView(new IntroView.IntroViewFactory() {
				@Override
				public void onUpdateNow() {
					// isDeviceAffected can be true only once, so this partition notice is shown at
					// most once. With an optional or tonight-only state it offers to update now or
					// to postpone until tonight; otherwise it offers OK. The positive button leads
					// to the info step either way.
					if (isDeviceAffected()) {
						UpdateState state = getUpdateState();
						final boolean tonightWarning = state == UpdateState.OPTIONAL || state == UpdateState.TONIGHT_ONLY;
						Notice notice = new Notice(ResourceHelper.getString(R.string.partition_prompt_title),
								ResourceHelper.getString(tonightWarning ? R.string.partition_prompt_msg_2 : R.string.partition_prompt_msg_1));
						notice.addAction(new AlertButton(
								ResourceHelper.getString(tonightWarning ? R.string.update_now : R.string.ok),
								new AlertButton.ButtonListener() {
									@Override
									public void onSelected() {
										super.onSelected();
										showInfo();
									}
								},
								AlertButton.ButtonType.POSITIVE));

						if (tonightWarning) {
							notice.addAction(new AlertButton(ResourceHelper.getString(R.string.software_update_postpone_tonight),
									new AlertButton.ButtonListener() {
										@Override
										public void onSelected() {
											super.onSelected();
											applyUpdateAction(FirmwareUpdateCapability.UpdateAction.UA_TONIGHT);
										}
									},
									AlertButton.ButtonType.NEGATIVE));
						}
						ErrorController.showError(notice);
					} else {
						showInfo();
					}
				}

				@Override
				public void onPostponeTonight() {
					// The prompt appears only if the first capability is not on auto-install and
					// an affected device exists. The positive button enables auto-install, "not
					// now" has a plain listener, and the notice's secondary action still applies
					// the tonight action.
					if (!hasAutoInstall() && isDeviceAffected()) {
						Notice notice = new Notice(ResourceHelper.getString(R.string.partition_prompt_title),
								ResourceHelper.getString(R.string.partition_prompt_msg_3));
						notice.addAction(
								new AlertButton(
										ResourceHelper.getString(R.string.partition_prompt_enable_auto_update),
										new AlertButton.ButtonListener() {
											@Override
											public void onSelected() {
												super.onSelected();
												setAutoUpdateLevel(true);
											}
										},
										AlertButton.ButtonType.POSITIVE));
						notice.addAction(
								new AlertButton(
										ResourceHelper.getString(R.string.not_now),
										new AlertButton.ButtonListener(),
										AlertButton.ButtonType.NEGATIVE));
						notice.setSecondaryAction(new ChainRegistry.ChainedRunnable() {
							@Override
							public void run() {
								applyUpdateAction(FirmwareUpdateCapability.UpdateAction.UA_TONIGHT);
							}
						});
						ErrorController.showError(notice);
					} else {
						applyUpdateAction(FirmwareUpdateCapability.UpdateAction.UA_TONIGHT);
					}
				}
			});
		}

		@Override
		public String getName() {
			return "Update: Intro";
		}
	}

	private static class UpdateScreenStep extends WizardStep {
		@Override
		public void show() {
			ViewHandlerProvider.pushView(new UpdateView.UpdateViewFactory());
		}

		@Override
		public String getName() {
			return "Update:update";
		}
	}

	private static class InfoStep extends WizardStep {
		@Override
		public void show() {
			ViewHandlerProvider.pushView(new InfoView.InfoViewFactory());
		}

		@Override
		public String getName() {
			return "Update: Info";
		}
	}

	private static class FinishStep extends WizardStep {
		@Override
		public void show() {
			ViewHandlerProvider.pushView(new FinishView.FinishViewFactory());
		}

		@Override
		public String getName() {
			return "Update: FinishStep";
		}
	}

	/**
	 * Pushed by startCheckStep; while it is the current step, canStartUpdate allows a player
	 * update to start inside this wizard.
	 */
	private static class CheckStep extends WizardStep {
		@Override
		public void show() {
			ViewHandlerProvider.pushView(new SystemUpdateCheckView());
		}

		@Override
		public String getName() {
			return "Update: Check";
		}
	}

	/**
	 * Runs on the main thread once the monitor loop has ended normally. It records which rows
	 * succeeded and detaches this run's watcher and observer. If the run showed the update screen
	 * and any device with a firmware capability is an extender, it starts a second pass for
	 * extenders; otherwise it ends through stopUpdate.
	 */
	private class MonitorFinisher implements Runnable {
		private boolean showUpdate;

		public MonitorFinisher(boolean showUpdate) {
			this.showUpdate = showUpdate;
		}

		@Override
		public void run() {
			synchronized (players) {
				for (ListItem ix : players) {
					if (((SystemUpdatePlayerItem) ix).isUpdateSuccessful()) {
						succeededDevices.add(((SystemUpdatePlayerItem) ix).getPlayerId());
					}
				}
			}
			// The monitor thread has already exited; resumeUpdate clears this flag again if a
			// second pass follows.
			setCancelled();

			PlayerStateChecker checker = new PlayerStateChecker();
			// Must run before playerWatcher is set to null, because the checker removes that
			// watcher from each device.
			DeviceRegistry.forEachDevice(checker);
			playerWatcher = null;
			HostProvider.unregisterHost(dynamicPlayerObserver);
			dynamicPlayerObserver = null;
			AppShutdown.removeListener(resumeCallback);
			if (showUpdate && checker.isExtenderFound()) {
				resumeUpdate(false);
				// The extender pass pushes no new screen, so the current view is told directly.
				dispatchStepUpdate();
			} else {
				stopUpdate();
			}
		}
	}

	/**
	 * Removes the current watcher from every device and notes whether any device with a firmware
	 * capability is an extender.
	 */
	private class PlayerStateChecker extends BasePage<SoundbarDevice> {
		private boolean extenderFound;

		public boolean isExtenderFound() {
			return extenderFound;
		}

		@Override
		public void handle(SoundbarDevice device) {
			FirmwareUpdateWrapper fw = device.getFirmwareUpdate();
			if (fw != null)  {
				fw.removeListener(playerWatcher);
				extenderFound |= device.isExtender();
			}
		}
	}

	/**
	 * Replaces the real stack trace with one fixed frame named heos_software_update_failure, so
	 * every record carries the same trace.
	 */
	private static class UpdateAnalyticsException extends RuntimeException {
		public UpdateAnalyticsException() {
			super();
			setStackTrace(new StackTraceElement[] {
					new StackTraceElement("Class", "Method", "heos_software_update_failure", 0)});
		}
	}

	/**
	 * Integer list that skips values already present: add(Integer) returns true without adding a
	 * duplicate, and add(index, value) returns without inserting. Only these two methods check for
	 * duplicates.
	 */
	private static class UniqueIntList extends ArrayList<Integer> {
		@Override
		public boolean add(Integer i) {
			for (int value : this) {
				if (value == i.intValue()) {
					return true;
				}
			}
			return super.add(i);
		}

		@Override
		public void add(int index, Integer i) {
			for (int value : this) {
				if (value == i.intValue()) {
					return;
				}
			}
			super.add(index, i);
		}
	}

	/**
	 * Reads the level of the first device that has a firmware capability and stops; later devices
	 * are not checked.
	 */
	private static class AutoInstallChecker extends BasePage<SoundbarDevice> {
		public boolean autoInstall;
		@Override
		public void handle(SoundbarDevice device) {
			FirmwareUpdateWrapper fw = device.getFirmwareUpdate();
			if (fw != null) {
				autoInstall = fw.getUpdateLevel() == FirmwareUpdateCapability.UpdateLevel.UL_AUTO_INSTALL;
				stop();
			}
		}
	}
}
