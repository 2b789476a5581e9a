/*
 * Wraps a native controller, held as a long handle, behind the AiosController interface. Each
 * instance method checks that the handle is nonzero and passes it to a matching native method;
 * otherwise it returns a default such as null, 0, false or an empty string. Sub-services returned
 * by native code come back as raw pointers and are wrapped in owning Java objects. A static weak
 * reference to the most recently built instance lets the static log methods reach native logging
 * from anywhere. The native library is loaded once, when the class is initialized, before any
 * native method can run.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.AiosController;
import com.velrelor.aios.aci.AiosObserver;
import com.velrelor.aios.aci.ConfigDeviceObserver;
import com.velrelor.aios.aci.ContentServiceManager;
import com.velrelor.aios.aci.DeviceInfo;
import com.velrelor.aios.aci.FeedbackService;
import com.velrelor.aios.aci.GeneralRequestObserver;
import com.velrelor.aios.aci.MediaPlayerManager;
import com.velrelor.aios.aci.MediaServerManager;
import com.velrelor.aios.aci.NumFailedDeviceResult;
import com.velrelor.aios.aci.PlayerObserver;
import com.velrelor.aios.aci.ServerObserver;
import com.velrelor.aios.aci.ServiceObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.ThreadSwitcher;
import com.velrelor.aios.aci.UpgradeService;
import com.velrelor.aios.aci.UserService;

import java.lang.ref.WeakReference;

public class CAiosController implements AiosController, InternalObject {
    /**
     * Holds the last constructed controller without keeping it reachable. The static log methods
     * read it, and they silently drop messages once it is cleared or was never set.
     */
    private static WeakReference<CAiosController> weakInstance = new WeakReference(null);
    /**
     * Native handle; 0 means no native object. Every instance method tests it before calling
     * native code, and discard resets it to 0 so later calls become no-ops.
     */
    private long internalObject;
    /**
     * Tracks logging only as toggled through enableLogging and disableLogging. It starts false,
     * whatever loggingEnabled was passed to the native initializer.
     */
    private boolean isLoggingEnabled;
    /**
     * When false, discard leaves the native object alone, because this wrapper does not own it.
     */
    private boolean owner;
    private boolean startControlPoint;

    private native void clearDeviceCacheFile(long handle);

    private native void deleteObject(long handle);

    private native void disableLogging(long handle);

    private native void discoverByIP(long handle, String ipAddress, int method, int port, byte[] fileData);

    private native void enableLogging(long handle);

    private native void enterDemoMode(long handle);

    private native boolean exitDemoMode(long handle);

    private native byte[] getACIResultString(long handle, int result);

    private native long getContentServiceManager(long handle);

    private native long getFailedDevice(long handle, int deviceIndex, int status);

    private native long getFeedbackService(long handle);

    private native int getMaxMediaPlayers(long handle);

    private native int getMaxZoneMembers(long handle);

    private native long getMediaPlayerManager(long handle);

    private native long getMediaServerManager(long handle);

    private native int getNetworkId(long handle, int networkType);

    private native int getNumExpectedDevices(long handle, int status);

    private native long getNumFailedDevices(long handle);

    private native long getUpgradeService(long handle);

    private native long getUserService(long handle);

    private static native long initializeObject(long internalObject, boolean discoveryEnabled, boolean loggingEnabled, boolean demoEnabled, int deviceControl, String appName, String appVersion);

    private native void log(long handle, int level, String componentName, String message);

    private native void pause(long handle);

    private native void refresh(long handle);

    private native void refreshCloudDiscovery(long handle);

    private native int registerDevice(long handle, String deviceId, String deviceName, String manufacturer, String serviceType, GeneralRequestObserver observer);

    private native void restart(long handle);

    private native void resume(long handle);

    private native void runCallbacks(long handle);

    private native void setAiosObserver(long handle, AiosObserver observer);

    private native void setCacheLocation(long handle, String cachePath);

    private native void setConfigDeviceObserver(long handle, ConfigDeviceObserver observer);

    private native void setDemoFileLocation(long handle, String filePath);

    private native void setDeviceDiscoveryCache(long handle, int cacheSizeInDays);

    private native void setDeviceId(long handle, String deviceId, String applicationSource);

    private native void setFileCache(long handle, int maxCacheMegaSize, int cacheSizeMSec);

    private native void setMaxCacheEntries(long handle, int cacheLimit);

    private native void setNetworkIdentifier(long handle, String value);

    private native void setPlayerObserver(long handle, PlayerObserver observer);

    private native void setServerObserver(long handle, ServerObserver observer);

    private native void setServiceObserver(long handle, ServiceObserver observer);

    private native void setThreadSwitcher(long handle, ThreadSwitcher threadSwitcher);

    private native void start(long handle);

    private native void stop(long handle);

    /**
     * Each Throwable argument is replaced in the caller's own array by its trace text, so a %s
     * slot prints the trace. A null format becomes "%s", so log(null, level, "x") yields "x" and
     * any further arguments are ignored by String.format.
     */
    public static void log(String format, LogLevel level, Object... args) {
        if (format == null) {
            format = "%s";
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Throwable) {
                args[i] = ExceptionUtility.getExceptionTrace((Throwable) args[i]);
            }
        }
        log(level, String.format(format, args));
    }

    public static void log(LogLevel level, String message) {
        // Messages go out only when a live controller exists; they are tagged with the fixed
        // component name "AndroidJava".
        CAiosController aios = weakInstance.get();
        if (aios != null) {
            aios.log(level, "AndroidJava", message);
        }
    }

    /**
     * The trace text is logged through the instance log method, so nothing is sent when the handle
     * is 0.
     */
    public void log(LogLevel level, String componentName, Throwable ex) {
        log(level, componentName, ExceptionUtility.getExceptionTrace(ex));
    }

    /**
     * Every other constructor ends here. Each construction replaces the static weak instance, so
     * the static log methods follow the newest controller.
     */
    public CAiosController(long internalObject, boolean isOwner) {
        this.internalObject = internalObject;
        this.owner = isOwner;
        weakInstance = new WeakReference(this);
    }

    public CAiosController(boolean isOwner, boolean discoveryEnabled, boolean loggingEnabled, boolean demoEnabled, DeviceControl deviceControl, String appName, String appVersion) {
        // The native object is created first, with 0 as the incoming pointer, and the handle it
        // returns becomes this wrapper's handle. DeviceControl is passed as its integer value.
        this(initializeObject(0, discoveryEnabled, loggingEnabled, demoEnabled, deviceControl.getValue(), appName, appVersion), isOwner);
    }

    public CAiosController(boolean loggingEnabled, boolean demoEnabled, DeviceControl deviceControl, String appName, String appVersion) {
        // Shorthand that makes this wrapper the owner and turns discovery on.
        this(true, true, loggingEnabled, demoEnabled, deviceControl, appName, appVersion);
    }

    // Only creates a new native object when startControlPoint is false; otherwise the given pointer is reused.
    private static long getInternalObject(long internalObject, boolean isOwner, boolean startControlPoint, boolean discoveryEnabled, boolean loggingEnabled, boolean demoEnabled, int deviceControl, String appName, String appVersion) {
        if (!startControlPoint) {
            return initializeObject(internalObject, discoveryEnabled, loggingEnabled, demoEnabled, deviceControl, appName, appVersion);
        }
        return internalObject;
    }

    public CAiosController(long internalObject, boolean isOwner, boolean startControlPoint, boolean discoveryEnabled, boolean loggingEnabled, boolean demoEnabled, DeviceControl deviceControl, String appName, String appVersion) {
        // The handle comes from getInternalObject, so the pointer passed in is either reused or
        // handed to the native initializer, as startControlPoint decides.
        this(getInternalObject(internalObject, isOwner, startControlPoint, discoveryEnabled, loggingEnabled, demoEnabled, deviceControl.getValue(), appName, appVersion), isOwner);
    }

    public MediaServerManager GetMediaServerManager() {
        MediaServerManager retObj = null;
        if (this.internalObject != 0) {
            // A returned pointer of 0 leaves the result null. Any other pointer is wrapped with
            // ownership true, so the wrapper takes charge of that native object.
            long pObj = getMediaServerManager(this.internalObject);
            if (pObj != 0) {
                retObj = new CMediaServerManager(pObj, true);
            }
        }
        return retObj;
    }

    public MediaPlayerManager GetMediaPlayerManager() {
        return null;
    }

    public void clearDeviceCacheFile() {
        if (this.internalObject != 0) {
            clearDeviceCacheFile(this.internalObject);
        }
    }

    public void disableLogging() {
        if (this.internalObject != 0) {
            disableLogging(this.internalObject);
            this.isLoggingEnabled = false;
        }
    }

    /**
     * Only an owning wrapper deletes the native object. Setting the handle to 0 afterwards keeps a
     * second discard, or the later finalize, from deleting it again. A non-owner keeps its handle,
     * and calls through it still reach native code.
     */
    public void discard() {
        if (this.internalObject != 0 && this.owner) {
            deleteObject(this.internalObject);
            this.internalObject = 0;
        }
    }

    /**
     * The discovery method is sent as its integer value; port and fileData are passed through
     * unchecked.
     */
    public void discoverByIP(String ipAddress, TDiscoveryMethod method, int port, byte[] fileData) {
        if (this.internalObject != 0) {
            discoverByIP(this.internalObject, ipAddress, method.getValue(), port, fileData);
        }
    }

    public void enableLogging() {
        if (this.internalObject != 0) {
            enableLogging(this.internalObject);
            this.isLoggingEnabled = true;
        }
    }

    public void enterDemoMode() {
        if (this.internalObject != 0) {
            enterDemoMode(this.internalObject);
        }
    }

    public boolean exitDemoMode() {
        boolean retObj = false;
        if (this.internalObject != 0) {
            return exitDemoMode(this.internalObject);
        }
        return retObj;
    }

    /**
     * Runs discard when the garbage collector finalizes this object, so an owning wrapper that was
     * never discarded still releases its native object.
     */
    public void finalize() {
        discard();
    }

    public String getACIResultString(int result) {
        String retObj = "";
        if (this.internalObject != 0) {
            // The native side returns raw bytes, which StringUtility turns into the message text
            // for the given result code.
            return StringUtility.byteArrayToString(getACIResultString(this.internalObject, result));
        }
        return retObj;
    }

    public long getInternalObject() {
        return this.internalObject;
    }

    public ContentServiceManager getContentServiceManager() {
        return null;
    }

    public DeviceInfo getFailedDevice(int deviceIndex, int status) {
        DeviceInfo retObj = null;
        if (this.internalObject != 0) {
            // A zero pointer means the native side returned nothing for this index and status, and
            // the method returns null. Any other pointer is wrapped as an owning CDeviceInfo.
            long pObj = getFailedDevice(this.internalObject, deviceIndex, status);
            if (pObj != 0) {
                retObj = new CDeviceInfo(pObj, true);
            }
        }
        return retObj;
    }

    public FeedbackService getFeedbackService() {
        FeedbackService retObj = null;
        if (this.internalObject != 0) {
            long pObj = getFeedbackService(this.internalObject);
            if (pObj != 0) {
                retObj = new CFeedbackService(pObj, true);
            }
        }
        return retObj;
    }

    public int getMaxMediaPlayers() {
        int retObj = 0;
        if (this.internalObject != 0) {
            return getMaxMediaPlayers(this.internalObject);
        }
        return retObj;
    }

    public int getMaxZoneMembers() {
        int retObj = 0;
        if (this.internalObject != 0) {
            return getMaxZoneMembers(this.internalObject);
        }
        return retObj;
    }

    public int getNetworkId(int networkType) {
        int retObj = 0;
        if (this.internalObject != 0) {
            return getNetworkId(this.internalObject, networkType);
        }
        return retObj;
    }

    public int getNumExpectedDevices(int status) {
        int retObj = 0;
        if (this.internalObject != 0) {
            return getNumExpectedDevices(this.internalObject, status);
        }
        return retObj;
    }

    public NumFailedDeviceResult getNumFailedDevices() {
        NumFailedDeviceResult retObj = null;
        if (this.internalObject != 0) {
            // The count result is returned as a native object and wrapped with ownership, not
            // returned as a plain number.
            long pObj = getNumFailedDevices(this.internalObject);
            if (pObj != 0) {
                retObj = new CNumFailedDeviceResult(pObj, true);
            }
        }
        return retObj;
    }

    public UpgradeService getUpgradeService() {
        UpgradeService retObj = null;
        if (this.internalObject != 0) {
            long pObj = getUpgradeService(this.internalObject);
            if (pObj != 0) {
                retObj = new CUpgradeService(pObj, true);
            }
        }
        return retObj;
    }

    public UserService getUserService() {
        UserService retObj = null;
        if (this.internalObject != 0) {
            long pObj = getUserService(this.internalObject);
            if (pObj != 0) {
                retObj = new CUserService(pObj, true);
            }
        }
        return retObj;
    }

    public void log(LogLevel level, String componentName, String message) {
        if (this.internalObject != 0) {
            // The level is passed as its enum ordinal, so the native side depends on the
            // declaration order of LogLevel.
            log(this.internalObject, level.ordinal(), componentName, message);
        }
    }

    public void pause() {
        if (this.internalObject != 0) {
            pause(this.internalObject);
        }
    }

    public void refresh() {
        if (this.internalObject != 0) {
            refresh(this.internalObject);
        }
    }

    public void refreshCloudDiscovery() {
        if (this.internalObject != 0) {
            refreshCloudDiscovery(this.internalObject);
        }
    }

    public int registerDevice(String deviceId, String deviceName, String manufacturer, String serviceType, GeneralRequestObserver observer) {
        // With no native handle, the caller gets the INVALID_NULL_ARG result code instead of a
        // registration result.
        int retObj = Status.Result.INVALID_NULL_ARG.getValue();
        if (this.internalObject != 0) {
            return registerDevice(this.internalObject, deviceId, deviceName, manufacturer, serviceType, observer);
        }
        return retObj;
    }

    public void restart() {
        if (this.internalObject != 0) {
            restart(this.internalObject);
        }
    }

    public void resume() {
        if (this.internalObject != 0) {
            resume(this.internalObject);
        }
    }

    /**
     * Forwards to runCallbacks, which checks the handle again before making the native call.
     */
    public void runAciCallbacks() {
        if (this.internalObject != 0) {
            runCallbacks();
        }
    }

    public void runCallbacks() {
        if (this.internalObject != 0) {
            runCallbacks(this.internalObject);
        }
    }

    public void setAiosObserver(AiosObserver observer) {
        if (this.internalObject != 0) {
            setAiosObserver(this.internalObject, observer);
        }
    }

    public void setCacheLocation(String cachePath) {
        if (this.internalObject != 0) {
            // Logging is switched off around the native cache move. It is then switched on
            // unconditionally and switched off again only if it was off before, so the earlier
            // state returns. For example, if it was on: off, move, on. If it was off: off, move,
            // on, off.
            boolean isEnabled = this.isLoggingEnabled;
            disableLogging();
            setCacheLocation(this.internalObject, cachePath);
            enableLogging();
            if (!isEnabled) {
                disableLogging();
            }
        }
    }

    public void setConfigDeviceObserver(ConfigDeviceObserver observer) {
        if (this.internalObject != 0) {
            setConfigDeviceObserver(this.internalObject, observer);
        }
    }

    public void setDemoFileLocation(String filePath) {
        if (this.internalObject != 0) {
            setDemoFileLocation(this.internalObject, filePath);
        }
    }

    public void setDeviceDiscoveryCache(int cacheSizeInDays) {
        if (this.internalObject != 0) {
            setDeviceDiscoveryCache(this.internalObject, cacheSizeInDays);
        }
    }

    public void setDeviceId(String deviceId, String applicationSource) {
        if (this.internalObject != 0) {
            setDeviceId(this.internalObject, deviceId, applicationSource);
        }
    }

    public void setFileCache(int maxCacheMegaSize, int cacheSizeMSec) {
        if (this.internalObject != 0) {
            setFileCache(this.internalObject, maxCacheMegaSize, cacheSizeMSec);
        }
    }

    /**
     * Replaces the handle without deleting the previous native object and without changing the
     * owner flag. Whatever discard or finalize later does applies to the new handle.
     */
    public void setInternalObject(long internalObject) {
        this.internalObject = internalObject;
    }

    public void setMaxCacheEntries(int cacheLimit) {
        if (this.internalObject != 0) {
            setMaxCacheEntries(this.internalObject, cacheLimit);
        }
    }

    public void setNetworkIdentifier(String value) {
        if (this.internalObject != 0) {
            setNetworkIdentifier(this.internalObject, value);
        }
    }

    /**
     * true maps to start and false to stop. With a zero handle neither is called.
     */
    public void setObserving(boolean value) {
        if (this.internalObject != 0) {
            if (value) {
                start();
            } else {
                stop();
            }
        }
    }

    public void setPlayerObserver(PlayerObserver observer) {
        if (this.internalObject != 0) {
            setPlayerObserver(this.internalObject, observer);
        }
    }

    public void setServerObserver(ServerObserver observer) {
        if (this.internalObject != 0) {
            setServerObserver(this.internalObject, observer);
        }
    }

    public void setServiceObserver(ServiceObserver observer) {
        if (this.internalObject != 0) {
            setServiceObserver(this.internalObject, observer);
        }
    }

    /**
     * The switcher is handed to native code as is; this class does not use it in Java.
     */
    public void setThreadSwitcher(ThreadSwitcher threadSwitcher) {
        if (this.internalObject != 0) {
            setThreadSwitcher(this.internalObject, threadSwitcher);
        }
    }

    public void start() {
        if (this.internalObject != 0) {
            start(this.internalObject);
        }
    }

    public void stop() {
        if (this.internalObject != 0) {
            stop(this.internalObject);
        }
    }

    static {
        // Runs once, when the class is first initialized. It loads the shared library that backs
        // every native method here, so the library must be on the library path before any
        // controller is created or the static log methods are called.
        System.loadLibrary("aioscontrol");
    }
}
