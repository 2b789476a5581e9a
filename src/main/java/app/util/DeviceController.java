/*
 * Owns the single AiosController for the app and drives it through start, pause, resume, reconnect
 * and demo mode, based on network and UI events. State lives in static fields, and the
 * `transitioning` flag blocks new pause, resume or demo requests until the delayed callback of the
 * current transition has run. Network and UI events arrive through `deviceControlObserver`, which
 * calls `handleNetworkChange`, `startMonitors` or `reconnectController`. Once started or resumed,
 * the controller begins Bonjour discovery, starts user and settings monitors, and sends
 * discovery-session and troubleshooting analytics from values kept in AppPreferences. The
 * short-lived monitor classes detach themselves on their first event or when their timer runs out.
 */
package app.util;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrelor.aci.services.Worker;
import com.velrelor.aios.aci.AiosController;
import com.velrelor.aios.aci.AiosControllerFactory;
import com.velrelor.aios.aci.DeviceInfo;
import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.NumFailedDeviceResult;
import com.velrelor.aios.aci.ThreadSwitcher;
import com.velrelor.aios.aci.UpgradeService;
import com.velrelor.aios.aci.User;
import com.velrelor.aios.aci.UserService;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.control.ui.settings.wizard.ts.TroubleshootFlow;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;
import app.devices.AiosDeviceManager;
import app.devices.DeviceRegistry;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import features.Features;
import app.pages.PageStack;
import app.mediaserver2.MediaSearch;
import app.source.FeedbackSettings;
import app.source.ServiceProvider;
import app.source.SessionGate;
import app.startup.OfflineState;
import app.startup.StartupController;
import app.styles.LocationUtil;
import app.styles.WifiMonitor;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.tips.WhatsNewProvider;
import app.user.UserManager;
import analytics.AnalyticsEvent;
import analytics.DiscoverySessionReport;
import analytics.EventParam;
import app.analytics.Analytics;
import app.analytics.Event;
import app.analytics.EventKey;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceController
{
	/**
	 * Set only by the constructor, from `initialize`; every wrapper method checks it for null
	 * first, and `isControllerCreated` is true once it is set.
	 */
	private static AiosController controller;
	/**
	 * Becomes true once in `startController` and is never cleared here, so a later
	 * `startController` call does nothing.
	 */
	private static boolean started;
	/**
	 * True from the start of a pause, resume, start or demo entry until `finishTransition` runs at
	 * the end of `runDelayedCallback`; while it is set, `pause`, `resume` and `enterDemo` return
	 * without queuing anything.
	 */
	private static boolean transitioning;
	/**
	 * Elapsed-realtime milliseconds at the last start or resume, set by `resetAppStart`; used for
	 * uptime and for the troubleshooting report delay.
	 */
	private static long appStartTime;
	private static boolean demoMode;
	private static boolean paused;
	private static String storagePath = "";
	/**
	 * Raw JSON value of the "heosCloudDiscovery_U28.2" setting; an empty string makes
	 * `checkCoddCondition` do nothing, and UI_PAUSE clears it.
	 */
	private static String coddSettings = "";
	private static boolean demoActive;
	/**
	 * Set by `setAvsPauseTimestamp`; a UI_RESUME within 15 seconds of it skips the cloud discovery
	 * refresh.
	 */
	private static long avsPauseTimestamp;
	/**
	 * Device id, reason code and count copied from AppPreferences by `restoreFailedDeviceState`;
	 * DiscoveryReportMonitor reports on them once and then resets them (0, 0 and -1).
	 */
	private static int selectedDeviceId;
	private static int failedDeviceReason;
	private static int expectedDeviceCount;
	private static BonjourDiscovery airplayDiscovery;
	private static BonjourDiscovery heosDiscovery;
	/**
	 * Makes `startMonitors` call `UserManager.autoLogin` at most once per process, even if it runs
	 * many times while no user is logged in.
	 */
	private static boolean userMonitorsRequested;
	/**
	 * Zero means the next `startMonitors` call will add a DiscoveryReportMonitor; `finishResume`
	 * resets it so each resume gets one report.
	 */
	private static long firstRefreshTime;
	private static SessionGate discoveryState;
	/**
	 * Instance ids already seen, kept separately for local and cloud discovery.
	 * `SparseBooleanArray.get` returns false for an unknown id, and `resetAppStart` clears both
	 * arrays.
	 */
	private static SparseBooleanArray localDiscoveryRecords = new SparseBooleanArray();
	private static SparseBooleanArray cloudDiscoveryRecords = new SparseBooleanArray();

	// Manufacturers that pass the filter of the AirPlay Bonjour search
	private static final String[] manufacturers = {"Denon", "Marantz", "Definitive Technology", "Classé"};

	/**
	 * Receives interrupt events and maps them to controller actions. Some events also store the
	 * end time and end reason of the discovery session, which `sendSessionReport` reads later.
	 */
	public static InterruptManager.InterruptListener deviceControlObserver = new InterruptManager.InterruptListener()
	{
		@Override
		public void onInterrupt(InterruptManager.InterruptEvent event)
		{
			switch(event)
			{
				case NETWORK_UP:
					// While InterruptManager is paused, the network change is not acted on, but
					// monitors still start.
					if(!InterruptManager.isPaused())
						handleNetworkChange();
					startMonitors();
					break;
				case NETWORK_DOWN:
					AppPreferences.setDiscoverySessionEndReason(DiscoverySessionReport.SessionEndReason.NETWORK.ordinal());
					AppPreferences.setDiscoverySessionEnd(new Date().getTime());
					handleNetworkChange();
					break;
				case UI_PAUSE:
					AppLog.logInfo("DeviceControl", "UI_PAUSE - WS CODD Cache Reset");
					// Emptying the cached settings makes `checkCoddCondition` do nothing until
					// CoddSettingsMonitor receives a new value.
					coddSettings = "";
					break;
				case UI_RESUME:
					// If `handleNetworkChange` neither started nor switched the controller, the
					// startup monitor is scheduled here instead.
					if(!handleNetworkChange())
						StartupController.scheduleMonitor();
					startMonitors();
					// Example: if `setAvsPauseTimestamp` ran 9000 ms ago, 9000 is not above 15000,
					// so the cloud refresh is skipped.
					if(SystemClock.elapsedRealtime() - avsPauseTimestamp > 15000L)
					{
						AppLog.logInfo("DeviceControl", "refreshCloudDiscovery()");
						getController().refreshCloudDiscovery();
					}
					else
						AppLog.logInfo("DeviceControl", "SKIP refreshCloudDiscovery() because of recent AVS setup");
					break;
				case NETWORK_IP:
					AppPreferences.setDiscoverySessionEndReason(DiscoverySessionReport.SessionEndReason.NETWORK.ordinal());
					AppPreferences.setDiscoverySessionEnd(new Date().getTime());
					// A new IP address forces a full pause then resume, even when the controller
					// is already running.
					reconnectController(null);
					break;
				default:
					break;
			}
		}

		@Override
		public boolean isActive()
		{
			// Events are handled only when a controller exists and demo mode is off.
			return DeviceController.isControllerCreated() && !isDemoMode();
		}
	};

	// only initialize from static factory
	private DeviceController(@Nullable AiosController controller)
	{
		// A null controller builds an object that changes no static state, leaving `controller`
		// unset.
		if(controller != null)
		{
			AppLog.logInfo("Controller", "Create Controller");

			DeviceController.controller = controller;

			paused = false;
			demoMode = false;

			// Observers must be attached before `start` so the controller's callbacks have
			// somewhere to go from the first event on.
			controller.setAiosObserver(new AiosDeviceManager());
			controller.setConfigDeviceObserver(new DeviceRegistry());
			controller.setPlayerObserver(new PlayerManager());
			controller.setServerObserver(new MediaSearch());
			controller.setServiceObserver(new ServiceProvider());

			// The SDK asks for its callbacks to run through this switcher; each request posts
			// `runCallbacks` to the Worker, and the null check covers a controller that is gone by
			// the time the post runs.
			controller.setThreadSwitcher(new ThreadSwitcher()
			{
				@Override
				public void execute()
				{
					Worker.post(new Runnable()
					{
						public void run()
						{
							if(null != DeviceController.controller)
								DeviceController.controller.runCallbacks();
						}
					});
				}
			});

			updateNetworkIdentifier();

			controller.setDeviceId(AppPreferences.getDeviceId(), AppPreferences.getProductName());
			controller.enableLogging();

			// `storagePath` is filled in by `initialize` before this constructor runs; without a
			// storage directory the discovery cache is not enabled.
			if(!TextFormat.isEmpty(storagePath))
				DeviceController.controller.setDeviceDiscoveryCache(60);
			else
				AppLog.logInfo("Data", "Error: No file storage found");

			// handle unpacking demo media
			new Thread(new Runnable()
			{
				public void run()
				{
					Thread.currentThread().setName("VendorController:InitDemoMedia");

					DemoMedia.unpackDemoMedia();
				}
			}).start();
		}
	}

	// Blocks new commands until the delayed callback has run
	private static void runDelayedCallback(final Runnable callback, long offset)
	{
		// The flag is set at once and cleared only when the delayed runnable runs, so for `offset`
		// milliseconds any new transition request is dropped. `finishTransition` runs before the
		// callback, so a callback that calls `resume` (as `reconnectController` does) gets past
		// the check.
		transitioning = true;
		UiThread.postOnMainDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				finishTransition();
				if(callback != null)
					callback.run();
				StartupController.scheduleMonitor();
			}
		}, offset);
		StartupController.scheduleMonitor();
	}

	static void initSessionState()
	{
		loadSessionState();
	}

	/**
	 * Marks an instance id as seen. A repeated id just overwrites true with true, and
	 * `wasDiscoveryReported` reads the mark.
	 */
	public static void recordDiscovery(int instanceId, boolean cloud)
	{
		AppLog.logInfo("DiscoveryReporting", String.format(Locale.US, "Adding new record for discovery: %s%s", instanceId, cloud ? " CLOUD" : ""));
		if(cloud)
			cloudDiscoveryRecords.put(instanceId, true);
		else
			localDiscoveryRecords.put(instanceId, true);
	}

	private static void finishPause(@Nullable final Runnable callback)
	{
		// Bonjour searches stop first; `transitioning` stays set for 3000 ms before the callback
		// runs.
		stopDiscovery();
		runDelayedCallback(new Runnable()
		{
			@Override
			public void run()
			{
				AppLog.logInfo("Controller", "Controller Paused");

				if(callback != null)
					callback.run();
			}
		}, 3000);
	}

	private static void finishResume(@Nullable final Runnable callback)
	{
		// Uptime restarts and discovery records are cleared before the delayed part. `paused`
		// stays true until the delay ends, then monitors and Bonjour discovery start again.
		resetAppStart();

		restoreFailedDeviceState();
		runDelayedCallback(new Runnable()
		{
			@Override
			public void run()
			{
				AppLog.logInfo("Controller", "Controller Resumed");
				paused = false;
				if(callback != null)
					callback.run();

				// Reset to zero so the `startMonitors` call below adds a new
				// DiscoveryReportMonitor.
				firstRefreshTime = 0;
				startMonitors();

				startDiscoveryByIp();
			}
		}, 3000);
	}


	// Starts the AirPlay and HEOS Bonjour searches after short delays
	private static void startDiscoveryByIp()
	{
		// AirPlay starts after 1000 ms and HEOS after 4000 ms. Each is created only if its field
		// is null, so a second call before `stopDiscovery` adds no duplicate search.
		UiThread.postOnMainDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(airplayDiscovery == null)
				{
					BonjourDiscovery.AttributeFilter attributeFilter = new BonjourDiscovery.AttributeFilter();
					// The filter gets one "manufacturer" attribute per entry of `manufacturers`;
					// each found address goes to the controller with the AirPlay discovery method
					// and its port.
					for(String manufacturer : manufacturers)
						attributeFilter.withAttribute("manufacturer", manufacturer);
					airplayDiscovery = new BonjourDiscovery(BonjourDiscovery.ServiceType.AIRPLAY, attributeFilter)
					{
						@Override
						public void onDeviceFound(String ipAddress, int port, byte[] addlInfo)
						{
							AppLog.logInfo("Controller", String.format(Locale.US, "discoverByIP(%s) Port(%d)", ipAddress, port));
							DeviceController.getController().discoverByIP(ipAddress, AiosController.TDiscoveryMethod.BONJOUR_AIRPLAY, port, addlInfo);
						}
					};
				}
			}
		}, 1000);

		UiThread.postOnMainDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(heosDiscovery == null)
				{
					heosDiscovery = new BonjourDiscovery(BonjourDiscovery.ServiceType.HEOS)
					{
						@Override
						public void onDeviceFound(String ipAddress, int port, byte[] addlInfo)
						{
							AppLog.logInfo("Controller", String.format(Locale.US, "discoverByIP(%s)  Port(%d)", ipAddress, port));
							DeviceController.getController().discoverByIP(ipAddress, AiosController.TDiscoveryMethod.BONJOUR_HEOS, port, addlInfo);
						}
					};
				}
			}
		}, 4000);
	}

	/**
	 * Stops both searches and clears the fields so the next `startDiscoveryByIp` builds new ones.
	 */
	private static void stopDiscovery()
	{
		if(airplayDiscovery != null)
			airplayDiscovery.stopSearch();

		airplayDiscovery = null;

		if(heosDiscovery != null)
			heosDiscovery.stopSearch();

		heosDiscovery = null;
	}

	// Updates the cloud discovery preference from the country list of the received settings
	public static void checkCoddCondition()
	{
		// Does nothing unless a user is logged in and settings have been received. The preference
		// ends up true only if the "Android" list under "countries_for_platform" holds the user's
		// country or "all", compared without case.
		AppLog.logInfo("Device_Control", "checkCODDCondition:Has User:" + UserManager.isLoggedIn());
		if(UserManager.isLoggedIn())
		{
			if(!TextFormat.isEmpty(coddSettings))
			{
				String locale = UserManager.getCountry();

				AppLog.logInfo("Device_Control", "checkCODDConditon: " + coddSettings);
				boolean hasValidCountry = false;
				try
				{
					// If the JSON is malformed, or the countries object is missing (so
					// `optJSONObject` returns null and the next call throws), the catch logs it
					// and the preference is set to false.
					JSONObject settings = new JSONObject(coddSettings);
					settings = settings.optJSONObject("countries_for_platform");
					JSONArray array = settings.optJSONArray("Android");
					if(array != null)
					{
						for(int i = 0; i < array.length(); i++)
						{
							String country = array.optString(i);
							if(TextFormat.equalsIgnoreCaseNonEmpty(country, locale)
									|| TextFormat.equalsIgnoreCaseNonEmpty(country, "all"))
							{
								hasValidCountry = true;
								break;
							}
						}
					}
				}
				catch(Exception e)
				{
					AppLog.logMessage("heosCloudDiscovery_U28.2", "Error parsing.", e);
				}

				// Written on every pass that reaches here, so a user whose country is not listed
				// turns the preference back to false.
				AppPreferences.setWsCloudDiscovery(hasValidCountry);

			}
		}
	}

	// Deletes the device cache file.
	public static void clearDeviceCache()
	{
		if(null != controller)
			controller.clearDeviceCacheFile();
	}

	/**
	 * Copies the saved troubleshooting selection and expected count into fields and clears the
	 * stored values, so each saved state is reported at most once.
	 */
	private static void restoreFailedDeviceState()
	{
		selectedDeviceId = AppPreferences.getTroubleshootingSelected();
		failedDeviceReason = AppPreferences.getTroubleshootingSelectedCode();
		AppPreferences.setTroubleshootingSelected(0);
		AppPreferences.setTroubleshootingSelectedCode(0);

		expectedDeviceCount = AppPreferences.getTroubleshootingNumber();
		AppPreferences.resetTroubleshootingNumber();
	}

	public static void initialize(@NonNull final AiosController.DeviceControl deviceControl, String productName)
	{
		// Without a storage directory, `storagePath` keeps its previous value, which starts empty;
		// the constructor then skips the discovery cache.
		File directory = AppStorage.getStorageDirectory();
		if(null != directory)
			storagePath = directory.getAbsolutePath();
		// Construction is serialised on `lock` so two calls cannot interleave while the static
		// fields are being wired.
		synchronized(lock)
		{
			new DeviceController(AiosControllerFactory.getInstance(true, true, deviceControl, productName, storagePath));
		}
	}

	public static void setLogging(boolean enabled)
	{
		final AiosController controller = getController();
		if(null != controller)
		{
			if(enabled)
				controller.enableLogging();
			else
				controller.disableLogging();
		}
	}

	public static void saveDemoState()
	{
		// Stores the session end time and whether demo mode was active; `sendSessionReport` reads
		// both on the next start or resume.
		AppPreferences.setDiscoverySessionEnd(new Date().getTime());
		AppPreferences.setDiscoverySessionDemo(demoActive);
	}

	private static void clearTransition()
	{
		transitioning = false;
	}

	public static long getAppStartTime()
	{
		return appStartTime;
	}

	public static AiosController getController()
	{
		return controller;
	}

	public static int getUptimeSeconds()
	{
		// Integer division of elapsed milliseconds; for example 125400 ms since the last start or
		// resume gives 125.
		return (int) ((SystemClock.elapsedRealtime() - appStartTime) / 1000L);
	}

	public static DeviceInfo getFailedDevice(int index, int token)
	{
		return (controller != null) ? controller.getFailedDevice(index, token) : null;
	}

	public static FeedbackService getFeedbackService()
	{
		return (controller != null) ? controller.getFeedbackService() : null;
	}

	public static int getMaxZoneMembers()
	{
		// With no controller, the zone member limit falls back to 4.
		return controller != null ? controller.getMaxZoneMembers() : 4;
	}

	public static SessionGate getDiscoveryState()
	{
		return discoveryState;
	}

	public static int getNetworkId(int token)
	{
		// Returns 0 when no controller exists; the value is logged either way.
		int networkId = (controller != null) ? controller.getNetworkId(token) : 0;
		AppLog.logInfo("Troubleshooting", String.format(Locale.US, "GetNetworkId()=%d", networkId));
		return networkId;
	}

	public static int getNumExpectedDevices(int token)
	{
		int expectedDevices = (controller != null) ? controller.getNumExpectedDevices(token) : 0;
		AppLog.logInfo("Troubleshooting", String.format(Locale.US, "GetNumExpectedDevices()=%d", expectedDevices));
		return expectedDevices;
	}

	public static NumFailedDeviceResult getNumFailedDevices()
	{
		NumFailedDeviceResult result = (controller != null) ? controller.getNumFailedDevices() : null;
		// A missing result is logged as count 0 and token -1, but null is still returned to the
		// caller.
		AppLog.logInfo("Troubleshooting", String.format(Locale.US, "GetNumFailedDevices()=[%d, token=%d]", (result != null ? result.getNumber() : 0), (result != null ? result.getToken() : -1)));
		return result;
	}

	public static UpgradeService getUpgradeService()
	{
		return (controller != null) ? controller.getUpgradeService() : null;
	}

	static void finishTransition()
	{
		clearTransition();
	}

	@Nullable
	public static UserService getUserService()
	{
		return controller != null ? controller.getUserService() : null;
	}

	public static void enterDemo()
	{
		// The analytics event is sent even when a transition is running and demo entry is then
		// skipped.
		AnalyticsReporter.sendEnteredDemoMode();
		if(!isTransitioning())
		{
			final Runnable enter = new Runnable()
			{
				@Override
				public void run()
				{
					final AiosController controller = getController();
					if(null != controller)
					{
						// Demo entry selects player id 1, sets both demo flags, clears all pages
						// and holds the transition flag for 2500 ms.
						AppPreferences.setCurrentPlayerId(1);
						AppLog.logInfo("Controller", "Enter Demo");
						demoMode = true;
						demoActive = true;
						controller.enterDemoMode();

						ViewHandlerProvider.setWaiting(true);

						PageStack.clearAll();

						runDelayedCallback(null, 2500);
					}
				}
			};

			// Demo entry follows the controller's state: if paused it runs after resume, if never
			// started it runs after start, otherwise it is posted to the main thread.
			if(isControllerPaused())
				resume(enter);
			else if(!started)
				startController(enter);
			else
				UiThread.postOnMain(enter);
		}

	}

	/**
	 * Shows a notice when the device's Android version is no longer supported; otherwise checks for system updates.
	 */
	static void checkAndroidVersion()
	{
		showUnsupportedAndroidDialog();
	}

	private static void showUnsupportedAndroidDialog()
	{
		// The notice applies only when the OS version is unsupported but the app version is still
		// supported; in every other case the system update check runs instead.
		if(!FeedbackSettings.isOsVersionSupported() && FeedbackSettings.isAppVersionSupported())
		{
			final long now = System.currentTimeMillis();
			long lastMessageShownTime = AppPreferences.getOldAndroidMessageTime();
			boolean suppressMsg = AppPreferences.getOldAndroidSuppressMessage();
			// 172800000 ms is two days, so the notice is shown at most once per two days, and
			// never after "don't show again".
			boolean lastShownLongerDurationAgo = now - lastMessageShownTime > 172800000L;
			if(!suppressMsg && lastShownLongerDurationAgo)
			{
				UiThread.postOnMainDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// The notice is built five seconds later and only if the UI is not paused
						// at that moment.
						if(!InterruptManager.isPaused())
						{
							String message = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.unsupported_android_message),
									Build.VERSION.RELEASE, FeedbackSettings.minimumOsVersion, Build.VERSION.RELEASE, FeedbackSettings.minimumOsVersion);

							Notice notice = new Notice(message);
							notice.setPrimaryAction(new ChainRegistry.ChainedRunnable()
							{
								@Override
								public void run()
								{
									// The time recorded is `now`, taken when the check ran, and it
									// is saved only from the primary action.
									AppPreferences.setOldAndroidMessageTime(now);
								}
							});
							notice.addAction(new AlertButton(ResourceHelper.getString(R.string.dont_show_again),
								new AlertButton.ButtonListener()
								{
									@Override
									public void onSelected()
									{
										super.onSelected();
										AppPreferences.setOldAndroidSuppressMessage(true);
									}
								}, AlertButton.ButtonType.NEGATIVE));
							notice.addAction(new AlertButton(ResourceHelper.getString(R.string.ok),
									null, AlertButton.ButtonType.NEUTRAL));
							ErrorController.showError(notice);
						}
					}
				}, 5000L);
			}
		}
		else
		{
			SystemUpdateController.fetchUpdateMetadata(new Runnable()
			{
				@Override
				public void run()
				{
					SystemUpdateController.scanAll();
				}
			});
		}
	}

	public static boolean isTransitioning()
	{
		return transitioning;
	}

	public static boolean isDemoMode()
	{
		return isControllerCreated() && demoMode;
	}

	public static boolean isControllerCreated()
	{
		return controller != null;
	}

	public static boolean isControllerPaused()
	{
		return isControllerCreated() && paused;
	}

	public static void log(AiosController.LogLevel level, String tag, String message, Throwable throwable)
	{
		final AiosController controller = getController();
		// With no throwable only the message is sent. Otherwise the message and the exception
		// trace are joined by a newline. Without a controller the text goes to Android's log at
		// info level.
		String payload = String.format(Locale.getDefault(), throwable == null ? "%s" : "%s\n%s", message, throwable == null ? "" : AppLog.getExceptionTrace(throwable));
		if(null != controller)
			controller.log(level, tag, payload);
		else
			Log.i(tag, payload);
	}

	private static void loadSessionState()
	{
		discoveryState = SessionGate.startSession();
	}

	public static void setPaused(boolean paused)
	{
		DeviceController.paused = paused;
	}

	/**
	 * Pause runs in three stages: on the main thread it sets `paused` and `transitioning`, then
	 * `controller.pause` runs on a new thread, then `finishPause` is posted back to the main
	 * thread and holds the transition for another 3000 ms.
	 */
	public static void pause(@Nullable final Runnable callback)
	{
		if(!isTransitioning())
		{
			UiThread.postOnMain(new Runnable()
			{
				@Override
				public void run()
				{
					final AiosController controller = getController();
					// The main-thread check is repeated because state can change between the post
					// and its run; an unstarted or already paused controller is left alone.
					if(null != controller && started && !paused)
					{
						paused = true;
						transitioning = true;

						ViewHandlerProvider.setWaiting(false);

						new Thread(new Runnable()
						{
							public void run()
							{
								AppLog.logInfo("Controller", "Pause Controller");
								AppLog.logCrashlytics("SDK", "PAUSE");

								controller.pause();

								UiThread.postOnMain(new Runnable()
								{
									@Override
									public void run()
									{
										finishPause(callback);
									}
								});

								// Runs on the background thread after `finishPause` is posted, so
								// the stored end time marks the moment the SDK pause returned.
								saveDemoState();
							}
						}).start();
					}
				}
			});
		}
	}

	public static boolean wasDiscoveryReported(int instanceId, boolean cloud)
	{
		boolean previouslyReported = cloud ? cloudDiscoveryRecords.get(instanceId) : localDiscoveryRecords.get(instanceId);
		AppLog.logInfo("DiscoveryReporting", String.format(Locale.US, "Controller.previouslyReportedDiscoveryOfId is %s for: %s", previouslyReported, instanceId));
		return previouslyReported;
	}

	public static void startMonitors()
	{
		// Nothing is started in demo mode or without a controller. Each call adds new Codd and
		// Tips user monitors and a settings monitor; each removes itself on its first event or
		// after its timeout.
		if(isControllerCreated() && !isDemoMode())
		{
			if(firstRefreshTime == 0)
			{
				firstRefreshTime = SystemClock.elapsedRealtime();
				UserManager.addListener(new DiscoveryReportMonitor());
			}
			UserManager.addListener(new CoddUserMonitor());
			UserManager.addListener(new TipsUserMonitor());

			controller.refresh();

			if(!UserManager.isLoggedIn() && !userMonitorsRequested)
			{
				userMonitorsRequested = true;
				UserManager.autoLogin();
			}

			// A forced user-changed notice after 6000 ms lets the monitors just added run even
			// when no login event arrives.
			UiThread.postOnMainDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					UserManager.notifyUserChanged();
				}
			}, 6000);

			UserManager.requestLocation();

			FeedbackSettings.addListener(new CoddSettingsMonitor());
			FeedbackSettings.fetchAllSettings();

			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					checkAndroidVersion();
				}
			};

			// The Android version check waits for the minimum supported versions when they are not
			// loaded yet, otherwise it runs at once.
			if(!FeedbackSettings.minimumVersionLoaded)
				FeedbackSettings.fetchMinimumSupportedVersions(runnable);
			else
				runnable.run();
		}
	}

	private static void clearDiscoveryRecords()
	{
		AppLog.logInfo("DiscoveryReporting", "Clearing all records from discovery cache.");
		localDiscoveryRecords.clear();
		cloudDiscoveryRecords.clear();
	}

	private static void resetAppStart()
	{
		AppLog.logInfo("DiscoveryReporting", "setting app start now to NOW");
		clearDiscoveryRecords();
		appStartTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Resume is passed as the pause callback, so it runs only after `finishPause` has cleared
	 * `transitioning`. If a transition is already running, `pause` drops the request and no resume
	 * follows.
	 */
	public static void reconnectController(@Nullable final Runnable callback)
	{
		pause(new Runnable()
		{
			@Override
			public void run()
			{
				resume(callback);
			}
		});
	}

	private static boolean handleNetworkChange()
	{
		if(!isDemoMode())
		{
			// Either of the two network checks counts as available.
			boolean networkEnabled = NetworkMonitor.isNetworkConnected() || NetworkMonitor.isNetworkReady();
			boolean controllerPaused = isControllerPaused();
			// A controller that never started is started whatever the network state, and true is
			// returned.
			if(!started)
			{
				startController();
				return true;
			}
			// Equal values mean a mismatch: network on while paused leads to resume, network off
			// while running leads to pause. True means an action was requested, false means
			// nothing changed or demo mode is on.
			if(networkEnabled == controllerPaused)
			{
				if(networkEnabled)
					resume(null);
				else
					pause(null);
				return true;
			}
		}
		return false;
	}

	public static void resume(@Nullable final Runnable callback)
	{
		if(!isTransitioning())
		{
			UiThread.postOnMain(new Runnable()
			{
				@Override
				public void run()
				{
					final AiosController controller = getController();
					// The second `isTransitioning` check covers a transition that began after the
					// post was queued.
					if(null != controller && started && paused && !isTransitioning())
					{
						transitioning = true;
						// The report for the previous session is sent before the counters are
						// reset, so it still reads the old session's values.
						sendSessionReport();
						resetSessionCounters();

						new Thread(new Runnable()
						{
							public void run()
							{
								AppLog.logInfo("Controller", "Resume Controller");
								AppLog.logCrashlytics("SDK", "RESUME");

								// The SDK resume and the new session gate run off the main thread,
								// and `finishResume` is then posted back to it.
								controller.resume();

								initSessionState();

								UiThread.postOnMain(new Runnable()
								{
									@Override
									public void run()
									{
										finishResume(callback);
									}
								});
							}
						}).start();
					}
				}
			});
		}
	}

	private static void sendSessionReport()
	{
		// A stored session id of 0 means no session has been recorded yet, so nothing is sent. The
		// stored end reason is used as an index into `SessionEndReason.values()`.
		if(AppPreferences.getDiscoverySessionId() > 0)
		{
			DiscoverySessionReport report = new DiscoverySessionReport()
				.setSessionId(AppPreferences.getDiscoverySessionId())
				.setSessionNumber(AppPreferences.getDiscoverySessionNum())
				.setStartTime(AppPreferences.getDiscoverySessionStart())
				.setEndTime(AppPreferences.getDiscoverySessionEnd())
				.setDemoMode(AppPreferences.getDiscoverySessionDemo())
				.setEndReason(DiscoverySessionReport.SessionEndReason.values()[AppPreferences.getDiscoverySessionEndReason()]);

			Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.CONTROLLER_DISCOVERY_SESSION, report);
		}
	}

	public static void setAvsPauseTimestamp()
	{
		avsPauseTimestamp = SystemClock.elapsedRealtime();
		AppLog.logInfo("DeviceControl", "setAVSPauseTimestamp()");
	}

	public static void setDemoFileLocation(String folder)
	{
		if(controller != null)
		{
			controller.setDemoFileLocation(folder);
		}
	}

	public static void updateNetworkIdentifier()
	{
		if(controller != null)
		{
			WifiInfoProvider wifiInfoProvider = new WifiInfoProvider(ContextRegistry.getApplicationContext());

			boolean isVersionAbove27 = AppInfo.isSdkAtLeast(Build.VERSION_CODES.O_MR1);
			boolean isFineLocationGranted = LocationUtil.hasFineLocationPermission();
			boolean isLocationEnabled = LocationUtil.isLocationEnabled();
			// The BSSID and SSID are sent only when Wi-Fi is connected and either location is on
			// with fine-location permission or the SDK is older than O_MR1; otherwise an empty
			// identifier is set.
			String wifiIdentifier =
					WifiMonitor.isWifiConnected() &&
					((isLocationEnabled && isFineLocationGranted)
						|| !isVersionAbove27) ? String.format(Locale.US, "bssid:%s ssid:%s", wifiInfoProvider.getBssid(), wifiInfoProvider.getSsid()) : "";
			controller.setNetworkIdentifier(wifiIdentifier);
		}
	}

	public static void startController()
	{
		startController(null);
	}

	public static void startController(@Nullable final Runnable callback)
	{
		final AiosController controller = getController();

		// Runs once: a later call after `started` becomes true does nothing. `started` is set
		// before the delayed callback, while `transitioning` stays true for 1000 ms.
		if(null != controller && !started)
		{
			AppLog.logInfo("Controller", "Start Controller");
			AppLog.logDeviceInfo();
			AppLog.logWifiInfo();

			if(DiscoveryTest.hasIterationsLeft())
				DiscoveryTest.markDiscoveryStart();

			// As in `resume`, the old session is reported before its counters are replaced, and
			// `controller.start` comes before the session gate is created.
			sendSessionReport();
			resetSessionCounters();
			controller.start();
			loadSessionState();

			resetAppStart();

			restoreFailedDeviceState();

			AppLog.logInfo("Controller", "Controller Started");
			started = true;
			paused = false;

			runDelayedCallback(new Runnable()
			{
				@Override
				public void run()
				{
					if(callback != null)
						callback.run();

					startMonitors();

					startDiscoveryByIp();

					AppLog.logInfo("DMS-107624", String.format(Locale.US, "SDK was started with DeviceControl=%s", OfflineState.deviceControl.name()));
				}
			}, 1000);

			AnalyticsReporter.sendNetworkConnectionType(NetworkMonitor.isNetworkConnected());
		}
	}

	private static void resetSessionCounters()
	{
		// The new session id and its start time are both the current epoch milliseconds; for
		// example session number 7 becomes 8. The end reason returns to NONE and demo to false.
		int sessionNum = AppPreferences.getDiscoverySessionNum();
		long now = new Date().getTime();
		AppPreferences.setDiscoverySessionId(now);
		AppPreferences.setDiscoverySessionNum(sessionNum + 1);
		AppPreferences.setDiscoverySessionStart(now);
		AppPreferences.setDiscoverySessionEndReason(DiscoverySessionReport.SessionEndReason.NONE.ordinal());
		AppPreferences.setDiscoverySessionDemo(false);
	}

	/**
	 * Waits up to 15 seconds for the "heosCloudDiscovery_U28.2" setting. Other keys are ignored; a
	 * match stores the value, applies it through `checkCoddCondition`, and detaches.
	 */
	private static class CoddSettingsMonitor extends TimedMonitor implements FeedbackSettings.SettingsListener
	{
		public CoddSettingsMonitor()
		{
			super(15000L);
		}

		@Override
		public void onSettingReceived(String key, String value)
		{
			if(TextFormat.equalsIgnoreCaseNonEmpty(key, "heosCloudDiscovery_U28.2"))
			{
				AppLog.logInfo("Device_Control", "WS CODD Settings Received:" + value);
				coddSettings = value;

				// Check if settings are applicable right now - Update preferences accordingly
				checkCoddCondition();
				stop();
			}
		}

		@Override
		public void stop()
		{
			// The timer is cancelled and the listener removed; this runs from either the matching
			// event or the timer thread.
			super.stop();
			FeedbackSettings.removeListener(this);
		}

	}

	/**
	 * On the first user change within 15 seconds, it detaches and refreshes features and the
	 * what's-new pages.
	 */
	private static class TipsUserMonitor extends TimedMonitor implements UserManager.UserListener
	{
		public TipsUserMonitor()
		{
			super(15000L);
		}

		@Override
		public void onUserChanged(User user)
		{
			stop();
			AppLog.logInfo("Controller", "TipsAndWhatsNewUserMonitor.gotUser");
			Features.refresh();
			WhatsNewProvider.retrieveWhatsNewPages();
		}

		@Override
		public void stop()
		{
			super.stop();
			UserManager.removeListener(this);
		}

		@Override
		public boolean isActive()
		{
			return true;
		}
	}

	/**
	 * On the first user change within 15 seconds, it detaches and re-evaluates the cloud discovery
	 * condition with the new user's country.
	 */
	private static class CoddUserMonitor extends TimedMonitor implements UserManager.UserListener
	{
		public CoddUserMonitor()
		{
			super(15000L);
		}

		@Override
		public void onUserChanged(User user)
		{
			stop();
			AppLog.logInfo("Device_Control", "User Received from WS - checkCODDCondition");
			checkCoddCondition();
		}

		@Override
		public void stop()
		{
			super.stop();
			UserManager.removeListener(this);
		}

		@Override
		public boolean isActive()
		{
			return true;
		}
	}

	/**
	 * Sends troubleshooting analytics once after a user is known. Its lifetime is the
	 * troubleshooting timeout plus 15 seconds, so it outlives the delayed report below.
	 */
	private static class DiscoveryReportMonitor extends TimedMonitor implements UserManager.UserListener
	{
		private EventParam[] exposureTypes = new EventParam[] {
			EventParam.TS_EXPOSED_AUTOMATICALLY,
			EventParam.TS_EXPOSED_ROOMS,
			EventParam.TS_EXPOSED_CODD,
			EventParam.TS_EXPOSED_NO_DEVICE
		};

		public DiscoveryReportMonitor()
		{
			super(AppPreferences.getTroubleshootingTimeoutMs() + 15000L);
		}

		@Override
		public void onUserChanged(User user)
		{
			// A null user or an unsupported device sends nothing, but the monitor still detaches
			// at the end.
			boolean proceed = (user != null) && FeedbackSettings.isDeviceSupported();
			if(proceed)
			{
				final Runnable selectedDevice = new Runnable()
				{
					@Override
					public void run()
					{
						// A selected device id of 0 means nothing to report; otherwise the event
						// says whether that player is now known, then the id and reason are
						// cleared.
						if(selectedDeviceId != 0)
						{
							PlayerController player = PlayerManager.findPlayer(selectedDeviceId);

							HashMap<EventKey, Object> map = new HashMap<>();
							map.put(EventParam.RESULT_SELECTED_DEVICE, player != null ? 1 : 0);
							map.put(EventParam.FAILURE_REASON, TroubleshootFlow.isNotFoundReason(failedDeviceReason) ? "device_not_found" : "discovery_upnp");
							Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.D_T_DEVICE_FOUND, new Event.EventMap(map));

							selectedDeviceId = 0;
							failedDeviceReason = 0;
						}

						// A count of -1 marks the report as already sent. Example: expected 3,
						// failed 5 gives "more"; failed 0 gives "none" whatever was expected.
						if(expectedDeviceCount >= 0)
						{
							NumFailedDeviceResult failedDeviceCount = getNumFailedDevices();

							if(failedDeviceCount != null)
							{
								int numFailed = failedDeviceCount.getNumber();
								String result = "";
								if(numFailed == 0)
									result = "none";
								else if(numFailed > expectedDeviceCount)
									result = "more";
								else if(numFailed < expectedDeviceCount)
									result = "fewer";
								else if(numFailed == expectedDeviceCount)
									result = "same";

								if(!TextFormat.isEmpty(result))
									Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.D_T_MISSING_DEVICES, new Event.EventMap(EventParam.RESULT_FAILED_DEVICES, result));

								expectedDeviceCount = -1;
							}
						}
					}
				};

				// The report waits until uptime passes the troubleshooting timeout; for example a
				// 30000 ms timeout and 12000 ms uptime post it 18000 ms later.
				long appTime = SystemClock.elapsedRealtime() - getAppStartTime();
				long delay = AppPreferences.getTroubleshootingTimeoutMs();

				if(appTime > delay)
				{
					selectedDevice.run();
				}
				else
				{
					UiThread.postOnMainDelayed(selectedDevice, delay - appTime);
				}

				// The exposure counters are read slot by slot, then cleared, then sent in one
				// event keyed by `exposureTypes` in slot order.
				if(AppPreferences.hasTroubleshootingExposed())
				{
					int[] exposure = new int[AppPreferences.ExposureSlot.MAX_VALUE.ordinal()];
					for(int i = 0; i < AppPreferences.ExposureSlot.MAX_VALUE.ordinal(); i++)
					{
						exposure[i] = AppPreferences.getExposure(AppPreferences.ExposureSlot.values()[i]);
					}
					AppPreferences.resetTroubleshootingExposed();

					HashMap<EventKey, Object> map = new HashMap<>();
					for(int i = 0; i < AppPreferences.ExposureSlot.MAX_VALUE.ordinal(); i++)
					{
						map.put(exposureTypes[i], exposure[i]);
					}

					Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.D_T_EXPOSED, new Event.EventMap(map));
				}

				// Cached values from before the cache clear are paired with current values:
				// `minor` is missing devices, `build` is expected devices and `major` is the
				// network id. The current values are 0 when no failed-device result is available.
				AppPreferences.CacheNumbers cacheNumbers = AppPreferences.getCacheNumbers();

				if(cacheNumbers != null)
				{
					AppPreferences.resetTroubleshootingCacheNumbers();

					NumFailedDeviceResult failedDeviceResult = getNumFailedDevices();
					int expected = failedDeviceResult != null ? DeviceController.getNumExpectedDevices(failedDeviceResult.getToken()) : 0;

					HashMap<EventKey, Object> map = new HashMap<>();
					map.put(EventParam.TS_MISSING_DEVICES_BEFORE, cacheNumbers.minor);
					map.put(EventParam.TS_MISSING_DEVICES_AFTER, failedDeviceResult != null ? failedDeviceResult.getNumber() : 0);
					map.put(EventParam.TS_EXPECTED_DEVICES_BEFORE, cacheNumbers.build);
					map.put(EventParam.TS_EXPECTED_DEVICES_AFTER, expected);
					map.put(EventParam.TS_NETWORK_ID_BEFORE, cacheNumbers.major);
					map.put(EventParam.TS_NETWORK_ID_AFTER, failedDeviceResult != null ? DeviceController.getNetworkId(failedDeviceResult.getToken()) : 0);

					Analytics.logEvent(ContextRegistry.getApplicationContext(), AnalyticsEvent.D_T_CACHE_CLEAR, new Event.EventMap(map));
				}
			}
			stop();
		}

		@Override
		public void stop()
		{
			super.stop();
			UserManager.removeListener(this);
		}

		@Override
		public boolean isActive()
		{
			return true;
		}
	}

	/**
	 * Base for self-detaching listeners: a Timer calls `stop` after `duration` ms, and subclasses
	 * extend `stop` to remove their listener. The timer's `stop` runs on the Timer's own thread,
	 * not the main thread.
	 */
	private abstract static class TimedMonitor
	{
		private Timer timer = new Timer();

		public TimedMonitor(long duration)
		{
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					stop();
				}
			}, duration);
		}

		public void stop()
		{
			timer.cancel();
		}
	}

	/**
	 * Guards construction in `initialize`; as a static final field it is set during class
	 * initialisation, before any static method can use it.
	 */
	private static final Object lock = new Object();
}
