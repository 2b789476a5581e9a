/*
 * Main translate settings screen. The GoogleTranslateSettings page holds four rows that open the
 * source, target and downloads pages or run a test translation, while this view adds an enable
 * switch and a test-phrase box. The switch writes the enabled preference and hides or shows both
 * the list and the box. bind gives the page a phraseProvider that reads the box, and onRecycled
 * removes it, so the test row relies on a bound view.
 */
package com.velrofen.heos.control.ui.settings.ml.googletranslate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.control.ui.components.customswitch.CustomSwitch;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.settings.BaseSettingsPage;

import app.ui.item.IconItem;

import app.util.AppPreferences;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import app.translate.TranslationTest;

public class GoogleTranslateMLView extends BaseDataListView {
    public GoogleTranslateMLView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static class GoogleTranslateSettings extends BaseSettingsPage {
        public interface TestPhraseProvider {
            String getPhrase();
        }

        /**
         * Package-visible so TestResultCallback can read the phrase and close the task; startTest
         * replaces both on each run.
         */
        TranslationTest testTask;
        String testPhrase;
        public TestPhraseProvider phraseProvider;

        public GoogleTranslateSettings() {
            setPosition(getPosition() + 1);

            addItem(
                    new IconItem(ResourceHelper.getString(R.string.google_translate_source_lang), 0)
                            .setArrowVisible(true)
                            .setAction(() -> openSourcePicker()));
            addItem(
                    new IconItem(ResourceHelper.getString(R.string.google_translate_target_lang), 0)
                            .setArrowVisible(true)
                            .setAction(() -> openTargetPicker()));
            addItem(
                    new IconItem(ResourceHelper.getString(R.string.google_translate_manage_dls), 0)
                            .setArrowVisible(true)
                            .setAction(() -> openDownloads()));

            addItem(
                    new IconItem(ResourceHelper.getString(R.string.google_translate_test_chinese), 0)
                            .setArrowVisible(true)
                            .setAction(() -> startTest()));
        }

        /**
         * Each picker pushes a new settings page on every tap.
         */
        private static void openSourcePicker() {
            ViewHandlerProvider.pushView(new GoogleTranslateMLSourceView.GoogleTranslateSourceSettings());
        }

        private static void openTargetPicker() {
            ViewHandlerProvider.pushView(new GoogleTranslateMLTargetView.GoogleTranslateTargetSettings());
        }

        private static void openDownloads() {
            ViewHandlerProvider.pushView(new GoogleTranslateMLDownloadsView.GoogleTranslateDownloadsSettings());
        }

        private void runTest() {
            // The phrase was read in startTest, as phraseProvider is null once the view is recycled.
            testTask.translate(testPhrase, new TestResultCallback(this));
        }

        /**
         * CLOSE_DONE is dismissed by TestResultCallback on either outcome.
         */
        private void startTest() {
            // Needs phraseProvider, which the view sets in bind.
            testPhrase = phraseProvider.getPhrase();
            ProgressRequest request = new ProgressRequest(ProgressRequest.CLOSE_DONE);
            ProgressRequest.raise(request);

            // runTest is handed to TranslationTest rather than called here, so translation starts
            // only when TranslationTest invokes it, with the source and target stored at this
            // moment.
            testTask = new TranslationTest(
                    AppPreferences.getTranslateSource(),
                    AppPreferences.getTranslateTarget(),
                                           () -> runTest());
        }

        @Override
        public int getLayoutId() {
            return R.layout.settings_view_google_translate;
        }

        @Override
        public GoogleTranslateMLView getView() {
            GoogleTranslateMLView v = (GoogleTranslateMLView) createInflater().inflate(getLayoutId(), null);
            v.initViews(getLayoutId());
            return v;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.google_translate);
        }
    }

    /**
     * Set in initViews and nulled in onCancel; getTestPhrase and updateVisibility expect them to
     * be set.
     */
    private CustomSwitch enableSwitch;
    private CustomEditText testInput;
    private View inputContainer;

    private String getTestPhrase() {
        return testInput.getText().toString();
    }

    /**
     * Only the list and the input box are hidden or shown; the switch is not touched.
     */
    private void updateVisibility(final boolean enabled) {
        getListView().setVisibility(enabled ? View.VISIBLE : View.GONE);
        inputContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // The lambda reads this view's edit box, so the page refers to the view until onRecycled
        // clears it.
        getSource().phraseProvider = () -> getTestPhrase();

        final boolean enabled = AppPreferences.getTranslateEnabled();
        // The switch and the visibility are both set from the stored preference on each bind.
        enableSwitch.setCheckedQuietly(enabled);
        updateVisibility(enabled);
    }

    @Override
    public GoogleTranslateSettings getSource() {
        return (GoogleTranslateSettings) super.getSource();
    }

    @Override
    public void onCancel() {
        // The null check covers an onCancel without a prior initViews.
        if (enableSwitch != null) {
            enableSwitch.release();
        }
        enableSwitch = null;
        inputContainer = null;
        testInput = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();

        inputContainer = findViewById(R.id.edittext_root);

        testInput = (CustomEditText) findViewById(R.id.test_phrase);
        // The box starts with a fixed sample phrase in Chinese, which the user can replace before
        // running the test.
        testInput.setText("心理與存在無關");

        enableSwitch = (CustomSwitch) findViewById(R.id.enabled);
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSet) {
                enableSwitch.setChecked(isSet);
                // Each change is saved at once, and the list and input box follow it.
                AppPreferences.setTranslateEnabled(isSet);
                updateVisibility(isSet);
            }
        });
    }

    @Override
    public void onRecycled() {
        // Cleared before the base recycle so the page no longer reads from this view.
        getSource().phraseProvider = null;
        super.onRecycled();
    }
}
