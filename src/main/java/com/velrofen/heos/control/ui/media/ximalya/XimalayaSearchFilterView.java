/*
 * Single-select category filter for Ximalaya search, listing genres as rows. Tapping a genre moves
 * the tick from the previous matched item to it, records it as matched and sends its MD_ID to the
 * keyword listener. Clear removes the tick and sends an empty keyword. XimalayaSearchView sets
 * that listener to its search page, which compares category and keyword on its next bind.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import app.browse2.BrowseItem;

import app.ui.item.GenreItem;
import app.ui.item.ListItem;

import app.util.ResourceHelper;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.BrowseContentView;
import com.velrofen.heos.phone.R;

public class XimalayaSearchFilterView extends BrowseContentView {

	private class ClearFilterClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the tick is cleared here; the source's matched item is left as it was.
			ListItem item = getSource().getMatchedItem();
			if (null != item) {
				item.setTickVisible(false);
			}
			getSource().getKeywordListener().onKeywordChanged("");
			onVarietyChanged();

		}
	}

	public XimalayaSearchFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);
		// Registers this view as the source's selection listener on every bind.
		getSource().setSelectionListener(this);
	}

	@Override
	public XimalayaSearchFilter getSource() {
		return (XimalayaSearchFilter) super.getSource();
	}

	@Override
	public void onItemClick(final AdapterView<?> av, View view, int position, long id) {
		final ListItem li = (ListItem) av.getAdapter().getItem(position);
		if (li instanceof GenreItem) {
			GenreItem item = (GenreItem) li;
			String categoryId = item.getSourceMedia().getMetadata(Media.MetadataKey.MD_ID);
			// The previous tick is removed first, so at most one genre shows as selected.
			ListItem itemSelected = getSource().getMatchedItem();
			if (null != itemSelected) {
				itemSelected.setTickVisible(false);
			}
			item.setTickVisible(true);
			getSource().setMatchedItem(item);
			getSource().getKeywordListener().onKeywordChanged(categoryId);
			onVarietyChanged();
		} else {
			super.onItemClick(av, view, position, id);
		}
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		addBackButton();
		addTextButton(ResourceHelper.getString(R.string.ximalaya_filter_clear), new ClearFilterClickListener(), R.id.caption_edit, 0);

	}
}
