package com.velrofen.heos.control.ui.media.iheart;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;

/**
 * Live radio browse view; the back button is added on each bind rather than in initViews.
 */
public class LiveRadioView extends BrowseIheartView {

    /**
     * Instantiates a new live radio view.
     * 
     * @param context
     *            The {@link Context} to use
     * @param attrs
     *            the view attributes
     */
    public LiveRadioView(Context context, AttributeSet attrs) {
        super (context, attrs);
    }
    
    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        addBackButton();
    }

}
