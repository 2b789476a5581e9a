package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import app.browse2.ViewHandlerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches for headset plug/unplug
 */

public class HeadsetMonitor
{

    public interface HeadsetListener
    {
        void onHeadsetChanged(boolean isPlugged);
    }

    /**
     * Accesses to the list are guarded by synchronizing on the list itself. Iteration happens over
     * a copy (see notifyListeners).
     */
    private static List<HeadsetListener> listeners = new ArrayList<>();
    private static BroadcastReceiver receiver;
    private static boolean registered;
    private static AudioManager audioManager;
    /**
     * On app shutdown the receiver is unregistered and the registered flag cleared. The listener
     * list is kept, though.
     */
    private static final AppShutdown.ShutdownListener observer = new AppShutdown.ShutdownListener()
    {
        @Override
        public void onShutdown()
        {
            setRegistered(false);
        }
    };

    /**
     * Registers a(n) {@link BroadcastReceiver} for receiving headset plug events;
     * {@link #onHeadsetIntent(Intent)} will receive the broadcast for handling.
     */
    private static void registerReceiver()
    {
        // Each call replaces the stored receiver without unregistering the old one. Callers must
        // make sure no receiver is still active, or the earlier one stays registered and events
        // arrive twice.
        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                AppLog.logInfo("Data", String.format("PublicReceiver.onReceive(%s)", action));

                if (TextFormat.equalsIgnoreCaseNonEmpty(action, AudioManager.ACTION_HEADSET_PLUG))
                {
                    onHeadsetIntent(intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_HEADSET_PLUG);

        ViewHandlerProvider.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver()
    {
        ViewHandlerProvider.unregisterReceiver(receiver);
        // Cleared so that a later registerReceiver starts fresh. unregisterReceiver is also
        // reachable when nothing was registered, passing null.
        receiver = null;
    }

    public static AppShutdown.ShutdownListener getObserver()
    {
        return observer;
    }

    /**
     * Handles the notification intent.
     *
     * @param intent An intent that contains headset state data.
     */
    public static void onHeadsetIntent(Intent intent)
    {
        // Events are dropped unless monitoring is active and the device controller exists.
        // Listeners are told on the main thread.
        if (registered && DeviceController.isControllerCreated())
        {
            int state = intent.getIntExtra("state", -1);
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    // A missing "state" extra reads as -1 and is reported as unplugged; only a
                    // positive state counts as plugged.
                    notifyListeners(state > 0);
                }
            });
        }
    }

    /**
     * Determines if a headset is currently connected.
     *
     * @return <b>true</b> if a wired headset is connected.
     */
    public static boolean isHeadsetWired()
    {
        if (audioManager == null)
        {
            // The AudioManager is looked up once and cached. If the lookup fails it stays null,
            // the method reports no headset, and the lookup is tried again on the next call.
            audioManager = (AudioManager) ContextRegistry.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    /**
     * Include the specified listener; the current headset state will be reported immediately.
     * {@link HeadsetListener#onHeadsetChanged(boolean)} will be called at that time.  If separate
     * {@code onHeadsetPlugged()} and {@code onHeadsetUnplugged()} handlers are preferred, it can
     * be done similar to the following:
     * <br/>
     * <pre>
     HeadsetMonitor.addListener(new HeadsetListener()
     {
     public void onHeadsetChanged(boolean isPlugged)
     {
     if (isPlugged)
     {
     onHeadsetPlugged();
     }
     else
     {
     onHeadsetUnplugged();
     }
     }
     });
     </pre>
     *
     * @param listener
     */
    public static void addListener(HeadsetListener listener)
    {
        if (listener != null)
        {
            synchronized (listeners)
            {
                // Duplicates are ignored, yet the current state is still reported to the caller
                // below, even for an existing listener.
                if (!listeners.contains(listener))
                {
                    listeners.add(listener);
                }
            }
            listener.onHeadsetChanged(isHeadsetWired());
        }
        // Registration starts on the first add, even when the listener passed in is null.
        if (!registered)
        {
            setRegistered(true);
        }
    }

    /**
     * Rebuilds the receiver only while monitoring is active, e.g. after the host unregistered
     * receivers.
     */
    public static void reRegisterIfActive()
    {
        if (registered)
        {
            registerReceiver();
        }
    }

    private static void notifyListeners(boolean isPlugged)
    {
        // Protect anyone using the listener list from concurrent modification exceptions
        List<HeadsetListener> listenerCopy;
        synchronized (listeners)
        {
            // A snapshot is taken under the lock, so callbacks run without holding it. Listeners
            // may add or remove themselves during notification.
            listenerCopy = new ArrayList<>(listeners);
        }
        for (HeadsetListener list : listenerCopy)
        {
            list.onHeadsetChanged(isPlugged);
        }
    }

    private static void setRegistered(boolean isRegister)
    {
        // The flag is assigned before the receiver changes, so onHeadsetIntent sees it right away.
        if ((registered = isRegister))
        {
            registerReceiver();
        }
        else
        {
            unregisterReceiver();
        }
    }

    /**
     * <p>
     * Stop watching for headset state by removing the specified listener.  When all listeners are
     * removed the installed {@link BroadcastReceiver} will also be removed, freeing the watcher to
     * be cleaned up by the GC.
     * </p>
     *
     * @param listener
     */
    public static void removeListener(HeadsetListener listener)
    {
        // A null listener or a non-empty list leaves the receiver registered. Removing the last
        // listener unregisters it.
        boolean isEmpty = false;
        if (listener != null)
        {
            synchronized (listeners)
            {
                listeners.remove(listener);
                isEmpty = listeners.isEmpty();
            }
        }
        if (isEmpty)
        {
            setRegistered(false);
        }
    }
}
