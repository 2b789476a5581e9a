/*
 * Page holding a filter value and a listener for a filter choice, shown through the album
 * sort-options layout. The filter is fixed at construction and the listener is set afterwards.
 * getView inflates the layout named by getLayoutResId and passes the same id to initViews.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.view.LayoutInflater;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;

public class XimalayaAlbumSortOptions extends ItemListPage
{
	private FilterListener listener;
	private ContentRequestParams.Filter filter;

	public XimalayaAlbumSortOptions(ContentRequestParams.Filter filter)
	{
		this.filter = filter;
	}

	public FilterListener getListener()
	{
		return listener;
	}

	public ContentRequestParams.Filter getFilter()
	{
		return filter;
	}

	@Override
	public BaseDataView getView()
	{
		LayoutInflater inflater = createInflater();
		// The root of the inflated layout must be a XimalayaAlbumSortOptionsView, or this cast
		// throws ClassCastException.
		XimalayaAlbumSortOptionsView view = (XimalayaAlbumSortOptionsView) inflater
			.inflate(getLayoutResId(), null, false);
		view.initViews(getLayoutResId());
		return view;
	}

	public void setListener(FilterListener listener)
	{
		this.listener = listener;
	}

	public int getLayoutResId()
	{
		return R.layout.ximalaya_view_album_sortoptions;
	}

	@Override
	public String getTitle()
	{
		return "";
	}

	/**
	 * Callback interface for when the filter is changed.
	 */
	public interface FilterListener
	{
		/**
		 * Implemented by XimalayaFilterBrowse, which stores the chosen filter in its data source
		 * extras.
		 */
		void onFilterSelected(ContentRequestParams.Filter filterOption);
	}

}
