/*
 * List view for the speaker setup assistant page; it narrows getSource to LsSetupAssistantPage
 * and, after the base views are built, adds only a back button.
 */
package com.velrofen.heos.control.ui.settings.lsavr;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import settings.lsavr.wizard.LsSetupAssistantPage;

public class LS_SetupAssistantView extends BaseDataListView
{
    /***********************************************************************
     * LIFECYCLE
     ***********************************************************************/

    public LS_SetupAssistantView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public LsSetupAssistantPage getSource()
    {
        return (LsSetupAssistantPage)super.getSource();
    }

    @Override
    public void initViews(int layoutId)
    {
        // The base views must exist before the back button is added.
        super.initViews(layoutId);
        addBackButton();
    }
}
