/*
 * Wraps one device's quick-select capability and passes count, name, recall, save and rename calls
 * through, with defaults when no capability is held. Its constructor registers an observer whose
 * change and error callbacks are reposted to the main thread. They reach every listener in a
 * static list shared by all instances, filtered by accepts() with this wrapper's id. release()
 * detaches the observer and drops the capability but leaves the shared listeners registered.
 */
package app.devices;

import com.velrelor.aios.aci.QuickSelectCapability;
import com.velrelor.aios.aci.QuickSelectObserver;
import com.velrelor.aios.aci.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;

public class QuickSelectWrapper {

    /**
     * accepts receives the wrapper's id. The update and error methods receive the quick-select id
     * reported by the callback, which is a separate number.
     */
    public interface Listener
    {
        boolean accepts(int id);
        void onQuickSelectUpdated(int id);
        void onQuickSelectError(int id);
    }

    private QuickSelectCapability capability;
    /**
     * Static, so a listener registered once hears every wrapper's events. The lock is the list
     * itself.
     */
    private final static List<Listener> listeners = new ArrayList<>();
    private QuickSelectObserver observer;
    private int id;

    public QuickSelectWrapper(QuickSelectCapability capability, int id) {
        observer = new QuickSelectObserver() {
            @Override
            public void onQuickSelectChanged(final int id) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo("QuickSelect", String.format(Locale.US, "Wrapper:%s.QuickSelectupdated(%s)", QuickSelectWrapper.this.toString(), id));
                        for (Listener listener : copyListeners()) {
                            if (listener.accepts(getId())) {
                                listener.onQuickSelectUpdated(id);
                            }
                        }
                    }
                });
            }

            @Override
            public void onQuickSelectError(final int id)
            {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo("QuickSelect", String.format(Locale.US, "Wrapper:%s.QuickSelectError(%s)", QuickSelectWrapper.this.toString(), id));
                        for (Listener listener : copyListeners()) {
                            if (listener.accepts(getId())) {
                                listener.onQuickSelectError(id);
                            }
                        }
                    }
                });
            }
        };

        this.capability = capability;
        this.id = id;

        if (capability != null) {
            // A failed or missing registration is only logged. The wrapper stays usable, but its
            // commands return INVALID_NULL_ARG while capability is null.
            int result = capability.setQuickSelectObserver(observer);
            if (!ErrorController.isSuccess(result)) {
                AppLog.logInfo("QuickSelect", String.format(Locale.US, "Error setting QuickSelectObserver: %d, id=%d", result, this.id));
            }
        } else {
            AppLog.logInfo("QuickSelect", String.format(Locale.US, "Error setting QuickSelectObserver: no capability found, id=%d", this.id));
        }
    }

    /**
     * Snapshot under the lock, so callbacks can change the shared list while it is being walked.
     */
    private static List<Listener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    public static void addListener(Listener listener)
    {
        if (null != listener) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public static void clearListeners()
    {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public static void removeListener(Listener listener)
    {
        if (null != listener) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    public int getId() { return id; }

    public int getQuickSelectCount()
    {
        // 0 without a capability, so a loop over the count does nothing after release().
        int result = 0;

        if (capability != null) {
            result = capability.getNumOfQuickSelects();
        }

        return result;
    }

    public String getQuickSelectName(int id)
    {
        // Empty string when no capability is held, so callers never receive null from this branch.
        String result = "";

        if (capability != null) {
            result = capability.getQuickSelectName(id);
        }

        return result;
    }

    public int recallQuickSelect(int id)
    {
        // INVALID_NULL_ARG reports a missing capability; otherwise the capability's own status
        // code is returned as is.
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.recallQuickSelect(id);
        }

        return result;
    }

    /**
     * Only this wrapper's link is cut. The shared listeners stay for other instances, so use
     * clearListeners or removeListener for them.
     */
    public void release()
    {
        observer = null;

        if (capability != null) {
            capability.setQuickSelectObserver(null);
        }

        capability = null;
    }

    public int saveQuickSelect(int id)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.saveQuickSelect(id);
        }

        return result;
    }

    /**
     * The name is passed to the capability unchanged, and no local copy is kept.
     * getQuickSelectName always asks the capability again.
     */
    public int setQuickSelectName(int id, String name)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.setQuickSelectName(id, name);
        }

        return result;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.US, "QuickSelectCapability [id:%d]", id);
    }
}
