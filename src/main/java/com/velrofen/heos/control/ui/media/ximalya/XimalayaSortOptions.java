/*
 * Page holding a sort order and a listener for a sort choice, shown through the sort-options
 * layout. The sort field is fixed at construction and the listener is set afterwards. getView
 * inflates the layout from getLayoutResId and initialises it with the same id.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.view.LayoutInflater;

import com.velrelor.aios.aci.ContentRequestParams;
import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.phone.R;

import app.browse2.ItemListPage;

public class XimalayaSortOptions extends ItemListPage
{
	private SortListener  listener;
	private ContentRequestParams.SortField sortField;
	public XimalayaSortOptions(ContentRequestParams.SortField sortField)
	{
		this.sortField = sortField;
	}

	public ContentRequestParams.SortField getSortField()
	{
		return sortField;
	}

	public SortListener getListener()
	{
		return listener;
	}

	@Override
	public BaseDataView getView()
	{
		LayoutInflater inflater = createInflater();
		XimalayaSortOptionsView view = (XimalayaSortOptionsView) inflater
			.inflate(getLayoutResId(), null, false);
		view.initViews(getLayoutResId());
		return view;
	}

	public void setListener(SortListener listener)
	{
		this.listener = listener;
	}

	public int getLayoutResId()
	{
		return R.layout.ximalaya_view_sortoptions;
	}

	@Override
	public String getTitle()
	{
		return "";
	}

	/**
	 * Callback interface for when the sort order is changed.
	 */
	public interface SortListener
	{
		/**
		 * Implemented by XimalayaAlbumBrowse, which writes the choice into its data source extras
		 * for the track-by-album request.
		 */
		void onSortSelected(ContentRequestParams.SortField sortField);
	}

}
