/*
 * List view for an artist that adds a back button and registers itself as the ArtistMenu source's
 * favorite listener on bind, clearing it on onRecycled.
 */
package com.velrofen.heos.control.ui.media.rdio;

import app.browse2.BrowseItem;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

public class ArtistView extends BaseDataListView implements ArtistMenu.ArtistFavoriteListener {
    public ArtistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int optionsId) {
        super.initViews(optionsId);
        addBackButton();
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);

        getSource().setFavoriteListener(this);
    }

    @Override
    public ArtistMenu getSource() {
        return (ArtistMenu) super.getSource();
    }

    @Override
    public void onRecycled() {
        getSource().setFavoriteListener(null);
        super.onRecycled();
    }
}
