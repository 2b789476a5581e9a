package com.velrofen.heos.control.ui.settings.wizard.ble;

import com.velrofen.heos.phone.R;

import app.settings.BaseSettingsPage;

/**
 * Setup page asking for the password of a Wi-Fi network; the wizard that pushes it decides what
 * a valid password is and what happens with it.
 */
public abstract class BlePasswordStep extends BaseSettingsPage
{
    /** Name of the network the password is for. */
    public abstract String getSsid();

    /** Password already known, shown again when the page comes back. */
    public abstract String getPassword();

    public abstract boolean isPasswordValid(String password);

    public abstract void applyPassword(String password);

    /** The user left the setup from this page. */
    public abstract void onCancel();

    public boolean hasPrevious()
    {
        return false;
    }

    public void showPrevious()
    {
    }

    @Override
    public PasswordView getView()
    {
        PasswordView view = (PasswordView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.wizard_view_ble_password;
    }
}
