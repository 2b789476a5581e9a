/*
 * Recommended list page with a back button and a Refresh caption button. Refresh clears the
 * RecommendedBrowser source, starts its browse again and calls onVarietyChanged so the view
 * reflects the emptied source.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.util.ResourceHelper;

import com.velrofen.heos.phone.R;

import ximalaya.browse.RecommendedBrowser;

public class XimalayaRecommendedView extends BrowseXimalayaView {

	private class RefreshClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			getSource().clear();
			getSource().getDataSource().startBrowse();
			onVarietyChanged();
		}
	}

	public XimalayaRecommendedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public RecommendedBrowser getSource() {
		return (RecommendedBrowser) super.getSource();
	}

	@Override
	public void initViews(int flags) {
		super.initViews(flags);
		addBackButton();
		addTextButton(ResourceHelper.getString(R.string.refresh), new RefreshClickListener(), R.id.caption_edit, 0);
	}
}
