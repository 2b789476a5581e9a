/*
 * Browse page that keeps a filter choice, hot by default, for a media request page. A selected
 * filter is stored in the data source extras so the request can read it, and it is remembered as
 * the current filter. getView inflates the browse layout and initialises it with the same id.
 * XimalayaAlbumBrowse and the artist pages opened in XimalayaTrackView build on it.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.view.LayoutInflater;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrofen.heos.control.ui.media.MediaBrowseContent;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;

import app.util.ResourceHelper;

public class XimalayaFilterBrowse extends MediaBrowseContent
	implements XimalayaAlbumSortOptions.FilterListener
{

	private ContentRequestParams.Filter defaultFilter = ContentRequestParams.Filter.FILTER_HOT;
	/**
	 * Copied from defaultFilter at construction, so a later setDefaultFilter does not change it.
	 */
	private ContentRequestParams.Filter currentFilter = defaultFilter;

	public XimalayaFilterBrowse(BaseRequestPage requestListener)
	{
		super(requestListener);

	}

	public ContentRequestParams.Filter getCurrentFilter()
	{
		return currentFilter;
	}

	public ContentRequestParams.Filter getDefaultFilter()
	{
		return defaultFilter;
	}

	@Override
	public String getTitle()
	{
		return super.getTitle();
	}

	@Override
	public BrowseXimalayaView getView()
	{
		LayoutInflater inflater = createInflater();
		// The layout root must be a BrowseXimalayaView, or this cast throws ClassCastException.
		BrowseXimalayaView browseView = (BrowseXimalayaView) inflater
			.inflate(getContentLayoutId(), null);
		browseView.initViews(getContentLayoutId());
		return browseView;
	}

	@Override
	public void onFilterSelected(ContentRequestParams.Filter filterOption)
	{
		// Written under the same extra id that XimalayaAlbumBrowse uses for its sort order.
		getDataSource().putExtra(R.id.ximalaya_add_attachment_sort_order,
					filterOption);
		currentFilter = filterOption;

	}

	public void setDefaultFilter(ContentRequestParams.Filter filterOption)
	{
		defaultFilter = filterOption;
	}

	@Override
	protected String getAggregateTitle()
	{
		return ResourceHelper.getString(R.string.aggregate_pattern_all);
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.ximalaya_view_browse;
	}

}
