/*
 * Adapts one TV configuration capability into null-tolerant getters and setters, and fans its
 * asynchronous observer callbacks out to a shared set of listeners. Setters pass calls through and
 * return a status code; getters return a fixed default whenever no capability is held. The
 * observer registers in the constructor and unregisters in release(). Most callbacks are re-posted
 * to the main thread, where a copy of the static listener list is walked and each listener's
 * accepts() filters by this wrapper's instance index. The listener list is static, so one
 * registration receives events from every wrapper instance that accepts() lets through.
 */
package app.devices;

import android.os.SystemClock;

import com.velrelor.aios.aci.MediaServer;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.TVConfigCapability;
import com.velrelor.aios.aci.TVConfigObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.UiThread;

/**
 * Each instance pairs one capability with an instance index and a display name that only feed
 * logging and listener filtering.
 */
public class TvConfigWrapper {

    /**
     * Null when no capability was supplied or after release(), and every method checks it before
     * use, so calls on an empty wrapper fall back to defaults instead of throwing.
     */
    private TVConfigCapability capability;
    private final int instanceIndex;
    private final String name;
    /**
     * Written on whatever thread delivers the observer callback, not the main thread, and stays 0
     * until an ARC input is first reported.
     */
    private long arcConnectedTime; // elapsed realtime when HDMI ARC input was last reported

    /**
     * A null capability is accepted: only a log line is written, and the wrapper then behaves as
     * permanently empty.
     */
    public TvConfigWrapper(TVConfigCapability cap, int instanceIndex, String name) {
        capability = cap;
        if (capability != null) {
            // The observer field initializer runs before this constructor body, so a non-null
            // observer is registered here; a failing status is only logged and the wrapper keeps
            // the capability.
            int ret = capability.setTVConfigObserver(observer);
            if (!ErrorController.isSuccess(ret)) {
                AppLog.logInfo("Cinema", String.format(Locale.US, "Error setting TVConfigObserver: %d", ret));
            }
        } else {
            AppLog.logInfo("Cinema", "Error setting TVConfigObserver: no capability found");
        }
        this.instanceIndex = instanceIndex;
        this.name = name;
    }

    /**
     * Callbacks are invoked on the main thread, except that no callback is dispatched for the DTS
     * dialog-control and audio-control events, which are only logged.
     */
    public interface TvConfigListener {

        /**
         * Called with the dispatching wrapper's own instance index before each event, letting a
         * listener subscribe to some instances and ignore the rest of the shared list.
         */
        boolean accepts(int instanceIndex);

        void onAudioDelayChanged(int delay);
        void onHdmiVolumeEvent(boolean enabled);

        void onArcConnectionChanged(boolean isConnected, int instanceIndex);
        void onBilingualModeChanged(TVConfigCapability.TVBilingualMode bilingualMode);
        void onDialogueEnhanceChanged(TVConfigCapability.DialogueEnhance de, boolean enabled);

        void onDialogControlEnabledChanged(boolean isEnabled);
        void onDialogControlLevelChanged(int level);
        void onIrKeyRecorded(TVConfigCapability.IRKey key, int errorCode);
        void onNightModeChanged(boolean isOn, boolean isEnabled);
        void onRemoteVolumeChanged(boolean isEnabled);
        void onTvConnected(TVConfigCapability.TVInput input, int instanceIndex);
    }

    // Registered listeners
    private static final List<TvConfigListener> listeners = new ArrayList<>();

    /**
     * Null is ignored and duplicates are rejected through contains(), so registering the same
     * listener twice still delivers each event once.
     */
    public static void addListener(TvConfigListener listener) {
        if (listener == null)
            return;
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Null is ignored; removing a listener that was never added leaves the list unchanged.
     */
    public static void removeListener(TvConfigListener listener) {
        if (listener == null)
            return;
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns a copy of the listeners for iteration
     */
    private static List<TvConfigListener> snapshotListeners() {
        // Dispatch loops iterate this copy outside the lock, so a listener may add or remove
        // listeners during a callback without a concurrent-modification failure, and the lock is
        // not held while listener code runs.
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    /**
     * False when no capability is held, whatever the input.
     */
    public boolean isTvInputSupported (TVConfigCapability.TVInput input, boolean isEnabled) {
        return capability != null && capability.isTVInputSupported(input, isEnabled);
    }

    public boolean isNightModeEnabled() {
        return capability != null && capability.isTVNightModeEnabled();
    }

    /**
     * The observer is detached before the reference is dropped, so no further callbacks should
     * reach this wrapper; afterwards setters return the null-argument status and getters return
     * defaults.
     */
    public void release() {
        if (capability != null) {
            capability.setTVConfigObserver(null);
        }
        capability = null;
    }

    /**
     * Each setter follows the same pattern: forward to the capability and return its status code,
     * or return the INVALID_NULL_ARG value when none is held, so callers can test the result with
     * ErrorController.isSuccess.
     */
    public int setAudioDelay(int delay) {
        if (capability != null) {
            return capability.setAudioDelay(delay);
        } else {
            return Status.Result.INVALID_NULL_ARG.getValue();
        }
    }

    public int setAutoPlayMode(boolean enabled) {
        if (capability != null) {
            return capability.setAutoPlayMode(enabled);
        } else {
            return Status.Result.INVALID_NULL_ARG.getValue();
        }
    }

    public int setTvInput(TVConfigCapability.TVInput tvInput) {
        if (capability != null) {
            return capability.setTVInput(tvInput);
        } else {
            return Status.Result.INVALID_NULL_ARG.getValue();
        }
    }

    public int setDialogueEnhance(TVConfigCapability.DialogueEnhance de) {
        if (capability != null) {
            return capability.setDialogueEnhance(de);
        } else {
            return Status.Result.INVALID_NULL_ARG.getValue();
        }
    }

    /**
     * The requested level is logged before the null check, so it appears in the log even when the
     * call fails.
     */
    public int setDtsDialogControlLevel(int level) {
        AppLog.logInfo("Cinema", String.format(Locale.US, "setDtsXLevel()=%d", level));
        if (capability != null) {
            return capability.setDtsDialogControlLevel(level);
        } else {
            return Status.Result.INVALID_NULL_ARG.getValue();
        }
    }

    public int setExpectedIrKey(TVConfigCapability.IRKey key) {
        if (capability != null) {
            return capability.setExpectedIRKey(key);
        } else {
            return Status.Result.INVALID_NULL_ARG.getValue();
        }
    }

    public int setBilingualMode(TVConfigCapability.TVBilingualMode mode) {
        if (capability != null) {
            return capability.setTVBilingualMode(mode);
        } else {
            return Status.Result.INVALID_NULL_ARG.getValue();
        }
    }

    public int setNightMode(boolean enable) {
        if (capability != null) {
            return capability.setTVNightMode(enable);
        } else {
            return Status.Result.INVALID_NULL_ARG.getValue();
        }
    }
    /**
     * These supports* helpers each test a single feature bit through hasCapability.
     */
    public boolean supportsAudioDelay() {
        return hasCapability(TVConfigCapability.AudioCapabilities.CAP_TV_AUDIO_DELAY);
    }
    public boolean supportsBilingualMode() {
        return hasCapability(TVConfigCapability.AudioCapabilities.CAP_TV_BILINGUAL_MODE);
    }
    public boolean supportsDialogEnhance() {
        return hasCapability(TVConfigCapability.AudioCapabilities.CAP_TV_DIALOG_ENHANCE);
    }
    public boolean supportsIrControl() {
        return hasCapability(TVConfigCapability.AudioCapabilities.CAP_TV_IR_CONTROL);
    }
    public boolean supportsNightMode() {
        return hasCapability(TVConfigCapability.AudioCapabilities.CAP_TV_NIGHT_MODE);
    }

    /**
     * The int bitmask from the capability is widened to long and ANDed with the feature's mask;
     * for example a bitmask of 0b0110 against a mask of 0b0100 gives 0b0100, which is nonzero, so
     * the result is true, while a mask of 0b1000 would give 0 and false.
     */
    public boolean hasCapability(TVConfigCapability.AudioCapabilities cap) {
        return (capability != null && (((long)capability.getSubCapabilities()) & cap.getValue()) != 0);
    }

    public int cancelExpectedIrKey(TVConfigCapability.IRKey key) {
        if (capability != null) {
            return capability.cancelExpectedIRKey(key);
        } else {
            return Status.Result.INVALID_NULL_ARG.getValue();
        }
    }

    public int clearIrKeyRecordedStatus(TVConfigCapability.IRKey key) {
        if (capability != null) {
            return capability.clearIRKeyRecordedStatus(key);
        } else {
            return Status.Result.INVALID_NULL_ARG.getValue();
        }
    }

    /**
     * The boolean result is logged with this wrapper's toString() tag on every call, so frequent
     * polling produces one log line per call.
     */
    public boolean getArcConnectionStatus(boolean checkSettings) {
        boolean result = capability != null && capability.getArcConnectionStatus(checkSettings);
        AppLog.logInfo("Cinema", String.format(Locale.US, "%s.getArcConnectionStatus()=%s", toString(), result ? "TRUE" : "FALSE"));
        return result;
    }

    public boolean getAudioControlStatus() {
        boolean result = capability != null && capability.getAudioControlStatus();
        AppLog.logInfo("Cinema", String.format(Locale.US, "%s.getAudioControlStatus()=%s", toString(), result ? "TRUE" : "FALSE"));
        return result;
    }

    /**
     * Returns 0 without a capability, which cannot be told apart from a real zero delay.
     */
    public int getAudioDelay() {
        return (capability != null) ? capability.getAudioDelay() : 0;
    }

    public boolean getAutoPlayMode() {
        return capability != null && capability.getAutoPlayMode();
    }

    public boolean getCecStatus() {
        boolean result = capability != null && capability.getCecStatus();
        AppLog.logInfo("Cinema", String.format(Locale.US, "%s.getCecStatus()=%s", toString(), result ? "TRUE" : "FALSE"));
        return result;
    }

    /**
     * The capability is always queried with true as its second argument; input.name() is evaluated
     * for the log even without a capability, so a null input throws.
     */
    public boolean getTvConnectionStatus (TVConfigCapability.TVInput input) {
        boolean result = capability != null && capability.getTVConnectionStatus(input, true);
        AppLog.logInfo("Cinema", String.format(Locale.US, "%s.getConnectionStatus(%s)=%s", toString(), input.name(), result ? "TRUE" : "FALSE"));
        return result;
    }

    /**
     * TV_UNKNOWN is the fallback when no capability is held.
     */
    public TVConfigCapability.TVInput getTvInput() {
        return capability != null ? capability.getTVInput() : TVConfigCapability.TVInput.TV_UNKNOWN;
    }

    /**
     * Can return null, for example when no capability is held and getTvInput() yields TV_UNKNOWN,
     * which toServerInput does not map.
     */
    public MediaServer.ServerInputs getServerInput() {
        return toServerInput(getTvInput());
    }

    /**
     * Switching on a null enum throws NullPointerException, so callers must pass a non-null input.
     */
    public static MediaServer.ServerInputs toServerInput(TVConfigCapability.TVInput tvInput) {
        switch (tvInput) {
            case TV_HDMI_ARC:
                return MediaServer.ServerInputs.INPUT_HDMI_ARC;
            case TV_COAX:
                return MediaServer.ServerInputs.INPUT_COAX_IN;
            case TV_OPTICAL:
                return MediaServer.ServerInputs.INPUT_OPTICAL_IN;
            // Both the generic HDMI input and HDMI 1 map to the same first HDMI server input.
            case TV_HDMI:
            case TV_HDMI_1:
                return MediaServer.ServerInputs.INPUT_HDMI_IN;
            case TV_HDMI_2:
                return MediaServer.ServerInputs.INPUT_HDMI_IN_2;
            case TV_HDMI_3:
                return MediaServer.ServerInputs.INPUT_HDMI_IN_3;
            case TV_HDMI_4:
                return MediaServer.ServerInputs.INPUT_HDMI_IN_4;
            // Any input without a server counterpart, including TV_UNKNOWN, maps to null.
            default:
                return null;
        }
    }

    public int getInstanceIndex() {
        return instanceIndex;
    }

    public TVConfigCapability.DialogueEnhance getDialogueEnhance() {
        return capability != null ? capability.getDialogueEnhance() : TVConfigCapability.DialogueEnhance.DE_OFF;
    }

    /**
     * Both DTS dialog-control getters return 0 without a capability and log the value they return.
     */
    public int getDtsDialogControlLevel() {
        int result = (capability != null) ? capability.getDtsDialogControlLevel() : 0;
        AppLog.logInfo("Cinema", String.format(Locale.US, "getDtsXLevel()=%d", result));
        return result;
    }

    public int getDtsDialogControlMaxLevel() {
        int result = (capability != null) ? capability.getDtsDialogControlMaxLevel() : 0;
        AppLog.logInfo("Cinema", String.format(Locale.US, "getDtsXMaxLevel()=%d", result));
        return result;
    }

    /**
     * Returns 0 if no ARC input has been reported since construction; otherwise an
     * elapsedRealtime() timestamp in milliseconds, comparable with later
     * SystemClock.elapsedRealtime() readings.
     */
    public long getArcConnectedTime() {
        return arcConnectedTime;
    }

    public boolean isIrKeyRecorded(TVConfigCapability.IRKey key) {
        return capability != null && capability.getIRKeyRecordedStatus(key);
    }

    /**
     * Produces the tag used as the prefix of every log line, e.g. name "main" with index 1 gives
     * "TVConfigCapability[main:1]".
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "TVConfigCapability[%s:%d]", name, instanceIndex);
    }

    public TVConfigCapability.TVBilingualMode getBilingualMode() {
        return (capability != null) ? capability.getTVBilingualMode() : TVConfigCapability.TVBilingualMode.TBM_UNKNOWN;
    }

    /**
     * Returns an empty string when no capability is held.
     */
    public String getTvInputName(TVConfigCapability.TVInput tvInput, boolean addPrefix) {
        return (capability != null) ? capability.getTVInputName(tvInput, addPrefix) : "";
    }

    public boolean getNightMode() {
        return capability != null && capability.getTVNightMode();
    }


    public boolean isDialogueEnhanceEnabled() {
        return (capability != null) && capability.isDialogueEnhanceEnabled();
    }

    public boolean isDtsDialogControlEnabled() {
        return (capability != null) && capability.isDtsDialogControlEnabled();
    }

    public boolean isIrKeySupported(TVConfigCapability.IRKey key) {
        return capability != null && capability.isIRKeySupported(key);
    }


    /**
     * Created at field initialization so the constructor can register it; as an inner instance it
     * reaches the wrapper through TvConfigWrapper.this.
     */
    TVConfigObserver observer = new TVConfigObserver() {
        @Override
        public void onArcConnectionChanged(final boolean isConnected)  {
            // Callbacks may arrive off the main thread; posting moves listener delivery onto the
            // main thread, and the final parameter is captured for the deferred run.
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.remoteVolumeEvent(%s)",
                            TvConfigWrapper.this.toString(), isConnected ? "true" : "false"));
                    // The same dispatch loop appears in each forwarding callback: take a fresh
                    // snapshot when the runnable runs, not when the event arrived, and deliver
                    // only to listeners that accept this wrapper's index.
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            listener.onRemoteVolumeChanged(isConnected);
                        }
                    }
                }
            });
        }
        @Override
        public void onAudioDelayChanged(final int level)  {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.dialogControlLevelChanged(%d)",
                            TvConfigWrapper.this.toString(), level));
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            listener.onDialogControlLevelChanged(level);
                        }
                    }
                }
            });
        }

        // Only logged, on the calling thread; no listener is notified of this event.
        @Override
        public void onDtsDialogControlChanged(final boolean status, final int instanceIndex)  {
            AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.audioControlStatusChanged(%s, %d)",
                    TvConfigWrapper.this.toString(), status ? "true" : "false", instanceIndex));
        }

        @Override
        public void onCecStatusChanged(final boolean status)  {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format("Wrapper:%s.dialogControlEnabledChanged(%s)",
                            TvConfigWrapper.this.toString(), status ? "true" : "false"));
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            listener.onDialogControlEnabledChanged(status);
                        }
                    }
                }
            });
        }

        @Override
        public void onIRKeyRecordedChanged(final TVConfigCapability.IRKey key, final int instanceIndex)  {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.irKeyRecorded(%s)",
                            TvConfigWrapper.this.toString(),
                            (key != null) ? key.name() : "null"));
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            // Key may be null; the log above guards it, but listeners get it
                            // unchanged.
                            listener.onIrKeyRecorded(key, instanceIndex);
                        }
                    }
                }
            });
        }

        @Override
        public void onTVConnectionChanged(final boolean isConnected, final int instanceIndex)  {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.arcConnectionChanged(%s)",
                            TvConfigWrapper.this.toString(), isConnected ? "true" : "false"));
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            listener.onArcConnectionChanged(isConnected, instanceIndex);
                        }
                    }
                }
            });
        }

        @Override
        public void onDialogueEnhanceChanged(final TVConfigCapability.DialogueEnhance de, final boolean isEnabled)  {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format("Wrapper:%s.dialogueEnhanceChanged(%s) Enabled(%s)",
                            TvConfigWrapper.this.toString(),
                            (de != null) ? de.name() : "null",
                            isEnabled ? "true" : "false"));
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            listener.onDialogueEnhanceChanged(de, isEnabled);
                        }
                    }
                }
            });
        }

        // The only callback with side effects on the wrapper itself, recording when an ARC input
        // appears.
        @Override
        public void onTVInputChanged(final TVConfigCapability.TVInput tvInput, final int instanceIndex)  {
            // A null input skips the timestamp but is still forwarded to listeners below.
            if (tvInput != null) {
                if ((tvInput != TVConfigCapability.TVInput.TV_UNKNOWN) && (tvInput == TVConfigCapability.TVInput.TV_HDMI_ARC)) {
                    // Set immediately on the callback thread, before the main-thread post, so the
                    // time reflects the event's arrival rather than the later dispatch.
                    arcConnectedTime = SystemClock.elapsedRealtime();
                }
            }
            // Other inputs leave the previous ARC timestamp in place, so getArcConnectedTime()
            // reports the last ARC report, not the current input.
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.tvConnected(%s)",
                            TvConfigWrapper.this.toString(),
                            (tvInput != null) ? tvInput.name() : "null"));
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            listener.onTvConnected(tvInput, instanceIndex);
                        }
                    }
                }
            });
        }

        @Override
        public void onTVNightModeChanged(final boolean isOn, final boolean isEnabled)  {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.tvNightModeChanged(%s) Enabled(%s)",
                            TvConfigWrapper.this.toString(),
                            isOn ? "true" : "false",
                            isEnabled ? "true" : "false"));
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            listener.onNightModeChanged(isOn, isEnabled);
                        }
                    }
                }
            });
        }

        @Override
        public void onTVBilingualModeChanged(final TVConfigCapability.TVBilingualMode bilingualMode)  {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.tvBilingualModeChanged(%s)",
                            TvConfigWrapper.this.toString(),
                            (bilingualMode != null) ? bilingualMode.name() : "null"));
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            listener.onBilingualModeChanged(bilingualMode);
                        }
                    }
                }
            });
        }

        @Override
        public void onSubCapabilitiesChanged(final int delay)  {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.audioDelayChanged(%d)",
                            TvConfigWrapper.this.toString(), delay));
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            listener.onAudioDelayChanged(delay);
                        }
                    }
                }
            });
        }

        // Like the DTS dialog-control callback, this event is only logged on the calling thread
        // and reaches no listener.
        @Override
        public void onAudioControlChanged(final boolean status,final int instanceIndex)  {
            AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.cecStatusChanged(%s, %d)",
                    TvConfigWrapper.this.toString(), status ? "true" : "false", instanceIndex));
        }

        // Forwarded to listeners' onHdmiVolumeEvent on the main thread with the same accepts()
        // filtering.
        @Override
        public void onAutoPlayModeChanged(final boolean status)  {
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    AppLog.logInfo("Cinema", String.format(Locale.US, "Wrapper:%s.hdmiVolumeEvent(%s)",
                            TvConfigWrapper.this.toString(), status ? "true" : "false"));
                    for (TvConfigListener listener : snapshotListeners()) {
                        if (listener.accepts(TvConfigWrapper.this.getInstanceIndex())) {
                            listener.onHdmiVolumeEvent(status);
                        }
                    }
                }
            });
        }
    };
}
