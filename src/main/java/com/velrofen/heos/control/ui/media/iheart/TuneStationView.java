/*
 * List view for a TuneStationItem page that adds a back button during setup. From bind until
 * onRecycled it registers itself as the page's variety listener. Both steps reach the page through
 * getSource(), which casts the bound source to TuneStationItem.
 */
package com.velrofen.heos.control.ui.media.iheart;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

public class TuneStationView extends BaseDataListView implements TuneStationItem.VarietyListener {

    public TuneStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TuneStationItem getSource() {
        return (TuneStationItem)super.getSource();
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        getSource().setListener(this);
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
}
