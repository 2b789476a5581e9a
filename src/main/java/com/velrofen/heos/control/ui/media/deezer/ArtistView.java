/*
 * List view for an ArtistPage in which each row's single info line is the media title, with a back
 * button added once the views are set up.
 */
package com.velrofen.heos.control.ui.media.deezer;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.artist2.ArtistPage;

public class ArtistView extends BaseDataListView {
    public ArtistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ArtistPage getSource() {
        return (ArtistPage) super.getSource();
    }

    @Override
    protected String[] getInfoLines(Media media)
    {
        // A null media gives one empty line rather than an empty array.
        if(media != null)
            return new String[]{media.getTitle()};
        else
            return new String[]{""};
    }

    @Override
    public void initViews(int imgMarginPx) {
        super.initViews(imgMarginPx);
        addBackButton();
    }
}
