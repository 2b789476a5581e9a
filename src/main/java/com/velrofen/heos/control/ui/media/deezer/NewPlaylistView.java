/*
 * Form that names a new Deezer playlist and then adds the NewPlaylistPage's track to it. The done
 * button and any editor action on the name field both run doneClickListener. That listener hides
 * the keyboard, raises a progress dialog and asks the service to create the playlist. When the
 * playlist arrives, the listener adds the track to it by its id. refresh and recycle switch touch
 * input on the name field, and onCancel detaches the listeners and drops the field references, so
 * none of these may run after cancel.
 */
package com.velrofen.heos.control.ui.media.deezer;

import app.source.ServiceWrapper;
import app.source.ServiceProvider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.components.edittext.CustomEditText;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.util.AppInfo;
import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import app.status.ErrorController;

import app.artist2.NewPlaylistPage;

import deezer.AddToPlaylistCallback;
import deezer.source.DeezerSource;

public class NewPlaylistView extends BaseDataView {
    
   
    private CustomEditText nameEditText;
    private View clearButton;
    /**
     * Holds the value returned by the most recent createPlaylist call, which is checked for an
     * immediate failure.
     */
    private int pendingRequestId = 0;

    protected View.OnClickListener doneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Touch input on the field is switched off first, so the keyboard is gone even when
            // the name is empty or no service is available and nothing else happens.
            ViewHandlerProvider.onTouchInput(false, nameEditText);
            String newName = nameEditText.getInputText().toString();
            final DeezerSource s = ServiceProvider.getDeezerService();
            if (s != null) {
                if(newName != null && !newName.isEmpty()) {



                    // CLOSE_DONE must match the dismiss call in onPlaylistLoaded. The
                    // onError path does not dismiss it.
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                            .setMessage(ResourceHelper
                            .getString(R.string.progress_creating_playlist)));

                    pendingRequestId = s.createPlaylist(newName, new ServiceWrapper.PlaylistObserver() {
                        @Override
                        public void onMetadataReady(int errorId) {
                            // Errors reported here are shown, but the progress raised below is not
                            // dismissed on this path.
                            ErrorController.showError(ErrorController.createErrorWithArg(errorId, -50000));
                        }

                        @Override
                        public void onPlaylistLoaded(Playlist iPlaylist) {
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                            if (iPlaylist != null) {
                                String playlistID = iPlaylist
                                        .getMetadata(Media.MetadataKey.MD_ID);
                                AppLog.logInfo("Data", String.format(
                                        "created Playlist Id: %s",
                                        playlistID));
                                // The new playlist is prefetched before the track is added, and
                                // the add uses the id logged above.
                                iPlaylist.prefetch();

                               
                            
                                Track track = getSource().getTrack();
                                String playlistName = iPlaylist.getTitle();
                                s.addToPlaylist(track, playlistID,
                                        new AddToPlaylistCallback(playlistName, true));
                            }
                        }
                    });
                    // This check sees only a failure returned by the call itself; later results
                    // arrive through the observer.
                    if (!ErrorController.isSuccess(pendingRequestId)) {
                        ErrorController.showError(ErrorController.createErrorWithArg(pendingRequestId, -50000));
                    }

                }
            }
        }
    };

    public NewPlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    @Override
    public void refresh() {
        ViewHandlerProvider.onTouchInput(false, nameEditText);
        super.refresh();
    }
    
    @Override
    public void recycle() {
        super.recycle();
        ViewHandlerProvider.onTouchInput(true, nameEditText);
    }

    @Override
    public NewPlaylistPage getSource() {
        return (NewPlaylistPage) super.getSource();
    }

    @Override
    public void onCancel() {
        nameEditText.setEditorActionListener(null);
        nameEditText.setOnFocusChangeListener(null);
        nameEditText = null;
        clearButton.setOnClickListener(null);
        clearButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int iImageMargin) {
        super.initViews(iImageMargin);

        nameEditText = (CustomEditText) findViewById(R.id.playlist_name);

        // On Kindle Fire devices, the IME action of the field is set explicitly.
        if (AppInfo.isKindleFire()) {
            nameEditText.setImeAction(2);
        }
        nameEditText.setEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView iV, int iActionId, KeyEvent iEvent) {
                // Any editor action, not only done, submits the form; a key-up event does not.
                if (iEvent == null || iEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    doneClickListener.onClick(null);
                }
                // Returning true consumes every editor action, including key-up events that do not
                // submit.
                return true;
            }
        });

        nameEditText.setFocusableInTouchMode(true);
        nameEditText.setFocusable(true);
        nameEditText.setOnFocusChangeListener(getOnFocusChangeListener());

        clearButton = findViewById(R.id.edittext_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clearing the text leaves focus and the keyboard state unchanged.
                        nameEditText.setInputText("");
                    }
                });
        
        
        addBackButton();
        addRightIconButton(R.drawable.navbar_icon_done, doneClickListener, R.id.caption_done, 0);
    }
}
