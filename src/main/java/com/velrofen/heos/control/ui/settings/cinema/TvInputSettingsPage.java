/*
 * Shows the TV input settings for one soundbar: a row naming the current default input that opens
 * DefaultInputSettingsPage, and an autoplay switch. Both rows start with placeholder values
 * (unknown and off) until refreshState reads the device and notifies the listener. The switch
 * writes the new state to the device first and updates itself only on success. cancel tears down
 * the click action and the item references.
 */
package com.velrofen.heos.control.ui.settings.cinema;

import android.view.LayoutInflater;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.phone.R;

import app.browse2.BaseItem;
import app.browse2.ViewHandlerProvider;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.TvConfigWrapper;

import app.settings.BaseSettingsPage;

import app.status.ErrorController;

import app.ui.item.SettingItem;
import app.ui.item.SwitchItem;

import app.util.ResourceHelper;
import app.devices.SoundbarDevice;

public class TvInputSettingsPage extends BaseSettingsPage {
    private int playerId;
    private TvInputListener listener;
    private SettingItem defaultInputItem;
    private SwitchItem autoplayItem;

    public TvInputSettingsPage(int playerId) {
        super();
        this.playerId = playerId;

        // The status shows the unknown string until refreshState replaces it with the device's
        // name for its current input.
        defaultInputItem = new SettingItem(ResourceHelper.getString(R.string.default_input), ResourceHelper.getString(R.string.unknown));
        defaultInputItem.setArrowVisible(true);
        defaultInputItem.setAction(new Runnable() {
            @Override
            public void run() {
                // The child page gets the same player id, so it edits the same device's inputs.
                BaseItem inputSettingsPage = new DefaultInputSettingsPage(getPlayerId());
                inputSettingsPage.setPosition(getPosition());
                ViewHandlerProvider.pushView(inputSettingsPage);
            }
        });
        addItem(defaultInputItem);

        autoplayItem = new SwitchItem(ResourceHelper.getString(R.string.autoplay), false);
        // Toggles by inverting the switch's current state; for example, checked false gives
        // newState true. The switch is set to newState only after the device returns a success
        // code, so a failure leaves it unchanged and shows an error. A missing device or config
        // makes the click do nothing.
        autoplayItem.setClickAction(new Runnable() {
            @Override
            public void run() {
                boolean newState = !autoplayItem.isChecked();

                SoundbarDevice deviceController = DeviceRegistry.getDevice(getPlayerId());
                if (deviceController != null) {
                    TvConfigWrapper tvConfigWrapper = deviceController.getTvConfig();
                    if (tvConfigWrapper != null) {
                        int result = tvConfigWrapper.setAutoPlayMode(newState);
                        if (!ErrorController.isSuccess(result)) {
                            ErrorController.showError(ErrorController.createError(result));
                        } else {
                            autoplayItem.setChecked(newState);
                            if (listener != null) {
                                listener.onVarietyChanged();
                            }
                        }
                    }
                }
            }
        });
        addItem(autoplayItem);
    }

    public int getPlayerId() {
        return playerId;
    }

    @Override
    public TVInputSettingsView getView() {
        LayoutInflater layoutInflater = createInflater();
        int layoutResId = getLayoutId();
        TVInputSettingsView view = (TVInputSettingsView) layoutInflater.inflate(layoutResId, null);
        view.initViews(layoutResId);
        return view;
    }

    /**
     * Pulls the current input name and autoplay mode in one pass and notifies the listener once;
     * nothing changes when the device or config is missing.
     */
    public void refreshState() {
        SoundbarDevice deviceController = DeviceRegistry.getDevice(getPlayerId());
        if (deviceController != null) {
            TvConfigWrapper tvConfigWrapper = deviceController.getTvConfig();
            if (tvConfigWrapper != null) {
                TVConfigCapability.TVInput tvInput = tvConfigWrapper.getTvInput();
                defaultInputItem.setStatus(tvConfigWrapper.getTvInputName(tvInput, false));

                boolean autoPlay = tvConfigWrapper.getAutoPlayMode();
                autoplayItem.setChecked(autoPlay);

                if (listener != null) {
                    listener.onVarietyChanged();
                }
            }
        }
    }

    public void setListener(TvInputListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener and removes the switch's click runnable, which reads this page's fields,
     * then drops both item references before the base cancel. refreshState writes to those items,
     * so it does not apply after cancel.
     */
    @Override
    public void cancel() {
        this.listener = null;
        if (autoplayItem != null) {
            autoplayItem.clearClickAction();
        }
        this.autoplayItem = null;
        this.defaultInputItem = null;
        super.cancel();
    }

    @Override
    public String getTitle() {
        return ResourceHelper.getString(R.string.tv_input);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_view_tv_input;
    }

    public interface TvInputListener {
        void onVarietyChanged();
    }

}
