/*
 * Displays an ArtistPage's adapter in a list, with an "All" header row when not searching. It
 * registers itself as the page's SearchHost, so search state switches between a progress bar, a
 * no-results message and the list. Scrolling records the first visible row, and bind restores it.
 * Tapping the header queues every listed artist's tracks; tapping an artist pushes an AlbumPage of
 * that artist's albums, titled with the artist's name. onCancel detaches the list so that later
 * search updates are ignored.
 */
package com.velrofen.heos.control.ui.media.thisphone.artists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.thisphone.albums.AlbumPage;
import com.velrofen.heos.phone.R;

import app.artist.ArtistAdapter;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.media.AlbumArt;
import app.model.Artist;
import app.model.MusicTrack;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;
import media.queue.TrackQueuer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArtistView extends BaseDataView implements ArtistPage.SearchHost, AdapterView.OnItemClickListener {
    private ListView listView;
    private ArtistAdapter adapter;
    /**
     * First visible row index as ListView counts it, so the header row, when shown, is position 0.
     */
    private int savedPosition;
    private ProgressBar searchProgress;
    private TextView noDataView;
    public ArtistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the first visible position, including 0, so that bind restores where the user left
     * the list.
     */
    private void saveScrollPosition(int pos) {
        if (pos >= 0) {
            setSavedPosition(pos);
        }
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        adapter = getSource().getArtistAdapter();
        final View firstRow;
        // Outside of search mode an "All" header row is shown above the artists
        if (!getSource().isSearchMode() && adapter.enabled) {
            firstRow = ViewHandlerProvider.getInflater().inflate(R.layout.item_entry, null);
            final TextView titleView = firstRow.findViewById(com.onesignal.R.id.title);
            titleView.setText(ContextRegistry.getApplicationContext().getString(R.string.all));
            listView.addHeaderView(firstRow);
        }

        // From here on the page's search notifications update this view.
        getSource().setSearchHost(this);
        listView.setAdapter(adapter);
        int savedPosition = getSavedPosition();
        // Position 0 is already the top, so only larger values need restoring.
        if (savedPosition > 0) {
            listView.setSelection(savedPosition);
        }
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    @Override
    public ArtistPage getSource() {
        return (ArtistPage) super.getSource();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        searchProgress = findViewById(R.id.search_progress);
        noDataView = findViewById(R.id.no_data);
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

    public void setSavedPosition(int pos) {
        savedPosition = pos;
    }

    @Override
    public void updateResults(List<Artist> results, boolean inProgress) {
        AppLog.logInfo("ArtistView", "searchInProgress ? --> " + inProgress);
        // Returns early before initViews has run, or after onCancel has cleared listView.
        if (noDataView == null || listView == null) {
            return;
        }
        // Without a progress bar, an in-progress update falls through to the else branch, where
        // startSearch's null results take the no-data path.
        if (inProgress && searchProgress != null) {
            searchProgress.setVisibility(VISIBLE);
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            // Example: no results for "xyz" hides the list and shows the no-result message
            // formatted with "xyz". With empty search text the message is hidden as well, leaving
            // an empty area.
            if (results == null || results.size() == 0) {
                if (searchProgress != null) {
                    searchProgress.setVisibility(GONE);
                }
                noDataView.setVisibility(VISIBLE);
                if (getSource() == null || TextFormat.isEmpty(getSource().getSearchText())) {
                    noDataView.setVisibility(View.GONE);
                } else {
                    noDataView.setText(String.format(Locale.getDefault(), ResourceHelper.getString(R.string.error_no_search_result), getSource().getSearchText()));
                }
                listView.setVisibility(View.GONE);
            } else {
                if (searchProgress != null) {
                    searchProgress.setVisibility(GONE);
                }
                noDataView.setVisibility(GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCancel() {
        if (listView != null) {
            // Clearing the listener and the field stops clicks reaching this view and makes
            // updateResults return early.
            listView.setOnItemClickListener(null);
            listView = null;
        }
        super.onCancel();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView's header wrapper reports id -1 for header rows, and position 0 is the "All" row
        // added in bind.
        if (id == -1) {
            if (position == 0) {
                AppLog.logInfo("ArtistView", "**** onPlayAllAlbumsInGenreEntryClick! XXX ****");
                // Build the list of songs
                List<MusicTrack> tracks = new ArrayList<>();
                // Tracks are queued artist by artist, in adapter order.
                List<Artist> artists = getSource().getArtistAdapter().getItems();
                for (Artist artist : artists) {
                    tracks.addAll(artist.getTracks());
                }
                AppLog.logInfo("ArtistView", "Here are all songs to be queued up --> ");
                for (MusicTrack track : tracks) {
                    AppLog.logInfo("ArtistView", String.format("Artist: %s -- Album: %s -- Track: %s", track.artist, track.artist, track.title));
                }
                TrackQueuer.queueTracks(tracks);
            }
        } else {
            // getItemAtPosition accounts for the header offset, so the position maps to the right
            // artist.
            Artist artist = (Artist) parent.getItemAtPosition(position);
            if (artist != null) {
                AppLog.logInfo("ArtistView", "**** onArtistClick! **** -----> " + artist.getName());
                AppLog.logInfo("ArtistView", "****** ArtistAlbums **** -----> " + artist.albums.toString());
                AppLog.logInfo("ArtistView", "******    Info:  " + AlbumArt.getArtistInfo(ContextRegistry.getApplicationContext(), artist));
                final String artistName = artist.getName();
                // The name is copied into a final local so that the anonymous AlbumPage can return
                // it as its title.
                ViewHandlerProvider.pushView(new AlbumPage(false, false, null, artist.albums) {
                    @Override
                    public String getTitle() {
                        return artistName;
                    }
                });
            }
        }
    }
}
