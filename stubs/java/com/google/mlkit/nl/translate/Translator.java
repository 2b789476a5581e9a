// Stand-in for ML Kit (com.google.mlkit.nl.translate.Translator), which is not served here: the model is not
// available, so downloading it and translating both fail.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;

public class Translator {
    private final TranslatorOptions options;

    Translator(TranslatorOptions options) {
        this.options = options;
    }

    public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
        return Tasks.forException(notAvailable());
    }

    public Task<String> translate(String text) {
        return Tasks.forException(notAvailable());
    }

    public void close() {
    }

    private Exception notAvailable() {
        return new Exception("ML Kit translation model not available: " + options.source + " -> " + options.target);
    }
}
