/*
 * Static hub that passes found soundbar bridges to listeners on the main thread. reportBridge
 * posts a notification only while at least one listener is registered. The posted task snapshots
 * the list under its lock, so listeners may unregister during the callback.
 */
package app.devices;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.AppLog;
import app.util.UiThread;

public class BridgeDiscovery {

    public interface Listener {
        void onBridgeFound(SoundbarDevice bridge);
    }

    private static final List<Listener> listeners = new ArrayList<>();

    private static void notifyBridgeFound(final SoundbarDevice device) {
        AppLog.logInfo("Bridge", String.format(Locale.US, "Provider: found bridge %s", device.toString()));
        UiThread.postOnMain(new Runnable() {
            @Override
            public void run() {
                List<Listener> listenersCopy;
                synchronized (listeners) {
                    listenersCopy = new ArrayList<>(listeners);
                }
                for (Listener listener : listenersCopy) {
                    listener.onBridgeFound(device);
                }
            }
        });
    }

    public static void reportBridge(SoundbarDevice device){
        synchronized (listeners) {
            if(!listeners.isEmpty()) {
                notifyBridgeFound(device);
            }
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice per bridge.
     * removeListener drops one occurrence per call.
     */
    public static boolean addListener(Listener listener) {
        synchronized (listeners) {
            return listeners.add(listener);
        }
    }

    public static boolean removeListener(Listener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

}
