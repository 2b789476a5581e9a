/*
 * An abstract list page over a MediaItemProvider that lets favourites be deleted. Search and
 * selection are on only when the page has been marked with the favourite-page condition, which
 * RootPage's favourite sections set before browsing starts. On such a page, selecting a known item
 * attaches a DeleteMediaAction holding that item's media. Running the action shows a yes/no
 * notice. Choosing yes asks the AWA source to delete the media and, when that completes, removes
 * list page 1.
 */
package app.awa.browse;

import app.source.AwaSource;
import app.source.ServiceProvider;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.awa.BrowseAwaView;
import com.velrofen.heos.phone.R;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.ui.item.AlbumAvailabilityItem;
import app.ui.item.EditableArtistItem;
import app.ui.item.EditableMediaItem;
import app.ui.item.ListItem;
import app.ui.item.PlaylistWithAlbumArtItem;
import app.ui.item.TrackItem;

import app.util.ResourceHelper;

/**
 * Subclasses supply getTitle and may override onItemBound. The provider passed in feeds the list.
 */
public abstract class BrowsePage extends MediaBrowseContent {
    public BrowsePage(final MediaItemProvider provider) {
        super(provider);
    }

    @Override
    public boolean isSearchable() {
        return isFavouritePageCondition();
    }

    @Override
    public boolean supportsSelection() {
        return isFavouritePageCondition();
    }

    @Override
    public BrowseAwaView getView() {
        // The inflated root must be a BrowseAwaView, or the cast throws ClassCastException. The
        // same layout id is then handed to initViews so the view can set itself up for it.
        final BrowseAwaView view = (BrowseAwaView) createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.awa_view_browse;
    }

    @Override
    protected boolean hasParent() {
        return false;
    }

    /**
     * This single check drives both isSearchable and supportsSelection, so the two always agree.
     */
    private boolean isFavouritePageCondition() {
        return isExpanded(R.id.browse_condition_favourite_page);
    }

    @Override
    public void onItemSelected(ListItem item) {
        // On pages without the favourite condition, selection does nothing here and no delete
        // action is ever attached.
        if (isExpanded(R.id.browse_condition_favourite_page)) {
            Media media = null;
            Media.MediaType type = Media.MediaType.MEDIA_UNDEFINED;
            // Only the first matching branch sets media and type. The type is stored in the action
            // but is not read in run.
            if (item instanceof PlaylistWithAlbumArtItem) {
                media = ((PlaylistWithAlbumArtItem) item).getSourceMedia();
                type = Media.MediaType.MEDIA_PLAYLIST;
            } else if (item instanceof TrackItem) {
                media = ((TrackItem) item).getSourceMedia();
                type = Media.MediaType.MEDIA_TRACK;
            } else if (item instanceof AlbumAvailabilityItem) {
                media = ((AlbumAvailabilityItem) item).getSourceMedia();
                type = Media.MediaType.MEDIA_ALBUM;
            } else if (item instanceof EditableArtistItem) {
                media = ((EditableArtistItem) item).getSourceMedia();
                type = Media.MediaType.MEDIA_ARTIST;
            } else if (item instanceof EditableMediaItem) {
                media = ((EditableMediaItem) item).getSourceMedia();
                type = Media.MediaType.MEDIA_ITEM;
            }
            // An item of no listed class has no media and gets no action, so run() always has a
            // title to show.
            if (media != null) {
                // The action keeps the media found now, so a later run uses this item's media even
                // if the list changes.
                item.setDeleteAction(new DeleteMediaAction(media, type));
            }
        }
    }

    /**
     * A non-static inner class, so each action is tied to the BrowsePage that created it.
     */
    private class DeleteMediaAction implements Runnable {
        private Media media;
        Media.MediaType type;

        public DeleteMediaAction(Media media, Media.MediaType type) {
            this.media = media;
            this.type = type;
        }

        @Override
        public void run() {
            // The localised delete_media text is a format string, and the media title is inserted
            // into it.
            Notice notice = new Notice(String.format(ResourceHelper.getString(R.string.delete_media),
                    media.getTitle()));

            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.yes), new AlertButton.ButtonListener() {
                @Override
                public void onSelected() {
                    // When no AWA service is available, choosing yes does nothing.
                    final AwaSource source = ServiceProvider.getAwaService();
                    if (null != source) {
                        // deleteTrack is called for every media type, with the removal runnable as
                        // its completion callback.
                        source.deleteTrack(media, new Runnable() {
                            @Override
                            public void run() {
                                AwaSource.removeListPage(1);
                            }
                        }, null);
                    }
                }
            }, AlertButton.ButtonType.POSITIVE));

            // The no button has a null listener, so choosing it runs no code here.
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.no), null, AlertButton.ButtonType.NEGATIVE));

            ErrorController.showError(notice);
        }
    }
}
