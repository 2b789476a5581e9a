package app.util;

import app.styles.WifiMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InterruptManager {
    public static NetworkListener networkListener = new NetworkListener();

    private static final ArrayList<InterruptListener> listeners = new ArrayList<>();
    private static boolean pauseRequested;
    private static boolean paused;

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Drops every listener and forgets any pending or current pause; a delayed check already
     * queued will then see both flags false and send nothing.
     */
    public static void reset() {
        clearListeners();
        pauseRequested = false;
        paused = false;
    }

    public static void uiResume() {
        AppLog.logInfo("Interrupt", "uiResume");
        pauseRequested = false;
        // Clearing the request before the delayed check lets a brief pause and resume within 500
        // ms produce no event at all.
        UiThread.postOnMainDelayed(pauseCheckTask, 500L);
    }

    public static void uiPause() {
        AppLog.logInfo("Interrupt", "uiPause");
        // Listeners are not told here; the delayed check sends UI_PAUSE only if the request still
        // stands after 500 ms.
        pauseRequested = true;
        UiThread.postOnMainDelayed(pauseCheckTask, 500L);
    }

    /**
     * Interface that handles interrupts.
     */
    public interface InterruptListener extends ActiveState {
        /**
         * Callback when an interrupt is raised.
         *
         * @param event The interrupt that was raised.
         */
        void onInterrupt(InterruptEvent event);
    }

    /**
     * Class handler for network state interrupt events.
     */
    public static class NetworkListener implements NetworkChangeReceiver.NetworkStateListener {

        /**
         * The private constructor leaves the static field as the only instance.
         */
        private NetworkListener() {
            // Must be created here to keep other packages from instantiating an instance.
        }

        @Override
        public void onConnectivityChanged(boolean connected) {
            if (connected) {
                AppLog.logInfo("Interrupt", "NetworkChangeMonitor.changed(): UP");
                InterruptManager.notifyListeners(InterruptEvent.NETWORK_UP);
                AnalyticsReporter.sendNetworkConnectionGained();
                // The connection change report is sent only on the up path, and says whether the
                // link is Ethernet.
                AnalyticsReporter.sendNetworkConnectionChanged(WifiMonitor.isEthernetConnected());
            } else {
                AppLog.logInfo("Interrupt", "NetworkChangeMonitor.changed(): DOWN");
                InterruptManager.notifyListeners(InterruptEvent.NETWORK_DOWN);
                AnalyticsReporter.sendNetworkConnectionLost();
            }
        }

        @Override
        public void onIpChanged() {
            AppLog.logInfo("Interrupt", "NetworkChangeMonitor.changed(): IP");
            InterruptManager.notifyListeners(InterruptEvent.NETWORK_IP);
        }
    }

    /**
     * Enumerated class containing known interrupt events raised by the system.
     */
    public enum InterruptEvent {
        /**
         * Interruption fired when a network link is down.
         */
        NETWORK_DOWN,

        /**
         * Interruption fired when a network link goes up.
         */
        NETWORK_UP,

        /**
         * Interruption fired when a network address changes.
         */
        NETWORK_IP,

        /**
         * Interruption fired when the application UI transitions to "Paused".
         */
        UI_PAUSE,

        /**
         * Interruption fired when the application UI transitions to "Resume".
         */
        UI_RESUME
    }

    /**
     * Clears all registered listeners on the interrupt manager.
     */
    public static void clearListeners() {
        synchronized (InterruptManager.listeners) {
            InterruptManager.listeners.clear();
        }
    }

    /**
     * Adds a listener for interruption state changes.
     *
     * @param listener The interrupt listener.
     */
    public static void addListener(InterruptListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            synchronized (InterruptManager.listeners) {
                // Adding the same listener twice has no effect, so each listener is notified at
                // most once per event.
                if (!InterruptManager.listeners.contains(listener)) {
                    InterruptManager.listeners.add(listener);
                }
            }
        }
    }

    /**
     * Removes an interruption listener from the interrupt manager.
     *
     * @param listener The interrupt listener.
     */
    public static void removeListener(InterruptListener listener) {
        if (listener != null) {
            synchronized (InterruptManager.listeners) {
                InterruptManager.listeners.remove(listener);
            }
        }
    }

    /**
     * Invokes the listeners for the indicated interrupt event.
     *
     * @param event The interrupt that was raised.
     */
    private static void notifyListeners(InterruptEvent event) {
        List<InterruptListener> contexts;
        // Listeners are copied under the lock and called outside it, so a callback may add or
        // remove listeners without a concurrent modification error or holding the lock.
        synchronized (InterruptManager.listeners) {
            contexts = new ArrayList<>(InterruptManager.listeners);
        }

        for (InterruptListener context : contexts) {
            // Listeners that report themselves inactive are skipped for this event but stay
            // registered.
            if (context.isActive()) {
                context.onInterrupt(event);
            }
        }
    }

    /**
     * The pause check runs after a delay so that a pause quickly followed by a resume cancels out:
     * it compares the latest request with the last notified state and notifies only on a real
     * change.
     */
    private static final Runnable pauseCheckTask = new Runnable() {
        @Override
        public void run() {
            AppLog.logInfo("Interrupt", String.format(Locale.US, "pauseCheck Read %s Write %s",
                                                      pauseRequested ? "true" : "false",
                                                      paused ? "true" : "false"));
            // The request is read once so the comparison, the stored state and the event all use
            // the same value.
            boolean currentState = pauseRequested;
            if (paused != currentState) {
                paused = currentState;
                InterruptManager.notifyListeners(paused ? InterruptManager.InterruptEvent.UI_PAUSE : InterruptManager.InterruptEvent.UI_RESUME);
                AppLog.logCrashlytics("APP", paused ? "PAUSE" : "RESUME");
                AppLog.logInfo("Interrupt", "Interruption: " + (paused ? "PAUSE" : "RESUME"));
            }
        }
    };
}
