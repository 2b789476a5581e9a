/*
 * Supplies album data to AlbumView: either the whole device album list or the results for a search
 * term. As LoaderCallbacks, startSearch registers loader id 1 on the provider's loader manager.
 * onCreateLoader picks a full-list or search loader based on searchMode. onLoadFinished puts the
 * result into the adapter and, for searches, passes it to the registered ISearchAlbumHost.
 * getAdapter separately fills the adapter on first use by querying the repository on the calling
 * thread. searchTerm, searchHost and loaderStartCount are the state tying these calls together.
 */
package com.velrofen.heos.control.ui.media.thisphone.albums;

import android.content.Context;
import android.os.Bundle;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.search.SearchSource;

import app.media.AsyncListLoader;
import androidx.loader.content.Loader;

import app.media.AlbumAdapter;
import app.repository.AlbumRepository;
import app.model.AlbumItem;

import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.List;

public class AlbumPage extends BaseItem implements SearchSource, androidx.loader.app.LoaderManager.LoaderCallbacks<List<AlbumItem>> {
    private AlbumAdapter albumAdapter;
    /**
     * Counts startSearch calls since construction or the last cancel; only whether it is zero
     * matters.
     */
    private int loaderStartCount;
    private Media.MediaType mediaType;
    /**
     * Albums given by the caller; when non-null and not in search mode, they are shown instead of
     * querying the repository.
     */
    private List<AlbumItem> presetAlbums;
    /**
     * Starts empty, so a search started before setSubtitle makes the search loader return an empty
     * list.
     */
    protected String searchTerm = "";
    private ISearchAlbumHost searchHost;
    private boolean searchMode;

    private boolean showAllEntry;

    /**
     * Receives search state: a null list with true when a search starts, then the results with
     * false when it finishes.
     */
    public interface ISearchAlbumHost {
        void showSearchResults(List<AlbumItem> list, boolean searchInProgress);
    }

    private static class AlbumListLoader extends AsyncListLoader<List<AlbumItem>> {
        public AlbumListLoader(Context context) {
            super(context);
        }

        public List<AlbumItem> loadInBackground() {
            return AlbumRepository.loadAlbums(getContext());
        }
    }

    /**
     * The query is fixed at construction, so a new term needs a new loader instance.
     */
    private static class AlbumSearchLoader extends AsyncListLoader<List<AlbumItem>> {
        private final String query;

        public AlbumSearchLoader(Context context, String query) {
            super(context);
            this.query = query;
        }

        public List<AlbumItem> loadInBackground() {
            List<AlbumItem> arrayList = new ArrayList<>();
            // An empty query skips the repository and returns an empty list; otherwise the query
            // is trimmed, so "  blue " is searched as "blue".
            if (!TextFormat.isEmpty(this.query)) {
                List<AlbumItem> searchAlbums = AlbumRepository.searchAlbums(getContext(), this.query.trim());

                if (!searchAlbums.isEmpty()) {
                    arrayList.addAll(searchAlbums);
                }
            }
            return arrayList;
        }
    }

    public AlbumPage(boolean searchMode, boolean showAllEntry, Media.MediaType mediaType) {
        this(searchMode, showAllEntry, mediaType, null);
    }

    private void notifySearchHost(List<AlbumItem> list, boolean searchInProgress) {
        // With no host the result is only logged; the adapter still receives it in onLoadFinished.
        if (this.searchHost != null) {
            this.searchHost.showSearchResults(list, searchInProgress);
        } else {
            AppLog.logInfo("AlbumPage", "ISearchAlbumHost was null");
        }
    }

    public Loader<List<AlbumItem>> onCreateLoader(int id, Bundle bundle) {
        // The id and bundle are ignored, and the search term is read here, at creation, which is
        // why later terms need restartLoader.
        return isSearchMode() ? new AlbumSearchLoader(ContextRegistry.getApplicationContext(), getSearchTerm()) : new AlbumListLoader(ContextRegistry.getApplicationContext());
    }

    public void onLoaderReset(Loader<List<AlbumItem>> asyncLoader) {
        // A new empty list replaces the reset loader's data in the adapter.
        getAdapter().setItems(new ArrayList<AlbumItem>());
    }

    /**
     * Drops the host and resets the count, so the next search calls the first-time loader method
     * again unless a loader still exists.
     */
    public void cancel() {
        this.searchHost = null;
        this.loaderStartCount = 0;
    }

    public void stop() {
        cancel();
    }

    public void setSubtitle(String subtitle) {
        // A term arrives through the subtitle; each call starts a new search at once, even for an
        // unchanged term.
        this.searchTerm = subtitle;
        startSearch();
    }

    public AlbumPage(boolean searchMode, boolean showAllEntry, Media.MediaType mediaType, List<AlbumItem> presetAlbums) {
        this.searchMode = searchMode;
        this.showAllEntry = showAllEntry;
        this.mediaType = mediaType;
        this.presetAlbums = presetAlbums;
    }

    public AlbumAdapter getAdapter() {
        // Created once and then reused; onLoadFinished and onLoaderReset later replace its items.
        // Search mode wins over preset albums, which win over the full list.
        if (this.albumAdapter == null) {
            if (isSearchMode()) {
                this.albumAdapter = new AlbumAdapter(AlbumRepository.searchAlbums(ContextRegistry.getApplicationContext(), getSearchTerm()), getLayoutId());
            } else if (this.presetAlbums != null) {
                this.albumAdapter = new AlbumAdapter(this.presetAlbums, getLayoutId(), true);
            } else {
                this.albumAdapter = new AlbumAdapter(AlbumRepository.loadAlbums(ContextRegistry.getApplicationContext()), getLayoutId(), false);
            }
        }
        return this.albumAdapter;
    }

    public int getLayoutId() {
        return R.layout.this_phone_view_browse_albums;
    }

    public String getSearchTerm() {
        return this.searchTerm;
    }

    public BaseDataView getView() {
        // The layout root must be an AlbumView or the cast fails; initViews runs before returning
        // so that bind finds its widgets.
        AlbumView albumView = (AlbumView) createInflater().inflate(getLayoutId(), null);
        albumView.initViews(getLayoutId());
        return albumView;
    }

    public boolean isSearchMode() {
        return this.searchMode;
    }

    public String getTitle() {
        return null;
    }

    public void onLoadFinished(Loader<List<AlbumItem>> asyncLoader, List<AlbumItem> list) {
        getAdapter().setItems(list);
        // Only search-loader results in search mode reach the host; a full-list result updates the
        // adapter alone.
        if (isSearchMode() && (asyncLoader instanceof AlbumSearchLoader)) {
            notifySearchHost(list, false);
        }
    }

    public void startSearch() {
        // The host hears that a search started before any loader work, so its spinner shows at
        // once.
        notifySearchHost(null, true);
        // The loader is created on the first search and restarted for later ones
        if (this.loaderStartCount++ > 0 || ViewHandlerProvider.getLoaderManager().getLoader(1) != null) {
            // Example: after construction or cancel the count is 0, so with nothing registered
            // under id 1 initLoader runs; on the next call the count is 1, and restarting builds a
            // new loader with the current term, since initLoader would reuse the old one.
            ViewHandlerProvider.getLoaderManager().restartLoader(1, null, this);
        } else {
            ViewHandlerProvider.getLoaderManager().initLoader(1, null, this);
        }
    }

    public void setSearchHost(ISearchAlbumHost searchAlbumHost) {
        // AlbumView registers itself here during bind; cancel clears it.
        this.searchHost = searchAlbumHost;
    }
}
