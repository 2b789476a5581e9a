/*
 * Declares tuner controls extending ConfigCapability: band and search mode getter and setter
 * pairs, numbered presets that can be selected, stored, cleared and named, and registration of a
 * TunerConfigObserver.
 */
package com.velrelor.aios.aci;

public interface TunerConfigCapability extends ConfigCapability {
    /**
     * Band codes come from the explicit constructor argument and are read back through getValue,
     * not from the ordinal position.
     */
    enum TunerBand {
        BAND_UNKNOWN(0),
        BAND_AM(1),
        BAND_FM(2),
        BAND_DAB(3);

        private int value;

        TunerBand(int val) {
            value = val;
        }
        public int getValue() { return value; }
    }

    enum SearchMode {
        SM_UNKNOWN(0),
        SM_AUTO(1),
        SM_MANUAL(2);

        private int value;

        SearchMode(int val) {
            value = val;
        }
        public int getValue() { return value; }
    }

    int setTunerConfigObserver(TunerConfigObserver tunerConfigObserver);
    int getCurrentPreset();
    SearchMode getSearchMode();
    int setSearchMode(SearchMode searchMode);
    TunerBand getTunerBand();
    boolean isTunerBandSupported(TunerBand tunerBand);    
    int setTunerBand(TunerBand tunerBand);
    String getPresetName(int preset);
    int setPreset(int preset);
    int storePreset(int preset);
    int clearPreset(int preset);
}
