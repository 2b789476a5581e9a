/*
 * Browse page that lists playlists: getView inflates the playlist layout, and a single lazily
 * created PlaylistAdapter holds the rows. It also serves as loader callbacks: onCreateLoader
 * returns a loader that reads all playlists from the repository in the background, onLoadFinished
 * hands that list to the adapter, and onLoaderReset replaces it with an empty list. The
 * constructor only stores the header flag and media type.
 */
package app.playlists;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.thisphone.playlists.PlaylistView;
import com.velrofen.heos.phone.R;

import androidx.loader.app.LoaderManager;

import app.browse2.BaseItem;
import app.util.ContextRegistry;

import java.util.ArrayList;
import java.util.List;

import app.model.PlaylistItem;
import app.repository.PlaylistRepository;
import androidx.loader.content.Loader;
import app.media.AsyncListLoader;

public class PlaylistsBrowseFragment extends BaseItem implements LoaderManager.LoaderCallbacks<List<PlaylistItem>> {
    private PlaylistAdapter adapter;
    private boolean showHeader;
    private Media.MediaType mediaType;

    /**
     * Static so the loader keeps no reference to the page; loadInBackground runs on a worker
     * thread and reads through the application context instead of the one passed in.
     */
    private static class PlaylistLoader extends AsyncListLoader<List<PlaylistItem>> {
        public PlaylistLoader(Context context) {
            super(context);
        }

        @Override
        public List<PlaylistItem> loadInBackground() {
            return PlaylistRepository.getAll(ContextRegistry.getApplicationContext());
        }
    }

    public PlaylistsBrowseFragment(boolean showHeader, Media.MediaType type) {
        this.showHeader = showHeader;
        this.mediaType = type;
    }

    @Override
    public Loader<List<PlaylistItem>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, so every loader id gets the same playlist loader.
        return new PlaylistLoader(ContextRegistry.getApplicationContext());
    }

    @Override
    public void onLoaderReset(Loader<List<PlaylistItem>> loader) {
        // Clears the list on reset with an empty list, so the view can still ask for rows.
        getAdapter().setItems(new ArrayList<PlaylistItem>());
    }

    public PlaylistAdapter getAdapter() {
        // The first call reads all playlists synchronously on the calling thread so the adapter
        // has rows before the loader delivers; later calls return this same instance, so loader
        // results and the view share one adapter.
        if (adapter == null)
            adapter = new PlaylistAdapter(PlaylistRepository.getAll(ContextRegistry.getApplicationContext()), getLayoutId());
        return adapter;
    }

    @Override
    public BaseDataView getView() {
        LayoutInflater inflater = createInflater();
        // Inflated with no parent, so the root gets no parent layout params; the cast requires the
        // layout's root to be a PlaylistView.
        PlaylistView view = (PlaylistView) inflater.inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public void onLoadFinished(Loader<List<PlaylistItem>> loader, List<PlaylistItem> data) {
        getAdapter().setItems(data);
    }

    @Override
    public String getTitle() {
        // This page supplies no title of its own.
        return null;
    }

    public int getLayoutId() {
        return R.layout.this_phone_view_browse_playlists;
    }
}
