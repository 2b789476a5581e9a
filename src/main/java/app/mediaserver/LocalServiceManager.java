/*
 * Starts and stops the foreground local service in response to interrupt events, with both start
 * and stop serialised on one shared lock object. The listener starts the service when the network
 * comes up, unless interrupts are paused, and when the UI resumes while the network is ready. It
 * stops the service when the network goes down. It reports itself active only when the device
 * controller exists and demo mode is off.
 */
package app.mediaserver;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.velrofen.heos.phone.mediaserver.LocalService;

import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.InterruptManager;
import app.util.NetworkMonitor;

public class LocalServiceManager {

    private static final Object LOCK = new Object();
    public static InterruptManager.InterruptListener networkListener;

    static {
        LocalServiceManager.networkListener = new InterruptManager.InterruptListener() {
            @Override
            public void onInterrupt(InterruptManager.InterruptEvent event) {
                switch (event) {
                    case NETWORK_UP: {
                        if (InterruptManager.isPaused()) {
                            return;
                        }

                        LocalServiceManager.startService(ContextRegistry.getApplicationContext());
                        break;
                    }
                    case NETWORK_DOWN: {
                        LocalServiceManager.stopService(ContextRegistry.getApplicationContext());
                        break;
                    }
                    case UI_RESUME: {
                        // On resume the service is started only if the network is already usable;
                        // otherwise this event does nothing.
                        if (!NetworkMonitor.isNetworkReady()) {
                            break;
                        }

                        LocalServiceManager.startService(ContextRegistry.getApplicationContext());
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            @Override
            public boolean isActive() {
                return DeviceController.isControllerCreated() && !DeviceController.isDemoMode() ? true : false;
            }
        };
    }

    public static void startService(Context context) {
        // Does nothing without a created controller or a context; the lock keeps a start and a
        // stop from interleaving their intents.
        if (!DeviceController.isControllerCreated() || context == null) {
            return;
        }

        synchronized (LocalServiceManager.LOCK) {
            AppLog.logInfo("Service", "Manager.start");
            Intent intent = new Intent(context, LocalService.class);
            ContextCompat.startForegroundService(context, intent);
        }
    }

    public static void stopService(Context context) {
        if ((context != null) == false) {
            return;
        }

        synchronized (LocalServiceManager.LOCK) {
            AppLog.logInfo("Service", "Manager.stop");
            // Any exception from stopping is swallowed, so a failed stop returns quietly.
            try {
                context.stopService(new Intent(context, LocalService.class));
            } catch (Exception e) {
            }
        }

    }
}
