/*
 * Builds a remote-control settings list for one soundbar, with an HDMI CEC checkbox and an IR
 * control entry. The checkbox starts unchecked and shows the device's CEC status only after
 * refreshState reads it, and that read then notifies the optional listener. The IR entry opens a
 * separate presenter for the same player.
 */
package com.velrofen.heos.control.ui.settings.cinema;

import android.view.LayoutInflater;

import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.TvConfigWrapper;

import app.settings.BaseSettingsPage;

import app.ui.item.CheckItem;
import app.ui.item.SettingItem;

import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class RemoteControlSettingsPage extends BaseSettingsPage {
    private RemoteControlListener listener;
    private int playerId;
    private CheckItem hdmiCecItem;
    private SettingItem irControlItem;

    public RemoteControlSettingsPage(final int playerId) {
        super();
        this.playerId = playerId;

        // Starts unchecked; the device value arrives only through refreshState.
        hdmiCecItem = new CheckItem(ResourceHelper.getString(R.string.hdmi_cec), false);
        addItem(hdmiCecItem);

        // Empty status text; the row acts only as a link to the IR control presenter.
        irControlItem = new SettingItem(ResourceHelper.getString(R.string.ir_control), "");
        irControlItem.setAction(new Runnable() {
            @Override
            public void run() {
                // The presenter is built with this page's player id, so it addresses the same
                // device.
                BaseItem controlSettingsPresenter = new IrControlSettingsPresenter(getPlayerId());
                controlSettingsPresenter.setPosition(getPosition());
                ViewHandlerProvider.pushView(controlSettingsPresenter);
            }
        });
        addItem(irControlItem);
    }

    public int getPlayerId() {
        return playerId;
    }

    @Override
    public RemoteControlSettingsView getView() {
        LayoutInflater layoutInflater = createInflater();
        int layoutResId = getLayoutId();
        RemoteControlSettingsView view = (RemoteControlSettingsView) layoutInflater.inflate(layoutResId, null);
        view.initViews(layoutResId);
        return view;
    }

    /**
     * Leaves the checkbox unchanged when the device or its TV config is missing; the listener is
     * told only when a status was actually read.
     */
    public void refreshState() {
        SoundbarDevice deviceController = DeviceRegistry.getDevice(getPlayerId());
        if (deviceController != null) {
            TvConfigWrapper tvConfigWrapper = deviceController.getTvConfig();
            if (tvConfigWrapper != null) {
                boolean status = tvConfigWrapper.getCecStatus();
                hdmiCecItem.setChecked(status);
                if (listener != null) {
                    listener.onVarietyChanged();
                }
            }
        }
    }

    public void setListener(RemoteControlListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener before the base cancel, so a later refreshState notifies no one.
     */
    @Override
    public void cancel() {
        this.listener = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.remote_control);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_remote_control;
    }

    public interface RemoteControlListener {
        void onVarietyChanged();
    }

}
