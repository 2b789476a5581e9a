/*
 * Shows the phone's playlists in a list and opens a track page for the playlist tapped. initViews
 * finds the list and wires the click and scroll listeners, and bind, which needs that list,
 * attaches the adapter from the bound PlaylistsBrowseFragment and jumps back to the saved first
 * visible row. Scroll events keep scrollPosition current so a later bind can restore it, and
 * onCancel unhooks the click listener and drops the list.
 */
package com.velrofen.heos.control.ui.media.thisphone.playlists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.media.thisphone.songs.SongsPage;
import com.velrofen.heos.phone.R;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.model.MusicTrack;
import app.model.PlaylistItem;
import app.util.AppLog;
import app.util.ContextRegistry;
import app.playlists.PlaylistTracks;
import app.playlists.PlaylistAdapter;
import app.playlists.PlaylistsBrowseFragment;
import app.media.AlbumArt;

import java.util.List;

/**
 * A view listing this phone's playlists.
 */
public class PlaylistView extends BaseDataView implements AdapterView.OnItemClickListener {

    /**
     * Set by initViews and cleared by onCancel, so it is null before setup and after cancel.
     */
    private ListView listView;
    private PlaylistAdapter adapter;
    /**
     * First visible row, kept by the scroll listener and read back by bind.
     */
    private int scrollPosition;
    
    
    public PlaylistView(final Context context, final AttributeSet attrs) {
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
        listView.setAdapter(adapter); 

        final int scrollPosition = getScrollPosition();
        // Zero is the top, where a freshly attached list already starts, so only a positive saved
        // row needs setSelection.
        if (scrollPosition > 0) {
            listView.setSelection(scrollPosition);
        }
    }
    
    public int getScrollPosition() {
        return scrollPosition;
    }
    
    @Override
    public PlaylistsBrowseFragment getSource() {
        return (PlaylistsBrowseFragment)super.getSource();
    }
    
    public void setScrollPosition(final int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    @Override
    public void onCancel() {
        if (listView != null) {
            // Detaching the listener before dropping the reference stops taps from reaching this
            // view after cancel.
            listView.setOnItemClickListener(null);
            listView = null;
        }
        super.onCancel();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final PlaylistItem playlistItem = (PlaylistItem) parent.getItemAtPosition(position);
        if (playlistItem != null) {
            AppLog.logInfo("PlaylistView", "**** onPlaylistClick! **** -----> " + playlistItem.name); 
            
            
            final String playlistName = playlistItem.name;
            
            final List<MusicTrack> playlistTracks = PlaylistTracks.getTracks(ContextRegistry.getApplicationContext(), playlistItem.id);
            AppLog.logInfo("PlaylistView", "******    Info:  " + AlbumArt.describe(ContextRegistry.getApplicationContext(), playlistTracks));
            
            // albumView false and aggregateView true reach SongsAdapter as inAlbum false and
            // noSort true, so the tracks keep the order PlaylistTracks returned and rows show
            // artist and album but no track number. The anonymous subclass titles the page with
            // the captured playlist name, because SongsPage.getTitle returns null.
            final SongsPage songsPage = new SongsPage(false, false, null, playlistTracks, false, true) {
                @Override
                public String getTitle() {
                    return playlistName;
                }
            };
            
            ViewHandlerProvider.pushView(songsPage);
        }
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
        
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Do nothing
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires on every scroll step, so the saved row follows the list
                // continuously rather than only when scrolling stops.
                handleScroll(firstVisibleItem);
            }
        });
    }
}
