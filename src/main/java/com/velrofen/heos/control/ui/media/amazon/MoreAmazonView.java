/*
 * A data-list view for an AmazonMoreInfo page: getSource casts to that page type,
 * showsAppendedInfo returns true, and initViews adds a back button after the base views are built.
 */
package com.velrofen.heos.control.ui.media.amazon;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.amazon2.AmazonMoreInfo;

public class MoreAmazonView extends BaseDataListView
{
    public MoreAmazonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public AmazonMoreInfo getSource()
    {
        return (AmazonMoreInfo) super.getSource();
    }

    @Override
    protected boolean showsAppendedInfo()
    {
        return true;
    }

    @Override
    public void initViews(int theme)
    {
        super.initViews(theme);
        addBackButton();
    }
}
