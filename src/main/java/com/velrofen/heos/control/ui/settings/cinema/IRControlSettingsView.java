/*
 * Shows IR learning settings for an IrControlSettingsPresenter: a back header, an optional clear
 * button and two messages naming the device model. bind registers this view as the presenter's
 * change listener and as a TvConfigWrapper listener, and onRecycled removes both. When a reported
 * IR key matches the selected function's key, that function is enabled. The clear button disables
 * the function and is enabled only for a function that is already recorded. Going back or home,
 * and an isBound check on a visible header, cancel pending key learning on the presenter.
 */
package com.velrofen.heos.control.ui.settings.cinema;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velrelor.aios.aci.TVConfigCapability;
import com.velrofen.heos.control.ui.BaseDataListView;
import com.velrofen.heos.phone.R;

import app.browse2.BrowseItem;

import app.util.DeviceController;
import app.devices.DeviceRegistry;
import app.devices.TvConfigWrapper;

import app.util.ResourceHelper;

import app.ir.IrFunction;

import java.util.Locale;
import app.devices.SoundbarDevice;

public class IRControlSettingsView extends BaseDataListView implements IrControlSettingsPresenter.ChangeListener, TvConfigWrapper.TvConfigListener {

    /**
     * Header returned by addBackButton. When its visibility is GONE, isBound reports false.
     */
    private View headerView;
    private TextView message1View;
    private TextView message2View;
    private View clearButton;

    public IRControlSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when getSource() returns null.
     */
    private void cancelIrLearning() {
        IrControlSettingsPresenter p = getSource();
        if (p != null) {
            p.cancelExpectedKey();
        }
    }

    /**
     * Enabled only when a function is selected and already recorded. It is rechecked on every
     * variety change.
     */
    private void updateClearButton() {
        IrFunction function = getSource().getSelectedFunction();
        clearButton.setEnabled(function != null && function.isRecorded());
    }

    /**
     * Accepts events for any device id while the view is active; deviceId itself is not checked.
     */
    @Override
    public boolean accepts(int deviceId) {
        return super.isActive();
    }

    /**
     * A GONE header returns false without touching the presenter. Otherwise pending learning is
     * cancelled before the base class decides, so this check has a side effect.
     */
    @Override
    public boolean isBound() {
        if (headerView != null && headerView.getVisibility() == View.GONE) {
            return false;
        }
        cancelIrLearning();
        return super.isBound();
    }

    @Override
    public void bind(BrowseItem source) {
        super.bind(source);
        getSource().setChangeListener(this);
        TvConfigWrapper.addListener(this);
        updateMessages(getSource().getDeviceId());
    }

    @Override
    public void onVarietyChanged() {
        super.onVarietyChanged();
        updateClearButton();
    }

    @Override
    public IrControlSettingsPresenter getSource() {
        return (IrControlSettingsPresenter) super.getSource();
    }

    /**
     * Does nothing until initViews has found both message views. When the registry has no device
     * for deviceId, the device_name_default string is used as the name. The name is formatted into
     * both message templates with the default locale.
     */
    public void updateMessages(int deviceId) {
        if (message1View != null && message2View != null) {
            String deviceName = ResourceHelper.getString(R.string.device_name_default);
            SoundbarDevice dc = DeviceRegistry.getDevice(deviceId);
            if (dc != null) {
                deviceName = dc.getDeviceModelName();
            }
            String message1Text = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.ir_control_settings_message1), deviceName);
            String message2Text = String.format(Locale.getDefault(), ResourceHelper.getString(R.string.ir_control_settings_message2), deviceName);
            message1View.setText(message1Text);
            message2View.setText(message2Text);
        }
    }

    @Override
    public void onIrKeyRecorded(TVConfigCapability.IRKey key, int deviceId) {
        IrFunction function = getSource().getSelectedFunction();
        // compareTo returning 0 means the recorded key is the one the selected function expects;
        // any other key is ignored.
        if(function != null && key.compareTo(function.getKey()) == 0) {
            // Update current selected function
            getSource().setFunctionEnabled(true);
        }
    }

    /**
     * Drops the click listener and the reference so the button no longer calls into the presenter.
     */
    @Override
    public void onCancel() {
        if (clearButton != null) {
            clearButton.setOnClickListener(null);
            clearButton = null;
        }
        super.onCancel();
    }

    @Override
    public void initViews(int varietyType) {
        super.initViews(varietyType);

        headerView = addBackButton();

        // The clear button and message views may be absent from the layout; a null lookup just
        // leaves that feature off.
        clearButton = findViewById(R.id.clear_button);
        if (clearButton != null) {
            clearButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    getSource().setFunctionEnabled(false);
                }

            });
        }

        message1View = (TextView) findViewById(R.id.message1);
        message2View = (TextView) findViewById(R.id.message2);

    }

    @Override
    public void onRecycled() {
        TvConfigWrapper.removeListener(this);
        getSource().setChangeListener(null);
        super.onRecycled();
    }

    @Override
    protected void goBack() {
        cancelIrLearning();
        super.goBack();
    }

    @Override
    protected void navigateHome() {
        cancelIrLearning();
        super.navigateHome();
    }

    /**
     * This screen leaves the remaining TvConfigListener callbacks empty.
     */
    @Override
    public void onTvConnected(TVConfigCapability.TVInput tvInput, int deviceId) {

    }

    @Override
    public void onRemoteVolumeChanged(boolean enabled) {

    }

    @Override
    public void onDialogControlEnabledChanged(boolean enabled) {

    }

    @Override
    public void onDialogControlLevelChanged(int dialogControlLevel) {

    }

    @Override
    public void onHdmiVolumeEvent(boolean volUp) {
    }

    @Override
    public void onArcConnectionChanged(boolean isConnected, int deviceId) {
    }

    @Override
    public void onNightModeChanged(boolean nightModeOn, boolean changeAll) {
    }

    @Override
    public void onBilingualModeChanged(TVConfigCapability.TVBilingualMode bilingualMode) {
    }

    @Override
    public void onAudioDelayChanged(int delay) {
    }

    @Override
    public void onDialogueEnhanceChanged(TVConfigCapability.DialogueEnhance newValue, boolean enhancementAcknowledgement) {
    }
}
