/*
 * Shows a two-row choice between extender and access-point mode for one device, with a tick on the
 * row that matches the device's current state. The rows are built in initViews, then added and
 * ticked in bind. They are ticked again each time the UI resumes, through an interrupt listener
 * that bind registers and onRecycled removes. Tapping the row that is not ticked starts a setup
 * wizard rather than changing the mode directly.
 */
package com.velrofen.heos.control.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.browse2.BrowseItem;
import app.settings.ExtenderModePage;
import app.setup.WizardManager;
import app.ui.item.IconItem;
import app.util.InterruptManager;
import app.util.ResourceHelper;

import com.velrofen.heos.control.ui.settings.wizard.extend.ExtendController;
import com.velrofen.heos.control.ui.settings.wizard.network.NetworkSetupStep;
import app.devices.SoundbarDevice;

public class ExtenderModeView extends BaseDataListView implements InterruptManager.InterruptListener {

    private IconItem extenderItem;
    private IconItem accessPointItem;

    public ExtenderModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up the device at the page's position. If no device is found, the ticks are left as
     * they were.
     */
    private void refreshMode() {
        final SoundbarDevice control = DeviceRegistry.getDevice(getSource().getModePosition());
        if (control != null) {
            updateCheckmarks(control.isEthernet());
        }
    }

    /**
     * True means the device reports Ethernet, so access point is ticked and extender is cleared;
     * false gives the opposite, so exactly one row is selected. An icon resource of 0 removes the
     * tick.
     */
    private void updateCheckmarks(boolean it) {
        accessPointItem.setIconRes(it ? R.drawable.cell_background_selected_tick : 0);
        accessPointItem.setSelected(it);
        extenderItem.setIconRes(it ? 0 : R.drawable.cell_background_selected_tick);
        extenderItem.setSelected(!it);
        onVarietyChanged();
    }

    @Override
    public void bind(BrowseItem item) {
        super.bind(item);
        addItem(extenderItem);
        addItem(accessPointItem);
        onVarietyChanged();
        // Runs after both rows are added, because updateCheckmarks dereferences both items.
        refreshMode();
        InterruptManager.addListener(this);
    }

    @Override
    public void onInterrupt(InterruptManager.InterruptEvent event) {
        if (event == InterruptManager.InterruptEvent.UI_RESUME) {
            refreshMode();
        }
    }

    @Override
    public ExtenderModePage getSource() {
        return (ExtenderModePage) super.getSource();
    }

    @Override
    public void onCancel() {
        // Both fields are dropped here; the row actions read these same fields when tapped.
        extenderItem = null;
        accessPointItem = null;
        super.onCancel();
    }

    @Override
    public void initViews(int space) {
        super.initViews(space);
        addBackButton();
        accessPointItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.access_point), 0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new Runnable() {
            @Override
            public void run() {
                // Only the unticked row acts, so tapping the current mode does nothing.
                if (!accessPointItem.isSelected()) {
                    WizardManager.findOrCreate(ExtendController.class)
                            .beginPlugSetup(getSource().getModePosition());
                }
            }
        });
        extenderItem = (IconItem) new IconItem(ResourceHelper.getString(R.string.extender), 0).setLayoutRes(R.layout.item_icon_simple_right).setAction(new Runnable() {
            @Override
            public void run() {
                if (!extenderItem.isSelected()) {
                    WizardManager.findOrCreate(NetworkSetupStep.class)
                            .setDeviceIndex(getSource().getModePosition());
                }
            }
        });
    }

    @Override
    public void onRecycled() {
        InterruptManager.removeListener(this);
        clearItems();
        super.onRecycled();
    }
}
