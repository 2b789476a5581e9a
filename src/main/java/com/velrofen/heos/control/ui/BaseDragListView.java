/*
 * Adds drag support to the data list by using a DragListView as its list and registering itself as
 * that list's drag callback for as long as it is bound; subclasses implement the DragCallback
 * methods.
 */
package com.velrofen.heos.control.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

public abstract class BaseDragListView extends BaseDataListView implements DragListView.DragCallback
{
    public BaseDragListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    protected DragListView getDragListView()
    {
        return (DragListView)super.getListView();
    }

    @Override
    protected AbsListView findListView()
    {
        return (DragListView)findViewById(R.id.list);
    }

    ///////////////////////////////////////////////////////////////////////////
    ///  Base Class Overrides
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        // Registered after super.bind, so drag events only start reaching this view once the
        // adapter is attached.
        getDragListView().setCallback(this);
    }

    @Override
    public void onRecycled()
    {
        // Cleared before the base recycling, so no drag event reaches this view after its adapter
        // is dropped.
        getDragListView().setCallback(null);
        super.onRecycled();
    }

}
