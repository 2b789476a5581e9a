// Stand-in for ML Kit (com.google.mlkit.nl.translate.TranslatorOptions), which is not served here.
package com.google.mlkit.nl.translate;

/**
 * Holds only the source and target languages; ML Kit's builder also accepts an executor.
 */
public class TranslatorOptions {
    final String source;
    final String target;

    TranslatorOptions(String source, String target) {
        this.source = source;
        this.target = target;
    }

    public static class Builder {
        private String source;
        private String target;

        public Builder setSourceLanguage(String language) {
            source = language;
            return this;
        }

        public Builder setTargetLanguage(String language) {
            target = language;
            return this;
        }

        public TranslatorOptions build() {
            return new TranslatorOptions(source, target);
        }
    }
}
