package app.devices;

import com.velrelor.aios.aci.LowLatencyConfigCapability;
import com.velrelor.aios.aci.LowLatencyConfigObserver;
import com.velrelor.aios.aci.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;

/**
 * Wraps one low latency capability and fans its callbacks out to listeners, which each filter by
 * instanceId.
 */
public class LowLatencyWrapper
{
    /**
     * Interface for listener with information about AIOS Low Latency events.
     */
    public interface LowLatencyListener
    {
        /**
         * Indicate if this listener wants updates from instanceId.
         * Result should be 'true' if this listener should handle updates
         * from instanceId, otherwise false.
         *
         * @param instanceId instanceId from where update source comes.
         * @return true for accepting updates.
         */
        boolean accepts(int instanceId);

        /**
         * Called when enabling status is changed.
         *
         * @param enabled enabling status is changed as: true or false.
         */
        void onEnabledChanged(boolean enabled);

        /**
         * Called when latency delay is changed.
         *
         * @param latencyDelay latency delay is changed.
         */
        void onLatencyDelayChanged(int latencyDelay);
    }

    /**
     * Static, so every wrapper shares one listener list; accepts() is what keeps updates from one
     * instance away from listeners of another.
     */
    private static List<LowLatencyListener> observers
            = new ArrayList<LowLatencyListener>();

    private LowLatencyConfigCapability capability;
    private LowLatencyConfigObserver observer = new LowLatencyConfigObserver()
    {
        @Override
        public void onLowLatencyEnabledChanged(final boolean enabled)
        {
            // Callbacks may arrive off the main thread; listeners are always called on the main
            // thread.
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    AppLog.logInfo("LowLatencyWrapper", String.format(Locale.US,
                            "Wrapper:%s.enabledStatusChanged(%s)",
                            LowLatencyWrapper.this.toString(), (enabled ? "true" : "false")));

                    // Iterates a snapshot so listeners can add or remove themselves during the
                    // callback without a concurrent modification error.
                    List<LowLatencyListener> observers = copyObservers();
                    for (LowLatencyListener observer : observers)
                    {
                        if (!observer.accepts(getInstanceId()))
                        {
                            continue;
                        }

                        observer.onEnabledChanged(enabled);
                    }
                }
            });
        }

        // Despite the callback name, the value is sent to listeners as a latency delay change.
        @Override
        public void onLowLatencyError(final int latencyDelay)
        {
            UiThread.postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    AppLog.logInfo("LowLatencyWrapper", String.format(Locale.US,
                            "Wrapper:%s.latencyDelayChanged(%s)",
                            LowLatencyWrapper.this.toString(), latencyDelay + "ms"));

                    List<LowLatencyListener> observers = copyObservers();
                    for (LowLatencyListener observer : observers)
                    {
                        if (!observer.accepts(getInstanceId()))
                        {
                            continue;
                        }

                        observer.onLatencyDelayChanged(latencyDelay);
                    }
                }
            });
        }
    };

    private int instanceId;
    private String name;

    /**
     * Create new instance with new LowLatencyConfigCapability.
     *
     * @param capability the LowLatencyConfigCapability to wrap.
     * @param instanceId instanceId of the LowLatencyConfigCapability instance.
     * @param name       name of the LowLatencyConfigCapability instance.
     */
    public LowLatencyWrapper(LowLatencyConfigCapability capability,
                      int instanceId, String name)
    {
        this.capability = capability;

        // A null capability is only logged; the wrapper is still built and its calls return
        // fallback values.
        if (null != capability)
        {
            int result = capability.setLowLatencyConfigObserver(observer);
            if (!ErrorController.isSuccess(result))
            {
                AppLog.logInfo("LowLatencyWrapper", String.format(Locale.US,
                        "Error setting LowLatencyConfigObserver: %d", result));
            }
        }
        else
        {
            AppLog.logInfo("LowLatencyWrapper", String.format(Locale.US,
                    "Error setting LowLatencyConfigObserver: no capability found"));
        }

        this.instanceId = instanceId;
        this.name = name;
    }

    /**
     * Get complete copy of LowLatencyListener observers.
     *
     * @return a full copy of observers list.
     */
    private static List<LowLatencyListener> copyObservers()
    {
        // Locks the shared list, so any code that changes it must synchronize on observers as
        // well.
        synchronized (observers)
        {
            return new ArrayList<LowLatencyListener>(observers);
        }
    }

    /**
     * Add a LowLatencyListener to receive updates.
     *
     * @param listener the listener to add.
     */
    public static void addListener(LowLatencyListener listener)
    {
        synchronized (observers)
        {
            if (listener != null && !observers.contains(listener))
            {
                observers.add(listener);
            }
        }
    }

    /**
     * Remove a previously added LowLatencyListener.
     *
     * @param listener the listener to remove.
     */
    public static void removeListener(LowLatencyListener listener)
    {
        synchronized (observers)
        {
            observers.remove(listener);
        }
    }

    /**
     * Enabling/Disabling Low Latency mode.
     *
     * @param enable enabling Low Latency mode if (true), disabling Low Latency mode if (false).
     * @return result code of the request.
     */
    public int enableLowLatency(boolean enable)
    {
        // Without a capability this returns INVALID_NULL_ARG rather than throwing.
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (null != capability)
        {
            result = capability.enableLowLatency(enable);
        }

        AppLog.logInfo("LowLatencyWrapper", String.format(Locale.US,
                "%s.enableLowLatency(%s) = %d", getName(), (enable ? "enable" : "disable"), result));
        return result;
    }

    /**
     * Get instanceId.
     *
     * @return instanceId
     */
    public int getInstanceId()
    {
        return instanceId;
    }

    /**
     * Get latency delay of current LowLatency Mode.
     *
     * @return latency delay, or an error code when no capability is set
     */
    public int getLatencyDelay()
    {
        // Callers cannot tell an error code from a delay by the type alone; both come back as int.
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null)
        {
            result = capability.getLatencyDelay();
        }

        AppLog.logInfo("LowLatencyWrapper", String.format(Locale.US,
                "%s.getLatencyDelay() = %d", getName(), result));
        return result;
    }

    /**
     * Get running status of LowLatency.
     *
     * @return running status of LowLatency
     */
    public boolean isLowLatencyEnabled()
    {
        boolean result = false;
        if (capability != null)
        {
            result = capability.isLowLatencyEnabled();
        }

        return result;
    }

    /**
     * Get name.
     *
     * @return name
     */
    public String getName()
    {
        return name;
    }

    public void release()
    {
        // Detaches the observer first, so no callbacks from the capability reach this wrapper
        // after release.
        if (capability != null)
            capability.setLowLatencyConfigObserver(null);
        capability = null;
    }

    /**
     * Set new latency delay.
     *
     * @param latencyDelay new latency delay.
     * @return result code of the request.
     */
    public int setLatencyDelay(int latencyDelay)
    {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null)
        {
            result = capability.setLatencyDelay(latencyDelay);
        }

        AppLog.logInfo("LowLatencyWrapper", String.format(Locale.US,
                "%s.setLatencyDelay(%s) = %d", getName(), latencyDelay, result));
        return result;
    }

    /**
     * Return String representation of this instance
     *
     * @return String representation of this instance
     */
    @Override
    public String toString()
    {
        return String.format(Locale.US,
                "LowLatencyConfigCapability [%s:%d]", name, instanceId);
    }
}
