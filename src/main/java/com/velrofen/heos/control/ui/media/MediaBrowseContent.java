/*
 * Feeds browse results from a BaseRequestPage into list rows and keeps an optional
 * SelectionListener informed. The constructor registers this page as the data source's listener,
 * and cancel detaches it. onPageRequested puts the page into a loading state. Each onItemAdded can
 * insert a single aggregate row at the top, picks a row layout from the current media, and applies
 * select-all mode. onCountUpdated then sorts the rows and adds sections, enables the aggregate row
 * if a playable entry was seen, updates the edit button, and sends one count analytics event after
 * each setMediaType. Subclasses change its behaviour through hooks such as getMedia,
 * supportsSelection, allowsAggregate and getAggregateTitle.
 */
package com.velrofen.heos.control.ui.media;

import com.velrelor.aios.aci.Album;
import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Show;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import app.browse2.ItemListPage;
import app.tabs.SubTabContent;
import events.ObserverHolder;
import app.ui.item.AlbumItem;
import app.ui.item.ListItem;
import app.ui.item.EntryItem;
import app.ui.item.ProgressTextItem;
import app.ui.item.TrackCell;
import app.mediaserver2.MediaSearch;
import app.mediaserver2.MediaSearchResult;
import app.util.AnalyticsReporter;
import app.util.AppLog;
import app.util.ChainRegistry.ChainedRunnable;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.util.TrackingEvent;

import java.util.Iterator;
import java.util.Locale;

public class MediaBrowseContent extends ItemListPage implements BaseRequestPage.Listener, ObserverHolder, SubTabContent {

    /**
     * Receives the edit-button visibility and a general change signal. While none is set, both are
     * dropped.
     */
    public interface SelectionListener {
        void updateEditButton(boolean show);

        void onVarietyChanged();
    }

    /**
     * The top aggregate row, once inserted. clear() drops it so that the next batch builds a new
     * one.
     */
    private ProgressTextItem aggregateItem;
    /**
     * Chain of observers; see setObserver.
     */
    private ChainedRunnable observer;
    private boolean selectAll;
    private SelectionListener selectionListener;
    private BaseRequestPage dataSource;
    /**
     * Set when an added playable EntryItem is seen while the aggregate conditions hold. clear()
     * does not reset it; only resetPlayable does.
     */
    private boolean playableFound = false;
    /**
     * The data source's track count, refreshed on every added row.
     */
    private int itemCount;
    private Media.MediaType mediaType;
    /**
     * Set by setMediaType: true only when the current server at that moment was local USB.
     */
    private boolean usingDrives;
    /**
     * Makes the next onCountUpdated send one count event and then clears itself.
     */
    private boolean completionPending = false;

    public MediaBrowseContent(BaseRequestPage source) {
        this.dataSource = source;
        // cancel undoes this registration and nulls the source. After that, getDataSource returns
        // null, and callers such as onRefresh would fail.
        this.dataSource.setListener(this);
    }

    private Media.MediaType getMediaType() {
        return this.mediaType;
    }

    @Override
    public void onPageRequested(int count, int page) {
        if (this.aggregateItem != null) {
            this.aggregateItem.setEnabled(false);
            this.aggregateItem.setComplete(false);
        }
        if (this.selectionListener != null && supportsSelection()) {
            this.selectionListener.updateEditButton(false);
        }
        notifySelectionChanged();
    }

    public boolean isArtistMedia() {
        Media media = getMedia();
        return media != null && (media.isArtist() || media.isMusicArtist());
    }

    @Override
    public void onRefresh() {
        getDataSource().startBrowse();
    }

    public String getBrowseTitle() {
        return getTitle();
    }

    public ChainedRunnable getObserver() {
        return this.observer;
    }

    @Override
    public void setObserver(ChainedRunnable view) {
        if (this.observer != null) {
            this.observer.append(view);
        } else {
            this.observer = view;
        }
    }

    public BaseRequestPage getDataSource() {
        return this.dataSource;
    }


    @Override
    public BaseDataView getView() {
        // The content layout must inflate to a BrowseContentView, since the result is cast to it.
        BrowseContentView inflate = (BrowseContentView) createInflater().inflate(getContentLayoutId(), null);
        inflate.initViews(getContentLayoutId());
        return inflate;
    }

    @Override
    public void clearObserver() {
        this.observer = null;
    }


    @Override
    public Media getMedia() {
        return null;
    }

    @Override
    public boolean matchesSearch(String query) {
        return TextFormat.equalsIgnoreCaseNonEmpty(query, (String) getDataSource().getExtra(R.id.request_attachment_search_term));
    }

    public boolean isSelectAll() {
        return this.selectAll;
    }

    public void setMediaType(Media.MediaType mediaType) {
        // The server is read when this is called. No current server counts as a server rather than
        // as drives.
        MediaSearchResult server = MediaSearch.getCurrentServer();
        this.usingDrives = server != null && server.isLocalUsb();
        this.mediaType = mediaType;
        this.completionPending = true;
    }

    public void resetPlayable() {
        this.playableFound = false;
    }

    /**
     * Does nothing unless the subclass supports selection. Every row gets its delete control shown
     * or hidden and is deselected, and each goes through onItemSelected. A single change signal
     * follows. The flag also applies to rows added later.
     */
    public void selectAllItems(boolean select) {
        if (supportsSelection()) {
            this.selectAll = select;
            Iterator iterator = getItems().iterator();
            while (iterator.hasNext()) {
                ListItem item = (ListItem) iterator.next();
                item.setDeleteVisible(select);
                item.setSelected(false);
                onItemSelected(item);
            }
            notifySelectionChanged();
        }
    }

    protected boolean showsHeader() {
        return true;
    }

    @Override
    public String getSearchTerm() {
        BaseRequestPage source = getDataSource();
        // Returns an empty string once cancel has dropped the source.
        return source != null ? (String) source.getExtra(R.id.request_attachment_search_term) : "";
    }

    @Override
    public void setQuery(String query) {
        getDataSource().putExtra(R.id.request_attachment_search_term, query);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void onItemSelected(ListItem item) {
    }

    public void onSelectAllChanged(boolean selected) {
    }

    public boolean supportsSelection() {
        return false;
    }

    public int getContentLayoutId() {
        return R.layout.media_view_browse_content;
    }

    public boolean isSearchable() {
        return false;
    }

    protected boolean allowsAggregate() {
        return true;
    }

    protected String getAggregateTitle() {
        return "";
    }

    public void notifySelectionChanged() {
        if (this.selectionListener != null) {
            this.selectionListener.onVarietyChanged();
        }
    }

    @Override
    public void cancel() {
        // The selection listener and the source's listener are detached before the reference is
        // dropped, so late callbacks no longer reach this page.
        setSelectionListener(null);
        this.dataSource.cancelRequest();
        this.dataSource.setListener(null);
        this.dataSource = null;
        super.cancel();
    }

    @Override
    public void clear() {
        // The counts are reset together with the rows, so the aggregate row is rebuilt for the
        // next batch.
        this.itemCount = 0;
        this.aggregateItem = null;
        if (this.dataSource != null) {
            this.dataSource.resetCounts();
        }
        super.clear();
    }

    protected boolean shouldShowAggregate() {
        // True only when the page has sort fields and more than 20 tracks: 21 gives sections, 20
        // does not.
        if (!hasParent() || this.itemCount <= 20) {
            return false;
        }
        return true;
    }

    protected boolean hasParent() {
        return getSortFields() != null;
    }

    @Override
    public String getTitle() {
        Media media = getMedia();
        if (media != null) {
            String title = media.getTitle();
            if (!TextFormat.isEmpty(title)) {
                return title;
            }
        }
        return ResourceHelper.getString(R.string.browse);
    }

    protected void onItemBound(ListItem item) {
    }

    @Override
    public void onItemAdded(ListItem item) {
        // Example: once the track count exceeds 1, the first time the top row is not a
        // ProgressTextItem the aggregate row is inserted at index 0. After that the top row is
        // that aggregate row, so no second one is added. The pattern comes from the subclass title
        // first, then the album or show pattern, then the generic tracks pattern.
        this.itemCount = this.dataSource.getTrackCount();
        // Put a single aggregate entry at the top once there is more than one track
        if (allowsAggregate() && !getItems().isEmpty() && this.itemCount > 1) {
            ListItem imageListItem = getItems().get(0);
            Media media = getMedia();
            if (!(imageListItem instanceof ProgressTextItem)) {
                String pattern = ResourceHelper.getString(R.string.aggregate_pattern_tracks);
                String title = getAggregateTitle();
                if (!TextFormat.isEmpty(title)) {
                    pattern = title;
                } else if (media instanceof Album) {
                    pattern = ResourceHelper.getString(R.string.aggregate_pattern_album);
                } else if (media instanceof Show) {
                    pattern = ResourceHelper.getString(R.string.aggregate_pattern_show);
                }
                this.aggregateItem = new ProgressTextItem(pattern);
                this.aggregateItem.setEnabled(false);
                getItems().add(0, this.aggregateItem);
            }
            if ((item instanceof EntryItem) && ((EntryItem) item).getSourceMedia().getBoolMetadata(Media.MetadataKey.MD_PLAYABLE)) {
                this.playableFound = true;
            }
        }
        Media media = getMedia();
        // isLoading is true only for album media, so media is non-null here. A release type of
        // "Compilation" or the artist "Various Artists" selects the compilation track layout.
        if (isLoading() && (item instanceof TrackCell)) {
            if (!TextFormat.equalsIgnoreCaseNonEmpty(media.getMetadata(Media.MetadataKey.MD_RELEASE_TYPE), "Compilation") && !TextFormat.equalsIgnoreCaseNonEmpty("Various Artists", media.getArtistName())) {
                item.setLayoutRes(R.layout.item_track_in_album);
            } else {
                item.setLayoutRes(R.layout.item_track_in_compilation);
            }
            item.setCountVisible(true);
        } else if (isArtistMedia()) {
            if (item instanceof AlbumItem) {
                item.setLayoutRes(R.layout.item_album_in_artist);
                item.setArrowVisible(true);
            }
            if (item instanceof TrackCell) {
                item.setLayoutRes(R.layout.item_track_in_artist);
            }
        } else if ((media instanceof Show) && (item instanceof TrackCell)) {
            item.setLayoutRes(R.layout.item_track_in_compilation);
        }
        // Rows added while select-all mode is on get the same state that selectAllItems gave the
        // earlier rows.
        if (isSelectAll()) {
            item.setDeleteVisible(true);
            item.setSelected(false);
            onItemSelected(item);
        }
        onItemBound(item);
        notifySelectionChanged();
    }

    @Override
    public int getPageCount() {
        return getDataSource().getPageCount();
    }

    @Override
    public void onCountUpdated(int itemCount) {
        AppLog.logInfo("Data", String.format(Locale.US, "%s.onComplete(%d)", new Object[]{toString(), Integer.valueOf(itemCount)}));
        // Order matters: section headers are added before sorting, and the dividers are marked
        // after it. Pages with sort fields are sorted even when they have 20 or fewer tracks.
        boolean shouldAggregate = shouldShowAggregate();
        if (shouldAggregate) {
            addSectionHeaders();
        }
        if (shouldAggregate || hasParent()) {
            sortItems();
        }
        if (shouldAggregate) {
            markSectionDividers();
        }
        if (this.aggregateItem != null) {
            this.aggregateItem.setComplete(true);
        }
        // The aggregate row becomes tappable only if a playable entry was seen.
        if (this.aggregateItem != null && this.playableFound) {
            this.aggregateItem.setEnabled(true);
        }
        if (this.selectionListener != null && supportsSelection()) {
            // The edit button is shown only when the reported count is above 0.
            this.selectionListener.updateEditButton(itemCount > 0);
        }
        notifySelectionChanged();
        // Media types other than the four listed send nothing, but the flag is still cleared, so
        // each setMediaType yields at most one event.
        if (this.completionPending) {
            Media.MediaType type = getMediaType();
            if (type != null) {
                TrackingEvent event = this.usingDrives ? TrackingEvent.trackMetadataTypeDrives : TrackingEvent.trackMetadataTypeServers;
                switch (type) {
                    case MEDIA_ALBUM:
                        AnalyticsReporter.sendCountAlbums(event, itemCount);
                        break;
                    case MEDIA_ARTIST:
                        AnalyticsReporter.sendCountArtists(event, itemCount);
                        break;
                    case MEDIA_GENRE:
                        AnalyticsReporter.sendCountGenres(event, itemCount);
                        break;
                    case MEDIA_TRACK:
                        AnalyticsReporter.sendCountTracks(event, itemCount);
                        break;
                }
            }
            this.completionPending = false;
        }
    }

    @Override
    public void onSearch(String query) {
        // Clears the rows and counts, stores the query, and starts a new request.
        clear();
        BaseRequestPage source = getDataSource();
        source.putExtra(R.id.request_attachment_search_term, query);
        source.createRequest(true);
        notifySelectionChanged();
    }

    @Override
    public boolean isLoading() {
        Media media = getMedia();
        // True only when the media is an album or a music album, whether or not a request is
        // running.
        if (media == null || (!media.isAlbum() && !media.isMusicAlbum())) {
            return false;
        }
        return true;
    }

    @Override
    public void onItemRemoved(ListItem item) {
        notifySelectionChanged();
    }
}
