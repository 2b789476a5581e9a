/*
 * Plain list view that adds only a back button after the base views are initialised.
 */
package com.velrofen.heos.control.ui.media;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

public class SimpleListView extends BaseDataListView {
    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int theme) {
        super.initViews(theme);
        addBackButton();
    }

}
