/*
 * Wraps one named device's protobuf control capability, forwarding actions to it and relaying its
 * observer callbacks to listeners on the main thread. Unlike the zone and quick-select wrappers,
 * the listener list belongs to each instance, so listeners register with the wrapper they care
 * about. release() detaches the observer, drops the capability and removes all listeners.
 * invokeAction returns the capability's result, or INVALID_NULL_ARG without a capability, and logs
 * every call with its result.
 */
package app.devices;

import com.velrelor.aios.aci.ProtobufControlCapability;
import com.velrelor.aios.aci.ProtobufControlObserver;
import com.velrelor.aios.aci.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;

public class ProtobufControlWrapper {

    private static final String TAG = "ProtobufControl";

    /**
     * Per-instance list, guarded by synchronizing on itself and read only through copyListeners.
     */
    private final List<Listener> listeners = new ArrayList<>();

    private int id;
    private String name;
    private ProtobufControlObserver observer;
    private ProtobufControlCapability capability;

    /**
     * All methods are called on the main thread. Every listener registered when the posted task
     * runs receives each event, with no id filter.
     */
    public interface Listener {
        void onEvent(String action, byte[] data);
        void onActionError(String action, int error, byte[] data);
        void onActionResponse(String action, int error, byte[] data);
        void onCapabilityDisabled();
    }

    public ProtobufControlWrapper(ProtobufControlCapability capability, int id, String name) {
        // Each observer method reposts its arguments to the main thread and then calls one
        // listener method. onConnectionClosed leads to onCapabilityDisabled, onResponse to
        // onEvent, onEvent to onActionResponse and onNotify to onActionError. In the last two, the
        // callback's int argument becomes the listener's error argument.
        observer = new ProtobufControlObserver() {
            @Override
            public void onConnectionClosed() {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo(TAG, String.format(Locale.US, "Wrapper:%s.capabilityDisabled()", ProtobufControlWrapper.this.toString()));
                        for (Listener listener : copyListeners()) {
                            listener.onCapabilityDisabled();
                        }
                    }
                });
            }

            @Override
            public void onResponse(String eventName, byte[] data) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo(TAG, String.format(Locale.US, "Wrapper:%s.eventReceived(%s)", ProtobufControlWrapper.this.toString(), eventName));
                        for (Listener listener : copyListeners()) {
                            listener.onEvent(eventName, data);
                        }
                    }
                });

            }

            @Override
            public void onEvent(String action, int device, byte[] data) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo(TAG, String.format(Locale.US, "Wrapper:%s.actionResponse(%s, %d)", ProtobufControlWrapper.this.toString(), action, device));
                        for (Listener listener : copyListeners()) {
                            listener.onActionResponse(action, device, data);
                        }
                    }
                });
            }

            @Override
            public void onNotify(String action, int device, byte[] bytes) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo(TAG, String.format(Locale.US, "Wrapper:%s.actionError(%s, %d)", ProtobufControlWrapper.this.toString(), action, device));
                        for (Listener listener : copyListeners()) {
                            listener.onActionError(action, device, bytes);
                        }
                    }
                });
            }
        };

        this.capability = capability;

        // A missing or failed registration is only logged. The wrapper still accepts listeners,
        // and invokeAction answers INVALID_NULL_ARG while capability is null.
        if (null != capability) {
            int result = capability.setObserver(observer);
            if (!ErrorController.isSuccess(result)) { AppLog.logInfo(TAG, String.format(Locale.US, "Error setting ProtobufControlObserver: %d", result)); }
        } else {
            AppLog.logInfo("Cinema", "Error setting ProtobufControlObserver: no capability found");
        }

        this.id = id;
        this.name = name;
    }

    /**
     * Snapshot taken under the lock, so a listener may remove itself or others while being
     * notified.
     */
    private List<Listener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    public int invokeAction(String action, byte[] data) {
        // INVALID_NULL_ARG marks the missing-capability case; otherwise the capability's status
        // code is returned unchanged.
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (null != capability) {
            result = capability.invokeAction(action, data);
        }

        AppLog.logInfo(TAG, String.format(Locale.US, "%s.invokeAction(%s)=%d", toString(), action, result));

        return result;
    }

    /**
     * Null and duplicate listeners, by equals, are ignored.
     */
    public void addListener(Listener listener) {
        if (null != listener) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) { listeners.add(listener); }
            }
        }
    }

    /**
     * After this, invokeAction returns INVALID_NULL_ARG. Tasks already posted to the main thread
     * still run, but they take their snapshot then, so they find the list cleared unless listeners
     * were added again.
     */
    public void release() {
        observer = null;

        if (null != capability) {
            capability.setObserver(null);
        }

        capability = null;

        removeAllListeners();
    }

    public void removeAllListeners() {
        synchronized (listeners) { listeners.clear(); }
    }

    public void removeListener(Listener listener) {
        if (null != listener) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    public String toString() {
        return String.format(Locale.US, "ProtobufControl[%s:%d]", name, id);
    }
}
