// Stand-in for ML Kit (com.google.mlkit.common.model.DownloadConditions), which is not served here.
package com.google.mlkit.common.model;

/**
 * Keeps only the Wi-Fi requirement; ML Kit's builder also offers charging and idle requirements.
 */
public class DownloadConditions {
    private final boolean wifiRequired;

    DownloadConditions(boolean wifiRequired) {
        this.wifiRequired = wifiRequired;
    }

    public static class Builder {
        private boolean wifi;

        public Builder requireWifi() {
            wifi = true;
            return this;
        }

        public DownloadConditions build() {
            return new DownloadConditions(wifi);
        }
    }
}
