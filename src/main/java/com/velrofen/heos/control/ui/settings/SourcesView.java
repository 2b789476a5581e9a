/*
 * Music sources settings list. bind reports the screen name, sets the title, makes this view the
 * MusicSourcesPage's listener and asks the page to refresh this phone's entry. onRecycled clears
 * the listener before the base recycle.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import analytics.AnalyticsScreen;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.util.AnalyticsReporter;
import app.util.ScreenName;

public class SourcesView extends BaseDataListView implements MusicSourcesPage.Listener {

	public SourcesView(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	@Override
	public void bind(final BrowseItem source) {
		super.bind(source);
		AnalyticsReporter.sendScreenName(ScreenName.screenSettingsMusicSources);
		ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsMusicSources.getValue());
		getSource().setListener(this);
		// Runs after setListener, so a result from the refresh can reach this view.
		getSource().refreshThisPhone();
	}

	@Override
	public MusicSourcesPage getSource() {
		return (MusicSourcesPage) super.getSource();
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		addBackButton();
	}

	@Override
	public void onRecycled() {
		getSource().setListener(null);
		super.onRecycled();
	}

}
