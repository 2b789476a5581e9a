/*
 * Settings list for browsing a storage location: tapping a row runs that item's own action, and
 * the done button records the current path and storage id as a pending MusicSharingView edit, then
 * clears the browse history.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.ui.item.ListItem;

public class BrowseStorageView extends BaseDataListView {

	public BrowseStorageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public BrowseStoragePage getSource() {
		return (BrowseStoragePage)super.getSource();
	}

	@Override
	public void onItemClick(	
			AdapterView<?> parent, 
			View view,
			int position, 
			long id) {
		// Each row's behaviour lives in its ListItem; this view adds no logic per position.
		ListItem item = getAdapter().getItem(position);

		item.runAction();
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);

		addBackButton();

		addRightIconButton(R.drawable.navbar_icon_done,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MusicSharingView.setPendingEdit(
								new MusicSharingView.PathEditRequest(
										getSource().getPath(), 
										getSource().getStorageId()));
						// History is cleared only after the pending edit is built, so the edit
						// holds the path and storage id read before the clear.
						getSource().clearBrowseHistory();
					}
				}, R.id.caption_done, 0);
	}
}
