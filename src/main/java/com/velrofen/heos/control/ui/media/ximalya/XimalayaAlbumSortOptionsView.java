/*
 * Shows three mutually exclusive album orders (hot, most played, recent) under a header row. bind
 * builds the rows and ticks the one matching the source's filter. Tapping a row runs an
 * AlbumSortListener, which moves the tick, reports the filter to the source's listener and
 * refreshes the view. In BrowseXimalayaView that listener is the browse source, whose next bind
 * picks up the change.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.ui.item.IconItem;
import app.ui.item.ListItem;
import app.util.ResourceHelper;

import com.velrelor.aios.aci.ContentRequestParams.Filter;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

public class XimalayaAlbumSortOptionsView extends BaseDataListView {

	private class AlbumSortListener implements Runnable {
		private Filter filter;

		public AlbumSortListener(Filter filter) {
			this.filter = filter;
		}

		@Override
		public void run() {
			// HOT and NEW map to themselves; any other value, including null, ticks most played
			// and reports FILTER_TOP.
			if (filter == Filter.FILTER_HOT) {
				hotItem.setTickVisible(true);
				recentItem.setTickVisible(false);
				mostPlayedItem.setTickVisible(false);
				getSource().getListener().onFilterSelected(Filter.FILTER_HOT);

			} else if (filter == Filter.FILTER_NEW) {
				hotItem.setTickVisible(false);
				recentItem.setTickVisible(true);
				mostPlayedItem.setTickVisible(false);
				getSource().getListener().onFilterSelected(Filter.FILTER_NEW);
			} else {
				hotItem.setTickVisible(false);
				recentItem.setTickVisible(false);
				mostPlayedItem.setTickVisible(true);
				getSource().getListener().onFilterSelected(Filter.FILTER_TOP);
			}
			onVarietyChanged();
		}
	}

	/**
	 * These fields are assigned in bind, so an AlbumSortListener can only run after bind has built
	 * the rows.
	 */
	IconItem	hotItem;
	IconItem	recentItem;
	IconItem	mostPlayedItem;

	public XimalayaAlbumSortOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);

		ListItem header;
		header = new IconItem(ResourceHelper.getString(R.string.sort_albums_by), 0);
		header.setLayoutRes(R.layout.item_category_only);
		addItem(header);

		hotItem = new IconItem(ResourceHelper.getString(R.string.ximalaya_sort_comprehensive), 0);
		hotItem.setAction(new AlbumSortListener(Filter.FILTER_HOT));
		addItem(hotItem);

		mostPlayedItem = new IconItem(ResourceHelper.getString(R.string.ximalaya_sort_most_played), 0);
		mostPlayedItem.setAction(new AlbumSortListener(Filter.FILTER_TOP));
		addItem(mostPlayedItem);

		recentItem = new IconItem(ResourceHelper.getString(R.string.ximalaya_sort_recent), 0);
		recentItem.setAction(new AlbumSortListener(Filter.FILTER_NEW));
		addItem(recentItem);

		// The initial tick treats HOT and TOP explicitly; any other filter, including null, ticks
		// recent.
		Filter sortType = getSource().getFilter();
		if (sortType == Filter.FILTER_HOT) {
			hotItem.setTickVisible(true);
		} else if (sortType == Filter.FILTER_TOP) {
			mostPlayedItem.setTickVisible(true);
		} else {
			recentItem.setTickVisible(true);
		}

	}

	@Override
	public XimalayaAlbumSortOptions getSource() {
		return (XimalayaAlbumSortOptions) super.getSource();
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		addBackButton();
	}
}
