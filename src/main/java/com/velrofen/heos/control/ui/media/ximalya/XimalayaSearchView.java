/*
 * Ximalaya search tab with a Filter caption button. A click builds a genre browser that requests
 * genres from the service, wraps it in XimalayaSearchFilter seeded with the current category, and
 * makes the search page its keyword listener. It then starts the browse and pushes the filter
 * page. On bind, a category that no longer matches the keyword triggers a new search.
 */
package com.velrofen.heos.control.ui.media.ximalya;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrelor.aios.aci.Genre;
import com.velrelor.aios.aci.Status;
import com.velrofen.heos.control.ui.media.tabbed.SubTabSearchContainerView;
import com.velrofen.heos.phone.R;

import app.browse2.BaseRequestPage;
import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.source.ServiceProvider;
import app.source.XimalayaMusicSource;

import app.ui.item.GenreItem;
import app.ui.item.ListItem;

import app.util.ResourceHelper;
import app.util.TextFormat;

import ximalaya.browse.BaseMediaBrowser;

public class XimalayaSearchView extends SubTabSearchContainerView {

	protected View.OnClickListener filterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BaseRequestPage request = new BaseMediaBrowser() {
				@Override
				public ListItem newGenreItem(Genre genre) {
					ListItem item = new GenreItem(genre);
					item.setLayoutRes(R.layout.item_title_with_album_art);
					return item;
				}

				@Override
				protected int sendRequest(int start, int count) {
					XimalayaMusicSource service = ServiceProvider.getXimalayaService();
					if (null != service) {
						return service.getGenres(start, count, this);
					} else {
						return Status.Result.INVALID_NULL_ARG.getValue();
					}
				}
			};

			XimalayaSearchFilter filterPage = new XimalayaSearchFilter(request, getSource().getCategoryId());
			filterPage.setKeywordListener(getSource());
			// The keyword is set to the current category here. When control returns, bind
			// resubmits the search only if the filter page has changed one of the two in the
			// meantime.
			getSource().setKeyword(getSource().getCategoryId());
			request.startBrowse();
			ViewHandlerProvider.pushView(filterPage);
		}
	};

	public XimalayaSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bind(BrowseItem item) {
		super.bind(item);
		String channelId = getSource().getCategoryId();
		// The check uses TextFormat.equalsIgnoreCaseNonEmpty on the category id and the keyword; a
		// mismatch submits a new search.
		if (!TextFormat.equalsIgnoreCaseNonEmpty(channelId, getSource().getKeyword())) {
			submitSearch();
		}
		// The label is filled with "1" when a category id is set and "0" when it is empty.
		addTextButton(
		        String.format(ResourceHelper.getString(R.string.ximalaya_filter),
		                TextFormat.isEmpty(channelId) ? "0" : "1"), filterClickListener,
		        R.id.caption_edit, 0);
	}

	@Override
	public XimalayaSearchPage getSource() {
		return (XimalayaSearchPage) super.getSource();
	}
}
