/*
 * Shows the More list header for a track with title, artist and album lines and a back button.
 * From bind until onRecycled it serves as the model's StateListener.
 */
package com.velrofen.heos.control.ui.media.awa;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;

import com.velrelor.aios.aci.Media;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.source.AwaSource;

public class MoreAwaView extends BaseDataListView implements MoreAwaModel.StateListener {
	public MoreAwaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem browseItem) {
	    super.bind(browseItem);
	    getSource().setListener(this);
	}

	/**
	 * Only the view whose source id is 0 shows the appended subtitle text.
	 */
	@Override
	protected boolean showsAppendedInfo() {
		// sub title appended text
		return (getSourceId() == 0);
	}

	@Override
	public MoreAwaModel getSource() {
		return (MoreAwaModel) super.getSource();
	}

	@Override
	protected boolean useMultiLine() {
	    return true;
	}

	@Override
	protected String[] getInfoLines(Media media) {
		return new String[] { media.getTitle(), media.getArtistName(), media.getAlbumName() };
	}

	@Override
	public void initViews(int layoutId) {
	    super.initViews(layoutId);
        addBackButton();
	}

	@Override
	public void onRecycled() {
	    getSource().setListener(null);
	    super.onRecycled();
	}

	@Override
	protected void goBack() {
		// favorite was removed on a favorites page
		boolean isFavoritesPage = getSource().isExpanded(R.id.browse_condition_favourite_page);
		// Uses the model's favorite flag: if the track was unfavorited on a favorites page, 2 is
		// passed to removeListPage before going back.
		if (isFavoritesPage && getSource().isFavorite() == false) {
			AwaSource.removeListPage(2);	
		}
		super.goBack();
	}
}
