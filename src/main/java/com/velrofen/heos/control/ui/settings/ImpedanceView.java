/*
 * Shows the impedance choices from its page: bind registers this view as the page's listener and
 * asks the page to refresh its selection, and onRecycled unregisters it.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

public class ImpedanceView extends BaseDataListView implements ImpedancePage.Listener {

    public ImpedanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        getSource().setListener(this);
        // Called only after setListener, so this view is already the page's listener when the
        // refresh runs.
        getSource().refreshSelection();

    }

    @Override
    public ImpedancePage getSource() {
        return (ImpedancePage) super.getSource();
    }

    @Override
    public void initViews(int space) {
        super.initViews(space);
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Clears the page's reference to this view before the base class recycles it.
        getSource().setListener(null);
        super.onRecycled();
    }
}
