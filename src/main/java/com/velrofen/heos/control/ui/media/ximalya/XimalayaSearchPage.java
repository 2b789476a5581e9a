/*
 * Search page with two sub-pages whose data sources take a category id delivered through the
 * KeywordListener callback. onKeywordChanged writes that value into the extras of pages 0 and 1
 * under the category-id key and keeps it as categoryId. The keyword field is set and read
 * separately through its own accessors.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.view.LayoutInflater;

import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import app.util.ResourceHelper;

import app.tabs.SearchPage;

public class XimalayaSearchPage extends SearchPage implements
		XimalayaSearchFilter.KeywordListener
{
	String keyword;
	String categoryId;

	public XimalayaSearchPage(String headerText)
	{
		super(headerText);
	}

	public String getCategoryId()
	{
		return categoryId;
	}

	public String getKeyword()
	{
		return keyword;
	}

	@Override
	public XimalayaSearchView getView()
	{
		LayoutInflater inflater = createInflater();
		// The layout root must be a XimalayaSearchView, or this cast throws ClassCastException.
		XimalayaSearchView browseView = (XimalayaSearchView) inflater
				.inflate(getLayoutId(), null, false);
		browseView.initViews(getLayoutId());
		return browseView;
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	@Override
	public void onKeywordChanged(String keyword)
	{
		((MediaBrowseContent) getPage(0)).getDataSource().putExtra(R.id.ximalaya_add_attachment_category_id, keyword);
		((MediaBrowseContent) getPage(1)).getDataSource().putExtra(R.id.ximalaya_add_attachment_category_id, keyword);
		categoryId = keyword;
	}

	@Override
	public String getSearchLabel()
	{
		return ResourceHelper.getString(R.string.ximalaya_search_album_sound);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.ximalaya_search_view;
	}

}
