/*
 * Back-enabled list view whose rows show appended info with three lines: the media's title, artist
 * name and album name.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;

public class MoreUPnPView extends BaseDataListView {
    public MoreUPnPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String[] getInfoLines(Media media) {
        return new String[]{media.getTitle(), media.getArtistName(), media.getAlbumName()};
    }

    @Override
    protected boolean showsAppendedInfo() {
        return true;
    }

    @Override
    public void initViews(int theme) {
        super.initViews(theme);
        addBackButton();
    }
}
