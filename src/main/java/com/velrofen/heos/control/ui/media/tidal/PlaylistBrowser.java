/*
 * Shows the tracks of a Tidal playlist or album, using a TidalListBase data source and the Media
 * it lists, both supplied by the caller. Editing depends on the delete-playlist-tracks condition.
 * Only with that condition are search and selection reported as supported, and only then does
 * selecting a track item attach a RemoveTrackAction to it. That action sends a removal request
 * with the playlist's MD_VERSION and the track's position, and raises a progress indicator. When
 * the request finishes, it dismisses the progress and calls reloadPlaylist, which fetches the
 * playlist by MD_ID, installs it as the page's media and notifies the optional listener.
 */
package com.velrofen.heos.control.ui.media.tidal;

import app.ui.item.ListItem;
import app.ui.item.TrackTimeItem;
import app.source.ServiceWrapper;
import app.source.TidalRequests;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.tidal.TidalBrowsePage;
import app.tidal.TidalListBase;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

public class PlaylistBrowser extends TidalBrowsePage {

    public interface PlaylistListener {

        void onPlaylistUpdated();
    }

    private PlaylistListener listener;
    private Media media;
    /**
     * Starts at -1 and is only read and written through the accessors below.
     */
    private int selectedIndex = -1;

    public PlaylistBrowser(TidalListBase dataSource, Media media) {
        super(dataSource);
        this.media = media;
    }

    /**
     * Search, selection and track removal are all enabled by this single condition.
     */
    private boolean canEditTracks() {
        return isExpanded(R.id.browse_condition_delete_playlist_tracks);
    }

    @Override
    public void onItemSelected(ListItem item) {
        // Selection only attaches a delete action; other item types, or pages without the edit
        // condition, are left untouched.
        if (item instanceof TrackTimeItem && isExpanded(R.id.browse_condition_delete_playlist_tracks)) {
            Track sourceMedia = ((TrackTimeItem) item).getSourceMedia();
            // The item count is taken as one-based, so the position sent for removal is count
            // minus one: a count of 5 gives "4".
            String position = Integer.toString(item.getCount() - 1);
            item.setDeleteAction(new RemoveTrackAction(sourceMedia, position));
        }
    }

    @Override
    public BaseDataView getView() {
        // Inflated with no parent and then initialized from the same content layout id.
        PlaylistView v = (PlaylistView) createInflater().inflate(getContentLayoutId(), null);
        v.initViews(getContentLayoutId());
        return v;
    }

    @Override
    public boolean isSearchable() {
        return canEditTracks();
    }

    @Override
    public boolean supportsSelection() {
        return canEditTracks();
    }

    @Override
    public String getTitle() {
        // Albums reuse this page and show their own title; playlists get the generic playlist
        // label.
        return getMedia().isAlbum() ? getMedia().getTitle() : ResourceHelper.getString(R.string.playlist);
    }

    public void reloadPlaylist() {
        // Fetch the playlist again and replace the current media with it
        TidalRequests.getPlaylist(new ServiceWrapper.PlaylistObserver() {

            @Override
            public void onPlaylistLoaded(Playlist playlist) {
                // A null playlist leaves the current media in place and does not notify the
                // listener.
                if (playlist != null) {
                    setMedia(playlist);
                    if (listener != null) {
                        listener.onPlaylistUpdated();
                    }
                }
            }

            @Override
            public void onMetadataReady(int status) {
                // Ignore
            }
        }, getMedia().getMetadata(Media.MetadataKey.MD_ID));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Replaces the media that getTitle, reloadPlaylist and RemoveTrackAction read next.
     */
    public void setMedia(Media media) {
        this.media = media;
    }

    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }

    /**
     * The runnable used to remove a track from a playlist
     */
    private class RemoveTrackAction implements Runnable {

        /**
         * Only used for the label in the could-not-remove notice; the removal itself is keyed by
         * position.
         */
        private Media track;
        String position;

        public RemoveTrackAction(Media track, String position) {
            this.track = track;
            this.position = position;
        }

        @Override
        public void run() {
            Media playlistMedia = PlaylistBrowser.this.getMedia();
            // The playlist's MD_VERSION value is passed to the removal request as its playlist
            // argument, alongside the playlist media itself.
            final String playlist = playlistMedia.getMetadata(Media.MetadataKey.MD_VERSION);

            // Computed before the request so the failure notice built inside the callback can use
            // it.
            final String trackLabel = ServiceWrapper.mediaTypeLabel(track);
            int requestId = TidalRequests.removeTrackFromPlaylist(position, playlist, playlistMedia,
                    new ServiceRequestObserver() {
                        @Override
                        public void onRequestResult(ContentService contentService, int status, Metadata metadata) {
                            // A sync error offers OK, which reloads and reapplies the first
                            // filter, or Cancel; any other status reported here shows the
                            // could-not-remove notice with the track label.
                            if (status == Status.Result.CONTENT_SERVER_SYNC_ERROR.getValue()) {
                                // Notices are posted to the main thread instead of being shown
                                // straight from the request callback.
                                UiThread.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        ErrorController.showError(new Notice(
                                                ResourceHelper.getString(R.string.error_controller_tidal_playlist_out_of_sync_message_title),
                                                String.format(ResourceHelper.getString(R.string.error_controller_tidal_playlist_out_of_sync_message)))
                                                .addAction(
                                                        new AlertButton(ResourceHelper.getString(R.string.ok),
                                                                new AlertButton.ButtonListener() {
                                                                    @Override
                                                                    public void onSelected() {
                                                                        // The playlist is reloaded before the first filter
                                                                        // is added, so the list is fetched again after the
                                                                        // out-of-sync report.
                                                                        PlaylistBrowser.this.reloadPlaylist();
                                                                        TidalRequests.addFirstFilter();
                                                                    }
                                                                },
                                                                AlertButton.ButtonType.POSITIVE))
                                                .addAction(
                                                        new AlertButton(ResourceHelper.getString(R.string.cancel), null,
                                                                AlertButton.ButtonType.NEGATIVE)));
                                    }
                                });
                            } else {
                                UiThread.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        ErrorController.showError(new Notice(
                                                String.format(
                                                        ResourceHelper.getString(R.string.error_controller_tidal_couldnt_remove_message),
                                                        trackLabel))
                                                .addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null,
                                                        AlertButton.ButtonType.POSITIVE)));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onRequestFinished(ContentService contentService, Metadata metadata) {
                            // CLOSE_SUCCESS matches the raise below. This runs on finish whatever
                            // the result status was, so the playlist is always reloaded.
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                            // The reload fetches by the MD_ID of whatever media is current, then
                            // both filters are reapplied.
                            reloadPlaylist();
                            TidalRequests.addSecondFilter();
                            TidalRequests.addFirstFilter();
                        }
                    });

            // The progress is raised only when the returned id reports success; otherwise the id
            // itself is shown as an error with the service state.
            if (!ErrorController.isSuccess(requestId)) {
                ErrorController.showError(ErrorController.createErrorWithArg(requestId,
                        TidalRequests.getServiceState()));
            } else {
                ProgressRequest progressRequest = new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                        .setMessage(
                                ResourceHelper
                                        .getString(R.string.progress_remove_track_from_playlist));
                ProgressRequest.raise(progressRequest);
            }
        }

    }

    @Override
    public Media getMedia() {
        return media;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.tidal_view_playlist;
    }

    @Override
    public boolean isLoading() {
        return true;
    }

    @Override
    protected boolean hasParent() {
        return false;
    }
}
