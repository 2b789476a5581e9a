/*
 * Track sort page with two choices, ascending (positive) and descending (reverse), under a header
 * row. bind builds the rows and ticks the one matching the source's sort field. Tapping a row runs
 * a SortOrderListener, which moves the tick, reports the order to the source's listener and
 * refreshes the view. XimalayaAlbumView registers its album source as that listener.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;
import app.ui.item.IconItem;

import app.util.ResourceHelper;

import com.velrelor.aios.aci.ContentRequestParams.SortField;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

public class XimalayaSortOptionsView extends BaseDataListView {

	private class SortOrderListener implements Runnable {
		private SortField order;

		public SortOrderListener(SortField order) {
			this.order = order;
		}

		@Override
		public void run() {

			// Any order other than DESCENDING, including null, ticks positive and reports
			// ASCENDING.
			if (order == SortField.DESCENDING) {
				reverseItem.setTickVisible(true);
				positiveItem.setTickVisible(false);
				getSource().getListener().onSortSelected(SortField.DESCENDING);
			} else {
				reverseItem.setTickVisible(false);
				positiveItem.setTickVisible(true);
				getSource().getListener().onSortSelected(SortField.ASCENDING);
			}
			onVarietyChanged();
		}
	}

	/**
	 * These fields are assigned in bind; a SortOrderListener reads them, so it can only run after
	 * bind.
	 */
	IconItem	reverseItem;
	IconItem	positiveItem;
	IconItem	header;

	public XimalayaSortOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);

		header = new IconItem(ResourceHelper.getString(R.string.sort_track_by), 0);
		header.setLayoutRes(R.layout.item_category_only);
		addItem(header);

		positiveItem = new IconItem(ResourceHelper.getString(R.string.sort_positive), 0);
		positiveItem.setAction(new SortOrderListener(SortField.ASCENDING));
		addItem(positiveItem);

		reverseItem = new IconItem(ResourceHelper.getString(R.string.sort_reverse), 0);
		reverseItem.setAction(new SortOrderListener(SortField.DESCENDING));
		addItem(reverseItem);

		SortField order = getSource().getSortField();
		// Only ASCENDING ticks positive at start; any other value, including null, ticks reverse.
		if (order == SortField.ASCENDING) {
			positiveItem.setTickVisible(true);
		} else {
			reverseItem.setTickVisible(true);
		}
	}

	@Override
	public XimalayaSortOptions getSource() {
		return (XimalayaSortOptions) super.getSource();
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		addBackButton();
	}

}
