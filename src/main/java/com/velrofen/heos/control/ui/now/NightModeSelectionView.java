/*
 * Shows the night-mode choices as a list with a back button. On bind it registers itself as the
 * NightModeMenu's listener and asks the menu to refresh. On recycle it detaches, so the menu stops
 * calling back into a recycled view.
 */
package com.velrofen.heos.control.ui.now;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;

import com.velrofen.heos.control.ui.BaseDataListView;

public class NightModeSelectionView extends BaseDataListView implements NightModeMenu.NightModeListener {
    public NightModeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem target) {
        super.bind(target);
        // The listener is attached before refresh, so a result delivered by the refresh reaches
        // this view.
        getSource().setListener(this);
        getSource().refresh();
    }

    @Override
    public NightModeMenu getSource() {
        // Throws ClassCastException if the bound item's source is not a NightModeMenu.
        return (NightModeMenu) super.getSource();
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
