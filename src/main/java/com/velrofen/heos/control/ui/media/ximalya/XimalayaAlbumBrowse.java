/*
 * Album track browse page that adds a sort order to the filter browse it extends. A chosen sort
 * goes into the data source extras under the sort-order id, where the request built in
 * XimalayaTrackView.openAlbum reads it. The choice is also kept as the current sort. getView
 * inflates the album layout and initialises it with the same layout id.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.view.LayoutInflater;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;

public class XimalayaAlbumBrowse extends XimalayaFilterBrowse
	implements XimalayaSortOptions.SortListener
{

	/**
	 * Starts ascending. setDefaultSort changes only this field, so currentSort keeps the value it
	 * was given from here at construction.
	 */
	private ContentRequestParams.SortField defaultSort = ContentRequestParams.SortField.ASCENDING;
	private ContentRequestParams.SortField currentSort = defaultSort;

	public XimalayaAlbumBrowse(BaseRequestPage requestListener)
	{
		super(requestListener);

	}

	public ContentRequestParams.SortField getCurrentSort()
	{

		return currentSort;
	}

	public ContentRequestParams.SortField getDefaultSort()
	{

		return defaultSort;
	}

	@Override
	public XimalayaAlbumView getView()
	{
		LayoutInflater inflater = createInflater();
		XimalayaAlbumView view = (XimalayaAlbumView) inflater
			.inflate(getContentLayoutId(), null, false);
		view.initViews(getContentLayoutId());
		return view;
	}

	@Override
	public void onSortSelected(ContentRequestParams.SortField field)
	{
		// This only records the choice. It takes effect when the data source next sends a request
		// and reads the extra.
		getDataSource().putExtra(R.id.ximalaya_add_attachment_sort_order, field);
		currentSort = field;

	}

	public void setDefaultSort(ContentRequestParams.SortField sortField)
	{
		defaultSort = sortField;
	}

	@Override
	public String getTitle()
	{
		return " ";
	}

	@Override
	public int getContentLayoutId()
	{
		return R.layout.ximalaya_view_album;
	}

}
