/*
 * Shows the sound modes as a list with a back button. On bind it registers itself as the
 * SoundModePanel's listener, without asking for a reload. On recycle it detaches, so the panel
 * stops calling back into a recycled view.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;

import com.velrofen.heos.control.ui.BaseDataListView;

public class SoundModeView extends BaseDataListView implements SoundModePanel.SoundModeListener {

    public SoundModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem target) {
        super.bind(target);
        getSource().setListener(this);
    }

    @Override
    public SoundModePanel getSource() {
        // Throws ClassCastException if the bound item's source is not a SoundModePanel.
        return (SoundModePanel) super.getSource();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }

    @Override
    public void onRecycled() {
        getSource().setListener(null);
        super.onRecycled();
    }
}
