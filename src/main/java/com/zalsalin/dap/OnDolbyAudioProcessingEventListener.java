/*
 * Callbacks for a DolbyAudioProcessing session: client connected or disconnected, processing
 * turned on or off, and a profile selected.
 */
package com.zalsalin.dap;

/**
 * Events of a {@link DolbyAudioProcessing} session.
 */
public interface OnDolbyAudioProcessingEventListener {

    void onDolbyAudioProcessingClientConnected();

    void onDolbyAudioProcessingClientDisconnected();

    void onDolbyAudioProcessingEnabled(boolean enabled);

    void onDolbyAudioProcessingProfileSelected(DolbyAudioProcessing.PROFILE profile);
}
