/*
 * Builds the top-level Juke browse menu as a list of icon items whose click actions open deeper
 * pages. The constructor creates eight items and adds them to this page. Unless demo mode is on,
 * each action builds a fresh page and pushes it through ViewHandlerProvider. Intermediate pages
 * are SimpleListPages filled with items from the private factory methods. Leaf pages are
 * MediaBrowsePages driven by a MediaRequest whose sendRequest asks the JukeSource from
 * ServiceProvider for one range of results. Each leaf follows the same order: create the request,
 * wrap it in a page, start the request, then push the page.
 */
package app.juke;

import app.source.JukeSource;
import app.source.ServiceProvider;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.juke.RootJukeView;
import com.velrofen.heos.phone.R;

import app.browse2.ViewHandlerProvider;

import app.util.ResourceHelper;

import app.media.pages.SimpleListPage;

import app.ui.item.IconItem;
import app.ui.item.ListItem;

import app.browse2.ItemListPage;

import app.util.DeviceController;

import app.tabs.ListContainer;

import app.tabs.SearchPage;

/**
 * Root page of the Juke tree. Its own list holds only the items added in the constructor, and
 * every deeper page is built on demand when an item is clicked, so nothing fetched is kept here.
 */
public class JukeRootMenu extends ItemListPage {

    /**
     * The item fields are set once in the constructor; radioNode is also read later by the
     * discover action.
     */
    private IconItem searchNode;

    private IconItem playlistsNode;
    private IconItem chartsNode;
    private IconItem radioNode;
    private IconItem genresNode;

    private IconItem discoverNode;
    private IconItem myMusicNode;
    private IconItem myPlaylistsNode;

    public JukeRootMenu() {
        // Search opens a SearchPage with one result tab per media type. The tabs' requests are not
        // started here: each one reads its search term from its request extras when sendRequest
        // runs, so its results depend on a term being attached to the request.
        searchNode = (IconItem) new IconItem(ResourceHelper.getString(R.string.search), R.drawable.juke_icon_search).setAction(new Runnable() {
            @Override
            public void run() {
                // Every top-level action returns at once in demo mode, so no page is pushed and no
                // service call is made. The items built by the factory methods carry no such check
                // and are only reached through pages that these guarded actions open.
                if (DeviceController.isDemoMode()) {
                    return;
                }
                ListContainer searchContainer = new SearchPage(ResourceHelper.getString(R.string.search)) {
                    @Override
                    public String getSearchLabel() {
                        // Joins the localized search word and the Juke title with a single space,
                        // and uses that as the search label instead of the plain title passed to
                        // the constructor.
                        return String.format("%s %s", ResourceHelper.getString(R.string.search), ResourceHelper.getString(R.string.title_juke));
                    }
                };
                searchContainer.addPage(createSearchResultPage(Media.MediaType.MEDIA_ARTIST, R.string.artists));
                searchContainer.addPage(createSearchResultPage(Media.MediaType.MEDIA_ALBUM, R.string.albums));
                searchContainer.addPage(createSearchResultPage(Media.MediaType.MEDIA_TRACK, R.string.tracks));
                searchContainer.addPage(createSearchResultPage(Media.MediaType.MEDIA_LIST, R.string.playlists));
                ViewHandlerProvider.pushView(searchContainer);
            }
        });

        discoverNode = (IconItem) new IconItem(ResourceHelper.getString(R.string.discover), R.drawable.juke_icon_discover).setAction(new Runnable() {
            @Override
            public void run() {
                if (DeviceController.isDemoMode()) {
                    return;
                }
                // Discover mixes editorial picks from getPicks for albums and playlists, top
                // charts from getTopMedia for tracks and albums, and the radio item.
                ItemListPage discoverPage = new SimpleListPage() {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.discover);
                    }
                };
                discoverPage.getItems().add(createMediaPage(Media.MediaType.MEDIA_ALBUM, R.string.albums, R.drawable.juke_icon_albums));
                discoverPage.getItems().add(createMediaPage(Media.MediaType.MEDIA_LIST, R.string.playlists, R.drawable.juke_icon_playlists));
                discoverPage.getItems().add(createChartPage(Media.MediaType.MEDIA_TRACK, R.string.track_charts, R.drawable.juke_icon_tracks));
                discoverPage.getItems().add(createChartPage(Media.MediaType.MEDIA_ALBUM, R.string.album_charts, R.drawable.juke_icon_albums));

                // Adds the same radioNode instance that the root list also holds. The field is
                // read when this action runs, not when the action is created, so it already holds
                // the radio item assigned further down the constructor.
                discoverPage.getItems().add(radioNode);
                ViewHandlerProvider.pushView(discoverPage);
            }
        });

        playlistsNode = (IconItem) new IconItem(ResourceHelper.getString(R.string.playlists), R.drawable.juke_icon_playlists).setAction(
                new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }
                        ItemListPage playListsPage = new SimpleListPage() {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.playlists);
                            }
                        };
                        // Both entries list playlists but use different calls: the first goes
                        // through getPicks with MEDIA_LIST, the second through getLists.
                        playListsPage.getItems().add(createMediaPage(Media.MediaType.MEDIA_LIST, R.string.by_juke, R.drawable.juke_icon_playlists));
                        playListsPage.getItems().add(createMostPopularPage(Media.MediaType.MEDIA_LIST, R.string.most_popular, R.drawable.juke_icon_playlists));
                        ViewHandlerProvider.pushView(playListsPage);
                    }
                });

        genresNode = (IconItem) new IconItem(ResourceHelper.getString(R.string.genres), R.drawable.juke_icon_genres).setAction(
                new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }
                        // Genres are fetched with getGenres, which, unlike the other calls here,
                        // takes neither the request metadata nor a media type. A missing service
                        // yields the INVALID_NULL_ARG status code instead of a call.
                        MediaRequest request = new MediaRequest() {
                            @Override
                            protected int sendRequest(int startIndex, int count) {
                                JukeSource service = ServiceProvider.getJukeService();
                                return service != null ? service.getGenres(startIndex, count, this) : Status.Result.INVALID_NULL_ARG.getValue();
                            }
                        };
                        ItemListPage genresPage = new MediaBrowsePage(request) {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.genres);
                            }
                        };
                        // Starting the request before pushing lets the fetch begin before the page
                        // is shown; the page already received the request when it was constructed.
                        request.start();
                        ViewHandlerProvider.pushView(genresPage);
                    }
                });

        chartsNode = (IconItem) new IconItem(ResourceHelper.getString(R.string.charts), R.drawable.juke_icon_charts).setAction(
                new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }
                        ItemListPage chartsPage = new SimpleListPage() {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.charts);
                            }
                        };
                        // Charts use getTopMedia, like Discover's chart entries, for albums and
                        // then tracks.
                        chartsPage.getItems().add(createChartPage(Media.MediaType.MEDIA_ALBUM, R.string.albums, R.drawable.juke_icon_albums));
                        chartsPage.getItems().add(createChartPage(Media.MediaType.MEDIA_TRACK, R.string.tracks, R.drawable.juke_icon_tracks));
                        ViewHandlerProvider.pushView(chartsPage);
                    }
                });

        radioNode = (IconItem) new IconItem(ResourceHelper.getString(R.string.radio), R.drawable.juke_icon_radio).setAction(
                new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }
                        // Radio overrides the empty message, so an empty station list shows the
                        // no-stations text rather than whatever MediaRequest shows by default.
                        MediaRequest request = new MediaRequest() {
                            @Override
                            protected String getEmptyMessage() {
                                return ResourceHelper.getString(R.string.error_no_stations_available);
                            }

                            @Override
                            protected int sendRequest(int startIndex, int count) {
                                JukeSource service = ServiceProvider.getJukeService();
                                return service != null ? service.getStations(startIndex, count, getMetadata(), this) : Status.Result.INVALID_NULL_ARG.getValue();
                            }
                        };
                        ItemListPage chartsPage = new MediaBrowsePage(request) {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.radio);
                            }
                        };
                        request.start();
                        ViewHandlerProvider.pushView(chartsPage);
                    }
                });


        myPlaylistsNode = (IconItem) new IconItem(ResourceHelper.getString(R.string.my_playlists), R.drawable.juke_icon_playlists).setAction(
                new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }
                        // My playlists splits into two entries. Playlists the user made are
                        // fetched with getLibraryMedia on a page marked for deleting playlist
                        // tracks, and bookmarked ones are fetched with getFavorites.
                        ItemListPage playListsPage = new SimpleListPage() {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.my_playlists);
                            }
                        };
                        playListsPage.getItems().add(createPlaylistDeletePage(Media.MediaType.MEDIA_LIST, R.string.created_by_me, R.drawable.juke_icon_playlists));
                        playListsPage.getItems().add(createLibraryPage(Media.MediaType.MEDIA_LIST, R.string.bookmarked, R.drawable.juke_icon_playlists));
                        ViewHandlerProvider.pushView(playListsPage);
                    }
                });

        myMusicNode = (IconItem) new IconItem(ResourceHelper.getString(R.string.my_music), R.drawable.juke_icon_my_music).setAction(
                new Runnable() {
                    @Override
                    public void run() {
                        if (DeviceController.isDemoMode()) {
                            return;
                        }
                        // My music lists the user's favourite artists, albums and tracks, each
                        // through createLibraryPage.
                        ItemListPage libraryPage = new SimpleListPage() {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(R.string.my_music);
                            }
                        };
                        libraryPage.getItems().add(createLibraryPage(Media.MediaType.MEDIA_ARTIST, R.string.artists, R.drawable.juke_icon_artists));
                        libraryPage.getItems().add(createLibraryPage(Media.MediaType.MEDIA_ALBUM, R.string.albums, R.drawable.juke_icon_albums));
                        libraryPage.getItems().add(createLibraryPage(Media.MediaType.MEDIA_TRACK, R.string.tracks, R.drawable.juke_icon_tracks));
                        ViewHandlerProvider.pushView(libraryPage);
                    }
                });

        // Only these eight items belong to the root list; radioNode appears here and also inside
        // each discover page built later.
        addItem(searchNode);
        addItem(discoverNode);
        addItem(playlistsNode);
        addItem(chartsNode);
        addItem(radioNode);
        addItem(genresNode);
        addItem(myPlaylistsNode);
        addItem(myMusicNode);

    }

    /**
     * Returns an item whose action opens a MediaBrowsePage of lists fetched with getLists and
     * titled from titleId. titleId is copied into the final titleRes so that the anonymous classes
     * can capture it; the same copy appears in every factory below.
     */
    private IconItem createMostPopularPage(final Media.MediaType media, int titleId, int iconId) {
        final int titleRes = titleId;
        IconItem item = (IconItem) new IconItem(ResourceHelper.getString(titleRes), iconId).setAction(new Runnable() {
            @Override
            public void run() {
                MediaRequest request = new MediaRequest() {
                    @Override
                    protected int sendRequest(int startIndex, int count) {
                        JukeSource service = ServiceProvider.getJukeService();
                        return service != null ? service.getLists(startIndex, count, getMetadata(), this) : Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };
                ItemListPage page = new MediaBrowsePage(request) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(titleRes);
                    }
                };
                request.start();
                ViewHandlerProvider.pushView(page);
            }
        });
        return item;
    }

    /**
     * Works like createMostPopularPage, but the request calls getPicks and passes the media type,
     * so one factory serves album picks, playlist picks and the by-Juke playlists.
     */
    private IconItem createMediaPage(final Media.MediaType media, int titleId, int iconId) {
        final int titleRes = titleId;
        IconItem item = (IconItem) new IconItem(ResourceHelper.getString(titleId), iconId).setAction(new Runnable() {
            @Override
            public void run() {
                MediaRequest request = new MediaRequest() {
                    @Override
                    protected int sendRequest(int startIndex, int count) {
                        JukeSource service = ServiceProvider.getJukeService();
                        return service != null ? service.getPicks(startIndex, count, getMetadata(), this, media) : Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };
                ItemListPage page = new MediaBrowsePage(request) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(titleRes);
                    }
                };
                request.start();
                ViewHandlerProvider.pushView(page);
            }
        });
        return item;
    }

    /**
     * Unlike the other factories, this returns the page itself rather than an item and leaves the
     * request unstarted, so starting it falls to whoever holds the page. isCacheEnabled returns
     * false, which opts these result pages out of the caching that MediaBrowsePage checks for.
     */
    private MediaBrowsePage createSearchResultPage(final Media.MediaType media, int titleId) {
        final int titleRes = titleId;
        MediaRequest request = new MediaRequest() {
            @Override
            protected String getEmptyMessage() {
                // Picks the empty-result text by type; any type other than artist, track or list,
                // such as MEDIA_ALBUM, falls through to the albums message.
                if (media == Media.MediaType.MEDIA_ARTIST) {
                    return ResourceHelper.getString(R.string.error_no_artist_available);
                } else if (media == Media.MediaType.MEDIA_TRACK) {
                    return ResourceHelper.getString(R.string.error_no_tracks_available);
                } else if (media == Media.MediaType.MEDIA_LIST) {
                    return ResourceHelper.getString(R.string.error_no_playlist_available);
                } else {
                    return ResourceHelper.getString(R.string.error_no_albums_available);
                }
            }

            @Override
            protected int sendRequest(int startIndex, int count) {
                JukeSource service = ServiceProvider.getJukeService();
                if (service != null) {
                    // The term is stored as an extra on the request under
                    // request_attachment_search_term and is cast to String before being passed to
                    // searchMedia along with the media type.
                    String searchTerm = (String) getExtra(R.id.request_attachment_search_term);
                    return service.searchMedia(startIndex, count, getMetadata(), this, searchTerm, media);
                } else {
                    return Status.Result.INVALID_NULL_ARG.getValue();
                }

            }
        };
        MediaBrowsePage page = new MediaBrowsePage(request) {
            @Override
            public String getTitle() {
                return ResourceHelper.getString(titleRes);
            }

            @Override
            public boolean isCacheEnabled() {
                return false;
            }
        };
        return page;
    }

    /**
     * Returns an item whose action opens a chart page from getTopMedia for the given media type.
     * Each bound row gets its delete control made visible, and hasParent returns false for this
     * page, as it does in the library and playlist-delete factories.
     */
    private IconItem createChartPage(final Media.MediaType media, int titleId, int iconId) {
        final int titleRes = titleId;

        IconItem item = (IconItem) new IconItem(ResourceHelper.getString(titleRes), iconId).setAction(new Runnable() {
            @Override
            public void run() {
                MediaRequest request = new MediaRequest() {
                    @Override
                    protected int sendRequest(int startIndex, int count) {
                        JukeSource service = ServiceProvider.getJukeService();
                        return service != null ? service.getTopMedia(startIndex, count, getMetadata(), this, media) : Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };
                ItemListPage page = new MediaBrowsePage(request) {
                    @Override
                    public void onItemBound(ListItem item) {
                        // The flag is set before the base binding runs, so super.onItemBound sees
                        // the item with delete already visible.
                        item.setDeleteVisible(true);
                        super.onItemBound(item);
                    }

                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(titleRes);
                    }

                    @Override
                    protected boolean hasParent() {
                        return false;
                    }
                };
                request.start();
                ViewHandlerProvider.pushView(page);
            }
        });
        return item;
    }

    /**
     * Returns an item that opens the user's favourites of one media type via getFavorites. Here
     * the empty-message fallback is the playlists text, whereas search falls back to albums, and
     * MEDIA_LIST is the case that reaches this fallback.
     */
    private IconItem createLibraryPage(final Media.MediaType media, int titleId, int iconId) {
        final int titleRes = titleId;
        IconItem item = (IconItem) new IconItem(ResourceHelper.getString(titleRes), iconId).setAction(
                new Runnable() {
                    @Override
                    public void run() {
                        MediaRequest request = new MediaRequest() {
                            @Override
                            protected String getEmptyMessage() {
                                if (media == Media.MediaType.MEDIA_ARTIST) {
                                    return ResourceHelper.getString(R.string.error_no_artist_available);
                                } else if (media == Media.MediaType.MEDIA_TRACK) {
                                    return ResourceHelper.getString(R.string.error_no_tracks_available);
                                } else if (media == Media.MediaType.MEDIA_ALBUM) {
                                    return ResourceHelper.getString(R.string.error_no_albums_available);
                                } else {
                                    return ResourceHelper.getString(R.string.error_no_playlist_available);
                                }
                            }

                            @Override
                            protected int sendRequest(int startIndex, int count) {
                                JukeSource service = ServiceProvider.getJukeService();
                                return service != null ? service.getFavorites(startIndex, count, getMetadata(), this, media) : Status.Result.INVALID_NULL_ARG.getValue();
                            }
                        };
                        ItemListPage page = new MediaBrowsePage(request) {
                            @Override
                            public boolean isDividerEnabled() {
                                // Dividers are always off for artist lists; for other types the
                                // base setting stands.
                                return media == Media.MediaType.MEDIA_ARTIST ? false : super.isDividerEnabled();
                            }

                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }

                            @Override
                            protected boolean hasParent() {
                                return false;
                            }
                        };
                        // Every favourites page is marked with the favourite-page condition, and
                        // track lists also get the library-tracks condition: MEDIA_TRACK gets both
                        // marks, MEDIA_ALBUM only the first. Marking happens before the request
                        // starts.
                        page.markExpanded(R.id.browse_condition_favourite_page);
                        if (media == Media.MediaType.MEDIA_TRACK) {
                            page.markExpanded(R.id.browse_condition_library_tracks);
                        }
                        request.start();
                        ViewHandlerProvider.pushView(page);
                    }
                });
        return item;
    }


    /**
     * Returns an item that opens the user's own playlists from getLibraryMedia. The page always
     * shows the no-playlists text when empty and is marked with the delete-playlist-tracks
     * condition before its request starts.
     */
    private IconItem createPlaylistDeletePage(final Media.MediaType media, int titleId, int iconId) {
        final int titleRes = titleId;
        IconItem item = (IconItem) new IconItem(ResourceHelper.getString(titleRes), iconId).setAction(
                new Runnable() {
                    @Override
                    public void run() {
                        MediaRequest request = new MediaRequest() {
                            @Override
                            protected String getEmptyMessage() {
                                return ResourceHelper.getString(R.string.error_no_playlist_available);
                            }

                            @Override
                            protected int sendRequest(int startIndex, int count) {
                                JukeSource service = ServiceProvider.getJukeService();
                                return service != null ? service.getLibraryMedia(startIndex, count, getMetadata(), this, media) : Status.Result.INVALID_NULL_ARG.getValue();
                            }
                        };
                        ItemListPage page = new MediaBrowsePage(request) {
                            @Override
                            public String getTitle() {
                                return ResourceHelper.getString(titleRes);
                            }

                            @Override
                            protected boolean hasParent() {
                                return false;
                            }
                        };
                        page.markExpanded(R.id.browse_condition_delete_playlist_tracks);
                        request.start();
                        ViewHandlerProvider.pushView(page);
                    }
                });
        return item;
    }

    /**
     * Inflates the root layout with no parent and hands the same layout id to initViews. The cast
     * requires the layout's root view to be a RootJukeView; otherwise a ClassCastException is
     * thrown.
     */
    @Override
    public RootJukeView getView() {
        RootJukeView view = (RootJukeView) createInflater().inflate(getRootLayoutId(), null);
        view.initViews(getRootLayoutId());
        return view;
    }

    /**
     * Supplies the layout id that getView uses both for inflation and for initViews.
     */
    public int getRootLayoutId() {
        return R.layout.juke_view_root;
    }

    /**
     * The root page reports an empty title.
     */
    @Override
    public String getTitle() {
        return "";
    }
}
