/*
 * Declares callbacks for a zone's execution, disbanding, minimising and volume changes.
 */
package com.velrelor.aios.aci;

public interface ZoneObserver {
    void onExecuted();
    void onDisbanded();
    void onMinimised();
    void onVolumeChanged(int volume);
    void onVolumeChangeEnded();
    void onVolumeChangeStarted();
}
