/*
 * Wraps one surround-speaker configuration capability and relays its speaker-change callbacks to
 * listeners. When a capability is given, the constructor builds an observer and registers it. Each
 * change is posted to the main thread through UiThread, then handed to every listener in a
 * snapshot of the static list whose accepts() matches this instance id. Per-speaker getters and
 * setters forward to the capability. When the capability is null, getters return neutral defaults
 * and setters return INVALID_NULL_ARG. release() unregisters the observer and nulls the
 * capability, so later calls all take those fallback paths.
 */
package app.devices;

import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.SurroundSpeakerConfigCapability;
import com.velrelor.aios.aci.SurroundSpeakerConfigObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;

public class SurroundSpeakerWrapper {
    /**
     * accepts() filters by instance id, because the listener list is shared across all wrappers.
     */
    public interface SurroundSpeakerListener {
        boolean accepts(int deviceInstanceObjectId);
        void onSpeakerUpdated(SurroundSpeakerConfigCapability.Speaker speaker);
    }

    /**
     * One static list serves every wrapper instance; all access synchronizes on it.
     */
    private static final List<SurroundSpeakerListener> speakerListeners = new ArrayList<>();

    private SurroundSpeakerConfigCapability capability;
    private int instanceId;
    /**
     * Stays null when the constructor gets no capability, and is cleared again by release().
     */
    private SurroundSpeakerConfigObserver observer;

    public SurroundSpeakerWrapper(SurroundSpeakerConfigCapability capability, int instanceId) {
        this.capability = capability;
        this.instanceId = instanceId;

        if (capability != null) {
            observer = new SurroundSpeakerConfigObserver() {
                @Override
                public void onSpeakerChanged(final SurroundSpeakerConfigCapability.Speaker speaker) {
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread, so listeners may touch UI state; the
                            // speaker value is captured final from the callback.
                            AppLog.logInfo("Surround", String.format(Locale.US, "Wrapper:%s.speakerUpdated(%s)", SurroundSpeakerWrapper.this.toString(), speaker.name()));

                            // Iterates a copy, so a listener that adds, removes or clears
                            // listeners during dispatch does not disturb this loop.
                            for (SurroundSpeakerListener listener : snapshotListeners()) {
                                if (listener.accepts(getId())) {
                                    listener.onSpeakerUpdated(speaker);
                                }
                            }
                        }
                    });
                }
            };

            // A non-success result is only logged with the instance id; construction still
            // completes.
            int result = capability.setSurroundSpeakerConfigObserver(observer);
            if (!ErrorController.isSuccess(result)) {
                AppLog.logInfo("Surround", String.format(Locale.US, "Error setting SurroundSpeakerConfigObserver: %d, id=%d", result, instanceId));
            }
        } else {
            AppLog.logInfo("Surround", String.format(Locale.US, "Error setting SurroundSpeakerConfigObserver: no capability found, id=%d", instanceId));
        }
    }

    private static List<SurroundSpeakerListener> snapshotListeners() {
        synchronized (speakerListeners) {
            // The copy is made under the lock and returned, so the caller reads it without holding
            // the lock.
            return new ArrayList<>(speakerListeners);
        }
    }

    public static void addListener(SurroundSpeakerListener listener) {
        if (listener != null) {
            synchronized (speakerListeners) {
                // Duplicates by equals() are skipped, so each listener gets one call per change.
                if (!speakerListeners.contains(listener)) {
                    speakerListeners.add(listener);
                }
            }
        }
    }

    /**
     * Removes all registered listeners.
     */
    public static void clearListeners() {
        synchronized (speakerListeners) {
            speakerListeners.clear();
        }
    }

    /**
     * Null is ignored; otherwise the list's remove() drops the first equal entry, and a listener
     * not present leaves the list unchanged.
     */
    public static void removeListener(SurroundSpeakerListener listener) {
        if (listener != null) {
            synchronized (speakerListeners) {
                speakerListeners.remove(listener);
            }
        }
    }

    public int enableSpeaker(SurroundSpeakerConfigCapability.Speaker speaker, boolean enable) {
        // Setters start from INVALID_NULL_ARG and overwrite it with the capability's status only
        // when one is present.
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.enableSpeaker(speaker, enable);
        }
        return result;
    }

    public int enableTestTone(SurroundSpeakerConfigCapability.Speaker speaker, boolean enable) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.enableTestTone(speaker, enable);
        }
        return result;
    }

    public int getCrossover(SurroundSpeakerConfigCapability.Speaker speaker) {
        // When there is no capability this returns 0. Callers cannot tell that from a real 0
        // crossover; the same holds for distance, level, low pass, max level and phase.
        int crossover = 0;
        if (capability != null) {
            crossover = capability.getCrossover(speaker);
        }
        return crossover;
    }

    public int getId() {
        return instanceId;
    }

    public int getDistance(SurroundSpeakerConfigCapability.Speaker speaker) {
        int distance = 0;
        if (capability != null) {
            distance = capability.getDistance(speaker);
        }

        return distance;
    }

    public SurroundSpeakerConfigCapability.DistUnit getDistanceUnit() {
        // With no capability this falls back to DU_UNKNOWN, not to a real unit.
        SurroundSpeakerConfigCapability.DistUnit distUnit = SurroundSpeakerConfigCapability.DistUnit.DU_UNKNOWN;
        if (capability != null) {
            distUnit = capability.getDistanceUnit();
        }
        return distUnit;
    }

    public int getLevel(SurroundSpeakerConfigCapability.Speaker speaker) {
        int level = 0;
        if (capability != null) {
            level = capability.getLevel(speaker);
        }
        return level;
    }

    public int getLowPass(SurroundSpeakerConfigCapability.Speaker speaker) {
        int lowPass = 0;
        if (capability != null) {
            lowPass = capability.getLowPass(speaker);
        }
        return lowPass;
    }

    public int getMaxLevel(SurroundSpeakerConfigCapability.Speaker speaker) {
        int maxLevel = 0;
        if (capability != null) {
            maxLevel = capability.getMaxLevel(speaker);
        }
        return maxLevel;
    }

    public int getPhase(SurroundSpeakerConfigCapability.Speaker speaker) {
        int phase = 0;
        if (capability != null) {
            phase = capability.getPhase(speaker);
        }
        return phase;
    }

    public SurroundSpeakerConfigCapability.SurroundMode getSurroundMode(SurroundSpeakerConfigCapability.Speaker speaker) {
        // Falls back to SM_UNKNOWN when there is no capability.
        SurroundSpeakerConfigCapability.SurroundMode surroundMode = SurroundSpeakerConfigCapability.SurroundMode.SM_UNKNOWN;
        if (capability != null) {
            surroundMode = capability.getSurroundMode(speaker);
        }
        return surroundMode;
    }

    public boolean isSpeakerEnabled(SurroundSpeakerConfigCapability.Speaker speaker) {
        // Returns false when the capability is absent, the same as a disabled speaker.
        boolean isEnabled = false;
        if (capability != null) {
            isEnabled = capability.isSpeakerEnabled(speaker);
        }

        return isEnabled;
    }

    public void release() {
        // The observer field is cleared and the capability is told to drop its observer. A second
        // call finds the capability null and only clears the already-null field.
        observer = null;
        if (capability != null) {
            capability.setSurroundSpeakerConfigObserver(null);
        }
        capability = null;
    }

    public int setCrossover(SurroundSpeakerConfigCapability.Speaker speaker, int crossover) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setCrossover(speaker, crossover);
        }
        return result;
    }

    public int setDistance(SurroundSpeakerConfigCapability.Speaker speaker, int distance) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setDistance(speaker, distance);
        }
        return result;
    }

    /**
     * Takes no speaker, so the distance unit is set on the capability as a whole.
     */
    public int setDistanceUnit(SurroundSpeakerConfigCapability.DistUnit distUnit) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setDistanceUnit(distUnit);
        }
        return result;
    }

    @Override
    public String toString() {
        // Locale.US keeps the id formatted with ASCII digits whatever the device locale.
        return String.format(Locale.US, "SurroundSpeakerConfigCapability [id:%d]", instanceId);
    }

    public int setLevel(SurroundSpeakerConfigCapability.Speaker speaker, int level) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setLevel(speaker, level);
        }
        return result;
    }

    public int setLowPass(SurroundSpeakerConfigCapability.Speaker speaker, int lowPass) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setLowPass(speaker, lowPass);
        }
        return result;
    }

    public int setPhase(SurroundSpeakerConfigCapability.Speaker speaker, int phase) {
        int result = Status.Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setPhase(speaker, phase);
        }
        return result;
    }
}
