/*
 * Shows the page's orientation list with a back button, and is registered as the page's
 * orientation listener from bind until onRecycled.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;

import com.velrofen.heos.control.ui.BaseDataListView;

public class ScreenOrientationView extends BaseDataListView implements ScreenOrientationList.OrientationListener {
    public ScreenOrientationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final BrowseItem item) {
        super.bind(item);
        getSource().setListener(this);
    }

    @Override
    public ScreenOrientationList getSource() {
        return (ScreenOrientationList) super.getSource();
    }

    @Override
    public void initViews(int flags) {
        super.initViews(flags);

        addBackButton();
    }

    @Override
    public void onRecycled() {
        // The listener is cleared so the page holds no reference to a recycled view.
        getSource().setListener(null);
        super.onRecycled();
    }
}
