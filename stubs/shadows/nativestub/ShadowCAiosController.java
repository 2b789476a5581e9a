/*
 * Stand-in for the controller object of the native library aioscontrol: it keeps the observers the app sets and,
 * once started, reports the configured players, music services and device media servers (see Players), and in
 * demo mode the demo players (see MediaServers).
 */
package nativestub;

import com.velrelor.aios.aci.AiosObserver;
import com.velrelor.aios.aci.ConfigDeviceObserver;
import com.velrelor.aios.aci.PlayerObserver;
import com.velrelor.aios.aci.ServerObserver;
import com.velrelor.aios.aci.ServiceObserver;
import com.velrelor.bridge.CAiosController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CAiosController.class, isInAndroidSdk = false)
public class ShadowCAiosController {

    @Implementation
    protected static long initializeObject(long internalObject, boolean discoveryEnabled, boolean loggingEnabled,
                                           boolean demoEnabled, int deviceControl, String appName, String appVersion) {
        return 1L;
    }

    @Implementation
    protected void setAiosObserver(long handle, AiosObserver observer) {
        Players.aiosObserver = observer;
    }

    @Implementation
    protected void setPlayerObserver(long handle, PlayerObserver observer) {
        Players.playerObserver = observer;
    }

    @Implementation
    protected void setConfigDeviceObserver(long handle, ConfigDeviceObserver observer) {
        Players.configObserver = observer;
    }

    @Implementation
    protected void setServiceObserver(long handle, ServiceObserver observer) {
        Players.serviceObserver = observer;
    }

    @Implementation
    protected void setServerObserver(long handle, ServerObserver observer) {
        ShadowCMediaServer.observer = observer;
    }

    @Implementation
    protected void start(long handle) {
        Players.discover();
        ShadowCMediaServer.discover();
    }

    /** Demo mode: the library reports the demo players of media.properties (MediaServers), speakers or none. */
    @Implementation
    protected void enterDemoMode(long handle) {
        MediaServers.enterDemo();
    }

    /** The feedback service (ShadowCFeedbackService); any non-zero handle. */
    @Implementation
    protected long getFeedbackService(long handle) {
        return 1L;
    }

    /** The account service (ShadowCUserService). */
    @Implementation
    protected long getUserService(long handle) {
        return (long) Players.USER << 16;
    }

    /** The failed-device count: a result object whose count (the bridge's neutral 0) is that none failed. */
    @Implementation
    protected long getNumFailedDevices(long handle) {
        return 1L;
    }

    @Implementation
    protected int getMaxZoneMembers(long handle) {
        Players.load();
        return Players.players.size();
    }
}
