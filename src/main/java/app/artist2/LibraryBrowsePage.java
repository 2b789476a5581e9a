/*
 * Base page for the service's list views. It turns the condition ids a caller marks expanded into
 * behaviour: which rows can be removed and how, which rows are disabled, and whether search and
 * selection are offered. onItemSelected attaches one of two delete actions.
 * RemoveFromLibraryAction is used on favourite pages, and RemoveFromPlaylistAction on
 * playlist-track pages. Each action first asks for confirmation through ErrorController. Only on
 * "yes" does it look up the service, raise a progress message and send the removal request.
 */
package app.artist2;

import app.source.ServiceProvider;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.deezer.BrowseDeezerView;
import com.velrofen.heos.phone.R;

import app.util.AppLog;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import app.ui.item.AlbumItem;
import app.ui.item.ArtistItem;
import app.ui.item.DeezerPlaylistItem;
import app.ui.item.ListItem;
import app.ui.item.PlaylistAlbumArtCell;
import app.ui.item.TrackCell;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import deezer.source.AddMediaRequest;
import deezer.source.DeezerSource;
import deezer.source.PlaylistTrackRequest;

public abstract class LibraryBrowsePage extends MediaBrowseContent {
    public LibraryBrowsePage(PlaylistListBase source) {
        super(source);
    }

    /**
     * Search and selection are offered only on pages marked with at least one of these three
     * conditions.
     */
    private boolean isFavouriteCondition() {
        return isExpanded(R.id.browse_condition_favourite_tracks_page)
                || isExpanded(R.id.browse_condition_delete_playlist_tracks)
                || isExpanded(R.id.browse_condition_favourite_page);
    }

    /**
     * Nothing is removed here. The method only attaches a delete action to the selected row,
     * chosen by the page's conditions and the row's type.
     */
    @Override
    public void onItemSelected(final ListItem item) {
        Media.MediaType mediaType = Media.MediaType.MEDIA_UNDEFINED;
        Media media = null;

        // The first branch covers playlist-track pages; on pages with none of the relevant
        // conditions, no action is attached.
        if (!isExpanded(R.id.browse_condition_favourite_page) && !isExpanded(R.id.browse_condition_favourite_tracks_page)) {
            // Tracks inside a playlist are removed from that playlist
            if (isExpanded(R.id.browse_condition_delete_playlist_tracks)) {
                if (item instanceof TrackCell) {
                    media = ((TrackCell)item).getSourceMedia();
                    // mediaType stays MEDIA_UNDEFINED here. The track is removed from the playlist
                    // that the page itself shows.
                    item.setDeleteAction(new RemoveFromPlaylistAction(media, mediaType));
                }
            }
        } else {
            // Favourite pages remove the media from the library
            if (item instanceof TrackCell) {
                media = ((TrackCell)item).getSourceMedia();
                mediaType = Media.MediaType.MEDIA_TRACK;
            } else if (item instanceof PlaylistAlbumArtCell) {
                media = ((DeezerPlaylistItem)item).getSourceMedia();
                mediaType = Media.MediaType.MEDIA_PLAYLIST;
            } else if (item instanceof AlbumItem) {
                media = ((AlbumItem)item).getSourceMedia();
                mediaType = Media.MediaType.MEDIA_ALBUM;
            } else if (item instanceof ArtistItem) {
                media = ((ArtistItem)item).getSourceMedia();
                mediaType = Media.MediaType.MEDIA_ARTIST;
            }
            // Only item types matched above get a delete action. Other rows get no delete action.
            if (media != null) {
                item.setDeleteAction(new RemoveFromLibraryAction(media, mediaType));
            }
        }

    }

    @Override
    public boolean isSearchable() {
        return isFavouriteCondition();
    }

    @Override
    public boolean supportsSelection() {
        return isFavouriteCondition();
    }

    @Override
    public void onItemBound(ListItem item) {
        // Track rows whose media is not MD_PLAYABLE are disabled. Playlist rows are disabled when
        // not MD_SHARED, unless the page has the recommendation-playlist condition. This method
        // only disables rows; it never enables them.
        if (item instanceof TrackCell) {
            if (!((TrackCell) item).getSourceMedia().getBoolMetadata(Media.MetadataKey.MD_PLAYABLE)) {
                item.setEnabled(false);
            }
        } else if (item instanceof DeezerPlaylistItem) {
            if(!isExpanded(R.id.browse_condition_reccomendation_playlist)
                    && !((DeezerPlaylistItem) item).getSourceMedia().getBoolMetadata(Media.MetadataKey.MD_SHARED)) {
                item.setEnabled(false);
            }
        }
        super.onItemBound(item);
    }

    @Override
    public void clear() {
        // Once the base class has emptied the list, radio pages add the favourite radio row back.
        super.clear();
        if (isExpanded(R.id.browse_condition_deezer_radio)) {
            addItem(DeezerSource.createFavouriteRadioItem());
        }
    }

    @Override
    public String getTitle() {
        // Subclasses that override getTitle bypass this loading text.
        if(isLoading()) {
          return ResourceHelper.getString(R.string.album);
        } else {
            return super.getTitle();
        }
    }

    @Override
    public BrowseDeezerView getView() {
        BrowseDeezerView view = (BrowseDeezerView)createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.deezer_view_browse;
    }

    /**
     * Chooses the progress text from the media's runtime class, tested in the order track, album,
     * artist, station, playlist; the first match wins.
     */
    private String getLibraryRemoveMessage(Media media) {
        int resId = 0;
        if(Track.class.isInstance(media)) {
            resId = R.string.progress_remove_track_from_library;
        } else if(Album.class.isInstance(media)) {
            resId = R.string.progress_remove_album_from_library;
        } else if(Artist.class.isInstance(media)) {
            resId = R.string.progress_remove_artist_from_library;
        } else if(Station.class.isInstance(media)) {
            resId = R.string.progress_remove_station_from_library;
        } else if(Playlist.class.isInstance(media)) {
            resId = R.string.progress_remove_playlist_from_library;
        }

        return ResourceHelper.getString(resId);
    }

    /**
     * Confirm-then-remove action for favourite pages. The media's title is inserted into the
     * confirmation message.
     */
    protected class RemoveFromLibraryAction implements Runnable {
        Media.MediaType mediaType;
        private Media media;

        public RemoveFromLibraryAction(Media media, Media.MediaType mediaType) {
            this.media = media;
            this.mediaType = mediaType;
        }

        @Override
        public void run() {
            String message = media.getTitle();
            final Media target = media;

            ErrorController.showError(new Notice("",
                    String.format(ResourceHelper.getString(R.string.error_controller_deezer_remove_confirm_message),
                            message)).addAction(new AlertButton(ResourceHelper.getString(R.string.yes),
                    new AlertButton.ButtonListener() {
                        @Override
                        public void onSelected() {
                            // The service is looked up when the user confirms, not when the action
                            // is built. A missing service logs a message and shows a failure
                            // notice instead.
                            DeezerSource deezer = ServiceProvider.getDeezerService();

                            if (deezer == null) {
                                AppLog.logInfo("Deezer", "Deezer could not be found");
                                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_operation_failed_message)));
                            } else {
                                // The CLOSE_SUCCESS progress request is raised before
                                // removeFromFavourites is sent, so it is on screen while the
                                // request runs.
                                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(getLibraryRemoveMessage(target)));
                                deezer.removeFromFavourites(target, new AddMediaRequest(target, false, true));
                            }
                        }
                    }, AlertButton.ButtonType.POSITIVE)).addAction(new AlertButton(ResourceHelper.getString(
                    R.string.no), null, AlertButton.ButtonType.NEGATIVE)));
        }
    }

    /**
     * Removes a track from the playlist the page is showing. The playlist is read with getMedia()
     * only when the user confirms.
     */
    private class RemoveFromPlaylistAction implements Runnable {
        Media.MediaType mediaType;
        private Media media;

        public RemoveFromPlaylistAction(Media media, Media.MediaType mediaType) {
            this.media = media;
            this.mediaType = mediaType;
        }

        @Override
        public void run() {
            ErrorController.showError(new Notice("",
                    String.format(ResourceHelper.getString(R.string.error_controller_deezer_remove_confirm_message),
                            media.getTitle())).addAction(new AlertButton(ResourceHelper.getString(R.string.yes),
                    new AlertButton.ButtonListener() {
                        @Override
                        public void onSelected() {
                            DeezerSource deezer = ServiceProvider.getDeezerService();
                            Media playlist = getMedia();

                            if (deezer == null) {
                                AppLog.logInfo("Deezer", "Deezer could not be found");
                                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_operation_failed_message)));
                            } else {
                                // The playlist's MD_ID metadata identifies which playlist the
                                // track is removed from.
                                String playlistId = playlist.getMetadata(Media.MetadataKey.MD_ID);

                                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS)
                                        .setMessage(ResourceHelper.getString(R.string.progress_remove_track_from_playlist)));
                                deezer.removeFromPlaylist(media, playlistId, new PlaylistTrackRequest(media, false));
                            }
                        }
                    }, AlertButton.ButtonType.POSITIVE)).addAction(new AlertButton(ResourceHelper.getString(
                    R.string.no), null, AlertButton.ButtonType.NEGATIVE)));
        }
    }
}
