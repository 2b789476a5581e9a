package com.zalsalin.dap;

import android.content.Context;

/**
 * Public entry of the Dolby audio processing client: one session over a {@link SurroundEffectManager}.
 */
public class DolbyAudioProcessing {

    /** Audio processing profiles; the index of each on the device comes from the manager's profile map. */
    public enum PROFILE {
        MOVIE,
        DOLBY_PRIVATE_PROFILE
    }

    private final SurroundEffectManager manager;

    private DolbyAudioProcessing(SurroundEffectManager manager) {
        this.manager = manager;
    }

    /**
     * Creates a session with the given profile; the listener hears when the client connects. Returns null when
     * Dolby surround is not available on this device.
     */
    public static DolbyAudioProcessing getDolbyAudioProcessing(Context context, PROFILE profile,
            OnDolbyAudioProcessingEventListener listener) {
        SurroundEffectManager manager = new SurroundEffectManager(context, profile, listener);
        return manager.isEnabled() ? new DolbyAudioProcessing(manager) : null;
    }

    /** Whether the processing is on; throws IllegalStateException before the client has connected. */
    public boolean isEnabled() {
        return manager.isSurroundEnabled();
    }

    public void setEnabled(boolean enable) {
        manager.setSurroundEnabled(enable);
    }

    public void release() {
        manager.release();
    }
}
