/*
 * Lets the user choose the target language for translation. bind rebuilds the list with one row
 * per ML Kit translate language, ticks the row whose tag matches the stored target, and a tap
 * moves the tick and saves that tag. Unlike the source picker it has no automatic row.
 */
package com.velrofen.heos.control.ui.settings.ml.googletranslate;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;
import com.google.mlkit.nl.translate.TranslateLanguage;

import app.browse2.BrowseItem;

import app.settings.BaseSettingsPage;

import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.util.AppPreferences;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.Locale;

public class GoogleTranslateMLTargetView extends BaseDataListView {
    public GoogleTranslateMLTargetView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void onLanguageSelected(IconItem item, String language) {
        updateSelection(item);
        // The preference is written on every tap, even when the row was already selected.
        AppPreferences.setTranslateTarget(language);
    }

    /**
     * Clears the tick on every row, then sets it on selected; with a null selected no row is
     * ticked.
     */
    private void updateSelection(IconItem selected) {
        for (ListItem i : getItems()) {
            ((IconItem) i).setIconRes(i == selected ? R.drawable.cell_background_selected_tick : 0);
        }
        onVarietyChanged();
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        clearItems();

        // Stays null when no language matches the stored target, so the list then opens with
        // nothing ticked; if several match, the last one wins.
        IconItem selected = null;
        final String target = AppPreferences.getTranslateTarget();
        for (final String language : TranslateLanguage.getAllLanguages()) {
            Locale locale = Locale.forLanguageTag(language);
            IconItem l = new IconItem(locale.getDisplayLanguage(), 0);
            l.setLayoutRes(R.layout.item_icon_simple_right);
            // Each action captures its own row and tag, so a tap saves exactly that language.
            addItem(l.setAction(() -> onLanguageSelected(l, language)));

            if (TextFormat.equalsIgnoreCaseNonEmpty(language, target)) {
                selected = l;
            }
        }

        updateSelection(selected);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }

    public static class GoogleTranslateTargetSettings extends BaseSettingsPage {
        public GoogleTranslateTargetSettings() {
            // Placed one step after the base position.
            setPosition(getPosition() + 1);
        }

        @Override
        public int getLayoutId() {
            return R.layout.settings_view_google_translate_target_lang;
        }

        @Override
        public GoogleTranslateMLTargetView getView() {
            GoogleTranslateMLTargetView v = (GoogleTranslateMLTargetView) createInflater().inflate(
                    getLayoutId(),
                    null);

            v.initViews(getLayoutId());
            return v;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.google_translate_target_lang);
        }
    }
}
