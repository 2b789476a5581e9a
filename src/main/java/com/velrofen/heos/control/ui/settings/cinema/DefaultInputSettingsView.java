/*
 * Shows a list backed by a DefaultInputSettingsPage and stays registered as that page's
 * input-change listener while bound. bind registers the listener and asks the page to sync its
 * selection. onRecycled passes null as the listener before the base class recycles.
 */
package com.velrofen.heos.control.ui.settings.cinema;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

public class DefaultInputSettingsView extends BaseDataListView implements DefaultInputSettingsPage.InputChangeListener {
    public DefaultInputSettingsView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        // The listener is set before syncSelection, so callbacks made during the sync can reach
        // this view.
        getSource().setListener(this);
        getSource().syncSelection();
    }

    @Override
    public DefaultInputSettingsPage getSource() {
        return (DefaultInputSettingsPage) super.getSource();
    }

    @Override
    public void initViews(int varietyType) {
        super.initViews(varietyType);
        addBackButton();
    }

    @Override
    public void onRecycled() {
        getSource().setListener(null);
        super.onRecycled();
    }
}
