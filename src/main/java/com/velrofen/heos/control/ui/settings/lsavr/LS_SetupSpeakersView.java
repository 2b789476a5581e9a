/*
 * List view for the speaker setup page, with back and close buttons, that reloads the page's items
 * each time it is bound.
 */
package com.velrofen.heos.control.ui.settings.lsavr;

import android.content.Context;
import android.util.AttributeSet;

import app.browse2.BrowseItem;

import com.velrofen.heos.control.ui.BaseDataListView;

import settings.lsavr.wizard.LsSetupSpeakersPage;

public class LS_SetupSpeakersView extends BaseDataListView
{
    /***********************************************************************
     * LIFECYCLE
     ***********************************************************************/

    public LS_SetupSpeakersView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem item)
    {
        super.bind(item);
        // Items are refreshed after super.bind so that getSource returns the newly bound page, and
        // onVarietyChanged then redraws the list from them.
        getSource().refreshItems();
        onVarietyChanged();
    }

    @Override
    public LsSetupSpeakersPage getSource() { return (LsSetupSpeakersPage)super.getSource(); }

    @Override
    public void initViews(int layoutId)
    {
        super.initViews(layoutId);
        addBackButton();
        addCloseButton();
    }
}
