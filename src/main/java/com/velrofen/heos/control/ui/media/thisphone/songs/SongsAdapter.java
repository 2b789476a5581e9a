/*
 * Supplies rows for a list of MusicTrack items, using one of two row layouts. The constructor
 * sorts the given list in place with TrackComparator unless it is an album list or sorting is
 * turned off. getView then fills each row: album lists show a 1-based track number, and other
 * lists show an artist-album line plus an optional letter section header. setItems swaps in a
 * whole new list, which is not re-sorted, and redraws.
 */
package com.velrofen.heos.control.ui.media.thisphone.songs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrofen.heos.phone.R;
import app.browse2.ViewHandlerProvider;
import app.model.MusicTrack;
import app.util.AppLog;
import app.util.TextFormat;
import app.media.ArtLoader;
import app.media.Sortable;
import app.media.TrackComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for music track lists.
 */
public class SongsAdapter extends BaseAdapter {
    /**
     * This is the caller's list itself, not a copy, so the constructor may reorder it and getView
     * reads it directly.
     */
    protected List<MusicTrack> items;
    protected int mode;
    /**
     * Album lists use the numbered row layout, keep their order and never show a letter index.
     */
    protected boolean inAlbum;
    protected boolean noSort;
	
    private class ViewHolder {
        ImageView albumArt;
        TextView number;
        TextView title;
        TextView artistAlbum;
        TextView category;
        
        public ViewHolder(View v) {
            title = (TextView) v.findViewById(com.onesignal.R.id.title);
            number = (TextView) v.findViewById(R.id.number);
            albumArt = (ImageView) v.findViewById(R.id.album_art);
            artistAlbum = (TextView) v.findViewById(R.id.artist_album);
            category = (TextView) v.findViewById(R.id.category);
        }
    }
    
    public SongsAdapter(Context context, List<MusicTrack> items, int mode) {        
        this(context, items, mode, false, false);
    }
    
    public SongsAdapter(Context context, List<MusicTrack> items, int mode, boolean inAlbum, boolean noSort) {        
        this.items = items;
        this.mode = mode;
        this.inAlbum = inAlbum;
        this.noSort = noSort;
        AppLog.logInfo("SongAdapter", "SongAdapter is used");
        if(!inAlbum && !noSort){
        	// Collections.sort reorders the caller's list, so anything else holding that list sees
        	// the new order.
        	Collections.sort(items, new TrackComparator());
        }

    }
 
    /**
     * Check to see if the given {@link MusicTrack} is the first sorted sortable
     * that starts with a given character.
     * 
     * @param sortable Anything that implements the {@link Sortable} interface
     * @return True if the Sortable is the first item starting with a character,
     * false if otherwise
     */
    private boolean isFirstInSection(final Sortable sortable) {
            // Gathers every track whose sort key starts with the same character as the given one,
            // sorts that group and checks whether the given track heads it. For example, with keys
            // "Abba", "Adele" and "Bjork", asking about "Adele" collects the two A tracks and
            // returns true only if "Adele" sorts first under TrackComparator. The whole list is
            // scanned on each call.
            List<Sortable> itemsList = new ArrayList<Sortable>();
            
            // Sortables that are not MusicTrack skip the scan and get false.
            if (sortable instanceof MusicTrack) {
                for (int i = 0; i < getCount(); i++) {
            	    if (this.getItems().get(i).getSortKey().charAt(0) == sortable.getSortKey().charAt(0)) {
            		     itemsList.add(this.getItems().get(i));
            	    }
                }
                Collections.sort(itemsList, new TrackComparator());
                if (itemsList.get(0).getSortId() == sortable.getSortId()) {
            	    return true;
                }
            } 
            return false;
    }
    
    public List<MusicTrack> getItems() {
        return items;
    }
    
    protected String getItemTitle(MusicTrack item){
    	return item.title;
    }
    
    public void setItems(List<MusicTrack> items){
    	this.items = items;
    	this.notifyDataSetChanged();
    }
    
    protected boolean shouldShowIndex() {
    	boolean show = true;
    	
    	// Example: 20 tracks give no index and 21 tracks give one; album lists never show it.
    	if(inAlbum || getCount() <= 20){
    		show = false;
    	}

        return show;
    }
    
    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItems().get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder;
        
        // A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row is
        // first inflated. The layout depends only on inAlbum, which stays fixed for the adapter's
        // lifetime, so recycled rows always match.
        if (convertView == null) {
            final int layoutId = (inAlbum)? R.layout.item_track_in_album : R.layout.item_track_common;
            
            rowView = ViewHandlerProvider.getInflater().inflate(layoutId, parent, false);
            
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MusicTrack item = (MusicTrack)getItem(position);
        
        if (inAlbum) {
            // Position 0 shows as "1".
            final String positionText = String.valueOf(position + 1);
            viewHolder.number.setText(positionText);
            viewHolder.number.setVisibility(View.VISIBLE);
        } else {
            viewHolder.number.setVisibility(View.GONE);
        }
        final String title = getItemTitle(item);
        viewHolder.title.setText(title);
        
        final ImageView albumArt = viewHolder.albumArt;
        if (albumArt != null) {
            final long albumId = item.albumArtId;
            
            // An albumArtId of -1 means the track has no art, so the bundled default artwork is
            // shown instead of starting a load.
            if(albumId != -1){
        	    ArtLoader.loadAlbumArt(albumId, albumArt);
            } else {
        	    albumArt.setImageResource(R.drawable.default_artwork_table_cell);
            }
        }
        
        if (!inAlbum) {
            if (shouldShowIndex()) {
                final String sortKey = item.getSortKey();

                // The section letter is the first character of the sort key. It is shown only on
                // the first track with that letter, so each letter heads its group once.
                final String letter = sortKey.substring(0, 1);
                viewHolder.category.setText(letter);
                viewHolder.category.setVisibility((isFirstInSection(item)) ? View.VISIBLE : View.GONE);
            }
            
            final String artist = item.artist;
            final String album = item.album;
            
            // Example: artist "Queen" with album "Innuendo" gives "Queen - Innuendo"; an empty
            // album gives just "Queen".
            final String contextText = String.format("%s%s", artist, (TextFormat.isEmpty(album))  ? "" : " - " + album);
            viewHolder.artistAlbum.setText(contextText);
        }
        
        return rowView;
    }
}
