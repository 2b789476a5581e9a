/*
 * Shows a DraleRixDevicePage and keeps it current. On bind the view registers itself as the page's
 * update listener and as an InterruptManager listener. It refreshes the page whenever the UI
 * resumes, and it forwards usage-data changes from the cast config into the page's switch.
 * onRecycled removes both registrations before the base cleanup.
 */
package com.velrofen.heos.control.ui.settings.dralerix;

import android.content.Context;
import android.util.AttributeSet;

import com.velrofen.heos.control.ui.BaseDataListView;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;

import app.util.InterruptManager;

import app.devices.CastConfigWrapper;

import analytics.AnalyticsScreen;

public class DraleRixDeviceSettingsView extends BaseDataListView implements InterruptManager.InterruptListener, DraleRixDevicePage.DeviceUpdateListener,
        CastConfigWrapper.CastConfigListener {
    public DraleRixDeviceSettingsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void bind(BrowseItem browseItem) {
        super.bind(browseItem);
        getSource().setListener(this);
        InterruptManager.addListener(this);
    }

    @Override
    public void onInterrupt(InterruptManager.InterruptEvent interruptEvent) {
        if (interruptEvent == InterruptManager.InterruptEvent.UI_RESUME) {
            // Other interrupt events are ignored; only a UI resume reloads the device values.
            getSource().refresh();
        }
    }

    @Override
    public boolean accepts(int id) {
        // An id is accepted only while the view is active and only when it matches the bound
        // page's device, so events for other devices are ignored.
        return isActive() && getSource().getDeviceId() == id;
    }

    @Override
    public DraleRixDevicePage getSource() {
        return (DraleRixDevicePage)super.getSource();
    }

    @Override
    public void initViews(int resId) {
        super.initViews(resId);
        ViewHandlerProvider.setTitle(AnalyticsScreen.screenSettingsDraleRix.getValue());
        addBackButton();
    }

    @Override
    public void onCastEnabled() {
    }

    @Override
    public void onUsageDataChanged(boolean enabled) {
        getSource().setShareUsageEnabled(enabled);
    }

    @Override
    public void onRecycled() {
        InterruptManager.removeListener(this);
        getSource().setListener(null);
        super.onRecycled();
    }
}
