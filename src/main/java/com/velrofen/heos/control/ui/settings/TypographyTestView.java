package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataView;

/**
 * A plain data view whose only addition to the inherited setup is a back button, added after the
 * layout is initialised.
 */
public class TypographyTestView extends BaseDataView {

    public TypographyTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        addBackButton();
    }
}
