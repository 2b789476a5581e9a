/*
 * Shows an AlbumPage's albums as a list and reacts to taps and search state. initViews must run
 * first: it finds the spinner, message and list, and attaches click and scroll listeners.
 * AlbumPage.getView calls it right after inflating. bind then takes the page's adapter, may add a
 * play-all header, registers itself as the page's search host, and restores the remembered scroll
 * position. An album tap opens a SongsPage for that album's tracks, while a header tap queues
 * every track of every album. onCancel detaches the list, so later search callbacks change
 * nothing.
 */
package com.velrofen.heos.control.ui.media.thisphone.albums;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.thisphone.songs.SongsPage;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.media.AlbumAdapter;
import app.media.AlbumArt;
import app.model.AlbumItem;
import app.model.MusicTrack;

import media.queue.TrackQueuer;

import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumView extends BaseDataView implements AlbumPage.ISearchAlbumHost, AdapterView.OnItemClickListener {
    private AlbumAdapter albumAdapter;
    private ListView albumList;
    private TextView noDataView;
    private ProgressBar searchProgress;
    /**
     * Index of the first visible row, written by the scroll listener and read back by bind.
     */
    private int scrollPosition;

    public AlbumView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The first visible index is remembered, including 0, so that bind restores where the user
     * left the list.
     */
    private void updateScrollPosition(int position) {
        if (position >= 0) {
            setScrollPosition(position);
        }
    }

    public void bind(BrowseItem browseItem) {
        super.bind(browseItem);
        this.albumAdapter = getSource().getAdapter();
        // The header is added only outside search mode and when the adapter enables it, and it is
        // added before setAdapter, which older Android ListView versions require.
        if (!getSource().isSearchMode() && this.albumAdapter.showAllEntry) {
            View inflate = ViewHandlerProvider.getInflater().inflate(R.layout.item_entry, null);
            ((TextView) inflate.findViewById(com.onesignal.R.id.title)).setText(ContextRegistry.getApplicationContext().getString(R.string.all));
            this.albumList.addHeaderView(inflate);
        }
        // The view registers itself as search host before the adapter is attached, so the page can
        // report search progress here.
        getSource().setSearchHost(this);
        this.albumList.setAdapter(this.albumAdapter);
        int scrollPosition = getScrollPosition();
        // Position 0 is where the list already starts, so only positive positions are restored.
        if (scrollPosition > 0) {
            this.albumList.setSelection(scrollPosition);
        }
    }

    public int getScrollPosition() {
        return this.scrollPosition;
    }

    public AlbumPage getSource() {
        return (AlbumPage) super.getSource();
    }

    public void setScrollPosition(int position) {
        this.scrollPosition = position;
    }

    /**
     * searchInProgress is true while a search runs: show the spinner and hide both list and message. Otherwise an
     * empty or null list shows the no-result message only when a search term exists, and otherwise
     * hides everything.
     */
    public void showSearchResults(List<AlbumItem> list, boolean searchInProgress) {
        AppLog.logInfo("AlbumView", "searchInProgress ? --> " + searchInProgress);
        if (this.noDataView != null && this.albumList != null) {
            // Without a spinner, an in-progress call falls through to the checks below;
            // startSearch passes a null list, so it is handled as an empty result.
            if (searchInProgress && this.searchProgress != null) {
                this.searchProgress.setVisibility(View.VISIBLE);
                this.noDataView.setVisibility(View.GONE);
                this.albumList.setVisibility(View.GONE);
            } else if (list == null || list.size() == 0) {
                if (this.searchProgress != null) {
                    this.searchProgress.setVisibility(View.GONE);
                }
                this.noDataView.setVisibility(View.VISIBLE);
                if (getSource() != null && !TextFormat.isEmpty(getSource().getSearchTerm())) {
                    // For a term "jazz", error_no_search_result is formatted in the default locale
                    // with "jazz" as its single argument.
                    this.noDataView.setText(String.format(Locale.getDefault(), ResourceHelper.getString(R.string.error_no_search_result), new Object[]{getSource().getSearchTerm()}));
                } else {
                    this.noDataView.setVisibility(View.GONE);
                }
                this.albumList.setVisibility(View.GONE);
            } else {
                if (this.searchProgress != null) {
                    this.searchProgress.setVisibility(View.GONE);
                }
                this.noDataView.setVisibility(View.GONE);
                this.albumList.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onCancel() {
        if (this.albumList != null) {
            // The listener is removed and the reference dropped; the null check in
            // showSearchResults then skips any result that arrives afterwards.
            this.albumList.setOnItemClickListener(null);
            this.albumList = null;
        }
        super.onCancel();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // An id of -1 marks the header row that plays all albums
        if (id != -1) {
            // ListView's getItemAtPosition allows for the header, so the position maps to the
            // right album even when the "All" row is present.
            AlbumItem albumItem = (AlbumItem) adapterView.getItemAtPosition(position);
            if (albumItem != null) {
                AppLog.logInfo("AlbumView", "**** onAlbumClick! **** -----> " + albumItem.getName());
                AppLog.logInfo("AlbumView", "****** Album Artist **** -----> " + albumItem.getArtist());
                AppLog.logInfo("AlbumView", "******    Info:  " + AlbumArt.getInfo(ContextRegistry.getApplicationContext(), albumItem));
                // Name, artist and art URI are copied into locals so the anonymous page below can
                // read them later.
                String name = albumItem.getName();
                String artist = albumItem.getArtist();
                String formatUrl = String.valueOf(AlbumArt.toUri(albumItem.getArtUrl()));
                AppLog.logInfo("AlbumView", "******    artUri:  " + formatUrl);
                final List<MusicTrack> list = albumItem.tracks;
                // The page is given this album's track list; its title falls back to an empty
                // string when the album has no name.
                ViewHandlerProvider.pushView(new SongsPage(false, false, null, list, true, false) {
                    public String getTitle() {
                        return TextFormat.isEmpty(name) ? "" : name;
                    }

                    public String[] getSearchFields() {
                        return new String[]{name, artist};
                    }

                    public String getSearchText() {
                        return formatUrl;
                    }

                    public boolean isLoading() {
                        return true;
                    }
                });
            }
        } else if (position == 0) {
            AppLog.logInfo("AlbumView", "**** onPlayAllAlbumsEntryClick! ****");
            List<MusicTrack> arrayList = new ArrayList<>();
            // Tracks are joined in adapter order, so albums of 3 and 5 tracks queue 8 tracks,
            // starting with the first album's first track.
            for (AlbumItem albumItem2 : getSource().getAdapter().getItems()) {
                arrayList.addAll(albumItem2.tracks);
            }
            AppLog.logInfo("AlbumView", "Here are all songs to be queued up --> ");
            for (MusicTrack musicTrack : arrayList) {
                AppLog.logInfo("AlbumView", String.format("Artist: %s -- Album: %s -- Track: %s", new Object[]{musicTrack.artist, musicTrack.artist, musicTrack.title}));
            }
            // The combined list is handed to the queuer in a single call.
            TrackQueuer.queueTracks(arrayList);
        }
    }

    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        // The spinner may be absent from a layout and is null-checked later; the list must exist
        // because the next lines use it.
        this.searchProgress = (ProgressBar) findViewById(R.id.search_progress);
        this.noDataView = (TextView) findViewById(R.id.no_data);
        this.albumList = (ListView) findViewById(R.id.list);
        this.albumList.setOnItemClickListener(this);
        this.albumList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll callback, including during a fling, records the first visible row.
                AlbumView.this.updateScrollPosition(firstVisibleItem);
            }
        });
    }
}
