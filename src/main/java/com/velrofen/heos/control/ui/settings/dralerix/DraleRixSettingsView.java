/*
 * Shows a DraleRixSettingsPage. On bind the view registers itself as the page's update listener.
 * On init it reports the screen name to analytics, sets the title and adds a back button. When
 * recycled it unregisters from the page before the base cleanup.
 */
package com.velrofen.heos.control.ui.settings.dralerix;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.AnalyticsReporter;
import app.util.ScreenName;

import analytics.AnalyticsScreen;

public class DraleRixSettingsView extends BaseDataListView implements DraleRixSettingsPage.SettingsUpdateListener {
    public DraleRixSettingsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void bind(BrowseItem browseItem) {
        super.bind(browseItem);
        getSource().setListener(this);
    }

    @Override
    public DraleRixSettingsPage getSource() {
        return (DraleRixSettingsPage)super.getSource();
    }

    @Override
    public void initViews(int resId) {
        super.initViews(resId);
        AnalyticsReporter.sendScreenName(ScreenName.screenSettingsDraleRix);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsDraleRix.getValue());
        addBackButton();
    }

    @Override
    public void onRecycled() {
        // Unregistering before super.onRecycled means page completions that arrive afterward find
        // no listener.
        getSource().setListener(null);
        super.onRecycled();
    }
}
