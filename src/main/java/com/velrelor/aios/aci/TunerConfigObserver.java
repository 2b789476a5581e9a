/*
 * Declares callbacks for changes to the tuner band, the preset number and the search mode.
 */
package com.velrelor.aios.aci;

public interface TunerConfigObserver {
    void onTunerBandChanged(TunerConfigCapability.TunerBand band);
    void onPresetChanged(int preset);
    void onSearchModeChanged(TunerConfigCapability.SearchMode mode);
}
