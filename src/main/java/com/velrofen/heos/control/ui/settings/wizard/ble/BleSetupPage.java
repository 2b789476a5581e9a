/*
 * A settings-screen page that inflates its view from a fixed layout, takes its title from the
 * add-device string, and passes a cancel notice to one optional registered listener.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import com.velrofen.heos.phone.R;

import app.settings.SettingsScreen;

import app.util.ResourceHelper;

public class BleSetupPage extends SettingsScreen
{
    private CancelListener listener;

    public BleSetupPage() {
        // Moves the page one place after the position it inherits from SettingsScreen when it is
        // constructed.
        setPosition(getPosition() + 1);
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public SettingView getView()
    {
        // Inflates with no parent, then runs initViews with the same layout id, so the view's
        // fields are bound before it is returned.
        SettingView view = (SettingView)createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public int getLayoutId()
    {
        return R.layout.wizard_view_ble_setting;
    }

    @Override
    public int getWizardStepBit() {
        return 524288;
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.add_device);
    }


    public void notifyCancelled() {
        // With no listener set, a cancel is dropped silently; setListener replaces any earlier
        // listener.
        if (listener!=null) {
            listener.onPageCancelled();
        }
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    /*Interface Cancel Listner */
    public interface CancelListener {
        void onPageCancelled();
    }
}
