/*
 * Static facade that builds a fresh ContentRequestParams for each browse, search, favourite or
 * playlist operation and sends it to whichever ServiceWrapper setService last stored. The service
 * is held through a weak reference, so every request method first looks it up and returns
 * Status.Result.INVALID_NULL_ARG's value when none is held; otherwise it returns the int result of
 * the service call, which callers test with ErrorController.isSuccess. The *WithFeedback and
 * *MyMusic methods wrap these calls with observers that treat onRequestFinished as success and
 * onRequestResult as failure, post user callbacks to the main thread and pair a CLOSE_SUCCESS
 * progress with its dismissal. The static useTidal flag, recomputed by setService, picks the title
 * and logo resources and which ServiceProvider getter the track-level methods reinstall. Until
 * setService is called, the reference is empty and every request fails synchronously.
 */
package app.source;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.MediaPlayer;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Track;
import com.velrofen.heos.control.ui.media.tidal.MoreTidalBrowser;
import com.velrofen.heos.phone.R;

import java.lang.ref.WeakReference;

import app.browse2.BaseItem;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerController;
import app.devices.PlayerManager;
import app.status.AlertButton;
import app.status.ErrorController;
import app.status.Notice;
import app.tidal.TidalBrowsePage;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;

public class TidalRequests {
    /**
     * Starts as an empty reference, so getService returns null until setService runs. Because the
     * reference is weak, a wrapper held only here can be garbage collected, after which requests
     * fail with INVALID_NULL_ARG instead of throwing.
     */
    private static WeakReference<ServiceWrapper> serviceRef = new WeakReference<>(null);
    /**
     * True only when the stored service is a WimpMusicSource; setService rewrites it on every
     * call, including a call with null, which sets it false.
     */
    private static boolean useTidal;

    /**
     * Fetches one playlist by id; the observer gets the content, while the return value only
     * reports whether the request could be sent.
     */
    public static int getPlaylist(ContentObserver contentObserver, String playlistId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setId(playlistId);
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_PLAYLIST);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        // With no service held, the observer is never called, so callers must treat this
        // synchronous code as the only answer.
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Playlists picked for one genre: the genre is the context, FILTER_PICKS narrows it, and
     * start/count page the list.
     */
    public static int getGenrePlaylistPicks(int start, int count, ContentObserver contentObserver, String genreId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_PLAYLIST);
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_GENRE);
        contentRequestParamsCreate.setContextId(genreId);
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_PICKS);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Pages through the tracks of a playlist by start index and count, e.g. (20, 20)
     * asks for items 20 to 39.
     */
    public static int getPlaylistTracks(int start, int count, ContentObserver contentObserver, String playlistId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_TRACK);
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_PLAYLIST);
        contentRequestParamsCreate.setContextId(playlistId);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Picks the progress text shown while removing an item, based on the runtime type of media.
     */
    private static String getRemoveFromMyMusicMessage(Media media) {
        // Tested in order Track, Album, Playlist, Artist; the first match wins, so an object
        // implementing more than one of these gets the earlier message. Any other type, or null,
        // yields id 0.
        int messageId = Track.class.isInstance(media) ? R.string.progress_remove_track_from_my_music : Album.class.isInstance(media) ? R.string.progress_remove_album_from_my_music : Playlist.class.isInstance(media) ? R.string.progress_remove_playlist_from_my_music : Artist.class.isInstance(media) ? R.string.progress_remove_artist_from_my_music : 0;
        return ResourceHelper.getString(messageId);
    }

    /**
     * Returns the service's legacy id, or 0 with no service; the feedback methods pass this as the
     * argument to createErrorWithArg so error text can name the service.
     */
    public static int getServiceState() {
        ServiceWrapper service = getService();
        return service != null ? service.getLegacyId() : 0;
    }

    /**
     * Joins the search label and a service title with one space. Note the branch: useTidal false
     * selects title_tidal_caps and true selects title_wimp_caps, matching getNavbarLogoResId.
     */
    public static String getSearchTitle() {
        if (!useTidal) {
            return String.format("%s %s", ResourceHelper.getString(R.string.search), ResourceHelper.getString(R.string.title_tidal_caps));
        }
        return String.format("%s %s", ResourceHelper.getString(R.string.search), ResourceHelper.getString(R.string.title_wimp_caps));
    }

    /**
     * May return null either before setService or after the weakly held wrapper was collected; all
     * callers check for null.
     */
    private static ServiceWrapper getService() {
        return serviceRef.get();
    }

    /**
     * Unlike the artist album calls, the artist goes into the id rather than the context, and
     * FILTER_SIMILAR asks for related artists, paged by start and count.
     */
    public static int getSimilarArtists(int start, int count, ContentObserver contentObserver, String artistId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setId(artistId);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_ARTIST);
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_SIMILAR);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Featured items of mediaType within the genre with id genreId, paged by start and count.
     */
    public static int getFeaturedMedia(int start, int count, ContentObserver contentObserver, Media.MediaType mediaType, String genreId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(mediaType);
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_FEATURED);
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_GENRE);
        contentRequestParamsCreate.setContextId(genreId);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Builds a browse item for more actions on a track and hands it to resultCallback
     * synchronously; for a null or non-Track entry nothing happens and the callback is never
     * called.
     */
    public static void queueTrackTask(MediaEntry mediaEntry, ServiceWrapper.ResultCallback resultCallback) {
        if (mediaEntry != null && Track.class.isInstance(mediaEntry)) {
            // Reinstalls the service from ServiceProvider according to the current flag: true
            // reloads getWimpService, false reloads getTidalService. setService then recomputes
            // useTidal from the returned instance.
            if (useTidal) {
                setService(ServiceProvider.getWimpService());
            } else {
                setService(ServiceProvider.getTidalService());
            }
            // The anonymous subclass repeats the same service reinstall on cancel, reading the
            // flag at cancel time, so any setService call made in between decides which getter is
            // used.
            BaseItem baseItem = new MoreTidalBrowser(mediaEntry) {
                @Override
                public void cancel() {
                    if (TidalRequests.useTidal) {
                        TidalRequests.setService(ServiceProvider.getWimpService());
                    } else {
                        TidalRequests.setService(ServiceProvider.getTidalService());
                    }
                }
            };
            // Position is reset before the item is handed to the callback, so the callback sees it
            // at its start.
            baseItem.resetPosition();
            resultCallback.onResult(baseItem);
        }
    }

    /**
     * Ready only when a service is held and reports itself enabled for the current user; false
     * covers both a missing service and a disabled one.
     */
    public static boolean isReady() {
        ServiceWrapper service = getService();
        return service != null && service.isEnabledForCurrentUser();
    }

    /**
     * Starts from media being non-null, but when a controller with a player exists the player's
     * isNextSupported answer replaces that, even for null media.
     */
    private static boolean canPlayNext(Media media) {
        boolean enabled = media != null;
        PlayerController controller = PlayerManager.getController();
        if (controller != null) {
            MediaPlayer player = controller.getPlayer();
            if (player != null) {
                // Example: media non-null but the player reports no next support gives false; no
                // controller or no player leaves true.
                enabled = player.isNextSupported();
            }
        }
        return enabled;
    }

    /**
     * Mirror of canPlayNext using isPrevSupported; the player's answer overrides the media null
     * check whenever a player is found.
     */
    private static boolean canPlayPrevious(Media media) {
        boolean enabled = media != null;
        PlayerController controller = PlayerManager.getController();
        if (controller != null) {
            MediaPlayer player = controller.getPlayer();
            if (player != null) {
                enabled = player.isPrevSupported();
            }
        }
        return enabled;
    }

    /**
     * Clears cached media views that are TidalBrowsePage items at page index 1; items at other
     * indexes or of other types are kept.
     */
    public static void addFirstFilter() {
        ViewHandlerProvider.clearMediaViews(new ViewHandlerProvider.ViewFilter() {
            @Override
            public boolean matches(BrowseItem baseItem, int pageIndex) {
                return pageIndex == 1 && (baseItem instanceof TidalBrowsePage);
            }
        });
    }

    /**
     * Same as addFirstFilter but for page index 2, so page 1 views survive this call.
     */
    public static void addSecondFilter() {
        ViewHandlerProvider.clearMediaViews(new ViewHandlerProvider.ViewFilter() {
            @Override
            public boolean matches(BrowseItem baseItem, int pageIndex) {
                return pageIndex == 2 && (baseItem instanceof TidalBrowsePage);
            }
        });
    }

    /**
     * position goes into the id and the playlist id comes from media's MD_ID. playlistVersion goes into the value
     * field, and it is used by the service to tell which entry to remove. media must be non-null.
     */
    public static int removeTrackFromPlaylist(String position, String playlistVersion, Media media, ServiceRequestObserver serviceRequestObserver) {
        // Unlike most requests here, the user-request flag is not set, and the call goes to
        // service.remove rather than get.
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_TRACK);
        contentRequestParamsCreate.setId(position);
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_PLAYLIST);
        contentRequestParamsCreate.setContextId(media.getMetadata(Media.MetadataKey.MD_ID));
        contentRequestParamsCreate.setValue(playlistVersion);
        ServiceWrapper service = getService();
        return service != null ? service.remove(contentRequestParamsCreate, serviceRequestObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Removes media, identified by its MD_ID, from favourites of mediaType; media must be
     * non-null, as its metadata is read before the service check.
     */
    public static int removeFromFavorites(Media media, Media.MediaType mediaType, ServiceRequestObserver serviceRequestObserver) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(mediaType);
        contentRequestParamsCreate.setId(media.getMetadata(Media.MetadataKey.MD_ID));
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.remove(contentRequestParamsCreate, serviceRequestObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Removes a favourite and drives the UI: a progress while waiting, onSuccess on completion, a
     * notice on failure. onSuccess and onFailure may be null; each is null-checked before it runs.
     */
    public static void removeFavoriteWithFeedback(Media media, Media.MediaType mediaType, final Runnable onSuccess, final Runnable onFailure) {
        // The label is read once, before the request, so the failure notice uses it even though
        // the callback runs later.
        final String mediaTypeLabel = ServiceWrapper.mediaTypeLabel(media);
        int removeResult = removeFromFavorites(media, mediaType, new ServiceRequestObserver() {
            // Failure path: the notice is built on the main thread, and onFailure runs only when
            // the user presses its OK button, not when the failure arrives.
            @Override
            public void onRequestResult(ContentService contentService, int result, Metadata metadata) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.error_controller_tidal_couldnt_remove_message), mediaTypeLabel)).addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                            @Override
                            public void onSelected() {
                                if (onFailure != null) {
                                    onFailure.run();
                                }
                            }
                        }, AlertButton.ButtonType.POSITIVE)));
                    }
                });
            }

            @Override
            public void onRequestFinished(ContentService contentService, Metadata metadata) {
                // Closes the progress with CLOSE_SUCCESS raised below. It is raised only after the
                // request was accepted, so a success callback always has one to close.
                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                // The progress is dismissed directly on the callback's thread, while onSuccess is
                // posted to run later on the main thread.
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }
                });
            }
        });
        // On a synchronous failure the observer is never called, so only the coded error is shown:
        // no progress is raised and neither onSuccess nor onFailure runs.
        if (!ErrorController.isSuccess(removeResult)) {
            ErrorController.showError(ErrorController.createErrorWithArg(removeResult, getServiceState()));
        } else {
            // CLOSE_SUCCESS is shared with every other *WithFeedback method here, so only one such
            // progress can show at a time. The matching dismiss sits in the success callback.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(getRemoveFromMyMusicMessage(media)));
        }
    }

    /**
     * Removes a track from favourites after reinstalling the service, reporting through onSuccess
     * or onFailure; unlike the feedback methods, no progress is raised.
     */
    public static void removeTrackFromMyMusic(MediaEntry mediaEntry, final Runnable onSuccess, final Runnable onFailure) {
        // Same flag-based reinstall as queueTrackTask, done before the request so
        // removeFromFavorites sees the newly stored service.
        if (useTidal) {
            setService(ServiceProvider.getWimpService());
        } else {
            setService(ServiceProvider.getTidalService());
        }
        // The entry is passed as the Media whose MD_ID identifies the track; the type is fixed to
        // MEDIA_TRACK.
        int removeResult = removeFromFavorites(mediaEntry, Media.MediaType.MEDIA_TRACK, new ServiceRequestObserver() {
            @Override
            public void onRequestFinished(ContentService contentService, Metadata metadata) {
                UiThread.postOnMain(onSuccess);
            }

            @Override
            public void onRequestResult(ContentService contentService, int result, Metadata metadata) {
                // onFailure is queued on the main thread first, then the coded error is shown from
                // the callback's thread, so the error display is not ordered after onFailure.
                UiThread.postOnMain(onFailure);
                ErrorController.showError(ErrorController.createErrorWithArg(result, TidalRequests.getServiceState()));
            }
        });
        // A synchronous failure means no observer callback will come. The error is shown here, and
        // onFailure runs at once on the calling thread rather than being posted to the main
        // thread.
        if (!ErrorController.isSuccess(removeResult)) {
            ErrorController.showError(ErrorController.createErrorWithArg(removeResult, getServiceState()));
            onFailure.run();
        }
    }

    /**
     * Renames a playlist through service.update; the observer reports the outcome, and the return
     * value covers only whether the request was sent.
     */
    public static int renamePlaylist(String name, String playlistId, ServiceRequestObserver serviceRequestObserver) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_PLAYLIST);
        // Argument order: the new name comes first, then the playlist id.
        contentRequestParamsCreate.setId(playlistId);
        contentRequestParamsCreate.setName(name);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.update(contentRequestParamsCreate, serviceRequestObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Search by name text. The results are paged like the browse calls, with start as the start index
     * and count as the count.
     */
    public static int searchMedia(int start, int count, ContentObserver contentObserver, String query, Media.MediaType mediaType) {
        // The query text is carried in the name field and sent through service.search rather than
        // get.
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setName(query);
        contentRequestParamsCreate.setType(mediaType);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.search(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Wraps whatever is passed, including null, in a new weak reference; the previous reference is
     * simply replaced.
     */
    public static void setService(ServiceWrapper serviceWrapper) {
        serviceRef = new WeakReference<>(serviceWrapper);
        // The flag is derived from the runtime class only, so passing null or any other
        // ServiceWrapper sets it false.
        useTidal = serviceWrapper instanceof WimpMusicSource;
    }

    /**
     * Adds the track whose MD_ID is read from media to the playlist with id playlistId. media must be
     * non-null.
     */
    public static int addTrackToPlaylist(Media media, String playlistId, ServiceRequestObserver serviceRequestObserver) {
        // The track is read from media and the target playlist goes into the context; the
        // user-request flag is left unset here.
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_TRACK);
        contentRequestParamsCreate.setId(media.getMetadata(Media.MetadataKey.MD_ID));
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_PLAYLIST);
        contentRequestParamsCreate.setContextId(playlistId);
        ServiceWrapper service = getService();
        return service != null ? service.add(contentRequestParamsCreate, serviceRequestObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Adds media, identified by its MD_ID, to favourites of mediaType through service.add; media
     * must be non-null.
     */
    public static int addToFavorites(Media media, Media.MediaType mediaType, ServiceRequestObserver serviceRequestObserver) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(mediaType);
        contentRequestParamsCreate.setId(media.getMetadata(Media.MetadataKey.MD_ID));
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.add(contentRequestParamsCreate, serviceRequestObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Add counterpart of removeTrackFromMyMusic, with the same reinstall, callback and failure
     * handling.
     */
    public static void addTrackToMyMusic(MediaEntry mediaEntry, final Runnable onSuccess, final Runnable onFailure) {
        // Reinstalls the service before the request, exactly as removeTrackFromMyMusic does, so
        // the add goes to the freshly fetched instance.
        if (useTidal) {
            setService(ServiceProvider.getWimpService());
        } else {
            setService(ServiceProvider.getTidalService());
        }
        // The track is always sent as MEDIA_TRACK, whatever the entry's own type.
        int addResult = addToFavorites(mediaEntry, Media.MediaType.MEDIA_TRACK, new ServiceRequestObserver() {
            @Override
            public void onRequestFinished(ContentService contentService, Metadata metadata) {
                UiThread.postOnMain(onSuccess);
            }

            @Override
            public void onRequestResult(ContentService contentService, int result, Metadata metadata) {
                // Failure posts onFailure and shows the coded error with the service state as its
                // argument.
                UiThread.postOnMain(onFailure);
                ErrorController.showError(ErrorController.createErrorWithArg(result, TidalRequests.getServiceState()));
            }
        });
        // A synchronous failure means no observer callback will come. The error is shown here, and
        // onFailure runs at once on the calling thread.
        if (!ErrorController.isSuccess(addResult)) {
            ErrorController.showError(ErrorController.createErrorWithArg(addResult, getServiceState()));
            onFailure.run();
        }
    }

    /**
     * Adds a favourite with progress and a notice on failure; structure matches
     * removeFavoriteWithFeedback, with the add message text.
     */
    public static void addFavoriteWithFeedback(Media media, Media.MediaType mediaType, final Runnable onSuccess, final Runnable onFailure) {
        final String mediaTypeLabel = ServiceWrapper.mediaTypeLabel(media);
        int addResult = addToFavorites(media, mediaType, new ServiceRequestObserver() {
            @Override
            public void onRequestResult(ContentService contentService, int result, Metadata metadata) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.error_controller_tidal_couldnt_add_message), mediaTypeLabel)).addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                            @Override
                            public void onSelected() {
                                if (onFailure != null) {
                                    onFailure.run();
                                }
                            }
                        }, AlertButton.ButtonType.POSITIVE)));
                    }
                });
            }

            @Override
            public void onRequestFinished(ContentService contentService, Metadata metadata) {
                // Dismisses the CLOSE_SUCCESS progress raised below once the service reports
                // completion, then posts onSuccess.
                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }
                });
            }
        });
        // Synchronous failure shows only the coded error; neither callback runs and no progress
        // appears.
        if (!ErrorController.isSuccess(addResult)) {
            ErrorController.showError(ErrorController.createErrorWithArg(addResult, getServiceState()));
        } else {
            // The progress text is always the add-track message, whatever mediaType is passed.
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_add_track_to_my_music)));
        }
    }

    /**
     * Adds a track to a playlist with a progress; a synchronous failure shows the coded error and
     * runs neither callback.
     */
    public static void addTrackToPlaylistWithFeedback(Media media, String playlistId, final Runnable onSuccess, final Runnable onFailure) {
        int addResult = addTrackToPlaylist(media, playlistId, new ServiceRequestObserver() {
            // On failure only onFailure is posted; no notice is shown here, unlike the favourite
            // and delete variants.
            @Override
            public void onRequestResult(ContentService contentService, int result, Metadata metadata) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (onFailure != null) {
                            onFailure.run();
                        }
                    }
                });
            }

            @Override
            public void onRequestFinished(ContentService contentService, Metadata metadata) {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }
                });
            }
        });
        // A raised CLOSE_SUCCESS is dismissed only in onRequestFinished, so if the service answers
        // through onRequestResult instead, nothing here dismisses it.
        if (!ErrorController.isSuccess(addResult)) {
            ErrorController.showError(ErrorController.createErrorWithArg(addResult, getServiceState()));
        } else {
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_add_track_to_playlist)));
        }
    }

    /**
     * Does nothing when no service is held, so cancelling after the wrapper is gone is silently
     * ignored.
     */
    public static void cancelRequest(int requestId) {
        ServiceWrapper service = getService();
        if (service != null) {
            service.cancel(requestId);
        }
    }

    /**
     * Creates a playlist named name through service.createPlaylist; results arrive on the content
     * observer.
     */
    public static int createNewPlaylist(String name, ContentObserver contentObserver) {
        ServiceWrapper service = getService();
        return service != null ? service.createPlaylist(name, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Deletes a playlist with progress, a failure notice and optional callbacks, using
     * removePlaylist for the request.
     */
    public static void deletePlaylistWithFeedback(Media media, final Runnable onSuccess, final Runnable onFailure) {
        final String mediaTypeLabel = ServiceWrapper.mediaTypeLabel(media);
        // Failure shows the same couldn't-remove notice as removeFavoriteWithFeedback, with
        // onFailure tied to its OK button.
        int iRemovePlaylist = removePlaylist(media, new ServiceRequestObserver() {
            @Override
            public void onRequestResult(ContentService contentService, int result, Metadata metadata) {
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        ErrorController.showError(new Notice(String.format(ResourceHelper.getString(R.string.error_controller_tidal_couldnt_remove_message), mediaTypeLabel)).addAction(new AlertButton(ResourceHelper.getString(R.string.ok), new AlertButton.ButtonListener() {
                            @Override
                            public void onSelected() {
                                if (onFailure != null) {
                                    onFailure.run();
                                }
                            }
                        }, AlertButton.ButtonType.POSITIVE)));
                    }
                });
            }

            @Override
            public void onRequestFinished(ContentService contentService, Metadata metadata) {
                ProgressRequest.dismiss(ProgressRequest.CLOSE_SUCCESS);
                UiThread.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }
                });
            }
        });
        // Same pattern as the other feedback methods: show the error on synchronous failure, else
        // raise CLOSE_SUCCESS for the success callback to dismiss.
        if (!ErrorController.isSuccess(iRemovePlaylist)) {
            ErrorController.showError(ErrorController.createErrorWithArg(iRemovePlaylist, getServiceState()));
        } else {
            ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_SUCCESS).setMessage(ResourceHelper.getString(R.string.progress_delete_playlist)));
        }
    }

    /**
     * Deletes the playlist identified by media's MD_ID; media must be non-null, as it is read
     * before the service check.
     */
    public static int removePlaylist(Media media, ServiceRequestObserver serviceRequestObserver) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_PLAYLIST);
        contentRequestParamsCreate.setId(media.getMetadata(Media.MetadataKey.MD_ID));
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.remove(contentRequestParamsCreate, serviceRequestObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Only for the media currently playing is the player asked; for any other media the button is
     * enabled exactly when media is non-null.
     */
    public static boolean isNextEnabled(Media media) {
        return PlaybackHelper.isCurrentMedia(media) ? canPlayNext(media) : media != null;
    }

    /**
     * Same rule as isNextEnabled, using canPlayPrevious for the current media.
     */
    public static boolean isPrevEnabled(Media media) {
        return PlaybackHelper.isCurrentMedia(media) ? canPlayPrevious(media) : media != null;
    }

    /**
     * Tracks of one album, paged by start and count, with the album id as the context.
     */
    public static int getAlbumTracks(int start, int count, ContentObserver contentObserver, String albumId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_TRACK);
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_ALBUM);
        contentRequestParamsCreate.setContextId(albumId);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * All albums of an artist, with no filter, unlike the discover, top and detailed variants
     * below.
     */
    public static int getArtistAlbums(int start, int count, ContentObserver contentObserver, String artistId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_ARTIST);
        contentRequestParamsCreate.setContextId(artistId);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_ALBUM);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Fetches a single artist by id; no paging fields are set.
     */
    public static int getArtist(ContentObserver contentObserver, String artistId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setId(artistId);
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_ARTIST);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Artist albums narrowed by FILTER_DISCOVER.
     */
    public static int getArtistDiscoverAlbums(int start, int count, ContentObserver contentObserver, String artistId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_ALBUM);
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_ARTIST);
        contentRequestParamsCreate.setContextId(artistId);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_DISCOVER);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * An artist's tracks narrowed by FILTER_TOP, paged by start and count.
     */
    public static int getArtistTopTracks(int start, int count, ContentObserver contentObserver, String artistId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_ARTIST);
        contentRequestParamsCreate.setContextId(artistId);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_TRACK);
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_TOP);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Artist albums with FILTER_DETAILED, otherwise the same request as getArtistAlbums.
     */
    public static int getArtistDetailedAlbums(int start, int count, ContentObserver contentObserver, String artistId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_ALBUM);
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_ARTIST);
        contentRequestParamsCreate.setContextId(artistId);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_DETAILED);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Returns genres, not items: mediaType is the context type and no context id is set, the
     * reverse of getFeaturedMedia.
     */
    public static int getGenreFeatured(int start, int count, ContentObserver contentObserver, Media.MediaType mediaType) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_GENRE);
        contentRequestParamsCreate.setContextType(mediaType);
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_FEATURED);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * The plain genre list, paged, with no filter or context.
     */
    public static int getGenres(int start, int count, ContentObserver contentObserver) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_GENRE);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Genres narrowed by FILTER_PICKS, with no context.
     */
    public static int getGenrePicks(int start, int count, ContentObserver contentObserver) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_GENRE);
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_PICKS);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Items of mediaType within the genre with id genreId, with no filter applied, unlike
     * getFeaturedMedia.
     */
    public static int getContextMedia(int start, int count, ContentObserver contentObserver, Media.MediaType mediaType, String genreId) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(mediaType);
        contentRequestParamsCreate.setContextType(Media.MediaType.MEDIA_GENRE);
        contentRequestParamsCreate.setContextId(genreId);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * The user's favourites of mediaType, paged by start and count.
     */
    public static int getFavorites(int start, int count, ContentObserver contentObserver, Media.MediaType mediaType) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(mediaType);
        contentRequestParamsCreate.setFilter(ContentRequestParams.Filter.FILTER_FAVORITE);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * The playlist list with no filter or context, paged by start and count.
     */
    public static int getPlaylists(int start, int count, ContentObserver contentObserver) {
        ContentRequestParams contentRequestParamsCreate = ContentRequestParamsFactory.create();
        contentRequestParamsCreate.setType(Media.MediaType.MEDIA_PLAYLIST);
        contentRequestParamsCreate.setStart(start);
        contentRequestParamsCreate.setCount(count);
        contentRequestParamsCreate.setUserRequest(true);
        ServiceWrapper service = getService();
        return service != null ? service.get(contentRequestParamsCreate, contentObserver) : Status.Result.INVALID_NULL_ARG.getValue();
    }

    /**
     * Same flag inversion as getSearchTitle: false gives navbar_logo_tidal, true gives
     * navbar_logo_wimp.
     */
    public static int getNavbarLogoResId() {
        return !useTidal ? R.drawable.navbar_logo_tidal : R.drawable.navbar_logo_wimp;
    }

    /**
     * Always true; unlike isReady, it does not look at the service.
     */
    public static boolean isAvailable() {
        return true;
    }
}
