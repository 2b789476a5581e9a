package com.velrofen.heos.control.ui.media.thisphone.songs;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;
import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;
import app.repository.MusicLibrary;
import app.model.MusicTrack;
import androidx.loader.content.Loader;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.TextFormat;
import app.search.SearchSource;
import app.media.AsyncListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A class that acts as the data source and display delegate for a list of a device's
 * audio files.
 */
public class SongsPage extends BaseItem implements SearchSource, LoaderManager.LoaderCallbacks<List<MusicTrack>> {
    
    private ISearchSongHost searchHost;
    private boolean searchMode;
    private boolean selectable;
    private int loadAttempts;
    private SongsAdapter adapter;
    private Media.MediaType mediaType;
    /**
     * Starts empty, so a search page shows no results until setSubtitle supplies a query.
     */
    protected String query = "";
    private List<MusicTrack> songList;
    private boolean albumMode;
    private boolean artistMode;

    /**
     * Receives search results from a {@link SongsPage}, e.g. {@link SongsView}.
     */
    public interface ISearchSongHost {
        void onSearchResults(final List<MusicTrack> tracks, boolean inProgress);
    }
    
    public SongsPage(final boolean isSearch, final boolean isSelectable, final Media.MediaType type) {
       this(isSearch, isSelectable, type, null, false, false);
    }
    
    /**
     * aggregateView is passed to SongsAdapter as its noSort flag, so aggregate lists keep the
     * order of songList.
     */
    public SongsPage(final boolean isSearch, final boolean isSelectable, final Media.MediaType type, final List<MusicTrack> songList, final boolean albumView, final boolean aggregateView) {
        searchMode = isSearch;
        selectable = isSelectable;
        mediaType = type;
        this.songList = songList;
        albumMode = albumView;
        artistMode = aggregateView;
    }
    
    private void notifySearchHost(final List<MusicTrack> tracks, final boolean inProgress) {
        if (searchHost != null) {
            searchHost.onSearchResults(tracks, inProgress);
        } else {
            AppLog.logInfo("SongsPage", "ISearchSongHost was null");
        }
    }
    
    @Override
    public String getTitle() {
        return null;
    }

    public String getSearchText() {
        return null;
    }

    @Override
    public boolean isLoading() {
        return false;
    }
    
    public int getLayoutId() {
        return R.layout.this_phone_view_browse_songs;
    }

    @Override
    public Loader<List<MusicTrack>> onCreateLoader(int id, Bundle loaderParams) {
        if (isSearch()) {
            return new SearchSongsLoader(ContextRegistry.getApplicationContext(), getQuery());
        } else {
            return new AllSongsLoader(ContextRegistry.getApplicationContext());
        }
    }

    @Override
    public void onLoadFinished(Loader<List<MusicTrack>> loader, List<MusicTrack> data) {        
        // Items are replaced before the host is told, so by the time the list is made visible it
        // already holds the new data.
        getAdapter().setItems(data);
        if (isSearch() && loader instanceof SearchSongsLoader) {
            notifySearchHost(data, false);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<MusicTrack>> loader) {
        // Clears the list with an empty list, so the view can still ask for rows.
        getAdapter().setItems(new ArrayList<MusicTrack>());
    }

    @Override
    public void stop() {
        cancel();
    }

    @Override
    public void setSubtitle(final String subtitle) {
        query = subtitle;
        // Each subtitle change starts a new query; the loader restarts so that the new query
        // string is used.
        startLoad();
    }
    
    public SongsAdapter getAdapter() {
        if (adapter == null) {
            if (isSearch()) {
                // The first search query runs synchronously on the caller's thread; later results
                // replace it through the loader.
                adapter = new SongsAdapter(
                    ContextRegistry.getApplicationContext(),
                    MusicLibrary.searchSongs(ContextRegistry.getApplicationContext(), getQuery()),
                    getLayoutId());
            } else {
            	// Album and aggregate pages use the list given to the constructor; all other pages
            	// load the whole library.
            	if(!albumMode && !artistMode){ // It's not one of the hierarchical views
                    adapter = new SongsAdapter(
                    	ContextRegistry.getApplicationContext(),
                        MusicLibrary.getAllSongs(ContextRegistry.getApplicationContext()),
                        getLayoutId());
            	} else {
                    adapter = new SongsAdapter(
                        ContextRegistry.getApplicationContext(),
                        songList,
                        getLayoutId(),
                        albumMode,
                        artistMode);
            	}
            }
        }
        return adapter;
    }

    @Override
    public BaseDataView getView() {
        SongsView view = (SongsView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
		
        return view;
    }
    
    public String getQuery() {
        return query;
    }

    public boolean isSearch() {
        return searchMode;
    }

    public String[] getSearchFields() {
         return null;
    }
    
    public void startLoad() {
    	notifySearchHost(null, true);
        // The first call creates loader 3 and later calls restart it, because initLoader would
        // reuse the old loader and its stale query. Every page uses id 3, so two pages share one
        // loader slot: one another page left is restarted too.
        if (loadAttempts++ > 0 || ViewHandlerProvider.getLoaderManager().getLoader(3) != null) {
            ViewHandlerProvider.getLoaderManager().restartLoader(3, null, this);
        } else {
            ViewHandlerProvider.getLoaderManager().initLoader(3, null, this);
        }
    }
    
    /**
     * Set's the {@link SongsPage}'s {@link ISearchSongHost}
     * @param searchHost A class implementing the ISearchSongHost - e.g SongsView
     */
    public void setSearchHost(final ISearchSongHost searchHost) {
        this.searchHost = searchHost;
    }    
    
    /**
     * An {@link AsyncListLoader} subclass for querying the device for its music files which match the user's input text.
     */
    private static class SearchSongsLoader extends AsyncListLoader<List<MusicTrack>> {
        private final String query;
        
        public SearchSongsLoader(final Context context, final String query) {
            super(context);
            
            this.query = query;
        }

        @Override
        public List<MusicTrack> loadInBackground() {
            final List<MusicTrack> rv = new ArrayList<MusicTrack>();
            // An empty or null query gives an empty list rather than the whole library, and the
            // query is trimmed before searching.
            if (!TextFormat.isEmpty(query)) {
                final List<MusicTrack> tracks = MusicLibrary.searchSongs(getContext(), query.trim());
                if (!tracks.isEmpty()) {
                    rv.addAll(tracks);
                }   
            }
            
            return rv;
         }
     }
    
    /**
     * An {@link AsyncListLoader} subclass for retrieving all of this device's music files
     */
    private static class AllSongsLoader extends AsyncListLoader<List<MusicTrack>> {

        public AllSongsLoader(Context context) {
            super(context);
        }

        @Override
        public List<MusicTrack> loadInBackground() {
            return MusicLibrary.getAllSongs(getContext());
        }
    }
}
