/*
 * Fronts one AudioConfigCapability for the app. Each getter and setter forwards to the device
 * object when one is held. When none is held, as after release(), getters return a fixed default
 * and setters return the INVALID_NULL_ARG code. Device callbacks reach an observer registered in
 * the constructor, are posted to the main thread, and go out to a static listener list shared by
 * all instances, where each listener picks events by wrapper id. Setting bass, treble, tilt or
 * balance caches the value with a timestamp, so the matching getter returns it for one second
 * before asking the device again.
 */
package app.devices;

import android.os.SystemClock;

import com.velrelor.aios.aci.AudioConfigCapability;
import com.velrelor.aios.aci.AudioConfigCapability.AudioCapabilities;
import com.velrelor.aios.aci.AudioConfigCapability.ControlType;
import com.velrelor.aios.aci.AudioConfigCapability.Impedance;
import com.velrelor.aios.aci.AudioConfigCapability.OutputMode;
import com.velrelor.aios.aci.AudioConfigCapability.SoundMode;
import com.velrelor.aios.aci.AudioConfigCapability.SpeakerOption;
import com.velrelor.aios.aci.AudioConfigCapability.ToneControlOption;
import com.velrelor.aios.aci.AudioConfigObserver;
import com.velrelor.aios.aci.Status.Result;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.status.ErrorController;
import app.util.AppLog;
import app.util.ResourceHelper;
import app.util.UiThread;

public class AudioConfigWrapper {
    /**
     * Device object that every call delegates to; release() sets it to null, after which every
     * guarded call takes its default branch.
     */
    private AudioConfigCapability capability;
    /**
     * Label and id appear in log lines and toString(); listeners also match the id in appliesTo.
     */
    private String label;
    private int id;
    /**
     * Static, so one list serves every wrapper instance; add, remove and copy all synchronize on
     * the list itself.
     */
    private static final List<AudioConfigListener> listeners = new ArrayList<>();

    /**
     * Last value passed to setBass and the elapsedRealtime at that moment; getBass returns the
     * cached value while less than 1000 ms have passed. Treble, tilt and balance pair up the same
     * way below. The times start at 0, so before any set the difference is the time since boot.
     */
    private int bass;
    private long bassTime;
    private int treble;
    private long trebleTime;
    private int tilt;
    private long tiltTime;
    private int balance;
    private long balanceTime;
    /**
     * Package-private, so other classes in app.devices can reach it.
     */
    AudioConfigObserver observer;

    public AudioConfigWrapper(AudioConfigCapability capability, int id, String labelName) {
        // Unlike SysaTroWrapper, the observer is built even when capability is null, but it
        // is only registered when a capability exists.
        observer = new AudioConfigObserver() {
            @Override
            public void onToneControlChanged(final ToneControlOption toneControlOption, final int value) {
                // Posting hands the event to the main thread, so listeners run there whatever
                // thread the device calls from; the final parameters are captured for that later
                // run.
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        String selValue;
                        // A null option is logged as the text null, but listeners still receive
                        // the null itself.
                        if (toneControlOption != null) {
                            selValue = toneControlOption.name();
                        } else {
                            selValue = "null";
                        }
                        AppLog.logInfo("AudioConfigCapability", String.format(Locale.US, "Wrapper:%s.toneControlOptionChanged(%s)", AudioConfigWrapper.this.toString(), selValue));
                        // Iterates a snapshot, so a listener may add or remove listeners during
                        // dispatch without disturbing the loop, and the list lock is not held
                        // while callbacks run. Listeners whose appliesTo rejects this wrapper's id
                        // are skipped.
                        for (AudioConfigListener listener : copyListeners()) {
                            if (listener.appliesTo(getId())) {
                                listener.onToneControlChanged(toneControlOption, value);
                            }
                        }
                    }
                });
            }

            @Override
            public void onAudioConfigChanged(final int tilt, final int value) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logInfo("AudioConfigCapability", String.format(Locale.US, "Wrapper:%s.tiltChanged(%d)", AudioConfigWrapper.this.toString(), tilt));
                        for (AudioConfigListener listener : copyListeners()) {
                            if (listener.appliesTo(getId())) {
                                listener.onTiltChanged(tilt, value);
                            }
                        }
                    }
                });
            }
        };
        this.capability = capability;
        if (capability != null) {

            // Registers the observer; a failing status code is only logged, and direct calls
            // through the wrapper still work.
            int result = capability.setAudioConfigObserver(observer);
            if (!(ErrorController.isSuccess(result))) {
                AppLog.logInfo("AudioConfigCapability", String.format(Locale.US, "Error setting AudioConfigObserver: %d", result));
            }
        } else {
            AppLog.logInfo("AudioConfigCapability", "Error setting AudioConfigObserver: no capability found");
        }
        this.label = labelName;
        this.id = id;

    }

    // ---------- Listeners ----------
    public interface AudioConfigListener {
        boolean appliesTo(int id);

        void onToneControlChanged(ToneControlOption option, int value);

        void onTiltChanged(int tilt, int value);
    }

    /**
     * Null listeners are ignored and a listener already present (by equals) is not added again, so
     * repeated registration still gives one callback per event.
     */
    public static void addListener(AudioConfigListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Null is ignored; removing a listener that is not present leaves the list unchanged.
     */
    public static void removeListener(AudioConfigListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Copies under the lock so dispatch loops can iterate the copy without synchronization.
     */
    private static List<AudioConfigListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    // ----------- Wrapper methods -----------
    public String getSoundModeName(SoundMode mode) {
        // The default is the app's localized unknown string, replaced by the device's name when a
        // capability is held.
        String retVal = ResourceHelper.getString(R.string.unknown);

        if (capability != null) {
            retVal = capability.getSoundModeName(mode);
        }
        return retVal;
    }

    public boolean getSourceDirect() {
        boolean result = false;

        if (capability != null) {
            // The logged value comes from its own call to getSourceDirect, separate from the call
            // that sets the result.
            AppLog.logInfo("AudioConfigCapability", String.format(Locale.US, "getSourceDirect[%s:%d] value:%s", label, id, capability.getSourceDirect()));
            result = capability.getSourceDirect();
        }
        return result;
    }

    public SpeakerOption getSpeakerOption() {
        // With no capability this reports speaker option A rather than an unknown value.
        SpeakerOption result = SpeakerOption.SPKR_OPTION_A;

        if (capability != null) {
            result = capability.getSpeakerOption();
            AppLog.logInfo("AudioConfigCapability", String.format(Locale.US, "getSpeakerOption[%s:%d] value:%s", label, id, result));
        }

        return result;
    }

    public boolean isSubwooferEnabled() {
        boolean result = false;

        if (capability != null) {
            result = capability.isSubwooferEnabled();
        }

        return result;
    }

    public int getSubwooferLevel() {
        int result = 0;

        if (capability != null) {
            result = capability.getSubwooferLevel();
        }

        return result;
    }

    /**
     * Returns the cached tilt for 1000 ms after setTilt. For example, setTilt(2) at elapsed 10000
     * ms and getTilt at 10400 gives a difference of 400, so 2 is returned without asking the
     * device; at 11200 the difference is 1200 and the device is queried. Outside the window with
     * no capability, the result is 0.
     */
    public int getTilt() {
        int result = 0;
        long differenceTime = SystemClock.elapsedRealtime() - tiltTime;
        if (differenceTime < 1000) {
            result = tilt;
        } else if (capability != null) {
            result = capability.getTilt();
        }
        return result;
    }

    public int getTiltSteps() {
        int result = 0;

        if (capability != null) {
            result = capability.getTiltSteps();
        }
        return result;
    }

    public ToneControlOption getToneControlOption() {
        // Unknown when no capability is held; otherwise the device's option is logged.
        ToneControlOption result = ToneControlOption.TONE_CONTROL_OPTION_UNKNOWN;

        if (capability != null) {
            result = capability.getToneControlOption();

            AppLog.logInfo("AudioConfigCapability", String.format(Locale.US, "getToneControlOption[%s:%d] value:%s", label, id, result));
        }

        return result;
    }

    public int getTreble() {
        int result = 0;

        // Same one-second cache as getTilt, keyed on trebleTime.
        long differenceTime = SystemClock.elapsedRealtime() - trebleTime;
        if (differenceTime < 1000) {
            result = treble;
        } else if (capability != null) {
            result = capability.getTreble();
        }
        return result;
    }

    public int getTrebleSteps() {
        int result = 0;

        if (capability != null) {
            result = capability.getTrebleSteps();
        }

        return result;
    }

    public boolean isAmplifierBridged() {
        boolean bridged = false;

        if (capability != null) {
            bridged = capability.isAmplifierBridged();
        }
        return bridged;
    }

    public boolean hasHiPassFilter() {
        // Each has* helper tests a single flag through hasCapability.
        return hasCapability(AudioCapabilities.CAP_AUDIO_HI_PASS_FILTER);
    }

    public boolean hasLowPassFilter() {
        return hasCapability(AudioCapabilities.CAP_AUDIO_LOW_PASS_FILTER);
    }

    public boolean hasOutputMode() {
        return hasCapability(AudioCapabilities.CAP_AUDIO_OUTPUT_MODE);
    }

    public boolean hasPhase() {
        return hasCapability(AudioCapabilities.CAP_AUDIO_PHASE);
    }

    public boolean isSoundModeAvailable(SoundMode mode) {
        boolean available = false;

        if (capability != null) {
            available = capability.isSoundModeAvailable(mode);
        }
        return available;
    }

    public boolean isSpeakerOptionAvailable(SpeakerOption modeOption) {
        boolean result = false;

        if (capability != null) {
            result = capability.isSpeakerOptionAvailable(modeOption);
        }

        return result;
    }


    public boolean hasSubwoofer() {
        return hasCapability(AudioCapabilities.CAP_AUDIO_SUBWOOFER);
    }

    /**
     * Unlike SysaTroWrapper, the observer field is kept. Only the device's reference is
     * cleared. Cached tone values still apply for up to 1000 ms after the last set.
     */
    public void release() {
        // setAudioConfigObserver(null) clears the registration made in the constructor before the
        // reference is dropped.
        if (capability != null) {
            capability.setAudioConfigObserver(null);
        }
        capability = null;
    }

    public int setAmpPower(boolean enabled) {
        // Setters start from the INVALID_NULL_ARG code, which callers get when no capability is
        // held; otherwise they get the device's status code unchanged.
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.setAmpPower(enabled);
        }

        return result;
    }

    public int setBalance(int balance) {
        int result = Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            // The cache is written before the device call and whatever code it returns, so
            // getBalance reports this value for the next 1000 ms in either case.
            this.balance = balance;
            balanceTime = SystemClock.elapsedRealtime();
            result = capability.setBalance(balance);
        }
        return result;
    }

    public int setBass(int level) {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            // Caching happens only when a capability exists; with none, nothing is stored and
            // getBass falls back to 0 once any earlier cache expires.
            bass = level;
            bassTime = SystemClock.elapsedRealtime();

            result = capability.setBass(level);
        }
        return result;
    }

    public int setBassBoost(boolean bassBoost) {
        // Logged before the null check, so the request appears in the log even when no capability
        // is held.
        AppLog.logInfo("AudioConfigCapability", String.format(Locale.US, "setBassBoost[%s:%d] value:%s", label, id, bassBoost));
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.setBassBoost(bassBoost);
        }

        return result;
    }

    public int setHiPassFilter(int frequency) {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.setHiPassFilter(frequency);
        }
        return result;
    }

    public int setImpedance(Impedance impedance) {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.setImpedance(impedance);
        }
        return result;
    }

    public int setLowPassFilter(int frequency) {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.setLowPassFilter(frequency);
        }
        return result;
    }

    public boolean hasCapability(AudioCapabilities audioCap) {
        boolean supported = false;

        if (capability != null) {
            // Support is a bitwise test: the device's sub-capability mask ANDed with the requested
            // flag. For example, a mask of 0b0110 with a flag of 0b0100 gives 0b0100, which is
            // non-zero, so true; a flag of 0b1000 gives 0, so false.
            supported = (capability.getSubCapabilities() & audioCap.getValue()) != 0;
        }
        return supported;
    }

    public int setOutputConfig(int configId) {
        int result = Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setOutputConfig(configId);
        }
        return result;
    }

    public int getBalance() {
        int result = 0;

        // Same one-second cache as getTilt, keyed on balanceTime.
        long differenceTime = SystemClock.elapsedRealtime() - balanceTime;
        if (differenceTime < 1000) {
            result = balance;
        } else if (capability != null) {
            result = capability.getBalance();
        }
        return result;
    }

    public int setOutputMode(OutputMode mode) {
        int result = Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setOutputMode(mode);
        }
        return result;
    }

    public int getBalanceRange() {
        int result = 0;
        if (capability != null) {
            result = capability.getBalanceRange();
        }
        return result;
    }

    public int setPhase(int phase) {
        int result = Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setPhase(phase);
        }
        return result;
    }

    public int getBalanceSteps() {
        int result = 0;
        if (capability != null) {
            result = capability.getBalanceSteps();
        }
        return result;
    }

    public int setSoundMode(SoundMode mode) {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.setSoundMode(mode);
        }
        return result;
    }

    public int getBass() {
        int result = 0;
        // Same one-second cache as getTilt, keyed on bassTime.
        long differenceTime = SystemClock.elapsedRealtime() - bassTime;
        if (differenceTime < 1000) {
            result = bass;
        } else if (capability != null) {
            result = capability.getBass();
        }
        return result;
    }

    public int setSourceDirect(boolean sourceDirect) {
        // Logged before the null check, as in setBassBoost.
        AppLog.logInfo("AudioConfigCapability", String.format(Locale.US, "setSourceDirect[%s:%d] value:%s", label, id, sourceDirect));
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.setSourceDirect(sourceDirect);
        }
        return result;
    }

    public boolean getBassBoost() {
        boolean result = false;

        if (capability != null) {
            AppLog.logInfo("AudioConfigCapability", String.format(Locale.US, "getBassBoost[%s:%d] value:%s", label, id, capability.getBassBoost()));
            result = capability.getBassBoost();
        }
        return result;
    }

    public int setSpeakerOption(SpeakerOption modeOption) {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.setSpeakerOption(modeOption);
        }
        return result;
    }

    public int getBassSteps() {
        int result = 0;
        if (capability != null) {
            result = capability.getBassSteps();
        }
        return result;
    }

    public int enableSubwoofer(boolean enabled) {
        int result = Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.enableSubwoofer(enabled);
        }
        return result;
    }

    public int getId() {
        // The observer's posted runnables call this each time they dispatch, to match listeners
        // through appliesTo.
        return id;
    }

    public int setSubwooferLevel(int level) {
        int result = Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setSubwooferLevel(level);
        }
        return result;
    }

    public float getDisplayRangeMax(ControlType controlType) {
        float result = 0f;
        if (capability != null) {
            result = capability.getDisplayRangeMax(controlType);
        }
        return result;
    }

    public int setTilt(int tilt) {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            // The value and time are stored before forwarding, so a getTilt right after returns it
            // without a device round trip.
            this.tilt = tilt;
            tiltTime = SystemClock.elapsedRealtime();
            result = capability.setTilt(tilt);
        }

        return result;
    }

    public float getDisplayRangeMin(ControlType type) {
        float result = 0f;

        if (capability != null) {
            result = capability.getDisplayRangeMin(type);
        }

        return result;
    }

    public int setToneControlOption(ToneControlOption option) {
        int result = Result.INVALID_NULL_ARG.getValue();
        if (capability != null) {
            result = capability.setToneControlOption(option);
        }

        return result;
    }

    public float getDisplayValue(ControlType type) {
        float result = 0f;
        if (capability != null) {
            result = capability.getDisplayValue(type);
        }
        return result;
    }

    public int setTreble(int treble) {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            this.treble = treble;
            trebleTime = SystemClock.elapsedRealtime();
            result = capability.setTreble(treble);
        }
        return result;
    }

    public int getHiPassFilter() {
        // Unlike the other int getters, this returns the INVALID_NULL_ARG code rather than 0 when
        // no capability is held; getLowPassFilter does the same.
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.getHiPassFilter();
        }
        return result;
    }

    public Impedance getImpedance() {
        Impedance result = Impedance.IMPEDANCE_UNKNOWN;

        if (capability != null) {
            result = capability.getImpedance();
        }
        return result;
    }

    public int getLowPassFilter() {
        int result = Result.INVALID_NULL_ARG.getValue();

        if (capability != null) {
            result = capability.getLowPassFilter();
        }

        return result;
    }

    public int getMaxBass() {
        int result = 0;

        if (capability != null) {
            result = capability.getMaxBass();
        }

        return result;
    }

    public int getMaxSubwooferLevel() {
        int result = 0;

        if (capability != null) {
            result = capability.getMaxSubwooferLevel();
        }

        return result;
    }

    public int getMaxTilt() {
        int result = 0;
        if (capability != null) {
            result = capability.getMaxTilt();
        }
        return result;
    }

    public int getMaxTreble() {
        int result = 0;

        if (capability != null) {
            result = capability.getMaxTreble();
        }

        return result;
    }

    @Override
    public String toString() {
        // Serves as the wrapper tag in the observer's log lines.
        return String.format(Locale.US, "AudioConfigCapability[%s:%d]", label, id);
    }

    public int getNumOfOutputConfigs() {
        int result = 0;

        if (capability != null) {
            result = capability.getNumOfOutputConfigs();
        }

        return result;
    }

    public String getOutputConfigName(int configId) {
        // Falls back to the localized unknown string, as getSoundModeName does.
        String retVal = ResourceHelper.getString(R.string.unknown);
        if (capability != null) {
            retVal = capability.getOutputConfigName(configId);
        }
        return retVal;
    }

    public int getOutputConfig() {
        int retVal = 0;

        if (capability != null) {
            retVal = capability.getOutputConfig();
        }

        return retVal;
    }

    public OutputMode getOutputMode() {
        // The enum getters fall back to their UNKNOWN constants when no capability is held.
        OutputMode result = OutputMode.OUTPUT_MODE_UNKNOWN;

        if (capability != null) {
            result = capability.getOutputMode();
        }

        return result;
    }

    public int getPhase() {
        int result = 0;

        if (capability != null) {
            result = capability.getPhase();
        }
        return result;
    }

    public SoundMode getSoundMode() {
        SoundMode result = SoundMode.SOUND_MODE_UNKNOWN;

        if (capability != null) {
            result = capability.getSoundMode();
        }
        return result;
    }

}
