/*
 * Lists actions for the Pandora entry now playing: why it plays, mark it tired, add the station to
 * favourites, start a new station from the track or its artist, and bookmark the track. The items
 * are built once in the constructor; bind appends them and onRecycled clears them. Every action
 * does nothing in demo mode. The tired, bookmark and new-station actions share one pattern: raise
 * a progress request, call PandoraSource with the source's MediaEntry and an observer, and store
 * the returned id in requestId. The action then reads the id back and shows an error if the call
 * failed at once.
 */
package com.velrofen.heos.control.ui.media.pandora;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.user.UserManager;
import app.source.PandoraSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.ui.item.IconItem;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.UiThread;
import actionsheet.ActionSheet;
import pandorapages.NowPlayingMenuPage;
import pandorapages.WhyPlayingPage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Station;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

public class NowPlayingMenuView extends BaseDataListView {
    private IconItem bookmarkTrackItem;
    private IconItem favouriteItem;
    private IconItem newStationFromArtistItem;
    private IconItem newStationFromTrackItem;
    /**
     * Shared by the tired, bookmark and new-station requests. Each stores the id returned by its
     * PandoraSource call, and each observer callback resets it to 0, so the field only ever holds
     * the latest value.
     */
    private int requestId;
    private IconItem tiredItem;
    private IconItem whyPlayingItem;

    /**
     * Bookmarks the playing entry as the given media type. The type picks the progress message,
     * and messageResId names the confirmation shown when the request finishes.
     */
    private class BookmarkTask implements Runnable {
        private Media.MediaType mediaType;
        private int messageResId;

        public BookmarkTask(Media.MediaType mediaType, int messageResId) {
            this.mediaType = mediaType;
            this.messageResId = messageResId;
        }

        @Override
        public void run() {
            int progressTitleId;
            // Any type other than MEDIA_TRACK gets the artist progress message.
            if (this.mediaType == Media.MediaType.MEDIA_TRACK) {
                progressTitleId = R.string.progress_bookmarking_track;
            } else {
                progressTitleId = R.string.progress_bookmarking_artist;
            }
            // CLOSE_SUCCESS is raised before the service lookup. It is dismissed only in
            // onRequestFinished, so both the unavailable path and the error paths leave it
            // showing.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(progressTitleId)));
            PandoraSource pandora = ServiceProvider.getPandoraService();
            if (pandora != null) {
                MediaEntry entry = NowPlayingMenuView.this.getSource().getEntry();
                // onRequestResult reports result as an error. onRequestFinished dismisses the
                // progress and posts the confirmation notice to the main thread.
                NowPlayingMenuView.this.setRequestId(pandora.addMedia(entry, this.mediaType, new ServiceRequestObserver() {
                    @Override
                    public void onRequestResult(ContentService service, int result, Metadata responseMetadata) {
                        NowPlayingMenuView.this.setRequestId(0);
                        ErrorController.showError(ErrorController.createErrorWithArg(result, -10000));
                    }

                    @Override
                    public void onRequestFinished(ContentService service, Metadata responseMetadata) {
                        NowPlayingMenuView.this.setRequestId(0);
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                        UiThread.postOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ErrorController.showError(new Notice(ResourceHelper.getString(BookmarkTask.this.messageResId)));
                            }
                        });
                    }
                }));
                // The id is read back through requestId right after the call. A value that
                // isSuccess rejects means addMedia failed without a request, and that value is
                // shown as the error.
                int result = NowPlayingMenuView.this.getRequestId();
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createErrorWithArg(result, -10000));
                }
                return;
            }
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.pandora_unavailable)));
        }
    }

    /**
     * Creates a station seeded from the playing entry, as a track or an artist according to
     * mediaType, and on success opens an ActionSheet for it.
     */
    private class StationFromMediaTask implements Runnable {
        private Media.MediaType mediaType;

        public StationFromMediaTask(Media.MediaType mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public void run() {
            int progressTitleId;
            if (this.mediaType == Media.MediaType.MEDIA_TRACK) {
                progressTitleId = R.string.progress_creating_new_station_from_track;
            } else {
                progressTitleId = R.string.progress_creating_new_station_from_artist;
            }
            // CLOSE_DONE is distinct from the bookmark CLOSE_SUCCESS, so the two progress requests
            // do not dismiss each other.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(progressTitleId)));
            PandoraSource pandora = ServiceProvider.getPandoraService();
            if (pandora != null) {
                MediaEntry entry = NowPlayingMenuView.this.getSource().getEntry();
                NowPlayingMenuView.this.setRequestId(pandora.createStation(entry, this.mediaType, new ServiceWrapper.StationObserver() {
                    @Override
                    public void onMetadataReady(int result) {
                        NowPlayingMenuView.this.setRequestId(0);
                        ErrorController.showError(ErrorController.createErrorWithArg(result, -10000));
                    }

                    @Override
                    public void onStationLoaded(Station station) {
                        NowPlayingMenuView.this.setRequestId(0);
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        // The refresh flag is set whether or not a station came back; only the
                        // sheet depends on a non-null station.
                        RootView.setRefreshPending(true);
                        if (station != null) {
                            station.prefetch();
                            // The sheet is titled with the station name, filled with the station's
                            // actions, given the station as its media, and shown as a dialog.
                            ActionSheet actionSheet = new ActionSheet(station.getTitle());
                            actionSheet.addActions(station, -10000);
                            actionSheet.setMedia(station);
                            ViewHandlerProvider.showDialog(actionSheet);
                            return;
                        }
                        Toast.makeText(ContextRegistry.getApplicationContext(), R.string.error_controller_generic_station_not_available, Toast.LENGTH_SHORT).show();
                    }
                }));
                // Same read-back as in BookmarkTask: a rejected id from createStation is shown as
                // an error straight away.
                int result = NowPlayingMenuView.this.getRequestId();
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createErrorWithArg(result, -10000));
                }
                return;
            }
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.pandora_unavailable)));
        }
    }

    /**
     * defStyle is ignored; this simply forwards to the two-argument constructor.
     */
    public NowPlayingMenuView(Context context, AttributeSet attributeSet, int defStyle) {
        this(context, attributeSet);
    }

    public NowPlayingMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Tired calls deleteTrack on the entry. When it finishes, a notice appears whose OK button
        // may skip the track, while the view exits without waiting for OK.
        this.tiredItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.pandora_tired), 0).setAction(new Runnable() {
            @Override
            public void run() {
                if (!DeviceController.isDemoMode()) {
                    // Unlike the other progress requests here, this one is raised without a
                    // message.
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
                    PandoraSource pandora = ServiceProvider.getPandoraService();
                    if (pandora != null) {
                        final MediaEntry entry = NowPlayingMenuView.this.getSource().getEntry();
                        NowPlayingMenuView.this.setRequestId(pandora.deleteTrack(entry, new ServiceRequestObserver() {
                            @Override
                            public void onRequestResult(ContentService service, int result, Metadata responseMetadata) {
                                NowPlayingMenuView.this.setRequestId(0);
                                ErrorController.showError(ErrorController.createErrorWithArg(result, -10000));
                            }

                            @Override
                            public void onRequestFinished(ContentService service, Metadata responseMetadata) {
                                NowPlayingMenuView.this.setRequestId(0);
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                                // The entry's MD_ID is captured when the request finishes and
                                // compared later, when OK is pressed.
                                final String stationId = NowPlayingMenuView.this.getSource().getEntry().getMetadata(Media.MetadataKey.MD_ID);
                                ErrorController.showError(new Notice(ResourceHelper.getString(R.string.pandora), ResourceHelper.getString(R.string.pandora_tired_msg)).addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                                    @Override
                                    public void onSelected() {
                                        UiThread.postOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                PlayerController player = PlayerManager.getCurrentPlayer();
                                                // The skip happens only if the current player
                                                // supports next and still plays an entry with the
                                                // same id, ignoring case. If playback has moved on,
                                                // OK skips nothing.
                                                if (player != null && player.checkNextSupported(true)) {
                                                    String currentStationId = player.getCurrentEntry().getMetadata(Media.MetadataKey.MD_ID);
                                                    if (TextFormat.equalsIgnoreCaseNonEmpty(stationId, currentStationId)) {
                                                        player.skipNext(0);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }, AlertButton.ButtonType.NEUTRAL)));
                                // The exit is posted right after the notice is shown, not from the
                                // OK handler.
                                UiThread.postOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewHandlerProvider.tryExit();
                                    }
                                });
                            }
                        }));
                        int result = NowPlayingMenuView.this.getRequestId();
                        if (!ErrorController.isSuccess(result)) {
                            ErrorController.showError(ErrorController.createErrorWithArg(result, -10000));
                            return;
                        }
                        return;
                    }
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.pandora_unavailable)));
                }
            }
        });
        this.whyPlayingItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.why_is_this_track_playing), 0).setArrowVisible(true).setAction(new Runnable() {
            @Override
            public void run() {
                if (!DeviceController.isDemoMode()) {
                    // The page receives the entry and the source's position, then is pushed as a
                    // new view.
                    BaseItem page = new WhyPlayingPage(NowPlayingMenuView.this.getSource().getEntry());
                    page.setPosition(NowPlayingMenuView.this.getSource().getPosition());
                    ViewHandlerProvider.pushView(page);
                }
            }
        });
        this.favouriteItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.add_to_heos_favourites_station), 0).setAction(new Runnable() {
            @Override
            public void run() {
                if (!DeviceController.isDemoMode()) {
                    // Adds the playing media rather than the entry; bind lists this item only when
                    // that media is a Station.
                    UserManager.addToFavorites(NowPlayingMenuView.this.getSource().getPlayingMedia());
                }
            }
        });
        this.newStationFromTrackItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.pandora_new_station_from_track), 0).setAction(new Runnable() {
            @Override
            public void run() {
                if (!DeviceController.isDemoMode()) {
                    // run() is called directly, so the task runs on the caller's thread rather
                    // than being posted.
                    new StationFromMediaTask(Media.MediaType.MEDIA_TRACK).run();
                }
            }
        });
        this.newStationFromArtistItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.pandora_new_station_from_artist), 0).setAction(new Runnable() {
            @Override
            public void run() {
                if (!DeviceController.isDemoMode()) {
                    new StationFromMediaTask(Media.MediaType.MEDIA_ARTIST).run();
                }
            }
        });
        this.bookmarkTrackItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.pandora_bookmark_track), 0).setAction(new Runnable() {
            @Override
            public void run() {
                if (!DeviceController.isDemoMode()) {
                    // Bookmarking from this menu always uses MEDIA_TRACK with the track
                    // confirmation message.
                    new BookmarkTask(Media.MediaType.MEDIA_TRACK, R.string.this_track_has_been_bookmarked).run();
                }
            }
        });
    }

    @Override
    protected boolean showsAppendedInfo() {
        return true;
    }

    private int getRequestId() {
        return this.requestId;
    }

    private void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void bind(BrowseItem args) {
        // List order is: why-playing with a separator background, tired, favourites when a Station
        // plays, new station from track, new station from artist, and bookmark. bind only appends
        // these items.
        super.bind(args);
        addItem(this.whyPlayingItem);
        this.whyPlayingItem.setBackgroundRes(R.drawable.item_cell_background_separator);
        addItem(this.tiredItem);
        // isInstance is false for null, so no playing media also hides the favourites item.
        if (Station.class.isInstance(getSource().getPlayingMedia())) {
            addItem(this.favouriteItem);
        }
        addItem(this.newStationFromTrackItem);
        addItem(this.newStationFromArtistItem);
        addItem(this.bookmarkTrackItem);
        onVarietyChanged();
    }

    @Override
    public NowPlayingMenuPage getSource() {
        return (NowPlayingMenuPage) super.getSource();
    }

    @Override
    public void initViews(int resId) {
        super.initViews(resId);
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Clearing before super.onRecycled means the next bind starts from an empty list instead
        // of appending a second copy.
        clearItems();
        super.onRecycled();
    }
}
