/*
 * List view for an artist page. getSource casts the bound source to ArtistPage, and initViews adds
 * a back button after the base setup.
 */
package com.velrofen.heos.control.ui.media.juke;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import juke.ArtistPage;

public class ArtistView extends BaseDataListView {
    public ArtistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ArtistPage getSource() {
        return (ArtistPage)super.getSource();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }

}
