/*
 * Gives Java code one handle on a natively implemented server, where most operations are native
 * methods and the shared library is loaded when the class is initialised. getInstance creates the
 * single instance lazily, and getState turns the native integer state into a ServerState through
 * stateFromInt.
 */
package com.velrelor.aios.asi;

public class MediaServer {
    /**
     * Stays null until the first getInstance call, and the private constructor leaves getInstance
     * as the only way to obtain an instance.
     */
    private static MediaServer instance = null;

    public enum ServerState {
        INVALID(-1),
        STARTING(0),
        RUNNING(1),
        INDEXING(2),
        STOPPING(3),
        STOPPED(4);

        private int code;

        ServerState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private MediaServer() {
    }


    /**
     * Codes 0 to 4 map to the constant whose getCode matches; every other value, including -1,
     * falls to INVALID, so 7 gives INVALID rather than an exception.
     */
    public static ServerState stateFromInt(int code) {
        ServerState state;
        switch (code) {
        case 0:
            state = ServerState.STARTING;
            break;
        case 1:
            state = ServerState.RUNNING;
            break;
        case 2:
            state = ServerState.INDEXING;
            break;
        case 3:
            state = ServerState.STOPPING;
            break;
        case 4:
            state = ServerState.STOPPED;
            break;
        default:
            state = ServerState.INVALID;
        }
        return state;
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static MediaServer getInstance() {
        if (instance == null) {
            instance = new MediaServer();
        }
        return instance;
    }

    public ServerState getState() {
        return stateFromInt(getStateInt());
    }

    private native int getStateInt();

    public native boolean applySettings();

    public native String getAdvertisingIP();

    public native boolean getExposed();

    public native int getMaxStreams();

    public native String getServerName();

    public native String getServerPaths();

    public native int getServerPort();

    public native boolean hasError();

    public native boolean initialise(String ssdpLibs, String libUpnp, String workDirectory, String configPath, String logFile);

    public native boolean isIdle();

    public native boolean isRunning();

    public native void loadSettings();

    public native void refresh();

    public native void restart();

    public native boolean setAdvertisingIP(String advertisingIP);

    public native void setExposed(boolean exposed);

    public native boolean setMaxStreams(int maxStreams);

    public native boolean setServerName(String serverName);

    public native boolean setServerPaths(String serverPaths);

    public native boolean setServerPort(int serverPort);

    public native boolean start();

    public native void stop();

    public native void terminate();

    static {
        // Runs once when the class is initialised, before any native method here can be reached;
        // if the library is not found, loadLibrary throws UnsatisfiedLinkError and the class fails
        // to initialise.
        System.loadLibrary("aiosserver");
    }

}
