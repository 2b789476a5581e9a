/*
 * Screen for naming a new playlist and adding the page's selected media to it. Submitting, from
 * the done button or any keyboard action, raises a progress dialog and asks the juke service to
 * create the playlist. When the observer receives the playlist, the selected media are added with
 * a dialog, and the screen pops back whether the add succeeds or fails. nameField and clearButton
 * are set in initViews and nulled in onCancel, so they are only valid between those two calls.
 */
package com.velrofen.heos.control.ui.media.juke;

import app.source.JukeSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import juke.CreatePlaylistPage;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.AppInfo;

import app.pages.JobPage;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

public class CreatePlaylistView extends BaseDataView {

    /**
     * Result code of the last createPlaylist call, or zero before the first submit.
     */
    private int createResult = 0;
    private CustomEditText nameField;
    private View clearButton;

    public CreatePlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void refresh() {
        // Called with false before the base refresh and with true after the base recycle, so the
        // two calls bracket the view's active time.
        ViewHandlerProvider.onTouchInput(false, nameField);
        super.refresh();
    }

    @Override
    public void recycle() {
        super.recycle();
        ViewHandlerProvider.onTouchInput(true, nameField);
    }

    @Override
    public CreatePlaylistPage getSource() {
        return (CreatePlaylistPage)super.getSource();
    }

    /**
     * Exits through tryExitWith, using a JobPage whose isOverLimit is true only while its
     * getCount() is above 2. For example, a count of 3 gives true and 2 gives false.
     */
    public void popToRoot() {
        ViewHandlerProvider.tryExitWith(new JobPage() {
            @Override
            public boolean isOverLimit(BrowseItem page) {
                return getCount() > 2;
            }
        });
    }

    /**
     * Shared by the nav-bar done button and the editor action, so both routes submit the same way.
     */
    protected OnClickListener submitListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewHandlerProvider.onTouchInput(false, nameField);
            String playlistTitle = nameField.getText().toString();
            // An empty name does nothing past the touch-input call above: no progress dialog, no
            // request and no pop.
            if(playlistTitle != null && !playlistTitle.isEmpty()) {
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                        .setMessage(ResourceHelper.getString(R.string.progress_creating_playlist)));
                final JukeSource jukeService = ServiceProvider.getJukeService();
                // The returned code only says whether the create call itself succeeded. The new
                // playlist arrives later through onPlaylistLoaded.
                createResult =
                        jukeService.createPlaylist(playlistTitle, new ServiceWrapper.PlaylistObserver() {

                            @Override
                            public void onMetadataReady(int error) {
                                // Metadata errors are shown through ErrorController with the same
                                // argument this file uses for the create failure.
                                ErrorController.showError(ErrorController.createErrorWithArg(error, -160000));
                            }

                            @Override
                            public void onPlaylistLoaded(Playlist playlist) {
                                // Closes CLOSE_DONE before any follow-up dialog is shown.
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);

                                if (playlist != null) {
                                    // The name is captured before the add so the failure notice
                                    // can format it in.
                                    final String playlistName = playlist.getTitle();
                                    // Adds the page's selected media to the new playlist by its
                                    // MD_ID. The first Runnable pops back directly. The second
                                    // shows a notice naming the playlist, and that notice's OK
                                    // button also pops back.
                                    jukeService.addTrackToPlaylistWithDialog(
                                            getSource().getSelectedMedia(),
                                            playlist.getMetadata(Media.MetadataKey.MD_ID), new Runnable() {
                                                @Override
                                                public void run() {
                                                    popToRoot();
                                                }
                                            },
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.error_controller_tidal_couldnt_add_track_to_playlist),
                                                            playlistName))
                                                            .addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                                                                @Override
                                                                public void onSelected() {
                                                                    popToRoot();
                                                                }

                                                            }, AlertButton.ButtonType.POSITIVE)));
                                                }
                                            });
                                }
                            }

                        });

                if (!ErrorController.isSuccess(createResult)) {
                    ErrorController.showError(ErrorController.createErrorWithArg(createResult, -160000));
                    // The error shown closes the progress raised above; the screen is still
                    // popped.
                    popToRoot();
                }
            }
        }
    };

    @Override
    public void onCancel() {
        // Listeners are detached before the references are dropped, so neither callback runs
        // against the nulled fields.
        nameField.setOnEditorActionListener(null);
        nameField.setOnFocusChangeListener(null);
        nameField = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        nameField = (CustomEditText) findViewById(R.id.playlist_name);
        // Without this branch the field keeps the layout's own IME options.
        if(AppInfo.isKindleFire()) {
            // The IME action is applied only on Kindle Fire devices.
            nameField.setImeOptions(EditorInfo.IME_ACTION_GO);
        }
        // Any editor action, whatever its id or key event, submits the name and is reported as
        // handled.
        nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                submitListener.onClick(null);
                return true;
            }
        });
        // The field is made focusable, including in touch mode, and uses the view's shared
        // focus-change listener.
        nameField.setFocusableInTouchMode(true);
        nameField.setFocusable(true);
        nameField.setOnFocusChangeListener(getOnFocusChangeListener());

        clearButton = findViewById(R.id.edittext_clear);
        // Clearing only empties the text; it does not submit or change focus.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nameField.setText("");
            }
        });

        addBackButton();
        // The done button uses submitListener, the same path the keyboard action calls.
        addRightIconButton(R.drawable.navbar_icon_done, submitListener, R.id.caption_done, 0);
    }
}
