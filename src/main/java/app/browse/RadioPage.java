/*
 * Builds the radio menu with three arrowed tabs: popular genre stations, popular artist stations
 * and genres. Each tab, when tapped, creates a BrowseList request that calls RhapsodyActions with
 * the page size, the offset and the request itself as callback. It then wraps the request in a
 * BrowseMediaPage that has no media of its own, starts the browse and pushes the page. The
 * artist-stations tab is the unusual one: it fetches top artists and, as each artist arrives, asks
 * for that artist's stations into the same request. Only those stations are listed, capped at 20.
 */
package app.browse;

import com.velrelor.aios.aci.Artist;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.rhapsody.RadioView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import app.browse2.ItemListPage;
import app.browse2.ViewHandlerProvider;
import app.musicsource.RhapsodyActions;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.RhapsodyStationCell;
import app.util.ResourceHelper;

public class RadioPage extends ItemListPage {
    private IconItem popularGenreStationsTab = (IconItem) new IconItem(ResourceHelper
            .getString(R.string.popular_genre_stations), 0).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            BaseRequestPage request = new BrowseList() {
                @Override
                protected int sendRequest(int pageSize, int offset) {
                    return RhapsodyActions.getTopStations(pageSize, offset, this);
                }
            };
            // The page is final and its getMedia returns null, so it carries no media of its own.
            final BrowseMediaPage page = new BrowseMediaPage(request) {
                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.popular_genre_stations);
                }

                @Override
                public Media getMedia() {
                    return null;
                }
            };
            request.startBrowse();
            ViewHandlerProvider.pushView(page);
        }
    });

    private IconItem popularArtistStationsTab = (IconItem) new IconItem(ResourceHelper
            .getString(R.string.popular_artist_stations), 0).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            BaseRequestPage request = new BrowseList() {
                @Override
                protected int sendRequest(int pageSize, int offset) {
                    return RhapsodyActions.getTopArtists(pageSize, offset, this);
                }

                // Each artist delivered to this request is turned into a station request instead
                // of becoming a list item. The call passes 0 and 1, this request as the callback,
                // and the artist.
                @Override
                public void onArtist(Artist media) {
                    // Artists that arrive while the request is not bound are dropped without
                    // asking for a station.
                    if (!isBound()) {
                        return;
                    }
                    RhapsodyActions.getArtistStations(0, 1, this, media);
                }

                // The top artists come in one page (at most the 20 stations kept). They are no items of the list, so
                // the page would look empty and be asked for again, and each artist's station would come twice.
                @Override
                protected boolean hasMore() {
                    return false;
                }
            };
            // Here the browse starts before the page is built and before the 20-item cap is set
            // below.
            request.startBrowse();

            final BrowseMediaPage page = new BrowseMediaPage(request) {
                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.popular_artist_stations);
                }

                @Override
                public void onItemBound(ListItem item) {
                    // Station cells switch to a layout without album art; other item types keep
                    // their layout.
                    if (item instanceof RhapsodyStationCell) {
                        item.setLayoutRes(R.layout.item_station_rhapsody_no_album_art);
                    }
                    super.onItemBound(item);
                }

                @Override
                public Media getMedia() {
                    return null;
                }
            };
            // The cap of 20 is the limit that the comment on hasMore relies on.
            request.setMaxItems(20);
            ViewHandlerProvider.pushView(page);
        }
    });

    private IconItem genresTab = (IconItem) new IconItem(ResourceHelper
            .getString(R.string.genres), 0).setArrowVisible(true).setAction(new Runnable() {
        @Override
        public void run() {
            BaseRequestPage request = new BrowseList() {
                @Override
                protected int sendRequest(int pageSize, int offset) {
                    // The same genre call as the root menu's genres tab, with null as its last
                    // argument.
                    return RhapsodyActions.getGenres(pageSize, offset, this, null);
                }
            };
            ItemListPage browsePage = new BrowseMediaPage(request) {
                @Override
                public void onItemBound(ListItem item) {
                    item.setArrowVisible(true);
                    super.onItemBound(item);
                }

                @Override
                public String getTitle() {
                    return ResourceHelper.getString(R.string.genres);
                }

                @Override
                public Media getMedia() {
                    return null;
                }
            };
            // The page is marked expanded under a condition id rather than through setExpanded.
            browsePage.markExpanded(R.id.browse_condition_genre_follows_artist);
            request.startBrowse();
            ViewHandlerProvider.pushView(browsePage);
        }
    });

    /**
     * The tabs appear in the order they are added here.
     */
    public RadioPage() {
        addItem(popularGenreStationsTab);
        addItem(popularArtistStationsTab);
        addItem(genresTab);
    }

    @Override
    public RadioView getView() {
        // The root of the inflated layout must be a RadioView, or the cast fails.
        final RadioView view = (RadioView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.radio);
    }

    public int getLayoutId() {
        return R.layout.rhapsody_view_radio;
    }
}
