/*
 * Shows a list of the phone's tracks with a header row and queues tracks for playback when they
 * are tapped. SongsPage.getView inflates this view and calls initViews, which finds the list, the
 * spinner and the empty-state text and wires the listeners. bind then adds the header for
 * non-search pages, registers this view as the page's search host and attaches the page's adapter.
 * Load progress and results arrive through onSearchResults, which switches between spinner, empty
 * message and list; onCancel detaches the list so later callbacks do nothing.
 */
package com.velrofen.heos.control.ui.media.thisphone.songs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;
import media.queue.TrackQueuer;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.model.MusicTrack;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.util.ResourceHelper;
import app.util.TextFormat;
import app.media.ArtLoader;

import java.util.List;
import java.util.Locale;

/**
 * A view listing this phone's audio tracks.
 */
public class SongsView extends BaseDataView implements SongsPage.ISearchSongHost, AdapterView.OnItemClickListener {

    private ListView listView;
    private SongsAdapter adapter;
    /**
     * First visible row counting the header, kept by the scroll listener and restored by bind.
     */
    private int scrollPosition;
    private ProgressBar searchProgress;
    private TextView noDataText;
    
    
    
    public SongsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);       
    }
    
    /**
     * Stores the first visible position, including 0, so that bind restores where the user left
     * the list.
     */
    private void handleScroll(final int firstVisibleItem) {
        if (firstVisibleItem >= 0) {
            setScrollPosition(firstVisibleItem);  
        }
    }
    
    @Override
    public void bind(final BrowseItem item) {
        super.bind(item);
        
        adapter = getSource().getAdapter();     
        // Only non-search pages get a header, so in search lists position 0 is a real track.
        if (!getSource().isSearch()) {                  
            // A page opened from a playlist passes albumView false, so its header uses the tracks
            // text rather than the album text.
            if (adapter.inAlbum) {
                final View albumSongsHeader = ViewHandlerProvider.getInflater().inflate(R.layout.item_aggregate, null);
                final TextView titleTextView = (TextView) albumSongsHeader.findViewById(com.onesignal.R.id.title);
                titleTextView.setText(ContextRegistry.getApplicationContext().getString(R.string.aggregate_pattern_album));
                // The header is added before setAdapter so the list wraps the adapter with it in
                // place. From then on, list positions count the header as 0 and tracks start at 1.
                listView.addHeaderView(albumSongsHeader);
            } else {
                final View albumSongsHeader = ViewHandlerProvider.getInflater().inflate(R.layout.item_aggregate, null);
                final TextView titleTextView = (TextView) albumSongsHeader.findViewById(com.onesignal.R.id.title);
                titleTextView.setText(ContextRegistry.getApplicationContext().getString(R.string.aggregate_pattern_tracks));
                listView.addHeaderView(albumSongsHeader);
            }
        }
        
        // Registered before the adapter is attached, so progress and results from the page's next
        // load reach this view.
        getSource().setSearchHost(this);
        listView.setAdapter(adapter); 
        
        final int scrollPosition = getScrollPosition();
        if (scrollPosition > 0) {
            listView.setSelection(scrollPosition);
        }
    }
    
    public String getSearchQuery() {
        return getSource().getSearchText();
    }
    
    public int getScrollPosition() {
        return scrollPosition;
    }
    
    @Override
    public SongsPage getSource() {
        return (SongsPage) super.getSource();
    }
    
    public void setScrollPosition(final int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    @Override
    public void onSearchResults(final List<MusicTrack> tracks, final boolean inProgress) {
        AppLog.logInfo("SongsView", "searchInProgress ? --> " + inProgress);   
        // listView is null after onCancel, and both views are null before initViews, so results
        // arriving at those times are ignored.
        if (noDataText != null && listView != null) {
            // startLoad reports inProgress with null tracks. Without a spinner in the layout, that
            // call falls to the empty branch below, because tracks is null.
            if (inProgress && searchProgress != null) {
                searchProgress.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            } else {
                if (tracks == null || tracks.size() == 0) {
                    if (searchProgress != null) searchProgress.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    
                    // The no-result message needs a query to fill in: a query of "abba" is put
                    // into error_no_search_result. With no query, for example before the user
                    // types, every view stays hidden.
                    if (getSource() != null && !TextFormat.isEmpty(getSource().getQuery())) {
                        noDataText.setText(String.format(
                            Locale.getDefault(),
                            ResourceHelper.getString(R.string.error_no_search_result),
                            getSource().getQuery()));
                    } else {
                        noDataText.setVisibility(View.GONE);
                    }
                    
                    listView.setVisibility(View.GONE);
                } else {
                    if (searchProgress != null) searchProgress.setVisibility(View.GONE);
                    noDataText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    @Override
    protected String[] getInfoLines(final Media item) {
        return getSource().getSearchFields();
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
        // ListView reports id -1 for header rows, and the header sits at position 0, so this
        // branch is the play-all header; any other id is a track.
        if (id == - 1) {
            if (position == 0) {
                // Header entry: play all tracks
                AppLog.logInfo("SongsView", "**** onPlayAllTracksEntryClick! ****");
                // Queues the adapter's whole list in its current order, which is the sorted order
                // unless the adapter skipped sorting.
                final List<MusicTrack> songsToBeQueued = getSource().getAdapter().getItems();
                AppLog.logInfo("SongsView", "Here are the songs to play --> " + songsToBeQueued.toString());
                TrackQueuer.queueTracks(songsToBeQueued);
            }
        } else {
            // getItemAtPosition goes through the header-wrapping adapter, so position already
            // accounts for the header row.
            final MusicTrack clickedTrack = (MusicTrack) parent.getItemAtPosition(position);
            AppLog.logInfo("SongsView", "**** onPlaySingleItemClick! **** -----> " + clickedTrack.title); 
            
            TrackQueuer.queueTrack(clickedTrack);
        }
    }
    


    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        
        // This view may be absent from the layout, which is why onSearchResults checks it for
        // null.
        searchProgress = (ProgressBar) findViewById(R.id.search_progress);
        noDataText = (TextView) findViewById(R.id.no_data);
        
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);    
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	// Nothing to do
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires on every scroll step, so scrollPosition follows the list
                // continuously.
                handleScroll(firstVisibleItem);
            }
        });
    }

    @Override
    protected void updateAlbumArt(final Media item) {
        ImageView artwork = (ImageView)findViewById(R.id.album_art);

        final String searchQuery = getSearchQuery();
        // Art is loaded only when the page returns search text; otherwise the artwork view is left
        // as it is.
        if (artwork != null && !TextFormat.isEmpty(searchQuery)) {
            ArtLoader.loadArt(getSource().getSearchText(), artwork);
        }
    }
}
