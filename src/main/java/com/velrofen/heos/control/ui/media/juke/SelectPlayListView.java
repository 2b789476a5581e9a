/*
 * Lets the user pick a playlist to add a track to, with an optional "new playlist" panel that
 * opens a create-playlist page for the same track. Tapping a playlist row sends an add request to
 * the juke service, with the track as the item and the chosen playlist as context. Other rows go
 * to the base list's click handling. Success raises a progress dialog that onRequestFinished
 * dismisses before leaving the view, while onRequestResult shows a notice naming the playlist.
 */
package com.velrofen.heos.control.ui.media.juke;

import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.AutoFitTextView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import app.ui.item.ListItem;
import app.ui.item.PlaylistArtSubtitleCell;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import juke.CreatePlaylistPage;
import app.juke.TrackPlaylistPage;

public class SelectPlayListView extends BrowseJukeView {
    private View newPlaylistPanel;
    private AutoFitTextView newPlaylistText;

    public SelectPlayListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final BrowseItem item) {
        super.bind(item);

        // Looked up again on each bind, because onCancel sets newPlaylistText to null.
        newPlaylistPanel = findViewById(R.id.new_playlist_panel);
        newPlaylistText = (AutoFitTextView)findViewById(R.id.new_playlist);

        if (getSource().getEnabled()) {
            // The track is read here, so the create page receives the track the source held at
            // bind time.
            final Track track = getSource().getTrack();
            newPlaylistText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ViewHandlerProvider.pushView(new CreatePlaylistPage(track));
                }
            });
        }
        // The panel is shown only when the source is enabled, the same condition that attaches its
        // click listener.
        newPlaylistPanel.setVisibility(getSource().getEnabled() ? View.VISIBLE : View.GONE);

        onVarietyChanged();
    }

    @Override
    public void onCancel() {
        // Detaches the listeners before the reference is dropped.
        getListView().setOnCreateContextMenuListener(null);
        newPlaylistText.setOnClickListener(null);
        newPlaylistText = null;
        super.onCancel();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        final ListItem item = (ListItem)parent.getAdapter().getItem(position);
        // Only playlist rows take this path, and only when the source has a track. Any other row,
        // or a missing track, goes to the base handler.
        if (item instanceof PlaylistArtSubtitleCell
                && getSource().getTrack() != null) {
            final ServiceWrapper jukeService = ServiceProvider.getJukeService();
            final Media sourceMedia = getSource().getTrack();
            final Media selectedPlaylist = ((PlaylistArtSubtitleCell)item).getSourceMedia();
            // The title is read before the request so the failure notice can name the playlist.
            final String title = selectedPlaylist.getTitle();

            // With no service the tap is swallowed without feedback, and it does not fall through
            // to the base handler.
            if(jukeService != null && sourceMedia != null) {
                // The request adds a MEDIA_TRACK, identified by the track's MD_ID, into a
                // MEDIA_PLAYLIST context identified by the chosen playlist's MD_ID, and is flagged
                // as a user request.
                ContentRequestParams params = ContentRequestParamsFactory.create();
                params.setType(Media.MediaType.MEDIA_TRACK);
                params.setId(sourceMedia.getMetadata(Media.MetadataKey.MD_ID));
                params.setContextType(Media.MediaType.MEDIA_PLAYLIST);
                params.setContextId(selectedPlaylist.getMetadata(Media.MetadataKey.MD_ID));
                params.setUserRequest(true);
                int result = jukeService.add(params, new ServiceRequestObserver() {
                    @Override
                    public void onRequestResult(ContentService service, int error, Metadata data) {
                        // The notice's OK button has no listener, so it only closes the notice.
                        ErrorController.showError(new Notice(
                                String.format(ResourceHelper.getString(R.string.error_controller_tidal_couldnt_add_track_to_playlist), title)
                        )
                                .addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.POSITIVE)));
                    }

                    @Override
                    public void onRequestFinished(ContentService service, Metadata data) {
                        // The progress dialog is dismissed, then the view is exited on the main
                        // thread.
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                        UiThread.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ViewHandlerProvider.tryExit();
                            }
                        });
                    }
                });

                // The progress dialog is raised only when the call reports success. A failure code
                // shows an error instead.
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createErrorWithArg(result, -160000));
                } else {
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_add_track_to_playlist)));
                }
            }
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public TrackPlaylistPage getSource() {
        // Casts the base source, so binding to anything other than a TrackPlaylistPage throws
        // ClassCastException.
        return (TrackPlaylistPage)super.getSource();
    }
}
