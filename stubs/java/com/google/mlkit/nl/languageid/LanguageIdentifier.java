// Stand-in for ML Kit language id (LanguageIdentifier), which is not served here: its model is not available, so
// identifying a language fails.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LanguageIdentifier {
    public Task<String> identifyLanguage(String text) {
        return Tasks.forException(new Exception("ML Kit language identification model not available"));
    }

    public void close() {
    }
}
