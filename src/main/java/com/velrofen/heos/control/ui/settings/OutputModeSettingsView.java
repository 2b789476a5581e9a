/*
 * Shows the output mode list of an OutputModeSettings source. The view registers itself as the
 * source's listener in bind and detaches in onRecycled, and bind also asks the source to refresh
 * its selection.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;

public class OutputModeSettingsView extends BaseDataListView implements OutputModeSettings.OutputModeListener
{
    public OutputModeSettingsView(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    @Override
    public void bind(final BrowseItem source)
    {
        super.bind(source);

        getSource().setListener(this);
        getSource().refreshSelection();
    }

    @Override
    public OutputModeSettings getSource()
    {
        return (OutputModeSettings) super.getSource();
    }

    @Override
    public void initViews(int orientation)
    {
        super.initViews(orientation);

        addBackButton();
    }

    @Override
    public void onRecycled()
    {
        // Cleared so that the source keeps no listener pointing at this view after recycling.
        getSource().setListener(null);
        clearItems();

        super.onRecycled();
    }
}
