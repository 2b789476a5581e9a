/*
 * List view for search results. Its source is a SearchPage, and it clears its rows on recycling
 * before the base cleanup runs; its other overrides only call the base class.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;
import app.media.pages.SearchPage;

public class SearchView extends BaseDataListView {
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem entry) {
        super.bind(entry);
    }

    @Override
    public SearchPage getSource() {
        // The bound source must be a SearchPage, or this cast throws.
        return (SearchPage) super.getSource();
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
    }

    @Override
    public void onRecycled() {
        clearItems();
        super.onRecycled();
    }

}
