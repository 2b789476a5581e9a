/*
 * Builds an Amazon browse page that can carry a search row and, for search results, groups items
 * by category and hides track results when the current player cannot queue Amazon content. Tapping
 * the search row builds a search screen from three nested parts: an outer SearchPage, an
 * AmazonBrowseBase that sends the search request, and a second AmazonBrowsePage without its own
 * search row. Hidden items and the categories they came from are kept in lists on the page, so
 * filterHiddenItems can move them back once queueing is supported.
 */
package app.amazon2;

import app.amazon.AmazonSource;
import app.browse2.ViewHandlerProvider;
import app.devices.PlayerManager;
import app.tabs.ListContainer;
import app.tabs.SearchPage;
import app.source.ServiceProvider;
import app.source.ServiceWrapper;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.ui.item.StationWithArtItem;
import app.ui.item.TitleAlbumCell;
import app.ui.item.TrackCell;
import app.util.DeviceController;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.control.ui.media.amazon.BrowseAmazonView;
import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Page class for Amazon browse.
 */
public abstract class AmazonBrowsePage extends MediaBrowseContent {
    /**
     * Holds the constructor flag; nothing in this class changes it afterwards.
     */
    private boolean searchEnabled;
    /**
     * Items taken out of the visible list by filterHiddenItems, in the order they were removed;
     * they go back to the head of the list when queueing is supported.
     */
    private List<ListItem> hiddenItems = new ArrayList<>();
    /**
     * Categories recorded from hidden track results; album cells whose category is listed here are
     * hidden as well.
     */
    private List<String> seenCategories = new ArrayList<>();
    private ListItem pendingItem;

    /**
     * Built by the field initialisers, so it already exists when the constructor body adds it. In
     * demo mode tapping it does nothing.
     */
    private IconItem searchItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.search), 0)
            .setArrowVisible(true)
            .setAction(new Runnable() {
                @Override
                public void run() {

                    if (DeviceController.isDemoMode()) {
                        return;
                    }
                    final ListContainer searchOuter = new SearchPage(ResourceHelper.getString(R.string.search)) {
                        @Override
                        public String getSearchLabel() {
                            final ServiceWrapper amazonSource = ServiceProvider.getAmazonService();
                            // Without a service the label is still built, with an empty name after
                            // the space, giving "Search " with a trailing space.
                            final String servicName = (amazonSource != null) ? amazonSource.getName() : "";

                            return String.format("%s %s", ResourceHelper.getString(R.string.search), servicName);
                        }
                    };

                    AmazonBrowseBase searchViewListBase = new AmazonBrowseBase() {
                        @Override
                        protected int sendRequest(int nStart, int nCount) {
                            final AmazonSource amazonSource = ServiceProvider.getAmazonService();

                            if (amazonSource != null) {
                                // The term is read from this request page's extras under the
                                // search-term id; the search call's return value is passed back as
                                // this request's result.
                                final String sTerm = (String) getExtra(R.id.request_attachment_search_term);
                                final int cbi = amazonSource.searchByName(sTerm, this);

                                return cbi;
                            }
                            // With no Amazon service the failure status value is returned in place
                            // of the search call's result.
                            return Status.Result.INVALID_NULL_ARG.getValue();
                        }
                    };

                    // Search is disabled here so the results page gets no search row of its own.
                    final AmazonBrowsePage listViewModel = new AmazonBrowsePage(searchViewListBase, false) {
                        @Override
                        protected boolean allowsAggregate() {
                            return false;
                        }

                        @Override
                        public boolean showsHeader() {
                            return false;
                        }

                        @Override
                        public void onCountUpdated(int nCount) {
                            // Headers and sorting run before filtering, so hidden items are taken
                            // from the already sorted list.
                            addSectionHeaders();
                            sortItems();
                            // False hides track results and the album cells in their categories;
                            // true puts back anything hidden earlier.
                            boolean supportPlayAmazonToQueue = PlayerManager.getCurrentPlayer().getPlayer().supportPlayAmazonToQueue();
                            // Filtering is skipped when the list holds fewer than two items.
                            if (!getItems().isEmpty() && getItems().size() > 1) {
                                filterHiddenItems(supportPlayAmazonToQueue);
                            }

                            notifySelectionChanged();
                        }

                        @Override
                        protected String getSectionKey(ListItem item) {

                            // Search results are grouped by the category metadata of their source
                            // media; items of other types fall back to the inherited key.
                            Media trackMedia = null;
                            if (item instanceof StationWithArtItem) {
                                trackMedia = ((StationWithArtItem) item).getSourceMedia();
                            } else if (item instanceof TitleAlbumCell) {
                                trackMedia = ((TitleAlbumCell) item).getSourceMedia();
                            } else if (item instanceof TrackCell) {
                                trackMedia = ((TrackCell) item).getSourceMedia();
                            }

                            if (trackMedia != null) {
                                return trackMedia.getMetadata(Media.MetadataKey.MD_CATEGORY);
                            }
                            return super.getSectionKey(item);
                        }

                        @Override
                        protected boolean shouldShowAggregate() {
                            return true;
                        }
                    };
                    // The page is marked as a search page before it is added to the outer
                    // container and pushed.
                    listViewModel.markExpanded(R.id.browse_condition_search_page);

                    searchOuter.addPage(listViewModel);

                    ViewHandlerProvider.pushView(searchOuter);
                }
            });

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    /**
     * The search row is only added when search is enabled.
     */
    public AmazonBrowsePage(AmazonBrowseBase listBase, boolean isSearchEnabled) {
        super(listBase);

        searchEnabled = isSearchEnabled;

        if (isSearchEnabled) {
            addItem(searchItem);
        }
    }

    @Override
    protected boolean hasParent() {
        return false;
    }

    @Override
    public BaseDataView getView() {
        // Inflates the Amazon browse layout and initialises the view with the same layout id.
        final BrowseContentView browseView = (BrowseAmazonView) createInflater().inflate(getContentLayoutId(), null);
        browseView.initViews(getContentLayoutId());
        return browseView;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.amazon_view_browse;
    }

    /**
     * Null or empty categories are ignored.
     */
    public void addSeenCategory(String category) {
        if (category == null || category.isEmpty()) {
            return;
        }
        if (!seenCategories.isEmpty()) {
            for (String item : seenCategories) {
                if (!item.equals(category)) {
                    seenCategories.add(category);
                    return;
                }
            }
        } else
            seenCategories.add(category);
    }

    /**
     * Null items are ignored.
     */
    public void addHiddenItem(ListItem item) {
        if (item != null) {
            hiddenItems.add(item);
        }
    }

    public ListItem getPendingItem() {
        return pendingItem;
    }

    public List<ListItem> getHiddenItems() {
        return hiddenItems;
    }

    /**
     * Linear scan with equals; a null category gives false, since stored categories are never null
     * and equals on a string is false for null.
     */
    public boolean hasSeenCategory(String category) {
        for (String item : seenCategories) {
            if (item.equals(category)) {
                return true;
            }
        }
        return false;
    }

    public void setPendingItem(ListItem item) {
        pendingItem = item;
    }

    /**
     * With availableQueue false, every TrackCell is hidden and its category recorded, and a
     * TitleAlbumCell is hidden when its category was recorded by an earlier track in the scan or
     * by an earlier call. With true, all hidden items are put back.
     */
    public void filterHiddenItems(boolean availableQueue) {
        if (!availableQueue) {
            int nPosition = 0;
            while (nPosition < getItems().size()) {
                ListItem item = getItems().get(nPosition);
                if (item instanceof TrackCell) {
                    addSeenCategory(((TrackCell) item).getSourceMedia().getMetadata(Media.MetadataKey.MD_CATEGORY));
                    addHiddenItem(item);
                    // Decrementing after the removal cancels the increment at the loop end, so the
                    // element that slid into this index is examined next. Example: removing index
                    // 2 of [a,b,T,c] leaves c at index 2, and nPosition goes 2, then 1, then back
                    // to 2.
                    getItems().remove(nPosition--);
                }
                if (item instanceof TitleAlbumCell) {
                    if (hasSeenCategory(((TitleAlbumCell) item).getSourceMedia().getMetadata(Media.MetadataKey.MD_CATEGORY))) {
                        addHiddenItem(item);
                        getItems().remove(nPosition--);
                    }
                }
                nPosition++;
            }
        } else {
            // Takes hidden items from the end and inserts each at index 0, so their stored order
            // is kept at the head: hidden [A,B,C] goes in as C, then B, then A, giving
            // [A,B,C,...]. hiddenItems ends empty.
            int nHiddenListSize = getHiddenItems().size();
            while (nHiddenListSize > 0) {
                getItems().add(0, getHiddenItems().remove(nHiddenListSize - 1));
                nHiddenListSize--;
            }
        }

    }


}
