/*
 * First step of the BLE method, with a back action when model selection is active. Its text names
 * the platform, Kindle or Android, and the model from getModelName.
 */
package com.velrofen.heos.control.ui.settings.wizard.ble;

import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.velrofen.heos.phone.R;

import java.util.Locale;

import app.util.ResourceHelper;
import app.util.AppInfo;

import setupflow.SetupPart;

class MethodEntryStep extends SetupPart.InstructionStep {
    final BleSetupFlow flow;

    MethodEntryStep(BleSetupFlow flow, boolean backAction) {
        flow.super(backAction);
        this.flow = flow;
    }

    @Override
    public String getName() {
        return "ble.stepMethodEntry";
    }

    @Override
    public Drawable getImage() {
        return ResourcesCompat.getDrawable(ResourceHelper.getResources(), R.drawable.icon_method_entry_ble, null);
    }

    @Override
    public String[] getMessages() {
        return new String[] {
                ResourceHelper.getString(R.string.setup_entry_wireless_title),
                String.format(
                        Locale.getDefault(),
                        ResourceHelper.getString(R.string.setup_entry_wireless_msg),
                        ResourceHelper.getString(AppInfo.isKindleFire() ? R.string.os_kindle : R.string.os_android),
                        flow.getModelName()
                )
        };
    }

    /**
     * onNext opens the fallback method list; popping back from that list does not log CANCEL,
     * because BleSetupFlow.popStep skips fallback steps.
     */
    @Override
    public void onNext() {
        flow.pushStep(new MethodEntryFallbacks(this, true));
    }

    /**
     * Starts the analytics clock, which lets logSetupResult send, then advances. With this
     * InstructionStep on top, advanceStep runs the permission, service and Wi-Fi checks.
     */
    @Override
    public void onSelectOtherMethod() {
        flow.setupStartMillis = System.currentTimeMillis();
        flow.advanceStep();
    }
}
