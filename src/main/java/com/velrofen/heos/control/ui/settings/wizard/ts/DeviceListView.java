/*
 * Shows the troubleshooting list of devices with errors and lets the user continue with the
 * selected one. Continue stays disabled until the DeviceListPage source reports a selection;
 * pressing it stores the device's id and error code in preferences, hands the device to the
 * TroubleshootFlow and advances the flow. initViews must run before bind, since bind and
 * onVarietyChanged use the button it finds.
 */
package com.velrofen.heos.control.ui.settings.wizard.ts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;
import app.setup.WizardManager;
import app.util.AppLog;
import app.util.AppPreferences;
import troubleshoot.DeviceErrorInfo;

import java.util.Locale;

public class DeviceListView extends BaseDataListView implements DeviceListPage.SelectionListener {
    private TroubleshootFlow flow;
    private TextView nextButton;

    public DeviceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(BrowseItem bigItem) {
        super.bind(bigItem);
        // Sets the button state for the current selection before listening for changes.
        this.onVarietyChanged();
        this.getSource().setListener(this);
    }

    @Override
    public DeviceListPage getSource() {
        return (DeviceListPage) super.getSource();
    }

    @Override
    public void onCancel() {
        this.flow = null;
        this.nextButton.setOnClickListener(null);
        this.nextButton = null;
        super.onCancel();
    }

    @Override
    public void initViews(int layoutId) {
        super.initViews(layoutId);
        this.flow = WizardManager.findOrCreate(TroubleshootFlow.class);
        this.nextButton = this.findViewById(R.id.next);
        this.nextButton.setText(R.string.continu_e);
        this.nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is only enabled while a device is selected, so a device is expected
                // here.
                DeviceErrorInfo device = DeviceListView.this.getSource().getSelectedDevice();
                AppPreferences.setTroubleshootingSelected(device.mrDeviceId);
                AppPreferences.setTroubleshootingSelectedCode(device.errorCode);
                AppLog.logDebug("Troubleshooting",
                        String.format(Locale.US,"Selected device %s {ErrorCode: %d}", device.physicDeviceName, device.errorCode));
                DeviceListView.this.flow.setSelectedDevice(device);
                DeviceListView.this.flow.onContinue();
            }
        });
        this.addCloseButton();
    }

    @Override
    public void onRecycled() {
        // Stops selection callbacks before the view is reused.
        this.getSource().setListener(null);
        super.onRecycled();
    }

    @Override
    public void onVarietyChanged() {
        super.onVarietyChanged();
        this.nextButton.setEnabled(this.getSource().getSelectedDevice() != null);
    }

    @Override
    protected void navigateHome() {
        // Home from this step reports false positives to the flow without calling the base
        // navigation.
        this.flow.reportFalsePositives();
    }

    @Override
    public boolean isBound() {
        return false;
    }
}
