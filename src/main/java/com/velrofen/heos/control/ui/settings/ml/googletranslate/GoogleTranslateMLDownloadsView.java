/*
 * Lists the translation models already downloaded on the device and lets the user delete them.
 * initViews gets the RemoteModelManager, and bind asks it for the downloaded TranslateRemoteModel
 * set, rebuilding one row per model when that task succeeds; a failed listing is only logged.
 * Tapping a row asks for confirmation, and Yes raises a progress request and deletes the model,
 * removing the row on success; either outcome dismisses the progress. The nested page class
 * supplies the layout and title and creates this view.
 */
package com.velrofen.heos.control.ui.settings.ml.googletranslate;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;
import com.google.mlkit.nl.translate.TranslateRemoteModel;

import app.browse2.BrowseItem;

import app.settings.BaseSettingsPage;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import com.google.mlkit.common.model.RemoteModelManager;

import java.util.Locale;
import java.util.Set;

public class GoogleTranslateMLDownloadsView extends BaseDataListView {
    public GoogleTranslateMLDownloadsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Set in initViews and nulled in onCancel, so bind and deleteModel only work between those two
     * calls.
     */
    private RemoteModelManager modelManager;

    private void onDeleteClicked(final TranslateRemoteModel model, IconItem item) {
        showDeleteConfirm(model, item);
    }

    public static class GoogleTranslateDownloadsSettings extends BaseSettingsPage {
        public GoogleTranslateDownloadsSettings() {
            // Places the page one step after the position the base class starts with.
            setPosition(getPosition() + 1);
        }

        @Override
        public int getLayoutId() {
            return R.layout.settings_view_google_translate_downloads;
        }

        @Override
        public GoogleTranslateMLDownloadsView getView() {
            GoogleTranslateMLDownloadsView v = (GoogleTranslateMLDownloadsView) createInflater().inflate(
                    getLayoutId(),
                    null);

            v.initViews(getLayoutId());
            return v;
        }

        @Override
        public String getTitle() {
            return ResourceHelper.getString(R.string.google_translate_manage_dls);
        }
    }

    /**
     * Removes the row and closes the progress request raised by deleteModel with the same
     * CLOSE_DONE.
     */
    private void onModelDeleted(ListItem item, Void aVoid) {
        getItems().remove(item);
        onVarietyChanged();
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
    }

    /**
     * The progress raised by deleteModel is dismissed before the notice is shown; the text is
     * "Error: " followed by the exception's toString.
     */
    private static void showDeleteError(Exception e) {
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
        final Notice notice = new Notice(
                ResourceHelper.getString(R.string.google_translate_manage_dls),
                String.format(Locale.US, "Error: %s", e.toString()));

        ErrorController.showError(notice);
    }

    private void showDeleteConfirm(final TranslateRemoteModel model, final ListItem item) {

        // The confirm text is filled with the model's language name in the device locale, for
        // instance "fr" gives French on an English device.
        final Notice notice = new Notice(
                String.format(Locale.US,
                              getResources().getString(R.string.confirm_delete_pandora_station),
                              Locale.forLanguageTag(model.getLanguage()).getDisplayLanguage()));

        final AlertButton yesButton = new AlertButton(
                getResources().getString(R.string.yes),
                new AlertButton.ButtonListener() {
                    @Override
                    public void onSelected() {
                        super.onSelected();
                        deleteModel(model, item);
                    }
                },
                AlertButton.ButtonType.POSITIVE);

        notice.addAction(yesButton);

        // The No button has no listener, so choosing it deletes nothing.
        final AlertButton noButton = new AlertButton(
                getResources().getString(R.string.no),
                null,
                AlertButton.ButtonType.NEGATIVE);

        notice.addAction(noButton);

        ErrorController.showError(notice);
    }

    private void deleteModel(final TranslateRemoteModel model, final ListItem item) {
        // showDeleteError dismisses this request on failure, as onModelDeleted does on success.
        ProgressRequest request = new ProgressRequest(ProgressRequest.CLOSE_DONE);
        ProgressRequest.raise(request);
        modelManager.deleteDownloadedModel(model).addOnSuccessListener(aVoid -> onModelDeleted(item, aVoid)).addOnFailureListener(e -> showDeleteError(e));
    }

    private void addModelItems(Set set) {
        // Clearing first means a repeated bind replaces the rows rather than adding duplicates;
        // each element of the raw set is cast to TranslateRemoteModel.
        getItems().clear();
        for (final Object o : set) {
            final TranslateRemoteModel m = (TranslateRemoteModel) o;

            String language = Locale.forLanguageTag(m.getLanguage()).getDisplayLanguage();
            IconItem item = new IconItem(language, 0);
            item.setLayoutRes(R.layout.item_icon_simple_right);

            // Each row's action keeps its own model and item, which deleteModel later uses to
            // remove exactly that row.
            addItem(item.setAction(() -> onDeleteClicked(m, item)));
        }
        onVarietyChanged();
    }

    private static void logListError(Exception e) {
        AppLog.logMessage("ML-Translate", "Error listing downloaded MLs", e);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // A failed listing leaves the list as it was, with no message to the user.
        modelManager.getDownloadedModels(TranslateRemoteModel.class).addOnSuccessListener(set -> addModelItems(set)).addOnFailureListener(e -> logListError(e));
    }

    @Override
    public void onCancel() {
        modelManager = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();

        modelManager = RemoteModelManager.getInstance();
    }
}
