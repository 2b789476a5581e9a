// Stand-in for ML Kit language id (LanguageIdentificationOptions), which is not served here.
package com.google.mlkit.nl.languageid;

/**
 * Holds only the confidence threshold; ML Kit's builder also accepts an executor.
 */
public class LanguageIdentificationOptions {
    final float confidenceThreshold;

    LanguageIdentificationOptions(float confidenceThreshold) {
        this.confidenceThreshold = confidenceThreshold;
    }

    public static class Builder {
        private float threshold = 0.5f;

        public Builder setConfidenceThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public LanguageIdentificationOptions build() {
            return new LanguageIdentificationOptions(threshold);
        }
    }
}
