/*
 * Builds a software update settings page with a row that starts an update check and a switch that
 * toggles automatic updates. The switch state lives in autoUpdate and is mirrored to the
 * SwitchItem and the listener through setAutoUpdate. cancel detaches the listener and the switch's
 * click action when the page is cancelled.
 */
package com.velrofen.heos.control.ui.settings;

import com.velrofen.heos.control.ui.BaseDataView;
import com.velrofen.heos.control.ui.settings.wizard.systemupdate.SystemUpdateController;
import com.velrofen.heos.phone.R;

import app.setup.WizardManager;
import app.settings.BaseSettingsPage;
import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;
import app.util.AnalyticsReporter;
import app.util.ButtonId;
import app.util.ResourceHelper;

public class SoftwareUpdateList extends BaseSettingsPage {

    private SettingItem checkUpdateItem = new SettingItem(ResourceHelper.getString(R.string.check_for_update),
            "");
    private SwitchItem autoUpdateItem = new SwitchItem(
            ResourceHelper.getString(R.string.autoupdate), false);

    /**
     * Starts false, matching the switch's initial unchecked state.
     */
    private boolean autoUpdate;

    private AutoUpdateListener listener;

    public SoftwareUpdateList() {

        checkUpdateItem.setAction(new Runnable() {
            @Override
            public void run() {
                // Reuses the SystemUpdateController the wizard manager already holds, or creates
                // one, then starts its check step with a null argument and records the button tap.
                SystemUpdateController updateController =
                        WizardManager.findOrCreate(SystemUpdateController.class);
                updateController.startCheckStep(null);
                AnalyticsReporter.sendButtonTap(ButtonId.buttonUpdateSettingsCheck);
            }
        });
        addItem(checkUpdateItem);

        autoUpdateItem.setClickAction(new Runnable() {
            @Override
            public void run() {
                // The field is flipped first so that setAutoUpdateLevel receives the new value,
                // not the old one.
                setAutoUpdate(!autoUpdate);
                SystemUpdateController.setAutoUpdateLevel(autoUpdate);
            }
        });
        addItem(autoUpdateItem);
    }

    @Override
    public BaseDataView getView() {
        SoftwareUpdateView view = (SoftwareUpdateView) createInflater().inflate(getLayoutId(), null);
        view.initViews(getLayoutId());
        return view;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;

        autoUpdateItem.setChecked(autoUpdate);
        if (listener != null) {
            listener.onVarietyChanged();
        }
    }

    public void setListener(AutoUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        // Drops the listener and both item references and clears the switch's click action before
        // handing off to the base class.
        this.listener = null;

        this.checkUpdateItem = null;

        if (autoUpdateItem != null) {
            autoUpdateItem.clearClickAction();

        }
        this.autoUpdateItem = null;

        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.software_update);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_view_software_update;
    }

    public interface AutoUpdateListener {

        void onVarietyChanged();
    }
}
