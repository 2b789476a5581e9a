/*
 * List view that shows album, track and playlist details and registers itself as the favorite
 * listener of its AlbumPlaylistMenu source from bind until onRecycled.
 */
package com.velrofen.heos.control.ui.media.rdio;

import app.browse2.BrowseItem;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrelor.aios.aci.Playlist;
import com.velrofen.heos.control.ui.BaseDataListView;

public class AlbumPlaylistView extends BaseDataListView implements AlbumPlaylistMenu.AlbumFavoriteListener {

    public AlbumPlaylistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] getInfoLines(Media media) {
        if (media.isAlbum() || media.isMusicAlbum()) {
            String albumArtist = media.getArtistName();
            String releaseDate = media.getMetadata(Media.MetadataKey.MD_RELEASE_DATE);
            return new String[] {media.getTitle(), albumArtist, releaseDate};
        }
        if (media.isMusicTrack()) {
            return new String[] {media.getTitle(), media.getAlbumName(), media.getArtistName()};
        } else if (media instanceof Playlist) {
            String creator = media.getMetadata(Media.MetadataKey.MD_DESC_AUTHOR);
            return new String[] {media.getTitle(), creator};
        }

        return new String[] {media.getTitle()};
    }

    @Override
    public void initViews(int optionsId) {
        super.initViews(optionsId);
        addBackButton();
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        // Paired with onRecycled, which clears the listener so a recycled view no longer receives
        // favorite callbacks.
        getSource().setFavoriteListener(this);
    }

    @Override
    public AlbumPlaylistMenu getSource() {
        return (AlbumPlaylistMenu) super.getSource();
    }

    @Override
    public void onRecycled() {
        getSource().setFavoriteListener(null);
        super.onRecycled();
    }
}
