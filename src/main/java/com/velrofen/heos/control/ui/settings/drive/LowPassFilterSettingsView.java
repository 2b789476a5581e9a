/*
 * Shows a LowPassFilterOptions page. bind registers this view as the listener before refreshing,
 * and onRecycled removes it before the base class recycles the view.
 */
package com.velrofen.heos.control.ui.settings.drive;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

/**
 * Implementation of the low pass filter settings view
 */
public class LowPassFilterSettingsView extends BaseDataListView implements LowPassFilterOptions.LowPassFilterListener {
    public LowPassFilterSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // The listener has to be set before refresh, because updateSelection calls it without a
        // null check.
        getSource().setListener(this);
        getSource().refresh();
    }

    @Override
    public LowPassFilterOptions getSource() {
        return (LowPassFilterOptions) super.getSource();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        // The back button is added once the base layout exists.
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Unregistered here so the page stops calling a view that has been recycled.
        getSource().setListener(null);
        super.onRecycled();
    }
}
