/*
 * Shows a SubwooferOptions page. bind registers this view as the listener and then refreshes so
 * the items match the device. onRecycled unregisters the view before the base class recycles it.
 */
package com.velrofen.heos.control.ui.settings.drive;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

/**
 * Implementation of the subwoofer settings view
 */
public class SubwooferSettingsView extends BaseDataListView implements SubwooferOptions.SubwooferListener {
    public SubwooferSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        // Registered before refresh so that refresh's change notification reaches this view.
        getSource().setListener(this);
        getSource().refresh();
    }

    @Override
    public SubwooferOptions getSource() {
        return (SubwooferOptions) super.getSource();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        // Adds the back button after the base class has set up the layout.
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Cleared so that later toggles on the page do not call this recycled view.
        getSource().setListener(null);
        super.onRecycled();
    }
}
