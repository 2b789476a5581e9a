/*
 * Edits a playlist's name and sends the rename to the juke service when the done icon or the
 * keyboard action fires. If the call reports success, a progress dialog is raised. The observer's
 * onRequestFinished dismisses it and shows a confirmation whose OK removes matching entries and
 * exits. onRequestResult shows a failure notice whose OK only exits. refresh and recycle switch
 * touch input for the name field off and on. onCancel detaches the listeners and drops both views.
 * initViews must run first because it finds those views.
 */
package com.velrofen.heos.control.ui.media.juke;

import app.source.JukeSource;
import app.source.ServiceProvider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.AppInfo;
import app.util.UiThread;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import juke.RenamePlaylistController;

public class RenamePlaylistView extends BaseDataView {
    /**
     * Found in initViews and set to null in onCancel.
     */
    private CustomEditText nameField;
    private View clearButton;

    /**
     * Shared by the done icon and the keyboard action, so both submit the rename the same way.
     */
    protected View.OnClickListener doneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Called with false, as refresh does, before the text is read.
            ViewHandlerProvider.onTouchInput(false, nameField);
            final String newName = nameField.getText().toString();

            final JukeSource jukeService = ServiceProvider.getJukeService();
            // With no service or an empty name the tap does nothing: no notice and no progress
            // dialog.
            if (jukeService != null && newName != null && !newName.isEmpty()) {
                // The playlist is identified by the MD_ID metadata of the controller's current
                // playlist.
                int result = jukeService.renamePlaylist(newName, getSource().getPlaylist().getMetadata(Media.MetadataKey.MD_ID), new ServiceRequestObserver() {
                    @Override
                    public void onRequestResult(ContentService service, int error, Metadata data) {
                        // Shows a fixed failure message on the main thread. Pressing OK leaves
                        // this view.
                        UiThread.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ErrorController.showError(new Notice(
                                        String.format(ResourceHelper.getString(R.string.error_controller_deezer_couldnt_rename_playlist))
                                )
                                        .addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                                            @Override
                                            public void onSelected() {
                                                ViewHandlerProvider.tryExit();
                                            }
                                        }, AlertButton.ButtonType.POSITIVE)));
                            }
                        });
                    }

                    @Override
                    public void onRequestFinished(ContentService service, Metadata data) {
                        // The progress dialog is dismissed first. The confirmation then puts
                        // newName into its message, and its OK removes matching entries before
                        // exiting.
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                        UiThread.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ErrorController.showError(new Notice(
                                        String.format(ResourceHelper.getString(R.string.error_controller_deezer_rename_playlist_confirm_message), newName)
                                )
                                        .addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                                            @Override
                                            public void onSelected() {
                                                JukeSource.removeMatchingEntries(2);
                                                ViewHandlerProvider.tryExit();
                                            }
                                        }, AlertButton.ButtonType.POSITIVE)));
                            }
                        });
                    }
                });
                // The progress dialog is raised only when the call itself reports success. A
                // failure code shows an error instead.
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createErrorWithArg(result, -160000));
                } else {
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_renaming_playlist)));
                }
            }
        }
    };

    public RenamePlaylistView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refresh() {
        // Touch input is turned off before the base refresh runs.
        ViewHandlerProvider.onTouchInput(false, nameField);
        super.refresh();
    }

    @Override
    public void recycle() {
        super.recycle();
        // Turned back on after the base recycle, the reverse order of refresh.
        ViewHandlerProvider.onTouchInput(true, nameField);
    }

    @Override
    public RenamePlaylistController getSource() {
        return (RenamePlaylistController)super.getSource();
    }

    @Override
    public void onCancel() {
        // Listeners are detached before the references are dropped, so these views no longer call
        // back into this object.
        nameField.setOnEditorActionListener(null);
        nameField.setOnFocusChangeListener(null);
        nameField = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(final int variety) {
        super.initViews(variety);
        nameField = (CustomEditText)findViewById(R.id.playlist_name);
        // When AppInfo's device check passes, the keyboard action is set to IME_ACTION_GO.
        if (AppInfo.isKindleFire()) {
            nameField.setImeOptions(EditorInfo.IME_ACTION_GO);
        }
        nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v,
                                          final int actionId,
                                          final KeyEvent event) {

                    // Every editor action, whatever its actionId, submits the rename; a key-up
                    // event does not.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Passing null is fine because the done listener never reads its view
                        // argument.
                        doneClickListener.onClick(null);
                    }
                // Returns true for every action, so each one counts as handled, including key-up
                // events that did not submit.
                return true;
            }
        });
        nameField.setFocusableInTouchMode(true);
        nameField.setFocusable(true);
        // Focus changes go to the base view's own focus listener.
        nameField.setOnFocusChangeListener(getOnFocusChangeListener());

        clearButton = findViewById(R.id.edittext_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Clears the text only. Nothing is submitted.
                nameField.setText("");
            }
        });

        addBackButton();
        // The done icon in the nav bar runs the same rename as the keyboard action.
        addRightIconButton(R.drawable.navbar_icon_done, doneClickListener, R.id.caption_done, 0);
    }
}
