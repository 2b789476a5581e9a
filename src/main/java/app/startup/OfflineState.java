/*
 * Startup state for ID_OFFLINE. Its dismissal brings up device control and local media serving in
 * two posted steps. First, a main-thread step picks the control mode from preferences and stores
 * it in the shared static deviceControl. It then initializes DeviceController with that mode and,
 * if the network is up, starts the controller and local service. About two seconds later, a second
 * step starts the media server, but only if the controller exists, the network is up and a
 * local-media preference is on.
 */
package app.startup;

import com.velrelor.aios.aci.AiosController;

import java.util.Locale;

import app.mediaserver.LocalServiceManager;
import app.util.AppLog;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.MediaServerController;
import app.util.NetworkMonitor;
import app.util.UiThread;

public class OfflineState extends StartupState
{
    public OfflineState()
    {
        super(StartupState.StateId.ID_OFFLINE, "Offline");
        setListener
        (
            new StateCallback()
            {
                @Override
                public void onDismissed()
                {
                    UiThread.postOnMain(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The mode is LOCAL_ONLY by default. Local device control uses the
                            // stored option, and otherwise cloud discovery selects BOTH. For
                            // example, with local control off and cloud discovery on, the mode is
                            // BOTH.
                            deviceControl = AiosController.DeviceControl.LOCAL_ONLY;
                            if (AppPreferences.getLocalDeviceControl())
                            {
                                deviceControl = AppPreferences.getDeviceControlOptions();
                            }
                            else if (AppPreferences.getWsCloudDiscovery())
                            {
                                deviceControl = AiosController.DeviceControl.BOTH;
                            }

                            AppLog.logInfo("Device_Control", String.format(Locale.US, "Initialize SDK: %s", deviceControl.name()));
                            DeviceController.initialize(deviceControl, AppPreferences.getUserName());

                            // Either network check is enough. With neither, the SDK is initialized
                            // but not started.
                            if (NetworkMonitor.isNetworkConnected() || NetworkMonitor.isNetworkReady())
                            {
                                DeviceController.startController();
                                LocalServiceManager.startService(ContextRegistry.getApplicationContext());
                            }
                        }
                    });

                    // This runs 2000 ms later so the first posted step has already run. If the
                    // controller still does not exist, the server is not started for this
                    // dismissal.
                    UiThread.postOnMainDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The server starts only if this phone is used as a device or the
                            // local media server is exposed.
                            if (DeviceController.isControllerCreated() && (NetworkMonitor.isNetworkReady() || NetworkMonitor.isNetworkConnected())
                                    && (AppPreferences.getThisPhone() || AppPreferences.getLocalMediaServerExposed()))
                            {
                                UiThread.postOnMain(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // START passes no completion callback, unlike the STOP
                                        // call made during shutdown.
                                        MediaServerController.executeAction(MediaServerController.ServerAction.START, null, false);
                                    }
                                });
                            }
                        }
                    }, 2000L);
                }
            }
        );
    }

    /**
     * The mode chosen by the last offline dismissal. It stays null until that step first runs.
     */
    public static AiosController.DeviceControl deviceControl;
}
