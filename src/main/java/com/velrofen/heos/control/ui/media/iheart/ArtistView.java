/*
 * Displays an iHeart artist page as a data list: the bound source is read back as an
 * ArtistInfoPage, the header holds a single line with the artist's title, and a back button is
 * added once the base views exist.
 */
package com.velrofen.heos.control.ui.media.iheart;

import android.content.Context;
import android.util.AttributeSet;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;

import app.iheart.ArtistInfoPage;

public class ArtistView extends BaseDataListView {

    /**
     * Instantiates a new artist view.
     * 
     * @param context
     *            The {@link Context} to use
     * @param attrs
     *            the view attributes
     */
    public ArtistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ArtistInfoPage getSource() {
        return (ArtistInfoPage) super.getSource();
    }

    @Override
    protected String[] getInfoLines(Media source) {
        // The header gets one line, just the title.
        String[] lines = new String[1];
        lines[0] = source.getTitle();
        return lines;
    }

    @Override
    public void initViews(int visibilityPolicy) {
        super.initViews(visibilityPolicy);
        addBackButton();
    }
}
