/*
 * Stand-in for the native library aiosserver, the phone's own media server behind com.velrelor.aios.asi.MediaServer:
 * it keeps the settings it is given and the state it is told (started, stopped) and answers from them. It serves
 * nothing.
 */
package nativestub;

import com.velrelor.aios.asi.MediaServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MediaServer.class, isInAndroidSdk = false)
public class ShadowLocalMediaServer {

    private int state = MediaServer.ServerState.STOPPED.getCode();
    private String name = "", paths = "", advertisingIp = "";
    private int port, maxStreams;
    private boolean exposed;

    @Implementation
    protected boolean initialise(String ssdpLibs, String libUpnp, String workDirectory, String configPath,
                                 String logFile) {
        return true;
    }

    @Implementation
    protected int getStateInt() {
        return state;
    }

    @Implementation
    protected boolean start() {
        state = MediaServer.ServerState.RUNNING.getCode();
        return true;
    }

    @Implementation
    protected void restart() {
        start();
    }

    @Implementation
    protected void stop() {
        state = MediaServer.ServerState.STOPPED.getCode();
    }

    @Implementation
    protected void terminate() {
        stop();
    }

    @Implementation
    protected boolean isRunning() {
        return state == MediaServer.ServerState.RUNNING.getCode();
    }

    @Implementation
    protected boolean isIdle() {
        return !isRunning();
    }

    @Implementation
    protected boolean applySettings() {
        return true;
    }

    @Implementation
    protected String getServerName() {
        return name;
    }

    @Implementation
    protected boolean setServerName(String serverName) {
        name = serverName;
        return true;
    }

    @Implementation
    protected String getServerPaths() {
        return paths;
    }

    @Implementation
    protected boolean setServerPaths(String serverPaths) {
        paths = serverPaths;
        return true;
    }

    @Implementation
    protected int getServerPort() {
        return port;
    }

    @Implementation
    protected boolean setServerPort(int serverPort) {
        port = serverPort;
        return true;
    }

    @Implementation
    protected int getMaxStreams() {
        return maxStreams;
    }

    @Implementation
    protected boolean setMaxStreams(int streams) {
        maxStreams = streams;
        return true;
    }

    @Implementation
    protected boolean getExposed() {
        return exposed;
    }

    @Implementation
    protected void setExposed(boolean isExposed) {
        exposed = isExposed;
    }

    @Implementation
    protected String getAdvertisingIP() {
        return advertisingIp;
    }

    @Implementation
    protected boolean setAdvertisingIP(String ip) {
        advertisingIp = ip;
        return true;
    }
}
