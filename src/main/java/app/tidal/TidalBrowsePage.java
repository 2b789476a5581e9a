/*
 * Provides the shared Tidal browse page, whose behaviour changes with two expansion conditions:
 * the favourites page and the playlist-deletion page. In either mode the page becomes searchable
 * and selectable, and selecting an item attaches a delete action. Favourites get a confirmed
 * removal, while playlists get a direct delete. Binding disables tracks not marked playable in
 * every mode.
 */
package app.tidal;

import app.source.TidalRequests;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.AlbumItem;
import app.ui.item.ArtistItem;
import app.ui.item.ListItem;
import app.ui.item.PlaylistAlbumArtCell;
import app.ui.item.TrackTimeItem;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.tidal.BrowseTidalView;
import com.velrofen.heos.phone.R;

/**
 * Page associated with Tidal browse.
 */
public abstract class TidalBrowsePage extends MediaBrowseContent {
    /**
     * Starts undefined and is only stored here, read and written through the accessors.
     */
    Media.MediaType featuredMediaType = Media.MediaType.MEDIA_UNDEFINED;

    public TidalBrowsePage(TidalListBase listBase) {
        super(listBase);
    }

    private boolean isEditMode() {
        // Edit mode is either of the two delete-capable conditions; searchability and selection
        // follow it.
        return isExpanded(R.id.browse_condition_favourite_page) || isExpanded(R.id.browse_condition_delete_playlist_tracks);
    }

    @Override
    protected boolean hasParent() {
        return false;
    }

    @Override
    public void onItemSelected(ListItem item) {
        // On the favourites page every selected item of a known type gets a delete task. An
        // unknown item type has no media and gets none.
        if (isExpanded(R.id.browse_condition_favourite_page)) {
            Media trackMedia = null;
            Media.MediaType mediaType = Media.MediaType.MEDIA_UNDEFINED;

            if (item instanceof TrackTimeItem) {
                trackMedia = ((TrackTimeItem) item).getSourceMedia();
                mediaType = Media.MediaType.MEDIA_TRACK;
            } else if (item instanceof PlaylistAlbumArtCell) {
                trackMedia = ((PlaylistAlbumArtCell) item).getSourceMedia();
                mediaType = Media.MediaType.MEDIA_PLAYLIST;
            } else if (item instanceof AlbumItem) {
                trackMedia = ((AlbumItem) item).getSourceMedia();
                mediaType = Media.MediaType.MEDIA_ALBUM;
            } else if (item instanceof ArtistItem) {
                trackMedia = ((ArtistItem) item).getSourceMedia();
                mediaType = Media.MediaType.MEDIA_ARTIST;
            }

            if (trackMedia != null) {
                item.setDeleteAction(new DeleteMediaTask(trackMedia, mediaType));
            }
        } else if (isExpanded(R.id.browse_condition_delete_playlist_tracks) && item instanceof PlaylistAlbumArtCell) {
            // On the playlist-deletion page only playlist cells get a delete action; other items
            // are left unchanged.
            Playlist playlist = ((PlaylistAlbumArtCell) item).getSourceMedia();

            item.setDeleteAction(new DeletePlaylistTask(playlist));
        }
    }

    @Override
    public BaseDataView getView() {
        // Inflates the Tidal browse layout and initialises the view with the same layout id.
        final BrowseContentView bv = (BrowseTidalView) createInflater().inflate(getContentLayoutId(), null);
        bv.initViews(getContentLayoutId());
        return bv;
    }

    @Override
    public boolean isSearchable() {
        return isEditMode();
    }

    @Override
    public boolean supportsSelection() {
        return isEditMode();
    }

    @Override
    public void onItemBound(final ListItem item) {
        // Tracks whose playable metadata is false are disabled before the inherited binding runs;
        // other item types pass straight through.
        if (item instanceof TrackTimeItem) {
            if (!((TrackTimeItem) item).getSourceMedia().getBoolMetadata(Media.MetadataKey.MD_PLAYABLE)) {
                item.setEnabled(false);
            }
        }
        super.onItemBound(item);
    }

    public Media.MediaType getFeaturedMediaType() {
        return featuredMediaType;
    }

    public void setFeaturedMediaType(Media.MediaType featuredMediaType) {
        this.featuredMediaType = featuredMediaType;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.tidal_view_browse;
    }

    /**
     * Asks for confirmation before removing a favourite: the notice carries Yes and No buttons,
     * and only Yes sends the removal.
     */
    private class DeleteMediaTask implements Runnable {

        private Media media;
        Media.MediaType mediaType;

        public DeleteMediaTask(Media media, Media.MediaType mediaType) {
            this.media = media;
            this.mediaType = mediaType;
        }

        @Override
        public void run() {
            // The delete_media string is used as a format with the media title as its argument;
            // the No button carries no listener.
            ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.delete_media), media.getTitle())).addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {
                @Override
                public void onSelected() {

                    // The media type is passed along, so this one task serves tracks, playlists,
                    // albums and artists; the callback calls addFirstFilter.
                    TidalRequests.removeFavoriteWithFeedback(media, mediaType, new Runnable() {
                        @Override
                        public void run() {
                            TidalRequests.addFirstFilter();
                        }
                    }, null);
                }
            }, AlertButton.ButtonType.POSITIVE)).addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE)));
        }
    }

    /**
     * Deletes a playlist with no confirmation step of its own, passing a callback that calls
     * addFirstFilter.
     */
    private class DeletePlaylistTask implements Runnable {

        private Media media;

        public DeletePlaylistTask(Media media) {
            this.media = media;
        }

        @Override
        public void run() {
            TidalRequests.deletePlaylistWithFeedback(media, new Runnable() {
                @Override
                public void run() {
                    TidalRequests.addFirstFilter();
                }
            }, null);
        }
    }
}
