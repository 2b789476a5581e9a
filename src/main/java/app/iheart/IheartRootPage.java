/*
 * Builds the top-level iHeart menu from five fixed entries: favourites, recently played, live
 * radio, create station and shows. Each entry does nothing in demo mode. Otherwise most entries
 * build a BrowseShowPage whose sendRequest calls one iHeart service query, wrap it in a page,
 * start the browse and push the page. The create-station entry instead pushes a search container
 * with artist, show and track tabs made by createSearchPage. When the iHeart service is missing,
 * requests return the INVALID_NULL_ARG status value instead of a request id.
 */
package app.iheart;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.source.IHeartSource;
import app.source.ServiceProvider;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.ShowItem;
import app.util.DeviceController;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Show;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.iheart.RootIheartView;
import com.velrofen.heos.phone.R;

import app.tabs.ListContainer;
import app.tabs.SearchPage;

public class IheartRootPage extends ItemListPage {

    /**
     * The favourites entry. Its page is the only one here marked as the favourites page, which
     * turns on search, selection and per-station delete in IheartBrowsePage.
     */
    private IconItem myFavoritesItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.iheart_root_my_favorites), R.drawable.jalsalin_icon_favorites)
        .setArrowVisible(true)
        .setAction(new Runnable() {
            @Override
            public void run() {
                // Demo mode returns before any page or request is made, so the tap has no effect.
                if (DeviceController.isDemoMode()) {
                    return;
                }

                BrowseShowPage browse = new BrowseShowPage() {
                    @Override
                    protected int sendRequest(final int start, final int range) {
                        IHeartSource source = ServiceProvider.getIHeartService();
                        if (source != null) {
                            // Passes the paging window start and range from the base class, plus
                            // this data source itself, to the favourites query.
                            return source.getFavouriteStations(start, range, this);
                        }
                        // Without a service no request is sent, and the INVALID_NULL_ARG status
                        // value stands in place of a request id.
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }

                    @Override
                    protected String getNoInfoMessage() {
                        return ResourceHelper.getString(R.string.error_no_stations_available);
                    }
                };

                ItemListPage page = new IheartBrowsePage(browse) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.iheart_root_my_favorites);
                    }
                };

                // The flag is set before the browse starts and before the page is pushed. The page
                // therefore already counts as the favourites page when it is shown and when items
                // are selected.
                page.markExpanded(com.velrofen.heos.phone.R.id.browse_condition_favourite_tracks_page);

                browse.startBrowse();

                ViewHandlerProvider.pushView(page);

            }
        });

    /**
     * The recently played entry lists history stations. Its page is not marked as favourites, so
     * it offers no search, no selection and no delete action.
     */
    private IconItem recentsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.recents_station), R.drawable.jalsalin_icon_recently_played)
        .setArrowVisible(true)
        .setAction(new Runnable() {
            @Override
            public void run() {
                if (DeviceController.isDemoMode()) {
                    return;
                }

                BrowseShowPage browse = new BrowseShowPage() {

                    @Override
                    protected String getNoInfoMessage() {
                        return ResourceHelper.getString(R.string.error_no_stations_available);
                    }

                    @Override
                    protected int sendRequest(final int start, final int range) {
                        IHeartSource source = ServiceProvider.getIHeartService();
                        if (source != null) {
                            return source.getHistoryStations(start, range, this);
                        }
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };

                IheartBrowsePage page = new IheartBrowsePage(browse) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.recents_station);
                    }
                };

                browse.startBrowse();

                ViewHandlerProvider.pushView(page);

            }
        });

    /**
     * The live radio entry fetches genres and hands that data source to LiveRadioPage, which adds
     * its own search, local stations and locations entries.
     */
    private IconItem liveRadioItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.live_radio), R.drawable.jalsalin_icon_live_radio)
        .setArrowVisible(true)
        .setAction(new Runnable() {
            @Override
            public void run() {
                if (DeviceController.isDemoMode()) {
                    return;
                }

                BrowseShowPage browse = new BrowseShowPage() {
                    @Override
                    protected int sendRequest(final int start, final int range) {
                        IHeartSource source = ServiceProvider.getIHeartService();
                        if (source != null) {
                            return source.getGenres(start, range, this);
                        }
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };

                LiveRadioPage page = new LiveRadioPage(browse);

                browse.startBrowse();

                ViewHandlerProvider.pushView(page);
            }
        });

    /**
     * The create-station entry opens a search container rather than a list, and sends no request
     * itself.
     */
    private IconItem createStationItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.create_station), R.drawable.jalsalin_icon_create_station)
    .setArrowVisible(true)
    .setAction(new Runnable() {
        @Override
        public void run() {

            if (DeviceController.isDemoMode()) {
                return;
            }

            ListContainer container = new SearchPage(ResourceHelper.getString(R.string.create_station)) {
                @Override
                public String getSearchLabel() {
                    // The label joins the search and iheart strings with one space between them.
                    return String.format("%s %s", ResourceHelper.getString(R.string.search), ResourceHelper.getString(R.string.iheart));
                }
            };

            // Tabs are added in the order artists, shows, tracks. Each tab searches only its own
            // media type.
            container.addPage(createSearchPage(Media.MediaType.MEDIA_ARTIST, R.string.artists));
            container.addPage(createSearchPage(Media.MediaType.MEDIA_SHOW, R.string.shows));
            container.addPage(createSearchPage(Media.MediaType.MEDIA_TRACK, R.string.tracks));

            ViewHandlerProvider.pushView(container);
        }
    });

    /**
     * The shows entry lists show genres. Every bound item gets an arrow, and the page is marked
     * with browse_condition_genre_follows_shows instead of the favourites flag.
     */
    private IconItem showsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.shows_and_personalities), R.drawable.jalsalin_icon_shows_and_personalities)
        .setArrowVisible(true)
        .setAction(new Runnable() {
            @Override
            public void run() {
                if (DeviceController.isDemoMode()) {
                    return;
                }

                BrowseShowPage browse = new BrowseShowPage() {
                    @Override
                    protected int sendRequest(final int start, final int range) {
                        IHeartSource source = ServiceProvider.getIHeartService();
                        if (source != null) {
                            return source.getGenresForShow(start, range, this);
                        }
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };

                ItemListPage page = new IheartBrowsePage(browse) {
                    @Override
                    public void onItemBound(ListItem item) {
                        item.setArrowVisible(true);
                        super.onItemBound(item);
                    }

                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.shows_and_personalities);
                    }
                };

                page.markExpanded(com.velrofen.heos.phone.R.id.browse_condition_genre_follows_shows);

                browse.startBrowse();

                ViewHandlerProvider.pushView(page);

            }
        });

    /**
     * The entries are added in a fixed order: favourites, recents, live radio, create station,
     * shows.
     */
    public IheartRootPage() {
        addItem(myFavoritesItem);
        addItem(recentsItem);
        addItem(liveRadioItem);
        addItem(createStationItem);
        addItem(showsItem);
    }

    /**
     * Builds one search tab for a media type. Its data source searches with the term stored under
     * request_attachment_search_term and is capped at 100 items. The result is wrapped in an
     * IheartSearchPage titled by titleId, which reports itself as not visible and without a
     * parent.
     */
    private IheartSearchPage createSearchPage(final Media.MediaType mediaType, final int titleId) {

        BrowseShowPage browse = new BrowseShowPage() {
            @Override
            public ListItem newShowItem(Show show) {
                return new ShowItem(show);
            }

            @Override
            protected String getNoInfoMessage() {
                // The empty-result message follows the media type. Artist and track have their own
                // messages, and any other type, MEDIA_SHOW included, falls through to the shows
                // message.
                if (mediaType == Media.MediaType.MEDIA_ARTIST) {
                    return ResourceHelper.getString(R.string.error_no_artist_available);
                }
                if (mediaType == Media.MediaType.MEDIA_TRACK) {
                    return ResourceHelper.getString(R.string.error_no_tracks_available);
                }
                return ResourceHelper.getString(R.string.error_no_shows_available);
            }

            @Override
            protected int sendRequest(final int start, final int range) {
                // The search term is read from the extras each time sendRequest runs, so a changed
                // term is used on the next request.
                IHeartSource source = ServiceProvider.getIHeartService();
                if (source != null) {
                    return source.searchContent(start, range, this,
                        (String) getExtra(com.velrofen.heos.phone.R.id.request_attachment_search_term),
                        mediaType);
                }
                return Status.Result.INVALID_NULL_ARG.getValue();
            }
        };
        // Caps each search tab at 100 results.
        browse.setMaxItems(100);

        IheartSearchPage search = new IheartSearchPage(browse) {
            @Override
            public String getTitle() {
                return ResourceHelper.getString(titleId);
            }

            @Override
            public boolean isVisible() {
                return false;
            }

            @Override
            protected boolean hasParent() {
                return false;
            }

        };
        return search;
    }

    @Override
    public RootIheartView getView() {
        // The inflated root must be a RootIheartView, or the cast throws.
        RootIheartView view = (RootIheartView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;

    }

    public int getLayoutId() {
        return R.layout.jalsalin_view_root;
    }

    @Override
    public String getTitle() {
        return "";
    }

}
