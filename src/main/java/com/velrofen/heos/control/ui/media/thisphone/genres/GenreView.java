/*
 * Shows a GenreBrowseView's genres in a list and restores the last scroll position on bind.
 * Tapping a genre loads its tracks. A background thread then resolves the distinct artists of
 * those tracks and posts to the main thread an ArtistPage with that preset list, titled with the
 * genre. The static currentTask is shared by every GenreView and holds the running lookup, so a
 * second tap is ignored until it ends. A progress indicator appears only if a lookup is still
 * running after 500 ms, and is dismissed when the lookup finishes.
 */
package com.velrofen.heos.control.ui.media.thisphone.genres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.ui.genre.GenreAdapter;
import app.ui.genre.GenreBrowseView;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ProgressRequest;
import app.util.ResourceHelper;
import app.util.UiThread;
import com.velrofen.heos.control.ui.media.thisphone.artists.ArtistPage;
import app.repository.ArtistRepository;
import app.repository.GenreRepository;
import app.model.Artist;
import app.model.Genre;
import app.model.MusicTrack;
import app.media.AlbumArt;

import java.util.ArrayList;
import java.util.List;

public class GenreView extends BaseDataView implements AdapterView.OnItemClickListener {
    private ListView listView;
    private GenreAdapter adapter;
    private int savedPosition;
    /**
     * volatile because it is written by the lookup thread and read on the UI thread.
     */
    private static volatile GenreArtistsTask currentTask;

    public GenreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static void hideProgress() {
        // The same CLOSE_DONE is used by showProgress, so this dismisses that indicator.
        ProgressRequest.dismiss(ProgressRequest.CLOSE_DONE);
    }


    protected static void showProgress() {
        ProgressRequest.raise(new ProgressRequest(ProgressRequest.CLOSE_DONE).setMessage(ResourceHelper.getString(R.string.in_progress)));
    }

    private void saveScrollPosition(int pos) {
        if (pos >= 0) {
            setSavedPosition(pos);
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        adapter = getSource().getAdapter();
        listView.setAdapter(adapter);
        int savedPosition = getSavedPosition();
        if (savedPosition > 0) {
            listView.setSelection(savedPosition);
        }
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    @Override
    public GenreBrowseView getSource() {
        return (GenreBrowseView) super.getSource();
    }

    public void setSavedPosition(int pos) {
        savedPosition = pos;
    }

    @Override
    public void onCancel() {
        if (listView != null) {
            listView.setOnItemClickListener(null);
            listView = null;
        }
        super.onCancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Genre key = (Genre) parent.getItemAtPosition(position);
        if (key != null) {
            AppLog.logInfo("GenreView", "**** onGenreClick! **** -----> " + key.name);
            AppLog.logInfo("GenreView", "****** Info **** -----> " + AlbumArt.getGenreInfo(ContextRegistry.getApplicationContext(), key));
            final String genreName = key.name;
            // The track query runs here on the click thread; only the per-track artist lookups
            // move to the background thread.
            List<MusicTrack> tracks = GenreRepository.getTracks(ContextRegistry.getApplicationContext(), key.id);
            // Ignore the click while a previous genre is still being resolved
            if (currentTask != null) {
                if (currentTask.isRunning()) {
                    return;
                }
                // A finished task left in place is cleared so that a new one can start.
                currentTask = null;
            }
            currentTask = new GenreArtistsTask(genreName, tracks);
            // Each accepted click gets its own plain Thread.
            new Thread(currentTask).start();
        }
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // no action
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                saveScrollPosition(firstVisibleItem);
            }
        });
    }

    private class GenreArtistsTask implements Runnable {
        String genreName;
        List<MusicTrack> songs;
        /**
         * volatile so the delayed UI-thread check and onItemClick see the value written by the
         * lookup thread.
         */
        volatile boolean running;

        public GenreArtistsTask(String genreName, List<MusicTrack> songs) {
            this.songs = songs;
            this.genreName = genreName;
            this.running = true;
        }
        public boolean isRunning() {
            return running;
        }
        @Override
        public void run() {
            // running is already set by the constructor, before start(), so isRunning() is true
            // from the moment the task is published.
            currentTask = this;
            running = true;
            // Show the progress only if the lookup takes longer than half a second
            UiThread.postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: a lookup that finishes in 200 ms has already set running to false,
                    // so no indicator appears; one taking 2 s shows it at 500 ms until
                    // hideProgress.
                    if (isRunning()) {
                        showProgress();
                    }
                }
            }, 500);

            final List<Artist> artists = new ArrayList<>();

            for (MusicTrack song : songs) {
                Artist trackArtist = ArtistRepository.getArtist(ContextRegistry.getApplicationContext(), song.artistId);
                // Keeps the first occurrence of each artist, as Artist.equals decides, in track
                // order: songs by A, A and B give [A, B].
                if (!artists.contains(trackArtist)) {
                    artists.add(trackArtist);
                }
            }
            UiThread.postOnMain(new Runnable() {
                @Override
                public void run() {
                    // searchMode false with a preset list makes ArtistPage build its adapter from
                    // these artists instead of querying all artists.
                    ViewHandlerProvider.pushView(new ArtistPage(false, false, null, artists) {
                        @Override
                        public String getTitle() {
                            return genreName;
                        }
                    });
                }
            });
            // Clearing the shared task and the flag lets the next tap start a lookup, and stops a
            // delayed check still pending from showing the indicator.
            currentTask = null;
            running = false;
            hideProgress();
        }
    }
}
