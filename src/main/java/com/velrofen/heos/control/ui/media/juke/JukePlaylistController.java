/*
 * Shows the tracks of one playlist and keeps a running track count and playback-second total as
 * items bind, reporting both to a PlaylistListener whenever the loaded count changes. When the
 * delete-tracks condition is expanded, selecting a track item gives it a RemoveTrackTask as its
 * delete action. That task asks the juke service to remove the track by position; once the removal
 * finishes, refreshPlaylist fetches the playlist again. On the main thread it swaps in the new
 * playlist, resets the totals and notifies the listener. After each accepted service request a
 * CLOSE_SUCCESS progress indicator is raised, which the request's callbacks dismiss.
 */
package com.velrofen.heos.control.ui.media.juke;

import app.juke.MediaBrowsePage;
import app.juke.MediaRequest;
import app.source.JukeSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.ListItem;
import app.ui.item.TrackTimeItem;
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

public class JukePlaylistController extends MediaBrowsePage {

    /**
     * Receives the running totals and any playlist that replaces this one after a refresh.
     */
    public interface PlaylistListener {
        public void onTotalsChanged(int trackCount, int totalSeconds);
        public void onPlaylistSelected(Media newPlaylist);
    }

    private Playlist playlist;
    private PlaylistListener listener;
    /**
     * Running sums added to by onItemBound and cleared only by resetTotals; read whenever totals
     * are reported to the listener.
     */
    private int trackCount = 0;
    private int totalSeconds;

    public JukePlaylistController(MediaRequest request, Playlist playlist) {
        super(request);
        this.playlist = playlist;
    }

    @Override
    public void onItemSelected(final ListItem item) {
        if (item instanceof TrackTimeItem) {
            // The delete action is attached only while removal is allowed; otherwise selecting a
            // track does nothing here.
            if(isExpanded(R.id.browse_condition_delete_playlist_tracks)) {

                Track track = ((TrackTimeItem) item).getSourceMedia();
                // getCount is treated as one-based while the service takes a zero-based position,
                // so an item counted 3 yields itemId "2".
                final String itemId = Integer.toString(item.getCount() - 1);
                item.setDeleteAction(new RemoveTrackTask(track, itemId));
            }
        }
    }

    @Override
    public BaseDataView getView() {
        // The inflated layout's root must be a JukePlaylistView, or this cast throws
        // ClassCastException.
        JukePlaylistView view = (JukePlaylistView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public boolean isSearchable() {
        // Searching and selection are both tied to the same delete condition as track removal.
        return hasDeletePermission();
    }

    @Override
    public boolean supportsSelection() {
        return hasDeletePermission();
    }

    /**
     * We tally the duration statistics here.
     * @param item     An item from this playlist.
     */
    @Override protected void onItemBound(ListItem item) {
        if(item instanceof TrackTimeItem) {
            TrackTimeItem timeItem = (TrackTimeItem) item;
            Media trackMedia = timeItem.getSourceMedia();
            // Each bound track adds its playback seconds: tracks of 180 and 240 seconds give
            // totalSeconds 420 and trackCount 2.
            int duration = trackMedia.getIntMetadata(Media.MetadataKey.MD_PLAYBACK_SECS);
            totalSeconds += duration;
            trackCount++;
        }
    }

    /**
     * @return true when items may be removed from the playlist
     */
    protected boolean hasDeletePermission() {
        return isExpanded(R.id.browse_condition_delete_playlist_tracks);
    }

    @Override
    public void onCountUpdated(int loaded) {
        // Reports the current totals after the base class handles the new count; with no listener
        // set, nothing is reported.
        super.onCountUpdated(loaded);
        if(listener != null) {
            listener.onTotalsChanged(trackCount, totalSeconds);
        }
    }

    /**
     * Refreshes this playlist using a fresh version
     * from the service.
     */
    public void refreshPlaylist() {

        // Exactly one of the two callbacks handles the refresh outcome, and both dismiss the
        // CLOSE_SUCCESS indicator raised below.
        ServiceWrapper.PlaylistObserver observer = new ServiceWrapper.PlaylistObserver() {
            @Override
            public void onMetadataReady(final int error) {
                // CLOSE_SUCCESS is the one raised below and by RemoveTrackTask, so it has to be
                // dismissed on the error path as well.
                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                ErrorController.showError(ErrorController.createError(error, -160000));
            }

            @Override
            public void onPlaylistLoaded(final Playlist playlist) {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                // A null playlist only dismisses the indicator; the current playlist and totals
                // stay as they are.
                if (playlist != null) {
                    // The swap and listener calls run through UiThread.postOnMain rather than on
                    // the callback's thread.
                    UiThread.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            setPlaylist(playlist);
                            JukeSource.removeMatchingEntries(1);
                            JukeSource.removeMatchingEntries(2);
                            // Totals are cleared before the listener is told, so it first receives
                            // zeros and later counts start again from zero.
                            resetTotals();
                            if(listener != null) {
                                listener.onPlaylistSelected(playlist);
                                listener.onTotalsChanged(trackCount, totalSeconds);
                            }
                        }
                    });
                }
            }
        };

        JukeSource source = ServiceProvider.getJukeService();
        if(source != null) {
            // Requests the tracks of the playlist currently held, identified by its MD_ID; the
            // returned code reports only whether the request was accepted.
            int result = source.getPlaylistTracks(observer, getMedia().getMetadata(Media.MetadataKey.MD_ID), true);
            if(!ErrorController.isSuccess(result)) {
                ErrorController.showError(ErrorController.createError(result, -160000));
            }
            else {
                // Raised only after the request is accepted, so a rejected request shows its error
                // without leaving an indicator open.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_refreshing)));
            }
        }
    }

    public void resetTotals() {
        totalSeconds = 0;
        trackCount = 0;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }

    @Override
    public Media getMedia() {
        // Returns the latest playlist set by setPlaylist, so refreshPlaylist and the base page use
        // the refreshed one.
        return playlist;
    }

    public int getLayoutId() {
        return R.layout.juke_view_playlist;
    }

    @Override
    public boolean isLoading() {
        // Always reports loading, whatever the request state.
        return true;
    }

    /**
     * Removes a track from this playlist.
     *
     * @param track    The track to remove.
     * @param itemId   The position of the item to remove, starting from 0.
     *
     */
    private class RemoveTrackTask implements Runnable {

        /**
         * Holds one track and its zero-based position, fixed when the task is created at selection
         * time.
         */
        private Media track;
        String itemId;
        public RemoveTrackTask(Media track, String itemId) {
            this.track = track;
            this.itemId = itemId;
        }

        @Override
        public void run() {
            // The label is computed before the request so the failure notice can name the track.
            final String title = ServiceWrapper.mediaTypeLabel(track);
            JukeSource source = ServiceProvider.getJukeService();
            if(source != null) {
                // Removes by position from whatever playlist the field holds when run() executes.
                int result = source.removeTrackFromPlaylist(itemId, playlist, new ServiceRequestObserver() {
                    @Override
                    public void onRequestFinished(ContentService contentService, Metadata metadata) {
                        // On completion the indicator is closed and the playlist is reloaded on
                        // the main thread so the list reflects the removal.
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                        UiThread.postOnMain(new Runnable() {
                            @Override public void run() {
                                refreshPlaylist();
                            }
                        });
                    }

                    @Override
                    public void onRequestResult(ContentService contentService, int result, Metadata metadata) {
                        // A sync error offers OK, which reloads the playlist, or Cancel; any other
                        // result shows a "couldn't remove" notice naming the track.
                        if (result == Status.Result.CONTENT_SERVER_SYNC_ERROR.getValue()) {
                            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_tidal_playlist_out_of_sync_message_title),
                                    String.format(ResourceHelper.getString(R.string.error_controller_tidal_playlist_out_of_sync_message)))
                                    .addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                                        @Override
                                        public void onSelected() {
                                            refreshPlaylist();
                                        }
                                    }, AlertButton.ButtonType.POSITIVE))
                                    .addAction(new AlertButton(ResourceHelper.getString(R.string.cancel), null, AlertButton.ButtonType.NEGATIVE)));
                        } else {
                            ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.error_controller_tidal_couldnt_remove_message), title))
                                    .addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.POSITIVE)));
                        }
                    }
                });

                // This synchronous code reports only whether the service accepted the request; the
                // outcome arrives later through the observer above.
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createError(result, -160000));
                } else {
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                            .setMessage(ResourceHelper.getString(R.string.progress_remove_track_from_playlist)));
                }
            }
        }
    }
}
