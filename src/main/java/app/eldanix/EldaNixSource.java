/*
 * Connects the app to the mood-mix content service: it builds ContentRequestParams for station,
 * genre and track requests and hands them to the inherited get, add, update and remove calls,
 * returning their int status. UI callers check that status with ErrorController.isSuccess and show
 * an error at once when it fails; later outcomes reach the observer they passed. The now-playing
 * menu path depends on state: getCategories stores the current entry in currentMedia, and the
 * adjust-mix item's action later uses it to load that station's genres and push the genre editor.
 * Static helpers fill notice text, test the source of a media and clear root screens from the view
 * stack.
 */
package app.eldanix;

import app.source.MediaSource;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;

import app.browse2.BaseItem;
import app.browse2.BaseListener;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.AppLog;
import app.util.AnalyticsReporter;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.ScreenName;
import app.util.TextFormat;
import app.util.UiThread;

import app.nowplay.NowPlayViewModel;

import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.devices.PlayerController;
import app.devices.PlayerManager;

import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;

import app.pages.BasePage;

import app.settings.ConfigureServicePage;

import analytics.AnalyticsScreen;

import nowplaying2.RatingCache;

import app.eldanix.screen.EldaNixRootScreen;
import app.eldanix.screen.EldaNixScreenBase;
import app.eldanix.screen.EldaNixContext;
import app.eldanix.screen.EldaNixListContext;

import mixhome.EldaNixHomePage;

import com.velrelor.aios.aci.AiosDevice;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.PlaylistModifierObserver;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;

public class EldaNixSource extends ServiceWrapper {
    /**
     * Single menu entry handed out by getCategories; its action reads currentMedia when it runs,
     * so it acts on whatever entry getCategories stored last.
     */
    private IconItem adjustMixItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.eldanix_adjust_mix), 0)
            .setArrowVisible(true)
            .setAction(new Runnable() {

                @Override
                public void run() {
                    // CLOSE_SUCCESS is raised here and dismissed only once the genre count
                    // arrives.
                    ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS));
                    // Paging context whose request ignores start and count and asks the service
                    // from ServiceProvider for the genres of currentMedia; when no service is
                    // registered it returns INVALID_NULL_ARG without sending anything.
                    EldaNixScreenBase context = new EldaNixScreenBase() {
                        @Override
                        protected int sendRequest(int start, int count) {
                            EldaNixSource listener = ServiceProvider.getEldaNixService();
                            int value = Status.Result.INVALID_NULL_ARG.getValue();
                            if (listener != null) {
                                value = listener.getGenresOfStation(EldaNixSource.this.currentMedia, this);
                            }
                            return value;
                        }
                    };
                    // When the count arrives, the loaded items are passed to the genre editor
                    // together with the same media, and the editor opens at position 1.
                    BaseListener listener = new BaseListener(context) {
                        @Override
                        public void onCountUpdated(int count) {
                            ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                            ViewHandlerProvider.pushView(new EldaNixContext(EldaNixSource.this.currentMedia, getItems()).setPosition(1));
                        }
                    };
                    // This call is what starts loading; the editor is pushed only from
                    // onCountUpdated, which is also the only place the progress is dismissed.
                    listener.reload();
                }
            });
    /**
     * Entry captured by getCategories from NowPlayViewModel; it is null until that runs, and
     * getGenresOfStation reads its MD_ID, so the adjust-mix action needs getCategories to have run
     * first.
     */
    private Media currentMedia = null;

    public EldaNixSource(ContentService service) {
        super(service);
    }

    /**
     * Fills notice with the mix title, the MD_DESC text and an OK button only when that text is
     * non-empty; with an empty description the notice is left untouched. metadata must not be null
     * because it is read directly.
     */
    public static void showMixDescription(Notice notice, Metadata metadata, AiosDevice device) {
        String description = metadata.getMetadata(Metadata.MetadataKey.MD_DESC);
        if (!TextFormat.isEmpty(description)) {
            notice.setTitle(ResourceHelper.getString(R.string.title_mood_mix));
            notice.setMessage(description);
            notice.addAction(new AlertButton(ResourceHelper.getString(R.string.ok), null, AlertButton.ButtonType.NEUTRAL));
        }
    }

    public static boolean isEldaNix(Media media) {
        return MediaSource.getSource(media) == MediaSource.ELDANIX;
    }

    /**
     * Removes from the view stack only EldaNixRootScreen items on page index; items on other
     * pages, and other screen types on that page, are kept.
     */
    public static void clearMixScreens(final int index) {
        ViewHandlerProvider.clearMediaViews(new ViewHandlerProvider.ViewFilter() {
            @Override
            public boolean matches(BrowseItem item, int pageIndex) {
                return pageIndex == index ? item instanceof EldaNixRootScreen : false;
            }
        });
    }

    @Override
    public MediaSource getServiceKey() {
        return MediaSource.ELDANIX;
    }

    /**
     * Reports the screen to analytics and sets the title before building the root screen, whose
     * context pages through getStations with the start and count it is given and supplies the
     * no-mix text as its no-info message.
     */
    @Override
    public BaseItem createBrowseView() {
        AnalyticsReporter.sendScreenName(ScreenName.screenEldaNix);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenEldaNix.getValue());
        EldaNixScreenBase context = new EldaNixScreenBase() {
            @Override
            protected String getNoInfoMessage() {
                return ResourceHelper.getString(R.string.eldanix_error_no_mix_available);
            }

            @Override
            protected int sendRequest(int start, int count) {
                return EldaNixSource.this.getStations(start, count, this);
            }
        };
        return new EldaNixRootScreen(context);
    }

    @Override
    public BaseItem createDefaultView(boolean keepAlive) {
        return new EldaNixHomePage(keepAlive);
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.ELDANIX;
    }

    @Override
    public void onQueryChanged(final String query) {
        super.onQueryChanged(query);
        // For every player, builds a SignOutClearTask bound to the query and that player's id,
        // matching only mood-mix media.
        PlayerManager.forEachPlayer(new BasePage<PlayerController>() {
            @Override
            public void handle(final PlayerController playerController) {
                final SignOutClearTask clearTask = new SignOutClearTask(query, playerController.getId()) {
                    @Override
                    public boolean matchesUser(Media media) {
                        return EldaNixSource.isEldaNix(media);
                    }

                    @Override
                    public String getServiceName() {
                        return "eldanix";
                    }
                };
                Media entry = playerController.getActiveEntry();
                String userName = entry != null ? entry.getUsername() : "";
                int value = Status.Result.EMPTY.getValue();
                // The stream is cleared only when the active entry exists, belongs to this source
                // and its user name matches query ignoring case; otherwise value stays
                // Status.Result.EMPTY. Both observer outcomes post clearTask to the main thread,
                // so it runs whether or not the clear worked.
                if (!(entry == null || !isEldaNix(entry) || !TextFormat.equalsIgnoreCaseNonEmpty(userName, query))) {
                    value = playerController.clearCurrentStream(new PlaylistModifierObserver() {
                        @Override
                        public void onModifySucceeded() {
                            AppLog.logInfo("eldanix", "Success to clear stream on SignOut");
                            UiThread.postOnMain(clearTask);
                        }

                        @Override
                        public void onModifyFailed() {
                            AppLog.logInfo("eldanix", "Failed to clear stream on SignOut");
                            UiThread.postOnMain(clearTask);
                        }
                    });
                }
                // When the clear call returns a failure status, or value is still EMPTY and that
                // is not counted as success, clearTask runs at once on the current thread instead
                // of through the observer.
                if (!ErrorController.isSuccess(value)) {
                    AppLog.logInfo("eldanix", String.format("Failed to clear stream on SignOut %d", new Object[]{Integer.valueOf(value)}));
                    clearTask.run();
                }
            }
        });
    }

    @Override
    public void onEntryMoved(final MediaEntry entry, final MediaEntry otherEntry, final Runnable onSuccess, final Runnable onFailure) {
        // Rates the moved entry through addTrackToStation: a cached rating of -1 sends "1" and any
        // other rating sends "0", so -1 becomes "1" and 1 becomes "0". On a later service failure
        // onFailure is posted to the main thread and an error built from the reply metadata is
        // shown.
        int addTrackToStation = addTrackToStation(RatingCache.getRating(entry) == -1 ? "1" : "0", entry, new ServiceRequestObserver() {
            @Override
            public void onRequestFinished(ContentService service, Metadata metadata) {
                UiThread.postOnMain(onSuccess);
            }

            @Override
            public void onRequestResult(ContentService service, int result, Metadata metadata) {
                UiThread.postOnMain(onFailure);
                ErrorController.showError(ErrorController.buildErrorWithMetadata(result, -150000, metadata));
            }
        });
        // Covers a request that failed to start: the error is shown and onFailure runs directly
        // rather than being posted.
        if (!ErrorController.isSuccess(addTrackToStation)) {
            ErrorController.showError(ErrorController.createErrorWithArg(addTrackToStation, -150000));
            onFailure.run();
        }
    }

    /**
     * Adds a station named name, created from the genre ids in programs and carrying the value isDefault.
     */
    public int addGenreStation(String name, String programs, String isDefault, ServiceRequestObserver contentRequestObserver) {
        // Builds a station add request with the genre ids as its genre context, marked as a user
        // request through setUserRequest(true).
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_STATION);
        requestParams.setName(name);
        requestParams.setContextType(Media.MediaType.MEDIA_GENRE);
        requestParams.setContextId(programs);
        requestParams.setValue(isDefault);
        requestParams.setUserRequest(Boolean.valueOf(true));
        return add(requestParams, contentRequestObserver);
    }

    @Override
    public void onEntryMoveRequested(final MediaEntry entry, final MediaEntry otherEntry, final Runnable onSuccess, final Runnable onFailure) {
        // Mirror of onEntryMoved with the opposite rating: a cached rating of 1 sends "-1" and any
        // other sends "0". Failures are handled the same way, with a posted onFailure plus a
        // metadata error later, or an immediate error and a direct onFailure when the call fails
        // at once.
        int addTrackToStation = addTrackToStation(RatingCache.getRating(entry) == 1 ? "-1" : "0", entry, new ServiceRequestObserver() {
            @Override
            public void onRequestFinished(ContentService service, Metadata metadata) {
                UiThread.postOnMain(onSuccess);
            }

            @Override
            public void onRequestResult(ContentService service, int result, Metadata metadata) {
                UiThread.postOnMain(onFailure);
                ErrorController.showError(ErrorController.buildErrorWithMetadata(result, -150000, metadata));
            }
        });
        if (!ErrorController.isSuccess(addTrackToStation)) {
            ErrorController.showError(ErrorController.createErrorWithArg(addTrackToStation, -150000));
            onFailure.run();
        }
    }

    public void deleteMix(Media media, final Runnable runnable) {
        // Observer titled with the mix name that does not exit the view; on failure it shows the
        // service's description, or the delete-mix text when there is none.
        EldaNixMessageTask removeObserver = new EldaNixMessageTask(media.getTitle(), false) {
            @Override
            public void onSuccessAccepted() {
                // Success dismisses the progress raised below and then runs runnable on the main
                // thread, skipping it when null.
                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
            }

            @Override
            public String getFallbackDescription() {
                return ResourceHelper.getString(R.string.eldanix_error_delete_a_mix);
            }
        };
        // Progress is raised only after removeMix reports success, so an immediate failure shows
        // an error built with getLegacyId and leaves no progress to dismiss.
        int removeMix = removeMix(media, removeObserver);
        if (!ErrorController.isSuccess(removeMix)) {
            ErrorController.showError(ErrorController.createErrorWithArg(removeMix, getLegacyId()));
        } else {
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.eldanix_progress_delete_mix)));
        }
    }

    /**
     * Removes the station whose id is the media's MD_ID; media must not be null because its
     * metadata is read directly.
     */
    public int removeMix(Media media, ServiceRequestObserver contentRequestObserver) {
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_STATION);
        requestParams.setId(media.getMetadata(Media.MetadataKey.MD_ID));
        return remove(requestParams, contentRequestObserver);
    }

    public int getStation(MediaEntry entry, ContentObserver contentObserver) {
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_STATION);
        requestParams.setId(entry.getMetadata(Media.MetadataKey.MD_ID));
        requestParams.setUserRequest(Boolean.valueOf(true));
        return get(requestParams, contentObserver);
    }

    public int getGenres(int start, int count, ContentObserver contentObserver) {
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_GENRE);
        requestParams.setStart(start);
        requestParams.setCount(count);
        return get(requestParams, contentObserver);
    }

    /**
     * Lists the genres inside one station by using the station id as context; start and count are
     * not set, unlike getGenres.
     */
    public int getGenresOfStation(Media media, ContentObserver contentObserver) {
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_GENRE);
        requestParams.setContextType(Media.MediaType.MEDIA_STATION);
        requestParams.setContextId(media.getMetadata(Media.MetadataKey.MD_ID));
        requestParams.setUserRequest(Boolean.valueOf(true));
        return get(requestParams, contentObserver);
    }

    public int getStations(int start, int count, ContentObserver contentObserver) {
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_STATION);
        requestParams.setStart(start);
        requestParams.setCount(count);
        return get(requestParams, contentObserver);
    }

    /**
     * Same request as getGenres with the featured filter added.
     */
    public int getFeaturedGenres(int start, int count, ContentObserver contentObserver) {
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_GENRE);
        requestParams.setFilter(ContentRequestParams.Filter.FILTER_FEATURED);
        requestParams.setStart(start);
        requestParams.setCount(count);
        return get(requestParams, contentObserver);
    }

    /**
     * rating is the rating value to apply to the track identified by the entry's id.
     */
    public int addTrackToStation(String rating, MediaEntry entry, ServiceRequestObserver contentRequestObserver) {
        // A track add request carries the rating string as its value, which is how onEntryMoved
        // and onEntryMoveRequested change a rating.
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_TRACK);
        requestParams.setId(entry.getMetadata(Media.MetadataKey.MD_ID));
        requestParams.setValue(rating);
        requestParams.setUserRequest(Boolean.valueOf(true));
        return add(requestParams, contentRequestObserver);
    }

    public int renameStation(String name, String stationId, ServiceRequestObserver contentRequestObserver) {
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_STATION);
        requestParams.setId(stationId);
        requestParams.setName(name);
        return update(requestParams, contentRequestObserver);
    }

    /**
     * Sends an update with only the station type and id set, and no name, value or context.
     */
    public int updateStation(String stationId, ServiceRequestObserver contentRequestObserver) {
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_STATION);
        requestParams.setId(stationId);
        return update(requestParams, contentRequestObserver);
    }

    /**
     * Updates a station with value as the request value and without the user-request flag, unlike
     * setStationGenreContext.
     */
    public int setStationValue(String value, String stationId, ServiceRequestObserver contentRequestObserver) {
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_STATION);
        requestParams.setId(stationId);
        requestParams.setValue(value);
        return update(requestParams, contentRequestObserver);
    }

    /**
     * Same number that onEntryMoved and onEntryMoveRequested pass when building their errors.
     */
    @Override
    public int getLegacyId() {
        return -150000;
    }

    @Override
    public BaseItem createNowPlayingView() {
        return new ConfigureServicePage(this);
    }

    /**
     * Sets the genre context of station stationId to the given media's id, together with the value.
     */
    public int setStationGenreContext(String stationId, Media media, String value, ServiceRequestObserver contentRequestObserver) {
        // Unlike setMixGenreContext, the station comes as an id string, the single genre id is
        // read from media, and a value is sent as well.
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_STATION);
        requestParams.setId(stationId);
        requestParams.setContextType(Media.MediaType.MEDIA_GENRE);
        requestParams.setContextId(media.getMetadata(Media.MetadataKey.MD_ID));
        requestParams.setValue(value);
        requestParams.setUserRequest(Boolean.valueOf(true));
        return update(requestParams, contentRequestObserver);
    }

    /**
     * Here media is the station itself, through its MD_ID, and programs is the genre id string,
     * the same context form addGenreStation sends.
     */
    public int setMixGenreContext(Media media, String programs, ServiceRequestObserver contentRequestObserver) {
        ContentRequestParams requestParams = ContentRequestParamsFactory.create();
        requestParams.setType(Media.MediaType.MEDIA_STATION);
        requestParams.setId(media.getMetadata(Media.MetadataKey.MD_ID));
        requestParams.setContextType(Media.MediaType.MEDIA_GENRE);
        requestParams.setContextId(programs);
        requestParams.setUserRequest(Boolean.valueOf(true));
        return update(requestParams, contentRequestObserver);
    }

    /**
     * Each call stores the current now-playing entry for the adjust-mix action and returns a new
     * list holding the same single adjustMixItem.
     */
    @Override
    public ArrayList<ListItem> getCategories(int position) {
        NowPlayViewModel viewModel = NowPlayViewModel.getInstance();
        ArrayList<ListItem> categories = new ArrayList<>();
        this.currentMedia = viewModel.getCurrentEntry();
        categories.add(this.adjustMixItem);
        return categories;
    }

    /**
     * With a null entry the callback is never called; otherwise it receives a list context for the
     * pair with its position reset.
     */
    @Override
    public void onEntryReorder(MediaEntry entry, MediaEntry otherEntry, ResultCallback callback) {
        if (entry != null) {
            BaseItem eldaNixListContext = new EldaNixListContext(entry, otherEntry);
            eldaNixListContext.resetPosition();
            callback.onResult(eldaNixListContext);
        }
    }

    @Override
    public int getSourceLogo() {
        return R.drawable.musicsource_logo_mood;
    }

    @Override
    public int getNavbarLogo() {
        return R.drawable.navbar_logo_mood;
    }

    @Override
    public int getSettingsLogo() {
        return R.drawable.settings_logo_mood;
    }

    /**
     * Deletion is allowed only when otherEntry is present; entry itself is not checked.
     */
    @Override
    public boolean canDelete(MediaEntry entry, MediaEntry otherEntry) {
        return otherEntry != null;
    }

    @Override
    public int getPosition() {
        return R.color.non_heos_source_eldanix;
    }

    @Override
    public int getItemCount() {
        return R.drawable.musicsource_logo_high_contrast_eldanix;
    }
}
