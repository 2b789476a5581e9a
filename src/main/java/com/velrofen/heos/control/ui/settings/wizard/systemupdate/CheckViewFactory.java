package com.velrofen.heos.control.ui.settings.wizard.systemupdate;

import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;
import app.util.ResourceHelper;

/**
 * Page of the update check step; its view starts the firmware checks.
 */
public class CheckViewFactory extends SettingsScreen
{
    @Override
    public String getTitle()
    {
        return ResourceHelper.getString(R.string.software_update);
    }

    @Override
    public CheckUpdateView getView()
    {
        CheckUpdateView view = (CheckUpdateView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId()
    {
        return R.layout.wizard_view_systemupd_check;
    }

    @Override
    public int getChildCount2()
    {
        return 8;
    }
}
