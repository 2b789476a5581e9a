package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Global shutdown flag plus a registry of listeners told when the app stops.
 */
public class AppShutdown
{
	// Interface to listen to shutdown events
	public interface ShutdownListener
	{
		void onShutdown();
	}

	public static volatile boolean shuttingDown = false;

	// List of shutdown listeners
	private final static ArrayList<ShutdownListener> listeners = new ArrayList<>();

	// Clear all shutdown listeners
	public static void clearListeners()
	{
		synchronized (listeners)
		{
			listeners.clear();
		}
	}

	// Notify all shutdown listeners
	public static void notifyListeners()
	{
		List<ShutdownListener> list;
		synchronized (listeners)
		{
			// Listeners are copied under the lock so callbacks can add or remove listeners without
			// a concurrent modification.
			list = new ArrayList<>(listeners);
		}

		for (ShutdownListener listener : list)
		{
			listener.onShutdown();
		}
	}

	// Add a listener to the shutdown listeners list
	public static void addListener(ShutdownListener listener)
	{
		synchronized (listeners)
		{
			if (!listeners.contains(listener))
			{
				// New listeners go to the front, so the most recently added is notified first;
				// duplicates are ignored.
				listeners.add(0, listener);
			}
		}
	}

	// Flag the shutdown, stop the watch and notify all listeners on the main thread
	public static void shutdown(String origin)
	{
		// The flag is set before the watch stops and before listeners run, so other threads see
		// the shutdown at once.
		shuttingDown = true;

		ShutdownWatch.stopWatch();

		String message = String.format(Locale.US, "Stopping app from %s", origin);
		AppLog.logCrashlytics("Shutdown", message);
		AppLog.logInfo("Shutdown", message);
		// Listeners are always called on the main thread, after this method has returned.
		UiThread.postOnMain(new Runnable()
		{
			@Override
			public void run()
			{
				AppShutdown.notifyListeners();
			}
		});
	}

	// Remove a listener from the shutdown listeners list
	public static void removeListener(ShutdownListener listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}
}
