/*
 * Declares callbacks for TV setting changes, reusing TVConfigCapability's nested enums for input,
 * dialogue enhancement, IR key and bilingual mode. Several pass an int ec or a supported flag
 * alongside the new value.
 */
package com.velrelor.aios.aci;

public interface TVConfigObserver {
    void onTVInputChanged(TVConfigCapability.TVInput input, int ec);
    void onTVNightModeChanged(boolean enabled, boolean supported);
    void onDialogueEnhanceChanged(TVConfigCapability.DialogueEnhance action, boolean supported);
    void onTVConnectionChanged(boolean connected, int ec);
    void onArcConnectionChanged(boolean connected);
    void onIRKeyRecordedChanged(TVConfigCapability.IRKey key, int ec);
    void onTVBilingualModeChanged(TVConfigCapability.TVBilingualMode mode);
    void onAudioControlChanged(boolean active, int lsOffset);
    void onSubCapabilitiesChanged(int capabilities);
    void onAutoPlayModeChanged(boolean mode);
    void onDtsDialogControlChanged(boolean ee, int level);
    void onCecStatusChanged(boolean connected);
    void onAudioDelayChanged(int delay);
}
