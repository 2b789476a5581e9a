/*
 * Translates text on the device with ML Kit into one target language, in a mode fixed at
 * construction. With a source language, the constructor creates a shared Translator and downloads
 * its model over Wi-Fi; on success it sets modelReady and runs the ready callback, and translate
 * then uses that shared client. With an empty source, the ready callback is posted to the main
 * thread at once, and each translate call first identifies the text's language, then builds,
 * downloads, uses and closes a translator of its own. Results and errors reach the caller's
 * TranslationCallback through listener classes that also log them. close releases only the shared
 * translator.
 */
package app.translate;

import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;

import java.util.Locale;

import app.util.AppLog;
import app.util.TextFormat;
import app.util.UiThread;

import com.google.mlkit.common.model.DownloadConditions;

import com.google.mlkit.nl.languageid.LanguageIdentification;
import com.google.mlkit.nl.languageid.LanguageIdentifier;
import com.google.mlkit.nl.languageid.LanguageIdentificationOptions;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class TranslationTest {
    private final String sourceLanguage;
    private final String targetLanguage;
    /**
     * Set only by ModelDownloadListener after a successful download; until then translate drops
     * calls in fixed-source mode.
     */
    private boolean modelReady;
    /**
     * Shared client for fixed-source mode; it stays null in automatic mode and is null again after
     * close.
     */
    private Translator mlTranslator;

    public TranslationTest(String sourceLanguage, String targetLanguage, ModelReadyListener readyCallback) {
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;

        // An empty source selects automatic mode, where there is no model to wait for, so
        // readiness is signalled on the main thread right away.
        if (!TextFormat.isEmpty(sourceLanguage)) {
            downloadModel(sourceLanguage, readyCallback);
        } else {
            UiThread.postOnMain(readyCallback::onReady);
        }

    }

    private void identifyAndTranslate(String text, TranslationCallback callback) {
        // A language identified with less than 0.25 confidence comes back as the undetermined code
        // that onLanguageIdentified checks for; a new identifier is made for each text and closed
        // once identification completes, whether it succeeded or failed.
        LanguageIdentifier identifier = LanguageIdentification.getClient(new LanguageIdentificationOptions.Builder()
                .setConfidenceThreshold(0.25f)
                .build());
        identifier.identifyLanguage(text)
                .addOnSuccessListener(languageCode -> onLanguageIdentified(callback, text, languageCode))
                .addOnFailureListener(exception -> onIdentifyFailed(callback, exception))
                .addOnCompleteListener(task -> identifier.close());
    }

    private void downloadModel(String sourceLanguage, ModelReadyListener readyCallback) {
        // Every call replaces mlTranslator; automatic mode uses its own client for each text
        // instead.
        mlTranslator = Translation.getClient(
                new TranslatorOptions.Builder()
                        .setSourceLanguage(sourceLanguage)
                        .setTargetLanguage(targetLanguage)
                        .build());
        DownloadConditions conditions = new DownloadConditions.Builder()
                .requireWifi()
                .build();
        // A failed download is only logged: modelReady stays false and readyCallback is never
        // called.
        mlTranslator.downloadModelIfNeeded(conditions)
                .addOnSuccessListener(new ModelDownloadListener(readyCallback))
                .addOnFailureListener(new ModelDownloadErrorListener());
    }

    private void onLanguageIdentified(TranslationCallback callback, String text, String languageCode) {
        // "und" means no language could be identified.
        if (TextFormat.equalsIgnoreCaseNonEmpty(languageCode, "und")) {
            AppLog.logInfo("ML-Translate", "Can't identify language.");
            callback.onError(null);
        } else {
            AppLog.logInfo("ML-Translate",
                    String.format(Locale.US, "Identify Language: %s", languageCode));
            // The identified code becomes this download's source; the sourceLanguage field stays
            // empty. Each text gets its own client, closed once its translation ends.
            Translator translator = Translation.getClient(
                    new TranslatorOptions.Builder()
                            .setSourceLanguage(languageCode)
                            .setTargetLanguage(targetLanguage)
                            .build());
            // A failed download is logged here and, because onSuccessTask passes the failure on,
            // also reaches TranslationErrorListener, so the caller gets onError. The translator is
            // closed after the whole chain completes, on success or failure.
            translator.downloadModelIfNeeded(new DownloadConditions.Builder().requireWifi().build())
                    .addOnFailureListener(new ModelDownloadErrorListener())
                    .onSuccessTask(unused -> translator.translate(text))
                    .addOnSuccessListener(new TranslationResultListener(callback))
                    .addOnFailureListener(new TranslationErrorListener(callback))
                    .addOnCompleteListener(task -> translator.close());
        }
    }

    private static void onIdentifyFailed(TranslationCallback callback, Exception exception) {
        AppLog.logMessage("ML-Translate",
                "Can't identify language.", exception);
        callback.onError(exception);
    }

    /**
     * Uses the shared client from downloadModel; translate calls this only after modelReady is
     * set.
     */
    private void translateText(String text, TranslationCallback callback) {
        AppLog.logInfo("ML-Translate",
                String.format(Locale.US, "Translate '%s' from '%s' to %s", text,
                        (TextFormat.isEmpty(sourceLanguage) ? "Automatic" : sourceLanguage),
                        targetLanguage));
        mlTranslator.translate(text)
                .addOnSuccessListener(new TranslationResultListener(callback))
                .addOnFailureListener(new TranslationErrorListener(callback));
    }

    /**
     * Releases only the shared translator, since per-text translators in automatic mode close
     * themselves when their chain ends; a second call finds null and does nothing more.
     */
    public void close() {
        if (mlTranslator != null) {
            mlTranslator.close();
        }
        mlTranslator = null;
    }

    /**
     * In fixed-source mode, a call made before the model download succeeds returns without
     * translating and without calling back.
     */
    public void translate(String text, TranslationCallback callback) {
        if (!TextFormat.isEmpty(sourceLanguage)) {
            if (modelReady) {
                translateText(text, callback);
            }
        } else {
            // Try to identify locale.
            identifyAndTranslate(text, callback);
        }
    }

    public interface ModelReadyListener {
        void onReady();
    }

    public interface TranslationCallback {
        void onError(Exception error);

        void onSuccess(String result);
    }

    /**
     * Only logs; neither the ready listener nor any translation callback hears about the failure.
     */
    private static class ModelDownloadErrorListener implements OnFailureListener {
        @Override
        public void onFailure(Exception e) {
            AppLog.logMessage("ML-Translate",
                    "Error downloading translation language ML kit", e);
        }
    }

    private class ModelDownloadListener implements OnSuccessListener<Void> {
        private final ModelReadyListener readyCallback;

        public ModelDownloadListener(ModelReadyListener readyCallback) {
            this.readyCallback = readyCallback;
        }

        /**
         * Sets modelReady before calling onReady, so translate already works when called from
         * inside the ready callback.
         */
        @Override
        public void onSuccess(Void unused) {
            AppLog.logInfo("ML-Translate",
                    String.format(Locale.US, "Success downloading translation language ML kit: %s",
                            sourceLanguage));
            modelReady = true;
            readyCallback.onReady();
        }
    }

    private static class TranslationErrorListener implements OnFailureListener {
        private final TranslationCallback callback;

        public TranslationErrorListener(TranslationCallback callback) {
            this.callback = callback;
        }

        /**
         * Receives failures from either translate path and, in automatic mode, a failed model
         * download passed on through onSuccessTask.
         */
        @Override
        public void onFailure(Exception e) {
            AppLog.logMessage("ML-Translate", "Error translation", e);
            callback.onError(e);
        }
    }

    private static class TranslationResultListener implements OnSuccessListener<String> {
        private final TranslationCallback callback;

        public TranslationResultListener(TranslationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String translatedText) {
            AppLog.logInfo("ML-Translate",
                    String.format(Locale.US, "Success translation %s", translatedText));
            callback.onSuccess(translatedText);
        }
    }

}
