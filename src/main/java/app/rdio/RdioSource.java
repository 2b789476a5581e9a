/*
 * Adapts a ContentService to the Rdio music source. Most query methods fill a fresh
 * ContentRequestParams with a media type, an optional filter, context ids and paging, mark it as a
 * user request, and return the result code of the inherited get, search, add, update or remove.
 * Methods that change data check that code with ErrorController and show an error if submission
 * fails. The entry-move hooks send track ratings of "0" and "1", sign-out clears the active Rdio
 * stream on each player, and the nested classes create a station from a media item behind a
 * progress indicator.
 */
package app.rdio;

import android.widget.Toast;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.browse2.ViewHandlerProvider.ViewFilter;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.pages.BasePage;
import app.settings.ConfigureServicePage;
import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.status.Notice;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;
import analytics.AnalyticsScreen;
import rdio.RdioBrowseScreen;
import rdio.RdioRootScreen;
import ui.rdio.RdioWelcomePage;
import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Media.MediaType;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.rdio.RdioMoreOptions;
import com.velrofen.heos.phone.R;

import actionsheet.MenuAction;

public class RdioSource extends ServiceWrapper {
    public RdioSource(ContentService service) {
        super(service);
    }

    /**
     * True only when MediaSource.getSource classifies the item as RDIO; sign-out uses it to decide
     * which players' entries belong to this source.
     */
    public static boolean isRdioMedia(Media m) {
        return MediaSource.getSource(m) == MediaSource.RDIO;
    }

    /**
     * Hands clearMediaViews a filter that matches only an RdioBrowseScreen at index 1; any other
     * index or item type gives false.
     */
    public static void registerStationFilterIndex1() {
        ViewHandlerProvider.clearMediaViews(new ViewFilter() {
            @Override
            public boolean matches(BrowseItem item, int index) {
                return index == 1 ? item instanceof RdioBrowseScreen : false;
            }
        });
    }

    /**
     * Like the index-1 variant, but an RdioBrowseScreen matches at any index.
     */
    public static void registerStationFilterAny() {
        ViewHandlerProvider.clearMediaViews(new ViewFilter() {
            @Override
            public boolean matches(BrowseItem item, int index) {
                return item instanceof RdioBrowseScreen;
            }
        });
    }

    /**
     * Matches an RdioBrowseScreen only at index 2: (RdioBrowseScreen, 2) is true, while
     * (RdioBrowseScreen, 1) and (other item, 2) are false.
     */
    public static void registerStationFilterIndex2() {
        ViewHandlerProvider.clearMediaViews(new ViewFilter() {
            @Override
            public boolean matches(BrowseItem item, int index) {
                return index == 2 ? item instanceof RdioBrowseScreen : false;
            }
        });
    }

    /**
     * A null media gives false; otherwise the result is the negation of the MD_AD boolean
     * metadata.
     */
    public static boolean isNotAd(Media media) {
        return media != null && !media.getBoolMetadata(Media.MetadataKey.MD_AD);
    }

    /**
     * Without a keeper, the answer is only whether next is non-null. A Premium keeper defers to
     * the active player's isPrevSupported and falls back to next != null when no controller is
     * active. A Free keeper gives false. Example: a Free keeper with any next gives false, and a
     * null keeper with a present next gives true.
     */
    public static boolean isPrevSupported(Media next, Media keeper) {
        boolean result = next != null;

        if (keeper != null) {
            String accountType = keeper.getMetadata(Media.MetadataKey.MD_ACCOUNT_TYPE);

            // An account type other than Premium or Free matches neither branch and falls through
            // to the result based on next.
            if (TextFormat.equalsNonEmpty(accountType, "Premium")) {
                PlayerController controller = PlayerManager.getActiveController();

                if (controller != null) {
                    MediaPlayer p = controller.getPlayer();
                    // An active controller without a player counts as not supported.
                    return p != null && p.isPrevSupported();
                }
            } else if (TextFormat.equalsNonEmpty(accountType, "Free")) {
                return false;
            }
        }
        return result;
    }

    /**
     * Asks for station items and returns the result code of the inherited get unchanged.
     */
    public int getStationCandidates(int page, int count, ContentObserver obs) {
        ContentRequestParams arg = ContentRequestParamsFactory.create();
        arg.setType(MediaType.MEDIA_STATION);
        arg.setUserRequest(true);
        return get(arg, obs);
    }

    @Override
    public MediaSource getServiceKey() {
        return MediaSource.RDIO;
    }

    /**
     * Builds a favorite-filter request identified by the media's MD_ID and passes it to the
     * inherited remove. A null media returns before any request is made.
     */
    public void removeFavorite(Media media, MediaRemoveController controller) {

        if (media == null) {
            return;
        }

        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
        params.setId(media.getMetadata(Media.MetadataKey.MD_ID));

        // The first class that matches picks the type; a media of none of these five classes is
        // sent with no type set.
        if (Track.class.isInstance(media))
            params.setType(MediaType.MEDIA_TRACK);
        else if (Album.class.isInstance(media))
            params.setType(MediaType.MEDIA_ALBUM);
        else if (Playlist.class.isInstance(media))
            params.setType(MediaType.MEDIA_PLAYLIST);
        else if (Station.class.isInstance(media))
            params.setType(MediaType.MEDIA_STATION);
        else if (Artist.class.isInstance(media))
            params.setType(MediaType.MEDIA_ARTIST);

        int rc = remove(params, controller);

        // Only a failed submission is reported here; later outcomes go to the controller passed to
        // remove.
        if (!ErrorController.isSuccess(rc)) {
            ErrorController.showError(ErrorController.createErrorWithArg(rc, -120000));
        }
    }

    /**
     * Sends an update on the playlist id with the new title as its name and a single space as its
     * value. A failed submission is shown here, and the later result goes to the observer.
     */
    public void renamePlaylist(String playlistID, String title, RenamePlaylistController observer) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_PLAYLIST);
        params.setId(playlistID);
        params.setName(title);
        params.setValue(" ");
        params.setUserRequest(true);

        int rc = update(params, observer);
        if (!ErrorController.isSuccess(rc)) {
            ErrorController.showError(ErrorController.createErrorWithArg(rc, -120000));
        }
    }

    @Override
    public BaseItem createBrowseView() {
        // Analytics reporting and the browse title both happen on every call, before the new root
        // screen is returned.
        AnalyticsReporter.sendScreenName(ScreenName.screenRdio);

        ViewHandlerProvider.setTitle(AnalyticsScreen.screenRdio.getValue());
        return new RdioRootScreen();
    }

    /**
     * Mixed-type search by keyword; the page argument is sent as the start value as given.
     */
    public int searchMixed(int page, int count, ContentObserver obs, String keyword) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_MIXED);
        params.setName(keyword);
        params.setStart(page);
        params.setCount(count);
        params.setUserRequest(true);

        return search(params, obs);
    }

    /**
     * Returns update's result code without showing any error itself, unlike renamePlaylist and the
     * favorite methods.
     */
    public int updateStream(String key, ServiceRequestObserver obs) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_STREAM);
        params.setId(key);
        params.setUserRequest(true);

        return update(params, obs);
    }

    /**
     * Sends the rating value through add, with the track as context and the station as extra
     * context, both identified by MD_ID, so neither entry may be null. onEntryMoved sends "0" and
     * onEntryMoveRequested sends "1".
     */
    public int rateTrack(String rate, MediaEntry track, MediaEntry station, ServiceRequestObserver observer) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_RATING);
        params.setContextId(track.getMetadata(Media.MetadataKey.MD_ID));
        params.setContextType(MediaType.MEDIA_TRACK);
        params.setExtraContextId(station.getMetadata(Media.MetadataKey.MD_ID));
        params.setExtraContextType(MediaType.MEDIA_STATION);
        params.setValue(rate);
        params.setUserRequest(true);

        return add(params, observer);
    }

    @Override
    public BaseItem createDefaultView(boolean canSelectOtherAccounts) {
        return new RdioWelcomePage(canSelectOtherAccounts);
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.RDIO;
    }

    /**
     * Runs the base handling first. Then, for each player controller, it builds a sign-out task
     * that matches Rdio media. The current stream is cleared only when the controller's active
     * entry is Rdio media whose username equals the query, and either clear callback posts the
     * task to the main thread.
     */
    @Override
    public void onQueryChanged(final String query) {
        super.onQueryChanged(query);

        PlayerManager.forEachController(new BasePage<PlayerController>() {
            @Override
            public void handle(final PlayerController controller) {
                final SignOutClearTask task = new SignOutClearTask(query, controller.getPlayerId()) {
                    @Override
                    public boolean matchesUser(Media media) {
                        return RdioSource.isRdioMedia(media);
                    }

                    @Override
                    public String getServiceName() {
                        return "rdio";
                    }
                };

                Media keeper = controller.getActiveEntry();
                String username = keeper != null ? keeper.getUsername() : "";
                // rc keeps the EMPTY result value when no clear is attempted; whenever isSuccess
                // rejects rc, the task runs at once on the calling thread instead of waiting for a
                // callback.
                int rc = Status.Result.EMPTY.getValue();

                if (keeper != null
                        && RdioSource.isRdioMedia(keeper)
                        && TextFormat.equalsNonEmpty(username, query)) {
                    rc = controller.clearCurrentStream(new PlaylistModifierObserver() {
                        @Override
                        public void onModifySucceeded() {
                            AppLog.logInfo("rdio", "Success to clear stream on SignOut");
                            UiThread.postOnMain(task);
                        }

                        @Override
                        public void onModifyFailed() {
                            AppLog.logInfo("rdio", "Failed to clear stream on SignOut");
                            UiThread.postOnMain(task);
                        }
                    });
                }

                if (!ErrorController.isSuccess(rc)) {
                    AppLog.logInfo("rdio", String.format("Failed to clear stream on SignOut %d", rc));
                    task.run();
                }
            }
        });
    }

    @Override
    public boolean canMove(MediaEntry item, MediaEntry next) {
        // Ad entries cannot be moved, and any entry without the MD_AD flag can; item must be
        // non-null.
        return !item.getBoolMetadata(Media.MetadataKey.MD_AD);
    }

    @Override
    public void onEntryMoved(MediaEntry entry, MediaEntry keeper, final Runnable success, final Runnable fail) {
        if (keeper == null) {
            return;
        }

        int rc = rateTrack("0", entry, keeper, new ServiceRequestObserver() {
            @Override
            public void onRequestFinished(ContentService service, Metadata metadata) {
                UiThread.postOnMain(success);
                PlayerManager.refresh();
            }

            // Any onRequestResult counts as failure here: fail is posted and the error code is
            // shown.
            @Override
            public void onRequestResult(ContentService service, int error, Metadata metadata) {
                UiThread.postOnMain(fail);
                ErrorController.showError(ErrorController.createErrorWithArg(error, -120000));
                PlayerManager.refresh();
            }
        });

        if (!ErrorController.isSuccess(rc)) {
            ErrorController.showError(ErrorController.createErrorWithArg(rc, -120000));
            PlayerManager.refresh();
            fail.run();
        }
    }

    /**
     * Mirrors removeFavorite using add with the same type selection. A null media sends nothing, a
     * failed submission shows an error, and later results go to the RdioAddResultMessages
     * observer.
     */
    public void addFavorite(Media media, RdioAddResultMessages observer) {
        if (media == null) {
            return;
        }

        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
        params.setId(media.getMetadata(Media.MetadataKey.MD_ID));

        if (Track.class.isInstance(media))
            params.setType(MediaType.MEDIA_TRACK);
        else if (Album.class.isInstance(media))
            params.setType(MediaType.MEDIA_ALBUM);
        else if (Playlist.class.isInstance(media))
            params.setType(MediaType.MEDIA_PLAYLIST);
        else if (Station.class.isInstance(media))
            params.setType(MediaType.MEDIA_STATION);
        else if (Artist.class.isInstance(media))
            params.setType(MediaType.MEDIA_ARTIST);

        int rc = add(params, observer);

        if (!ErrorController.isSuccess(rc)) {
            ErrorController.showError(ErrorController.createErrorWithArg(rc, -120000));
        }
    }

    @Override
    public void onEntryMoveRequested(MediaEntry entry, MediaEntry keeper, final Runnable success, final Runnable fail) {
        if (keeper == null) {
            return;
        }

        int rc = rateTrack("1", entry, keeper, new ServiceRequestObserver() {
            @Override
            public void onRequestFinished(ContentService service, Metadata metadata) {
                UiThread.postOnMain(success);
            }

            @Override
            public void onRequestResult(ContentService service, int error, Metadata metadata) {
                UiThread.postOnMain(fail);
                ErrorController.showError(ErrorController.createErrorWithArg(error, -120000));
            }
        });

        if (!ErrorController.isSuccess(rc)) {
            ErrorController.showError(ErrorController.createErrorWithArg(rc, -120000));
            fail.run();
        }
    }

    /**
     * Paged stream list; the paged getters below follow the same pattern with a different type,
     * filter or context.
     */
    public int getStreams(int page, int count, ContentObserver obs) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_STREAM);
        params.setStart(page);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    public int getGenres(int page, int count, ContentObserver obs) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_GENRE);
        params.setStart(page);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    /**
     * The caller picks the media type; only the favorite filter is fixed.
     */
    public int getFavorites(int page, int count, ContentObserver obs, MediaType type) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(type);
        params.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
        params.setStart(page);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    /**
     * History is fetched as mixed media with the history filter and a count of 10; no start is
     * set.
     */
    public int getHistory(int offset, int count, ContentObserver obs) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_MIXED);
        params.setFilter(ContentRequestParams.Filter.FILTER_HISTORY);
        params.setCount(10);
        params.setUserRequest(true);

        return get(params, obs);
    }

    /**
     * Asks for at most one station built from the given media: its MD_ID is the context id and its
     * class picks the context type, while a Station or any other class leaves the context type
     * unset. Start 0 and count 1 limit the reply to a single result, which CreateStationTask
     * receives through onStationLoaded.
     */
    public int getStationFromMedia(ContentObserver obs, Media media) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_STATION);
        params.setContextId(media.getMetadata(Media.MetadataKey.MD_ID));
        if (Track.class.isInstance(media))
            params.setContextType(MediaType.MEDIA_TRACK);
        else if (Album.class.isInstance(media))
            params.setContextType(MediaType.MEDIA_ALBUM);
        else if (Playlist.class.isInstance(media))
            params.setContextType(MediaType.MEDIA_PLAYLIST);
        else if (Artist.class.isInstance(media))
            params.setContextType(MediaType.MEDIA_ARTIST);
        params.setStart(0);
        params.setCount(1);
        params.setUserRequest(true);

        return get(params, obs);
    }

    /**
     * Requests favorites of two kinds at once: context type track plus extra context type album
     * qualify the mixed request.
     */
    public int getFavoriteTracksAndAlbums(int offset, int count, ContentObserver obs) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_MIXED);
        params.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
        params.setContextType(MediaType.MEDIA_TRACK);
        params.setExtraContextType(MediaType.MEDIA_ALBUM);
        params.setStart(offset);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    public int getNewStations(int page, int count, ContentObserver obs) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_STATION);
        params.setFilter(ContentRequestParams.Filter.FILTER_NEW);
        params.setUserRequest(true);

        return get(params, obs);
    }

    /**
     * The gid travels as the request value, not as a context id.
     */
    public int getNewAlbums(int page, int count, ContentObserver obs, String gid) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_ALBUM);
        params.setFilter(ContentRequestParams.Filter.FILTER_NEW);
        params.setValue(gid);
        params.setStart(page);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    /**
     * FILTER_UNDEFINED leaves the filter unset; any other filter is applied as given.
     */
    public int getPlaylists(int page, int count, ContentObserver obs, ContentRequestParams.Filter filter) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_PLAYLIST);
        if (filter != ContentRequestParams.Filter.FILTER_UNDEFINED) {
            params.setFilter(filter);
        }
        params.setStart(page);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    /**
     * Stations tied to a station: the context type is station and the context id is the media's
     * MD_ID, so media must be non-null.
     */
    public int getStationsForMedia(int offset,
                                   int count,
                                   ContentObserver obs,
                                   Media media) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_STATION);
        params.setContextType(MediaType.MEDIA_STATION);
        params.setContextId(media.getMetadata(Media.MetadataKey.MD_ID));
        params.setStart(offset);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    public int getGenreStations(int offset,
                                int count,
                                ContentObserver obs,
                                String id) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_STATION);
        params.setContextType(MediaType.MEDIA_GENRE);
        params.setContextId(id);
        params.setStart(offset);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    /**
     * The artist, album and playlist getters that follow differ only in the result type and in the
     * context type paired with the given id.
     */
    public int getArtistAlbums(int offset, int count, ContentObserver obs, String artistID) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_ALBUM);
        params.setContextType(MediaType.MEDIA_ARTIST);
        params.setContextId(artistID);
        params.setStart(offset);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    @Override
    public BaseItem createNowPlayingView() {
        // The now-playing view is a ConfigureServicePage bound to this source.
        return new ConfigureServicePage(this);
    }

    public int getArtistTracks(int offset, int count, ContentObserver obs, String artistID) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_TRACK);
        params.setContextType(MediaType.MEDIA_ARTIST);
        params.setContextId(artistID);
        params.setStart(offset);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    public int getAlbumTracks(int offset, int count, ContentObserver obs, String albumID) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_TRACK);
        params.setContextType(MediaType.MEDIA_ALBUM);
        params.setContextId(albumID);
        params.setStart(offset);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    public int getPlaylistTracks(int offset, int count, ContentObserver obs, String playlistID) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(MediaType.MEDIA_TRACK);
        params.setContextType(MediaType.MEDIA_PLAYLIST);
        params.setContextId(playlistID);
        params.setStart(offset);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    /**
     * The hot list here and the following list below let the caller choose the type; only the
     * filter differs.
     */
    public int getHotItems(int page, int count, ContentObserver obs, MediaType type) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(type);
        params.setFilter(ContentRequestParams.Filter.FILTER_HOT);
        params.setStart(page);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    public int getFollowing(int page, int count, ContentObserver obs, MediaType type) {
        ContentRequestParams params = ContentRequestParamsFactory.create();

        params.setType(type);
        params.setFilter(ContentRequestParams.Filter.FILTER_FOLLOWING);
        params.setStart(page);
        params.setCount(count);
        params.setUserRequest(true);

        return get(params, obs);
    }

    @Override
    public void onEntryReorder(MediaEntry item, MediaEntry next, ResultCallback callback) {
        if (item != null) {
            RdioMoreOptions result = new RdioMoreOptions(item, next, true) {
                @Override
                public boolean hasPosition() {
                    return false;
                }
            };

            result.resetPosition();
            callback.onResult(result);
        }
    }

    /**
     * Genres for a station: the context type is station and the context id is the media's MD_ID;
     * no start or count is set.
     */
    public int getGenreStationsFor(int offset, int count, ContentObserver obs, Media mediaToCreateGenreStation) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(MediaType.MEDIA_GENRE);
        params.setContextId(mediaToCreateGenreStation.getMetadata(Media.MetadataKey.MD_ID));
        params.setContextType(MediaType.MEDIA_STATION);
        params.setUserRequest(true);
        return get(params, obs);
    }

    /**
     * Every metadata-ready callback shows the couldn't-create-station notice, whatever the error
     * value; the anonymous subclass in CreateStationTask supplies onStationLoaded.
     */
    public static abstract class CreateStationErrorHandler extends StationObserver {
        @Override
        public void onMetadataReady(int error) {
            ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_generic_couldnt_create_station)));
        }
    }

    /**
     * Menu action that turns the stored media into a station; subclasses receive the result in
     * onStationCreated.
     */
    public static abstract class CreateStationTask extends MenuAction {
        private Media media;

        public CreateStationTask(String name, Media media) {
            super(name);
            this.media = media;
        }

        public abstract void onStationCreated(Station station);

        @Override
        public void run() {
            // Without an Rdio service the action does nothing: no progress indicator, no request
            // and no error.
            RdioSource service = ServiceProvider.getRdioService();

            if (service != null) {
                // The progress indicator raised with CLOSE_SUCCESS is dismissed only in
                // onStationLoaded; a failed submission leaves it raised.
                ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));

                int rc = service.getStationFromMedia(
                        new CreateStationErrorHandler() {
                            @Override
                            public void onStationLoaded(Station station) {
                                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);

                                // A null station still dismisses the progress indicator but only
                                // shows a short toast; onStationCreated is not called.
                                if (station != null) {
                                    onStationCreated(station);
                                } else {
                                    Toast.makeText(ContextRegistry.getApplicationContext(), R.string.error_controller_generic_station_not_available, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, media);

                // A failed submission is reported with the same notice that
                // CreateStationErrorHandler shows.
                if (!ErrorController.isSuccess(rc)) {
                    ErrorController.showError(new Notice(ResourceHelper.getString(R.string.error_controller_generic_couldnt_create_station)));
                }
            }
        }
    }

    public static boolean isAvailable() {
        return true;
    }

    @Override
    public int getSourceLogo() {
        return R.drawable.musicsource_logo_rdio;
    }

    @Override
    public int getNavbarLogo() {
        return R.drawable.navbar_logo_rdio;
    }

    @Override
    public int getLegacyId() {
        // The same constant is passed as the argument to every createErrorWithArg call in this
        // class.
        return -120000;
    }

    @Override
    public int getSettingsLogo() {
        return R.drawable.settings_logo_rdio;
    }

    @Override
    public boolean canDelete(MediaEntry entry, MediaEntry source) {
        // Deletion depends only on source being non-null.
        return source != null;
    }
}
