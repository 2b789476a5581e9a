/*
 * Browse view whose source is an AudioQualityMenu; all it adds to the base view is a back button
 * when initialised.
 */
package com.velrofen.heos.control.ui.media.rdio;

import rdio.AudioQualityMenu;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.media.BrowseContentView;

public class AudioStreamQualityView extends BrowseContentView {

    public AudioStreamQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public AudioQualityMenu getSource() {
        return (AudioQualityMenu) super.getSource();
    }

    @Override
    public void initViews(int optionsId) {
        super.initViews(optionsId);
        addBackButton();
    }

}
