/*
 * Shows a TvInputSettingsPage list and is that page's input listener while bound. bind registers
 * the listener and refreshes the page state once. onRecycled passes null as the listener before
 * the base class recycles.
 */
package com.velrofen.heos.control.ui.settings.cinema;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

public class TVInputSettingsView extends BaseDataListView implements TvInputSettingsPage.TvInputListener {
    public TVInputSettingsView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        // The listener is set before refreshState, so updates from that refresh can reach this
        // view.
        getSource().setListener(this);
        getSource().refreshState();
    }

    @Override
    public TvInputSettingsPage getSource() {
        return (TvInputSettingsPage) super.getSource();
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
