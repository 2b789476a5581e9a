/*
 * Lets the user choose the source language for translation. bind rebuilds the list with an
 * automatic row first and then one row per ML Kit translate language, ticks the row matching the
 * stored preference, and each tap moves the tick and saves the choice.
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

public class GoogleTranslateMLSourceView extends BaseDataListView {
    public GoogleTranslateMLSourceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void onAutoSelected(IconItem item) {
        updateSelection(item);
        // An empty string records the automatic choice; TestResultCallback shows the automatic
        // label for an empty source.
        AppPreferences.setTranslateSource("");
    }

    private void onLanguageSelected(IconItem item, String language) {
        updateSelection(item);
        AppPreferences.setTranslateSource(language);
    }

    /**
     * Every row must be an IconItem, which holds because bind only adds IconItems; all ticks are
     * cleared except on the selected row, then the list is refreshed.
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

        IconItem auto = new IconItem(ResourceHelper.getString(R.string.google_translate_source_automatic), 0);
        auto.setLayoutRes(R.layout.item_icon_simple_right);
        addItem(auto.setAction(() -> onAutoSelected(auto)));

        // Automatic stays selected unless a language tag matches the stored source under
        // TextFormat.equalsIgnoreCaseNonEmpty; if several match, the last one wins.
        IconItem selected = auto;

        final String source = AppPreferences.getTranslateSource();
        for (final String language : TranslateLanguage.getAllLanguages()) {
            Locale locale = Locale.forLanguageTag(language);
            IconItem l = new IconItem(locale.getDisplayLanguage(), 0);
            l.setLayoutRes(R.layout.item_icon_simple_right);
            addItem(l.setAction(() -> onLanguageSelected(l, language)));
            if (TextFormat.equalsIgnoreCaseNonEmpty(language, source)) {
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

    public static class GoogleTranslateSourceSettings extends BaseSettingsPage {
        public GoogleTranslateSourceSettings() {
            // Placed one step after the base position, as with the other translate pages.
            setPosition(getPosition() + 1);
        }

        @Override
        public int getLayoutId() {
            return R.layout.settings_view_google_translate_source_lang;
        }

        @Override
        public GoogleTranslateMLSourceView getView() {
            GoogleTranslateMLSourceView v = (GoogleTranslateMLSourceView) createInflater().inflate(
                    getLayoutId(),
                    null);

            v.initViews(getLayoutId());
            return v;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.google_translate_source_lang);
        }
    }
}
