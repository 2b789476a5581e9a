/*
 * Wraps the speaker's content service for iHeartRadio. Each query builds a ContentRequestParams
 * with a type, a paging window and either a filter, a context type and id, an item id or a search
 * name. It passes that to the inherited get, search or add and returns the call's int result,
 * while the answer arrives through the observer. It also makes the service's pages, offers an
 * action that creates a station, and adds or removes library items with an observer that shows
 * failures.
 */
package app.source;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Metadata;
import com.velrelor.aios.aci.ServiceRequestObserver;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Track;

import actionsheet.MenuAction;
import app.browse2.BaseItem;
import app.iheart.IheartRootPage;
import app.settings.ConfigureServicePage;
import app.status.ErrorController;
import jalsalin.JalsaLinWelcomeView;

/**
 * The iHeartRadio service: live stations by place and genre, shows, the user's favourite and
 * recent stations, search, and stations created from an artist. Every request goes to the
 * speaker's service and answers through the given observer.
 */
public class IHeartSource extends ServiceWrapper {

    public IHeartSource(ContentService service) {
        super(service);
    }

    /**
     * An action sheet entry that makes a station from an artist (or other seed) and hands it to
     * onStationCreated.
     */
    public abstract static class CreateStationAction extends MenuAction {
        /**
         * createStation reads this seed's MD_ID, so it must not be null.
         */
        private final Media seed;

        public CreateStationAction(String label, Media seed) {
            super(label);
            this.seed = seed;
        }

        public abstract void onStationCreated(Station station);

        @Override
        public void run() {
            // Without a registered iHeart service the action does nothing.
            IHeartSource source = ServiceProvider.getIHeartService();
            if (source == null) {
                return;
            }
            // A null station in the callback is skipped, so onStationCreated only ever receives a
            // real station.
            int result = source.createStation(seed, new StationObserver() {
                @Override
                public void onStationLoaded(Station station) {
                    if (station != null) {
                        onStationCreated(station);
                    }
                }

                @Override
                public void onMetadataReady(int requestId) {
                }
            });
            // Only the immediate result code is checked; an error is shown when the request fails
            // to start.
            if (!ErrorController.isSuccess(result)) {
                ErrorController.showError(ErrorController.createError(result));
            }
        }
    }

    /**
     * Skipping is allowed for iHeart stations only, or when nothing is given.
     */
    public static boolean isStationOrEmpty(Media current, Media media) {
        // media is used over current; with both null the answer is true. E.g. a null media with a
        // station as current gives true, while a track as current gives false.
        Media m = media != null ? media : current;
        return m == null || m.isStation();
    }

    /**
     * Media that is not an iHeart station (e.g. a track of a show), or nothing at all.
     */
    public static boolean isNonHeosOrNull(Media current, Media media) {
        // Makes the same choice as isStationOrEmpty with the test inverted, except when both are
        // null: then both methods return true.
        Media m = media != null ? media : current;
        return m == null || !m.isStation();
    }

    @Override
    public MediaSource getServiceKey() {
        return MediaSource.IHEART;
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.IHEART;
    }

    @Override
    public BaseItem createBrowseView() {
        return new IheartRootPage();
    }

    @Override
    public BaseItem createDefaultView(boolean requireAuth) {
        return new JalsaLinWelcomeView(requireAuth);
    }

    @Override
    public BaseItem createNowPlayingView() {
        return new ConfigureServicePage(this);
    }

    @Override
    public boolean isSearchable() {
        return true;
    }

    /**
     * Shared base for listing requests: the media type, the start position and the item count,
     * with the user-request flag set. E.g. start 20 and count 10 ask for ten items from position
     * 20.
     */
    private static ContentRequestParams params(Media.MediaType type, int start, int count) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(type);
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return params;
    }

    /**
     * The favourites, history and local lists below differ only in the filter and media type they
     * pass here.
     */
    private int list(Media.MediaType type, ContentRequestParams.Filter filter, int start, int count, ContentObserver observer) {
        ContentRequestParams params = params(type, start, count);
        params.setFilter(filter);
        return get(params, observer);
    }

    /**
     * Lists one type inside a context item, e.g. stations (type) of a genre (context type) with id
     * contextId; contextId may be null, as in getGenresForShow.
     */
    private int inContext(Media.MediaType type, Media.MediaType contextType, String contextId, int start, int count, ContentObserver observer) {
        ContentRequestParams params = params(type, start, count);
        params.setContextType(contextType);
        params.setContextId(contextId);
        return get(params, observer);
    }

    public int getFavouriteStations(int start, int count, ContentObserver observer) {
        return list(Media.MediaType.MEDIA_STATION, ContentRequestParams.Filter.FILTER_FAVORITE, start, count, observer);
    }

    public int getHistoryStations(int start, int count, ContentObserver observer) {
        return list(Media.MediaType.MEDIA_STATION, ContentRequestParams.Filter.FILTER_HISTORY, start, count, observer);
    }

    public int getLocalStations(int start, int count, ContentObserver observer) {
        return list(Media.MediaType.MEDIA_STATION, ContentRequestParams.Filter.FILTER_LOCAL, start, count, observer);
    }

    public int getLocalLocations(int start, int count, ContentObserver observer) {
        return list(Media.MediaType.MEDIA_LOCATION, ContentRequestParams.Filter.FILTER_LOCAL, start, count, observer);
    }

    public int getCountries(int start, int count, ContentObserver observer) {
        return get(params(Media.MediaType.MEDIA_COUNTRY, start, count), observer);
    }

    public int getGenres(int start, int count, ContentObserver observer) {
        return get(params(Media.MediaType.MEDIA_GENRE, start, count), observer);
    }

    /**
     * Passes a null context id, so the request names only the show context type and no particular
     * show.
     */
    public int getGenresForShow(int start, int count, ContentObserver observer) {
        return inContext(Media.MediaType.MEDIA_GENRE, Media.MediaType.MEDIA_SHOW, null, start, count, observer);
    }

    public int getShowsByGenre(int start, int count, ContentObserver observer, String genreId) {
        return inContext(Media.MediaType.MEDIA_SHOW, Media.MediaType.MEDIA_GENRE, genreId, start, count, observer);
    }

    public int getStationsByGenre(int start, int count, ContentObserver observer, String genreId) {
        return inContext(Media.MediaType.MEDIA_STATION, Media.MediaType.MEDIA_GENRE, genreId, start, count, observer);
    }

    public int getTracksForShow(int start, int count, ContentObserver observer, String showId) {
        return inContext(Media.MediaType.MEDIA_TRACK, Media.MediaType.MEDIA_SHOW, showId, start, count, observer);
    }

    public int getStationsForCity(int start, int count, ContentObserver observer, String cityId) {
        return inContext(Media.MediaType.MEDIA_STATION, Media.MediaType.MEDIA_CITY, cityId, start, count, observer);
    }

    public int getCitiesForState(int start, int count, ContentObserver observer, String stateId) {
        return inContext(Media.MediaType.MEDIA_CITY, Media.MediaType.MEDIA_STATE, stateId, start, count, observer);
    }

    /**
     * Lists MEDIA_STATE items inside a country, the first level of the country, state, city and
     * station chain that getCitiesForState and getStationsForCity continue.
     */
    public int getLocationsForCountry(int start, int count, ContentObserver observer, String countryId) {
        return inContext(Media.MediaType.MEDIA_STATE, Media.MediaType.MEDIA_COUNTRY, countryId, start, count, observer);
    }

    /**
     * Lookups by id ask for a one-item window from position 0 with setId; the track and show
     * lookups work the same way.
     */
    public int getArtistById(String artistId, ArtistObserver observer) {
        ContentRequestParams params = params(Media.MediaType.MEDIA_ARTIST, 0, 1);
        params.setId(artistId);
        return get(params, observer);
    }

    public int getTrackById(String trackId, TrackObserver observer) {
        ContentRequestParams params = params(Media.MediaType.MEDIA_TRACK, 0, 1);
        params.setId(trackId);
        return get(params, observer);
    }

    public int getShowById(String showId, ShowObserver observer) {
        ContentRequestParams params = params(Media.MediaType.MEDIA_SHOW, 0, 1);
        params.setId(showId);
        return get(params, observer);
    }

    /**
     * One station picked for the playing station: what scan plays next.
     */
    public int getPicksForStation(Media station, StationObserver observer) {
        // A null station sends a null context id; the window is one item from position 0.
        String id = station != null ? station.getMetadata(Media.MetadataKey.MD_ID) : null;
        return inContext(Media.MediaType.MEDIA_STATION, Media.MediaType.MEDIA_STATION, id, 0, 1, observer);
    }

    public int searchContent(int start, int count, ContentObserver observer, String text, Media.MediaType type) {
        ContentRequestParams params = params(type, start, count);
        // The search text goes in as the name, the type picks which kind of media is searched, and
        // the request goes out through search.
        params.setName(text);
        return search(params, observer);
    }

    /**
     * A new station seeded from a track, or else from an artist.
     */
    public int createStation(Media seed, ContentObserver observer) {
        // Skips params(), so no start, count or user-request flag is set, and the request goes out
        // through add.
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_STATION);
        // A Track seed gives track context; any other seed gives artist context.
        params.setContextType(seed instanceof Track ? Media.MediaType.MEDIA_TRACK : Media.MediaType.MEDIA_ARTIST);
        params.setContextId(seed.getMetadata(Media.MetadataKey.MD_ID));
        return add(params, observer);
    }

    public int addToLibrary(Media media) {
        return add(media, new ErrorReporter());
    }

    public int removeFromLibrary(Media media) {
        return remove(media, new ErrorReporter());
    }

    /**
     * Shows the service's error when a library change fails (the result callback is the failure).
     */
    private static class ErrorReporter implements ServiceRequestObserver {
        @Override
        public void onRequestResult(ContentService service, int error, Metadata metadata) {
            // Every result it gets is shown as an error, built from the code, 0 and the metadata.
            ErrorController.showError(ErrorController.buildErrorWithMetadata(error, 0, metadata));
        }

        @Override
        public void onRequestFinished(ContentService service, Metadata metadata) {
        }
    }
}
