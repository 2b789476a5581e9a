package app.iheart;

import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.source.IHeartSource;
import app.source.ServiceProvider;
import app.ui.item.GenreItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.DeviceController;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.iheart.LiveRadioView;
import com.velrofen.heos.phone.R;

import app.tabs.ListContainer;
import app.tabs.SearchPage;

/**
 * Builds the live radio page: a genre list from the data source the caller supplies, with search,
 * local stations and locations entries added by the constructor. Each entry returns at once in
 * demo mode. Otherwise it builds a BrowseShowPage tied to one iHeart query, wraps it in a page,
 * starts the browse and pushes it. The locations page also gets a countries entry, which opens a
 * country list the same way. getSectionKey sorts items into sections, and genre items fall under
 * the genres section.
 */
public class LiveRadioPage extends IheartBrowsePage {
    /**
     * Sort table with one row that holds the genres string twice. getSortFields returns it
     * unchanged.
     */
    final String[][] genres = new String[][] {
        { ResourceHelper.getString(R.string.genres), ResourceHelper.getString(R.string.genres) } };


    /**
     * The search entry opens a container holding one station search tab.
     */
    private IconItem searchItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.search), R.drawable.search_magnifying_glass)
        .setArrowVisible(true)
        .setAction(new Runnable() {
            @Override
            public void run() {
                if (DeviceController.isDemoMode()) {
                    return;
                }

                // The container title comes from search_live_Radio, while the label joins the
                // search and iheart strings with one space.
                ListContainer container = new SearchPage(ResourceHelper.getString(R.string.search_live_Radio)) {
                    @Override
                    public String getSearchLabel() {
                        return String.format("%s %s", ResourceHelper.getString(R.string.search), ResourceHelper.getString(R.string.iheart));
                    }
                };

                container.addPage(createStationSearch());

                ViewHandlerProvider.pushView(container);
            }
        });

    /**
     * The local stations entry lists stations from getLocalStations. Unlike the locations and
     * countries pages, its page has no onItemBound override, so it does not force arrows on.
     */
    private IconItem localStationsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.local_station), 0)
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
                            return source.getLocalStations(start, range, this);
                        }
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }
                };

                IheartBrowsePage page = new IheartBrowsePage(browse) {
                    @Override
                    public String getTitle() {
                        return ResourceHelper.getString(R.string.local_station);
                    }
                };

                browse.startBrowse();

                ViewHandlerProvider.pushView(page);

            }
        });

    /**
     * The locations entry lists locations, gives every bound item an arrow and adds a countries
     * entry to its page.
     */
    private IconItem locationsItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.locations), 0)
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
                            return source.getLocalLocations(start, range, this);
                        }
                        return Status.Result.INVALID_NULL_ARG.getValue();
                    }

                    @Override
                    protected String getNoInfoMessage() {
                        return "";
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
                        return ResourceHelper.getString(R.string.locations);
                    }
                };

                // The countries entry is put straight into the page's item list, before the browse
                // starts, rather than through addItem.
                page.getItems().add(createCountriesItem());

                browse.startBrowse();

                ViewHandlerProvider.pushView(page);

            }
        });

    /**
     * Once the base class has the data source, the three entries are added in the order search,
     * local stations, locations.
     */
    public LiveRadioPage(BrowseShowPage dataSource) {
        super(dataSource);
        addItem(searchItem);
        addItem(localStationsItem);
        addItem(locationsItem);
    }

    /**
     * Builds a fresh countries entry on every call, so each locations page gets its own entry and
     * action.
     */
    private IconItem createCountriesItem() {
        return (IconItem) new IconItem(ResourceHelper.getString(R.string.countries), 0)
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
                                return source.getCountries(start, range, this);
                            }
                            return Status.Result.INVALID_NULL_ARG.getValue();
                        }
                    };

                    IheartBrowsePage page = new IheartBrowsePage(browse) {
                        @Override
                        public void onItemBound(ListItem item) {
                            item.setArrowVisible(true);
                            super.onItemBound(item);
                        }

                        @Override
                        public String getTitle() {
                            return ResourceHelper.getString(R.string.countries);
                        }
                    };
                    browse.startBrowse();

                    ViewHandlerProvider.pushView(page);

                }
            });
    }

    /**
     * Builds the station search tab. The term comes from the request_attachment_search_term extra
     * and the type is fixed to MEDIA_STATION. The tab reports itself as not visible and shows an
     * arrow on every bound item.
     */
    private IheartSearchPage createStationSearch() {

        BrowseShowPage browse = new BrowseShowPage() {
            @Override
            protected String getNoInfoMessage() {
                return ResourceHelper.getString(R.string.error_no_stations_available);
            }

            @Override
            protected int sendRequest(final int start, final int range) {
                IHeartSource source = ServiceProvider.getIHeartService();
                if (source != null) {
                    return source.searchContent(start, range, this,
                        (String) getExtra(com.velrofen.heos.phone.R.id.request_attachment_search_term),
                        Media.MediaType.MEDIA_STATION);
                }
                return Status.Result.INVALID_NULL_ARG.getValue();
            }
        };

        IheartSearchPage search = new IheartSearchPage(browse) {
            @Override
            public void onItemBound(ListItem item) {
                item.setArrowVisible(true);
                super.onItemBound(item);
            }

            @Override
            public boolean isVisible() {
                return false;
            }
        };

        // Results are capped at 100 items, the same cap the create-station search tabs use.
        browse.setMaxItems(100);

        return search;
    }

    @Override
    public void onItemBound(ListItem item) {
        // Every item bound on this page shows an arrow, icon entries and genres alike.
        item.setArrowVisible(true);
        super.onItemBound(item);
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.live_radio);
    }

    @Override
    public LiveRadioView getView() {
        // The view is inflated from the content layout id, and its root must be a LiveRadioView.
        LiveRadioView view = (LiveRadioView) createInflater().inflate(getContentLayoutId(), null);
        view.initViews(getContentLayoutId());
        return view;
    }

    @Override
    protected String getSectionKey(ListItem item) {
        // A GenreItem with source media goes into the genres section. Any IconItem gets a null key
        // and stays outside the sections. Everything else uses the base key. For example, the
        // search entry maps to null, and a loaded genre maps to the genres string.
        if (item instanceof GenreItem && (((GenreItem) item).getSourceMedia()) != null) {
            return ResourceHelper.getString(R.string.genres);
        }
        if (item instanceof IconItem) {
            return null;
        }

        return super.getSectionKey(item);
    }

    @Override
    protected String[][] getSortFields() {
        return genres;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.jalsalin_view_live;
    }

    @Override
    protected boolean shouldShowAggregate() {
        return true;
    }

}
