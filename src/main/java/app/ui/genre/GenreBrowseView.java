/*
 * Browse screen for genres of one media type; multiSelect and mediaType are stored but not read
 * here. The adapter is created lazily and first filled by a synchronous GenreRepository.loadGenres
 * call. The loader callbacks later replace its list: onLoadFinished passes in GenreLoader's
 * result, and a reset passes in an empty list.
 */
package app.ui.genre;

import android.content.Context;
import android.os.Bundle;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.thisphone.genres.GenreView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import androidx.loader.content.Loader;
import app.media.AsyncListLoader;
import app.model.Genre;
import app.repository.GenreRepository;
import app.util.ContextRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen to browse genres.
 */
public class GenreBrowseView extends BaseItem
        implements androidx.loader.app.LoaderManager.LoaderCallbacks<List<Genre>> {

    private GenreAdapter adapter;
    private boolean multiSelect;
    private Media.MediaType mediaType;

    public GenreBrowseView(boolean multiSelect, Media.MediaType mediaType) {
        super();
        this.multiSelect = multiSelect;
        this.mediaType = mediaType;

    }

    /**
     * The first call loads genres synchronously on the caller's thread, using the application
     * context, and passes the screen's layout id as the adapter's view mode.
     */
    public GenreAdapter getAdapter() {
        if (null == adapter) {
            adapter = new GenreAdapter(GenreRepository.loadGenres(ContextRegistry.getApplicationContext()), this.getLayoutId());
        }
        return adapter;
    }

    @Override
    public String getTitle() {
        // The screen supplies no title of its own.
        return null;
    }

    public int getLayoutId() {
        return R.layout.this_phone_view_browse_genres;
    }

    @Override
    public BaseDataView getView() {
        // The layout root must be a GenreView, or the cast throws ClassCastException.
        GenreView view = (GenreView) this.createInflater().inflate(this.getLayoutId(), null);
        view.initViews(this.getLayoutId());
        return view;
    }

    @Override
    public Loader<List<Genre>> onCreateLoader(int id, Bundle args) {
        return new GenreLoader(ContextRegistry.getApplicationContext());
    }

    @Override
    public void onLoadFinished(Loader<List<Genre>> loader, List<Genre> data) {
        // If no adapter exists yet, getAdapter first loads genres synchronously; the loaded data
        // then replaces that list.
        this.getAdapter().setGenres(data);
    }

    /**
     * Loader-reset callback: clears the adapter's data with an empty list, so the view can still
     * ask for rows.
     */
    @Override
    public void onLoaderReset(Loader<List<Genre>> loader) {
        this.getAdapter().setGenres(new ArrayList<Genre>());
    }


    /**
     * Actual loader implementation.
     */
    private static class GenreLoader extends AsyncListLoader<List<Genre>> {

        /**
         * loadInBackground reads genres through the loader's own context rather than a stored one.
         */
        public GenreLoader(Context context) {
            super(context);
        }

        @Override
        public List<Genre> loadInBackground() {
            return GenreRepository.loadGenres(getContext());
        }
    }
}
