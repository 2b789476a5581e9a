/*
 * Album track list page with a Sort button for ascending or descending track order. The click
 * copies the current sort into the default sort, registers the source as listener and pushes
 * XimalayaSortOptions. On the next bind, a current sort that differs from the default clears the
 * rows, resets the source's playable state and restarts the browse.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.ResourceHelper;

import com.velrofen.heos.phone.R;

public class XimalayaAlbumView extends BrowseXimalayaView {

	protected View.OnClickListener albumSortListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			XimalayaSortOptions sortOptions = new XimalayaSortOptions(getSource().getCurrentSort());
			sortOptions.prepare();
			sortOptions.setListener(getSource());
			getSource().setDefaultSort(getSource().getCurrentSort());
			ViewHandlerProvider.pushView(sortOptions);
		}
	};

	@Override
	protected boolean useMultiLine() {
		return true;
	}

	public XimalayaAlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);
		addTextButton(ResourceHelper.getString(R.string.sort), albumSortListener, R.id.caption_edit, 0);
		// The sorts are compared by reference against the snapshot taken in albumSortListener;
		// they stay equal until a new order is picked.
		if (getSource().getDefaultSort() != getSource().getCurrentSort()) {
			clearItems();
			getSource().resetPlayable();
			getSource().getDataSource().startBrowse();
		}
	}

	@Override
	public XimalayaAlbumBrowse getSource() {
		return (XimalayaAlbumBrowse) super.getSource();
	}

}
