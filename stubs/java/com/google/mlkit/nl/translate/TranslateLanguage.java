// Stand-in for ML Kit (com.google.mlkit.nl.translate.TranslateLanguage), which is not served here. No translation
// model is available, so it offers no language.
package com.google.mlkit.nl.translate;

import java.util.Collections;
import java.util.List;

public final class TranslateLanguage {
    private TranslateLanguage() {
    }

    public static List<String> getAllLanguages() {
        return Collections.emptyList();
    }
}
