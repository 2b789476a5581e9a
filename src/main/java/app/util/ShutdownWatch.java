package app.util;

import android.os.SystemClock;

import analytics.DiscoverySessionReport;

import com.velrofen.heos.phone.mediaserver.LocalService;

import java.util.Date;
import java.util.Locale;

// This class runs a background thread that watches for inactive time.  If the inactive time limit is reached then a
// shutdown is performed.
public class ShutdownWatch
{
	private static long lastActiveTime;

	// Watch thread
	private volatile static Thread watchThread;

	// Activity lifecycle listener that starts/stops the watch thread
	private final static InterruptManager.InterruptListener lifecycleListener = new InterruptManager.InterruptListener()
	{
		@Override
		public void onInterrupt(InterruptManager.InterruptEvent event)
		{
			switch (event)
			{
				// Begin monitoring user activity
				case UI_PAUSE:
					onUiPause();
					break;

				// Stop monitoring user activity
				case UI_RESUME:
					stopWatch();
					break;
			}
		}

		@Override
		public boolean isActive()
		{
			return true;
		}
	};

	// Task swipe detection
	private static boolean taskSwiped = false;

	static void onUiPause()
	{
		startWatch();
	}

	// Returns true while the watch thread is set
	static boolean isWatching()
	{
		return hasWatchThread();
	}

	public static void setTaskSwiped(boolean swiped)
	{
		taskSwiped = swiped;
		AppLog.logInfo("Shutdown", String.format(Locale.US, "Task swipe flag set: %s", swiped));

		if (swiped)
		{
			UiThread.postOnMainDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Runs one second later; clearing the swipe flag within that time cancels the
					// shutdown.
					if (taskSwiped)
					{
						AppLog.logInfo("Shutdown", "Task swipe detected");
						AppPreferences.setDiscoverySessionEndReason(DiscoverySessionReport.SessionEndReason.USER.ordinal());
						AppPreferences.setDiscoverySessionEnd(new Date().getTime());
						AppShutdown.shutdown("User swipe app away");
					}
				}
			}, 1000L);
		}
	}

	public static InterruptManager.InterruptListener getLifecycleListener()
	{
		return lifecycleListener;
	}

	// Returns true if the background thread is running
	private synchronized static boolean hasWatchThread()
	{
		return watchThread != null;
	}

	// Clears the background thread
	public synchronized static void clearWatchThread()
	{
		watchThread = null;
	}

	// Refresh the time since the last activity
	public synchronized static void refreshActivity()
	{
		// With no watch running, activity starts a new watch instead of just updating the
		// timestamp.
		if (!hasWatchThread())
		{
			startWatch();
		}
		else
		{
			lastActiveTime = SystemClock.elapsedRealtime();
		}
	}

	// Starts the watch thread
	private synchronized static void startWatch()
	{
		// No watch is started until the device controller exists.
		if (DeviceController.isControllerCreated())
		{
			if (watchThread == null)
			{
				// Create the shutdown watch thread
				watchThread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						Thread.currentThread().setName("AudioController:ShutdownWatch");
						// The timer restarts each time a new watch thread begins.
						lastActiveTime = SystemClock.elapsedRealtime();
						// The loop ends once stopWatch clears the thread reference; interrupt only
						// cuts the sleep short.
						while (isWatching())
						{
							long inactive = SystemClock.elapsedRealtime() - lastActiveTime;
							AppLog.logInfo("Shutdown", String.format(Locale.US, "Inactive time tracking: %d ms", inactive));
							// 1800000 ms is 30 minutes; shutdown is deferred while the local media
							// server is active.
							if (inactive > 1800000L && !LocalService.isServerActive())
							{
								AppLog.logInfo("Shutdown", "Inactive time reached SHUTDOWN");
								AppPreferences.setDiscoverySessionEndReason(DiscoverySessionReport.SessionEndReason.AUTO_BG.ordinal());
								AppPreferences.setDiscoverySessionEnd(new Date().getTime());
								AppShutdown.shutdown("Inactive time");
								break;
							}

							try
							{
								// Checks once a minute, so shutdown happens up to about a minute
								// after the limit.
								Thread.sleep(60000L);
							}
							catch (Exception ignore)
							{
							}
						}
					}
				});

				AppLog.logInfo("Shutdown", "Inactive time tracking: START");

				// Start the thread
				watchThread.start();
			}
		}
	}

	// Stops the watch thread
	public synchronized static void stopWatch()
	{
		// The reference is cleared even if no thread ran, so the next pause or activity starts a
		// fresh watch.
		if (watchThread != null)
		{
			// Stop the background thread
			watchThread.interrupt();
		}

		// Clear the background thread
		ShutdownWatch.clearWatchThread();
	}
}
