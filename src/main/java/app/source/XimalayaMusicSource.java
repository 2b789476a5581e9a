/*
 * Adapts a content service to the Ximalaya source: it supplies its root browser, welcome settings
 * and configure page as views, and offers paged request builders for albums, tracks, genres, tags,
 * artists, history, picks, followed albums and name search. Each builder makes fresh
 * ContentRequestParams from the factory, sets type, optional context and start and count, marks it
 * a user request, and hands it to the inherited get or search with the caller's observer,
 * returning that call's int. Browsing is gated by the skip-login preference, and a playlist
 * reorder is answered synchronously with a TrackBrowser wrapping the entry.
 */
package app.source;

import com.velrelor.aios.aci.ContentObserver;
import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParamsFactory;
import com.velrelor.aios.aci.ContentService;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.MediaEntry;
import com.velrelor.aios.aci.Metadata;
import com.velrofen.heos.phone.R;

import analytics.AnalyticsScreen;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.settings.ConfigureServicePage;
import app.settings.ximalaya.XimalayaWelcomeSettings;
import app.util.AnalyticsReporter;
import app.util.AppPreferences;
import app.util.ScreenName;
import app.util.TextFormat;
import ximalaya.browse.RootBrowser;
import ximalaya.browse.TrackBrowser;

public class XimalayaMusicSource extends ServiceWrapper {

    public XimalayaMusicSource(ContentService service) {
        super(service);
    }

    /**
     * Always true, with no condition checked.
     */
    public static boolean isEnabled3() {
        return true;
    }

    /**
     * Only rejects null; any non-null media counts as valid.
     */
    public static boolean isValidMedia(Media media) {
        return media != null;
    }

    /**
     * Accepts any media, including null, since the argument is not read.
     */
    public static boolean isValidEntity(Media media) {
        return true;
    }

    @Override
    public MediaSource getServiceKey() {
        return MediaSource.XIMALAYA;
    }

    /**
     * Reports the screen name and sets the title before building the root browser.
     */
    @Override
    public BaseItem createBrowseView() {
        AnalyticsReporter.sendScreenName(ScreenName.screenXimalaya);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenXimalaya.getValue());
        return new RootBrowser();
    }

    /**
     * The default view is the welcome settings page, built with the offline flag.
     */
    @Override
    public BaseItem createDefaultView(boolean isOffline) {
        return new XimalayaWelcomeSettings(isOffline);
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.XIMALAYA;
    }

    /**
     * Albums within a genre, paged by start and count; a null filter falls back to FILTER_HOT, so
     * the request always carries some filter.
     */
    public int getAlbumsByGenre(String contextId, int start, int count, ContentObserver callback, ContentRequestParams.Filter filter) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_ALBUM);
        params.setContextType(Media.MediaType.MEDIA_GENRE);
        params.setContextId(contextId);
        if (filter != null) {
            params.setFilter(filter);
        } else {
            params.setFilter(ContentRequestParams.Filter.FILTER_HOT);
        }
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, callback);
    }

    /**
     * Like getAlbumsByGenre but narrowed twice: the genre is the main context and the tag goes in
     * the extra context slot, with the same FILTER_HOT default for a null filter.
     */
    public int getAlbumsByGenreAndTag(String genreId, String tagId, int start, int count, ContentObserver callback, ContentRequestParams.Filter filter) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_ALBUM);
        params.setContextType(Media.MediaType.MEDIA_GENRE);
        params.setContextId(genreId);
        params.setExtraContextType(Media.MediaType.MEDIA_TAG);
        params.setExtraContextId(tagId);
        if (filter != null) {
            params.setFilter(filter);
        } else {
            params.setFilter(ContentRequestParams.Filter.FILTER_HOT);
        }
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, callback);
    }

    /**
     * Albums by an artist id; the id comes last here, unlike getAlbumsByGenre where the context id
     * comes first.
     */
    public int getAlbumsByArtist(int start, int count, ContentObserver contentObserver, String id) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_ALBUM);
        params.setContextType(Media.MediaType.MEDIA_ARTIST);
        params.setContextId(id);
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, contentObserver);
    }

    /**
     * Fetches a single artist by its own id rather than by context, so no start or count is set.
     */
    public int getArtist(ContentObserver contentObserver, String id) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setId(id);
        params.setType(Media.MediaType.MEDIA_ARTIST);
        params.setUserRequest(true);
        return get(params, contentObserver);
    }

    /**
     * Tracks whose context is the artist id, paged by start and count.
     */
    public int getTracksByArtist(int start, int count, ContentObserver contentObserver, String id) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_TRACK);
        params.setContextType(Media.MediaType.MEDIA_ARTIST);
        params.setContextId(id);
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, contentObserver);
    }

    /**
     * Top-level genre list: no context or filter, only paging.
     */
    public int getGenres(int start, int count, ContentObserver contentObserver) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_GENRE);
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, contentObserver);
    }

    /**
     * Albums belonging to a list id, given as a context of type MEDIA_LIST.
     */
    public int getAlbumsByList(int start, int count, ContentObserver contentObserver, String id) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_ALBUM);
        params.setContextType(Media.MediaType.MEDIA_LIST);
        params.setContextId(id);
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, contentObserver);
    }

    /**
     * Uses the MEDIA_MIXED type with FILTER_HISTORY; no context is set, so the filter alone
     * selects what is returned.
     */
    public int getMixedHistory(int start, int count, ContentObserver contentObserver) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_MIXED);
        params.setFilter(ContentRequestParams.Filter.FILTER_HISTORY);
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, contentObserver);
    }

    /**
     * Picks are requested as albums chosen by FILTER_PICKS, with no context.
     */
    public int getPicks(int start, int count, ContentObserver contentObserver) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_ALBUM);
        params.setFilter(ContentRequestParams.Filter.FILTER_PICKS);
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, contentObserver);
    }

    /**
     * Browsing depends on the stored skip-login preference rather than on any state of this
     * wrapper.
     */
    @Override
    public boolean isBrowsable() {
        return AppPreferences.getSkipXimalayaLogin();
    }

    /**
     * Followed albums via FILTER_FOLLOWING; the MD_ID value from the metadata, held in the local
     * named username, is added as the extra context id only when non-empty, so null metadata or a
     * blank id sends the request without it.
     */
    public int getFollowingAlbums(int start, int count, ContentObserver contentObserver, Metadata metadata) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_ALBUM);
        params.setFilter(ContentRequestParams.Filter.FILTER_FOLLOWING);
        String username = metadata != null ? metadata.getMetadata(Metadata.MetadataKey.MD_ID) : "";
        if (!TextFormat.isEmpty(username)) {
            params.setExtraContextId(username);
        }
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, contentObserver);
    }

    /**
     * Tags come back with the genre id as context; getAlbumsByGenreAndTag takes such a genre and
     * tag id pair.
     */
    public int getTagsByGenre(String id, int start, int count, ContentObserver contentObserver) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_TAG);
        params.setContextType(Media.MediaType.MEDIA_GENRE);
        params.setContextId(id);
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, contentObserver);
    }

    /**
     * Tracks of an album id, sorted by the given field, or ASCENDING when field is null.
     */
    public int getTracksByAlbum(String id, ContentRequestParams.SortField field, int start, int count, ContentObserver contentObserver) {
        ContentRequestParams params = ContentRequestParamsFactory.create();
        params.setType(Media.MediaType.MEDIA_TRACK);
        params.setContextType(Media.MediaType.MEDIA_ALBUM);
        params.setContextId(id);
        if (field != null) {
            params.setSortField(field);
        } else {
            params.setSortField(ContentRequestParams.SortField.ASCENDING);
        }
        params.setStart(start);
        params.setCount(count);
        params.setUserRequest(true);
        return get(params, contentObserver);
    }

    /**
     * Name search goes through the inherited search, not get; type is passed as given, and a genre
     * context is added only when contextId is non-null and non-empty, so a null contextId searches
     * across all genres.
     */
    public int searchByName(int start, int count, ContentObserver contentObserver, String query, Media.MediaType type, String contextId) {
        ContentRequestParams contentRequestParams = ContentRequestParamsFactory.create();
        contentRequestParams.setName(query);
        contentRequestParams.setType(type);
        contentRequestParams.setStart(start);
        contentRequestParams.setCount(count);
        contentRequestParams.setUserRequest(true);
        if (!(contextId == null || TextFormat.isEmpty(contextId))) {
            contentRequestParams.setContextType(Media.MediaType.MEDIA_GENRE);
            contentRequestParams.setContextId(contextId);
        }
        return search(contentRequestParams, contentObserver);
    }

    @Override
    public BaseItem createNowPlayingView() {
        return new ConfigureServicePage(this);
    }

    /**
     * Entries can be moved and removed, but never inserted at a drop position.
     */
    @Override
    public boolean canMove(MediaEntry entry, MediaEntry dropped) {
        return true;
    }

    @Override
    public boolean canRemove(MediaEntry entry, MediaEntry dropped) {
        return true;
    }

    @Override
    public boolean canInsertAt(MediaEntry entry, MediaEntry dropped) {
        return false;
    }

    /**
     * Ignores dropped: wraps entry in an anonymous TrackBrowser whose media is that entry and
     * which reports having a position, resets that position, then hands the item to the callback
     * within the same call, before returning.
     */
    @Override
    public void onEntryReorder(final MediaEntry entry, MediaEntry dropped, ResultCallback callback) {
        BaseItem item = new TrackBrowser(entry, true) {
            @Override
            public Media getMedia() {
                return entry;
            }

            @Override
            public boolean hasPosition() {
                return true;
            }
        };
        item.resetPosition();
        callback.onResult(item);
    }

    @Override
    public int getSourceLogo() {
        return R.drawable.musicsource_logo_ximalaya;
    }

    @Override
    public int getNavbarLogo() {
        return R.drawable.navbar_logo_ximalaya;
    }

    @Override
    public int getLegacyId() {
        return -190000;
    }

    @Override
    public int getSettingsLogo() {
        return R.drawable.settings_logo_ximalaya;
    }

    @Override
    public int getPosition() {
        return R.color.non_heos_source_ximalaya;
    }

    @Override
    public int getItemCount() {
        return R.drawable.musicsource_logo_high_contrast_ximalaya;
    }
}
