/*
 * Backs the phone's artist list, either browsing all artists or a preset list, or searching by
 * text. The adapter is filled once, on the calling thread, and later refreshed by loader id 2,
 * whose onLoadFinished replaces its items. A search starts in setSubtitle, which stores the text
 * and starts or restarts the loader. The registered SearchHost hears first that a search is in
 * progress and then gets the results of search loads. cancel drops the host and resets the request
 * count.
 */
package com.velrofen.heos.control.ui.media.thisphone.artists;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.artist.ArtistAdapter;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.media.AsyncListLoader;
import app.model.Artist;
import app.repository.ArtistRepository;
import app.search.SearchSource;
import app.util.ContextRegistry;
import app.util.TextFormat;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ArtistPage extends BaseItem implements LoaderManager.LoaderCallbacks<List<Artist>>, SearchSource {
    private ArtistAdapter artistAdapter;
    /**
     * Starts empty rather than null; an empty query makes SearchArtistsLoader return an empty
     * list.
     */
    protected String searchText = "";
    private SearchHost searchHost;
    /**
     * Counts startSearch calls since the last cancel; only the value before the increment is
     * tested.
     */
    private int searchRequestCount;
    private boolean searchMode;
    private boolean autoSelect;
    private Media.MediaType mediaType;
    private List<Artist> presetArtists;

    public ArtistPage(boolean searchMode, boolean autoSelect, Media.MediaType mediaType) {
        this(searchMode, autoSelect, mediaType, null);
    }

    private void notifySearchHost(List<Artist> artists, boolean inProgress) {
        if (searchHost != null) {
            searchHost.updateResults(artists, inProgress);
        } else {
            AppLog.logInfo("ArtistPage", "ISearchHost was null");
        }
    }

    @Override
    public Loader<List<Artist>> onCreateLoader(int id, Bundle args) {
        // The loader captures the search text when it is built, so a new query needs a new loader
        // (see startSearch).
        if (isSearchMode()) {
            return new SearchArtistsLoader(ContextRegistry.getApplicationContext(), getSearchText());
        } else {
            return new AllArtistsLoader(ContextRegistry.getApplicationContext());
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Artist>> loader) {
        // If no adapter exists yet, getArtistAdapter first builds one, which queries the
        // repository, and then empties it.
        getArtistAdapter().setItems(new ArrayList<Artist>());
    }

    @Override
    public void cancel() {
        // After this, results reach no view, and the next startSearch counts as the first again.
        searchHost = null;
        searchRequestCount = 0;
    }

    @Override
    public void stop() {
        cancel();
    }

    @Override
    public void setSubtitle(String subtitle) {
        searchText = subtitle;
        startSearch();
    }

    public ArtistAdapter getArtistAdapter() {
        // Built lazily and then reused, since later loads only replace its items. In search mode
        // the first fill runs the repository search with the untrimmed text, unlike
        // SearchArtistsLoader.
        if (artistAdapter == null) {
            if (isSearchMode()) {
                // Initialize the list
                List<Artist> initialArtists = ArtistRepository.searchArtists(ContextRegistry.getApplicationContext(), getSearchText());
                artistAdapter = new ArtistAdapter(initialArtists, getLayoutId());
            } else {
                // A preset list, such as one genre's artists pushed by GenreView, replaces the
                // repository query.
                if (this.presetArtists != null) {
                    artistAdapter = new ArtistAdapter(this.presetArtists, getLayoutId(), true);
                } else {
                    // Initialize the list
                    List<Artist> initialArtists = ArtistRepository.getAllArtists(ContextRegistry.getApplicationContext());
                    artistAdapter = new ArtistAdapter(initialArtists, getLayoutId());
                }
            }
        }
        return artistAdapter;
    }

    @Override
    public String getTitle() {
        return null;
    }

    public String getSearchText() {
        return searchText;
    }

    @Override
    public BaseDataView getView() {
        // The layout root must be an ArtistView or the cast fails; initViews wires its child views
        // before any bind.
        ArtistView theView = (ArtistView) createInflater().inflate(getLayoutId(), null);
        theView.initViews(getLayoutId());
        return theView;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    @Override
    public void onLoadFinished(Loader<List<Artist>> loader, List<Artist> data) {
        getArtistAdapter().setItems(data);
        // Only search loads are reported to the host; AllArtistsLoader results only refill the
        // adapter.
        if (isSearchMode() && loader instanceof SearchArtistsLoader) {
            notifySearchHost(data, false);
        }
    }

    public void startSearch() {
        notifySearchHost(null, true);
        // The first search starts the loader, later searches restart it
        if (this.searchRequestCount++ > 0 || ViewHandlerProvider.getLoaderManager().getLoader(2) != null) {
            ViewHandlerProvider.getLoaderManager().restartLoader(2, null, this);
        } else {
            ViewHandlerProvider.getLoaderManager().initLoader(2, null, this);
        }
    }

    public void setSearchHost(SearchHost searchHost) {
        this.searchHost = searchHost;
    }

    public ArtistPage(boolean searchMode, boolean autoSelect, Media.MediaType mediaType, List<Artist> presetArtists) {
        super();
        this.searchMode = searchMode;
        this.autoSelect = autoSelect;
        this.mediaType = mediaType;
        this.presetArtists = presetArtists;
    }

    public int getLayoutId() {
        return R.layout.this_phone_view_browse_artists;
    }

    public interface SearchHost {
        void updateResults(List<Artist> results, boolean searchInProgress);
    }

    private static class AllArtistsLoader extends AsyncListLoader<List<Artist>> {

        public AllArtistsLoader(Context context) {
            super(context);
        }

        @Override
        public List<Artist> loadInBackground() {
            return ArtistRepository.getAllArtists(getContext());
        }
    }

    private static class SearchArtistsLoader extends AsyncListLoader<List<Artist>> {
        private final String query;

        public SearchArtistsLoader(Context context, String query) {
            super(context);
            this.query = query;
        }

        @Override
        public List<Artist> loadInBackground() {
            List<Artist> results = new ArrayList<>();
            // Null or empty queries skip the repository; otherwise spaces are trimmed, so " Nina "
            // searches for "Nina".
            if (!TextFormat.isEmpty(query)) {
                // Try searching for artists whose names match the query.
                List<Artist> matchingArtists = ArtistRepository.searchArtists(getContext(), query.trim());
                if (!matchingArtists.isEmpty()) {
                    results.addAll(matchingArtists);
                }
            }
            return results;
        }
    }
}
