/*
 * Category list page for search that marks the entry whose media id matches a given category id.
 * As each genre item is bound, its source media id is compared with categoryId, ignoring case. A
 * match gets a tick and is kept as matchedItem, which callers can read or replace. A
 * KeywordListener can be attached and read back through its getter.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.view.LayoutInflater;

import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;

import app.ui.item.GenreItem;
import app.ui.item.ListItem;

import app.util.TextFormat;

public class XimalayaSearchFilter extends MediaBrowseContent
{
	private Genre genre = null;

	ListItem matchedItem;
	private KeywordListener keywordListener;
	private String categoryId;

	public XimalayaSearchFilter(BaseRequestPage requestListener,
			String categoryId)
	{
		super(requestListener);
		this.categoryId = categoryId;
	}

	@Override
	protected void onItemBound(ListItem item)
	{
		// Only genre items carry source media with an id to compare. Other items go straight to
		// the base binding.
		if (item instanceof GenreItem)
		{
			// If several items match, the last one bound becomes matchedItem. Ticks are only ever
			// set here, never cleared.
			if (TextFormat.equalsIgnoreCaseNonEmpty(((GenreItem) item)
					.getSourceMedia().getMetadata(
							Media.MetadataKey.MD_ID), categoryId))
			{
				item.setTickVisible(true);
				matchedItem = item;
			}
		}

		super.onItemBound(item);
	}

	public KeywordListener getKeywordListener()
	{
		return keywordListener;
	}

	public ListItem getMatchedItem()
	{
		return matchedItem;
	}

	@Override
	public XimalayaSearchFilterView getView()
	{
		LayoutInflater inflater = createInflater();
		XimalayaSearchFilterView browseView = (XimalayaSearchFilterView) inflater
				.inflate(getContentLayoutId(), null);
		browseView.initViews(getContentLayoutId());
		return browseView;
	}

	public void setKeywordListener(KeywordListener listener)
	{
		keywordListener = listener;
	}

	public void setMatchedItem(ListItem matchedItem)
	{
		this.matchedItem = matchedItem;
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.ximalaya_view_filter_search;
	}

	@Override
	public String getTitle()
	{
		return "";
	}

	/**
	 * Callback interface for when the filter is changed.
	 */
	public interface KeywordListener
	{
		void onKeywordChanged(String keyword);
	}

}
