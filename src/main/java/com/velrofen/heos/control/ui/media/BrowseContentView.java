/*
 * Lists browse results for a media page and routes each tap by row type. Containers and user
 * playlists push a new browse page backed by a request page; for containers it fetches from the
 * current media server. Entries open an action sheet, or a sign-in path when their service is
 * disabled for the user, and a progress row plays all tracks. Searchable pages also get an edit
 * button that toggles select-all mode, plus a long-press handler. The page reports back through
 * the selection listener set in bind and cleared in onRecycled.
 */
package com.velrofen.heos.control.ui.media;

import app.albumart2.ArtUtils;
import app.browse2.BaseRequestPage;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.musicsource.RhapsodyActions;
import app.source.MediaSource;
import app.ui.item.AlbumItem;
import app.ui.item.ArtistItem;
import app.ui.item.ContainerCell;
import app.ui.item.ListItem;
import app.ui.item.EntryItem;
import app.ui.item.PlaylistContainerCell;
import app.ui.item.ProgressTextItem;
import app.ui.item.UserPlaylistCell;
import app.util.DeviceController;
import app.util.ChainRegistry;
import app.util.ResourceHelper;
import app.util.UiThread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaContainer;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import actionsheet.ActionSheet;

import app.status.ErrorController;

import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;

public class BrowseContentView extends BaseDataListView implements MediaBrowseContent.SelectionListener {
    /**
     * Present only on searchable pages. It is cleared in onCancel, and updateEditButton does
     * nothing while it is null.
     */
    private ImageView editButton;

    public BrowseContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Album, entry and playlist-container rows carry their own media. Any other row falls back to
     * the page's own media.
     */
    private Media getItemMedia(ListItem item) {
        Media media = null;
        if (item instanceof AlbumItem) {
            media = ((AlbumItem) item).getSourceMedia();
        } else if (item instanceof EntryItem) {
            media = ((EntryItem) item).getSourceMedia();
        } else if (item instanceof PlaylistContainerCell) {
            media = ((PlaylistContainerCell) item).getSourceMedia();
        } else {
            media = getSource().getMedia();
        }
        return media;
    }

    private class EditToggleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            MediaBrowseContent content = getSource();

            // Each press flips select-all mode. The icon switches to done and the title to the
            // browse title when the mode turns on, and both revert when it turns off.
            boolean selectAll = !content.isSelectAll();

            content.selectAllItems(selectAll);

            BrowseContentView.this.editButton.setImageResource(selectAll ? R.drawable.navbar_icon_done : R.drawable.navbar_icon_edit);

            BrowseContentView.this.setTitle(selectAll ? content.getBrowseTitle() : content.getTitle());

            content.onSelectAllChanged(selectAll);
        }
    }

    /**
     * Open up the service source.
     *
     * @param source the service source.
     */
    final void openServiceSource(final MediaSource source) {
        // Does nothing when the source is null or has no service. It is package-visible so the
        // sign-in button listener can call it.
        if (source != null && MediaSource.getService(source) != null) {
            ViewHandlerProvider.pushView(MediaSource.getService(source).createView(true));
        }
    }

    /**
     * Stations open the service directly, and music tracks get a sign-in prompt posted to the main
     * thread. Any other media type is silently ignored.
     */
    private void handleServiceItem(final Media media, final MediaSource source) {
        if (media.isStation()) {
            openServiceSource(source);
            return;
        }
        if (media.isMusicTrack()) {
            UiThread.postOnMain(new SignInPromptTask(this, source));
            return;
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        this.getListView().setCacheColorHint(ResourceHelper.getColor(R.color.transparent));
        this.getListView().setBackgroundColor(ResourceHelper.getColor(R.color.transparent));
        this.getListView().setFastScrollEnabled(isFastScrollAllowed());

        // Registers this view for selection callbacks; onRecycled clears it again.
        getSource().setSelectionListener(this);

        if (getSource().isSearchable()) {
            // The edit button's icon starts from the page's current select-all state, so a rebound
            // view keeps the mode.
            editButton = addRightIconButton(R.drawable.navbar_icon_edit, new EditToggleClickListener(), R.id.caption_edit, 0);
            editButton.setImageResource(getSource().isSelectAll() ? R.drawable.navbar_icon_done : R.drawable.navbar_icon_edit);

            // since list is now selectable, add listener for long press to get context menu
            updateEditButton(getSource().getDataSource().getAddedCount() > 0 && getSource().supportsSelection());

            getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    // Long presses act only outside select-all mode. They are consumed even when
                    // the media is not from the matched source, so no tap follows.
                    if (!getSource().isSelectAll()) {
                        ListAdapter listadapter = (ListAdapter) adapterView.getAdapter();
                        ListItem item = (ListItem) listadapter.getItem(pos);
                        Media media = getItemMedia(item);
                        if (media != null && MediaSource.getSource(media) == MediaSource.NAPSTER) {
                            RhapsodyActions.showRemoveConfirm(media);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        onVarietyChanged();
    }

    public boolean isFastScrollAllowed() {
        return true;
    }

    public boolean isEditButtonHidden() {
        return false;
    }

    @Override
    public void updateEditButton(boolean show) {
        if (editButton != null) {
            // dims and disables the button when there is nothing to edit
            ArtUtils.setDimmed(editButton, show);
            editButton.setEnabled(show);
            if (isEditButtonHidden()) {
                editButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onListScrollStateChanged() {
        super.onListScrollStateChanged();
        // run the work queued on the source, if any
        ChainRegistry.ChainedRunnable observer = this.getSource().getObserver();
        if (observer != null) {
            observer.runAll();
        }
    }

    @Override
    public MediaBrowseContent getSource() {
        return (MediaBrowseContent) super.getSource();
    }

    protected void playAllTracks() {
        final MediaList mediaList = MediaList.create();

        int itemsProcessed = 0;
        // The loop stops at the list's capacity. Only playable entries count toward it.
        for (int position = 0; itemsProcessed < mediaList.getMaxCapacity() && position < getItems().size(); ++position) {
            // Positions run over every row but only playable entries count. With a capacity of 2
            // and rows [playable, header, unplayable, playable, playable], the loop stops after
            // position 3 holding two tracks.
            ListItem item = getSource().getItem(position);
            if (item instanceof EntryItem) {
                Media media = ((EntryItem) item).getSourceMedia();

                if (media.getBoolMetadata(Media.MetadataKey.MD_PLAYABLE)) {
                    mediaList.append(media);
                    ++itemsProcessed;
                }
            }
        }

        String title = null;
        Media media = getSource().getMedia();
        // Artist pages and pages without media use the generic all-tracks title. Other pages use
        // the media's title.
        if (media == null || media.isArtist()) {
            title = ResourceHelper.getString(R.string.all_tracks);
        } else {
            title = media.getTitle();
        }

        ActionSheet sheet = new ActionSheet(title);
        sheet.setMedia(mediaList, getSource().getDataSource().getBaseOffset());
        ViewHandlerProvider.showDialog(sheet);
    }

    @Override
    public void onCancel() {
        editButton = null;
        // Removes the caption button by the same id it was added with in bind.
        removeCaptionButton(R.id.caption_edit);
        super.onCancel();
    }

    @Override
    public void onRecycled() {
        // Clearing the listener stops the page from calling back into a recycled view.
        getSource().setSelectionListener(null);

        super.onRecycled();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, View view, int pos, long id) {
        ListAdapter listadapter = (ListAdapter) adapterView.getAdapter();
        ListItem item = (ListItem) listadapter.getItem(pos);

        // Disabled rows and demo mode ignore taps entirely.
        if (item.isEnabled() == false || DeviceController.isDemoMode()) {
            return;
        }

        if (item instanceof UserPlaylistCell) {
            final Playlist playlist = ((UserPlaylistCell) item).getSourceMedia();

            // The new page fetches the playlist's tracks directly through the playlist, so it does
            // not depend on the current server.
            BaseRequestPage requestPage = new BaseRequestPage() {
                @Override
                protected void cancelServerRequest(int requestID) {
                    playlist.cancel(requestID);
                }

                @Override
                protected int sendRequest(int requestID, int startPos) {
                    return playlist.retrieveTracks(this, requestID, startPos);
                }
            };

            // The pushed page reports the playlist as its media, which playAllTracks uses for the
            // title.
            ViewHandlerProvider.pushView(new MediaBrowseContent(requestPage) {
                @Override
                public Media getMedia() {
                    return playlist;
                }
            });

            requestPage.startBrowse();
            return;
        } else if (item instanceof ArtistItem || item instanceof AlbumItem || item instanceof ContainerCell) {
            MediaContainer container = null;
            if (item instanceof ArtistItem) {
                container = ((ArtistItem) item).getSourceMedia();
            } else if (item instanceof AlbumItem) {
                container = ((AlbumItem) item).getSourceMedia();
            } else if (item instanceof ContainerCell) {
                container = ((ContainerCell) item).getSourceMedia();
            }

            final MediaContainer mediaContainer = container;
            BaseRequestPage requestPage = new BaseRequestPage() {

                @Override
                protected int getPageSizeLimit() {
                    MediaSearchResult result = MediaSearch.getCurrentServer();
                    // Page-limited servers get pages of 20 items, and others 100. The server is
                    // re-read on every call, so the choice follows the server current at request
                    // time.
                    return result != null && result.isPageLimited() ? 20 : 100;
                }

                @Override
                protected void cancelServerRequest(int requestID) {
                    MediaSearchResult result = MediaSearch.getCurrentServer();
                    if (result != null) {
                        result.cancel(requestID);
                    }
                }

                @Override
                protected int sendRequest(int requestID, int startPos) {
                    // With no current server, the request returns the invalid-argument code
                    // instead of queuing anything.
                    int queued = Status.Result.INVALID_NULL_ARG.getValue();
                    MediaSearchResult result = MediaSearch.getCurrentServer();
                    if (result != null) {
                        queued = result.browse(mediaContainer, requestID, startPos, this);
                    }
                    return queued;
                }

                @Override
                protected long getTimeoutMillis() {
                    // Container browses may run for up to 60 seconds before timing out.
                    return 60000L;
                }
            };
            ViewHandlerProvider.pushView(new MediaBrowseContent(requestPage) {
                @Override
                public void onItemBound(ListItem li) {
                    li.setArrowVisible(true);
                    super.onItemBound(li);
                }

                @Override
                public Media getMedia() {
                    return mediaContainer;
                }
            });
            requestPage.startBrowse();
            return;
        }

        if (item instanceof EntryItem) {
            Media media = ((EntryItem) item).getSourceMedia();

            MediaSource source = MediaSource.getSource(media);
            // Prefetch failures show an error and stop before any action sheet or sign-in step.
            int queued = media.prefetch();
            if (!ErrorController.isSuccess(queued)) {
                ErrorController.showError(ErrorController.createError(queued));
                return;
            }

            // The sign-in path applies only to sources that are not UPnP, have a service that is
            // not enabled for the current user, and are not the other excluded source.
            if (source != null && source != MediaSource.UPNP && MediaSource.getService(source) != null && !MediaSource.getService(source).isEnabledForCurrentUser() && source != MediaSource.TUNEIN) {
                handleServiceItem(media, source);
                return;
            }

            ActionSheet sheet = new ActionSheet(media.getTitle());
            sheet.setMedia(media, getSource().getDataSource().getBaseOffset());

            // if the item is a station and showing an item with a separate header, then
            // set the station in the dialog.
            if (getSource().showsHeader() && Station.class.isInstance(media)) {
                sheet.setStation(media);
            }

            ViewHandlerProvider.showDialog(sheet);
            return;
        }

        // A disabled progress row still consumes the tap but plays nothing.
        if (item instanceof ProgressTextItem) {
            if (((ProgressTextItem) item).isEnabled()) {
                playAllTracks();
            }
            return;
        }

        // Any other row type falls through to the base list view's handling.
        super.onItemClick(adapterView, view, pos, id);
    }

    @Override
    public void initViews(int id) {
        super.initViews(id);

        addBackButton();
    }
}
