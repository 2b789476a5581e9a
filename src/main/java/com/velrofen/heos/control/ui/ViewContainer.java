/*
 * Frame layout holding ItemHolder pages, with its last child as the current page.
 */
package com.velrofen.heos.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.browse2.ItemHolder;

public class ViewContainer extends FrameLayout
{
    public ViewContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public ItemHolder getCurrentPage()
    {
        int count = getChildCount();

        // With no children, index 0 is used and getChildAt returns null, which ends the clearPages
        // loop.
        int index = Math.max(count - 1, 0);
        return (ItemHolder)getChildAt(index);
    }

    public void setPage(ItemHolder newPage)
    {
        ItemHolder oldPage = getCurrentPage();

        // The new page is added before the old one is removed, so the container never goes empty
        // between them.
        super.addView((View)newPage);

        if (oldPage != null) {
            removeView((View)oldPage);
        }
    }

    public void clearPages()
    {
        ItemHolder oldPage;

        while ((oldPage = getCurrentPage()) != null) {
            // Each page is refreshed, recycled and cancelled in that order before it is removed.
            oldPage.refresh();
            oldPage.onRecycled();
            oldPage.onCancel();
            removeView((View)oldPage);
        }
    }

}
