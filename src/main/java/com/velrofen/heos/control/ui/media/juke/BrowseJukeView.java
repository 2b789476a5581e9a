/*
 * Turns taps on juke browse lists into either an action sheet or a newly pushed page. onItemClick
 * tests the tapped row's class in a fixed order, handles the first match and returns; unmatched
 * rows go to the base class. Each pushed list gets a MediaRequest whose sendRequest asks the juke
 * service for one page of results, and the request is started before the page is pushed. The
 * favourite-page and delete-playlist-tracks conditions are read from the current source and copied
 * onto child pages, so they carry on down the stack. For trial users who have not opted out,
 * StationPlayer actions on the sheet get a SubscriptionAlert.
 */
package com.velrofen.heos.control.ui.media.juke;

import app.source.JukeSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaList;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;

import app.util.AnalyticsReporter;
import app.util.AppPreferences;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.TextFormat;

import app.media.pages.SimpleListPage;

import app.ui.item.IconItem;
import app.ui.item.AlbumItem;
import app.ui.item.ArtistItem;
import app.ui.item.GenreItem;
import app.ui.item.ListItem;
import app.ui.item.ProgressTextItem;
import app.ui.item.TitledStationItem;
import app.ui.item.PlaylistArtSubtitleCell;
import app.ui.item.TrackTimeItem;
import app.ui.item.EntryItem;

import juke.AlbumTracksPage;
import juke.ArtistPage;
import juke.RenamePlaylistController;
import app.juke.MediaBrowsePage;
import app.juke.MediaRequest;

import actionsheet.ActionSheet;
import actionsheet.MenuAction;
import actionsheet.StationPlayer;

import app.status.ErrorController;

import app.user.UserManager;

import app.analytics.Analytics;

import analytics.UiActionReport;
import analytics.AnalyticsEvent;
import analytics.AnalyticsScreen;
import analytics.SelectionEvent;

public class BrowseJukeView extends BrowseContentView {

    public BrowseJukeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Row whose action runs a FilteredBrowseTask, which pushes a genre album list loaded with this
     * filter and id. The genre page passes FILTER_PICKS for its suggested row and null for its
     * albums row. The row's title comes from titleResId, which the task also reuses as the pushed
     * page's title.
     */
    private IconItem createFilteredAlbumsItem(final String metadataId, final int titleResId, int iconRes, final ContentRequestParams.Filter filter) {

        return (IconItem)new IconItem(ResourceHelper.getString(titleResId), iconRes)
            .setAction(new FilteredBrowseTask(this, filter, metadataId,titleResId));
    }

    private IconItem createTracksItem(final String metadataId, final int titleResId, int iconRes) {

        // The page and its request are built fresh on every tap, so each tap pushes a new track
        // list for the genre.
        return (IconItem)new IconItem(ResourceHelper.getString(titleResId), iconRes).setAction(new Runnable() {
            @Override
            public void run() {
                MediaRequest mediaRequest = new MediaRequest() {

                    @Override
                    protected int sendRequest(int offet, int pageSize) {
                        JukeSource jukeService;
                        // With no juke service, sendRequest returns the value of INVALID_NULL_ARG
                        // instead of a request result. Otherwise it forwards the offset, page
                        // size, metadata and this request as the receiver of the results.
                        if ((jukeService = ServiceProvider.getJukeService()) != null)
                            return jukeService.getGenreTracks(offet, pageSize, getMetadata(), this, metadataId);
                        else
                            return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };

                // Track pages for a genre hide the header and reuse the tapped row's string as the
                // title.
                MediaBrowsePage tracksPage = new MediaBrowsePage(mediaRequest) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(titleResId);
                    }

                    @Override
                    protected boolean showsHeader() {
                        return false;
                    }
                };
                // The request is started before the page is pushed, so loading begins as the page
                // appears.
                mediaRequest.start();

                ViewHandlerProvider.pushView(tracksPage);
            }
        });
    }

    /**
     * Builds a non-cached track list for the playlist and copies the delete and favourite
     * conditions onto it. It then sets the list's position to this view's source id, starts
     * loading and pushes the list. The returned controller is already on the stack when the caller
     * gets it.
     */
    private JukePlaylistController openPlaylist(final Playlist playlist, final boolean favourite, boolean hasDeleteCondition) {
        MediaRequest mediaRequest = new MediaRequest() {

            @Override
            protected int sendRequest(int offset, int pageSize) {
                JukeSource jukeService;
                // The last argument is always false here, while the album path in onItemClick
                // passes the favourites flag.
                if ((jukeService = ServiceProvider.getJukeService()) != null)
                    return jukeService.getContextTracks(offset, pageSize, getMetadata(), this, playlist, false);
                else
                    return Status.Result.INVALID_NULL_ARG.getValue();
            }

            // Not cacheable, so each opening of a playlist fetches its tracks again.
            protected boolean isCacheable() {
                return false;
            }

        };

        JukePlaylistController controller = new JukePlaylistController(mediaRequest, playlist) {
            @Override
            public String getTitle() {
                return playlist.getTitle();
            }

            @Override
            public Media getMedia() {
                return playlist;
            }
        };

        // Conditions are marked before the page is pushed, so it starts out with them.
        if(hasDeleteCondition) {
            controller.markExpanded(R.id.browse_condition_delete_playlist_tracks);
        }
        if (favourite) {
            controller.markExpanded(R.id.browse_condition_favourite_page);
        }
        controller.setPosition(getSourceId());
        mediaRequest.start();
        ViewHandlerProvider.pushView(controller);
        return controller;
    }

    /**
     * Dialog attached to StationPlayer actions. callback holds the continuation the player passes
     * in through setCallback before calling show. Ok and don't-show-again both call complete on it
     * and then clear it; subscribe clears it and opens a link.
     */
    private class SubscriptionAlert implements StationPlayer.AlertListener {

        public StationPlayer.AlertCallback callback;

        @Override
        public void setCallback(StationPlayer.AlertCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show() {
            final Dialog dialog = new Dialog(ContextRegistry.getCurrentContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.juke_subscription_alert);
            TextView title = (TextView) dialog.findViewById(com.onesignal.R.id.message);
            ServiceWrapper jukeService = ServiceProvider.getJukeService();
            // The reactivate prompt replaces the message only when currentTrialCountdown returns
            // exactly 1. Any other count keeps the layout's default text.
            if (jukeService != null)
                if (jukeService.currentTrialCountdown() == 1)
                    title.setText(ResourceHelper.getString(R.string.juke_prompt_to_reactivate));

            TextView subscribe = (TextView) dialog.findViewById(R.id.subscribe);
            subscribe.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    callback = null;
                    ServiceWrapper jukeService;
                    if ((jukeService = ServiceProvider.getJukeService()) != null) {
                        // Falls back to the create_juke_link string when the service's home url is
                        // empty. The url is then opened through an ACTION_VIEW intent handed to
                        // ViewHandlerProvider.
                        String url = jukeService.getHomeUrl();
                        if (TextFormat.isEmpty(url))
                            url = ResourceHelper.getString(R.string.create_juke_link);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        ViewHandlerProvider.dispatchIntent(intent);
                    }
                }
            });

            TextView dontshow = (TextView) dialog.findViewById(R.id.dontshow);
            dontshow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    // Stores the opt-out that showMediaActions checks, so later sheets no longer
                    // attach this alert.
                    AppPreferences.setJukeDontShowAgain(true);
                    callback.complete();
                    callback = null;
                }
            });

            TextView ok = (TextView) dialog.findViewById(R.id.ok);
            ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    callback.complete();
                    callback = null;
                }
            });

            dialog.show();
        }

        public boolean isDismissable() {
            return true;
        }
    }

    /**
     * A null media means the all-tracks row. The sheet then holds this page's playable entries in
     * list order, stopping at the media list's capacity. Otherwise the sheet is built for that
     * single media item.
     */
    private void showMediaActions(final Media media) {
        final boolean isAllTracks = media == null;

        // The all-tracks sheet is titled with the all_tracks string; a single item uses its own
        // title.
        ActionSheet actionSheet = new ActionSheet(isAllTracks ? ResourceHelper.getString(R.string.all_tracks) : media.getTitle());
        if (isAllTracks) {

            MediaList mediaList = MediaList.create();
            int count = 0;
            // count counts only playable media entries, up to getMaxCapacity.
            for(int i = 0; count < mediaList.getMaxCapacity() && i < getItems().size(); i++) {
                ListItem item = getSource().getItem(i);
                // Only EntryItem rows whose source media have MD_PLAYABLE set are added. Other
                // rows, such as the all-tracks row itself, are skipped and do not count toward the
                // cap.
                if (item instanceof EntryItem) {
                    Media entryMedia = ((EntryItem) item).getSourceMedia();
                    if(entryMedia.getBoolMetadata(Media.MetadataKey.MD_PLAYABLE)) {
                        mediaList.append(entryMedia);
                        count++;
                    }
                }
            }
            actionSheet.setMediaList(mediaList, -160000);
        } else {
            actionSheet.setMedia(media, -160000);
            // A media counts as a station if isStation is true or it is a Station instance.
            // Stations get an add-to-favourites action; anything else gets More.
            if (media.isStation() || Station.class.isInstance(media)) {
                actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.add_to_heos_favourites)) {
                    @Override
                    public void run() {
                        UserManager.addToFavorites(media);
                    }
                });
            } else {
                actionSheet.addAction(new MenuAction(ResourceHelper.getString(R.string.more)) {
                    @Override
                    public void run() {
                        // The More tap is reported three ways: a play-option event, a media action
                        // sheet selection, and a UI action in the music screen's Media Action
                        // Sheet category.
                        AnalyticsReporter.sendPlayOptionMore();
                        Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.MEDIA_ACTION_SHEET, new SelectionEvent(SelectionEvent.SelectionOption.More));
                        Analytics.report(ContextRegistry.getApplicationContext(), AnalyticsEvent.UI_ACTION, new UiActionReport()
                                .setScreen(AnalyticsScreen.screenUIMusic)
                                .setCategory("Media Action Sheet")
                                .setAction("More"));
                        // The More page inherits the library-tracks condition when the current
                        // page has it, and also receives that flag as its third constructor
                        // argument.
                        boolean isMetadata = getSource().isExpanded(R.id.browse_condition_library_tracks);
                        MoreJukeController controller = new MoreJukeController(media, null, isMetadata);
                        if (isMetadata)
                            controller.markExpanded(R.id.browse_condition_library_tracks);
                        ViewHandlerProvider.pushView(controller);
                    }
                });
            }
        }

        ServiceWrapper jukeService;
        // The alert is attached only when a juke service exists, the current user is on trial and
        // the don't-show flag is unset. A single SubscriptionAlert instance is shared by every
        // StationPlayer action on the sheet.
        if ((jukeService = ServiceProvider.getJukeService()) != null && jukeService.isTrialForCurrentUser() &&
                AppPreferences.getJukeDontShowAgain() == false) {
            SubscriptionAlert subscriptionAlert = new SubscriptionAlert();
            for (MenuAction action : actionSheet.getActions()) {
                if (action instanceof StationPlayer) {
                    ((StationPlayer) action).setAlertListener(subscriptionAlert);
                }
            }
        }
        // Any alert listeners are attached before the sheet is shown.
        ViewHandlerProvider.showDialog(actionSheet);
    }

    @Override
    public void bind(BrowseItem dataSource) {
        super.bind(dataSource);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Both page conditions are read once, up front, as finals so the anonymous request, page
        // and observer classes below can capture them.
        ListItem item = (ListItem)parent.getAdapter().getItem(position);
        final boolean isFavourites = getSource().isExpanded(R.id.browse_condition_favourite_page);
        final boolean hasDeletePlaylistTracksCondition = getSource().isExpanded(R.id.browse_condition_delete_playlist_tracks);

        // The all-tracks row opens the sheet only when it is enabled. A tap on a disabled row is
        // still consumed and never reaches the base class.
        if (ProgressTextItem.class.isInstance(item)) {
            if(item.isEnabled()) {
                showMediaActions(null);
            }
            return;
        }
        // Station rows open the sheet even in edit mode, unlike track and album rows.
        if (TitledStationItem.class.isInstance(item)) {
            showMediaActions(((TitledStationItem)item).getSourceMedia());
            return;
        }
        if (TrackTimeItem.class.isInstance(item)) {
            // Track and album taps are ignored while the page is in edit mode.
            if (!getSource().isSelectAll()) {
                showMediaActions(((TrackTimeItem) item).getSourceMedia());
            }
            return;
        }
        // Artist pages inherit only the favourite condition, not the delete condition, and get
        // this view's source id as their position.
        if (ArtistItem.class.isInstance(item)) {
            Artist a = ((ArtistItem)item).getSourceMedia();
            ArtistPage artistPage = new ArtistPage(a);
            artistPage.setPosition(getSourceId());
            if(isFavourites) {
                artistPage.markExpanded(R.id.browse_condition_favourite_page);
            }
            ViewHandlerProvider.pushView(artistPage);
            return;
        }
        if (AlbumItem.class.isInstance(item )) {
            if (!getSource().isSelectAll()) {
                final Album album = ((AlbumItem)item).getSourceMedia();
                MediaRequest mediaRequest = new MediaRequest() {

                    @Override
                    public ListItem newTrackItem(Track entry) {
                        ListItem item = new TrackTimeItem(entry);
                        item.setLayoutRes(R.layout.item_title_with_number);
                        return item;
                    }

                    @Override
                    protected int sendRequest(int offet, int pageSize) {
                        JukeSource jukeService;
                        if ((jukeService = ServiceProvider.getJukeService()) != null)
                            return jukeService.getContextTracks(offet, pageSize, getMetadata(), this, album, isFavourites);
                        else
                            return Status.Result.INVALID_NULL_ARG.getValue();
                    }

                    // Not cacheable, so reopening an album fetches its tracks again.
                    protected boolean isCacheable() {
                        return false;
                    }
                };

                AlbumTracksPage controller = new AlbumTracksPage(mediaRequest, album) {
                    @Override
                    protected String getAggregateTitle() {
                        if (isFavourites){
                            return  ResourceHelper.getString(R.string.aggregate_pattern_tracks);}
                        return "";
                    }
                    @Override
                    public void onItemBound(ListItem item) {
                        // Shows the count on each row before the base binding runs.
                        item.setCountVisible(true);
                        super.onItemBound(item);
                    }
                };

                if(isFavourites) {
                    controller.markExpanded(R.id.browse_condition_favourite_page);
                }
                controller.setPosition(getSourceId());
                mediaRequest.start();
                ViewHandlerProvider.pushView(controller);
            }
            return;
        }
        if (GenreItem.class.isInstance(item)) {
            final Genre genre = ((GenreItem)item).getSourceMedia();
            // The genre page offers three rows (suggested, albums and tracks), all keyed by the
            // genre's MD_ID and built fresh on each tap.
            final String metadataId = genre.getMetadata(Media.MetadataKey.MD_ID);
            ItemListPage genrePage = new SimpleListPage() {
                @Override
                public String getTitle() {
                    return genre.getTitle();
                }
            };
            genrePage.getItems().add(createFilteredAlbumsItem(metadataId, R.string.suggested, R.drawable.juke_icon_albums, ContentRequestParams.Filter.FILTER_PICKS));
            genrePage.getItems().add(createFilteredAlbumsItem(metadataId, R.string.albums, R.drawable.juke_icon_albums, null));
            genrePage.getItems().add(createTracksItem(metadataId, R.string.tracks, R.drawable.juke_icon_tracks));
            ViewHandlerProvider.pushView(genrePage);
            return;
        }
        if (PlaylistArtSubtitleCell.class.isInstance(item)) {
            Playlist playlist = ((PlaylistArtSubtitleCell) item).getSourceMedia();
            // On a delete-capable page in edit mode a tap opens deletion rather than playback.
            if (hasDeletePlaylistTracksCondition && getSource().isSelectAll()) {
                if (item.isDeleteVisible() && playlist != null) {
                    ViewHandlerProvider.pushView(new RenamePlaylistController(playlist));
                }
            }

            else if ((hasDeletePlaylistTracksCondition || isFavourites) && !getSource().isSelectAll()) {
                // Reached outside edit mode on a delete-capable or favourites page. The playlist's
                // tracks are fetched first under a progress dialog, and the page opens from the
                // playlist handed back to onPlaylistLoaded rather than from the tapped row.
                ServiceWrapper.PlaylistObserver observer = new ServiceWrapper.PlaylistObserver() {

                    @Override
                    public void onMetadataReady(int error) {
                        ErrorController.showError(ErrorController.createErrorWithArg(error, -160000));
                    }

                    @Override
                    public void onPlaylistLoaded(Playlist playlist) {
                        // Closes CLOSE_DONE raised below, whether or not a playlist came back.
                        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                        if (playlist != null) {
                            // Uses the loaded playlist, which shadows the tapped one, while
                            // keeping the conditions captured when the row was tapped.
                            openPlaylist(playlist, isFavourites, hasDeletePlaylistTracksCondition);
                        }
                    }
                };
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE)
                        .setMessage(ResourceHelper.getString(R.string.progress_retrieve_playlist)));
                // The delete condition is passed as the last argument. A result that is not a
                // success is shown as an error.
                int result = ServiceProvider.getJukeService().getPlaylistTracks(observer, playlist.getMetadata(Media.MetadataKey.MD_ID),
                        hasDeletePlaylistTracksCondition);
                if (!ErrorController.isSuccess(result)) {
                    ErrorController.showError(ErrorController.createErrorWithArg(result, -160000));
                }
            } else if (!getSource().isSelectAll()) {
                openPlaylist(playlist, isFavourites, hasDeletePlaylistTracksCondition);
            }
            return;
        }
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public MediaBrowsePage getSource() {
        return (MediaBrowsePage)super.getSource();
    }
}
