/*
 * When a capability is supplied, the constructor registers an observer for the device's error,
 * status and index changes. Each change is posted to the main thread, logged, and passed to a
 * static listener list shared by every wrapper, filtered by each listener's appliesTo(id). The
 * share, index and status methods forward straight to the device. release() unregisters the
 * observer and drops the capability, so later calls take their default branches.
 */
package app.devices;

import com.velrelor.aios.aci.SysaTroCapability;
import com.velrelor.aios.aci.SysaTroCapability.NSError;
import com.velrelor.aios.aci.SysaTroCapability.NSIndexStatus;
import com.velrelor.aios.aci.SysaTroCapability.NSStatus;
import com.velrelor.aios.aci.SysaTroObserver;
import com.velrelor.aios.aci.Status.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;

/**
 * Wraps one SysaTroCapability for the app. Every call is null-guarded, so after release() or
 * when no capability was supplied, calls return defaults instead of throwing.
 */
public class SysaTroWrapper {
    private SysaTroCapability capability;
    /**
     * Null when no capability was supplied at construction, and again after release().
     */
    private SysaTroObserver observer;
    private int id;
    /**
     * Static and shared by all instances; every access synchronizes on the list.
     */
    private static final List<SysaTroListener> listeners = new ArrayList<>();

    public SysaTroWrapper(SysaTroCapability capability, final int id) {
        this.capability = capability;
        this.id = id;

        if (capability != null) {
            // The observer is built only when there is a capability to register it with.
            observer = new SysaTroObserver() {
                @Override
                public void onError(final NSError error) {
                    // Posting moves logging and dispatch to the main thread; error is final so the
                    // runnable can capture it.
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.logInfo("SysaTro", String.format(Locale.US, "Wrapper:%s Error(%s)", SysaTroWrapper.this.toString(), error));
                            // Iterates a snapshot, so listeners may register or unregister during
                            // dispatch, and skips listeners whose appliesTo rejects this wrapper's
                            // id.
                            for (SysaTroListener listener : copyListeners()) {
                                if (listener.appliesTo(getId())) {
                                    listener.onError(error);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onStatusChanged(final NSStatus nsStatus) {
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.logInfo("SysaTro", String.format(Locale.US, "Wrapper:%s Updated(%s)", SysaTroWrapper.this.toString(), nsStatus));
                            for (SysaTroListener listener : copyListeners()) {
                                if (listener.appliesTo(getId())) {
                                    listener.onStatusUpdated(nsStatus);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onIndexStatusChanged(final NSIndexStatus indexStatus) {
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.logInfo("SysaTro", String.format(Locale.US, "Wrapper:%s IndexUpdated(%s)", SysaTroWrapper.this.toString(), indexStatus));
                            for (SysaTroListener listener : copyListeners()) {
                                if (listener.appliesTo(getId())) {
                                    listener.onIndexUpdated(indexStatus);
                                }
                            }
                        }
                    });
                }
            };
            // A failed registration is only logged; the wrapper still forwards direct calls.
            int result = capability.setSysaTroObserver(observer);
            if (!(ErrorController.isSuccess(result))) {
                AppLog.logInfo("SysaTro", String.format(Locale.US, "Error setting SysaTroObserver: %d, id=%d", result, id));
            }
        } else {
            AppLog.logInfo("SysaTro", String.format(Locale.US, "Error setting SysaTroObserver: no capability found, id=%d", id));
        }
    }
    // ---------- Listeners ----------

    public interface SysaTroListener {
        boolean appliesTo(int id);
        void onError(NSError error);
        void onStatusUpdated(NSStatus nsStatus);
        void onIndexUpdated(NSIndexStatus indexStatus);
    }

    /**
     * The snapshot is taken under the lock so callbacks run without holding it.
     */
    private static List<SysaTroListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * Nulls and duplicates (by equals) are ignored.
     */
    public static void addListener(SysaTroListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Empties the shared list, which removes listeners for every wrapper, not only this one.
     */
    public static void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public static void removeListener(SysaTroListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    // ----------- Wrapper methods -----------

    public int createShare(String name, String path, String userName, String password) {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.createShare(name, path, userName, password);
        }

        return result;
    }

    public int deleteShare() {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.deleteShare();
        }

        return result;
    }

    public int getId() {
        return id;
    }

    public NSIndexStatus getIndexStatus() {
        NSIndexStatus result = NSIndexStatus.IS_UNKNOWN;

        if (capability != null) {
            result = capability.getIndexStatus();
        }

        return result;
    }

    public String getName() {
        // Blank when no capability is held, as getSharePath is.
        String result = "";

        if (capability != null) {
            result = capability.getName();
        }

        return result;
    }

    public String getSharePath() {
        String result = "";

        if (capability != null) {
            result = capability.getSharePath();
        }

        return result;
    }

    public NSStatus getStatus() {
        NSStatus result = NSStatus.STATUS_UNKNOWN;

        if (capability != null) {
            result = capability.getStatus();
        }

        return result;
    }

    public boolean isConfigured() {
        boolean result = false;

        if (capability != null) {
            result = capability.isSysaTroConfigured();
        }

        return result;
    }

    public int reIndex() {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.reIndex();
        }

        return result;
    }

    public void release() {
        // Drops the observer reference, clears the device registration, then drops the capability.
        observer = null;
        if (capability != null) {
            capability.setSysaTroObserver(null);
        }
        capability = null;
    }

    public int remount() {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.remount();
        }

        return result;
    }

    @Override
    public String toString() {
        // Serves as the wrapper tag in the observer's log lines.
        return String.format(Locale.US, "SysaTroCapability [id:%d]", id);
    }

}
