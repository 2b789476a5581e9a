/*
 * Builds the root menu of the streaming service and the pages below it. Each of the six rows added
 * in the constructor is an IconItem whose Runnable returns at once in demo mode; otherwise it
 * builds a page and hands it to ViewHandlerProvider.pushView. Leaf lists pair an anonymous
 * RdioBrowseBase, whose sendRequest chooses the service call, with an RdioBrowseScreen or
 * AudioQualityMenu that shows its items; where such a screen is pushed directly, startBrowse is
 * called on its base first. Intermediate pages are SimpleListPage lists filled by the private
 * create methods. The New Music Weekly row keeps its loaded station in the station field.
 */
package rdio;

import android.widget.Toast;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.tabs.ListContainer;
import app.tabs.SearchPage;
import app.media.pages.SimpleListPage;
import app.rdio.RdioSource;
import actionsheet.ActionSheet;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.status.ErrorController;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.RdioPlaylistCell;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.DeviceController;
import app.util.ProgressRequest;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrelor.aios.aci.ContentRequestParams.Filter;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Media.MediaType;
import com.velrelor.aios.aci.Playlist;
import com.velrelor.aios.aci.Station;
import com.velrelor.aios.aci.Status;
import com.velrelor.aios.aci.Stream;
import com.velrofen.heos.control.ui.media.rdio.RdioHomeMenu;
import com.velrofen.heos.control.ui.media.rdio.RootRdioView;
import com.velrofen.heos.phone.R;

public class RdioRootScreen extends ItemListPage {
    /**
     * Cached New Music Weekly station. It stays null until onStationLoaded receives a non-null
     * station and is then reused by later taps; nothing in this class clears it.
     */
    private Station station;
    private IconItem searchItem;
    private IconItem homeItem;
    private IconItem trendingItem;
    private IconItem newReleasesItem;
    private IconItem browseItem;
    private IconItem collectionItem;
    private IconItem settingsItem;
    public RdioRootScreen() {
        // Search row: it wraps the results screen in a SearchPage whose label is the search string
        // and the service title joined by one space.
        searchItem =
                (IconItem) new IconItem(ResourceHelper.getString(R.string.search),
                        R.drawable.search_magnifying_glass).setAction(new Runnable() {
                    @Override
                    public void run() {
                        // Each root row starts with this demo-mode check, so in demo mode a tap
                        // pushes nothing.
                        if (DeviceController.isDemoMode()) {
                            return;
                        }

                        ListContainer searchPage = new SearchPage(ResourceHelper.getString(R.string.search)) {
                            @Override
                            public String getSearchLabel() {
                                return String
                                        .format("%s %s",
                                                ResourceHelper.getString(R.string.search),
                                                ResourceHelper
                                                        .getString(R.string.title_rdio));
                            }
                        };
                        // The base inside reads its term from the request extra
                        // R.id.request_attachment_search_term each time sendRequest runs, so the
                        // term is fixed per request and not when this page is built.
                        searchPage.addPage(createSearchScreen());
                        ViewHandlerProvider.pushView(searchPage);
                    }
                });

        homeItem =
                (IconItem) new IconItem(ResourceHelper.getString(R.string.home),
                        R.drawable.rdio_icon_home).setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }

                        // Home opens RdioHomeMenu with no request started here.
                        ViewHandlerProvider.pushView(new RdioHomeMenu());
                    }
                });

        trendingItem =
                (IconItem) new IconItem(ResourceHelper.getString(R.string.trending),
                        R.drawable.services_icon_trending).setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }

                        // Trending page: one row per media type. Each row opens a two-page
                        // container of everyone's items and items from people you follow.
                        ItemListPage trendingPage = new SimpleListPage() {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.trending);
                            }
                        };

                        final ServiceWrapper service = ServiceProvider
                                .getRdioService();
                        // If the service is missing, the page is still pushed, but with no rows.
                        if (service != null) {
                            // Trial users get stations listed first, everyone else last
                            boolean isTrial = service.isTrialForCurrentUser();
                            if (isTrial) {
                                trendingPage.getItems().add(
                                        createTrendingMediaItem(MediaType.MEDIA_STATION,
                                                R.string.stations));
                            }
                            // Worked order: a trial user sees stations, albums, songs, artists and
                            // playlists, and anyone else sees albums, songs, artists, playlists
                            // and stations. Both get five rows.
                            trendingPage.getItems().add(
                                    createTrendingMediaItem(MediaType.MEDIA_ALBUM,
                                            R.string.albums));
                            trendingPage.getItems().add(
                                    createTrendingMediaItem(MediaType.MEDIA_TRACK,
                                            R.string.songs));
                            trendingPage.getItems().add(
                                    createTrendingMediaItem(MediaType.MEDIA_ARTIST,
                                            R.string.artists));
                            trendingPage.getItems().add(
                                    createTrendingMediaItem(MediaType.MEDIA_PLAYLIST,
                                            R.string.playlists));

                            if (!isTrial) {
                                trendingPage.getItems().add(
                                        createTrendingMediaItem(MediaType.MEDIA_STATION,
                                                R.string.stations));
                            }
                        }
                        ViewHandlerProvider.pushView(trendingPage);
                    }
                });

        newReleasesItem =
                (IconItem) new IconItem(ResourceHelper.getString(R.string.new_releases),
                        R.drawable.services_icon_new_releases).setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }

                        // New Releases page: a New Music Weekly row, which opens an action sheet
                        // instead of a list, and then four album lists. Their period tags are
                        // passed unchanged to getNewAlbums.
                        ItemListPage page = new SimpleListPage() {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.new_releases);
                            }
                        };
                        page.getItems().add(
                                createNewMusicWeeklyItem(
                                        R.string.rdio_newreleases_new_music_weekly));
                        page.getItems().add(
                                createNewReleasesItem("overview",
                                        R.string.rdio_newreleases_overview));
                        page.getItems().add(
                                createNewReleasesItem("thisweek", R.string.rdio_newreleases_thisweek));
                        page.getItems().add(
                                createNewReleasesItem("lastweek", R.string.rdio_newreleases_lastweek));
                        page.getItems().add(
                                createNewReleasesItem("twoweeks",
                                        R.string.rdio_newreleases_twoweeksago));
                        ViewHandlerProvider.pushView(page);

                    }
                });
        browseItem =
                (IconItem) new IconItem(ResourceHelper.getString(R.string.browse),
                        R.drawable.services_icon_genres).setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }

                        // Genre list. With no service, sendRequest returns the INVALID_NULL_ARG
                        // status value instead of calling the service.
                        final RdioBrowseBase base = new RdioBrowseBase() {
                            @Override
                            protected int sendRequest(int from, int count) {
                                final RdioSource service = ServiceProvider
                                        .getRdioService();
                                if (service != null) {
                                    return service.getGenres(from, count, this);
                                }
                                return Status.Result.INVALID_NULL_ARG.getValue();
                            }

                        };
                        final RdioBrowseScreen browseScreen = new RdioBrowseScreen(base) {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.browse);
                            }
                        };

                        // Loading starts on the same base that was given to the screen, since the
                        // screen only shows that base's items.
                        base.startBrowse();

                        ViewHandlerProvider.pushView(browseScreen);

                    }
                });
        collectionItem =
                (IconItem) new IconItem(ResourceHelper.getString(R.string.collection),
                        R.drawable.services_icon_my_favorites).setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }

                        // Collection page with two rows, Favorites and Playlists, each opening its
                        // own submenu.
                        ItemListPage page = new SimpleListPage() {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.collection);
                            }
                        };

                        page.getItems().add(createFavoritesItem());
                        page.getItems().add(createPlaylistsItem());
                        ViewHandlerProvider.pushView(page);

                    }
                });

        settingsItem =
                (IconItem) new IconItem(ResourceHelper.getString(R.string.settings),
                        R.drawable.services_icon_inbox).setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }

                        // Base for the audio-quality list: getStreams supplies the items, and each
                        // stream becomes one row.
                        RdioBrowseBase streamBase = new RdioBrowseBase() {
                            @Override
                            public ListItem newStreamItem(Stream stream) {

                                // The row label is the stream's bitrate metadata and its icon
                                // starts at 0, so no row is ticked until
                                // AudioQualityMenu.selectQuality runs.
                                ListItem streamItem =
                                        new IconItem(stream
                                                .getMetadata(Media.MetadataKey.MD_BITRATE), 0);
                                // This MD_ID value is the tag that AudioQualityMenu compares in
                                // selectQuality and sends to updateStream when the row is tapped.
                                String qualityTag =
                                        stream.getMetadata(Media.MetadataKey.MD_ID);
                                streamItem.putValue(
                                        R.id.rdio_audio_stream_quality_attachment,
                                        qualityTag);
                                streamItem.setLayoutRes(R.layout.item_icon_simple_right);

                                return streamItem;
                            }

                            @Override
                            protected int sendRequest(int from, int count) {
                                final RdioSource service = ServiceProvider
                                        .getRdioService();
                                if (service != null) {
                                    return service.getStreams(from, count, this);
                                } else {
                                    return Status.Result.INVALID_NULL_ARG.getValue();
                                }
                            }

                        };

                        // The menu wraps streamBase, and onItemBound gives each stream row its
                        // AudioQualitySelectTask.
                        AudioQualityMenu audioQualityMenu = new AudioQualityMenu(streamBase);

                        streamBase.startBrowse();
                        ViewHandlerProvider.pushView(audioQualityMenu);
                    }
                });

        addItem(searchItem);
        addItem(homeItem);
        addItem(trendingItem);
        addItem(newReleasesItem);
        addItem(browseItem);
        addItem(collectionItem);

    }

    /**
     * Opens favourite tracks and albums from getFavoriteTracksAndAlbums. The row has no demo-mode
     * check of its own; its only caller is the Favorites page, whose action does check.
     * allowsAggregate is forced to false, so aggregation stays off for every user, not only trial
     * users.
     */
    private IconItem createFavouriteSongsItem(final int titleRes) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        final RdioBrowseBase base = new RdioBrowseBase() {
                            @Override
                            protected int sendRequest(int from, int count) {
                                final RdioSource service = ServiceProvider
                                        .getRdioService();
                                if (service != null) {
                                    return service.getFavoriteTracksAndAlbums(from, count,
                                            this);
                                } else {
                                    return Status.Result.INVALID_NULL_ARG.getValue();
                                }
                            }

                        };

                        final RdioBrowseScreen browseScreen = new RdioBrowseScreen(base) {

                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }

                            @Override
                            protected boolean allowsAggregate() {
                                return false;
                            }
                        };

                        base.startBrowse();
                        // Marks the screen with the favourite-page condition before it is pushed.
                        browseScreen
                                .markExpanded(R.id.browse_condition_favourite_page);
                        ViewHandlerProvider.pushView(browseScreen);

                    }
                });
    }

    /**
     * Opens favourites of one media type through getFavorites, for artists, playlists and
     * stations. Unlike the songs and mixed rows, it keeps RdioBrowseScreen's allowsAggregate,
     * which turns aggregation off only for trial users.
     */
    private IconItem createFavouriteMediaItem(final MediaType mediaType, final int titleRes) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        final RdioBrowseBase base = new RdioBrowseBase() {
                            @Override
                            protected int sendRequest(int from, int count) {
                                final RdioSource service = ServiceProvider
                                        .getRdioService();
                                if (service != null) {
                                    return service.getFavorites(from, count, this,
                                            mediaType);
                                } else {
                                    return Status.Result.INVALID_NULL_ARG.getValue();
                                }
                            }

                        };

                        final ItemListPage browseScreen = new RdioBrowseScreen(base) {

                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }
                        };

                        base.startBrowse();
                        browseScreen
                                .markExpanded(R.id.browse_condition_favourite_page);
                        ViewHandlerProvider.pushView(browseScreen);

                    }
                });
    }

    /**
     * Mixed favourites through getFavorites with MEDIA_MIXED. The row and page are titled with the
     * rdio_newreleases_overview string, and aggregation is always off.
     */
    private IconItem createFavouriteMixedItem() {
        return (IconItem) new IconItem(
                ResourceHelper.getString(R.string.rdio_newreleases_overview), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        final RdioBrowseBase base = new RdioBrowseBase() {
                            @Override
                            protected int sendRequest(int from, int count) {
                                final RdioSource service = ServiceProvider
                                        .getRdioService();
                                if (service != null) {
                                    return service.getFavorites(from, count, this,
                                            MediaType.MEDIA_MIXED);
                                } else {
                                    return Status.Result.INVALID_NULL_ARG.getValue();
                                }
                            }

                        };

                        final ItemListPage browseScreen = new RdioBrowseScreen(base) {

                            @Override
                            public String getTitle() {
                                return ResourceHelper
                                        .getString(R.string.rdio_newreleases_overview);
                            }

                            @Override
                            protected boolean allowsAggregate() {
                                return false;
                            }
                        };
                        base.startBrowse();
                        browseScreen
                                .markExpanded(R.id.browse_condition_favourite_page);
                        ViewHandlerProvider.pushView(browseScreen);

                    }
                });
    }

    /**
     * Opens New Music Weekly as an action sheet, not a list. The first tap raises a progress
     * indicator and asks getNewStations for one station, starting at index 0. onStationLoaded
     * closes the indicator; it then caches a non-null station and shows its media and station
     * actions, or shows a short toast when none came back. onMetadataReady logs its request id as
     * a failure and shows an error for it.
     */
    private IconItem createNewMusicWeeklyItem(final int titleRes) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (station == null) {

                            // CLOSE_DONE must match the dismiss in onStationLoaded.
                            ProgressRequest newMusicWeeklyRequest =
                                    new ProgressRequest(ProgressRequest.CLOSE_DONE);
                            ProgressRequest.raise(newMusicWeeklyRequest);
                            RdioSource service =
                                    ServiceProvider.getRdioService();

                            // rc is getNewStations' own return value and is tested with
                            // ErrorController.isSuccess below; the observer reports the outcomes
                            // that come later.
                            int rc =
                                    service.getNewStations(0, 1,
                                            new ServiceWrapper.StationObserver() {
                                                @Override
                                                public void onMetadataReady(int requestId) {
                                                    AppLog.logInfo(
                                                            "Rdio",
                                                            String.format(
                                                                    "Fetching New Music Weekly Failed %d",
                                                                    requestId));
                                                    ErrorController
                                                            .showError(ErrorController
                                                                    .createErrorWithArg(
                                                                            requestId,
                                                                            -120000));
                                                }

                                                @Override
                                                public void onStationLoaded(
                                                        Station station) {

                                                    ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
                                                    // Only a non-null station is cached, so after a null
                                                    // result the next tap sends the request again.
                                                    if (station != null) {
                                                        RdioRootScreen.this.station =
                                                                station;

                                                        ActionSheet as =
                                                                new ActionSheet(
                                                                        station.getTitle());
                                                        as.addMediaActions(station, -120000);

                                                        as.addStationActions(station);

                                                        ViewHandlerProvider
                                                                .showDialog(as);
                                                    } else {
                                                        Toast toast =
                                                                Toast
                                                                        .makeText(
                                                                                ContextRegistry
                                                                                        .getApplicationContext(),
                                                                                R.string.error_controller_generic_station_not_available,
                                                                                Toast.LENGTH_SHORT);
                                                        toast.show();
                                                    }
                                                }
                                            });

                            // If the request fails at once, the error is shown here, which closes
                            // the progress indicator raised above.
                            if (!ErrorController.isSuccess(rc)) {

                                ErrorController.showError(ErrorController
                                        .createErrorWithArg(rc, -120000));

                            }
                        } else {
                            // The cached path adds media actions only. addStationActions is called
                            // only right after a station has been loaded.
                            final ActionSheet as =
                                    new ActionSheet(station.getTitle());
                            as.addMediaActions(station, -120000);

                            ViewHandlerProvider.showDialog(as);
                        }

                    }
                });

    }

    /**
     * Album list for one release period. The captured period string goes to getNewAlbums on every
     * page request, for example "thisweek" for the this-week row.
     */
    private IconItem createNewReleasesItem(final String period, final int titleRes) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        final RdioBrowseBase base = new RdioBrowseBase() {
                            @Override
                            protected int sendRequest(int from, int count) {
                                final RdioSource service = ServiceProvider
                                        .getRdioService();
                                if (service != null) {
                                    return service.getNewAlbums(from, count, this, period);
                                } else {
                                    return Status.Result.INVALID_NULL_ARG.getValue();
                                }
                            }

                        };

                        final RdioBrowseScreen browseScreen = new RdioBrowseScreen(base) {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }
                        };

                        base.startBrowse();
                        ViewHandlerProvider.pushView(browseScreen);
                    }
                });
    }

    /**
     * Playlist list narrowed by filter. The title resource also picks the behaviour:
     * rdio_playlist_yours shows a count on each cell and marks the delete-tracks condition,
     * rdio_playlist_collaborations marks the other-user's-playlist condition, and any other title
     * marks the favourite-page condition. Changing which title a filter uses therefore changes
     * what its list allows.
     */
    private IconItem createPlaylistFilterItem(
            final ContentRequestParams.Filter filter, final int titleRes) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        final RdioBrowseBase playlistBase = new RdioBrowseBase() {
                            @Override
                            public ListItem newPlaylistItem(Playlist p) {
                                RdioPlaylistCell playlistCell = new RdioPlaylistCell(p);

                                if (titleRes == R.string.rdio_playlist_yours) {
                                    playlistCell.setShowCount(true);
                                }

                                return playlistCell;
                            }

                            @Override
                            protected boolean shouldMarkNew() {
                                return false;
                            }

                            @Override
                            protected int sendRequest(int from, int count) {
                                final RdioSource service = ServiceProvider
                                        .getRdioService();
                                if (service != null) {
                                    return service.getPlaylists(from, count, this, filter);
                                } else {
                                    return Status.Result.INVALID_NULL_ARG.getValue();
                                }
                            }

                        };

                        final RdioBrowseScreen playlistScreen = new RdioBrowseScreen(
                                playlistBase) {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }
                        };

                        // titleRes is compared by identity with the string resources, so these
                        // branches match the titles passed in createPlaylistsItem.
                        if (titleRes == R.string.rdio_playlist_yours) {
                            playlistScreen
                                    .markExpanded(R.id.browse_condition_delete_playlist_tracks);
                        } else if (titleRes == R.string.rdio_playlist_collaborations) {
                            playlistScreen
                                    .markExpanded(R.id.browse_condition_someone_elses_paylist_tracks);
                        } else {
                            playlistScreen
                                    .markExpanded(R.id.browse_condition_favourite_page);
                        }

                        playlistBase.startBrowse();

                        ViewHandlerProvider.pushView(playlistScreen);

                    }
                });
    }

    /**
     * Playlists page: FILTER_UNDEFINED opens your playlists, FILTER_FRIENDS opens collaborations
     * and FILTER_FAVORITE opens favourite playlists.
     */
    private IconItem createPlaylistsItem() {
        return (IconItem) new IconItem(ResourceHelper.getString(R.string.playlists), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }

                        ItemListPage page = new SimpleListPage() {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.playlists);
                            }
                        };
                        page.getItems().add(
                                createPlaylistFilterItem(Filter.FILTER_UNDEFINED,
                                        R.string.rdio_playlist_yours));
                        page.getItems().add(
                                createPlaylistFilterItem(Filter.FILTER_FRIENDS,
                                        R.string.rdio_playlist_collaborations));
                        page.getItems().add(
                                createPlaylistFilterItem(Filter.FILTER_FAVORITE,
                                        R.string.rdio_playlist_favorites));
                        ViewHandlerProvider.pushView(page);

                    }
                });

    }

    /**
     * Builds the results page used inside the SearchPage. Its base sends searchMixed with a page
     * size limit of 50 and supplies the no_result string as its no-info message. The screen
     * reports isVisible false and disallows aggregation.
     */
    private RdioBrowseScreen createSearchScreen() {
        RdioBrowseBase searchPlaylistBase = new RdioBrowseBase() {
            @Override
            protected int sendRequest(int from, int count) {
                String searchTerm = (String) getExtra(R.id.request_attachment_search_term);
                final RdioSource service = ServiceProvider.getRdioService();
                if (service != null) {
                    return service.searchMixed(from, count, this, searchTerm);
                } else {
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }
            }

            @Override
            protected String getNoInfoMessage() {
                return ResourceHelper.getString(R.string.no_result);
            }

            @Override
            protected int getPageSizeLimit() {
                return 50;
            }

        };

        final RdioBrowseScreen rdioSearchPage = new RdioBrowseScreen(searchPlaylistBase) {
            @Override
            protected boolean allowsAggregate() {
                return false;
            }

            @Override
            public boolean isVisible() {
                return false;
            }

        };

        return rdioSearchPage;
    }

    /**
     * Row that opens a ListContainer titled with titleRes. It holds two pages for the same media
     * type, both built by createMediaBrowseScreen: everyone's hot items and items from people you
     * follow.
     */
    private IconItem createTrendingMediaItem(final MediaType mediaType, final int titleRes) {
        return (IconItem) new IconItem(ResourceHelper.getString(titleRes), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        ListContainer trendingContainer = new ListContainer(
                                ResourceHelper.getString(titleRes));
                        trendingContainer.addPage(createMediaBrowseScreen(mediaType,
                                R.string.everyone));
                        trendingContainer.addPage(createMediaBrowseScreen(mediaType,
                                R.string.people_you_follow));

                        ViewHandlerProvider.pushView(trendingContainer);

                    }
                });
    }

    /**
     * scopeRes both titles the page and chooses the call: R.string.everyone sends getHotItems, and
     * any other value sends getFollowing. For example, (MEDIA_ALBUM, people_you_follow) makes each
     * request call getFollowing(from, count, this, MEDIA_ALBUM). The screen reports isVisible
     * false.
     */
    private RdioBrowseScreen createMediaBrowseScreen(final MediaType mediaType,
            final int scopeRes) {
        RdioBrowseBase genericBase = new RdioBrowseBase() {
            @Override
            protected int sendRequest(int from, int count) {
                final RdioSource service = ServiceProvider.getRdioService();
                if (service != null) {
                    if (scopeRes == R.string.everyone)
                        return service.getHotItems(from, count, this, mediaType);
                    else
                        return service.getFollowing(from, count, this, mediaType);
                } else {
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }
            }

        };

        final RdioBrowseScreen rdioTrendingPage = new RdioBrowseScreen(genericBase) {
            @Override
            public String getTitle() {
                return ResourceHelper.getString(scopeRes);
            }

            @Override
            public boolean isVisible() {
                return false;
            }

        };

        return rdioTrendingPage;
    }
    /**
     * Favorites page with five rows in this order: mixed overview, album songs, artists, playlists
     * and stations.
     */
    private IconItem createFavoritesItem() {
        return (IconItem) new IconItem(ResourceHelper.getString(R.string.favorites), 0)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }

                        ItemListPage page = new SimpleListPage() {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.favorites);
                            }
                        };

                        page.getItems().add(createFavouriteMixedItem());

          // Only the album-songs row uses getFavoriteTracksAndAlbums; the rows below filter
          // getFavorites by media type.
          page.getItems().add(createFavouriteSongsItem(R.string.rdio_fav_album_songs));
                            page.getItems().add(
                                    createFavouriteMediaItem(MediaType.MEDIA_ARTIST, R.string.artists));
                        page.getItems().add(
                                createFavouriteMediaItem(MediaType.MEDIA_PLAYLIST, R.string.playlists));
                            page.getItems()
                                    .add(createFavouriteMediaItem(MediaType.MEDIA_STATION,
                                            R.string.stations));
                        ViewHandlerProvider.pushView(page);

                    }
                });
    }

    @Override
    public RootRdioView getView() {
        // The view is inflated with no parent and then initialised with the same layout id.
        final RootRdioView view = (RootRdioView) createInflater().inflate(getLayoutResId(), null);
        view.initViews(getLayoutResId());
        return view;
    }

    public int getLayoutResId() {
        return R.layout.rdio_view_root;
    }

    @Override
    public String getTitle() {
        // The root page gives an empty title.
        return "";
    }
}
