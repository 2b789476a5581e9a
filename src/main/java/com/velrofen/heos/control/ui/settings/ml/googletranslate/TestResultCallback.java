/*
 * Holds the settings page so it can read that page's test phrase and close its TranslationTest
 * once a result arrives.
 */
package com.velrofen.heos.control.ui.settings.ml.googletranslate;

import android.widget.Toast;

import com.velrofen.heos.phone.R;

import app.status.ErrorController;
import app.status.Notice;

import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.Locale;

import app.translate.TranslationTest;

/**
 * Ends a test run: dismisses CLOSE_DONE, resets the task and shows the result or the error.
 */
class TestResultCallback implements TranslationTest.TranslationCallback {
    final GoogleTranslateMLView.GoogleTranslateSettings settings;

    TestResultCallback(final GoogleTranslateMLView.GoogleTranslateSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onError(Exception e) {
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        settings.testTask.close();

        // String.valueOf keeps the text valid for a null exception, which prints as "Error: null".
        final Notice notice = new Notice(
                ResourceHelper.getString(R.string.google_translate_test_chinese),
                String.format(Locale.US, "Error: %s", String.valueOf(e)));

        ErrorController.showError(notice);
    }

    @Override
    public void onSuccess(String translatedInput) {
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        settings.testTask.close();

        // An empty stored source means automatic, so the automatic label is shown instead of a
        // language name; otherwise the tag becomes a display name, for example "de" gives German
        // on an English device.
        final String sourceLanguageDisplay =
                TextFormat.isEmpty(AppPreferences.getTranslateSource())
                ? ResourceHelper.getString(R.string.google_translate_source_automatic)
                : Locale.forLanguageTag(AppPreferences.getTranslateSource()).getDisplayLanguage();

        final String targetLanguageDisplay =
                Locale.forLanguageTag(AppPreferences.getTranslateTarget()).getDisplayLanguage();

        // With source "de" and target "en" on an English device, the toast reads "German: " plus
        // the phrase on one line and "English: " plus the translation on the next.
        final String result = String.format(Locale.US,
                "%s: %s\n%s: %s",
                sourceLanguageDisplay,
                settings.testPhrase,
                targetLanguageDisplay,
                translatedInput);

        // Shown for Toast.LENGTH_LONG on whatever context ContextRegistry reports as current.
        Toast.makeText(
                ContextRegistry.getCurrentContext(),
                result,
                Toast.LENGTH_LONG).show();
    }
}
